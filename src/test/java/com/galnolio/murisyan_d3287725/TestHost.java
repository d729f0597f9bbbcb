package com.galnolio.murisyan_d3287725;

import com.galnolio.murisyan_d3287725.MurisyanMod.MurisyanEntity;
import example.HostExample;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.nbt.CompoundTag;

/** The host example for one test, with its output captured and a few reflection shortcuts. */
final class TestHost {
    final HostExample h;

    TestHost(Path dir) throws Exception {
        h = quiet(() -> new HostExample(dir.toFile()));
    }

    interface Action<T> {
        T get() throws Exception;
    }

    private static <T> T quiet(Action<T> action) throws Exception {
        PrintStream old = System.out;
        System.setOut(new PrintStream(new ByteArrayOutputStream(), true, StandardCharsets.UTF_8));
        try {
            return action.get();
        } finally {
            System.setOut(old);
        }
    }

    /** Sends a packet from the client to the server, as the mod's screens do. */
    static void send(Object packet) throws Exception {
        quiet(() -> {
            MurisyanMod.CHANNEL.sendToServer(packet);
            return null;
        });
    }

    /** Runs the player's actions; returns what they printed. */
    String run(String... lines) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                h.run(line);
            }
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    MurisyanEntity spawn(double x, double y, double z) {
        return (MurisyanEntity) entity(run("spawn " + x + " " + y + " " + z));
    }

    /** The entity whose id follows the first '#' in the printed text. */
    Object entity(String printed) {
        Matcher m = Pattern.compile("#(\\d+)").matcher(printed);
        if (!m.find()) {
            throw new AssertionError("no entity in: " + printed);
        }
        return h.level.m_6815_(Integer.parseInt(m.group(1)));
    }

    List<String> chat() {
        return h.server.m_6846_().messages;
    }

    /** The lines the server broadcast, other than the player's own, while running the actions. */
    List<String> replies(String... lines) {
        int before = chat().size();
        run(lines);
        List<String> out = new ArrayList<>(chat().subList(before, chat().size()));
        out.removeIf(line -> line.startsWith("<Steve> "));
        return out;
    }

    String command(String line) {
        return run(line).replaceAll("(?s).*\\[command\\] ", "").trim();
    }

    long events(String part) {
        return h.level.events.stream().filter(line -> line.contains(part)).count();
    }

    static CompoundTag saved(MurisyanEntity m) {
        return m.save(new CompoundTag());
    }

    static int stage(MurisyanEntity m) {
        return saved(m).m_128451_("SurvivalStage");
    }

    static Object get(Object target, String name) throws Exception {
        for (Class<?> c = target instanceof Class<?> k ? k : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target instanceof Class<?> ? null : target);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Calls a (private) method by name and argument count, on an object or statically on a class. */
    static Object call(Object target, String name, Object... args) throws Throwable {
        Class<?> type = target instanceof Class<?> k ? k : target.getClass();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    try {
                        return m.invoke(target instanceof Class<?> ? null : target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    static Class<?> memoryClass() throws ClassNotFoundException {
        return Class.forName(MurisyanEntity.class.getName() + "$ConversationMemory");
    }

    /** A private static final String constant of the entity, such as DEATH_LINE. */
    static String line(String name) throws Exception {
        return (String) get(MurisyanEntity.class, name);
    }
}
