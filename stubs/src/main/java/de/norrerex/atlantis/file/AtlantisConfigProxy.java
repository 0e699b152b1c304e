// Stand-in for the maker's library: reads each settings class from its @AtlantisConfig file under the game's folder
// (the working directory) with Gson, writes the defaults there when the file is missing, and keeps the instance.
package de.norrerex.atlantis.file;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.norrerex.atlantis.file.auto.AtlantisConfig;
import de.norrerex.atlantis.file.datatypes.Configuration;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AtlantisConfigProxy {

    private static final Map<String, Impl> PROXIES = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static Impl of(String modID) {
        return PROXIES.computeIfAbsent(modID, id -> new Impl());
    }

    public static class Impl {

        private final Map<Class<?>, Configuration> configs = new HashMap<>();

        public Configuration get(Class<? extends Configuration> type) {
            return this.configs.computeIfAbsent(type, Impl::read);
        }

        private static Configuration read(Class<?> type) {
            AtlantisConfig file = type.getAnnotation(AtlantisConfig.class);
            Path path = Paths.get("config", file.modID(), file.path());
            try {
                if (Files.exists(path)) {
                    try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                        return (Configuration) GSON.fromJson(reader, type);
                    }
                }
                Configuration defaults = (Configuration) type.getConstructor().newInstance();
                Files.createDirectories(path.getParent());
                Files.write(path, GSON.toJson(defaults).getBytes(StandardCharsets.UTF_8));
                return defaults;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
