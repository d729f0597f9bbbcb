package com.galnolio.murisyan_d3287725;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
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
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(MurisyanMod.MOD_ID)
public class MurisyanMod {

    /**
     * Carries only an entity id, written as a 4-byte int. encode and decode must read and write
     * the same fields in the same order.
     */
    public record OpenMurisyanMenuPacket(int entityId) {
        private static void encode(OpenMurisyanMenuPacket packet, FriendlyByteBuf buffer) {
            buffer.writeInt(packet.entityId);
        }

        private static OpenMurisyanMenuPacket decode(FriendlyByteBuf buffer) {
            return new OpenMurisyanMenuPacket(buffer.readInt());
        }

        /**
         * Runs on the main thread through enqueueWork. DistExecutor keeps the client screen code
         * from running on a dedicated server. The packet is marked handled on either side, even if
         * nothing opens.
         */
        private static void handle(OpenMurisyanMenuPacket packet, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> MurisyanClientEvents.openInteractionScreen(packet.entityId)));
            context.setPacketHandled(true);
        }
    }

    public static final String MOD_ID = "murisyan_d3287725";

    /**
     * Both accepted-version checks need an exact match with this string. Change it whenever a
     * packet layout changes, so mismatched sides refuse to connect.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(new ResourceLocation(MOD_ID, "main"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(PROTOCOL_VERSION::equals)
            .serverAcceptedVersions(PROTOCOL_VERSION::equals)
            .simpleChannel();
    /**
     * Ids are handed out in registration order: 0, 1, 2. Client and server must register the same
     * packets in the same order, or one side decodes a packet as the wrong type.
     */
    private static int nextPacketId;
    private static boolean networkRegistered;

    private static String configuredMurisyanName = "Mirusian";

    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MOD_ID);

    public static final RegistryObject<EntityType<MurisyanEntity>> MURISYAN = ENTITIES.register("murisyan", () ->
            EntityType.Builder.<MurisyanEntity>m_20704_(MurisyanEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(8)
                    .m_20712_(new ResourceLocation(MOD_ID, "murisyan").toString()));

    public static final RegistryObject<Item> MURISYAN_SPAWN_EGG = ITEMS.register("murisyan_spawn_egg", () ->
            new ForgeSpawnEggItem(MURISYAN, 0x111111, 0x2F2F2F, new Item.Properties()));
    public static final RegistryObject<Item> SUSPICIOUS_ITEM = ITEMS.register("suspicious_item", () ->
            new SuspiciousItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<SoundEvent> KNEEL_SOUND = SOUNDS.register("kneel_sound", () ->
            SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "kneel_sound")));
    public static final RegistryObject<SoundEvent> NEKO_TALK_SOUND = SOUNDS.register("neko_talk", () ->
            SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "neko_talk")));

    /**
     * The network is registered before any listeners. Deferred registers and registry events go on
     * the mod bus, while gameplay events (trades, chat, commands) go on the Forge bus.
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
        // Keep this order. Moving or inserting a registration shifts every later id.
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
     * Every write goes through sanitizeMurisyanName, so the stored name is never null or blank.
     */
    public static void setConfiguredMurisyanName(String name) {
        configuredMurisyanName = sanitizeMurisyanName(name);
    }

    /**
     * A null, empty or all-whitespace name falls back to the default. Anything else is trimmed and
     * cut to 32 chars: a 40-char name keeps its first 32. Length counts UTF-16 units, so a
     * surrogate pair can be split at the cut.
     */
    private static String sanitizeMurisyanName(String name) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty()) {
            return "Mirusian";
        }
        return trimmed.length() > 32 ? trimmed.substring(0, 32) : trimmed;
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(MURISYAN.get(), MurisyanEntity.createAttributes().m_22265_());
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(MURISYAN_SPAWN_EGG);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.accept(SUSPICIOUS_ITEM);
        }
    }

    private void addVillagerTrades(VillagerTradesEvent event) {
        if (event.getType() == VillagerProfession.f_35599_ || event.getType() == VillagerProfession.f_35598_
                || event.getType() == VillagerProfession.f_35586_) {
            // Adds a level-1 offer for three professions. Each offer can be used 16 times, gives 1
            // xp and has a 0.05 price multiplier.
            event.getTrades().get(1).add((trader, random) -> new MerchantOffer(
                    new ItemStack(Items.f_42329_, 1),
                    createSuspiciousItemStack(),
                    16, 1, 0.05F));
        }
    }

    /**
     * The two fixed phrases are checked first, each as an exact match after trimming, ignoring
     * case. Each returns early, so a command never also gets the general chat answer.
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
            // Stops every living Murisyan following this player inside the 64-block box, not just
            // the nearest one.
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
     * Returns null when nothing alive is in range. The search box is a cube, so the
     * squared-distance check also drops its corners beyond range.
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

    private static MurisyanEntity findTalkingMurisyan(ServerPlayer player, String message) {
        String lower = message.toLowerCase(Locale.ROOT);
        // Plain substring checks, so any word containing one of these stems counts as addressing
        // by name.
        boolean namedMessage = lower.contains("murisyan")
                || lower.contains("mirusian")
                || lower.contains("мирусиан")
                || lower.contains("мурисян")
                || lower.contains("мурис")
                || lower.contains("мури");
        // Addressing by name reaches further than plain nearby talk
        double range = namedMessage ? 48.0D : 14.0D;
        MurisyanEntity nearest = null;
        // Starts at range squared (14 gives 196, 48 gives 2304), so only entities inside the
        // sphere can win.
        double bestDistance = range * range;
        for (MurisyanEntity murisyan : player.m_284548_().m_6443_(MurisyanEntity.class,
                player.m_20191_().m_82400_(range),
                murisyan -> murisyan.m_6084_() && player.m_142582_(murisyan))) {
            double distance = player.m_20280_(murisyan);
            // Named messages reach anyone found in the 48 range. Otherwise the speaker must be
            // within 36 on the squared scale (6 blocks) or be looking at the entity within 14. The
            // filter above also requires m_142582_ to hold.
            boolean canTalk = namedMessage || distance <= 36.0D || isLookingAt(player, murisyan, range);
            if (canTalk && distance < bestDistance) {
                nearest = murisyan;
                bestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * Usage is murisyan_action <entity_id> <action>, and action must be one word. It returns 1
     * only when the id names a living Murisyan within 64 on the same squared scale (8 blocks),
     * otherwise 0.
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

    public static class MurisyanEntity extends Monster {
        /**
         * Each synced key is registered in m_8097_ with a default. A new accessor needs a matching
         * default there.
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
         * Sent as plain ints through INTERACTION_ANIMATION. Values must stay stable and match on
         * both sides.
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

        private int chatCooldown;
        private int healCooldown;
        private int survivalCooldown = 20;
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
        private int smeltTicks;
        private float miningProgress;
        private int miningCrackStage = -1;
        private int miningTicks;
        private int stuckTicks;
        private int sprintTicks;
        private int unreachableTicks;
        private int heldItemDemandCooldown;
        private int escapeBlocksCollected;
        private double lastProgressX;
        private double lastProgressY;
        private double lastProgressZ;
        private BlockPos workTarget;
        private BlockPos escapeTarget;
        private BlockPos craftingTablePos;
        private BlockPos furnacePos;
        private UUID followingPlayer;
        private UUID interactionPlayer;
        private boolean nekoMiningEnabled;
        private boolean nekoHasSword;
        private boolean nekoTurboMining;
        private final Map<UUID, ConversationMemory> conversationMemories = new HashMap<>();

        /**
         * The name is read from the current configured value at construction only. Later changes
         * do not rename entities that already exist.
         */
        protected MurisyanEntity(EntityType<? extends Monster> type, Level level) {
            super(type, level);
            m_6593_(Component.m_237113_(configuredMurisyanName()));
            m_20340_(true);
        }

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

        public static AttributeSupplier.Builder createAttributes() {
            return Monster.m_33035_()
                    .m_22268_(Attributes.f_22276_, 20.0D)
                    .m_22268_(Attributes.f_22279_, 0.28D)
                    .m_22268_(Attributes.f_22281_, 3.0D)
                    .m_22268_(Attributes.f_22277_, 32.0D);
        }

        /**
         * Lower numbers run first, so floating and melee win over strolling and looking around.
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
         * Cooldowns count down on both sides and stop at 0. All other steps run only when f_46443_
         * is false.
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
            // A living, visible player within 10 switches to weak player form before any survival
            // work. Survival only runs in a tick where no such player is found.
            if (!m_9236_().f_46443_ && !isNekoForm() && !isWeakPlayerForm() && !isFollowing()) {
                Player closePlayer = m_9236_().m_45930_(this, 10.0D);
                if (closePlayer != null && closePlayer.m_6084_() && m_142582_(closePlayer)) {
                    becomeWeakPlayerForm(closePlayer);
                } else {
                    pickUpNearbySurvivalDrops(null);
                    runSurvivalRoutine();
                }
            }
            // Neko form skips this call and does stuck recovery only while mining below, so there
            // is at most one call per tick.
            if (!m_9236_().f_46443_ && !isNekoForm()) {
                handleStuckRecovery();
            }
            if (isNekoForm() && !m_9236_().f_46443_) {
                updateNekoCombatTarget();
                if (nekoMiningEnabled && hasUsablePickaxe()) {
                    runNekoMiningRoutine();
                    handleStuckRecovery();
                }
                // Dancing and mining never happen together. Dancing also needs a hurt player to be
                // watching.
                boolean shouldDance = !nekoMiningEnabled && hasHurtWatchingPlayer();
                setDancing(shouldDance);
                if (shouldDance) {
                    // Spin in place while dancing
                    m_146922_(m_146908_() + 18.0F);
                    // Copies the new yaw into both fields so the body and head turn with the
                    // entity.
                    f_20883_ = m_146908_();
                    f_20885_ = m_146908_();
                    grantRegenerationToWatchingPlayers();
                }
            }
        }
    }
}
