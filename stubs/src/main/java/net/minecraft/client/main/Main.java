// Stand-in for the game's entry point. It does the host's part and no more: creates the client, finds and constructs
// the mod and registers its event subscribers as Forge does, posts the registration events, reloads resources,
// joins a world and runs the game loop for the given ticks. Run it with the stand-in launcher's agent (see README).
package net.minecraft.client.main;

import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.PackType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

public class Main {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(".");
        int ticks = 100;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
            if (args[i].equals("--ticks")) ticks = Integer.parseInt(args[i + 1]);
        }
        Minecraft minecraft = start(gameDir);
        minecraft.joinWorld();
        minecraft.run(ticks);
        System.out.println("[stand-in game] stopped after " + ticks + " ticks");
    }

    /** Starts the game on a game folder (its config folder is <gameDir>/config) and loads the mod, as far as the title screen. */
    public static Minecraft start(Path gameDir) throws Exception {
        System.setProperty(FMLPaths.GAME_DIR_PROPERTY, gameDir.toAbsolutePath().toString());
        Minecraft minecraft = new Minecraft();
        minecraft.modBus = IEventBus.create();
        loadMods(minecraft.modBus);
        minecraft.modBus.post(new RegisterKeyMappingsEvent(minecraft.keyMappings));
        minecraft.modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, source -> source.loadPacks(minecraft.packs::add)));
        minecraft.reloadResources();
        return minecraft;
    }

    // As Forge does: the mod's classes (beside its META-INF/mods.toml) are scanned for @Mod and
    // @Mod.EventBusSubscriber without loading them; the mod is constructed, then its client subscribers are registered.
    private static void loadMods(IEventBus modBus) throws Exception {
        // Only the first META-INF/mods.toml on the class path is read, so one mod is loaded,
        // unlike Forge, which loads every mod file found.
        URI modsToml = Main.class.getClassLoader().getResource("META-INF/mods.toml").toURI();
        if (modsToml.getScheme().equals("jar")) FileSystems.newFileSystem(modsToml, Map.of());
        List<String> mods = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Path.of(modsToml).getParent().getParent())) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        String name = reader.getClassName().replace('/', '.');
                        if (descriptor.equals(MOD)) mods.add(name);
                        if (descriptor.equals(SUBSCRIBER)) subscribers.add(name);
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
        for (String mod : mods) Class.forName(mod).getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
        for (String subscriber : subscribers) {
            Class<?> type = Class.forName(subscriber);
            Mod.EventBusSubscriber annotation = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(annotation.value()).contains(Dist.CLIENT)) continue;
            (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
    }
}
