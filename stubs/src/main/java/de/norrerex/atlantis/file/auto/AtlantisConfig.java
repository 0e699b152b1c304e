// Stand-in for the maker's library: names the file, config/<modID>/<path>, that a settings class is read from.
package de.norrerex.atlantis.file.auto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AtlantisConfig {

    String modID();

    String path();
}
