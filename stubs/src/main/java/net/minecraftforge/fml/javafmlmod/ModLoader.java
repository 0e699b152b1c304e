// Stand-in for Forge's mod loading: finds each @Mod class beside a META-INF/mods.toml on the classpath, constructs it,
// then posts FMLCommonSetupEvent and FMLLoadCompleteEvent on that mod's bus. The game runs no further than the load.
package net.minecraftforge.fml.javafmlmod;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

public class ModLoader {

    private static final String MODS_TOML = "META-INF/mods.toml";
    private static final String MOD = Type.getDescriptor(net.minecraftforge.fml.common.Mod.class);

    public static void main(String[] args) throws Exception {
        loadMods();
    }

    public static void loadMods() throws Exception {
        List<FMLJavaModLoadingContext> mods = new ArrayList<>();
        for (URL modsToml : Collections.list(ModLoader.class.getClassLoader().getResources(MODS_TOML))) {
            for (String modClass : findModClasses(modsToml)) {
                FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext();
                mods.add(FMLJavaModLoadingContext.current);
                Class.forName(modClass).getConstructor().newInstance();
            }
        }
        // Only two lifecycle events are posted here; Forge also posts others, such as the client
        // or server setup and inter-mod messaging events, between these two.
        post(mods, new FMLCommonSetupEvent());
        post(mods, new FMLLoadCompleteEvent());
        FMLJavaModLoadingContext.current = null;
    }

    private static void post(List<FMLJavaModLoadingContext> mods, Event event) {
        for (FMLJavaModLoadingContext mod : mods) {
            FMLJavaModLoadingContext.current = mod;
            mod.getModEventBus().post(event);
        }
    }

    /** Reads the classes under the root that holds mods.toml, without loading them, for the @Mod annotation. */
    private static List<String> findModClasses(URL modsToml) throws Exception {
        String url = modsToml.toURI().toString();
        URI root = URI.create(url.substring(0, url.length() - MODS_TOML.length()));
        List<String> modClasses = new ArrayList<>();
        try (FileSystem jar = root.getScheme().equals("jar") ? FileSystems.newFileSystem(root, Collections.emptyMap()) : null;
             Stream<Path> files = Files.walk(jar == null ? Paths.get(root) : jar.getPath("/"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                // The @Mod value and mods.toml contents go unread here; Forge matches each @Mod
                // value against the mod ids that mods.toml declares.
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> a.desc.equals(MOD))) {
                    modClasses.add(node.name.replace('/', '.'));
                }
            }
        }
        return modClasses;
    }
}
