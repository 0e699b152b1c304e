// Stand-in for the maker's library: the type of a settings class.
package de.norrerex.atlantis.file.datatypes;

public interface Configuration {
}
