/*
 * Drives the client side through a TestHost built on a temporary game directory. Each test spawns
 * Murisyans, feeds the host text commands such as "interact", "click", "type", "key" and "render",
 * and checks the open screen, entity state, the stored properties file or the render text the host
 * returns. The render checks pull "pos(...) rot(...)" and "pose offset (...)" fragments out of
 * that text with regular expressions, so the exact shape of the render output is part of what is
 * tested.
 */
package com.galnolio.murisyan_d3287725;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galnolio.murisyan_d3287725.MurisyanMod.MurisyanEntity;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 9, 11, 12 and 20: the screens, the stored name and the renderer. */
class ClientJobsTest {
    /**
     * JUnit gives each test a fresh directory, which serves as the game directory, so
     * config/murisyan-client.properties is written beneath it and read back by storedName.
     */
    @TempDir
    Path dir;

    /**
     * Forty presses of key 259, more than the 32 characters a name box can hold, so one run of
     * CLEAR empties the box before a new name is typed.
     */
    private static final String[] CLEAR = Collections.nCopies(40, "key 259").toArray(String[]::new);

    /**
     * The screen is reopened for every label, the full label list is checked only on the first
     * pass, and clicking the label at index i must close the screen and leave animation code i +
     * 1, so the third label gives 3 and the last gives 7.
     */
    @Test
    void job9InteractionScreenButtonsStartTheirAnimations() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanEntity m = host.spawn(0.5, 64, 3.5);
        List<String> labels = List.of("Обнять", "Поцеловать", "Ударить", "Расстрелять", "Убить", "Взорвать", "Отказ");
        for (int i = 0; i < labels.size(); i++) {
            // Reopening is needed on each pass because the previous click closed the screen.
            host.run("interact " + m.m_19879_());
            if (i == 0) {
                assertEquals(labels, host.h.client.screen.children().stream()
                        .map(widget -> widget.getMessage().getString()).toList());
            }
            assertTrue(host.run("click " + labels.get(i)).contains("[screen] now none"));
            assertEquals(i + 1, m.getInteractionAnimation(), labels.get(i));
        }
    }

    /**
     * Loads the properties file written by the settings screen and returns its "name" key, or null
     * if the key is absent; a missing file makes the read throw.
     */
    private static String storedName(Path gameDir) throws Exception {
        Properties properties = new Properties();
        try (Reader in = Files.newBufferedReader(gameDir.resolve("config").resolve("murisyan-client.properties"))) {
            properties.load(in);
        }
        return properties.getProperty("name");
    }

    /**
     * Three Murisyans share one configured name: one about 20 blocks away, one turned neko by the
     * suspicious item, and one at x = 300, outside the 256-block rename radius.
     */
    @Test
    void job11SettingsScreenSavesSendsAndRenamesNearbyMurisyans() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanMod.setConfiguredMurisyanName("Before");
        MurisyanEntity near = host.spawn(0.5, 64, 20.5);
        MurisyanEntity neko = host.spawn(5.5, 64, 5.5);
        host.run("give murisyan_d3287725:suspicious_item", "interact " + neko.m_19879_());
        MurisyanEntity far = host.spawn(300.5, 64, 0.5);

        host.run("options");
        assertTrue(host.run("click Настроить Мирусиана").contains("[screen] now Настроить Мирусиана"));
        // The first EditBox among the screen's children is the name field; orElseThrow fails the
        // test if the screen has none.
        EditBox field = (EditBox) host.h.client.screen.children().stream()
                .filter(EditBox.class::isInstance).findFirst().orElseThrow();
        // Typing 40 characters into a cleared box keeps only 32, matching the cut the sanitizers
        // in RulesTest apply.
        host.run(CLEAR);
        host.run("type " + "x".repeat(40));
        assertEquals(32, field.m_94155_().length());
        host.run(CLEAR);
        host.run("type Alex");
        // Done has to save the name to the file, set the configured name and rename nearby
        // Murisyans, all checked below before Options is shown again.
        assertTrue(host.run("click Done").contains("[screen] now Options"));
        assertEquals("Alex", storedName(dir));
        assertEquals("Alex", MurisyanMod.configuredMurisyanName());
        assertEquals("Alex", near.m_7755_().getString());
        // A neko keeps its "Neko " prefix in front of the new name, while the plain one takes the
        // bare name.
        assertEquals("Neko Alex", neko.m_7755_().getString());
        assertEquals("Before", far.m_7755_().getString(), "beyond 256 blocks");

        // The box is not cleared here, so "Bea" is appended to "Alex". Clicking "coming soon"
        // takes focus from the box, which lets Escape close the screen, and leaving by Escape also
        // saves, giving "AlexBea".
        host.run("click Настроить Мирусиана", "type Bea", "click coming soon");
        assertTrue(host.run("key 256").contains("[screen] now Options"), "Escape closes once the box lost focus");
        assertEquals("AlexBea", storedName(dir));
        assertEquals("AlexBea", MurisyanMod.configuredMurisyanName());
    }

    @Test
    void job12LoginSendsTheStoredName() throws Throwable {
        // The file stores the name with spaces on both sides, so the expected "Stored Name" shows
        // the value is trimmed on the way in.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config").resolve("murisyan-client.properties"), "name=  Stored Name  \n");
        // Resetting the client config's private "loaded" flag makes the next host read the file
        // again instead of keeping what an earlier test loaded.
        TestHost.set(MurisyanClientEvents.MurisyanClientConfig.class, "loaded", false);
        MurisyanMod.setConfiguredMurisyanName("Before");
        // Constructing the host is the login here; the name read from the file replaces "Before"
        // without any other step.
        new TestHost(dir);
        assertEquals("Stored Name", MurisyanMod.configuredMurisyanName());
    }

    /**
     * Finds the first "<part> pos(...) rot(a, b, c)" in the render text and parses the three
     * rotation numbers split on ", ", so index 0 is the first value and 2 the third; a missing
     * part fails with the whole render text as the message.
     */
    private static double[] rotation(String render, String part) {
        Matcher m = Pattern.compile(part + " pos\\([^)]*\\) rot\\(([^)]*)\\)").matcher(render);
        assertTrue(m.find(), render);
        return Arrays.stream(m.group(1).split(", ")).mapToDouble(Double::parseDouble).toArray();
    }

    /**
     * Takes the second of the three numbers in the first "pose offset (x, y, z)" fragment, the
     * vertical offset.
     */
    private static double offsetY(String render) {
        Matcher m = Pattern.compile("pose offset \\(([^)]*)\\)").matcher(render);
        assertTrue(m.find(), render);
        return Double.parseDouble(m.group(1).split(", ")[1]);
    }

    @Test
    void job20RendererTexturesKneelDanceAndPoses() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanEntity m = host.spawn(3.5, 64, 0.5);
        MurisyanEntity neko = host.spawn(0.5, 64, 5.5);
        // A plain Murisyan must use murisyan.png, and no "MISSING" marker may appear anywhere in
        // the render text.
        String plain = host.run("render " + m.m_19879_());
        assertTrue(plain.contains("texture murisyan_d3287725:textures/entity/murisyan.png"), plain);
        assertFalse(plain.contains("MISSING"), plain);

        // The expected third rotation value of the right arm for each action; each is compared
        // within 0.0015 right after the action starts.
        Map<String, Double> rightArmRoll = Map.of("hug", 0.35, "kiss", 0.22, "hit", 0.1, "kill", 0.45,
                "explode", 0.75, "refuse", 0.65);
        for (var pose : rightArmRoll.entrySet()) {
            host.run("/murisyan_action " + m.m_19879_() + " " + pose.getKey());
            assertEquals(pose.getValue(), rotation(host.run("render " + m.m_19879_()), "right arm")[2], 0.0015, pose.getKey());
        }
        // The shoot action raises both arms, read from the first rotation value: -1.55 right and
        // -1.45 left.
        host.run("/murisyan_action " + m.m_19879_() + " shoot");
        String shoot = host.run("render " + m.m_19879_());
        assertEquals(-1.55, rotation(shoot, "right arm")[0], 0.0015);
        assertEquals(-1.45, rotation(shoot, "left arm")[0], 0.0015);

        // One chain sets up both poses: convert the second Murisyan, look at it, hurt the player
        // by 4 so it starts dancing, then have the first one demand and run 14 ticks so its kneel
        // is complete.
        host.run("give murisyan_d3287725:suspicious_item", "interact " + neko.m_19879_(), "look " + neko.m_19879_(), "hurt 4",
                "/murisyan_action " + m.m_19879_() + " demand", "tick 14");
        String kneel = host.run("render " + m.m_19879_());
        assertEquals(0.18, offsetY(kneel), 0.0015, "fully down 14 ticks in");
        assertEquals(1.34, rotation(kneel, "right leg")[0], 0.0015);

        assertTrue(neko.isDancing());
        String dance = host.run("render " + neko.m_19879_());
        assertTrue(dance.contains("texture murisyan_d3287725:textures/entity/murisyan_neko.png"), dance);
        assertFalse(dance.contains("MISSING"), dance);
        // The expected bob is sin(f_19797_ × 0.65) × 0.08, so it swings within ±0.08 and repeats
        // as f_19797_ changes.
        assertEquals(Math.sin(neko.f_19797_ * 0.65F) * 0.08, offsetY(dance), 0.0015, "dance bob");
        double arm = rotation(dance, "right arm")[0];
        // While dancing, the first right-arm rotation value must fall between -2.16 and -1.44.
        assertTrue(arm >= -2.16 && arm <= -1.44, "arms up while dancing: " + arm);
    }
}
