/*
 * Exercises server-side Murisyan behaviour by feeding TestHost commands and ticks: feeding and
 * converting with items, using the suspicious item at range, the survival routine from logs to
 * diamonds, climbing out of pits, neko mining speed, sword-only fighting, dancing that heals a
 * hurt player, demands for mod items, death lines and a save and reload. Progress is read from the
 * chat and "[...]" event lines the host returns and from private fields and the saved tag, which
 * TestHost.get, stage and saved reach by reflection. Several tests chain "give" and "interact"
 * commands on one Murisyan, so each step depends on the form and equipment the earlier steps left.
 */
package com.galnolio.murisyan_d3287725;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galnolio.murisyan_d3287725.MurisyanMod.MurisyanEntity;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 8, 10 and 13-19: what the Murisyan does with items, on its own, in fights, and across a reload. */
class EntityJobsTest {
    /**
     * JUnit gives each test a fresh game directory.
     */
    @TempDir
    Path dir;

    /**
     * Giving this item and interacting converts a plain Murisyan to neko; doing it again on a neko
     * turns on turbo mining.
     */
    private static final String SUSPICIOUS = "give murisyan_d3287725:suspicious_item";

    @Test
    void job8RightClickFeedsConvertsEquipsAndOpensTheMenu() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanMod.setConfiguredMurisyanName("Clicky");
        MurisyanEntity m = host.spawn(0.5, 64, 3.5);
        String interact = "interact " + m.m_19879_();
        // The Murisyan is hit for 5 first so the bread has health to restore; the bread
        // interaction must produce exactly one reply line.
        host.run("hit " + m.m_19879_() + " 5");
        assertEquals(1, host.replies("give minecraft:bread", interact).size());
        assertEquals(20.0F, m.m_21223_(), "food heals fully");
        assertTrue(host.h.player.m_21205_().m_41619_(), "the bread is eaten");

        // Conversion answers with the thanks line alone and sets the neko name, maximum health 35
        // and full health, using up the held item.
        assertEquals(List.of(TestHost.line("THANKS_LINE")), host.replies(SUSPICIOUS, interact));
        assertTrue(m.isNekoForm());
        assertEquals("Neko Clicky", m.m_7755_().getString());
        assertEquals(35.0F, m.m_21233_());
        assertEquals(35.0F, m.m_21223_());
        assertTrue(host.h.player.m_21205_().m_41619_());

        // A pickaxe turns on mining, goes to the main hand, moves the survival stage to at least 5
        // and sets attribute f_22279_ to 0.38.
        host.run("give minecraft:iron_pickaxe", interact);
        assertTrue((boolean) TestHost.get(m, "nekoMiningEnabled"));
        assertSame(Items.f_42385_, m.m_21205_().m_41720_());
        assertTrue(TestHost.stage(m) >= 5);
        assertEquals(0.38, m.getAttributeValue(Attributes.f_22279_));

        // The sword is read back through m_21206_, and attribute f_22281_ becomes 7.0, the damage
        // per hit that job15's 20 − 2 × 7 = 6 relies on.
        host.run("give minecraft:iron_sword", interact);
        assertInstanceOf(SwordItem.class, m.m_21206_().m_41720_());
        assertEquals(7.0, m.getAttributeValue(Attributes.f_22281_));

        // A second suspicious item on a neko turns on turbo and raises f_22279_ to 0.72 and
        // f_22277_ to 64.
        host.run(SUSPICIOUS, interact);
        assertTrue((boolean) TestHost.get(m, "nekoTurboMining"));
        assertEquals(0.72, m.getAttributeValue(Attributes.f_22279_));
        assertEquals(64.0, m.getAttributeValue(Attributes.f_22277_));

        // With nothing to hand over, interacting opens the menu titled "Mirusian" with seven
        // children, the seven buttons job9 clicks.
        host.run("give nothing", interact);
        assertEquals("Mirusian", host.h.client.screen.getTitle().getString());
        assertEquals(7, host.h.client.screen.children().size());
    }

    @Test
    void job10SuspiciousItemUsedWhileLookingAtAMurisyan() throws Throwable {
        TestHost host = new TestHost(dir);
        // At x = 6.5 this one is more than 5 blocks away, so the use does nothing and the single
        // item stays in the hand.
        MurisyanEntity far = host.spawn(6.5, 64, 0.5);
        host.run(SUSPICIOUS, "look " + far.m_19879_(), "use");
        assertFalse(far.isNekoForm(), "beyond 5 blocks");
        assertEquals(1, host.h.player.m_21205_().m_41613_());

        MurisyanEntity m = host.spawn(0.5, 64, 3.5);
        // With f_35937_ set on the player the use converts the nearer Murisyan but keeps the item,
        // which is then reused below.
        host.h.player.m_150110_().f_35937_ = true;
        host.run("look " + m.m_19879_(), "use");
        assertTrue(m.isNekoForm());
        assertEquals(1, host.h.player.m_21205_().m_41613_(), "kept in creative");

        // With f_35937_ cleared, a second use on the same, already neko, Murisyan consumes the one
        // item and turns on turbo instead of converting again.
        host.h.player.m_150110_().f_35937_ = false;
        host.run("use");
        assertTrue((boolean) TestHost.get(m, "nekoTurboMining"), "turbo once already neko");
        assertTrue(host.h.player.m_21205_().m_41619_(), "used up");
    }

    @Test
    void job13SurvivalRoutineGoesFromLogsToDiamonds() throws Throwable {
        TestHost host = new TestHost(dir);
        // The player goes to (300, 64, 300) before the world is shaped: three oak logs at x = 4, a
        // hollowed cave, a column of three iron ores and one diamond ore below ground.
        host.run("tp 300.5 64 300.5", "fill 4 64 0 4 66 0 minecraft:oak_log", "fill 0 60 3 2 63 5 minecraft:air",
                "fill 3 60 4 3 62 4 minecraft:iron_ore", "block 1 60 6 minecraft:diamond_ore");
        MurisyanEntity m = host.spawn(1.5, 64, 0.5);
        List<Integer> stages = new ArrayList<>(List.of(0));
        // Ticks for at most 2000 rounds and stops as soon as a diamond is collected, recording
        // each stage only when it changes.
        for (int t = 0; t < 2000 && TestHost.saved(m).m_128451_("DiamondsCollected") == 0; t++) {
            host.run("tick");
            if (TestHost.stage(m) != stages.get(stages.size() - 1)) {
                stages.add(TestHost.stage(m));
            }
        }
        // The stages must run 0 through 7 in order, with none skipped and none revisited.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7), stages);
        CompoundTag tag = TestHost.saved(m);
        assertEquals(1, tag.m_128451_("DiamondsCollected"));
        // At least three iron ingots, one for each iron ore placed.
        assertTrue(tag.m_128451_("IronIngots") >= 3, "smelted in the furnace: " + tag);
        // The saved CraftingTablePos and FurnacePos are longs decoded with BlockPos.m_122022_, and
        // the blocks there must be f_50091_ and f_50094_.
        assertBlock(host, BlockPos.m_122022_(tag.m_128454_("CraftingTablePos")), Blocks.f_50091_);
        assertBlock(host, BlockPos.m_122022_(tag.m_128454_("FurnacePos")), Blocks.f_50094_);
        // The bottom and top logs, the middle iron ore and the diamond ore must all have been
        // mined to air.
        for (BlockPos mined : List.of(new BlockPos(4, 64, 0), new BlockPos(4, 66, 0), new BlockPos(3, 61, 4),
                new BlockPos(1, 60, 6))) {
            assertBlock(host, mined, Blocks.AIR);
        }
    }

    @Test
    void job13DiamondStageDigsThroughAnAccessBlock() throws Throwable {
        TestHost host = new TestHost(dir);
        host.run("tp 0.5 64 -14.5", "block 3 62 0 minecraft:diamond_ore");
        MurisyanEntity m = host.spawn(2.5, 64, 0.5);
        // One chat line naming the Murisyan is answered once and jumps the routine straight to
        // stage 7, with the diamond ore two blocks below its spawn.
        assertEquals(1, host.replies("murisyan алмаз").size());
        assertEquals(7, TestHost.stage(m));
        // At most 150 ticks are allowed to reach the ore.
        for (int t = 0; t < 150 && TestHost.saved(m).m_128451_("DiamondsCollected") == 0; t++) {
            host.run("tick");
        }
        assertEquals(1, TestHost.saved(m).m_128451_("DiamondsCollected"), "the dirt above it is mined first");
    }

    @Test
    void job13StuckInAHoleItPillarsUpWithBlocksAndCutsAStairWithout() throws Throwable {
        TestHost host = new TestHost(dir);
        // Two one-wide pits two blocks deep at x = 3 and x = 1, with the player standing between
        // them at x = 2.5.
        host.run("tp 2.5 64 0.5", "fill 3 62 0 3 63 0 minecraft:air", "fill 1 62 0 1 63 0 minecraft:air");
        MurisyanEntity withBlocks = host.spawn(3.5, 62, 0.5);
        MurisyanEntity bare = host.spawn(1.5, 62, 0.5);
        // Setting CobblestoneCollected to 3 in the saved tag and loading it back gives this one
        // blocks to place; the other has none.
        CompoundTag tag = TestHost.saved(withBlocks);
        tag.m_128405_("CobblestoneCollected", 3);
        withBlocks.load(tag);
        withBlocks.followPlayer(host.h.player);
        bare.followPlayer(host.h.player);
        host.run("tick 200");
        // The one with blocks climbs by placing f_50652_ in its own pit cell at (3, 62, 0).
        assertBlock(host, new BlockPos(3, 62, 0), Blocks.f_50652_);
        assertTrue(withBlocks.m_20186_() >= 63.0, "pillared up to " + withBlocks.m_20186_());
        // The one without blocks gets out by cutting (2, 63, 0), the block beside the pit at head
        // height, to air.
        assertTrue(host.h.level.m_8055_(new BlockPos(2, 63, 0)).m_60795_(), "a stair block is cut");
        assertTrue(bare.m_20186_() >= 63.0, "climbed out to " + bare.m_20186_());

        // Walled in by bedrock with nothing to place, it digs the floor for material.
        TestHost walled = new TestHost(dir);
        // A bedrock box with one empty column in the middle and a dirt block under it: the only
        // block it can dig is the floor.
        walled.run("fill -1 62 -1 1 63 1 minecraft:bedrock", "fill 0 62 0 0 63 0 minecraft:air",
                "block 0 61 0 minecraft:dirt", "tp 1.5 64 1.5");
        walled.spawn(0.5, 62, 0.5).followPlayer(walled.h.player);
        // "[crack] (0, 61, 0) stage 9" in the event output marks the dirt floor dug all the way
        // through.
        assertTrue(walled.run("tick 200").contains("[crack] (0, 61, 0) stage 9"), "the floor block is dug through");
    }

    /**
     * Fails with the position and the expected block when the block state there is not that block.
     */
    private static void assertBlock(TestHost host, BlockPos pos, Block block) {
        assertTrue(host.h.level.m_8055_(pos).m_60713_(block), pos + " should be " + block);
    }

    /** Ticks a neko Murisyan with a pickaxe (turbo or not) needs to mine and pick up two ores in a cave. */
    private int nekoMiningTicks(Path gameDir, boolean turbo) throws Throwable {
        // Shapes a cave with iron ore at (3, 61, 4) and coal ore at (1, 60, 6), converts the
        // Murisyan and gives it an iron pickaxe, and gives a second suspicious item only for the
        // turbo run.
        TestHost host = new TestHost(gameDir);
        host.run("fill 0 60 3 2 63 5 minecraft:air", "block 3 61 4 minecraft:iron_ore", "block 1 60 6 minecraft:coal_ore");
        MurisyanEntity m = host.spawn(6.5, 64, 0.5);
        String interact = "interact " + m.m_19879_();
        host.run(SUSPICIOUS, interact, "give minecraft:iron_pickaxe", interact);
        if (turbo) {
            host.run(SUSPICIOUS, interact);
        }
        int ticks = 0;
        // Ticks until both counters are non-zero, capped at 200; when the cap is reached one
        // counter is still 0, so the asserts below fail rather than returning 200.
        while (ticks < 200 && ((int) TestHost.get(m, "rawIronCollected") == 0 || (int) TestHost.get(m, "coalCollected") == 0)) {
            host.run("tick");
            ticks++;
        }
        assertEquals(1, (int) TestHost.get(m, "rawIronCollected"));
        assertEquals(1, (int) TestHost.get(m, "coalCollected"));
        // No item entity may remain in the 40 × 40 × 40 box around the cave, so both drops must
        // have been picked up.
        assertTrue(host.h.level.m_6443_(ItemEntity.class, new AABB(-20, 40, -20, 20, 80, 20), e -> true).isEmpty(),
                "drops picked up");
        return ticks;
    }

    @Test
    void job14NekoMiningFindsTheCaveAndMinesOresTurboFaster() throws Throwable {
        // Separate subdirectories give each run its own world, so the first run's mining cannot
        // affect the second.
        int normal = nekoMiningTicks(dir.resolve("normal"), false);
        int turbo = nekoMiningTicks(dir.resolve("turbo"), true);
        assertTrue(normal <= 80, "normal mining took " + normal);
        // The turbo run must take less than half the ticks of the normal run, for example under 30
        // when the normal run takes 60.
        assertTrue(turbo * 2 < normal, "turbo " + turbo + " against " + normal);
    }

    @Test
    void job15NekoFightsMonstersOnlyWithASword() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanEntity m = host.spawn(0.5, 64, 3.5);
        host.run(SUSPICIOUS, "interact " + m.m_19879_());
        // The host prints the spawned mob, and host.entity turns that output into the zombie.
        LivingEntity zombie = (LivingEntity) host.entity(host.run("mob 6.5 64 6.5"));
        host.run("tick 30");
        // After 30 ticks without a sword the zombie still has full health and the Murisyan has no
        // target from m_5448_.
        assertEquals(20.0F, zombie.m_21223_(), "no sword, no attack");
        assertNull(m.m_5448_());

        host.run("give minecraft:iron_sword", "interact " + m.m_19879_());
        List<String> lines = host.replies("tick 30");
        // With the sword, 30 ticks bring the zombie from 20 to 6, two hits of the 7.0 damage set
        // in job8.
        assertEquals(6.0F, zombie.m_21223_(), "two hits of 7");
        assertEquals(1, lines.size(), "one attack line in 40 ticks: " + lines);
        assertTrue(lines.get(0).startsWith("<Мирусиан> "));
    }

    @Test
    void job16NekoDancesAndHealsAHurtPlayerWatchingIt() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanEntity m = host.spawn(0.5, 64, 3.5);
        // It is looked at and ticked once while the player is unhurt, so no dance has started yet.
        host.run(SUSPICIOUS, "interact " + m.m_19879_(), "look " + m.m_19879_(), "tick 1");
        assertFalse(m.isDancing(), "the player is not hurt");
        host.run("hurt 4", "tick 1");
        assertTrue(m.isDancing());
        // Hurting the player by 4 starts the dance and one 80-tick regeneration at once.
        assertEquals(1, host.events("[effect] Steve: regeneration 80 ticks"));
        host.run("tick 40");
        // 40 more ticks add two more, one every 20 ticks, for a total of 3.
        assertEquals(3, host.events("[effect] Steve: regeneration 80 ticks"), "every 20 ticks");
        // Handing it a pickaxe switches it to mining, which ends the dance.
        host.run("give minecraft:iron_pickaxe", "interact " + m.m_19879_(), "tick 1");
        assertFalse(m.isDancing(), "not while mining");
    }

    @Test
    void job17DemandsAModItemHeldInSight() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanEntity m = host.spawn(0.5, 64, 4.5);
        // The spawn egg is held in sight for 3 ticks and causes no demand.
        host.run("look " + m.m_19879_(), "give murisyan_d3287725:murisyan_spawn_egg", "tick 3");
        assertEquals(MurisyanEntity.ANIMATION_NONE, m.getInteractionAnimation(), "not for the spawn egg");
        // Switching to the suspicious item starts the demand within a tick, with one kneel sound
        // event.
        host.run(SUSPICIOUS, "tick 1");
        assertEquals(MurisyanEntity.ANIMATION_DEMAND, m.getInteractionAnimation());
        assertEquals(1, host.events("[sound] murisyan_d3287725:kneel_sound"));
        String demand = TestHost.line("DEMAND_LINE");
        // The line appears once across the next 79 ticks and a second time on tick 80, when the
        // 80-tick cooldown ends.
        host.run("tick 79");
        assertEquals(1, Collections.frequency(host.chat(), demand));
        host.run("tick 1");
        assertEquals(2, Collections.frequency(host.chat(), demand), "again after the 80-tick cooldown");
    }

    @Test
    void job18DeathBroadcastsTheCheaterAndLeaveLines() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanEntity m = host.spawn(0.5, 64, 3.5);
        // A 100-point hit kills it and yields exactly two lines: the death line, then the leave
        // line marked YELLOW.
        assertEquals(List.of(TestHost.line("DEATH_LINE"), "[YELLOW] " + TestHost.line("LEAVE_LINE")),
                host.replies("hit " + m.m_19879_() + " 100"));
        assertFalse(m.m_6084_());
    }

    @Test
    void job19ReloadKeepsFormsEquipmentHealthAndFollowing() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanMod.setConfiguredMurisyanName("Keeper");
        MurisyanEntity m = host.spawn(0.5, 64, 3.5);
        String interact = "interact " + m.m_19879_();
        // The chain leaves it neko with a pickaxe, a sword and turbo, following the player after
        // the chat line, and 20 points hurt.
        host.run(SUSPICIOUS, interact, "give minecraft:iron_pickaxe", interact, "give minecraft:iron_sword", interact,
                SUSPICIOUS, interact, "Иди за мной", "hit " + m.m_19879_() + " 20");
        // The whole saved tag is compared as a string, so every field must come back unchanged;
        // the reload yields a new object that has to match it.
        String before = TestHost.saved(m).toString();
        MurisyanEntity loaded = (MurisyanEntity) host.entity(host.run("reload " + m.m_19879_()));
        assertNotSame(m, loaded);
        assertTrue(loaded.isNekoForm());
        assertEquals("Neko Keeper", loaded.m_7755_().getString());
        assertTrue(loaded.isFollowingPlayer(host.h.player));
        assertEquals(before, TestHost.saved(loaded).toString());
    }
}
