/*
 * Checks the rules the behaviours rest on, one at a time, mostly by calling private methods
 * through TestHost.call and reading private fields with TestHost.get. It covers name cleaning on
 * both the mod and the client config, the chat memory's fact handling, topic and shouted replies,
 * hearing range, animation codes and lengths, dig progress, facing, line of sight, packet
 * encoding, the saved tag and the refusal of bad requests. Tests that need an entity spawn one
 * into a TestHost on a temporary directory; the pure functions are called on their classes with no
 * host.
 */
package com.galnolio.murisyan_d3287725;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galnolio.murisyan_d3287725.MurisyanMod.MurisyanActionPacket;
import com.galnolio.murisyan_d3287725.MurisyanMod.MurisyanEntity;
import com.galnolio.murisyan_d3287725.MurisyanMod.OpenMurisyanMenuPacket;
import com.galnolio.murisyan_d3287725.MurisyanMod.UpdateMurisyanNamePacket;
import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on, reached through the host or, for private pure functions, by reflection. */
class RulesTest {
    @TempDir
    Path dir;

    /**
     * The client config's sanitize has to agree with the mod's sanitizeMurisyanName, so both are
     * run against the same cases.
     */
    private static final Class<?> CLIENT_CONFIG = MurisyanClientEvents.MurisyanClientConfig.class;

    @Test
    void namesAreTrimmedDefaultedWhenBlankAndCutTo32OnBothSides() throws Throwable {
        // Forty characters; after the two leading spaces are trimmed, only the first 32 may
        // remain.
        String forty = "abcdefghij".repeat(4);
        for (Object side : List.of(MurisyanMod.class, CLIENT_CONFIG)) {
            String method = side == CLIENT_CONFIG ? "sanitize" : "sanitizeMurisyanName";
            // Cast to Object so that null reaches the method as its one argument.
            assertEquals("Mirusian", TestHost.call(side, method, (Object) null));
            assertEquals("Mirusian", TestHost.call(side, method, " \t "));
            assertEquals("Ann", TestHost.call(side, method, "  Ann  "));
            assertEquals(forty.substring(0, 32), TestHost.call(side, method, "  " + forty));
        }
    }

    @Test
    void factsAreCleanedExtractedCappedAndDeduplicated(@TempDir Path gameDir) throws Throwable {
        Class<?> memory = TestHost.memoryClass();
        // Quotes, a trailing "!!" and surrounding punctuation are stripped and a newline becomes a
        // space; text longer than the limit is cut to it and given "...", so 30 x's with a limit
        // of 24 become 24 x's and "...".
        assertEquals("pizza", TestHost.call(memory, "cleanFact", "\"pizza!!\"", 72));
        assertEquals("a b", TestHost.call(memory, "cleanFact", " 'a\nb'?. ", 72));
        assertEquals("x".repeat(24) + "...", TestHost.call(memory, "cleanFact", "x".repeat(30), 24));
        String text = "Ну запомни Pizza Party!";
        // The marker is found in the lower-cased copy, but the text after it comes from the
        // original, so "Pizza Party" keeps its capitals and loses its "!"; a marker that is absent
        // gives "".
        assertEquals("Pizza Party", TestHost.call(memory, "extractAfter", text, text.toLowerCase(), "запомни "));
        assertEquals("", TestHost.call(memory, "extractAfter", text, text.toLowerCase(), "меня зовут "));

        TestHost host = new TestHost(gameDir);
        MurisyanEntity m = host.spawn(0.5, 64, 3.5);
        // The memory is built through its private no-argument constructor, so it starts with no
        // facts.
        Constructor<?> make = memory.getDeclaredConstructor();
        make.setAccessible(true);
        Object mem = make.newInstance();
        // The first reply still calls the player Steve, and the next one already uses the stored
        // Bob.
        assertEquals("<Мирусиан> Запомнил, Steve: тебя зовут Bob.",
                TestHost.call(mem, "reply", m, host.h.player, "my name is Bob."));
        assertEquals("<Мирусиан> Запомнил, Bob: ты любишь tea.", TestHost.call(mem, "reply", m, host.h.player, "I like tea"));
        // Stored so far are the name and "tea"; nine more facts make eleven, and repeating "fact
        // 9" adds nothing.
        for (int i = 1; i <= 9; i++) {
            TestHost.call(mem, "reply", m, host.h.player, "запомни fact " + i);
        }
        TestHost.call(mem, "reply", m, host.h.player, "запомни fact 9");
        // Nine entries are kept: the name stays first and the oldest others, "tea" and "fact 1",
        // are dropped.
        assertEquals("тебя зовут Bob; fact 2; fact 3; fact 4; fact 5; fact 6; fact 7; fact 8; fact 9",
                TestHost.call(mem, "describeMemory"));
    }

    @Test
    void topicKeepsFiveLongWordsWithoutTheName() throws Throwable {
        Class<?> memory = TestHost.memoryClass();
        // Words shorter than three letters and the Murisyan's own name are skipped, and at most
        // five words are kept, so "Hi", "Murisyan" and "go" drop out here.
        assertEquals("let's mine iron today now",
                TestHost.call(memory, "summarizeTopic", "Hi, Murisyan, let's go mine iron today now"));
        assertEquals("one two three four five",
                TestHost.call(memory, "summarizeTopic", "one two three four five six"));
        // When no word survives, the fallback "это" is returned.
        assertEquals("это", TestHost.call(memory, "summarizeTopic", "?! ..."));
        assertEquals("это", TestHost.call(memory, "summarizeTopic", "a b мурисян"));
    }

    @Test
    void teenReplyShoutsBetweenAnOpenerAndAnEnding(@TempDir Path gameDir) throws Throwable {
        MurisyanEntity m = new TestHost(gameDir).spawn(0.5, 64, 3.5);
        Class<?> memory = TestHost.memoryClass();
        List<String> openers = List.of((String[]) TestHost.get(memory, "STUPID_TEEN_OPENERS"));
        List<String> endings = List.of((String[]) TestHost.get(memory, "STUPID_TEEN_ENDINGS"));
        // Empty input gives an empty string rather than a reply.
        assertEquals("", TestHost.call(memory, "stupidTeenReply", m, ""));
        // Each input maps to its shouted body: any "<Мирусиан> " prefix removed, upper case, "."
        // inside becoming "!", "?" becoming "?!", doubled spaces collapsed and the end forced to
        // "!!".
        Map<String, String> shouted = Map.of("<Мирусиан> Ладно, только быстро.", "ЛАДНО, ТОЛЬКО БЫСТРО!!",
                "ok? yes", "OK?! YES!!", "Да.  нет!!", "ДА! НЕТ!!");
        for (var entry : shouted.entrySet()) {
            String reply = (String) TestHost.call(memory, "stupidTeenReply", m, entry.getKey());
            assertTrue(reply.startsWith("<Мирусиан> "), reply);
            String body = reply.substring("<Мирусиан> ".length());
            // The body has to be exactly some opener, then the shouted text, then some ending,
            // both taken from the private arrays.
            assertTrue(openers.stream().anyMatch(o -> endings.stream().anyMatch(
                    e -> body.equals(o + entry.getValue() + e))), reply);
        }
    }

    /** How many Murisyans answer one chat line, the one spawned there being the only listener. */
    private static int answers(TestHost host, double x, double z, String line) {
        // Spawns at (x, 64, z), counts the reply lines to one chat line, and calls m_146870_ on it
        // before returning.
        MurisyanEntity m = host.spawn(x, 64, z);
        int count = host.replies(line).size();
        m.m_146870_();
        return count;
    }

    @Test
    void chatIsHeardNearbyWhenLookedAtOrWhenNamedAndNeverThroughWalls() throws Throwable {
        TestHost host = new TestHost(dir);
        // Plain chat is answered within 6 blocks, up to 14 blocks when the player looks at it, and
        // up to 48 when the line names it.
        assertEquals(1, answers(host, 5.5, 0.5, "привет"), "within 6");
        assertEquals(0, answers(host, 7.5, 0.5, "привет"), "beyond 6, not looked at");
        assertEquals(1, answers(host, 0.5, 12.5, "привет"), "looked at within 14");
        assertEquals(0, answers(host, 0.5, 15.5, "привет"), "looked at beyond 14");
        assertEquals(1, answers(host, 40.5, 0.5, "murisyan, привет"), "named within 48");
        assertEquals(0, answers(host, 50.5, 0.5, "мури привет"), "named beyond 48");
        // A stone wall at x = 2 stops even a Murisyan 3 blocks away from answering.
        host.run("fill 2 64 -1 2 66 1 minecraft:stone");
        assertEquals(0, answers(host, 3.5, 0.5, "привет"), "a wall in between");
    }

    @Test
    void animationCodesDurationsAndReturnToNone() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanEntity m = host.spawn(0.5, 64, 3.5);
        // Each action maps to its code and starting tick count: 55 for most, 70 for explode and 45
        // for demand, with wave sharing refuse's code 7.
        Map<String, List<Integer>> codes = Map.of("hug", List.of(1, 55), "kiss", List.of(2, 55), "hit", List.of(3, 55),
                "shoot", List.of(4, 55), "kill", List.of(5, 55), "explode", List.of(6, 70), "refuse", List.of(7, 55),
                "wave", List.of(7, 55), "demand", List.of(8, 45));
        for (var entry : codes.entrySet()) {
            host.command("/murisyan_action " + m.m_19879_() + " " + entry.getKey());
            assertEquals(entry.getValue(), List.of(m.getInteractionAnimation(), m.getInteractionTicks()), entry.getKey());
        }
        // A kiss with 55 ticks left is still shown after 55 ticks and is gone after the 56th.
        host.command("/murisyan_action " + m.m_19879_() + " kiss");
        host.run("tick 55");
        assertEquals(MurisyanEntity.ANIMATION_KISS, m.getInteractionAnimation());
        host.run("tick 1");
        assertEquals(MurisyanEntity.ANIMATION_NONE, m.getInteractionAnimation());
    }

    @Test
    void destroyProgressFollowsHardnessToolAndMode() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanEntity m = host.spawn(0.5, 64, 3.5);
        BlockState stone = Blocks.f_50069_.m_49966_();
        BlockPos pos = new BlockPos(0, 62, 0);
        // Expected values are written as tool speed / hardness / divisor, the divisor being 30 for
        // these tool cases and 220 for the bare hand on stone; the last case must make no progress
        // at all.
        Object[][] cases = {
            {ItemStack.f_41583_, stone, false, 1 / 1.5F / 220},
            {new ItemStack(Items.f_42422_), stone, false, 2 / 1.5F / 30},
            {new ItemStack(Items.f_42385_), Blocks.f_50493_.m_49966_(), false, 1 / 0.5F / 30},
            {new ItemStack(Items.f_42385_), Blocks.f_49999_.m_49966_(), false, 1 / 2F / 30},
            {new ItemStack(Items.f_42385_), Blocks.f_50752_.m_49966_(), false, 0F},
        };
        for (Object[] c : cases) {
            m.m_8061_(EquipmentSlot.MAINHAND, (ItemStack) c[0]);
            assertEquals((float) c[3], (float) TestHost.call(m, "getPlayerLikeDestroyProgress", c[1], pos, c[2]), 1e-6F,
                    c[0] + " on " + c[1]);
        }
        // The hand is emptied first, and two suspicious items then convert it and turn on turbo,
        // leaving the netherite pickaxe the message names.
        m.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        host.run("give murisyan_d3287725:suspicious_item", "interact " + m.m_19879_(),
                "give murisyan_d3287725:suspicious_item", "interact " + m.m_19879_());
        // Turbo multiplies the normal progress by 8: 9 / 1.5 / 30 = 0.2, times 8 is 1.6 per tick.
        assertEquals(9 / 1.5F / 30 * 8, (float) TestHost.call(m, "getPlayerLikeDestroyProgress", stone, pos, false), 1e-6F,
                "turbo with its netherite pickaxe");
        assertEquals(9 / 1.5F / 30, (float) TestHost.call(m, "getPlayerLikeDestroyProgress", stone, pos, true), 1e-6F,
                "an emergency escape skips the turbo factor");
    }

    @Test
    void primaryDirectionTowardATarget() throws Throwable {
        MurisyanEntity m = new TestHost(dir).spawn(0.5, 64, 0.5);
        // The largest difference from its cell (0, 64, 0) picks the axis; in ties, x against z
        // goes to z, as (2, 64, 2) gives SOUTH, and a vertical tie loses, as (3, 67, -3) gives
        // NORTH.
        Map<BlockPos, Direction> expected = Map.of(new BlockPos(3, 67, -3), Direction.NORTH,
                new BlockPos(1, 70, 2), Direction.UP, new BlockPos(1, 60, 0), Direction.DOWN,
                new BlockPos(5, 64, 2), Direction.EAST, new BlockPos(-5, 63, 2), Direction.WEST,
                new BlockPos(2, 64, 2), Direction.SOUTH, new BlockPos(0, 64, 0), Direction.SOUTH);
        for (var entry : expected.entrySet()) {
            assertEquals(entry.getValue(), TestHost.call(m, "getPrimaryDirectionToward", entry.getKey()), entry.getKey().toString());
        }
        // In its own cell there is no difference, and the answer follows the value set through
        // m_146922_: SOUTH before, WEST after 90.
        m.m_146922_(90.0F);
        assertEquals(Direction.WEST, TestHost.call(m, "getPrimaryDirectionToward", new BlockPos(0, 64, 0)), "own cell: facing");
    }

    @Test
    void lookingAtNeedsANarrowAngleAndRange() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanEntity ahead = host.spawn(0.5, 64, 5.5);
        MurisyanEntity aside = host.spawn(2.5, 64, 5.5);
        // Five blocks straight ahead counts within a range of 6 but not of 4; two blocks to the
        // side is too wide an angle, and the player never counts as looking at itself.
        assertEquals(true, TestHost.call(MurisyanMod.class, "isLookingAt", host.h.player, ahead, 6.0));
        assertEquals(false, TestHost.call(MurisyanMod.class, "isLookingAt", host.h.player, ahead, 4.0));
        assertEquals(false, TestHost.call(MurisyanMod.class, "isLookingAt", host.h.player, aside, 6.0));
        assertEquals(false, TestHost.call(MurisyanMod.class, "isLookingAt", host.h.player, host.h.player, 6.0));
    }

    @Test
    void packetsDecodeWhatTheyEncode() throws Throwable {
        // Every packet must decode equal to the one encoded, and a further readInt must throw, so
        // decode reads exactly the bytes encode wrote.
        for (Object packet : List.of(new OpenMurisyanMenuPacket(42), new MurisyanActionPacket(7, "explode"),
                new UpdateMurisyanNamePacket("Ник Mirusian"))) {
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            TestHost.call(packet.getClass(), "encode", packet, buffer);
            assertEquals(packet, TestHost.call(packet.getClass(), "decode", buffer));
            assertThrows(IndexOutOfBoundsException.class, buffer::readInt, "nothing left over");
        }
    }

    @Test
    void savedTagLoadsBackUnchanged() throws Throwable {
        TestHost host = new TestHost(dir);
        CompoundTag tag = new CompoundTag();
        // Each integer key gets its own value, 2 through 15, so a key saved under the wrong name
        // would show as a mismatch.
        String[] ints = {"SurvivalStage", "LogsCollected", "CobblestoneCollected", "RawIronCollected", "IronIngots",
            "DiamondsCollected", "CoalCollected", "RawCopperCollected", "RawGoldCollected", "RedstoneCollected",
            "LapisCollected", "EmeraldsCollected", "EscapeBlocksCollected", "SmeltTicks"};
        String[] flags = {"NekoForm", "WeakPlayerForm", "NekoMiningEnabled", "NekoHasSword", "NekoTurboMining"};
        for (int i = 0; i < ints.length; i++) {
            tag.m_128405_(ints[i], i + 2);
        }
        for (String flag : flags) {
            tag.m_128379_(flag, true);
        }
        // Both positions are stored as packed longs from m_121878_ and compared as longs.
        tag.m_128356_("CraftingTablePos", new BlockPos(3, 64, -2).m_121878_());
        tag.m_128356_("FurnacePos", new BlockPos(-7, 58, 11).m_121878_());
        tag.m_128362_("FollowingPlayer", UUID.randomUUID());
        // A freshly created entity is loaded from the tag and saved again; each key must come back
        // with its value.
        MurisyanEntity loaded = MurisyanMod.MURISYAN.get().create(host.h.level);
        loaded.load(tag);
        CompoundTag out = TestHost.saved(loaded);
        for (String key : ints) {
            assertEquals(tag.m_128451_(key), out.m_128451_(key), key);
        }
        for (String key : flags) {
            assertTrue(out.m_128471_(key), key);
        }
        assertEquals(tag.m_128454_("CraftingTablePos"), out.m_128454_("CraftingTablePos"));
        assertEquals(tag.m_128454_("FurnacePos"), out.m_128454_("FurnacePos"));
        assertEquals(tag.m_128342_("FollowingPlayer"), out.m_128342_("FollowingPlayer"));
    }

    @Test
    void errorPathsRefuseUnknownFarOrOversizedRequests() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanEntity far = host.spawn(0.5, 64, 8.6);
        LivingEntity zombie = (LivingEntity) host.entity(host.run("mob 3.5 64 0.5"));
        // An unknown id, a Murisyan beyond 8 blocks and a non-Murisyan all give "result 0", while
        // "me" in place of a number is an error.
        assertEquals("result 0", host.command("/murisyan_action 999999 hug"), "unknown id");
        assertEquals("result 0", host.command("/murisyan_action " + far.m_19879_() + " hug"), "beyond 8 blocks");
        assertEquals("result 0", host.command("/murisyan_action " + zombie.m_19879_() + " hug"), "not a Murisyan");
        assertTrue(host.command("/murisyan_action me hug").startsWith("error"));
        // The packet path checks distance on its own, so the far Murisyan still shows no
        // animation.
        TestHost.send(new MurisyanActionPacket(far.m_19879_(), "hug"));
        assertEquals(MurisyanEntity.ANIMATION_NONE, far.getInteractionAnimation(), "the packet checks the distance too");

        MurisyanEntity near = host.spawn(0.5, 64, 3.5);
        // A 33-character action makes sending throw and leaves the animation unset.
        assertThrows(RuntimeException.class,
                () -> TestHost.send(new MurisyanActionPacket(near.m_19879_(), "h".repeat(33))));
        assertEquals(MurisyanEntity.ANIMATION_NONE, near.getInteractionAnimation());
        MurisyanMod.setConfiguredMurisyanName("Kept");
        // A 65-character name also throws, and the configured name stays "Kept".
        assertThrows(RuntimeException.class,
                () -> TestHost.send(new UpdateMurisyanNamePacket("n".repeat(65))));
        assertEquals("Kept", MurisyanMod.configuredMurisyanName());
    }
}
