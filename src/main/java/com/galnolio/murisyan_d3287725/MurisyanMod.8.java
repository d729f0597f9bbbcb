package com.galnolio.murisyan_d3287725;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("murisyan_d3287725")
public class MurisyanMod {
    private static String configuredMurisyanName = "Mirusian";

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "murisyan_d3287725");
    public static final RegistryObject<Item> MURISYAN_SPAWN_EGG =
            ITEMS.register("murisyan_spawn_egg",
                    () -> new ForgeSpawnEggItem(MURISYAN, 1118481, 3092271, new Item.Properties()));
    public static final RegistryObject<Item> SUSPICIOUS_ITEM =
            ITEMS.register("suspicious_item", () -> new SuspiciousItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<SoundEvent> NEKO_TALK_SOUND =
            SOUNDS.register("neko_talk", () -> SoundEvent.m_262824_(new ResourceLocation("murisyan_d3287725", "neko_talk")));

    public static class MurisyanEntity extends Monster {
        private int healCooldown;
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
        private int escapeBlocksCollected;
        private BlockPos craftingTablePos;
        private BlockPos furnacePos;
        private UUID followingPlayer;
        private boolean nekoMiningEnabled;
        private boolean nekoHasSword;
        private boolean nekoTurboMining;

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

        public boolean isFollowingPlayer(Player player) {
            return player != null && player.m_20148_().equals(followingPlayer);
        }

        private boolean isFollowing() {
            return followingPlayer != null;
        }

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
            }
        }

        private static boolean containsAny(String text, String... needles) {
            for (String needle : needles) {
                if (text.contains(needle)) {
                    return true;
                }
            }
            return false;
        }

        private static String sanitizePlayerQuote(String text) {
            String compact = text.replace('\n', ' ').replace('\r', ' ').trim();
            if (compact.length() > 80) {
                return compact.substring(0, 80) + "...";
            }
            return compact;
        }

        private boolean hasHurtWatchingPlayer() {
            for (Player player : m_9236_().m_6443_(Player.class, m_20191_().m_82400_(8.0D), LivingEntity::m_6084_)) {
                if (isLookingAt(player, this, 8.0D) && player.m_21223_() < player.m_21233_()) {
                    return true;
                }
            }
            return false;
        }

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

        @Override
        public void m_7378_(CompoundTag tag) {
            super.m_7378_(tag);
            if (tag.m_128471_("NekoForm")) {
                setNekoForm(true);
                if (this.m_21051_(Attributes.f_22276_) != null) {
                    this.m_21051_(Attributes.f_22276_).m_22100_(35.0D);
                }
                this.m_21153_(Math.max(this.m_21223_(), 35.0F));
                this.m_6593_(Component.m_237113_("Neko Mirusian"));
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

        private void broadcast(String message) {
            if (this.m_9236_().m_7654_() != null) {
                this.m_9236_().m_7654_().m_6846_().m_240416_(Component.m_237113_(message), false);
                if (isNekoForm() && getInteractionAnimation() != 8) {
                    this.m_9236_().m_5594_(null, this.m_20183_(), NEKO_TALK_SOUND.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);
                }
            }
        }

        private void broadcastYellow(String message) {
            if (this.m_9236_().m_7654_() != null) {
                this.m_9236_().m_7654_().m_6846_().m_240416_(Component.m_237113_(message).m_130940_(ChatFormatting.YELLOW), false);
            }
        }

        private static boolean isNonSpawnEggModItem(ItemStack stack) {
            if (stack.m_41619_() || stack.m_150930_(MURISYAN_SPAWN_EGG.get())) {
                return false;
            }
            var key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            return key != null && "murisyan_d3287725".equals(key.m_135827_());
        }

    }

    private static ItemStack createSuspiciousItemStack() {
        ItemStack stack = new ItemStack(SUSPICIOUS_ITEM.get());
        markSuspiciousItem(stack);
        return stack;
    }

    private static void markSuspiciousItem(ItemStack stack) {
        stack.m_41784_().m_128379_("SuspiciousItem", true);
    }

    public static class SuspiciousItem extends Item {
        public SuspiciousItem(Properties properties) {
            super(properties);
        }

        @Override
        public ItemStack m_7968_() {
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

    public record OpenMurisyanMenuPacket(int entityId) {
        private static void encode(OpenMurisyanMenuPacket packet, FriendlyByteBuf buffer) {
            buffer.writeInt(packet.entityId);
        }

        private static OpenMurisyanMenuPacket decode(FriendlyByteBuf buffer) {
            return new OpenMurisyanMenuPacket(buffer.readInt());
        }

        private static void handle(OpenMurisyanMenuPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                    Dist.CLIENT,
                    () -> () -> MurisyanClientEvents.openInteractionScreen(packet.entityId)
            ));
            context.setPacketHandled(true);
        }
    }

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

    public record UpdateMurisyanNamePacket(String name) {
        private static void encode(UpdateMurisyanNamePacket packet, FriendlyByteBuf buffer) {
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
                MurisyanMod.setConfiguredMurisyanName(packet.name);
                String name = MurisyanMod.configuredMurisyanName();
                for (MurisyanMod.MurisyanEntity murisyan : player.m_284548_().m_6443_(
                        MurisyanMod.MurisyanEntity.class,
                        player.m_20191_().m_82400_(256.0D),
                        net.minecraft.world.entity.LivingEntity::m_6084_
                )) {
                    murisyan.m_6593_(Component.m_237113_(murisyan.isNekoForm() ? "Neko " + name : name));
                    murisyan.m_20340_(true);
                }
            });
            context.setPacketHandled(true);
        }
    }
}
