// Plain stand-in for Forge's FMLJavaModLoadingContext, not the class itself.
package net.minecraftforge.fml.javafmlmod;

import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class FMLJavaModLoadingContext {
    /**
     * Every mod shares this one context and mod bus, unlike Forge, which gives each mod its own.
     */
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private final IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    public IEventBus getModEventBus() { return modEventBus; }

    /**
     * Host hook, FML's part: constructs the @Mod class, then registers every class of its package
     * (and below) marked @Mod.EventBusSubscriber for this mod and the running side on its bus.
     */
    public static Object load(Class<?> modClass) throws Exception {
        String modid = modClass.getAnnotation(Mod.class).value();
        Object mod = modClass.getDeclaredConstructor().newInstance();
        for (Class<?> type : classesBeside(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modid))
                    && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? INSTANCE.modEventBus : MinecraftForge.EVENT_BUS)
                        .register(type);
            }
        }
        return mod;
    }

    private static List<Class<?>> classesBeside(Class<?> modClass) throws Exception {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        if (Files.isRegularFile(root)) {
            root = FileSystems.newFileSystem(root).getPath("/");
        }
        String pkg = modClass.getPackageName().replace('.', '/');
        Path base = root;
        try (Stream<Path> files = Files.walk(base.resolve(pkg))) {
            return files.map(file -> base.relativize(file).toString()).filter(name -> name.endsWith(".class"))
                    .<Class<?>>map(name -> {
                        try {
                            return Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false,
                                    modClass.getClassLoader());
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    }).toList();
        }
    }
}
