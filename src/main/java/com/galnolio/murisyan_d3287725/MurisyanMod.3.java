package com.galnolio.murisyan_d3287725;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod("murisyan_d3287725")
public class MurisyanMod {

    public static class MurisyanEntity extends Monster {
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
        /**
         * -1 means no crack overlay is currently shown.
         */
        private int miningCrackStage = -1;
        private int miningTicks;
        private int sprintTicks;
        private int unreachableTicks;
        private int escapeBlocksCollected;
        private BlockPos workTarget;
        private BlockPos craftingTablePos;
        private BlockPos furnacePos;
        private boolean nekoMiningEnabled;
        private boolean nekoTurboMining;

        private void craftAndPlaceCraftingTable() {
            // With no logs the stage falls back to 0. A log is consumed only when placement
            // succeeds, so a failed placement retries on the next call.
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

        private void goToNearbyCave() {
            // The cave target is refreshed once its cell is no longer air. With no cave at all,
            // the stage moves on to 3 anyway.
            if (workTarget == null || !this.m_9236_().m_8055_(workTarget).m_60795_()) workTarget = findNearbyCaveAir();
            if (workTarget == null) {
                setSurvivalStage(3);
                return;
            }
            this.m_21573_().m_26519_(workTarget.m_123341_() + 0.5, workTarget.m_123342_(), workTarget.m_123343_() + 0.5, 1.0D);
            // The stage advances within 3 blocks (9 squared) of the cave cell.
            if (this.m_20238_(Vec3.m_82512_(workTarget)) < 9.0D) {
                this.m_21573_().m_26573_();
                workTarget = null;
                setSurvivalStage(3);
            }
        }

        private void mineStoneForPickaxe() {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42422_));
            boolean brokeStone = moveToAndBreakBlock(MurisyanEntity::isStoneForTools, 16, 8, 1.0D);
            // The stage advances only on a tick that breaks a block while the count is 3 or more.
            if (brokeStone && cobblestoneCollected >= 3) {
                workTarget = null;
                this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42427_));
                setSurvivalStage(4);
            }
        }

        private void mineCobblestoneForFurnace() {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42427_));
            if (cobblestoneCollected < 8) {
                moveToAndBreakBlock(MurisyanEntity::isStoneForTools, 18, 10, 1.0D);
                return;
            }
            // The entity walks back within 3 blocks of the crafting table before placing. With no
            // recorded table it places wherever it stands.
            if (craftingTablePos != null && this.m_20238_(Vec3.m_82512_(craftingTablePos)) > 9.0D) {
                this.m_21573_().m_26519_(craftingTablePos.m_123341_() + 0.5D, craftingTablePos.m_123342_(), craftingTablePos.m_123343_() + 0.5D, 1.0D);
                return;
            }
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_41962_));
            BlockPos placed = placeBlockNearSelf(Blocks.f_50094_.m_49966_());
            if (placed != null) {
                furnacePos = placed;
                // 8 cobblestone are deducted only after the furnace is actually placed.
                cobblestoneCollected -= 8;
                workTarget = null;
                setSurvivalStage(5);
            }
        }

        private void seekAndMineIron() {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42427_));
            boolean brokeIron = moveToAndBreakBlock(MurisyanEntity::isIronOre, 24, 18, 1.0D);
            // Tunnelling happens only when no iron was broken and no target remains.
            if (!brokeIron && workTarget == null) mineDownOrTunnel(MurisyanEntity::isStoneForTools, 1.0D);
            if (brokeIron && rawIronCollected >= 3) {
                workTarget = null;
                setSurvivalStage(6);
            }
        }

        private void smeltIronAtFurnace() {
            // A missing or replaced furnace is first searched within 16 horizontal and 6 vertical
            // blocks, and a new one is placed only if none is found.
            if (furnacePos == null || !this.m_9236_().m_8055_(furnacePos).m_60713_(Blocks.f_50094_)) {
                furnacePos = findNearestBlock(state -> state.m_60713_(Blocks.f_50094_), 16, 6);
                if (furnacePos == null) furnacePos = placeBlockNearSelf(Blocks.f_50094_.m_49966_());
            }
            // The entity must be within 2.5 blocks (6.25 squared) to work the furnace.
            if (furnacePos != null && this.m_20238_(Vec3.m_82512_(furnacePos)) > 6.25D) {
                this.m_21573_().m_26519_(furnacePos.m_123341_() + 0.5D, furnacePos.m_123342_(), furnacePos.m_123343_() + 0.5D, 1.0D);
                return;
            }
            if (workRealFurnace()) {
                this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42385_));
                setSurvivalStage(7);
            }
        }

        private boolean workRealFurnace() {
            if (furnacePos == null) return false;
            BlockEntity blockEntity = this.m_9236_().m_7702_(furnacePos);
            if (blockEntity instanceof AbstractFurnaceBlockEntity furnace) {
                // Slot 2 is the furnace result, slot 0 the input and slot 1 the fuel. This returns
                // true only after collecting output brings ironIngots to 3 or more.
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
                // Up to 3 raw iron go in, and only when the input slot is empty, so a partly
                // filled slot is never overwritten.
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
         * This takes at most 2 logs per call. With no logs it returns an empty stack, which the
         * caller checks before filling the fuel slot.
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

        private void seekDiamondsOrKeepMining() {
            if (ironIngots >= 2) this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42385_));
            else this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42427_));
            boolean brokeDiamond = moveToAndBreakBlock(MurisyanEntity::isDiamondOre, 32, 64, 1.0D);
            if (!brokeDiamond && workTarget == null) mineDownOrTunnel(MurisyanEntity::isStoneForTools, 1.0D);
            // The held stack is capped at 64.
            if (diamondsCollected > 0) this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42415_, Math.min(64, diamondsCollected)));
        }

        private void runNekoMiningRoutine() {
            // The cooldown drains by 8 per call in turbo and by 2 otherwise, never below 0.
            survivalCooldown = Math.max(0, survivalCooldown - (nekoTurboMining ? 8 : 2));
            pickUpNearbySurvivalDrops(null);
            this.m_21573_().m_26529_(nekoTurboMining ? 8.0F : 4.0F);
            if (nekoTurboMining) {
                this.m_6858_(true);
                sprintTicks = Math.max(sprintTicks, 20);
            }
            // A live target within 10 blocks (100 squared) pauses mining for that tick.
            if (this.m_5448_() != null && this.m_5448_().m_6084_() && this.m_20280_(this.m_5448_()) < 100.0D) return;
            ItemStack pickaxe = this.m_21205_();
            // If the main hand lacks the pickaxe tag, the mode switches itself off.
            if (!pickaxe.m_204117_(ItemTags.f_271360_)) {
                nekoMiningEnabled = false;
                return;
            }
            if (!isInMiningArea() && seekCaveBeforeMining(nekoTurboMining ? 2.25D : 1.35D)) return;
            boolean minedOre = moveToAndBreakBlock(MurisyanEntity::isValuableOre, nekoTurboMining ? 52 : 34, nekoTurboMining ? 40 : 24, nekoTurboMining ? 2.25D : 1.35D);
            // The fallbacks run only when no ore was broken and no target is held, so an ore being
            // mined is never abandoned for them.
            if (!minedOre && workTarget == null) {
                boolean openedCave = moveToAndBreakBlock(MurisyanEntity::isUsefulMiningBlock, nekoTurboMining ? 38 : 22, nekoTurboMining ? 24 : 14, nekoTurboMining ? 2.0D : 1.25D);
                if (!openedCave && workTarget == null) mineDownOrTunnel(MurisyanEntity::isPathClearableBlock, nekoTurboMining ? 2.0D : 1.25D);
            }
        }

        /**
         * Returning true means this tick was spent on reaching the cave. Returning false lets the
         * caller start mining, either because the cave is within 3 blocks or because none was
         * found.
         */
        private boolean seekCaveBeforeMining(double speed) {
            // After 80 failed path ticks a fresh cave is chosen, and after 30 with no access block
            // the target is dropped.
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

        private boolean isValidCaveTarget(BlockPos pos) {
            return pos != null && this.m_9236_().m_8055_(pos).m_60795_()
                && this.m_9236_().m_8055_(pos.m_7495_()).m_60804_(this.m_9236_(), pos.m_7495_());
        }

        private boolean isInMiningArea() {
            BlockPos base = this.m_20183_();
            int air = 0;
            int mineable = 0;
            for (BlockPos pos : BlockPos.m_121940_(base.m_7918_(-2, -2, -2), base.m_7918_(2, 2, 2))) {
                BlockState state = this.m_9236_().m_8055_(pos);
                if (state.m_60795_()) air++;
                else if (isStoneForTools(state) || isValuableOre(state)) mineable++;
            }
            // Below sea level minus 8 always counts as a mining area. Otherwise at least 8 air and
            // 8 mineable blocks must lie in the 5×5×5 (125-block) box around the entity. && binds
            // tighter than ||.
            return base.m_123342_() < this.m_9236_().m_5736_() - 8 || air >= 8 && mineable >= 8;
        }

        private BlockPos placeBlockNearSelf(BlockState blockState) {
            BlockPos base = this.m_20183_();
            // The scan covers a 3×2×3 box at and below the feet and places into the first air cell
            // above a solid block. The position is copied with m_7949_ because the iterated
            // position is reused. It returns null when no spot is found.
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
         * This returns true only on the tick a matching block is actually destroyed. It returns
         * false while walking, while mining, or when nothing is found.
         */
        private boolean moveToAndBreakBlock(Predicate<BlockState> predicate, int horizontalRange, int verticalRange, double speed) {
            if (workTarget == null || !predicate.test(this.m_9236_().m_8055_(workTarget))) {
                clearMiningProgress();
                workTarget = findNearestMineableBlock(predicate, horizontalRange, verticalRange);
            }
            if (workTarget == null) return false;
            BlockPos standPos = findMiningStandPos(workTarget);
            // When there is no standing spot and no clear line, a blocking access block is mined
            // first and becomes workTarget.
            if (standPos == null && !hasDirectMiningLineTo(workTarget)) {
                BlockPos accessBlock = findAccessBlockToward(workTarget);
                if (accessBlock != null) {
                    workTarget = accessBlock;
                    this.m_21573_().m_26573_();
                    return continueMiningBlock(accessBlock, false);
                }
            }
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
            // These are squared distances: 7.0 is about 2.6 blocks from the block center, and 3.25
            // about 1.8 blocks from the standing spot.
            boolean closeEnough = standPos == null ? this.m_20238_(Vec3.m_82512_(workTarget)) <= 7.0D : this.m_20238_(Vec3.m_82539_(standPos)) <= 3.25D;
            if (!closeEnough) return false;
            this.m_21573_().m_26573_();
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

        private boolean tryMoveToBlock(BlockPos target, double speed, boolean allowPartial) {
            Path path = this.m_21573_().m_7864_(target, 1);
            // A partial path is used only when allowPartial is set, and it counts only if it has
            // at least one node. Otherwise a direct moveTo is tried.
            if (path != null && (path.m_77403_() || allowPartial)) {
                boolean accepted = this.m_21573_().m_26536_(path, speed);
                if (accepted && (path.m_77403_() || path.m_77398_() > 0)) return true;
            }
            return this.m_21573_().m_26519_(target.m_123341_() + 0.5D, target.m_123342_(), target.m_123343_() + 0.5D, speed);
        }

        /**
         * A tunnel block is searched only when the current target no longer matches. The entity
         * stops pathing and sprints for 20 ticks while digging.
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

        private boolean continueMiningBlock(BlockPos pos, boolean emergencyEscape) {
            BlockState state = this.m_9236_().m_8055_(pos);
            if (state.m_60795_()) {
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
            if (this.f_19797_ % 4 == 0) this.m_6674_(InteractionHand.MAIN_HAND);
            // Each 0.1 of progress is one crack stage, capped at 9. For example, 0.47 gives stage
            // 4. The stage is sent only when it changes, and -1 removes the overlay.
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

        private void pickUpNearbySurvivalDrops(BlockPos minedPos) {
            // Pickup runs on the server only; client-side worlds return at once.
            if (this.m_9236_().f_46443_) return;
            for (ItemEntity itemEntity : this.m_9236_().m_6443_(ItemEntity.class, this.m_20191_().m_82400_(nekoMiningEnabled ? 6.0D : 4.0D),
                itemEntity1 -> itemEntity1.m_6084_() && isSurvivalDrop(itemEntity1.m_32055_()) && (minedPos == null || itemEntity1.m_20238_(Vec3.m_82512_(minedPos)) <= 16.0D))) {
                // The stack is copied before the entity is discarded, so the counters and the held
                // item never refer to the removed entity's stack.
                ItemStack pickedUp = itemEntity.m_32055_().m_41777_();
                absorbSurvivalDrop(pickedUp);
                if (!nekoMiningEnabled || !hasUsablePickaxe()) this.m_8061_(EquipmentSlot.MAINHAND, pickedUp);
                itemEntity.m_146870_();
            }
        }

        private void absorbSurvivalDrop(ItemStack stack) {
            int count = stack.m_41613_();
            // Logs and cobblestone are also BlockItems, so every specific check must stay ahead of
            // the final BlockItem branch. Otherwise their counts would go to
            // escapeBlocksCollected.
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

        private static boolean isSurvivalDrop(ItemStack stack) {
            return stack.m_204117_(ItemTags.f_13182_) || stack.m_150930_(Items.f_42594_) || stack.m_150930_(Items.f_151035_)
                || stack.m_150930_(Items.f_151050_) || stack.m_150930_(Items.f_42416_) || stack.m_150930_(Items.f_42415_)
                || stack.m_150930_(Items.f_42413_) || stack.m_150930_(Items.f_151051_) || stack.m_150930_(Items.f_151053_)
                || stack.m_150930_(Items.f_42451_) || stack.m_150930_(Items.f_42534_) || stack.m_150930_(Items.f_42616_)
                || stack.m_41720_() instanceof BlockItem;
        }

        /**
         * Float division, so a hardness of 0 gives infinite progress and breaks the block in one
         * tick. A negative hardness returns 0, which makes continueMiningBlock drop the target.
         */
        private float getPlayerLikeDestroyProgress(BlockState state, BlockPos pos, boolean emergencyEscape) {
            float hardness = state.m_60800_(this.m_9236_(), pos);
            if (hardness < 0.0F) return 0.0F;
            ItemStack tool = this.m_21205_();
            float speed = tool.m_41619_() ? 1.0F : Math.max(1.0F, tool.m_41691_(state));
            boolean needsPickaxe = state.m_204336_(BlockTags.f_144282_);
            boolean hasPickaxe = tool.m_204117_(ItemTags.f_271360_);
            boolean hasCorrectTool = !state.m_60834_() || tool.m_41735_(state);
            if (needsPickaxe && !hasPickaxe) {
                speed = 1.0F;
                // Blocks in the tag checked as needsPickaxe, mined without the hasPickaxe tag, use
                // a fixed speed of 1 and a divisor of 220. At hardness 1.5 that is 330 ticks.
                return speed / hardness / 220.0F;
            }
            if (emergencyEscape && hasCorrectTool) return speed / hardness / 30.0F;
            // Ticks to break equal 30 × hardness ÷ speed with the right tool, and 120 × hardness ÷
            // speed without it. At hardness 1.5 and speed 1 that is 45 or 180 ticks. Turbo divides
            // the time by 8, so 45 becomes about 6. The emergency branch above skips the turbo
            // factor.
            float progress = speed / hardness / (hasCorrectTool ? 30.0F : 120.0F);
            return nekoTurboMining ? progress * 8.0F : progress;
        }

        private void clearMiningProgress() {
            // This clears the overlay at workTarget, so callers must run it before reassigning or
            // nulling workTarget. Otherwise the old block keeps its cracks.
            if (miningCrackStage >= 0 && workTarget != null && this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_6801_(this.m_19879_(), workTarget, -1);
            }
            miningProgress = 0.0F;
            miningCrackStage = -1;
            miningTicks = 0;
        }

        private boolean isMiningStage() {
            int stage = getSurvivalStage();
            // Stages 1, 2 and 6 are the only ones below 7 that this excludes.
            return stage == 0 || stage == 3 || stage == 4 || stage == 5 || stage >= 7;
        }

    }
}
