/*
 * Runs the mod's server side through the text-driven host and checks what it shows: registrations
 * and trades, the spawn egg's named entity, chat that makes Murisyans follow, stop, remember, obey
 * and shout, and the action command's animations. Each test builds a new TestHost over its own
 * temporary directory, but HostExample.loadMod works only once per JVM, so registries and event
 * subscribers are shared by all tests. Time moves only through "tick N" lines, and results come
 * from printed output, broadcast chat, saved tags and the level's event log.
 */
package com.galnolio.murisyan_d3287725;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galnolio.murisyan_d3287725.MurisyanMod.MurisyanEntity;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1-7: loading, spawning, chat and the action command. */
class ServerJobsTest {
    /**
     * A new directory for each test, which the host gives to the client as its game directory.
     */
    @TempDir
    Path dir;

    private static ResourceLocation id(String path) {
        return new ResourceLocation(MurisyanMod.MOD_ID, path);
    }

    @Test
    void job1LoadRegistersChannelContentTabsAndTrades() throws Throwable {
        new TestHost(dir);
        // The channel's private byId map. get(i) with the boxed index expects Integer keys 0, 1
        // and 2 in the listed order, and each entry's type() must give the packet class.
        Map<?, ?> packets = (Map<?, ?>) TestHost.get(MurisyanMod.CHANNEL, "byId");
        List<Class<?>> order = List.of(MurisyanMod.OpenMurisyanMenuPacket.class, MurisyanMod.MurisyanActionPacket.class,
                MurisyanMod.UpdateMurisyanNamePacket.class);
        assertEquals(3, packets.size());
        for (int i = 0; i < 3; i++) {
            assertSame(order.get(i), TestHost.call(packets.get(i), "type"));
        }
        assertSame(MurisyanMod.MURISYAN.get(), ForgeRegistries.ENTITY_TYPES.getValue(id("murisyan")));
        assertNotNull(MurisyanMod.MURISYAN.get().attributes);
        assertInstanceOf(ForgeSpawnEggItem.class, ForgeRegistries.ITEMS.getValue(id("murisyan_spawn_egg")));
        assertInstanceOf(MurisyanMod.SuspiciousItem.class, ForgeRegistries.ITEMS.getValue(id("suspicious_item")));
        assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(id("kneel_sound")));
        assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(id("neko_talk")));

        // Each post uses a new event, so its entries hold only the mod's additions: exactly the
        // spawn egg for the first tab and exactly the suspicious item for the second.
        for (var tab : List.of(CreativeModeTabs.f_256731_, CreativeModeTabs.f_256968_)) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            FMLJavaModLoadingContext.get().getModEventBus().post(event);
            assertEquals(List.of(tab == CreativeModeTabs.f_256731_ ? MurisyanMod.MURISYAN_SPAWN_EGG.get()
                    : MurisyanMod.SUSPICIOUS_ITEM.get()), event.getEntries());
        }
        // The made-up "other" profession gets no level-1 trade while each vanilla one gets exactly
        // one, so the handler must filter by profession.
        for (VillagerProfession profession : List.of(VillagerProfession.f_35586_, VillagerProfession.f_35598_,
                VillagerProfession.f_35599_, new VillagerProfession("other"))) {
            VillagerTradesEvent event = new VillagerTradesEvent(profession);
            MinecraftForge.EVENT_BUS.post(event);
            List<VillagerTrades.ItemListing> level1 = event.getTrades().get(1);
            if (profession.name().equals("other")) {
                assertTrue(level1.isEmpty());
                continue;
            }
            assertEquals(1, level1.size());
            MerchantOffer offer = level1.get(0).getOffer(null, null);
            assertTrue(offer.cost().m_150930_(Items.f_42329_) && offer.cost().m_41613_() == 1);
            assertTrue(offer.result().m_150930_(MurisyanMod.SUSPICIOUS_ITEM.get()));
            assertTrue(offer.result().m_41784_().m_128471_("SuspiciousItem"));
            // List equality also compares boxed types: 16 and 1 are Integer and 0.05F is Float, so
            // the three getters must box to those types.
            assertEquals(List.of(16, 1, 0.05F), List.of(offer.maxUses(), offer.xp(), offer.priceMultiplier()));
        }
    }

    @Test
    void job2SpawnEggMakesANamedMurisyanWithItsAttributes() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanMod.setConfiguredMurisyanName("Spawnie");
        MurisyanEntity m = host.spawn(0.5, 64, 20.5);
        assertEquals("Spawnie", m.m_7755_().getString());
        assertTrue(TestHost.saved(m).m_128471_("CustomNameVisible"));
        // These are exact defaults; job5 sees the same f_22281_ value drop from 3.0 to 0.1 in the
        // weak form.
        assertEquals(20.0F, m.m_21223_());
        assertEquals(20.0F, m.m_21233_());
        assertEquals(0.28, m.getAttributeValue(Attributes.f_22279_));
        assertEquals(3.0, m.getAttributeValue(Attributes.f_22281_));
        assertEquals(32.0, m.getAttributeValue(Attributes.f_22277_));
    }

    @Test
    void job3FollowAndStopByChat() throws Throwable {
        TestHost host = new TestHost(dir);
        // From the player at 0.5 64 0.5, near is about 17.0 blocks away and other about 21.2, yet
        // only near answers and follows.
        MurisyanEntity near = host.spawn(12.5, 64, 12.5);
        MurisyanEntity other = host.spawn(-14.5, 64, -14.5);
        List<String> answer = host.replies("Иди за мной");
        assertEquals(1, answer.size());
        assertTrue(answer.get(0).startsWith("<Мирусиан> Иду за тобой, Steve."), answer.get(0));
        assertTrue(near.isFollowingPlayer(host.h.player));
        assertFalse(other.isFollowingPlayer(host.h.player));

        // After 80 ticks near must be within 2.5 blocks; m_20280_ is compared with 2.5 * 2.5,
        // which makes it a squared distance.
        host.run("tick 80");
        assertTrue(near.m_20280_(host.h.player) <= 2.5 * 2.5, "walked to the player");
        assertFalse(host.run("tick 300").contains("[crack]"), "waiting by the player it breaks nothing");

        MurisyanEntity mid = host.spawn(40.5, 64, 0.5);
        MurisyanEntity far = host.spawn(100.5, 64, 0.5);
        mid.followPlayer(host.h.player);
        far.followPlayer(host.h.player);
        // Both replies come from near and mid, the followers within 64 blocks; other never
        // followed, so it stays silent.
        assertEquals(List.of("<Мирусиан> Остановился.", "<Мирусиан> Остановился."), host.replies("Хватит"));
        assertFalse(near.isFollowingPlayer(host.h.player));
        assertFalse(mid.isFollowingPlayer(host.h.player), "within 64");
        assertTrue(far.isFollowingPlayer(host.h.player), "beyond 64 it keeps following");
    }

    @Test
    void job4ConversationLearnsRecallsObeysAndCoolsDown() throws Throwable {
        TestHost host = new TestHost(dir);
        MurisyanEntity m = host.spawn(0.5, 64, 12.5);
        // Faces m, 12 blocks ahead on z, by its entity id before chatting.
        host.run("look " + m.m_19879_());
        // The trailing "!" is not kept: both this reply and the later recall show just "pizza".
        assertEquals(List.of("<Мирусиан> Запомнил, Steve: pizza."), host.replies("запомни pizza!"));
        // Said right after the first reply, inside the cooldown; the 60-tick waits let each later
        // line through.
        assertEquals(List.of(), host.replies("привет"), "no answer during the cooldown");
        host.run("tick 60");
        assertEquals(List.of("<Мирусиан> Помню: pizza."), host.replies("что помнишь"));
        host.run("tick 60");
        List<String> order = host.replies("иди копай");
        assertEquals(1, order.size());
        assertTrue(order.get(0).startsWith("<Мирусиан> Понял задачу: "), order.get(0));
        assertEquals(3, TestHost.stage(m));
    }

    @Test
    void job5CloseVisiblePlayerMakesItWeakAndLoud() throws Throwable {
        TestHost host = new TestHost(dir);
        // It stands 3 blocks from the player along z, and one tick is enough for the weak form.
        MurisyanEntity m = host.spawn(0.5, 64, 3.5);
        host.run("tick 1");
        assertTrue(m.isWeakPlayerForm());
        assertEquals(1.0F, m.m_21233_());
        assertEquals(1.0F, m.m_21223_());
        assertEquals(0.1, m.getAttributeValue(Attributes.f_22281_));
        assertSame(host.h.player, m.m_5448_());

        // The name is shouted in upper case. The body must start with one of ConversationMemory's
        // STUPID_TEEN_OPENERS and end with "!!" plus one of its STUPID_TEEN_ENDINGS, both read as
        // static arrays by reflection.
        List<String> reply = host.replies("привет");
        assertEquals(1, reply.size());
        String text = reply.get(0);
        assertTrue(text.startsWith("<Мирусиан> ") && text.contains("ПРИВЕТ, STEVE"), text);
        String body = text.substring("<Мирусиан> ".length());
        assertTrue(List.of((String[]) TestHost.get(TestHost.memoryClass(), "STUPID_TEEN_OPENERS")).stream()
                .anyMatch(body::startsWith), text);
        assertTrue(List.of((String[]) TestHost.get(TestHost.memoryClass(), "STUPID_TEEN_ENDINGS")).stream()
                .anyMatch(ending -> body.endsWith("!!" + ending)), text);
    }

    @Test
    void job6ActionCommandStartsTheAnimationWithinEightBlocks() throws Throwable {
        TestHost host = new TestHost(dir);
        // A z of 8.4 against the player's 0.5 gives 7.9 blocks, just inside the 8-block limit;
        // "result 1" is the dispatcher's return value as the host prints it.
        MurisyanEntity m = host.spawn(0.5, 64, 8.4);
        assertEquals("result 1", host.command("/murisyan_action " + m.m_19879_() + " kiss"), "7.9 blocks away");
        assertEquals(MurisyanEntity.ANIMATION_KISS, m.getInteractionAnimation());
    }

    @Test
    void job7InteractionAnimationsHaveTheirEffects() throws Throwable {
        TestHost host = new TestHost(dir);
        // Distances from the player: hurt 4, killed about 6.7, exploding about 5.8, hugging 3,
        // hugFar 6, refusing 4 and demanding 7, all inside the action command's 8 blocks.
        MurisyanEntity hurt = host.spawn(-3.5, 64, 0.5);
        MurisyanEntity killed = host.spawn(-5.5, 64, 3.5);
        MurisyanEntity exploding = host.spawn(5.5, 64, 3.5);
        MurisyanEntity hugging = host.spawn(3.5, 64, 0.5);
        MurisyanEntity hugFar = host.spawn(0.5, 64, 6.5);
        MurisyanEntity refusing = host.spawn(0.5, 64, -3.5);
        MurisyanEntity demanding = host.spawn(0.5, 64, -6.5);
        String[][] starts = {{"hit", "shoot"}, {"kill"}, {"explode"}, {"hug"}, {"hug"}, {"refuse"}, {"demand"}};
        MurisyanEntity[] who = {hurt, killed, exploding, hugging, hugFar, refusing, demanding};
        for (int i = 0; i < who.length; i++) {
            for (String action : starts[i]) {
                assertEquals("result 1", host.command("/murisyan_action " + who[i].m_19879_() + " " + action));
            }
        }
        // From 20 health: 20 - 1 - 4 = 15.
        assertEquals(15.0F, hurt.m_21223_(), "hit 1 and shoot 4");
        assertEquals(1, host.events("[particles] 10 shot"));
        assertEquals(2, host.events("[particles] 6 heart"));
        assertEquals(1, host.events("[particles] 8 refusal"));
        assertEquals(1, host.events("[particles] 4 demand"));
        assertEquals(1, host.events("[sound] murisyan_d3287725:kneel_sound"));

        // One tick later only hugging, 3 blocks away, is moving after the player; hugFar at 6 and
        // refusing at 4 are not.
        host.run("tick 1");
        assertTrue(hugging.m_21573_().m_26572_(), "hug follows the player within 1.5-4");
        assertFalse(hugFar.m_21573_().m_26572_(), "not beyond 4");
        assertFalse(refusing.m_21573_().m_26572_(), "other animations stay put");

        // Ticks since the commands: 1 + 46 = 47 with killed still alive, then 48 once it has died.
        host.run("tick 46");
        assertTrue(killed.m_6084_());
        host.run("tick 1");
        assertFalse(killed.m_6084_(), "kill lands 47 ticks in");
        // 58 ticks in all leave no explosion logged, and the 59th logs one of radius 2.5.
        host.run("tick 10");
        assertEquals(0, host.events("[explosion]"));
        host.run("tick 1");
        assertEquals(1, host.events("[explosion] radius 2.5"), "explode goes off 58 ticks in");
    }
}
