package com.galnolio.murisyan_d3287725;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegistryObject;

@Mod("murisyan_d3287725")
public class MurisyanMod {
    public static final RegistryObject<Item> SUSPICIOUS_ITEM = ITEMS.register("suspicious_item", () -> new SuspiciousItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<SoundEvent> KNEEL_SOUND = SOUNDS.register("kneel_sound",
            () -> SoundEvent.m_262824_(new ResourceLocation("murisyan_d3287725", "kneel_sound")));

    /**
     * Both sides accept only protocol "1". A peer reporting any other version is refused on this
     * channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("murisyan_d3287725", "main"))
            .networkProtocolVersion(() -> "1")
            .clientAcceptedVersions(version -> "1".equals(version))
            .serverAcceptedVersions(version -> "1".equals(version))
            .simpleChannel();

    private static String configuredMurisyanName = "Mirusian";

    public record OpenMurisyanMenuPacket(int entityId) {
        private static void encode(OpenMurisyanMenuPacket packet, FriendlyByteBuf buffer) {
            // Only the entity id is sent. decode must read the same single int in the same order.
            buffer.writeInt(packet.entityId);
        }

        private static OpenMurisyanMenuPacket decode(FriendlyByteBuf buffer) {
            return new OpenMurisyanMenuPacket(buffer.readInt());
        }

        private static void handle(OpenMurisyanMenuPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            // enqueueWork moves the handler onto the main thread. DistExecutor keeps the
            // client-only class from being touched on a dedicated server.
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MurisyanClientEvents.openInteractionScreen(packet.entityId)));
            context.setPacketHandled(true);
        }
    }

    public static class MurisyanEntity extends Monster {
        /**
         * Synched data keys are assigned in the order they are defined. Reordering or inserting
         * them changes the ids.
         */
        private static final EntityDataAccessor<Boolean> NEKO_FORM = SynchedEntityData.m_135353_(MurisyanEntity.class, EntityDataSerializers.f_135035_);
        private static final EntityDataAccessor<Boolean> DANCING = SynchedEntityData.m_135353_(MurisyanEntity.class, EntityDataSerializers.f_135035_);
        private static final EntityDataAccessor<Boolean> WEAK_PLAYER_FORM = SynchedEntityData.m_135353_(MurisyanEntity.class, EntityDataSerializers.f_135035_);
        private static final EntityDataAccessor<Integer> SURVIVAL_STAGE = SynchedEntityData.m_135353_(MurisyanEntity.class, EntityDataSerializers.f_135028_);
        private static final EntityDataAccessor<Integer> INTERACTION_ANIMATION = SynchedEntityData.m_135353_(MurisyanEntity.class, EntityDataSerializers.f_135028_);
        private static final EntityDataAccessor<Integer> INTERACTION_TICKS = SynchedEntityData.m_135353_(MurisyanEntity.class, EntityDataSerializers.f_135028_);
        private int chatCooldown;
        private int survivalCooldown = 20;
        private int logsCollected;
        private int sprintTicks;
        private int unreachableTicks;
        private int heldItemDemandCooldown;
        private BlockPos workTarget;
        private BlockPos escapeTarget;
        private UUID interactionPlayer;
        private boolean nekoMiningEnabled;
        private boolean nekoHasSword;
        private boolean nekoTurboMining;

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

        protected InteractionResult m_6071_(Player player, InteractionHand hand) {
            ItemStack stackInHand = player.m_21120_(hand);
            if (stackInHand.m_41614_()) {
                if (!this.m_9236_().f_46443_) {
                    this.acceptFood(player, stackInHand);
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }

            // Checks run in order and the first match wins. Food is handled in any form; the
            // pickaxe, sword and turbo-item branches apply only in neko form; the menu packet is
            // sent only when nothing matched.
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

            // This item is shrunk here, not inside acceptSuspiciousItem, unlike the other accept
            // methods.
            if (stackInHand.m_150930_(SUSPICIOUS_ITEM.get())) {
                if (!this.m_9236_().f_46443_) {
                    this.acceptSuspiciousItem(player);
                    if (!player.m_150110_().f_35937_) {
                        stackInHand.m_41774_(1);
                    }
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }

            // Limited to the main hand so one click sends at most one menu packet.
            if (!this.m_9236_().f_46443_ && hand == InteractionHand.MAIN_HAND && player instanceof ServerPlayer serverPlayer) {
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new OpenMurisyanMenuPacket(this.m_19879_()));
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        public void startInteractionAnimation(Player player, String action) {
            // Animation codes: 0 means none, 1 to 6 are the named actions, 8 is demand, and any
            // unrecognised action string falls back to 7.
            int animation = switch (action) {
                case "hug" -> 1;
                case "kiss" -> 2;
                case "hit" -> 3;
                case "shoot" -> 4;
                case "kill" -> 5;
                case "explode" -> 6;
                case "demand" -> 8;
                default -> 7;
            };
            this.interactionPlayer = player.m_20148_();
            this.f_19804_.m_135381_(INTERACTION_ANIMATION, animation);
            // Durations are 70 ticks for explode (6), 45 for demand (8) and 55 for everything
            // else. The trigger points in tickInteractionAnimation (12 and 8 remaining) depend on
            // these totals. For example, explode fires 70 - 12 = 58 ticks in, and kill fires 55 -
            // 8 = 47 ticks in.
            this.f_19804_.m_135381_(INTERACTION_TICKS, animation == 6 ? 70 : animation == 8 ? 45 : 55);
            // The target and path are cleared so the animation is not cut short by chasing or
            // walking.
            this.m_6710_(null);
            this.m_21573_().m_26573_();
            this.m_21563_().m_24960_(player, 30.0F, 30.0F);
            player.m_21011_(InteractionHand.MAIN_HAND, true);
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                if (animation == 1 || animation == 2) {
                    serverLevel.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(), 6, 0.35, 0.35, 0.35, 0.02);
                } else if (animation == 4) {
                    serverLevel.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 10, 0.35, 0.35, 0.35, 0.08);
                } else if (animation == 7) {
                    serverLevel.m_8767_(ParticleTypes.f_123758_, this.m_20185_(), this.m_20186_() + 1.7, this.m_20189_(), 8, 0.4, 0.4, 0.4, 0.01);
                } else if (animation == 8) {
                    serverLevel.m_8767_(ParticleTypes.f_123792_, this.m_20185_(), this.m_20186_() + 1.45, this.m_20189_(), 4, 0.25, 0.25, 0.25, 0.01);
                    this.m_9236_().m_5594_(null, this.m_20183_(), KNEEL_SOUND.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);
                }
            }
            if (animation == 3) {
                // Hit deals 1.0 and shoot deals 4.0 to this entity, credited to the player.
                this.m_6469_(this.m_269291_().m_269075_(player), 1.0F);
            } else if (animation == 4) {
                this.m_6469_(this.m_269291_().m_269075_(player), 4.0F);
            }
        }

        private void tickHeldModItemDemand() {
            // Nothing is scanned while the demand cooldown is running or while any animation is
            // playing.
            if (this.heldItemDemandCooldown > 0 || this.getInteractionAnimation() != 0) {
                return;
            }

            Player demandingPlayer = null;
            // 36.0 is 6.0 squared, the same 6.0 used for the search box and the look check. Only a
            // distance strictly below the current best replaces it, so on a tie the first player
            // in iteration order is kept.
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
                // The cooldown is set before the animation starts. Demand runs 45 ticks, so this
                // cooldown is longer than the animation.
                this.heldItemDemandCooldown = 80;
                this.startInteractionAnimation(demandingPlayer, "demand");
                broadcast("<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u041e\u0422\u0414\u0410\u0419 \u041c\u041d\u0415 \u0421\u0415\u0419\u0427\u0410\u0421 \u0416\u0415.");
            }
        }

        private void tickInteractionAnimation() {
            int ticks = this.getInteractionTicks();
            // At zero the animation code goes back to 0 and the player link is dropped.
            // tickHeldModItemDemand only starts a new demand while the code is 0.
            if (ticks <= 0) {
                if (this.getInteractionAnimation() != 0) {
                    this.f_19804_.m_135381_(INTERACTION_ANIMATION, 0);
                }
                this.interactionPlayer = null;
                return;
            }

            this.f_19804_.m_135381_(INTERACTION_TICKS, ticks - 1);
            // "explode" and "kill" fire their effect near the end of the animation
            if (ticks == 12 && this.getInteractionAnimation() == 6) {
                this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 2.5F, Level.ExplosionInteraction.MOB);
            } else if (ticks == 8 && this.getInteractionAnimation() == 5 && this.interactionPlayer != null) {
                this.m_6469_(this.m_269291_().m_287172_(), 1000.0F);
            }

            if (this.m_9236_() instanceof ServerLevel serverLevel && this.interactionPlayer != null) {
                var entity = serverLevel.m_8791_(this.interactionPlayer);
                if (entity instanceof Player player && player.m_6084_()) {
                    this.m_21563_().m_24960_(player, 30.0F, 30.0F);
                    double distance = this.m_20280_(player);
                    // 2.25 and 16.0 are 1.5 and 4.0 squared. Only hug and kiss follow the player,
                    // and only within that band. In every other case navigation is stopped so the
                    // entity stays put.
                    if (distance > 2.25 && distance < 16.0 && (this.getInteractionAnimation() == 1 || this.getInteractionAnimation() == 2)) {
                        this.m_21573_().m_5624_(player, 0.9);
                    } else {
                        this.m_21573_().m_26573_();
                    }
                }
            }
        }

        private void becomeWeakPlayerForm(Player player) {
            this.setWeakPlayerForm(true);
            this.m_6593_(Component.m_237113_(configuredMurisyanName()));
            // Each attribute is null-checked before use, so a missing attribute is skipped rather
            // than failing.
            if (this.m_21051_(Attributes.f_22276_) != null) {
                this.m_21051_(Attributes.f_22276_).m_22100_(1.0);
            }
            if (this.m_21051_(Attributes.f_22281_) != null) {
                this.m_21051_(Attributes.f_22281_).m_22100_(0.1);
            }
            // Math.min keeps the current value at or below the new 1.0 cap set just above.
            this.m_21153_(Math.min(this.m_21223_(), 1.0F));
            this.m_6710_(player);
            this.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        }

        private void runSurvivalRoutine() {
            boolean miningNow = this.isMiningStage() && this.workTarget != null;
            // The cooldown counts down only when not mining an existing target. A mining call runs
            // every time. Otherwise the routine runs once per 8 calls, or after 20 on the first
            // pass. A cooldown of 0 makes the next call run at once, because --0 is -1.
            if (!miningNow && --this.survivalCooldown > 0) {
                return;
            }
            this.survivalCooldown = 8;
            this.ensureNormalSurvivalStats();
            int stage = this.getSurvivalStage();
            // Stages 0 to 6 each have a step. Any value of 7 or more keeps running the last
            // branch.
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

        private void ensureNormalSurvivalStats() {
            if (this.m_21051_(Attributes.f_22276_) != null) {
                this.m_21051_(Attributes.f_22276_).m_22100_(20.0);
            }
            if (this.m_21051_(Attributes.f_22281_) != null) {
                this.m_21051_(Attributes.f_22281_).m_22100_(3.0);
            }
            if (this.m_21223_() < 20.0F) {
                // Restores 2.0 per call, never going past 20.0.
                this.m_21153_(Math.min(20.0F, this.m_21223_() + 2.0F));
            }
        }

        private void breakLogsForWood() {
            this.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            boolean brokeLog = this.moveToAndBreakBlock(state -> state.m_204336_(BlockTags.f_13106_), 18, 8, 1.05);
            // Advancing needs both a break on this call and at least 3 logs. Clearing workTarget
            // makes the next stage choose its own target.
            if (brokeLog && this.logsCollected >= 3) {
                this.workTarget = null;
                this.setSurvivalStage(1);
            }
        }

        public void acceptSuspiciousItem(Player player) {
            // The early return means a second use while in neko form changes nothing here.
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

        private void acceptFood(Player player, ItemStack stackInHand) {
            // The checks repeat the caller's test, so a direct call with an empty or non-matching
            // stack is a no-op.
            if (this.m_9236_().f_46443_ || stackInHand.m_41619_() || !stackInHand.m_41614_()) {
                return;
            }

            this.m_21153_(this.m_21233_());
            broadcast("<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u0415\u0414\u0410 \u041f\u0420\u0418\u041d\u042F\u0422\u0410. HP \u041f\u041e\u041b\u041d\u042B\u0419.");
            if (!player.m_150110_().f_35937_) {
                stackInHand.m_41774_(1);
            }
        }

        private void acceptNekoPickaxe(Player player, ItemStack stackInHand) {
            if (this.m_9236_().f_46443_ || stackInHand.m_41619_() || !stackInHand.m_204117_(ItemTags.f_271360_)) {
                return;
            }

            // A one-item copy is equipped, and the player's stack is shrunk separately below. This
            // way the entity never holds the player's whole stack.
            ItemStack pickaxe = stackInHand.m_41777_();
            pickaxe.m_41764_(1);
            this.m_8061_(EquipmentSlot.MAINHAND, pickaxe);
            this.nekoMiningEnabled = true;
            this.workTarget = null;
            this.escapeTarget = null;
            this.unreachableTicks = 0;
            this.m_21573_().m_26529_(4.0F);
            // Math.max means the stage never moves backwards. A pickaxe jumps to at least stage 5,
            // and the turbo item below jumps to at least 7, which is the default branch.
            this.setSurvivalStage(Math.max(this.getSurvivalStage(), 5));
            if (this.m_21051_(Attributes.f_22279_) != null) {
                this.m_21051_(Attributes.f_22279_).m_22100_(0.38);
            }
            broadcast("<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u041c\u042F\u0423. \u041A\u0418\u0420\u041A\u0410 \u0415\u0421\u0422\u042C, \u0418\u0414\u0423 \u0412 \u041F\u0415\u0429\u0415\u0420\u0423 \u0417\u0410 \u0420\u0415\u0421\u0423\u0420\u0421\u0410\u041C\u0418.");

            if (!player.m_150110_().f_35937_) {
                stackInHand.m_41774_(1);
            }
        }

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

        private void acceptNekoTurboItem(Player player, ItemStack stackInHand) {
            if (this.m_9236_().f_46443_ || !isNonSpawnEggModItem(stackInHand)) {
                return;
            }

            this.nekoMiningEnabled = true;
            this.nekoTurboMining = true;
            this.workTarget = null;
            this.escapeTarget = null;
            this.unreachableTicks = 0;
            // A zero cooldown makes the survival routine act on its very next call.
            this.survivalCooldown = 0;
            this.m_21573_().m_26529_(8.0F);
            this.setSurvivalStage(Math.max(this.getSurvivalStage(), 7));
            // An item already in the pickaxe tag is kept; any other main-hand item is replaced.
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

        @Override
        public boolean m_7327_(Entity target) {
            if (this.isNekoForm()) {
                // In neko form the entity attacks only with a sword, and only Monster targets that
                // are not another MurisyanEntity. Any other target returns false without calling
                // super.
                if (!this.nekoHasSword || !(target instanceof Monster) || target instanceof MurisyanEntity) {
                    return false;
                }

                this.m_6674_(InteractionHand.OFF_HAND);
            }

            boolean hit = super.m_7327_(target);
            // The chat line is sent only on a hit and only when chatCooldown is not positive. It
            // then blocks further lines for 40.
            if (hit && this.chatCooldown <= 0) {
                broadcast(this.isNekoForm()
                        ? "<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u041c\u042F\u0423. \u041C\u041E\u041D\u0421\u0422\u0420 \u0423\u0411\u0420\u0410\u041D."
                        : "<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u041F\u041E\u0415\u0425\u0410\u041B\u0418 \u0417\u0410\u041B\u0415\u0422\u0410\u0415\u041C \u0412 \u0422\u0423\u0421\u0423 \u041E\u0423 \u0415\u0415 \u041F\u041E\u0428\u041B\u0418 \u041F\u041E\u0415\u0425\u0410\u041B\u0418");
                this.chatCooldown = 40;
            }

            return hit;
        }

        @Override
        public void m_6667_(DamageSource damageSource) {
            // Messages go out only where f_46443_ is false. super is called afterwards on both
            // sides.
            if (!this.m_9236_().f_46443_) {
                broadcast("<\u041c\u0438\u0440\u0443\u0441\u0438\u0430\u043d> \u042D \u0427\u0418\u0422\u0415\u0420 \u0418\u0414\u0418 \u041B\u0415\u0421\u041E\u041C \u042F \u041D\u0415 \u0425\u041E\u0427\u0423 \u0421 \u0422\u041E\u0411\u041E\u0419 \u0418\u0413\u0420\u0410\u0422\u042C");
                broadcastYellow("\u041C\u0438\u0440\u0443\u0441\u0438\u0430\u043D \u043F\u043E\u043A\u0438\u043D\u0443\u043B \u0438\u0433\u0440\u0443");
            }
            super.m_6667_(damageSource);
        }
    }

}
