/*
 * Adds a monster-category mob with its spawn egg, a special item that three villager professions
 * sell, two sounds, chat and command hooks, and a network channel with three messages. On the
 * server, each mob tick does one of three things. By default it runs a staged survival routine: it
 * gathers wood and stone, places two blocks, smelts iron in a real furnace block entity and then
 * digs for diamonds, keeping its loot as integer counters. A player close by switches it to a
 * frail form that hunts players until the special item turns it into a neko form that can mine,
 * fight monsters or dance. Chat reaches the nearest suitable mob through handleServerChat, is
 * answered by a per-player ConversationMemory and is broadcast to every player. A right-click
 * sends the client a menu message; the client's action message, or the murisyan_action command,
 * leads to startInteractionAnimation, which drives a synced animation countdown.
 */
package com.galnolio.murisyan_d3287725;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Built once by the mod loader because of the annotation; everything the mod adds is wired up in
 * the constructor, and the nested types hold the entity, the item and the three network messages.
 */
@Mod(MurisyanMod.MOD_ID)
public class MurisyanMod {

    /**
     * Server-to-client message carrying only the network id of the right-clicked mob; m_6071_
     * sends it, and the client opens its interaction screen for that id. encode and decode must
     * write and read the same fields in the same order.
     */
    public record OpenMurisyanMenuPacket(int entityId) {
        private static void encode(OpenMurisyanMenuPacket packet, FriendlyByteBuf buffer) {
            buffer.writeInt(packet.entityId);
        }

        private static OpenMurisyanMenuPacket decode(FriendlyByteBuf buffer) {
            return new OpenMurisyanMenuPacket(buffer.readInt());
        }

        private static void handle(OpenMurisyanMenuPacket packet, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            // The work is queued onto the main game thread, and DistExecutor runs the client call
            // only on a physical client, so the client event class is never touched on a dedicated
            // server. The nested supplier shape is what unsafeRunWhenOn expects.
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> MurisyanClientEvents.openInteractionScreen(packet.entityId)));
            // Marked handled at once; the queued work still runs later on the main thread.
            context.setPacketHandled(true);
        }
    }

    /**
     * Namespace for every registry entry, the channel name and the sound ids. isNonSpawnEggModItem
     * also compares item registry namespaces against it, so changing it changes which items count
     * as this mod's.
     */
    public static final String MOD_ID = "murisyan_d3287725";

    /**
     * Both acceptance predicates below demand an exact match with this string, so a client and a
     * server carrying different values reject the channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * One channel carries all three messages. Their ids depend on the registration order in
     * registerNetwork, which is the same on both sides because the same code runs there.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation(MOD_ID, "main"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(PROTOCOL_VERSION::equals)
            .serverAcceptedVersions(PROTOCOL_VERSION::equals)
            .simpleChannel();
    /**
     * Message discriminator handed out by registerNetwork: 0 for the menu message, 1 for the
     * action message and 2 for the name message.
     */
    private static int nextPacketId;
    /**
     * Set on the first call of registerNetwork, so a second construction of the mod class does not
     * register the same message classes again.
     */
    private static boolean networkRegistered;

    /**
     * Current display name for every mob. It is static, so one rename reaches the whole JVM. It
     * changes only through setConfiguredMurisyanName, which always stores a sanitized value; the
     * entity constructor and the form changes read it when naming a mob.
     */
    private static String configuredMurisyanName = "Mirusian";

    /**
     * The deferred registers only collect suppliers here; the entries come into being once the
     * constructor has attached the registers to the mod event bus.
     */
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MOD_ID);

    /**
     * Entity type created from the MurisyanEntity constructor in the MONSTER category. Registry
     * objects like this resolve only after registration, so get() must not be called while classes
     * are still loading.
     */
    public static final RegistryObject<EntityType<MurisyanEntity>> MURISYAN = ENTITIES.register("murisyan", () ->
            EntityType.Builder.<MurisyanEntity>m_20704_(MurisyanEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(8)
                    .m_20712_(new ResourceLocation(MOD_ID, "murisyan").toString()));
    /**
     * Spawn egg bound to the entity type registry object; the two int arguments are its two
     * colours. isNonSpawnEggModItem excludes this item by name.
     */
    public static final RegistryObject<Item> MURISYAN_SPAWN_EGG =
            ITEMS.register("murisyan_spawn_egg",
                    () -> new ForgeSpawnEggItem(MURISYAN, 1118481, 3092271, new Item.Properties()));
    /**
     * Built as SuspiciousItem. Handing it to a mob not in neko form converts that mob to neko
     * form; a neko mob treats it like any other item of this mod and turns on turbo mining.
     */
    public static final RegistryObject<Item> SUSPICIOUS_ITEM = ITEMS.register("suspicious_item", () ->
            new SuspiciousItem(new Item.Properties().m_41487_(1)));

    /**
     * Played by startInteractionAnimation when the demand animation starts.
     */
    public static final RegistryObject<SoundEvent> KNEEL_SOUND = SOUNDS.register("kneel_sound",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "kneel_sound")));
    /**
     * Played by broadcast after each chat line while the mob is in neko form, unless a demand
     * animation is running.
     */
    public static final RegistryObject<SoundEvent> NEKO_TALK_SOUND =
            SOUNDS.register("neko_talk", () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "neko_talk")));

    /**
     * The order matters. The channel is registered first, then the deferred registers are attached
     * to the mod bus so their entries get created, and only then are listeners added. Attribute
     * and creative-tab events come from the mod bus; trades, chat and commands come from the game
     * bus.
     */
    public MurisyanMod() {
        registerNetwork();
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ENTITIES.register(bus);
        ITEMS.register(bus);
        SOUNDS.register(bus);
        bus.addListener(this::registerAttributes);
        bus.addListener(this::addCreative);
        MinecraftForge.EVENT_BUS.addListener(this::addVillagerTrades);
        MinecraftForge.EVENT_BUS.addListener(this::handleServerChat);
        MinecraftForge.EVENT_BUS.addListener(this::registerCommands);
    }

    private static void registerNetwork() {
        // Packets must only be registered once per channel
        if (networkRegistered) {
            return;
        }
        networkRegistered = true;
        // Discriminators come from the post-increment, so the three messages take ids 0, 1 and 2
        // in the order written; reordering these calls changes the ids both sides use.
        CHANNEL.registerMessage(nextPacketId++, OpenMurisyanMenuPacket.class,
                OpenMurisyanMenuPacket::encode,
                OpenMurisyanMenuPacket::decode,
                OpenMurisyanMenuPacket::handle);
        CHANNEL.registerMessage(nextPacketId++, MurisyanActionPacket.class,
                MurisyanActionPacket::encode,
                MurisyanActionPacket::decode,
                MurisyanActionPacket::handle);
        CHANNEL.registerMessage(nextPacketId++, UpdateMurisyanNamePacket.class,
                UpdateMurisyanNamePacket::encode,
                UpdateMurisyanNamePacket::decode,
                UpdateMurisyanNamePacket::handle);
    }

    public static String configuredMurisyanName() {
        return configuredMurisyanName;
    }

    /**
     * Every write goes through sanitizeMurisyanName, so the stored name is never null or blank and
     * never longer than 32 characters.
     */
    public static void setConfiguredMurisyanName(String name) {
        configuredMurisyanName = sanitizeMurisyanName(name);
    }

    /**
     * Trims the input. Null or blank input falls back to the default name, and longer text is cut
     * to its first 32 characters. For example "  Bob  " becomes "Bob", and a 40-character name
     * keeps characters 0 to 31.
     */
    private static String sanitizeMurisyanName(String name) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty()) {
            return "Mirusian";
        }
        return trimmed.length() > 32 ? trimmed.substring(0, 32) : trimmed;
    }

    /**
     * Gives the entity type the attribute set built by createAttributes; living entity types need
     * an entry from this event.
     */
    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(MURISYAN.get(), MurisyanEntity.createAttributes().m_22265_());
    }

    /**
     * Puts the spawn egg in one creative tab and the suspicious item in another, comparing tab
     * keys by identity.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(MURISYAN_SPAWN_EGG);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.accept(SUSPICIOUS_ITEM);
        }
    }

    /**
     * For three villager professions, adds a level-1 offer: one of a single item buys one tagged
     * suspicious item, usable 16 times, with 1 experience and a price multiplier of 0.05. The
     * lambda runs for each offer, so every offer gets its own freshly tagged stack.
     */
    private void addVillagerTrades(VillagerTradesEvent event) {
        if (event.getType() == VillagerProfession.f_35599_ || event.getType() == VillagerProfession.f_35598_
                || event.getType() == VillagerProfession.f_35586_) {
            event.getTrades().get(1).add((trader, random) -> new MerchantOffer(
                    new ItemStack(Items.f_42329_, 1),
                    createSuspiciousItemStack(),
                    16, 1, 0.05F));
        }
    }

    /**
     * Two exact phrases, compared case-insensitively after trimming, act before the general route.
     * The first makes the nearest living mob within 48 blocks follow the speaker; the second
     * releases every mob within a 64-block box that follows the speaker. Both still call
     * answerChat and then return, so the general route does not answer a second time. Any other
     * text goes to the single mob chosen by findTalkingMurisyan. The event is not cancelled, so
     * the player's message is still shown.
     */
    private void handleServerChat(ServerChatEvent event) {
        String message = event.getRawText().trim();
        ServerPlayer player = event.getPlayer();
        if ("Иди за мной".equalsIgnoreCase(message)) {
            MurisyanEntity murisyan = findNearestMurisyan(player, 48.0D);
            if (murisyan != null) {
                murisyan.followPlayer(player);
                murisyan.answerChat(player, message);
            }
            return;
        }
        if ("Хватит".equalsIgnoreCase(message)) {
            // The search area is a cube grown by 64 on each side, not a sphere, and the filter
            // keeps only living mobs whose followingPlayer is this speaker.
            for (MurisyanEntity murisyan : player.m_284548_().m_6443_(MurisyanEntity.class,
                    player.m_20191_().m_82400_(64.0D),
                    murisyan -> murisyan.m_6084_() && murisyan.isFollowingPlayer(player))) {
                murisyan.stopFollowing();
                murisyan.answerChat(player, message);
            }
            return;
        }

        MurisyanEntity murisyan = findTalkingMurisyan(player, message);
        if (murisyan != null) {
            murisyan.answerChat(player, message);
        }
    }

    /**
     * Returns the living mob with the smallest squared distance to the player, or null when none
     * qualifies. bestDistance starts at range squared, which trims the cube-shaped query to a
     * sphere: with range 48 the bound is 2304, so a mob in a box corner about 83 blocks away is
     * skipped.
     */
    private static MurisyanEntity findNearestMurisyan(ServerPlayer player, double range) {
        MurisyanEntity nearest = null;
        double bestDistance = range * range;
        for (MurisyanEntity murisyan : player.m_284548_().m_6443_(MurisyanEntity.class,
                player.m_20191_().m_82400_(range), LivingEntity::m_6084_)) {
            double distance = player.m_20280_(murisyan);
            if (distance < bestDistance) {
                nearest = murisyan;
                bestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * Picks the one mob that answers ordinary chat. A name keyword widens the search from 14 to 48
     * blocks and drops the closeness and gaze requirement. Otherwise a candidate must be within 6
     * blocks or be looked at by the player. Among the mobs that qualify, the closest wins.
     */
    private static MurisyanEntity findTalkingMurisyan(ServerPlayer player, String message) {
        String lower = message.toLowerCase(Locale.ROOT);
        boolean namedMessage = lower.contains("murisyan")
                || lower.contains("mirusian")
                || lower.contains("мирусиан")
                || lower.contains("мурисян")
                || lower.contains("мурис")
                || lower.contains("мури");
        // Addressing by name reaches further than plain nearby talk
        double range = namedMessage ? 48.0D : 14.0D;
        MurisyanEntity nearest = null;
        double bestDistance = range * range;
        for (MurisyanEntity murisyan : player.m_284548_().m_6443_(MurisyanEntity.class,
                player.m_20191_().m_82400_(range),
                murisyan -> murisyan.m_6084_() && player.m_142582_(murisyan))) {
            double distance = player.m_20280_(murisyan);
            // Example for a message without a name: a mob 5 blocks away (25) qualifies at once,
            // while one 10 blocks away (100) qualifies only if isLookingAt reports that the player
            // aims at it within 14 blocks.
            boolean canTalk = namedMessage || distance <= 36.0D || isLookingAt(player, murisyan, range);
            if (canTalk && distance < bestDistance) {
                nearest = murisyan;
                bestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * Registers murisyan_action <entity_id> <action>, the command form of the action message. The
     * source must be a player, and the entity must be a living mob in that player's level within a
     * squared distance of 64 (8 blocks); the action word then goes to startInteractionAnimation.
     * Returns 1 when an animation started and 0 otherwise; an unknown word still starts the refuse
     * animation.
     */
    private void registerCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("murisyan_action")
                        .then(Commands.m_82129_("entity_id", IntegerArgumentType.integer())
                                .then(Commands.m_82129_("action", StringArgumentType.word())
                                        .executes(context -> {
                                            ServerPlayer player = context.getSource().m_81375_();
                                            int id = IntegerArgumentType.getInteger(context, "entity_id");
                                            String action = StringArgumentType.getString(context, "action");
                                            Entity entity = player.m_284548_().m_6815_(id);
                                            if (entity instanceof MurisyanEntity murisyan && murisyan.m_6084_()
                                                    && player.m_20280_(murisyan) <= 64.0D) {
                                                murisyan.startInteractionAnimation(player, action);
                                                return 1;
                                            }
                                            return 0;
                                        })
                                )
                        )
        );
    }

    /**
     * The mob itself. Server-side behaviour runs from m_8119_ and splits into three states:
     * survival (stages 0 to 7, kept in SURVIVAL_STAGE), weak player form (set when a player comes
     * close) and neko form (set by the suspicious item). Gathered loot lives in plain int counters
     * instead of an inventory. workTarget is the single block target that the survival,
     * neko-mining, tunnelling and escape code all read and replace.
     */
    public static class MurisyanEntity extends Monster {
        /**
         * Synced entries in declaration order. Each gets its default in m_8097_, and code outside
         * this class reads them through the public getters. Adding or reordering entries changes
         * the ids both sides must agree on.
         */
        private static final EntityDataAccessor<Boolean> NEKO_FORM =
                SynchedEntityData.m_135353_(MurisyanEntity.class, EntityDataSerializers.f_135035_);
        private static final EntityDataAccessor<Boolean> DANCING =
                SynchedEntityData.m_135353_(MurisyanEntity.class, EntityDataSerializers.f_135035_);
        private static final EntityDataAccessor<Boolean> WEAK_PLAYER_FORM =
                SynchedEntityData.m_135353_(MurisyanEntity.class, EntityDataSerializers.f_135035_);
        private static final EntityDataAccessor<Integer> SURVIVAL_STAGE =
                SynchedEntityData.m_135353_(MurisyanEntity.class, EntityDataSerializers.f_135028_);
        private static final EntityDataAccessor<Integer> INTERACTION_ANIMATION =
                SynchedEntityData.m_135353_(MurisyanEntity.class, EntityDataSerializers.f_135028_);
        private static final EntityDataAccessor<Integer> INTERACTION_TICKS =
                SynchedEntityData.m_135353_(MurisyanEntity.class, EntityDataSerializers.f_135028_);

        /**
         * Animation codes stored in INTERACTION_ANIMATION. startInteractionAnimation maps action
         * words onto them, and any unrecognised word becomes ANIMATION_REFUSE.
         */
        public static final int ANIMATION_NONE = 0;
        public static final int ANIMATION_HUG = 1;
        public static final int ANIMATION_KISS = 2;
        public static final int ANIMATION_HIT = 3;
        public static final int ANIMATION_SHOOT = 4;
        public static final int ANIMATION_KILL = 5;
        public static final int ANIMATION_EXPLODE = 6;
        public static final int ANIMATION_REFUSE = 7;
        public static final int ANIMATION_DEMAND = 8;

        private static final String ATTACK_LINE = "<Мирусиан> ПОЕХАЛИ ЗАЛЕТАЕМ В ТУСУ ОУ ЕЕ ПОШЛИ ПОЕХАЛИ";
        private static final String DEATH_LINE = "<Мирусиан> Э ЧИТЕР ИДИ ЛЕСОМ Я НЕ ХОЧУ С ТОБОЙ ИГРАТЬ";
        private static final String THANKS_LINE = "<Мирусиан> О СПАСИБО Я ТВОЙ РАБ";
        private static final String DEMAND_LINE = "<Мирусиан> ОТДАЙ МНЕ СЕЙЧАС ЖЕ.";
        private static final String LEAVE_LINE = "Мирусиан покинул игру";

        /**
         * Ticks until the next chat line is allowed. It counts down every tick and gates both
         * answerChat and the melee taunt.
         */
        private int chatCooldown;
        /**
         * Ticks until grantRegenerationToWatchingPlayers may apply its effect again.
         */
        private int healCooldown;
        /**
         * Calls of runSurvivalRoutine left before the next survival step. Starting at 20 makes the
         * first step wait for the twentieth call; after each step it is reset to 8.
         */
        private int survivalCooldown = 20;
        /**
         * Loot counters that stand in for an inventory. absorbSurvivalDrop raises them from
         * picked-up items; block placement, the furnace, fuel and escape pillars lower them. All
         * of them are saved in m_7380_.
         */
        private int logsCollected;
        private int cobblestoneCollected;
        private int rawIronCollected;
        private int ironIngots;
        private int diamondsCollected;
        private int coalCollected;
        private int rawCopperCollected;
        private int rawGoldCollected;
        private int redstoneCollected;
        private int lapisCollected;
        private int emeraldsCollected;
        /**
         * Furnace visits since the last ingot pickup; reset when ingots are taken, and saved with
         * the entity.
         */
        private int smeltTicks;
        /**
         * Fraction of the current block broken so far, summed over calls of continueMiningBlock;
         * the block breaks once it reaches 1.0.
         */
        private float miningProgress;
        /**
         * Crack overlay stage last sent to clients, or -1 when none is shown. clearMiningProgress
         * sends a clearing update only when this is 0 or more.
         */
        private int miningCrackStage = -1;
        private int miningTicks;
        /**
         * Consecutive calls of handleStuckRecovery without enough movement. Reaching 45 triggers
         * escape measures, and several escape steps set it back to 10, 20 or 30 so the next
         * attempt comes sooner.
         */
        private int stuckTicks;
        /**
         * Remaining calls of handleStuckRecovery during which sprinting is forced on.
         */
        private int sprintTicks;
        /**
         * Failed path attempts toward workTarget. seekCaveBeforeMining drops a target after more
         * than 30 and searches again after more than 80.
         */
        private int unreachableTicks;
        /**
         * Ticks before tickHeldModItemDemand may start another demand; set to 80 whenever a demand
         * starts.
         */
        private int heldItemDemandCooldown;
        /**
         * Count of generic block items picked up, plus blocks broken during emergency escapes. It
         * is spent last when escape code needs a block to stand on.
         */
        private int escapeBlocksCollected;
        /**
         * Position at the last moment of progress; handleStuckRecovery measures movement from
         * here, not from the previous tick.
         */
        private double lastProgressX;
        private double lastProgressY;
        private double lastProgressZ;
        /**
         * Block currently being walked to or mined. Stage changes and most routines set it to null
         * so the next routine chooses its own, and the access and escape logic may swap in a
         * different block while mining is under way.
         */
        private BlockPos workTarget;
        /**
         * Block being cut out to escape a pit. While it equals workTarget, handleStuckRecovery
         * keeps counting stuck calls even though mining is in progress.
         */
        private BlockPos escapeTarget;
        /**
         * Positions of the blocks placed in stages 1 and 4, saved as packed longs.
         * smeltIronAtFurnace searches again, or places a new block, when the stored furnace
         * position no longer holds that block.
         */
        private BlockPos craftingTablePos;
        private BlockPos furnacePos;
        /**
         * UUID of the followed player. A non-null value means following, which suspends the
         * survival routine and targeting.
         */
        private UUID followingPlayer;
        /**
         * Player the running animation is aimed at; cleared once the animation counter reaches
         * zero.
         */
        private UUID interactionPlayer;
        /**
         * Neko-only switches set by the pickaxe, sword and turbo items, all saved with the entity.
         * In this class only nekoMiningEnabled is ever turned off again, when the main hand loses
         * its pickaxe.
         */
        private boolean nekoMiningEnabled;
        private boolean nekoHasSword;
        private boolean nekoTurboMining;
        /**
         * One memory per player, so each player's conversation stays separate. Entries are only
         * added and never removed, so the map grows with every distinct player who talks to this
         * entity.
         */
        private final Map<UUID, ConversationMemory> conversationMemories = new HashMap<>();

        /**
         * Names the mob after the configured name at construction, so mobs created after a rename
         * already carry the new name.
         */
        protected MurisyanEntity(EntityType<? extends Monster> type, Level level) {
            super(type, level);
            m_6593_(Component.m_237113_(configuredMurisyanName()));
            m_20340_(true);
        }

        /**
         * Registers the defaults of every synced entry: a fresh mob has no special form, sits at
         * survival stage 0 and plays no animation.
         */
        @Override
        protected void m_8097_() {
            super.m_8097_();
            this.f_19804_.m_135372_(NEKO_FORM, false);
            this.f_19804_.m_135372_(DANCING, false);
            this.f_19804_.m_135372_(WEAK_PLAYER_FORM, false);
            this.f_19804_.m_135372_(SURVIVAL_STAGE, 0);
            this.f_19804_.m_135372_(INTERACTION_ANIMATION, ANIMATION_NONE);
            this.f_19804_.m_135372_(INTERACTION_TICKS, 0);
        }

        /**
         * Base values for four attributes: 20.0, 0.28, 3.0 and 32.0. Form changes later overwrite
         * some of these base values directly, for example the 20.0 one drops to 1.0 in weak form
         * and rises to 35.0 in neko form, and m_7378_ reapplies part of that on load.
         */
        public static AttributeSupplier.Builder createAttributes() {
            return Monster.m_33035_()
                    .m_22268_(Attributes.f_22276_, 20.0D)
                    .m_22268_(Attributes.f_22279_, 0.28D)
                    .m_22268_(Attributes.f_22281_, 3.0D)
                    .m_22268_(Attributes.f_22277_, 32.0D);
        }

        /**
         * Movement goals by priority: floating first, then melee at speed 1.15, then wandering and
         * looking around. The targeting predicate reads the current flags each time it is tested,
         * so form changes take effect without rebuilding goals.
         */
        @Override
        protected void m_8099_() {
            f_21345_.m_25352_(0, new FloatGoal(this));
            f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.15D, true));
            f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.9D));
            f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
            f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

            // Weak player form hunts players; otherwise it only fights monsters
            f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 1, true, false,
                    target -> !isNekoForm()
                            && target != this
                            && !(target instanceof MurisyanEntity)
                            && (target instanceof Player && isWeakPlayerForm()
                            || !(target instanceof Player) && !isWeakPlayerForm() && target instanceof Monster)
                            && !isFollowing()));
        }

        /**
         * Cooldowns count down on both sides; everything else is server-only. Per tick the order
         * is: animation countdown, held-item demand, following, then either the weak-form switch
         * or one survival step, then stuck recovery, then neko behaviour. handleStuckRecovery runs
         * at most once per tick, because the non-neko call and the neko-mining call exclude each
         * other.
         */
        @Override
        public void m_8119_() {
            super.m_8119_();
            if (chatCooldown > 0) {
                chatCooldown--;
            }
            if (healCooldown > 0) {
                healCooldown--;
            }
            if (heldItemDemandCooldown > 0) {
                heldItemDemandCooldown--;
            }
            if (!m_9236_().f_46443_) {
                tickInteractionAnimation();
                tickHeldModItemDemand();
            }
            if (!m_9236_().f_46443_ && isFollowing()) {
                updateFollowingPlayer();
            }
            // A player within 10 blocks who passes the check below flips the mob into weak form.
            // Nothing in this class clears that flag except acceptSuspiciousItem, so survival work
            // stops until then. With no such player, the mob collects nearby drops and takes one
            // survival step.
            if (!m_9236_().f_46443_ && !isNekoForm() && !isWeakPlayerForm() && !isFollowing()) {
                Player closePlayer = m_9236_().m_45930_(this, 10.0D);
                if (closePlayer != null && closePlayer.m_6084_() && m_142582_(closePlayer)) {
                    becomeWeakPlayerForm(closePlayer);
                } else {
                    pickUpNearbySurvivalDrops(null);
                    runSurvivalRoutine();
                }
            }
            if (!m_9236_().f_46443_ && !isNekoForm()) {
                handleStuckRecovery();
            }
            if (isNekoForm() && !m_9236_().f_46443_) {
                updateNekoCombatTarget();
                if (nekoMiningEnabled && hasUsablePickaxe()) {
                    runNekoMiningRoutine();
                    handleStuckRecovery();
                }
                // Dancing needs a hurt player looking at the mob and neko mining switched off. The
                // synced flag is written every tick, so the dance ends as soon as the condition
                // fails.
                boolean shouldDance = !nekoMiningEnabled && hasHurtWatchingPlayer();
                setDancing(shouldDance);
                if (shouldDance) {
                    // Spin in place while dancing
                    m_146922_(m_146908_() + 18.0F);
                    // Body and head yaw are set to the new yaw as well, so the whole mob turns 18
                    // degrees per tick, one full turn every 20 ticks.
                    f_20883_ = m_146908_();
                    f_20885_ = m_146908_();
                    grantRegenerationToWatchingPlayers();
                }
            }
        }

        /**
         * Public so code outside this class, on either side, can read the synced values; the
         * setters below are private, so only this class changes forms.
         */
        public boolean isNekoForm() {
            return this.f_19804_.m_135370_(NEKO_FORM);
        }

        public boolean isDancing() {
            return this.f_19804_.m_135370_(DANCING);
        }

        public boolean isWeakPlayerForm() {
            return this.f_19804_.m_135370_(WEAK_PLAYER_FORM);
        }

        public int getInteractionAnimation() {
            return this.f_19804_.m_135370_(INTERACTION_ANIMATION);
        }

        public int getInteractionTicks() {
            return this.f_19804_.m_135370_(INTERACTION_TICKS);
        }

        private void setNekoForm(boolean value) {
            this.f_19804_.m_135381_(NEKO_FORM, value);
        }

        private void setDancing(boolean value) {
            this.f_19804_.m_135381_(DANCING, value);
        }

        private void setWeakPlayerForm(boolean value) {
            this.f_19804_.m_135381_(WEAK_PLAYER_FORM, value);
        }

        private int getSurvivalStage() {
            return this.f_19804_.m_135370_(SURVIVAL_STAGE);
        }

        private void setSurvivalStage(int value) {
            this.f_19804_.m_135381_(SURVIVAL_STAGE, value);
        }

        /**
         * Right-click handling, checked in a fixed order where the first match wins. First food
         * (any form); then, in neko form, a pickaxe-tagged item, a sword, or any other item of
         * this mod; then the suspicious item; anything else opens the menu. Because the suspicious
         * item is itself an item of this mod, a neko mob given it takes the turbo branch. Each
         * branch acts on the server only and returns the same side-dependent result.
         */
        protected InteractionResult m_6071_(Player player, InteractionHand hand) {
            ItemStack stackInHand = player.m_21120_(hand);
            if (stackInHand.m_41614_()) {
                if (!this.m_9236_().f_46443_) {
                    this.acceptFood(player, stackInHand);
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }

            if (this.isNekoForm() && stackInHand.m_204117_(ItemTags.f_271360_)) {
                if (!this.m_9236_().f_46443_) {
                    this.acceptNekoPickaxe(player, stackInHand);
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }

            if (this.isNekoForm() && stackInHand.m_41720_() instanceof SwordItem) {
                if (!this.m_9236_().f_46443_) {
                    this.acceptNekoSword(player, stackInHand);
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }

            if (this.isNekoForm() && isNonSpawnEggModItem(stackInHand)) {
                if (!this.m_9236_().f_46443_) {
                    this.acceptNekoTurboItem(player, stackInHand);
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }

            if (stackInHand.m_150930_(SUSPICIOUS_ITEM.get())) {
                if (!this.m_9236_().f_46443_) {
                    this.acceptSuspiciousItem(player);
                    // The suspicious item is consumed here, not in acceptSuspiciousItem; the
                    // abilities flag read here stops the removal.
                    if (!player.m_150110_().f_35937_) {
                        stackInHand.m_41774_(1);
                    }
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }

            // Only the main-hand call sends the message, so a click that is processed for both
            // hands opens one menu.
            if (!this.m_9236_().f_46443_ && hand == InteractionHand.MAIN_HAND && player instanceof ServerPlayer serverPlayer) {
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new OpenMurisyanMenuPacket(this.m_19879_()));
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        /**
         * Starts an animation on the server. The action word becomes a code, and the counter gets
         * 70 ticks for explode, 45 for demand and 55 for the rest. The combat target and
         * navigation are cleared and the mob turns to the player; tickInteractionAnimation then
         * counts down and fires the delayed effects. hit and shoot damage this mob, not the
         * player, by 1 and 4, using a damage source built from the player.
         */
        public void startInteractionAnimation(Player player, String action) {
            int animation = switch (action) {
                case "hug" -> ANIMATION_HUG;
                case "kiss" -> ANIMATION_KISS;
                case "hit" -> ANIMATION_HIT;
                case "shoot" -> ANIMATION_SHOOT;
                case "kill" -> ANIMATION_KILL;
                case "explode" -> ANIMATION_EXPLODE;
                case "demand" -> ANIMATION_DEMAND;
                default -> ANIMATION_REFUSE;
            };
            this.interactionPlayer = player.m_20148_();
            this.f_19804_.m_135381_(INTERACTION_ANIMATION, animation);
            this.f_19804_.m_135381_(INTERACTION_TICKS, animation == ANIMATION_EXPLODE ? 70 : animation == ANIMATION_DEMAND ? 45 : 55);
            this.m_6710_(null);
            this.m_21573_().m_26573_();
            this.m_21563_().m_24960_(player, 30.0F, 30.0F);
            player.m_21011_(InteractionHand.MAIN_HAND, true);
            // Particles and the kneel sound come only from this server-level branch; hit, kill and
            // explode get no particles here.
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                if (animation == ANIMATION_HUG || animation == ANIMATION_KISS) {
                    serverLevel.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(), 6, 0.35, 0.35, 0.35, 0.02);
                } else if (animation == ANIMATION_SHOOT) {
                    serverLevel.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 10, 0.35, 0.35, 0.35, 0.08);
                } else if (animation == ANIMATION_REFUSE) {
                    serverLevel.m_8767_(ParticleTypes.f_123758_, this.m_20185_(), this.m_20186_() + 1.7, this.m_20189_(), 8, 0.4, 0.4, 0.4, 0.01);
                } else if (animation == ANIMATION_DEMAND) {
                    serverLevel.m_8767_(ParticleTypes.f_123792_, this.m_20185_(), this.m_20186_() + 1.45, this.m_20189_(), 4, 0.25, 0.25, 0.25, 0.01);
                    this.m_9236_().m_5594_(null, this.m_20183_(), KNEEL_SOUND.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);
                }
            }
            if (animation == ANIMATION_HIT) {
                this.m_6469_(this.m_269291_().m_269075_(player), 1.0F);
            } else if (animation == ANIMATION_SHOOT) {
                this.m_6469_(this.m_269291_().m_269075_(player), 4.0F);
            }
        }

        /**
         * Looks for players in a 6-block box who pass this mob's check, hold a non-egg item of
         * this mod in either hand and look at the mob within 6 blocks. The nearest one with a
         * squared distance under 36 gets a demand. Nothing happens while an animation runs or the
         * cooldown is active. The 80-tick cooldown keeps running during the 45-tick demand itself,
         * so demands start at most every 80 ticks.
         */
        private void tickHeldModItemDemand() {
            if (this.heldItemDemandCooldown > 0 || this.getInteractionAnimation() != ANIMATION_NONE) {
                return;
            }

            Player demandingPlayer = null;
            double bestDistance = 36.0;
            for (Player player : this.m_9236_().m_6443_(Player.class, this.m_20191_().m_82400_(6.0), candidate -> candidate.m_6084_()
                    && this.m_142582_(candidate)
                    && (isNonSpawnEggModItem(candidate.m_21205_()) || isNonSpawnEggModItem(candidate.m_21206_()))
                    && isLookingAt(candidate, this, 6.0))) {
                double distance = this.m_20280_(player);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    demandingPlayer = player;
                }
            }

            if (demandingPlayer != null) {
                this.heldItemDemandCooldown = 80;
                // The animation starts before the chat line so that broadcast sees
                // ANIMATION_DEMAND and skips the neko talk sound, leaving only the kneel sound.
                this.startInteractionAnimation(demandingPlayer, "demand");
                broadcast("<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u041e\u0422\u0414\u0410\u0419 \u041c\u041d\u0415 \u0421\u0415\u0419\u0427\u0410\u0421 \u0416\u0415.");
            }
        }

        /**
         * Decrements the synced counter once per server tick. At zero it resets the animation code
         * and forgets the player, on every idle tick. The counter value is checked before the
         * decrement, so with 70 starting ticks explode fires on the 59th call, and with 55
         * starting ticks kill fires on the 48th.
         */
        private void tickInteractionAnimation() {
            int ticks = this.getInteractionTicks();
            if (ticks <= 0) {
                if (this.getInteractionAnimation() != ANIMATION_NONE) {
                    this.f_19804_.m_135381_(INTERACTION_ANIMATION, ANIMATION_NONE);
                }
                this.interactionPlayer = null;
                return;
            }

            this.f_19804_.m_135381_(INTERACTION_TICKS, ticks - 1);
            // "explode" and "kill" fire their effect near the end of the animation
            if (ticks == 12 && this.getInteractionAnimation() == ANIMATION_EXPLODE) {
                // Explosion of strength 2.5, half a block above the feet, caused by this mob.
                this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 2.5F, Level.ExplosionInteraction.MOB);
            } else if (ticks == 8 && this.getInteractionAnimation() == ANIMATION_KILL && this.interactionPlayer != null) {
                // Kill deals 1000 damage to this mob itself, and only while the animation's player
                // is still recorded.
                this.m_6469_(this.m_269291_().m_287172_(), 1000.0F);
            }

            // While the player is in this level and alive, the mob keeps facing them. Hug and kiss
            // walk toward a player between 1.5 and 4 blocks away (squared 2.25 to 16); every other
            // case stops navigation, which holds the mob in place during the animation.
            if (this.m_9236_() instanceof ServerLevel serverLevel && this.interactionPlayer != null) {
                var entity = serverLevel.m_8791_(this.interactionPlayer);
                if (entity instanceof Player player && player.m_6084_()) {
                    this.m_21563_().m_24960_(player, 30.0F, 30.0F);
                    double distance = this.m_20280_(player);
                    if (distance > 2.25 && distance < 16.0 && (this.getInteractionAnimation() == ANIMATION_HUG || this.getInteractionAnimation() == ANIMATION_KISS)) {
                        this.m_21573_().m_5624_(player, 0.9);
                    } else {
                        this.m_21573_().m_26573_();
                    }
                }
            }
        }

        /**
         * Weak form: the 20.0 and 3.0 attributes drop to base values 1.0 and 0.1, and health is
         * clamped to 1 after that. The main hand is emptied, the nearby player becomes the target,
         * and the name is reset to the plain configured name.
         */
        private void becomeWeakPlayerForm(Player player) {
            this.setWeakPlayerForm(true);
            this.m_6593_(Component.m_237113_(configuredMurisyanName()));
            if (this.m_21051_(Attributes.f_22276_) != null) {
                this.m_21051_(Attributes.f_22276_).m_22100_(1.0);
            }
            if (this.m_21051_(Attributes.f_22281_) != null) {
                this.m_21051_(Attributes.f_22281_).m_22100_(0.1);
            }
            this.m_21153_(Math.min(this.m_21223_(), 1.0F));
            this.m_6710_(player);
            this.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        }

        /**
         * While a mining stage has a target, the cooldown is skipped, so mining advances every
         * call; otherwise a step runs once every 8 calls. For example, stage 5 with workTarget set
         * runs on every call, while stage 2 waits. Because of the short-circuit, the countdown
         * does not move during mining, and it is reset to 8 after each step either way.
         */
        private void runSurvivalRoutine() {
            boolean miningNow = this.isMiningStage() && this.workTarget != null;
            if (!miningNow && --this.survivalCooldown > 0) {
                return;
            }
            this.survivalCooldown = 8;
            this.ensureNormalSurvivalStats();
            int stage = this.getSurvivalStage();
            switch (stage) {
                case 0 -> this.breakLogsForWood();
                case 1 -> this.craftAndPlaceCraftingTable();
                case 2 -> this.goToNearbyCave();
                case 3 -> this.mineStoneForPickaxe();
                case 4 -> this.mineCobblestoneForFurnace();
                case 5 -> this.seekAndMineIron();
                case 6 -> this.smeltIronAtFurnace();
                default -> this.seekDiamondsOrKeepMining();
            }
        }

        /**
         * Runs before every survival step, so those two attributes are back at base 20.0 and 3.0
         * whenever survival work happens, and health rises by 2 per step up to 20.
         */
        private void ensureNormalSurvivalStats() {
            if (this.m_21051_(Attributes.f_22276_) != null) {
                this.m_21051_(Attributes.f_22276_).m_22100_(20.0);
            }
            if (this.m_21051_(Attributes.f_22281_) != null) {
                this.m_21051_(Attributes.f_22281_).m_22100_(3.0);
            }
            if (this.m_21223_() < 20.0F) {
                this.m_21153_(Math.min(20.0F, this.m_21223_() + 2.0F));
            }
        }

        /**
         * Stage 0: bare-handed, it looks for log-tagged blocks within 18 blocks sideways and 8 up
         * or down. logsCollected is raised by the drop pickup inside the breaking call, so the
         * check below already includes the log just broken; the third log moves the mob to stage
         * 1.
         */
        private void breakLogsForWood() {
            this.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            boolean brokeLog = this.moveToAndBreakBlock(state -> state.m_204336_(BlockTags.f_13106_), 18, 8, 1.05);
            if (brokeLog && this.logsCollected >= 3) {
                this.workTarget = null;
                this.setSurvivalStage(1);
            }
        }

        /**
         * One-way switch to neko form. It clears weak form and the target, renames the mob with a
         * "Neko " prefix, and raises the 20.0 attribute base and the health to 35. Callers consume
         * the item; a mob already in neko form ignores the call.
         */
        public void acceptSuspiciousItem(Player player) {
            if (this.m_9236_().f_46443_ || this.isNekoForm()) {
                return;
            }

            this.setNekoForm(true);
            this.setWeakPlayerForm(false);
            this.m_6710_(null);
            this.m_6593_(Component.m_237113_("Neko " + configuredMurisyanName()));
            if (this.m_21051_(Attributes.f_22276_) != null) {
                this.m_21051_(Attributes.f_22276_).m_22100_(35.0);
            }
            this.m_21153_(35.0F);
            broadcast("<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u041e \u0421\u041f\u0410\u0421\u0418\u0411\u041e \u042f \u0422\u0412\u041e\u0419 \u0420\u0410\u0411");
        }

        /**
         * Heals to the maximum the mob reports and takes one item, unless the player's abilities
         * flag checked here is set. The guards repeat the caller's checks, so the method holds up
         * when called from elsewhere.
         */
        private void acceptFood(Player player, ItemStack stackInHand) {
            if (this.m_9236_().f_46443_ || stackInHand.m_41619_() || !stackInHand.m_41614_()) {
                return;
            }

            this.m_21153_(this.m_21233_());
            broadcast("<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u0415\u0414\u0410 \u041f\u0420\u0418\u041d\u042F\u0422\u0410. HP \u041f\u041e\u041b\u041d\u042B\u0419.");
            if (!player.m_150110_().f_35937_) {
                stackInHand.m_41774_(1);
            }
        }

        /**
         * Gives a one-item copy of the held pickaxe to the mob's main hand and turns on neko
         * mining. Targets and the unreachable counter are reset, the stage is raised to at least
         * 5, and the 0.28 attribute base becomes 0.38. One item is taken from the player unless
         * the abilities flag is set.
         */
        private void acceptNekoPickaxe(Player player, ItemStack stackInHand) {
            if (this.m_9236_().f_46443_ || stackInHand.m_41619_() || !stackInHand.m_204117_(ItemTags.f_271360_)) {
                return;
            }

            ItemStack pickaxe = stackInHand.m_41777_();
            pickaxe.m_41764_(1);
            this.m_8061_(EquipmentSlot.MAINHAND, pickaxe);
            this.nekoMiningEnabled = true;
            this.workTarget = null;
            this.escapeTarget = null;
            this.unreachableTicks = 0;
            this.m_21573_().m_26529_(4.0F);
            this.setSurvivalStage(Math.max(this.getSurvivalStage(), 5));
            if (this.m_21051_(Attributes.f_22279_) != null) {
                this.m_21051_(Attributes.f_22279_).m_22100_(0.38);
            }
            broadcast("<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u041c\u042F\u0423. \u041A\u0418\u0420\u041A\u0410 \u0415\u0421\u0422\u042C, \u0418\u0414\u0423 \u0412 \u041F\u0415\u0429\u0415\u0420\u0423 \u0417\u0410 \u0420\u0415\u0421\u0423\u0420\u0421\u0410\u041C\u0418.");

            if (!player.m_150110_().f_35937_) {
                stackInHand.m_41774_(1);
            }
        }

        /**
         * The sword goes to the off hand because the main hand is kept for the pickaxe. m_7327_
         * swings the off hand, and lets a neko mob attack only once nekoHasSword is set. The 3.0
         * attribute base becomes 7.0.
         */
        private void acceptNekoSword(Player player, ItemStack stackInHand) {
            if (this.m_9236_().f_46443_ || stackInHand.m_41619_() || !(stackInHand.m_41720_() instanceof SwordItem)) {
                return;
            }

            ItemStack sword = stackInHand.m_41777_();
            sword.m_41764_(1);
            this.m_8061_(EquipmentSlot.OFFHAND, sword);
            this.nekoHasSword = true;
            if (this.m_21051_(Attributes.f_22281_) != null) {
                this.m_21051_(Attributes.f_22281_).m_22100_(7.0);
            }
            broadcast("<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u041c\u042F\u0423. \u041C\u0415\u0427 \u0415\u0421\u0422\u042C, \u041C\u041E\u041D\u0421\u0422\u0420\u041E\u0412 \u0411\u0423\u0414\u0423 \u0420\u0415\u0417\u0410\u0422\u042C.");

            if (!player.m_150110_().f_35937_) {
                stackInHand.m_41774_(1);
            }
        }

        /**
         * Turbo mining also switches normal neko mining on, resets targets and raises the stage to
         * at least 7. It puts a fixed item in the main hand when nothing pickaxe-tagged is held
         * there, raises the 0.28 and 32.0 attribute bases to 0.72 and 64.0, and forces sprinting
         * for 120 stuck-recovery calls. getPlayerLikeDestroyProgress multiplies mining progress by
         * 8 while this is on.
         */
        private void acceptNekoTurboItem(Player player, ItemStack stackInHand) {
            if (this.m_9236_().f_46443_ || !isNonSpawnEggModItem(stackInHand)) {
                return;
            }

            this.nekoMiningEnabled = true;
            this.nekoTurboMining = true;
            this.workTarget = null;
            this.escapeTarget = null;
            this.unreachableTicks = 0;
            this.survivalCooldown = 0;
            this.m_21573_().m_26529_(8.0F);
            this.setSurvivalStage(Math.max(this.getSurvivalStage(), 7));
            if (!this.m_21205_().m_204117_(ItemTags.f_271360_)) {
                this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42395_));
            }
            if (this.m_21051_(Attributes.f_22279_) != null) {
                this.m_21051_(Attributes.f_22279_).m_22100_(0.72);
            }
            if (this.m_21051_(Attributes.f_22277_) != null) {
                this.m_21051_(Attributes.f_22277_).m_22100_(64.0);
            }
            this.m_6858_(true);
            this.sprintTicks = 120;
            broadcast("<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u041c\u042F\u0423. \u0424\u041B\u0415\u0428-\u0428\u0410\u0425\u0422\u0410 \u0412\u041A\u041B\u042E\u0427\u0415\u041D\u0410.");

            if (!player.m_150110_().f_35937_) {
                stackInHand.m_41774_(1);
            }
        }

        /**
         * In neko form an attack goes ahead only with a sword, only against a monster that is not
         * another mob of this class, and it swings the off hand where the sword sits. A landed hit
         * posts a taunt at most once per 40 ticks.
         */
        @Override
        public boolean m_7327_(Entity target) {
            if (this.isNekoForm()) {
                if (!this.nekoHasSword || !(target instanceof Monster) || target instanceof MurisyanEntity) {
                    return false;
                }

                this.m_6674_(InteractionHand.OFF_HAND);
            }

            boolean hit = super.m_7327_(target);
            if (hit && this.chatCooldown <= 0) {
                broadcast(this.isNekoForm()
                        ? "<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u041c\u042F\u0423. \u041C\u041E\u041D\u0421\u0422\u0420 \u0423\u0411\u0420\u0410\u041D."
                        : "<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u041F\u041E\u0415\u0425\u0410\u041B\u0418 \u0417\u0410\u041B\u0415\u0422\u0410\u0415\u041C \u0412 \u0422\u0423\u0421\u0423 \u041E\u0423 \u0415\u0415 \u041F\u041E\u0428\u041B\u0418 \u041F\u041E\u0415\u0425\u0410\u041B\u0418");
                this.chatCooldown = 40;
            }

            return hit;
        }

        /**
         * Posts the two death lines before the normal death handling runs; on the client nothing
         * is sent.
         */
        @Override
        public void m_6667_(DamageSource damageSource) {
            if (!this.m_9236_().f_46443_) {
                broadcast("<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u042D \u0427\u0418\u0422\u0415\u0420 \u0418\u0414\u0418 \u041B\u0415\u0421\u041E\u041C \u042F \u041D\u0415 \u0425\u041E\u0427\u0423 \u0421 \u0422\u041E\u0411\u041E\u0419 \u0418\u0413\u0420\u0410\u0422\u042C");
                broadcastYellow("\u041C\u0438\u0440\u0443\u0441\u0438\u0430\u043D \u043F\u043E\u043A\u0438\u043D\u0443\u043B \u0438\u0433\u0440\u0443");
            }
            super.m_6667_(damageSource);
        }

        /**
         * Stage 1 needs at least one log, otherwise it falls back to stage 0. It places the block
         * on the first free spot found by placeBlockNearSelf, spends one log and records the spot;
         * if nothing can be placed, it retries on the next step.
         */
        private void craftAndPlaceCraftingTable() {
            if (logsCollected < 1) {
                setSurvivalStage(0);
                return;
            }
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_41960_));
            BlockPos placed = placeBlockNearSelf(Blocks.f_50091_.m_49966_());
            if (placed != null) {
                craftingTablePos = placed;
                logsCollected--;
                workTarget = null;
                setSurvivalStage(2);
            }
        }

        /**
         * Stage 2 keeps its target only while that spot is still air, and otherwise searches again
         * with findNearbyCaveAir. If no cave is found it skips straight to stage 3, and arriving
         * within 3 blocks (squared 9) also moves on.
         */
        private void goToNearbyCave() {
            if (workTarget == null || !this.m_9236_().m_8055_(workTarget).m_60795_()) workTarget = findNearbyCaveAir();
            if (workTarget == null) {
                setSurvivalStage(3);
                return;
            }
            this.m_21573_().m_26519_(workTarget.m_123341_() + 0.5, workTarget.m_123342_(), workTarget.m_123343_() + 0.5, 1.0D);
            if (this.m_20238_(Vec3.m_82512_(workTarget)) < 9.0D) {
                this.m_21573_().m_26573_();
                workTarget = null;
                setSurvivalStage(3);
            }
        }

        /**
         * Stage 3 digs stone-like blocks within 16 blocks sideways and 8 vertically. After a break
         * that leaves at least 3 cobblestone counts, the held item changes and stage 4 begins; no
         * counter is spent on the tool.
         */
        private void mineStoneForPickaxe() {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42422_));
            boolean brokeStone = moveToAndBreakBlock(MurisyanEntity::isStoneForTools, 16, 8, 1.0D);
            if (brokeStone && cobblestoneCollected >= 3) {
                workTarget = null;
                this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42427_));
                setSurvivalStage(4);
            }
        }

        /**
         * Stage 4 gathers up to 8 cobblestone counts within 18 by 10. If the stage-1 block is
         * known, it walks back until within 3 blocks of it, then places the next block and spends
         * exactly 8, so 11 counts leave 3 for later escape pillars. A null craftingTablePos skips
         * the walk.
         */
        private void mineCobblestoneForFurnace() {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42427_));
            if (cobblestoneCollected < 8) {
                moveToAndBreakBlock(MurisyanEntity::isStoneForTools, 18, 10, 1.0D);
                return;
            }
            if (craftingTablePos != null && this.m_20238_(Vec3.m_82512_(craftingTablePos)) > 9.0D) {
                this.m_21573_().m_26519_(craftingTablePos.m_123341_() + 0.5D, craftingTablePos.m_123342_(), craftingTablePos.m_123343_() + 0.5D, 1.0D);
                return;
            }
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_41962_));
            BlockPos placed = placeBlockNearSelf(Blocks.f_50094_.m_49966_());
            if (placed != null) {
                furnacePos = placed;
                cobblestoneCollected -= 8;
                workTarget = null;
                setSurvivalStage(5);
            }
        }

        /**
         * Stage 5 looks for iron ore within 24 by 18. When none is found and no target remains, it
         * tunnels through stone next to itself instead. Stage 6 starts after a break that leaves
         * at least 3 raw iron counts.
         */
        private void seekAndMineIron() {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42427_));
            boolean brokeIron = moveToAndBreakBlock(MurisyanEntity::isIronOre, 24, 18, 1.0D);
            if (!brokeIron && workTarget == null) mineDownOrTunnel(MurisyanEntity::isStoneForTools, 1.0D);
            if (brokeIron && rawIronCollected >= 3) {
                workTarget = null;
                setSurvivalStage(6);
            }
        }

        /**
         * Stage 6: if the stored furnace position no longer holds the placed block kind, the
         * nearest such block within 16 by 6 is used, or a new one is placed. The mob walks until
         * within 2.5 blocks (squared 6.25), then works the block entity each step until that
         * reports 3 ingots.
         */
        private void smeltIronAtFurnace() {
            if (furnacePos == null || !this.m_9236_().m_8055_(furnacePos).m_60713_(Blocks.f_50094_)) {
                furnacePos = findNearestBlock(state -> state.m_60713_(Blocks.f_50094_), 16, 6);
                if (furnacePos == null) furnacePos = placeBlockNearSelf(Blocks.f_50094_.m_49966_());
            }
            if (furnacePos != null && this.m_20238_(Vec3.m_82512_(furnacePos)) > 6.25D) {
                this.m_21573_().m_26519_(furnacePos.m_123341_() + 0.5D, furnacePos.m_123342_(), furnacePos.m_123343_() + 0.5D, 1.0D);
                return;
            }
            if (workRealFurnace()) {
                this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42385_));
                setSurvivalStage(7);
            }
        }

        /**
         * Works the furnace through its slots: 0 for input, 1 for fuel, 2 for output. Output
         * ingots are handled first: counted, shown in hand and removed, and the method returns
         * true once ironIngots reaches 3. Otherwise it fills an empty input slot with up to 3 raw
         * iron (holding 5 inserts 3 and leaves 2 for later) and an empty fuel slot with fuel.
         * After each change the block entity is marked changed and a block update with flag 3 is
         * sent.
         */
        private boolean workRealFurnace() {
            if (furnacePos == null) return false;
            BlockEntity blockEntity = this.m_9236_().m_7702_(furnacePos);
            if (blockEntity instanceof AbstractFurnaceBlockEntity furnace) {
                ItemStack output = furnace.m_8020_(2);
                if (!output.m_41619_() && output.m_150930_(Items.f_42416_)) {
                    int count = output.m_41613_();
                    ironIngots += count;
                    this.m_8061_(EquipmentSlot.MAINHAND, output.m_41777_());
                    furnace.m_7407_(2, count);
                    furnace.m_6596_();
                    this.m_9236_().m_7260_(furnacePos, this.m_9236_().m_8055_(furnacePos), this.m_9236_().m_8055_(furnacePos), 3);
                    smeltTicks = 0;
                    return ironIngots >= 3;
                }
                if (rawIronCollected > 0 && furnace.m_8020_(0).m_41619_()) {
                    int insert = Math.min(3, rawIronCollected);
                    furnace.m_6836_(0, new ItemStack(Items.f_151050_, insert));
                    rawIronCollected -= insert;
                    this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_151050_));
                }
                if (furnace.m_8020_(1).m_41619_()) {
                    ItemStack fuel = makeFurnaceFuelStack();
                    if (!fuel.m_41619_()) furnace.m_6836_(1, fuel);
                }
                furnace.m_6596_();
                this.m_9236_().m_7260_(furnacePos, this.m_9236_().m_8055_(furnacePos), this.m_9236_().m_8055_(furnacePos), 3);
                smeltTicks++;
                return false;
            }
            return false;
        }

        /**
         * Turns up to 2 logs into a fuel stack of that many items. With no logs it returns the
         * empty stack, so the fuel slot stays empty.
         */
        private ItemStack makeFurnaceFuelStack() {
            if (logsCollected > 0) {
                int count = Math.min(2, logsCollected);
                logsCollected -= count;
                return new ItemStack(Items.f_41837_, count);
            }
            if (cobblestoneCollected > 0) {
                return ItemStack.f_41583_;
            }
            return ItemStack.f_41583_;
        }

        /**
         * Stage 7 and beyond: the held item depends on having 2 ingots. Diamond ore is searched
         * within 32 blocks sideways and 64 vertically, and tunnelling takes over when none is
         * found. A new search scans 65 by 129 by 65 positions. The diamonds held are shown in the
         * main hand, capped at 64.
         */
        private void seekDiamondsOrKeepMining() {
            if (ironIngots >= 2) this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42385_));
            else this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42427_));
            boolean brokeDiamond = moveToAndBreakBlock(MurisyanEntity::isDiamondOre, 32, 64, 1.0D);
            if (!brokeDiamond && workTarget == null) mineDownOrTunnel(MurisyanEntity::isStoneForTools, 1.0D);
            if (diamondsCollected > 0) this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42415_, Math.min(64, diamondsCollected)));
        }

        /**
         * Neko mining runs every tick while a pickaxe is held. Drops are collected, turbo keeps
         * sprinting, and mining pauses while a living target is within 10 blocks (squared 100), so
         * combat comes first. Outside a mining area it first heads for a cave. Then it mines
         * valuable ore, then any useful mining block, and finally tunnels through clearable
         * blocks, each only when the previous search left no target. Turbo widens every search and
         * raises the speeds.
         */
        private void runNekoMiningRoutine() {
            survivalCooldown = Math.max(0, survivalCooldown - (nekoTurboMining ? 8 : 2));
            pickUpNearbySurvivalDrops(null);
            this.m_21573_().m_26529_(nekoTurboMining ? 8.0F : 4.0F);
            if (nekoTurboMining) {
                this.m_6858_(true);
                sprintTicks = Math.max(sprintTicks, 20);
            }
            if (this.m_5448_() != null && this.m_5448_().m_6084_() && this.m_20280_(this.m_5448_()) < 100.0D) return;
            ItemStack pickaxe = this.m_21205_();
            if (!pickaxe.m_204117_(ItemTags.f_271360_)) {
                nekoMiningEnabled = false;
                return;
            }
            if (!isInMiningArea() && seekCaveBeforeMining(nekoTurboMining ? 2.25D : 1.35D)) return;
            boolean minedOre = moveToAndBreakBlock(MurisyanEntity::isValuableOre, nekoTurboMining ? 52 : 34, nekoTurboMining ? 40 : 24, nekoTurboMining ? 2.25D : 1.35D);
            if (!minedOre && workTarget == null) {
                boolean openedCave = moveToAndBreakBlock(MurisyanEntity::isUsefulMiningBlock, nekoTurboMining ? 38 : 22, nekoTurboMining ? 24 : 14, nekoTurboMining ? 2.0D : 1.25D);
                if (!openedCave && workTarget == null) mineDownOrTunnel(MurisyanEntity::isPathClearableBlock, nekoTurboMining ? 2.0D : 1.25D);
            }
        }

        /**
         * Returns true while the cave approach is busy, which tells the caller to skip mining this
         * tick, and false when no cave exists or the mob has arrived within 3 blocks. The target
         * is replaced when it stops being standable air or after more than 80 failed path
         * attempts. A failed path first tries to build upward, then digs an access block, and
         * after more than 30 failures drops the target while still returning true for that call.
         */
        private boolean seekCaveBeforeMining(double speed) {
            if (!isValidCaveTarget(workTarget) || unreachableTicks > 80) {
                workTarget = findNearbyCaveAir();
                unreachableTicks = 0;
            }
            if (workTarget == null) return false;
            if (tryMoveToBlock(workTarget, speed, true)) {
                unreachableTicks = 0;
                if (this.m_20238_(Vec3.m_82512_(workTarget)) < 9.0D) {
                    this.m_21573_().m_26573_();
                    workTarget = null;
                    return false;
                }
                return true;
            }
            unreachableTicks++;
            if (tryTowerToward(workTarget)) return true;
            BlockPos accessBlock = findAccessBlockToward(workTarget);
            if (accessBlock != null) {
                workTarget = accessBlock;
                this.m_21573_().m_26573_();
                continueMiningBlock(accessBlock, false);
                return true;
            }
            if (unreachableTicks > 30) {
                workTarget = null;
                clearMiningProgress();
            }
            return true;
        }

        /**
         * A standable spot: air whose block below passes the same floor check used by
         * findMiningStandPos and findNearbyCaveAir.
         */
        private boolean isValidCaveTarget(BlockPos pos) {
            return pos != null && this.m_9236_().m_8055_(pos).m_60795_()
                && this.m_9236_().m_8055_(pos.m_7495_()).m_60804_(this.m_9236_(), pos.m_7495_());
        }

        /**
         * Scans the 125 positions of a 5-block cube around the feet. The mob counts as in a mining
         * area when its feet are more than 8 below the level value read through m_5736_, or when
         * at least 8 of those positions are air and at least 8 are stone-like or ore.
         */
        private boolean isInMiningArea() {
            BlockPos base = this.m_20183_();
            int air = 0;
            int mineable = 0;
            for (BlockPos pos : BlockPos.m_121940_(base.m_7918_(-2, -2, -2), base.m_7918_(2, 2, 2))) {
                BlockState state = this.m_9236_().m_8055_(pos);
                if (state.m_60795_()) air++;
                else if (isStoneForTools(state) || isValuableOre(state)) mineable++;
            }
            return base.m_123342_() < this.m_9236_().m_5736_() - 8 || air >= 8 && mineable >= 8;
        }

        /**
         * Tries the 18 positions of a 3 by 2 by 3 box, from one below the feet up to feet level,
         * in iteration order. It places the block above the first position that passes the floor
         * check and has air above it. Returns where it placed, or null when no spot qualifies.
         */
        private BlockPos placeBlockNearSelf(BlockState blockState) {
            BlockPos base = this.m_20183_();
            for (BlockPos pos : BlockPos.m_121940_(base.m_7918_(-1, -1, -1), base.m_7918_(1, 0, 1))) {
                BlockPos placeAt = pos.m_7494_();
                if (this.m_9236_().m_8055_(pos).m_60804_(this.m_9236_(), pos) && this.m_9236_().m_8055_(placeAt).m_60795_()) {
                    this.m_9236_().m_7731_(placeAt, blockState, 3);
                    return placeAt.m_7949_();
                }
            }
            return null;
        }

        /**
         * One step of walking to and breaking a block that matches the predicate within the given
         * ranges; returns true only on the call that destroys a block. If there is neither a place
         * to stand nor a direct line, or the path fails, it switches workTarget to an access block
         * between itself and the goal. Once that block breaks, the next call searches again.
         */
        private boolean moveToAndBreakBlock(Predicate<BlockState> predicate, int horizontalRange, int verticalRange, double speed) {
            // An access block already being mined is kept until it breaks.
            if (workTarget == null || !predicate.test(this.m_9236_().m_8055_(workTarget)) && miningProgress <= 0.0F) {
                clearMiningProgress();
                workTarget = findNearestMineableBlock(predicate, horizontalRange, verticalRange);
            }
            if (workTarget == null) return false;
            BlockPos standPos = findMiningStandPos(workTarget);
            if (standPos == null && !hasDirectMiningLineTo(workTarget)) {
                BlockPos accessBlock = findAccessBlockToward(workTarget);
                if (accessBlock != null) {
                    workTarget = accessBlock;
                    this.m_21573_().m_26573_();
                    return continueMiningBlock(accessBlock, false);
                }
            }
            // With a stand position the mob paths there; without one it tries the block itself
            // through tryMoveToBlock.
            Vec3 moveTarget = standPos == null ? Vec3.m_82512_(workTarget) : Vec3.m_82539_(standPos);
            boolean pathAccepted = standPos == null
                ? tryMoveToBlock(workTarget, speed, false)
                : this.m_21573_().m_26519_(moveTarget.f_82479_, moveTarget.f_82480_, moveTarget.f_82481_, speed);
            if (pathAccepted) {
                unreachableTicks = 0;
            } else {
                unreachableTicks++;
                if (tryTowerToward(workTarget)) return false;
                BlockPos accessBlock = findAccessBlockToward(workTarget);
                if (accessBlock != null) {
                    workTarget = accessBlock;
                    this.m_21573_().m_26573_();
                    return continueMiningBlock(accessBlock, false);
                }
            }
            this.m_21563_().m_24946_(workTarget.m_123341_() + 0.5D, workTarget.m_123342_() + 0.5D, workTarget.m_123343_() + 0.5D);
            // Mining starts within about 2.65 blocks of the block centre (squared 7.0) when there
            // is no stand position, or within about 1.8 blocks of the stand position (squared
            // 3.25).
            boolean closeEnough = standPos == null ? this.m_20238_(Vec3.m_82512_(workTarget)) <= 7.0D : this.m_20238_(Vec3.m_82539_(standPos)) <= 3.25D;
            if (!closeEnough) return false;
            this.m_21573_().m_26573_();
            // Even when close, the mob does not mine through a block hidden behind another. It
            // digs an access block instead, or drops the target when none can be dug.
            if (!hasDirectMiningLineTo(workTarget)) {
                BlockPos accessBlock = findAccessBlockToward(workTarget);
                if (accessBlock != null) {
                    workTarget = accessBlock;
                    return continueMiningBlock(accessBlock, false);
                }
                clearMiningProgress();
                workTarget = null;
                return false;
            }
            return continueMiningBlock(workTarget, false);
        }

        /**
         * Prefers a computed path. The path is used when complete, or when partial paths are
         * allowed, and counts as success if accepted and either complete or passing the count
         * check on the path. Failing that, it falls back to the plain move-to call and returns
         * that result.
         */
        private boolean tryMoveToBlock(BlockPos target, double speed, boolean allowPartial) {
            Path path = this.m_21573_().m_7864_(target, 1);
            if (path != null && (path.m_77403_() || allowPartial)) {
                boolean accepted = this.m_21573_().m_26536_(path, speed);
                if (accepted && (path.m_77403_() || path.m_77398_() > 0)) return true;
            }
            return this.m_21573_().m_26519_(target.m_123341_() + 0.5D, target.m_123342_(), target.m_123343_() + 0.5D, speed);
        }

        /**
         * Keeps the current target while it still matches; otherwise picks a neighbouring block
         * the predicate accepts through findAdjacentTunnelBlock. Then it stands still and mines,
         * with sprinting forced for 20 recovery calls.
         */
        private boolean mineDownOrTunnel(Predicate<BlockState> predicate, double speed) {
            if (workTarget == null || !predicate.test(this.m_9236_().m_8055_(workTarget))) {
                clearMiningProgress();
                workTarget = findAdjacentTunnelBlock(predicate);
            }
            if (workTarget == null) return false;
            this.m_21573_().m_26573_();
            this.m_6858_(true);
            sprintTicks = 20;
            this.m_21563_().m_24946_(workTarget.m_123341_() + 0.5D, workTarget.m_123342_() + 0.5D, workTarget.m_123343_() + 0.5D);
            return continueMiningBlock(workTarget, false);
        }

        /**
         * Adds one call's worth of progress to pos. Air, a block without a direct line, or an
         * unbreakable block resets progress and workTarget and returns false. The crack stage is
         * min(9, progress times 10), so 0.35 shows stage 3, and it is sent only when it changes.
         * At 1.0 the overlay is cleared, this mob destroys the block and collects nearby drops;
         * emergency breaks also add one escape block count.
         */
        private boolean continueMiningBlock(BlockPos pos, boolean emergencyEscape) {
            BlockState state = this.m_9236_().m_8055_(pos);
            if (state.m_60795_()) {
                // Progress is cleared before workTarget is nulled because clearMiningProgress uses
                // workTarget to remove the crack overlay; swapping the two lines would leave the
                // overlay visible.
                clearMiningProgress();
                workTarget = null;
                return false;
            }
            if (!hasDirectMiningLineTo(pos)) {
                clearMiningProgress();
                workTarget = null;
                return false;
            }
            float destroyProgress = getPlayerLikeDestroyProgress(state, pos, emergencyEscape);
            if (destroyProgress <= 0.0F) {
                clearMiningProgress();
                workTarget = null;
                return false;
            }
            miningProgress += destroyProgress;
            miningTicks++;
            // Swings whenever f_19797_ is a multiple of 4, and once more when the block breaks.
            if (this.f_19797_ % 4 == 0) this.m_6674_(InteractionHand.MAIN_HAND);
            int crackStage = Math.min(9, (int) (miningProgress * 10.0F));
            if (crackStage != miningCrackStage && this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_6801_(this.m_19879_(), pos, crackStage);
                miningCrackStage = crackStage;
            }
            if (miningProgress < 1.0F) return false;
            if (this.m_9236_() instanceof ServerLevel serverLevel) serverLevel.m_6801_(this.m_19879_(), pos, -1);
            this.m_6674_(InteractionHand.MAIN_HAND);
            clearMiningProgress();
            workTarget = null;
            boolean destroyed = this.m_9236_().m_46953_(pos, true, this);
            if (destroyed) {
                pickUpNearbySurvivalDrops(pos);
                if (emergencyEscape) escapeBlocksCollected++;
            }
            return destroyed;
        }

        /**
         * Collects living item entities that count as survival drops within a 4-block box, or 6
         * while neko mining. With a mined position, only items within 4 blocks of its centre
         * (squared 16) are taken; null takes everything in the box. Each stack is added to the
         * counters and shown in the main hand, unless a neko miner would lose its pickaxe, and the
         * item entity is removed.
         */
        private void pickUpNearbySurvivalDrops(BlockPos minedPos) {
            if (this.m_9236_().f_46443_) return;
            for (ItemEntity itemEntity : this.m_9236_().m_6443_(ItemEntity.class, this.m_20191_().m_82400_(nekoMiningEnabled ? 6.0D : 4.0D),
                candidate -> candidate.m_6084_() && isSurvivalDrop(candidate.m_32055_()) && (minedPos == null || candidate.m_20238_(Vec3.m_82512_(minedPos)) <= 16.0D))) {
                ItemStack pickedUp = itemEntity.m_32055_().m_41777_();
                absorbSurvivalDrop(pickedUp);
                if (!nekoMiningEnabled || !hasUsablePickaxe()) this.m_8061_(EquipmentSlot.MAINHAND, pickedUp);
                itemEntity.m_146870_();
            }
        }

        /**
         * The first matching rule wins, so a stack lands in exactly one counter. Any other block
         * item falls through to escapeBlocksCollected, and two different items both count as
         * cobblestone.
         */
        private void absorbSurvivalDrop(ItemStack stack) {
            int count = stack.m_41613_();
            if (stack.m_204117_(ItemTags.f_13182_)) logsCollected += count;
            else if (stack.m_150930_(Items.f_42594_) || stack.m_150930_(Items.f_151035_)) cobblestoneCollected += count;
            else if (stack.m_150930_(Items.f_151050_)) rawIronCollected += count;
            else if (stack.m_150930_(Items.f_42416_)) ironIngots += count;
            else if (stack.m_150930_(Items.f_42415_)) diamondsCollected += count;
            else if (stack.m_150930_(Items.f_42413_)) coalCollected += count;
            else if (stack.m_150930_(Items.f_151051_)) rawCopperCollected += count;
            else if (stack.m_150930_(Items.f_151053_)) rawGoldCollected += count;
            else if (stack.m_150930_(Items.f_42451_)) redstoneCollected += count;
            else if (stack.m_150930_(Items.f_42534_)) lapisCollected += count;
            else if (stack.m_150930_(Items.f_42616_)) emeraldsCollected += count;
            else if (stack.m_41720_() instanceof BlockItem) escapeBlocksCollected += count;
        }

        /**
         * Must accept the same stacks that absorbSurvivalDrop counts. Since any block item
         * qualifies, nearly every dropped block near the mob is picked up.
         */
        private static boolean isSurvivalDrop(ItemStack stack) {
            return stack.m_204117_(ItemTags.f_13182_) || stack.m_150930_(Items.f_42594_) || stack.m_150930_(Items.f_151035_)
                || stack.m_150930_(Items.f_151050_) || stack.m_150930_(Items.f_42416_) || stack.m_150930_(Items.f_42415_)
                || stack.m_150930_(Items.f_42413_) || stack.m_150930_(Items.f_151051_) || stack.m_150930_(Items.f_151053_)
                || stack.m_150930_(Items.f_42451_) || stack.m_150930_(Items.f_42534_) || stack.m_150930_(Items.f_42616_)
                || stack.m_41720_() instanceof BlockItem;
        }

        /**
         * Per-call progress modelled on player mining. Speed is the tool's destroy speed, at least
         * 1. Blocks in the tag checked here use speed 1 and divisor 220 unless a pickaxe-tagged
         * tool is held. Emergency escapes with a correct tool use divisor 30 and get no turbo
         * bonus. Otherwise the divisor is 30 with the correct tool and 120 without, and turbo
         * multiplies the result by 8. Example: hardness 1.5 and speed 4 with the correct tool give
         * about 0.089 per call, so 12 calls per block, or 2 in turbo.
         */
        private float getPlayerLikeDestroyProgress(BlockState state, BlockPos pos, boolean emergencyEscape) {
            float hardness = state.m_60800_(this.m_9236_(), pos);
            // Negative hardness marks an unbreakable block. Hardness 0 is not caught here and
            // divides to positive infinity below, so such blocks break on the first call.
            if (hardness < 0.0F) return 0.0F;
            ItemStack tool = this.m_21205_();
            float speed = tool.m_41619_() ? 1.0F : Math.max(1.0F, tool.m_41691_(state));
            boolean needsPickaxe = state.m_204336_(BlockTags.f_144282_);
            boolean hasPickaxe = tool.m_204117_(ItemTags.f_271360_);
            boolean hasCorrectTool = !state.m_60834_() || tool.m_41735_(state);
            if (needsPickaxe && !hasPickaxe) {
                speed = 1.0F;
                return speed / hardness / 220.0F;
            }
            if (emergencyEscape && hasCorrectTool) return speed / hardness / 30.0F;
            float progress = speed / hardness / (hasCorrectTool ? 30.0F : 120.0F);
            return nekoTurboMining ? progress * 8.0F : progress;
        }

        /**
         * Sends the clearing stage -1 for the current workTarget only if a stage was sent earlier,
         * then zeroes the counters; call it before changing workTarget.
         */
        private void clearMiningProgress() {
            if (miningCrackStage >= 0 && workTarget != null && this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_6801_(this.m_19879_(), workTarget, -1);
            }
            miningProgress = 0.0F;
            miningCrackStage = -1;
            miningTicks = 0;
        }

        /**
         * Stages 1, 2 and 6 (placing, walking to a cave, smelting) are not mining stages, so they
         * keep the 8-call cadence in runSurvivalRoutine even with a target set.
         */
        private boolean isMiningStage() {
            int stage = getSurvivalStage();
            return stage == 0 || stage == 3 || stage == 4 || stage == 5 || stage >= 7;
        }

        /**
         * Checks the 26 neighbours of the target for air above a block that passes the floor
         * check, and returns the one closest to the mob, or null when none qualifies.
         */
        private BlockPos findMiningStandPos(BlockPos target) {
            BlockPos best = null;
            double bestDistance = Double.MAX_VALUE;

            for (BlockPos pos : BlockPos.m_121940_(target.m_7918_(-1, -1, -1), target.m_7918_(1, 1, 1))) {
                if (pos.equals(target)
                        || !m_9236_().m_8055_(pos).m_60795_()
                        || !m_9236_().m_8055_(pos.m_7495_()).m_60804_(m_9236_(), pos.m_7495_())) {
                    continue;
                }

                double distance = m_20238_(Vec3.m_82539_(pos));
                if (distance < bestDistance) {
                    best = pos.m_7949_();
                    bestDistance = distance;
                }
            }

            return best;
        }

        /**
         * Scans the whole box and scores each matching block that can be reached or opened up. The
         * score is its squared distance, minus 128 when a complete path leads to a stand position
         * and minus 48 when a direct mining line exists now. Example: a reachable block 12 blocks
         * away scores 144 - 128 = 16 and beats an unreachable one 5 blocks away with no line (25).
         * Each candidate costs a path search and ray casts.
         */
        private BlockPos findNearestMineableBlock(Predicate<BlockState> predicate, int horizontalRange, int verticalRange) {
            BlockPos base = m_20183_();
            BlockPos best = null;
            double bestDistance = Double.MAX_VALUE;

            for (BlockPos pos : BlockPos.m_121940_(base.m_7918_(-horizontalRange, -verticalRange, -horizontalRange),
                    base.m_7918_(horizontalRange, verticalRange, horizontalRange))) {
                BlockState state = m_9236_().m_8055_(pos);
                if (predicate.test(state) && canReachOrOpenAccessTo(pos)) {
                    BlockPos standPos = findMiningStandPos(pos);
                    boolean pathReachable = standPos != null && hasCompletePathTo(standPos);
                    boolean direct = hasDirectMiningLineTo(pos);
                    double distance = m_20238_(Vec3.m_82512_(pos));

                    // Prefer blocks that can be walked to or mined directly.
                    if (pathReachable) {
                        distance -= 128.0;
                    }
                    if (direct) {
                        distance -= 48.0;
                    }

                    if (distance < bestDistance) {
                        best = pos.m_7949_();
                        bestDistance = distance;
                    }
                }
            }

            return best;
        }

        /**
         * A block counts as workable when it can be mined from here or from a stand position, or
         * when an access block toward it can be dug.
         */
        private boolean canReachOrOpenAccessTo(BlockPos target) {
            if (hasMiningAccess(target)) {
                return true;
            }
            return findAccessBlockToward(target) != null;
        }

        /**
         * Tries a direct line from the current eyes first, otherwise from a stand position raised
         * by the mob's current eye height.
         */
        private boolean hasMiningAccess(BlockPos target) {
            if (hasDirectMiningLineTo(target)) {
                return true;
            }

            BlockPos standPos = findMiningStandPos(target);
            return standPos != null && hasDirectMiningLineFrom(Vec3.m_82539_(standPos).m_82520_(0.0, m_20192_(), 0.0), target);
        }

        /**
         * Only a path whose completion check passes counts; partial paths are ignored here.
         */
        private boolean hasCompletePathTo(BlockPos target) {
            Path path = m_21573_().m_7864_(target, 1);
            return path != null && path.m_77403_();
        }

        private boolean hasDirectMiningLineTo(BlockPos target) {
            return hasDirectMiningLineFrom(m_146892_(), target);
        }

        /**
         * Casts a ray against block collision shapes, ignoring fluids, from the given point to the
         * target centre. It succeeds only when the first block hit is the target itself, so any
         * block in between makes it false.
         */
        private boolean hasDirectMiningLineFrom(Vec3 from, BlockPos target) {
            Vec3 to = Vec3.m_82512_(target);
            BlockHitResult hit = m_9236_().m_45547_(new ClipContext(
                    from,
                    to,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    this
            ));
            return hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82425_().equals(target);
        }

        /**
         * First tries five fixed spots relative to the feet: one step in the main direction at
         * feet, head and below-feet height, then straight below, then two above. If none of these
         * can be dug, it picks the diggable neighbour of the target with the smallest sum of
         * squared distances to the mob and to the target. Returns null when nothing qualifies.
         */
        private BlockPos findAccessBlockToward(BlockPos target) {
            Direction primary = getPrimaryDirectionToward(target);
            BlockPos base = m_20183_();

            BlockPos[] directCandidates = {
                    base.m_121945_(primary),
                    base.m_121945_(primary).m_7494_(),
                    base.m_121945_(primary).m_7495_(),
                    base.m_7495_(),
                    base.m_6630_(2)
            };
            for (BlockPos candidate : directCandidates) {
                if (canMineAccessBlock(candidate)) {
                    return candidate.m_7949_();
                }
            }

            BlockPos best = null;
            double bestDistance = Double.MAX_VALUE;

            for (BlockPos pos : BlockPos.m_121940_(target.m_7918_(-1, -1, -1), target.m_7918_(1, 1, 1))) {
                if (pos.equals(target) || !canMineAccessBlock(pos)) {
                    continue;
                }

                double distance = m_20238_(Vec3.m_82512_(pos)) + Vec3.m_82512_(pos).m_82557_(Vec3.m_82512_(target));
                if (distance < bestDistance) {
                    best = pos.m_7949_();
                    bestDistance = distance;
                }
            }

            return best;
        }

        /**
         * Vertical wins only when the height difference is strictly larger than both horizontal
         * ones. Otherwise the larger horizontal axis decides, ties go to z, and zero offsets fall
         * back to the facing from the current yaw. Example: dx 3, dy 5, dz -2 gives UP; dx 2, dy
         * 0, dz -2 gives NORTH.
         */
        private Direction getPrimaryDirectionToward(BlockPos target) {
            BlockPos base = m_20183_();
            int dx = target.m_123341_() - base.m_123341_();
            int dy = target.m_123342_() - base.m_123342_();
            int dz = target.m_123343_() - base.m_123343_();

            if (Math.abs(dy) > Math.max(Math.abs(dx), Math.abs(dz)) && dy > 0) {
                return Direction.UP;
            }
            if (Math.abs(dy) > Math.max(Math.abs(dx), Math.abs(dz)) && dy < 0) {
                return Direction.DOWN;
            }
            if (Math.abs(dx) > Math.abs(dz)) {
                return dx > 0 ? Direction.EAST : Direction.WEST;
            }
            if (dz != 0) {
                return dz > 0 ? Direction.SOUTH : Direction.NORTH;
            }

            return Direction.m_122364_(m_146908_());
        }

        /**
         * Tries the block below first, so tunnelling tends to go downward, then the faced block at
         * feet and head height, then every horizontal side at feet and head height. Returns the
         * first block that matches and can be broken along a direct line.
         */
        private BlockPos findAdjacentTunnelBlock(Predicate<BlockState> predicate) {
            BlockPos below = m_20183_().m_7495_();
            if (canMineAsTunnelBlock(below, predicate)) {
                return below.m_7949_();
            }

            Direction facing = Direction.m_122364_(m_146908_());
            BlockPos frontFeet = m_20183_().m_121945_(facing);
            if (canMineAsTunnelBlock(frontFeet, predicate)) {
                return frontFeet.m_7949_();
            }

            BlockPos frontHead = frontFeet.m_7494_();
            if (canMineAsTunnelBlock(frontHead, predicate)) {
                return frontHead.m_7949_();
            }

            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos side = m_20183_().m_121945_(direction);
                if (canMineAsTunnelBlock(side, predicate)) {
                    return side.m_7949_();
                }

                BlockPos sideHead = side.m_7494_();
                if (canMineAsTunnelBlock(sideHead, predicate)) {
                    return sideHead.m_7949_();
                }
            }

            return null;
        }

        /**
         * Requires a predicate match, a block that is not unbreakable, and nothing in between.
         */
        private boolean canMineAsTunnelBlock(BlockPos pos, Predicate<BlockState> predicate) {
            BlockState state = m_9236_().m_8055_(pos);
            return predicate.test(state)
                    && state.m_60800_(m_9236_(), pos) >= 0.0F
                    && hasDirectMiningLineTo(pos);
        }

        /**
         * Same test as canMineAsTunnelBlock, with isPathClearableBlock as the predicate.
         */
        private boolean canMineAccessBlock(BlockPos pos) {
            BlockState state = m_9236_().m_8055_(pos);
            return isPathClearableBlock(state)
                    && state.m_60800_(m_9236_(), pos) >= 0.0F
                    && hasDirectMiningLineTo(pos);
        }

        /**
         * Builds a way out of a pit. First it tries the block two above the feet. Then, for the
         * facing and three further directions derived from it, it tries a stair pattern: the feet,
         * head and two-up blocks one step away, plus the head-height and two-up blocks one further
         * step away. Returns the first breakable candidate.
         */
        private BlockPos findEscapeStairBlock() {
            BlockPos base = m_20183_();
            BlockPos overhead = base.m_6630_(2);
            if (canMineEscapeBlock(overhead)) {
                return overhead.m_7949_();
            }

            Direction facing = Direction.m_122364_(m_146908_());
            Direction[] directions = {
                    facing,
                    facing.m_122427_(),
                    facing.m_122428_(),
                    facing.m_122424_()
            };

            for (Direction direction : directions) {
                BlockPos front = base.m_121945_(direction);
                BlockPos[] candidates = {
                        front,
                        front.m_7494_(),
                        front.m_6630_(2),
                        front.m_7494_().m_121945_(direction),
                        front.m_6630_(2).m_121945_(direction)
                };

                for (BlockPos candidate : candidates) {
                    if (canMineEscapeBlock(candidate)) {
                        return candidate.m_7949_();
                    }
                }
            }

            return null;
        }

        /**
         * Any non-air, breakable block with a direct line, except the two block kinds this mob
         * places in stages 1 and 4, so escapes never dig those up.
         */
        private boolean canMineEscapeBlock(BlockPos pos) {
            BlockState state = m_9236_().m_8055_(pos);
            return !state.m_60795_()
                    && !state.m_60713_(Blocks.f_50091_)
                    && !state.m_60713_(Blocks.f_50094_)
                    && state.m_60800_(m_9236_(), pos) >= 0.0F
                    && hasDirectMiningLineTo(pos);
        }

        /**
         * Nearest block in the box that matches the predicate, by squared distance, with no
         * reachability check.
         */
        private BlockPos findNearestBlock(Predicate<BlockState> predicate, int horizontalRange, int verticalRange) {
            BlockPos base = m_20183_();
            BlockPos best = null;
            double bestDistance = Double.MAX_VALUE;

            for (BlockPos pos : BlockPos.m_121940_(base.m_7918_(-horizontalRange, -verticalRange, -horizontalRange),
                    base.m_7918_(horizontalRange, verticalRange, horizontalRange))) {
                BlockState state = m_9236_().m_8055_(pos);
                if (!predicate.test(state)) {
                    continue;
                }

                double distance = m_20238_(Vec3.m_82512_(pos));
                if (distance < bestDistance) {
                    best = pos.m_7949_();
                    bestDistance = distance;
                }
            }

            return best;
        }

        /**
         * Searches a box 36 blocks out sideways, 28 down and 8 up for standable air. A spot needs
         * at least 5 air positions in its 27-block cube (the spot itself counts) and at least 2
         * stone-like or ore positions. For example, a spot 20 blocks away (400) and 30 below the
         * level value (bonus 60), with 1 ore (24) and 10 air (15), scores 301.
         */
        private BlockPos findNearbyCaveAir() {
            BlockPos base = m_20183_();
            BlockPos best = null;
            double bestScore = Double.MAX_VALUE;

            for (BlockPos pos : BlockPos.m_121940_(base.m_7918_(-36, -28, -36),
                    base.m_7918_(36, 8, 36))) {
                if (!m_9236_().m_8055_(pos).m_60795_() || !m_9236_().m_8055_(pos.m_7495_()).m_60804_(m_9236_(), pos.m_7495_())) {
                    continue;
                }

                int openSides = 0;
                int stoneSides = 0;
                int oreSides = 0;
                for (BlockPos near : BlockPos.m_121940_(pos.m_7918_(-1, -1, -1), pos.m_7918_(1, 1, 1))) {
                    BlockState state = m_9236_().m_8055_(near);
                    if (state.m_60795_()) {
                        openSides++;
                    } else if (isValuableOre(state)) {
                        oreSides++;
                        stoneSides++;
                    } else if (isUsefulMiningBlock(state)) {
                        stoneSides++;
                    }
                }

                if (openSides < 5 || stoneSides < 2) {
                    continue;
                }

                // Deeper, ore-rich and more open spots score lower (better).
                double distance = m_20238_(Vec3.m_82512_(pos));
                double depthBonus = Math.max(0, m_9236_().m_5736_() - pos.m_123342_()) * 2.0;
                double score = distance - depthBonus - oreSides * 24.0 - openSides * 1.5;
                if (score < bestScore) {
                    best = pos.m_7949_();
                    bestScore = score;
                }
            }

            return best;
        }

        /**
         * Four block kinds, matched by identity; they drive the stone stages and the tunnelling of
         * stages 5 and 7.
         */
        private static boolean isStoneForTools(BlockState state) {
            return state.m_60713_(Blocks.f_50069_)
                    || state.m_60713_(Blocks.f_152550_)
                    || state.m_60713_(Blocks.f_50652_)
                    || state.m_60713_(Blocks.f_152551_);
        }

        private static boolean isIronOre(BlockState state) {
            return state.m_60713_(Blocks.f_49996_)
                    || state.m_60713_(Blocks.f_152468_);
        }

        private static boolean isDiamondOre(BlockState state) {
            return state.m_60713_(Blocks.f_50089_)
                    || state.m_60713_(Blocks.f_152474_);
        }

        /**
         * The two iron kinds and two diamond kinds plus twelve more block kinds; used by neko
         * mining and to score cave spots.
         */
        private static boolean isValuableOre(BlockState state) {
            return isIronOre(state)
                    || isDiamondOre(state)
                    || state.m_60713_(Blocks.f_49997_)
                    || state.m_60713_(Blocks.f_152469_)
                    || state.m_60713_(Blocks.f_152505_)
                    || state.m_60713_(Blocks.f_152506_)
                    || state.m_60713_(Blocks.f_49995_)
                    || state.m_60713_(Blocks.f_152467_)
                    || state.m_60713_(Blocks.f_50173_)
                    || state.m_60713_(Blocks.f_152473_)
                    || state.m_60713_(Blocks.f_50059_)
                    || state.m_60713_(Blocks.f_152472_)
                    || state.m_60713_(Blocks.f_50264_)
                    || state.m_60713_(Blocks.f_152479_);
        }

        /**
         * Stone-like blocks and ores, plus five more block kinds and every block in the tag
         * checked last.
         */
        private static boolean isUsefulMiningBlock(BlockState state) {
            return isStoneForTools(state)
                    || isValuableOre(state)
                    || state.m_60713_(Blocks.f_152496_)
                    || state.m_60713_(Blocks.f_152497_)
                    || state.m_60713_(Blocks.f_50122_)
                    || state.m_60713_(Blocks.f_50228_)
                    || state.m_60713_(Blocks.f_50334_)
                    || state.m_204336_(BlockTags.f_144282_);
        }

        /**
         * Any non-air block that passes the fluid-state check chained here, except six kinds,
         * among them the two placed in stages 1 and 4. Decides which blocks may be dug to open a
         * way.
         */
        private static boolean isPathClearableBlock(BlockState state) {
            return !state.m_60795_()
                    && state.m_60819_().m_76178_()
                    && !state.m_60713_(Blocks.f_50752_)
                    && !state.m_60713_(Blocks.f_50258_)
                    && !state.m_60713_(Blocks.f_50257_)
                    && !state.m_60713_(Blocks.f_50142_)
                    && !state.m_60713_(Blocks.f_50091_)
                    && !state.m_60713_(Blocks.f_50094_);
        }

        /**
         * Runs once per server tick for mobs not in neko form and for neko miners. It counts calls
         * without movement and manages forced sprinting. From 45 stuck calls it escalates: climb
         * toward a higher target or pillar out of a hole; else cut a stair block; else, with
         * nothing to place, mine any nearby block for material; else just jump.
         */
        private void handleStuckRecovery() {
            // While a block is being mined, standing still is expected, so the stuck counter stays
            // at zero. An escape block being cut is the exception: the escalation below mines on.
            if (miningProgress > 0.0F && (escapeTarget == null || !escapeTarget.equals(workTarget))) {
                stuckTicks = 0;
                rememberProgressPosition();
                return;
            }

            // Without following, a target, or the navigation check passing, the mob counts as
            // idle: the counters reset and sprinting stops.
            boolean movingWithPurpose = isFollowing() || workTarget != null || m_21573_().m_26572_();
            if (!movingWithPurpose) {
                stuckTicks = 0;
                m_6858_(false);
                escapeTarget = null;
                rememberProgressPosition();
                return;
            }

            // Movement is measured from the last remembered position, not from the last tick, so
            // slow drift adds up. At 0.05 blocks per tick the squared offset passes 0.0064 after
            // two ticks, and the counter resets.
            double moved = m_20275_(lastProgressX, lastProgressY, lastProgressZ);
            // Rising from an escape jump is not progress, so the block can be placed mid-jump.
            if (moved < 0.0064 || stuckTicks >= 45 && !m_20096_()) {
                stuckTicks++;
            } else {
                stuckTicks = 0;
                escapeTarget = null;
                rememberProgressPosition();
            }

            // sprintTicks counts down only here, so the sprint granted below lasts 40 calls of
            // this method.
            if (sprintTicks > 0) {
                sprintTicks--;
                m_6858_(true);
            } else {
                m_6858_(false);
            }

            // Towering toward a higher target, or pillaring out of a hole, ends this call.
            // Otherwise a stair block is cut, and when it breaks the counter is set to 30, so the
            // next attempt comes after at least 15 more stuck calls. With no stair block and no
            // block to place, nearby material is mined (counter 20 on success); otherwise the mob
            // just jumps.
            if (stuckTicks >= 45) {
                m_6858_(true);
                sprintTicks = 40;
                if (tryTowerToward(workTarget) || tryJumpPillarEscape()) {
                    return;
                }

                if (escapeTarget == null || !canMineEscapeBlock(escapeTarget)) {
                    clearMiningProgress();
                    escapeTarget = findEscapeStairBlock();
                }

                if (escapeTarget != null) {
                    workTarget = escapeTarget;
                    if (continueMiningBlock(escapeTarget, true)) {
                        escapeTarget = null;
                        stuckTicks = 30;
                    }
                } else if (!hasEscapePlacementBlock()) {
                    escapeTarget = findEmergencyMaterialBlock();
                    if (escapeTarget != null) workTarget = escapeTarget;
                    if (escapeTarget != null && continueMiningBlock(escapeTarget, true)) {
                        escapeTarget = null;
                        stuckTicks = 20;
                    }
                } else {
                    m_21569_().m_24901_();
                }
            }
        }

        /**
         * Climbs toward a target more than one block above the feet, only with a block to place
         * and free head room. On the ground it jumps with upward speed 0.48. In the air, once the
         * feet are more than 0.18 above the block boundary, it places a block in the feet cell and
         * moves itself on top of it. Returns true whenever it tries to climb, even without
         * placing, so callers skip other work meanwhile.
         */
        private boolean tryTowerToward(BlockPos target) {
            if (target == null || target.m_123342_() <= m_20183_().m_123342_() + 1 || !hasEscapePlacementBlock()) {
                return false;
            }

            if (!m_9236_().m_8055_(m_20183_().m_7494_()).m_60795_() || !m_9236_().m_8055_(m_20183_().m_6630_(2)).m_60795_()) {
                return false;
            }

            m_21573_().m_26573_();
            m_21569_().m_24901_();
            if (m_20096_()) {
                m_20334_(m_20184_().f_82479_, 0.48, m_20184_().f_82481_);
            }

            // Place a block under the feet while in the air to climb upward.
            BlockPos feet = m_20183_();
            double fractionalY = m_20186_() - Math.floor(m_20186_());
            if (fractionalY > 0.18 && canPlaceEscapeBlockAt(feet)) {
                BlockState blockState = consumeEscapePlacementBlock();
                if (blockState != null) {
                    m_9236_().m_7731_(feet, blockState, 3);
                    m_7678_(m_20185_(), feet.m_123342_() + 1.01, m_20189_(), m_146908_(), m_146909_());
                    f_19789_ = 0.0F;
                    stuckTicks = 10;
                    rememberProgressPosition();
                }
            }

            return true;
        }

        /**
         * Same jump-and-place climb as tryTowerToward, with a lower jump (0.42) and a 0.2
         * threshold, used when the mob sits in a hole or its target is above. A placed block also
         * sets the counter to 20 and clears escapeTarget.
         */
        private boolean tryJumpPillarEscape() {
            boolean targetIsAbove = workTarget != null && workTarget.m_123342_() > m_20183_().m_123342_() + 1;
            if ((!isInHoleLikeSpace() && !targetIsAbove) || !hasEscapePlacementBlock()) {
                return false;
            }

            m_21573_().m_26573_();
            m_21569_().m_24901_();
            if (m_20096_()) {
                m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_);
            }

            BlockPos feet = m_20183_();
            double fractionalY = m_20186_() - Math.floor(m_20186_());
            if (fractionalY > 0.2 && canPlaceEscapeBlockAt(feet)) {
                BlockState blockState = consumeEscapePlacementBlock();
                if (blockState != null) {
                    m_9236_().m_7731_(feet, blockState, 3);
                    m_7678_(m_20185_(), feet.m_123342_() + 1.01, m_20189_(), m_146908_(), m_146909_());
                    f_19789_ = 0.0F;
                    stuckTicks = 20;
                    escapeTarget = null;
                    rememberProgressPosition();
                }
            }

            return true;
        }

        /**
         * A hole means free head room up to two blocks above the feet, and at least 3 of the 4
         * horizontal sides blocked at feet or head height by breakable blocks.
         */
        private boolean isInHoleLikeSpace() {
            BlockPos base = m_20183_();
            if (!m_9236_().m_8055_(base.m_7494_()).m_60795_() || !m_9236_().m_8055_(base.m_6630_(2)).m_60795_()) {
                return false;
            }

            int blockedSides = 0;
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos side = base.m_121945_(direction);
                BlockState feetState = m_9236_().m_8055_(side);
                BlockState headState = m_9236_().m_8055_(side.m_7494_());
                if ((!feetState.m_60795_() && feetState.m_60800_(m_9236_(), side) >= 0.0F)
                        || (!headState.m_60795_() && headState.m_60800_(m_9236_(), side.m_7494_()) >= 0.0F)) {
                    blockedSides++;
                }
            }

            return blockedSides >= 3;
        }

        /**
         * Blocks for pillars come from three counters. consumeEscapePlacementBlock spends them in
         * the order cobblestone, logs, then generic blocks, placing a fixed block kind for each.
         */
        private boolean hasEscapePlacementBlock() {
            return cobblestoneCollected > 0 || logsCollected > 0 || escapeBlocksCollected > 0;
        }

        private BlockState consumeEscapePlacementBlock() {
            if (cobblestoneCollected > 0) {
                cobblestoneCollected--;
                return Blocks.f_50652_.m_49966_();
            }
            if (logsCollected > 0) {
                logsCollected--;
                return Blocks.f_49999_.m_49966_();
            }
            if (escapeBlocksCollected > 0) {
                escapeBlocksCollected--;
                return Blocks.f_50493_.m_49966_();
            }
            return null;
        }

        /**
         * The cell must be air and pass the bounds check chained here, and it must not be the head
         * cell, so the mob never places a block into its own head space.
         */
        private boolean canPlaceEscapeBlockAt(BlockPos pos) {
            return m_9236_().m_8055_(pos).m_60795_()
                    && m_9236_().m_6857_().m_61937_(pos)
                    && !pos.equals(m_20183_().m_7494_());
        }

        /**
         * Material of last resort: the nearest clearable, breakable block with a direct line, in a
         * 5 by 4 by 5 box from one below the feet to two above.
         */
        private BlockPos findEmergencyMaterialBlock() {
            BlockPos base = m_20183_();
            BlockPos best = null;
            double bestDistance = Double.MAX_VALUE;

            for (BlockPos pos : BlockPos.m_121940_(base.m_7918_(-2, -1, -2),
                    base.m_7918_(2, 2, 2))) {
                BlockState state = m_9236_().m_8055_(pos);
                if (!isPathClearableBlock(state) || state.m_60800_(m_9236_(), pos) < 0.0F || !hasDirectMiningLineTo(pos)) {
                    continue;
                }

                double distance = m_20238_(Vec3.m_82512_(pos));
                if (distance < bestDistance) {
                    best = pos.m_7949_();
                    bestDistance = distance;
                }
            }

            return best;
        }

        private void rememberProgressPosition() {
            lastProgressX = m_20185_();
            lastProgressY = m_20186_();
            lastProgressZ = m_20189_();
        }

        /**
         * Starts following right away; updateFollowingPlayer keeps it going every tick until the
         * player leaves or dies, or stopFollowing is called.
         */
        public void followPlayer(Player player) {
            followingPlayer = player.m_20148_();
            m_6710_(null);
            m_21573_().m_5624_(player, 1.15);
        }

        private boolean hasUsablePickaxe() {
            return m_21205_().m_204117_(ItemTags.f_271360_);
        }

        /**
         * Without a sword the target is cleared every tick. With one, a living monster target
         * within 18 blocks (squared 324) is kept. Otherwise the nearest monster in an 18-block box
         * that passes this mob's check becomes the target, or null when there is none. Mobs of
         * this class are never chosen.
         */
        private void updateNekoCombatTarget() {
            if (!nekoHasSword) {
                m_6710_(null);
                return;
            }

            LivingEntity current = m_5448_();
            if (current instanceof Monster && current.m_6084_() && !(current instanceof MurisyanEntity)
                    && m_20280_(current) <= 324.0) {
                return;
            }

            Monster nearest = null;
            double bestDistance = 324.0;
            for (Monster monster : m_9236_().m_6443_(Monster.class,
                    m_20191_().m_82400_(18.0),
                    candidate -> candidate.m_6084_()
                            && !(candidate instanceof MurisyanEntity)
                            && m_142582_(candidate))) {
                double distance = m_20280_(monster);
                if (distance < bestDistance) {
                    nearest = monster;
                    bestDistance = distance;
                }
            }
            m_6710_(nearest);
        }

        /**
         * Clears the follow UUID and stops navigation, so following no longer blocks survival work
         * or targeting from the next tick on.
         */
        public void stopFollowing() {
            followingPlayer = null;
            m_21573_().m_26573_();
        }

        /**
         * Answers only on the server and only when chatCooldown is zero. The reply is broadcast to
         * every player and starts a cooldown of 35 to 59 ticks. The two fixed phrases in
         * handleServerChat act outside this method, so they still take effect when the cooldown
         * swallows the reply.
         */
        public void answerChat(ServerPlayer player, String text) {
            if (m_9236_().f_46443_ || chatCooldown > 0) {
                return;
            }

            m_21563_().m_24960_(player, 30.0F, 30.0F);
            String reply = makeChatReply(player, text);
            if (reply.isEmpty()) {
                return;
            }

            broadcast(reply);
            chatCooldown = 35 + f_19796_.m_188503_(25);
        }

        /**
         * Weak form passes the reply through stupidTeenReply; the other forms use the memory's
         * reply unchanged.
         */
        private String makeChatReply(ServerPlayer player, String text) {
            String reply = memoryFor(player).reply(this, player, text);
            if (isWeakPlayerForm()) {
                return ConversationMemory.stupidTeenReply(this, reply);
            }
            return reply;
        }

        /**
         * Creates a memory on first contact with each player UUID.
         */
        private ConversationMemory memoryFor(ServerPlayer player) {
            return conversationMemories.computeIfAbsent(player.m_20148_(), uuid -> new ConversationMemory());
        }

        /**
         * Per-player chat state: at most 8 facts, an optional nickname, and an exchange counter
         * that feeds the reply seed. reply matches keyword groups and otherwise assembles a
         * sentence from the four fragment arrays.
         */
        private static class ConversationMemory {
            /**
             * Fragment pools for composeVariantSentence: 12 openers, 12 moods, 8 actions and 10
             * endings.
             */
            private static final String[] REPLY_OPENERS = {
                "Слышу тебя",
                "Понял мысль",
                "Принял",
                "Записал в голову",
                "Обрабатываю",
                "Отвечаю честно",
                "Так, понял",
                "Я на связи",
                "Не игнорю",
                "Есть контакт",
                "Думаю над этим",
                "Ловлю контекст"
            };

            private static final String[] REPLY_MOODS = {
                "сейчас я смотрю на мир вокруг",
                "я сверяю это с тем, что уже помню",
                "я учитываю свой инвентарь и план",
                "я думаю, надо ли идти, копать или отвечать",
                "я проверяю, рядом ли игрок",
                "я выбираю действие по ситуации",
                "я не хочу отвечать одной и той же фразой",
                "я держу в голове прошлую тему",
                "я связываю это с выживанием",
                "я смотрю, не застрял ли я",
                "я прикидываю, какой инструмент нужен",
                "я слушаю тебя как нормального напарника"
            };

            private static final String[] REPLY_ACTIONS = {
                "если нужно, пойду за тобой",
                "если речь про ресурсы, продолжу добычу",
                "если речь про печку, реально положу предметы в слоты",
                "если речь про шахту, буду копать только доступные блоки",
                "если речь про алмазы, спущусь ниже и буду искать руду",
                "если я в яме, буду прыгать, ставить блок и рубить лестницу",
                "если рядом враг, переключусь на бой",
                "если ты просто говоришь, буду продолжать разговор"
            };

            private static final String[] REPLY_ENDINGS = {
                "скажи еще точнее, и я подстроюсь",
                "я могу продолжить с этого места",
                "я запомню важное, если скажешь \"запомни\"",
                "я отвечу по-другому, если изменится ситуация",
                "я не буду ломать блоки через стены",
                "скорость добычи зависит от инструмента",
                "я могу объяснить свой текущий план",
                "можешь дать мне новую команду в чат",
                "я буду действовать как игрок, а не как чит",
                "я рядом и готов реагировать"
            };

            /**
             * Eight openers and eight endings used by stupidTeenReply.
             */
            private static final String[] STUPID_TEEN_OPENERS = {
                "ДА БЛИН, ",
                "КАПЕЦ, ",
                "ЭЙ, ",
                "НУ ТЫ СЕРЬЕЗНО, ",
                "ОТСТАНЬ, Я ОТВЕЧАЮ: ",
                "ДА Я ПОНЯЛ УЖЕ, ",
                "БРО, НЕ БЕСИ, ",
                "ЧЕГО ОПЯТЬ, "
            };

            private static final String[] STUPID_TEEN_ENDINGS = {
                " Я ЖЕ СКАЗАЛ!",
                " НЕ ДАВИ НА МЕНЯ!",
                " У МЕНЯ 1 HP, НО Я НЕ МОЛЧУ!",
                " И ДА, Я ЗЛЮСЬ!",
                " ВОТ ТАК, ПОНЯЛ?!",
                " БЕСИШЬ, НО Я ЗАПОМНИЛ!",
                " Я НЕ ТУПОЙ, ПРОСТО ЗЛОЙ!",
                " ВСЕ, ИДИ УЖЕ!"
            };
            /**
             * 12 x 12 x 8 x 10 = 11520, the count quoted in two replies; it follows the array
             * sizes automatically.
             */
            private static final int DYNAMIC_REPLY_VARIANTS = ConversationMemory.REPLY_OPENERS.length
                    * ConversationMemory.REPLY_MOODS.length * ConversationMemory.REPLY_ACTIONS.length
                    * ConversationMemory.REPLY_ENDINGS.length;
            /**
             * Facts are kept in insertion order. addFact drops index 0 when the list is full, and
             * composeOpenReply quotes the newest fact.
             */
            private final List<String> facts = new ArrayList<>();
            private String nickname = "";
            private String lastTopic = "";
            /**
             * Incremented at the start of every reply, so even a repeated message changes the
             * seed.
             */
            private int exchanges;

            // Keyword groups are checked in order; the first group that matches decides the reply.
            String reply(MurisyanEntity murisyan, ServerPlayer player, String text) {
                this.exchanges++;
                String lower = text.toLowerCase(Locale.ROOT).trim();
                String name = this.nickname.isEmpty() ? player.m_7755_().getString() : this.nickname;

                String learned = this.learnFrom(text, lower);
                if (!learned.isEmpty()) {
                    return "<Мирусиан> Запомнил, " + name + ": " + learned + ".";
                }
                if (MurisyanEntity.containsAny(lower, "привет", "здар", "ку", "hello", "hi", "hey")) {
                    return "<Мирусиан> Привет, " + name + ". Я рядом, слушаю и понимаю контекст: "
                            + murisyan.describeMood() + ".";
                }
                if (MurisyanEntity.containsAny(lower, "как дела", "как ты", "how are you", "status", "статус")) {
                    return "<Мирусиан> Живой. " + Math.round(murisyan.m_21223_()) + "/"
                            + Math.round(murisyan.m_21233_()) + " HP. " + murisyan.describeInventoryAndPlan();
                }
                if (MurisyanEntity.containsAny(lower, "что делаешь", "что ты делаешь", "план", "делай", "doing")) {
                    return "<Мирусиан> " + murisyan.describeInventoryAndPlan();
                }
                if (MurisyanEntity.containsAny(lower, "кто ты", "who are you", "ты кто")) {
                    return "<Мирусиан> Я Мирусиан. Я не просто выбираю одну фразу: я читаю сообщение, помню факты, смотрю на мир вокруг и решаю, что делать.";
                }
                if (MurisyanEntity.containsAny(lower, "помоги", "help", "команды", "что умеешь")) {
                    return "<Мирусиан> Можешь говорить обычными словами. Я понимаю просьбы идти за тобой, остановиться, копать, искать алмазы, плавить железо, обнять, поцеловать и рассказать что помню.";
                }
                if (MurisyanEntity.containsAny(lower, "иди за мной", "follow me", "следуй")) {
                    murisyan.followPlayer(player);
                    return "<Мирусиан> Иду за тобой, " + name
                            + ". Если застряну, выберусь блоками или лестницей.";
                }
                if (MurisyanEntity.containsAny(lower, "хватит", "стой", "остановись", "stop")) {
                    murisyan.stopFollowing();
                    return "<Мирусиан> Остановился.";
                }
                // These steering groups change the survival stage only in the plain form; neko and
                // weak forms just get the reply. workTarget is cleared so the new stage picks its
                // own block.
                if (MurisyanEntity.containsAny(lower, "копай", "mine", "шахт", "ресурс")) {
                    if (!murisyan.isNekoForm() && !murisyan.isWeakPlayerForm()) {
                        murisyan.setSurvivalStage(Math.max(murisyan.getSurvivalStage(), 3));
                        murisyan.workTarget = null;
                    }
                    return "<Мирусиан> Понял задачу: буду копать доступные блоки с реальной скоростью инструмента. "
                            + murisyan.describeInventoryAndPlan();
                }
                if (MurisyanEntity.containsAny(lower, "алмаз", "diamond")) {
                    if (!murisyan.isNekoForm() && !murisyan.isWeakPlayerForm()) {
                        murisyan.setSurvivalStage(7);
                        murisyan.workTarget = null;
                    }
                    return "<Мирусиан> Переключаюсь на алмазы. Сначала проверю инструмент, потом буду копать шахту.";
                }
                if (MurisyanEntity.containsAny(lower, "печ", "furnace", "smelt", "плав")) {
                    if (!murisyan.isNekoForm() && !murisyan.isWeakPlayerForm()) {
                        murisyan.setSurvivalStage(Math.max(murisyan.getSurvivalStage(), 6));
                        murisyan.workTarget = null;
                    }
                    return "<Мирусиан> Ок. Буду работать с настоящей печкой: положу руду, топливо и заберу слитки из выхода.";
                }
                if (MurisyanEntity.containsAny(lower, "обними", "hug")) {
                    murisyan.startInteractionAnimation(player, "hug");
                    return "<Мирусиан> Иди сюда.";
                }
                if (MurisyanEntity.containsAny(lower, "поцел", "kiss")) {
                    murisyan.startInteractionAnimation(player, "kiss");
                    return "<Мирусиан> Ладно, только быстро.";
                }
                if (MurisyanEntity.containsAny(lower, "танц", "dance")) {
                    return murisyan.isNekoForm()
                            ? "<Мирусиан> Я танцую, когда вижу раненого игрока, и тогда даю регенерацию."
                            : "<Мирусиан> Танцы включаются в neko-форме.";
                }
                if (MurisyanEntity.containsAny(lower, "застр", "stuck", "яма", "hole")) {
                    return "<Мирусиан> Если застряну, сначала прыгаю и ставлю блок под себя, потом рублю лестницу наружу.";
                }
                if (MurisyanEntity.containsAny(lower, "что помнишь", "remember", "помнишь", "memory")) {
                    if (this.facts.isEmpty() && this.nickname.isEmpty()) {
                        return "<Мирусиан> Пока ничего личного не запомнил. Скажи: запомни ... или меня зовут ...";
                    }
                    return "<Мирусиан> Помню: " + this.describeMemory() + ".";
                }
                if (MurisyanEntity.containsAny(lower, "1000", "тысяч", "вариант", "ответ")) {
                    return "<Мирусиан> У меня " + DYNAMIC_REPLY_VARIANTS
                            + "+ вариантов живых ответов: фраза собирается из темы, памяти, формы, дистанции и моего текущего плана.";
                }
                if (MurisyanEntity.containsAny(lower, "спасибо", "thanks", "thank you")) {
                    return "<Мирусиан> Пожалуйста, " + name + ".";
                }
                // Text that neither ends with a question mark nor contains a question word gets an
                // open reply; everything else is answered as a question. For example, "where is
                // it?" reaches the question branch.
                if (!lower.endsWith("?") && !MurisyanEntity.containsAny(lower, "почему", "зачем", "как ", "что ", "where",
                        "why", "how", "what")) {
                    return "<Мирусиан> " + this.composeOpenReply(murisyan, player, text);
                }

                return "<Мирусиан> Думаю так: " + this.answerOpenQuestion(murisyan, lower) + " "
                        + this.composeVariantSentence(murisyan, player, lower) + " "
                        + murisyan.describeInventoryAndPlan();
            }

            /**
             * Tries the fact marker first, then the two name markers, then the two liking markers,
             * and returns the confirmation text or an empty string. Positions found in the
             * lowercased text are applied to the original, which assumes lowercasing keeps
             * character offsets unchanged. A name is cut to 24 characters and a liking to 48
             * before storing.
             */
            private String learnFrom(String original, String lower) {
                String remembered = extractAfter(original, lower, "запомни ");
                if (!remembered.isEmpty()) {
                    this.addFact(remembered);
                    return remembered;
                }
                String name = extractAfter(original, lower, "меня зовут ");
                if (name.isEmpty()) {
                    name = extractAfter(original, lower, "my name is ");
                }
                if (!name.isEmpty()) {
                    this.nickname = cleanFact(name, 24);
                    return "тебя зовут " + this.nickname;
                }
                String like = extractAfter(original, lower, "я люблю ");
                if (like.isEmpty()) {
                    like = extractAfter(original, lower, "i like ");
                }
                if (!like.isEmpty()) {
                    String fact = "ты любишь " + cleanFact(like, 48);
                    this.addFact(fact);
                    return fact;
                }
                return "";
            }

            // Keeps at most 8 distinct facts, dropping the oldest one first.
            private void addFact(String fact) {
                // Cleaned to 72 characters before the duplicate check, so two facts that differ
                // only after that point count as one.
                String clean = cleanFact(fact, 72);
                if (!clean.isEmpty() && !this.facts.contains(clean)) {
                    if (this.facts.size() >= 8) {
                        this.facts.remove(0);
                    }
                    this.facts.add(clean);
                }
            }

            /**
             * The first matching group wins: health, diamonds, iron, then messages containing
             * "you" or the other listed words; the fallback quotes the variant count.
             */
            private String answerOpenQuestion(MurisyanEntity murisyan, String lower) {
                if (MurisyanEntity.containsAny(lower, "здоров", "hp", "health")) {
                    return "у меня " + Math.round(murisyan.m_21223_()) + " HP из " + Math.round(murisyan.m_21233_()) + ".";
                }
                if (MurisyanEntity.containsAny(lower, "алмаз", "diamond")) {
                    return "алмазы обычно ниже, поэтому я иду в шахту и проверяю руду, которую реально вижу.";
                }
                if (MurisyanEntity.containsAny(lower, "желез", "iron")) {
                    return "железо нужно найти, сломать руду, положить raw iron в печь, дать топливо и забрать слитки.";
                }
                if (MurisyanEntity.containsAny(lower, "ты", "you", "мури")) {
                    return "сейчас я " + murisyan.describeMood() + ", а мой план: " + murisyan.describeInventoryAndPlan();
                }
                return "я беру главное из твоей фразы, связываю это с состоянием мира и выбираю один из "
                        + DYNAMIC_REPLY_VARIANTS + "+ живых вариантов ответа.";
            }

            /**
             * Records a short topic, quotes the newest fact if there is one, and frames the
             * variant sentence by form: neko, weak, or the plain form with its current plan.
             */
            private String composeOpenReply(MurisyanEntity murisyan, ServerPlayer player, String message) {
                String topic = summarizeTopic(message);
                this.lastTopic = topic;
                String memoryHint = this.facts.isEmpty() ? "" : " Я еще помню: " + this.facts.get(this.facts.size() - 1) + ".";
                String variant = this.composeVariantSentence(murisyan, player, message);

                if (murisyan.isNekoForm()) {
                    return "Мяу. Я понял про " + topic + ". " + variant + memoryHint;
                }

                if (murisyan.isWeakPlayerForm()) {
                    return "Я понял про " + topic + ", но рядом игрок, поэтому я слабый: 1 HP и 0.1 урона. " + variant + memoryHint;
                }

                return "Я понял про " + topic + ". " + variant + " Сейчас мой план: " + murisyan.describeInventoryAndPlan() + memoryHint;
            }

            // The seed mixes the message with the entity's state so each fragment list gets its own index.
            private String composeVariantSentence(MurisyanEntity murisyan, ServerPlayer player, String message) {
                int seed = message.hashCode();
                seed = 31 * seed + this.exchanges;
                seed = 31 * seed + murisyan.f_19797_;
                seed = 31 * seed + murisyan.getSurvivalStage();
                seed = 31 * seed + (murisyan.isNekoForm() ? 17 : 0);
                seed = 31 * seed + (murisyan.isWeakPlayerForm() ? 31 : 0);

                // Successive divisions give each list its own part of the seed: opener = seed mod
                // 12, mood = (seed / 12) mod 12, action = (seed / 144) mod 8, ending = (seed /
                // 1152) mod 10. For seed 2000 that gives 8, 10, 5 and 1. floorMod keeps the
                // indices non-negative when the seed overflows to a negative value.
                int openerIndex = Math.floorMod(seed, REPLY_OPENERS.length);
                int moodIndex = Math.floorMod(seed / REPLY_OPENERS.length, REPLY_MOODS.length);
                int actionIndex = Math.floorMod(seed / (REPLY_OPENERS.length * REPLY_MOODS.length), REPLY_ACTIONS.length);
                int endingIndex = Math.floorMod(seed / (REPLY_OPENERS.length * REPLY_MOODS.length * REPLY_ACTIONS.length), REPLY_ENDINGS.length);
                // One hint is used within 4 blocks (squared 16), another beyond that.
                String nearbyHint = player.m_20280_(murisyan) <= 16.0D ? "ты рядом" : "я слышу тебя издалека";

                return REPLY_OPENERS[openerIndex] + ": " + nearbyHint + ", " + REPLY_MOODS[moodIndex] + ", "
                    + REPLY_ACTIONS[actionIndex] + ", " + REPLY_ENDINGS[endingIndex] + ".";
            }

            /**
             * Nickname first, then the facts, joined with semicolons.
             */
            private String describeMemory() {
                List<String> names = new ArrayList<>();
                if (!this.nickname.isEmpty()) {
                    names.add("тебя зовут " + this.nickname);
                }
                names.addAll(this.facts);
                return String.join("; ", names);
            }

            /**
             * Takes up to 5 words longer than 2 characters, after cutting the message to 80
             * characters and turning punctuation into spaces; words containing the two listed name
             * forms are skipped. Example: "Hi, can you dig the big cave now?" gives "can you dig
             * the big". With no usable word, a fixed fallback is returned.
             */
            private static String summarizeTopic(String message) {
                String clean = MurisyanEntity.sanitizePlayerQuote(message).replaceAll("[!?.,;:]+", " ").trim();
                if (clean.isEmpty()) {
                    return "это";
                }

                String[] words = clean.split("\\s+");
                StringBuilder topic = new StringBuilder();
                int picked = 0;
                for (String word : words) {
                    String normalized = word.toLowerCase(Locale.ROOT);
                    if (normalized.length() <= 2 || MurisyanEntity.containsAny(normalized, "murisyan", "мурисян")) {
                        continue;
                    }
                    if (topic.length() > 0) {
                        topic.append(' ');
                    }
                    topic.append(word);
                    picked++;
                    if (picked >= 5) {
                        break;
                    }
                }

                return topic.length() == 0 ? "это" : topic.toString();
            }

            /**
             * Returns the cleaned text after the first occurrence of marker, or an empty string
             * when the marker is absent.
             */
            private static String extractAfter(String original, String lower, String marker) {
                int index = lower.indexOf(marker);
                if (index < 0) {
                    return "";
                }
                return cleanFact(original.substring(index + marker.length()), 72);
            }

            /**
             * Flattens line breaks and strips leading quotes, then trailing periods, exclamation
             * marks, question marks and quotes, repeatedly. It then cuts to maxLen and appends
             * "...", so the result can be maxLen + 3 long. Example: 'pizza!!' becomes pizza.
             */
            private static String cleanFact(String original, int maxLen) {
                String clean = original.replace('\n', ' ').replace('\r', ' ').trim();

                while (clean.startsWith("\"") || clean.startsWith("'")) {
                    clean = clean.substring(1).trim();
                }

                while (clean.endsWith(".")
                    || clean.endsWith("!")
                    || clean.endsWith("?")
                    || clean.endsWith("\"")
                    || clean.endsWith("'")) {
                    clean = clean.substring(0, clean.length() - 1).trim();
                }

                if (clean.length() > maxLen) {
                    clean = clean.substring(0, maxLen) + "...";
                }

                return clean;
            }

            /**
             * Rewrites a reply: removes the prefix, uppercases, turns periods into ! and ? into
             * ?!, collapses double spaces once, and strips trailing !. It then wraps the content
             * in a seeded opener, "!!" and a seeded ending, so "<prefix> Stopped." becomes the
             * prefix, an opener, "STOPPED!!" and an ending. The seed mixes the content with
             * f_19797_ and the id the menu message carries, so the same text can get different
             * wrappers.
             */
            static String stupidTeenReply(MurisyanEntity murisyan, String reply) {
                if (reply.isEmpty()) {
                    return reply;
                }

                String prefix = "<Мирусиан> ";
                String content = reply.startsWith(prefix) ? reply.substring(prefix.length()) : reply;
                content = content.toUpperCase(Locale.ROOT)
                    .replace('.', '!')
                    .replace("?", "?!")
                    .replace("  ", " ")
                    .trim();

                while (content.endsWith("!")) {
                    content = content.substring(0, content.length() - 1).trim();
                }

                int seed = content.hashCode();
                seed = 31 * seed + murisyan.f_19797_;
                seed = 31 * seed + murisyan.m_19879_();
                String opener = STUPID_TEEN_OPENERS[Math.floorMod(seed, STUPID_TEEN_OPENERS.length)];
                String ending = STUPID_TEEN_ENDINGS[Math.floorMod(seed / STUPID_TEEN_OPENERS.length, STUPID_TEEN_ENDINGS.length)];
                return prefix + opener + content + "!!" + ending;
            }
        }

        /**
         * Short state phrase used inside replies; neko form takes precedence over weak form, which
         * takes precedence over following.
         */
        private String describeMood() {
            if (isNekoForm()) {
                return isDancing() ? "neko и танцую" : "neko";
            }
            if (isWeakPlayerForm()) {
                return "тупой злой подросток рядом с игроком";
            }
            return isFollowing() ? "иду за игроком" : "выживаю как игрок";
        }

        private String makeLegacyChatReply(ServerPlayer player, String message) {
            String lower = message.toLowerCase(Locale.ROOT);
            String playerName = player.m_7755_().getString();
            String mood = describeMood();

            if (containsAny(lower, "привет", "здар", "ку", "hello", "hi", "hey")) {
                return "<Мирусиан> Привет, " + playerName + ". Я слышу тебя. Сейчас я " + mood + ".";
            }

            if (containsAny(lower, "как дела", "как ты", "how are you", "status", "статус")) {
                return "<Мирусиан> У меня " + Math.round(m_21223_()) + "/" + Math.round(m_21233_()) + " HP. " + describeInventoryAndPlan();
            }

            if (containsAny(lower, "что делаешь", "что ты делаешь", "план", "делай", "doing")) {
                return "<Мирусиан> " + describeInventoryAndPlan();
            }

            if (containsAny(lower, "кто ты", "who are you", "ты кто")) {
                return "<Мирусиан> Я Мирусиан. Я умею говорить, идти за тобой, добывать ресурсы, драться и реагировать на команды.";
            }

            if (containsAny(lower, "помоги", "help", "команды", "что умеешь")) {
                return "<Мирусиан> Скажи: Иди за мной, Хватит, иди копай, ищи алмазы, что делаешь, как дела. Если рядом, я отвечу.";
            }

            if (containsAny(lower, "иди за мной", "follow me", "следуй")) {
                followPlayer(player);
                return "<Мирусиан> Иду за тобой, " + playerName + ".";
            }

            if (containsAny(lower, "хватит", "стой", "остановись", "stop")) {
                this.stopFollowing();
                return "<Мирусиан> Остановился.";
            }

            if (containsAny(lower, "копай", "mine", "шахт", "ресурс")) {
                if (!isNekoForm() && !isWeakPlayerForm()) {
                    this.setSurvivalStage(Math.max(this.getSurvivalStage(), 3));
                    this.workTarget = null;
                }
                return "<Мирусиан> Понял. Буду искать нормальные блоки и ломать их с реальной скоростью инструмента.";
            }

            if (containsAny(lower, "алмаз", "diamond")) {
                if (!isNekoForm() && !isWeakPlayerForm()) {
                    this.setSurvivalStage(7);
                    this.workTarget = null;
                }
                return "<Мирусиан> Ищу алмазы. Без железной кирки быстро не получится, но я буду копать по-настоящему.";
            }

            if (containsAny(lower, "печ", "furnace", "smelt", "плав")) {
                if (!isNekoForm() && !isWeakPlayerForm()) {
                    this.setSurvivalStage(Math.max(this.getSurvivalStage(), 6));
                    this.workTarget = null;
                }
                return "<Мирусиан> Буду использовать настоящую печку: положу руду, топливо и заберу слитки из выхода.";
            }

            if (containsAny(lower, "обними", "hug")) {
                startInteractionAnimation(player, "hug");
                return "<Мирусиан> Иди сюда.";
            }

            if (containsAny(lower, "поцел", "kiss")) {
                startInteractionAnimation(player, "kiss");
                return "<Мирусиан> Ладно, только быстро.";
            }

            if (containsAny(lower, "танц", "dance")) {
                return isNekoForm()
                    ? "<Мирусиан> Я танцую только когда вижу раненого игрока. Тогда еще дам реген."
                    : "<Мирусиан> Для танцев нужна neko-форма.";
            }

            if (containsAny(lower, "застр", "stuck", "яма", "hole")) {
                return "<Мирусиан> Если застряну, буду прыгать, ставить блок под себя или вырубать лестницу наружу.";
            }

            if (containsAny(lower, "спасибо", "thanks", "thank you")) {
                return "<Мирусиан> Пожалуйста, " + playerName + ".";
            }

            if (containsAny(lower, "да?", "нет?", "?")) {
                return this.f_19796_.m_188499_()
                    ? "<Мирусиан> Думаю да. " + describeInventoryAndPlan()
                    : "<Мирусиан> Думаю нет. Но могу попробовать.";
            }

            if (isNekoForm()) {
                return "<Мирусиан> Мяу. Я слушаю, " + playerName + ". Спроси про команды, здоровье или что я делаю.";
            }

            if (isWeakPlayerForm()) {
                return "<Мирусиан> Я вижу игрока, поэтому сейчас слабый: 1 HP и почти без урона. Но разговаривать могу.";
            }

            return "<Мирусиан> Я понял: \"" + sanitizePlayerQuote(message) + "\". " + describeInventoryAndPlan();
        }

        /**
         * Neko miners report every ore counter and whether a sword is held; other mobs describe
         * their survival stage, with stage 7 and above sharing the default line.
         */
        private String describeInventoryAndPlan() {
            if (isNekoForm() && nekoMiningEnabled) {
                String combat = nekoHasSword ? " Меч есть, монстров атакую." : " Меча нет, от монстров ухожу.";
                return "Neko-режим шахтера: ищу пещеру, добываю руды и подбираю ресурсы. Железо: "
                        + rawIronCollected + ", уголь: " + coalCollected + ", медь: " + rawCopperCollected
                        + ", золото: " + rawGoldCollected + ", редстоун: " + redstoneCollected
                        + ", лазурит: " + lapisCollected + ", изумруды: " + emeraldsCollected
                        + ", алмазы: " + diamondsCollected + "." + combat;
            }
            return switch (getSurvivalStage()) {
                case 0 -> "Ищу дерево. Дерево: " + logsCollected + ".";
                case 1 -> "Крафчу и ставлю верстак. Дерево: " + logsCollected + ".";
                case 2 -> "Ищу ближайшую пещеру.";
                case 3 -> "Добываю камень на каменную кирку. Камень: " + cobblestoneCollected + "/3.";
                case 4 -> "Добываю 8 булыжника на печь. Булыжник: " + cobblestoneCollected + "/8.";
                case 5 -> "Ищу железо и копаю только доступные блоки.";
                case 6 -> "Плавлю железо в настоящей печке. Руда: " + rawIronCollected + ", слитки: " + ironIngots + ".";
                default -> "Ищу алмазы или продолжаю шахту. Алмазы: " + diamondsCollected + ".";
            };
        }

        /**
         * Null-safe UUID comparison, used by the second fixed phrase in handleServerChat.
         */
        public boolean isFollowingPlayer(Player player) {
            return player != null && player.m_20148_().equals(followingPlayer);
        }

        private boolean isFollowing() {
            return followingPlayer != null;
        }

        /**
         * Each tick it looks the UUID up in this server level, and stops following when the player
         * is missing, not a player, or dead. Otherwise it clears the combat target, faces the
         * player, and walks there at speed 1.15 when farther than 2.5 blocks (squared 6.25), or
         * stops.
         */
        private void updateFollowingPlayer() {
            if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
                return;
            }

            Entity entity = serverLevel.m_8791_(followingPlayer);
            if (!(entity instanceof Player player) || !player.m_6084_()) {
                stopFollowing();
                return;
            }

            this.m_6710_(null);
            this.m_21563_().m_24960_(player, 30.0F, 30.0F);
            if (this.m_20280_(player) > 2.5 * 2.5) {
                this.m_21573_().m_5624_(player, 1.15);
            } else {
                this.m_21573_().m_26573_();
                // Standing by the player is not being stuck; down in a pit two blocks or more is.
                if (player.m_20183_().m_123342_() - this.m_20183_().m_123342_() < 2) {
                    stuckTicks = 0;
                    rememberProgressPosition();
                }
            }
        }

        /**
         * Plain substring search with no word boundaries; returns at the first needle found.
         */
        private static boolean containsAny(String text, String... needles) {
            for (String needle : needles) {
                if (text.contains(needle)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Flattens line breaks and cuts to 80 characters plus "...".
         */
        private static String sanitizePlayerQuote(String text) {
            String compact = text.replace('\n', ' ').replace('\r', ' ').trim();
            if (compact.length() > 80) {
                return compact.substring(0, 80) + "...";
            }
            return compact;
        }

        /**
         * Any player in an 8-block box who is alive, looks at the mob within 8 blocks and has
         * health below maximum makes the mob dance.
         */
        private boolean hasHurtWatchingPlayer() {
            for (Player player : m_9236_().m_6443_(Player.class, m_20191_().m_82400_(8.0D), LivingEntity::m_6084_)) {
                if (isLookingAt(player, this, 8.0D) && player.m_21223_() < player.m_21233_()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Applies an 80-tick effect at amplifier 0 to every such player in one pass, then waits 20
         * ticks. So while the dance lasts, the effect is renewed long before it runs out.
         */
        private void grantRegenerationToWatchingPlayers() {
            if (healCooldown > 0) {
                return;
            }

            for (Player player : m_9236_().m_6443_(Player.class, m_20191_().m_82400_(8.0D), LivingEntity::m_6084_)) {
                if (isLookingAt(player, this, 8.0D) && player.m_21223_() < player.m_21233_()) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 80, 0, true, true));
                    healCooldown = 20;
                }
            }
        }

        /**
         * Saves the two form flags, the stage, every counter, the neko switches, the two block
         * positions as packed longs, and the follow UUID. Targets, cooldowns, mining progress,
         * animations and conversation memories are not written here, so they start fresh after
         * loading.
         */
        @Override
        public void m_7380_(CompoundTag tag) {
            super.m_7380_(tag);
            tag.m_128379_("NekoForm", isNekoForm());
            tag.m_128379_("WeakPlayerForm", isWeakPlayerForm());
            tag.m_128405_("SurvivalStage", getSurvivalStage());
            tag.m_128405_("LogsCollected", logsCollected);
            tag.m_128405_("CobblestoneCollected", cobblestoneCollected);
            tag.m_128405_("RawIronCollected", rawIronCollected);
            tag.m_128405_("IronIngots", ironIngots);
            tag.m_128405_("DiamondsCollected", diamondsCollected);
            tag.m_128405_("CoalCollected", coalCollected);
            tag.m_128405_("RawCopperCollected", rawCopperCollected);
            tag.m_128405_("RawGoldCollected", rawGoldCollected);
            tag.m_128405_("RedstoneCollected", redstoneCollected);
            tag.m_128405_("LapisCollected", lapisCollected);
            tag.m_128405_("EmeraldsCollected", emeraldsCollected);
            tag.m_128405_("EscapeBlocksCollected", escapeBlocksCollected);
            tag.m_128405_("SmeltTicks", smeltTicks);
            tag.m_128379_("NekoMiningEnabled", nekoMiningEnabled);
            tag.m_128379_("NekoHasSword", nekoHasSword);
            tag.m_128379_("NekoTurboMining", nekoTurboMining);
            if (craftingTablePos != null) {
                tag.m_128356_("CraftingTablePos", craftingTablePos.m_121878_());
            }
            if (furnacePos != null) {
                tag.m_128356_("FurnacePos", furnacePos.m_121878_());
            }
            if (followingPlayer != null) {
                tag.m_128362_("FollowingPlayer", followingPlayer);
            }
        }

        /**
         * Attribute base values set at runtime are reapplied from the saved flags: neko sets the
         * 20.0 attribute to 35.0 and clamps health, weak form restores 1.0 and 0.1 and clamps
         * health to 1, and turbo restores 0.72. Keys missing from the tag read as 0 or false, so
         * such a tag starts the mob at stage 0 with empty counters.
         */
        @Override
        public void m_7378_(CompoundTag tag) {
            super.m_7378_(tag);
            if (tag.m_128471_("NekoForm")) {
                setNekoForm(true);
                if (this.m_21051_(Attributes.f_22276_) != null) {
                    this.m_21051_(Attributes.f_22276_).m_22100_(35.0D);
                }
                this.m_21153_(Math.min(this.m_21223_(), 35.0F));
                this.m_6593_(Component.m_237113_("Neko " + configuredMurisyanName()));
            }
            if (tag.m_128471_("WeakPlayerForm")) {
                setWeakPlayerForm(true);
                if (this.m_21051_(Attributes.f_22276_) != null) {
                    this.m_21051_(Attributes.f_22276_).m_22100_(1.0D);
                }
                if (this.m_21051_(Attributes.f_22281_) != null) {
                    this.m_21051_(Attributes.f_22281_).m_22100_(0.1D);
                }
                this.m_21153_(Math.min(this.m_21223_(), 1.0F));
            }
            setSurvivalStage(tag.m_128451_("SurvivalStage"));
            logsCollected = tag.m_128451_("LogsCollected");
            cobblestoneCollected = tag.m_128451_("CobblestoneCollected");
            rawIronCollected = tag.m_128451_("RawIronCollected");
            ironIngots = tag.m_128451_("IronIngots");
            diamondsCollected = tag.m_128451_("DiamondsCollected");
            coalCollected = tag.m_128451_("CoalCollected");
            rawCopperCollected = tag.m_128451_("RawCopperCollected");
            rawGoldCollected = tag.m_128451_("RawGoldCollected");
            redstoneCollected = tag.m_128451_("RedstoneCollected");
            lapisCollected = tag.m_128451_("LapisCollected");
            emeraldsCollected = tag.m_128451_("EmeraldsCollected");
            escapeBlocksCollected = tag.m_128451_("EscapeBlocksCollected");
            smeltTicks = tag.m_128451_("SmeltTicks");
            nekoMiningEnabled = tag.m_128471_("NekoMiningEnabled");
            nekoHasSword = tag.m_128471_("NekoHasSword");
            nekoTurboMining = tag.m_128471_("NekoTurboMining");
            if (nekoTurboMining && this.m_21051_(Attributes.f_22279_) != null) {
                this.m_21051_(Attributes.f_22279_).m_22100_(0.72D);
            }
            if (tag.m_128441_("CraftingTablePos")) {
                craftingTablePos = BlockPos.m_122022_(tag.m_128454_("CraftingTablePos"));
            }
            if (tag.m_128441_("FurnacePos")) {
                furnacePos = BlockPos.m_122022_(tag.m_128454_("FurnacePos"));
            }
            if (tag.m_128403_("FollowingPlayer")) {
                followingPlayer = tag.m_128342_("FollowingPlayer");
            }
        }

        /**
         * Sends the line to every player on the server, not only nearby ones; when m_7654_ returns
         * null, nothing is sent. Neko mobs also play their talk sound, except during a demand
         * animation, which has its own sound.
         */
        private void broadcast(String message) {
            if (this.m_9236_().m_7654_() != null) {
                this.m_9236_().m_7654_().m_6846_().m_240416_(Component.m_237113_(message), false);
                if (isNekoForm() && getInteractionAnimation() != ANIMATION_DEMAND) {
                    this.m_9236_().m_5594_(null, this.m_20183_(), NEKO_TALK_SOUND.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);
                }
            }
        }

        /**
         * Same server-wide send, in yellow and with no sound; used for the leave line on death.
         */
        private void broadcastYellow(String message) {
            if (this.m_9236_().m_7654_() != null) {
                this.m_9236_().m_7654_().m_6846_().m_240416_(Component.m_237113_(message).m_130940_(ChatFormatting.YELLOW), false);
            }
        }

        /**
         * True for any non-empty stack whose item is registered under MOD_ID, except the spawn
         * egg; of the items registered in this file, that leaves only SUSPICIOUS_ITEM.
         */
        private static boolean isNonSpawnEggModItem(ItemStack stack) {
            if (stack.m_41619_() || stack.m_150930_(MURISYAN_SPAWN_EGG.get())) {
                return false;
            }
            var key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            return key != null && MOD_ID.equals(key.m_135827_());
        }
    }

    /**
     * Traded copies get the same tag as stacks made from the item's default instance.
     */
    private static ItemStack createSuspiciousItemStack() {
        ItemStack stack = new ItemStack(SUSPICIOUS_ITEM.get());
        markSuspiciousItem(stack);
        return stack;
    }

    /**
     * Sets the boolean SuspiciousItem on the stack's compound tag, creating the tag if needed.
     */
    private static void markSuspiciousItem(ItemStack stack) {
        stack.m_41784_().m_128379_("SuspiciousItem", true);
    }

    /**
     * Using the item while aiming at a mob within 5 blocks has the same effect as right-clicking
     * the mob with it; with no such mob, the stack is returned without acting.
     */
    public static class SuspiciousItem extends Item {
        public SuspiciousItem(Properties properties) {
            super(properties);
        }

        @Override
        public ItemStack m_7968_() {
            // Default instances are tagged too, so stacks made from the item carry the same mark
            // as traded ones.
            ItemStack stack = super.m_7968_();
            markSuspiciousItem(stack);
            return stack;
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            markSuspiciousItem(stack);
            MurisyanEntity murisyan = findLookedAtMurisyan(level, player, 5.0D);
            if (murisyan == null) {
                return InteractionResultHolder.m_19098_(stack);
            }
            // On the server, a neko mob takes the turbo path, which consumes the stack itself;
            // otherwise the conversion runs and one item is removed unless the abilities flag is
            // set.
            if (!level.f_46443_) {
                if (murisyan.isNekoForm()) {
                    murisyan.acceptNekoTurboItem(player, stack);
                } else {
                    murisyan.acceptSuspiciousItem(player);
                    if (!player.m_150110_().f_35937_) {
                        stack.m_41774_(1);
                    }
                }
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
    }

    /**
     * Closest living mob within range that passes the player's check and that the player aims at.
     * bestDistance starts at range squared, so only mobs strictly within range count.
     */
    private static MurisyanEntity findLookedAtMurisyan(Level level, Player player, double range) {
        MurisyanEntity best = null;
        double bestDistance = range * range;
        for (MurisyanEntity murisyan : level.m_6443_(MurisyanEntity.class, player.m_20191_().m_82400_(range), entity -> entity.m_6084_() && player.m_142582_(entity))) {
            double distance = player.m_20280_(murisyan);
            if (distance < bestDistance && isLookingAt(player, murisyan, range)) {
                best = murisyan;
                bestDistance = distance;
            }
        }
        return best;
    }

    // True when the target's eyes are within range and almost straight along the player's view direction.
    private static boolean isLookingAt(Player player, Entity target, double range) {
        Vec3 eye = player.m_146892_();
        Vec3 targetEye = target.m_146892_();
        Vec3 toTarget = targetEye.m_82546_(eye);
        double distance = toTarget.m_82553_();
        if (distance > range || distance <= 0.0D) {
            return false;
        }
        Vec3 look = player.m_20154_().m_82541_();
        return look.m_82526_(toTarget.m_82541_()) > 0.985D;
    }

    /**
     * Client-to-server action request; the action string is read with a 32-character limit. The
     * handler ignores messages without a sender and applies the same alive and 8-block (squared
     * 64) checks as the command before calling startInteractionAnimation.
     */
    public record MurisyanActionPacket(int entityId, String action) {
        private static void encode(MurisyanActionPacket packet, FriendlyByteBuf buffer) {
            buffer.writeInt(packet.entityId);
            buffer.m_130070_(packet.action);
        }

        private static MurisyanActionPacket decode(FriendlyByteBuf buffer) {
            return new MurisyanActionPacket(buffer.readInt(), buffer.m_130136_(32));
        }

        private static void handle(MurisyanActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            // World access is queued onto the main server thread instead of running on the network
            // thread.
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) {
                    return;
                }
                Entity entity = player.m_284548_().m_6815_(packet.entityId);
                if (entity instanceof MurisyanEntity murisyan && murisyan.m_6084_() && player.m_20280_(murisyan) <= 64.0D) {
                    murisyan.startInteractionAnimation(player, packet.action);
                }
            });
            context.setPacketHandled(true);
        }
    }

    /**
     * Client-to-server rename. The name travels with a 64-character limit and is sanitized to at
     * most 32 characters into the shared static. Every living mob in a 256-block box around the
     * sender is renamed, keeping the "Neko " prefix for neko mobs. Mobs outside the box keep their
     * old names until something renames them.
     */
    public record UpdateMurisyanNamePacket(String name) {
        private static void encode(UpdateMurisyanNamePacket packet, FriendlyByteBuf buffer) {
            // Encode and decode both use 64 as the string limit, so they agree on what fits.
            buffer.m_130072_(packet.name, 64);
        }

        private static UpdateMurisyanNamePacket decode(FriendlyByteBuf buffer) {
            return new UpdateMurisyanNamePacket(buffer.m_130136_(64));
        }

        private static void handle(UpdateMurisyanNamePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) {
                    return;
                }
                setConfiguredMurisyanName(packet.name);
                String name = configuredMurisyanName();
                for (MurisyanEntity murisyan : player.m_284548_().m_6443_(
                        MurisyanEntity.class,
                        player.m_20191_().m_82400_(256.0D),
                        LivingEntity::m_6084_
                )) {
                    murisyan.m_6593_(Component.m_237113_(murisyan.isNekoForm() ? "Neko " + name : name));
                    murisyan.m_20340_(true);
                }
            });
            context.setPacketHandled(true);
        }
    }
}
