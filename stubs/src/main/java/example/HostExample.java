// The host example: a stand-in for the game, not part of the mod. It loads the mod as Forge does,
// builds a small world with one player, logs the client in, then reads the player's actions from
// standard input, one a line (see README.md for the verbs).
package example;

import com.galnolio.murisyan_d3287725.MurisyanMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class HostExample {
    private static EntityRenderersEvent.RegisterRenderers renderers;

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player = new ServerPlayer(level, "Steve");
    public final Minecraft client;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** FML's part, once a run: the mod built, its subscribers registered, its registry and setup events fired. */
    public static synchronized void loadMod() throws Exception {
        if (renderers != null) {
            return;
        }
        FMLJavaModLoadingContext.load(MurisyanMod.class);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new EntityAttributeCreationEvent());
        for (var tab : new net.minecraft.resources.ResourceLocation[] {CreativeModeTabs.f_256731_, CreativeModeTabs.f_256968_}) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            for (Item item : event.getEntries()) {
                System.out.println("[tab] " + tab + ": " + ForgeRegistries.ITEMS.getKey(item));
            }
        }
        for (VillagerProfession profession : new VillagerProfession[] {VillagerProfession.f_35586_,
                VillagerProfession.f_35598_, VillagerProfession.f_35599_}) {
            VillagerTradesEvent event = new VillagerTradesEvent(profession);
            MinecraftForge.EVENT_BUS.post(event);
            for (VillagerTrades.ItemListing listing : event.getTrades().get(1)) {
                // Offers here are built with no trader and a fixed-seed random, while the game
                // passes the trading villager and its own random.
                System.out.println("[trade] " + profession + " level 1: " + listing.getOffer(null, new RandomSource(0)));
            }
        }
        renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
    }

    /** A new world: dirt at y 63 over stone down to bedrock at 40, the player on it at 0.5 64 0.5, the client logged in. */
    public HostExample(File gameDirectory) throws Exception {
        loadMod();
        // Only x and z from -16 to 16 are filled; the game generates its terrain rather than
        // placing a fixed patch.
        fill(-16, 40, -16, 16, 40, 16, Blocks.f_50752_.m_49966_());
        fill(-16, 41, -16, 16, 62, 16, Blocks.f_50069_.m_49966_());
        fill(-16, 63, -16, 16, 63, 16, Blocks.f_50493_.m_49966_());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        server.m_6846_().add(player);
        client = new Minecraft(gameDirectory);
        client.connect(player, new LocalPlayer(level, "Steve"));
    }

    public static void main(String[] args) throws Exception {
        HostExample host = new HostExample(new File(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line);
                try {
                    host.run(line.trim());
                } catch (RuntimeException e) {
                    System.out.println("[error] " + e);
                }
            }
        }
    }

    /** One player action. */
    public void run(String line) {
        String[] a = line.split(" ");
        // Command results and syntax errors go to standard output, whereas the game reports
        // failures to the command source as chat.
        if (line.startsWith("/")) {
            try {
                System.out.println("[command] result " + dispatcher.execute(line.substring(1), new CommandSourceStack(player)));
            } catch (CommandSyntaxException e) {
                System.out.println("[command] error: " + e.getMessage());
            }
            return;
        }
        switch (a[0]) {
            case "spawn" -> System.out.println("[spawned] " + ((ForgeSpawnEggItem) MurisyanMod.MURISYAN_SPAWN_EGG.get())
                    .spawn(level, d(a[1]), d(a[2]), d(a[3])));
            case "mob" -> {
                Entity mob = EntityType.ZOMBIE.create(level);
                mob.m_7678_(d(a[1]), d(a[2]), d(a[3]), 0, 0);
                level.addFreshEntity(mob);
                System.out.println("[spawned] " + mob);
            }
            case "tp" -> player.m_7678_(d(a[1]), d(a[2]), d(a[3]), player.m_146908_(), player.m_146909_());
            case "look" -> {
                Entity target = entity(a[1]);
                player.lookAt(target.m_20185_(), target.m_146892_().f_82480_, target.m_20189_());
            }
            case "give" -> {
                Item item = Items.byId(a[1]);
                ItemStack stack = item == null ? ItemStack.f_41583_ : new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
                player.m_8061_(EquipmentSlot.MAINHAND, stack);
                System.out.println("[hand] " + stack);
            }
            case "interact" -> System.out.println("[interact] " + entity(a[1]).interact(player, InteractionHand.MAIN_HAND));
            case "use" -> System.out.println("[use] " + player.m_21205_().m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND));
            case "hurt" -> player.m_6469_(player.m_269291_().generic(), Float.parseFloat(a[1]));
            case "hit" -> entity(a[1]).m_6469_(player.m_269291_().m_269075_(player), Float.parseFloat(a[2]));
            case "block" -> level.m_7731_(new BlockPos(i(a[1]), i(a[2]), i(a[3])), block(a[4]), 3);
            case "fill" -> fill(i(a[1]), i(a[2]), i(a[3]), i(a[4]), i(a[5]), i(a[6]), block(a[7]));
            // Time advances only here, one server.tick() per count with 1 by default; the game's
            // server ticks 20 times a second without being asked.
            case "tick" -> {
                for (int n = a.length > 1 ? i(a[1]) : 1; n > 0; n--) {
                    server.tick();
                }
            }
            case "info" -> info(entity(a[1]));
            case "reload" -> {
                Entity old = entity(a[1]);
                CompoundTag tag = old.save(new CompoundTag());
                old.m_146870_();
                Entity loaded = EntityType.byId(tag.getString("id")).create(level);
                loaded.load(tag);
                level.addFreshEntity(loaded);
                System.out.println("[reloaded] " + loaded);
                info(loaded);
            }
            case "options" -> client.m_91152_(new OptionsScreen(null));
            case "screen" -> {
                if (client.screen == null) {
                    System.out.println("[screen] none");
                } else {
                    System.out.println("[screen] " + client.screen.getTitle().getString());
                    client.screen.m_88315_(new GuiGraphics(), 0, 0, 0);
                }
            }
            case "click" -> {
                String label = line.substring(6);
                for (AbstractWidget widget : client.screen.children()) {
                    if (widget.getMessage().getString().equals(label)) {
                        client.screen.mouseClicked(widget.m_252754_() + 1, widget.m_252907_() + 1, 0);
                        System.out.println("[screen] now " + (client.screen == null ? "none" : client.screen.getTitle().getString()));
                        return;
                    }
                }
                System.out.println("[screen] no widget " + label);
            }
            case "type" -> line.substring(5).chars().forEach(c -> client.screen.charTyped((char) c));
            case "key" -> {
                client.screen.m_7933_(i(a[1]), 0, 0);
                System.out.println("[screen] now " + (client.screen == null ? "none" : client.screen.getTitle().getString()));
            }
            // Only an entity, one float and a PoseStack are passed, while the game's
            // EntityRenderer.render also takes a second float, a buffer source and packed light.
            case "render" -> renderers.getRenderer(entity(a[1]).getType()).render(entity(a[1]), 0.0F, new PoseStack());
            default -> {
                // The event's result is not consulted: the original line is broadcast even if a
                // handler cancels the event or replaces its message, both of which Forge would
                // honour.
                MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, line));
                server.m_6846_().m_240416_(net.minecraft.network.chat.Component.m_237113_("<Steve> " + line), false);
            }
        }
    }

    private void info(Entity entity) {
        String health = entity instanceof LivingEntity living
                ? " health " + living.m_21223_() + "/" + living.m_21233_() + " main hand " + living.m_21205_() + " off hand " + living.m_21206_()
                : "";
        System.out.println("[info] " + entity + health);
        System.out.println("[info] saved " + entity.save(new CompoundTag()));
    }

    private Entity entity(String id) {
        Entity entity = level.m_6815_(Integer.parseInt(id));
        if (entity == null) {
            throw new IllegalArgumentException("no entity " + id);
        }
        return entity;
    }

    private void fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2))) {
            level.m_7731_(pos, state, 3);
        }
    }

    private static BlockState block(String id) {
        return Blocks.byId(id).m_49966_();
    }

    private static double d(String value) {
        return Double.parseDouble(value);
    }

    private static int i(String value) {
        return Integer.parseInt(value);
    }
}
