package com.galnolio.murisyan_d3287725;

import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod("murisyan_d3287725")
public class MurisyanMod {

    public static class MurisyanEntity extends Monster {
        private int chatCooldown;
        private int logsCollected;
        private int cobblestoneCollected;
        private float miningProgress;
        private int stuckTicks;
        private int sprintTicks;
        private int escapeBlocksCollected;
        private double lastProgressX;
        private double lastProgressY;
        private double lastProgressZ;
        private BlockPos workTarget;
        private BlockPos escapeTarget;
        private UUID followingPlayer;
        private boolean nekoHasSword;

        /**
         * This scans the 26 cells around target. It keeps only cells passing m_60795_ whose block
         * below passes m_60804_, and returns the nearest. It returns null when none qualify.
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

        private BlockPos findNearestMineableBlock(Predicate<BlockState> predicate, int horizontalRange, int verticalRange) {
            BlockPos base = m_20183_();
            BlockPos best = null;
            double bestDistance = Double.MAX_VALUE;

            for (BlockPos pos : BlockPos.m_121940_(base.m_7918_(-horizontalRange, -verticalRange, -horizontalRange),
                    base.m_7918_(horizontalRange, verticalRange, horizontalRange))) {
                BlockState state = m_9236_().m_8055_(pos);
                // The reachability filter runs before the path search, so only blocks that pass it
                // pay for findMiningStandPos and hasCompletePathTo. The cube holds (2h+1)²(2v+1)
                // positions, e.g. 17·17·9 = 2601 for ranges 8 and 4.
                if (predicate.test(state) && canReachOrOpenAccessTo(pos)) {
                    BlockPos standPos = findMiningStandPos(pos);
                    boolean pathReachable = standPos != null && hasCompletePathTo(standPos);
                    boolean direct = hasDirectMiningLineTo(pos);
                    double distance = m_20238_(Vec3.m_82512_(pos));

                    // Prefer blocks that can be walked to or mined directly.
                    if (pathReachable) {
                        // The bonuses outweigh modest distance gaps. A path-reachable block at
                        // distance 100 scores -28, which beats a direct-only block at 30 (scoring
                        // -18). A block with both scores 176 below its raw distance.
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
         * True here does not guarantee a walkable path, only that target can be seen or an access
         * block can be opened toward it.
         */
        private boolean canReachOrOpenAccessTo(BlockPos target) {
            if (hasMiningAccess(target)) {
                return true;
            }
            return findAccessBlockToward(target) != null;
        }

        private boolean hasMiningAccess(BlockPos target) {
            if (hasDirectMiningLineTo(target)) {
                return true;
            }

            BlockPos standPos = findMiningStandPos(target);
            // The ray starts at the stand position raised by m_20192_(), not at the block corner.
            return standPos != null && hasDirectMiningLineFrom(Vec3.m_82539_(standPos).m_82520_(0.0, m_20192_(), 0.0), target);
        }

        private boolean hasCompletePathTo(BlockPos target) {
            Path path = m_21573_().m_7864_(target, 1);
            return path != null && path.m_77403_();
        }

        private boolean hasDirectMiningLineTo(BlockPos target) {
            return hasDirectMiningLineFrom(m_146892_(), target);
        }

        private boolean hasDirectMiningLineFrom(Vec3 from, BlockPos target) {
            Vec3 to = Vec3.m_82512_(target);
            BlockHitResult hit = m_9236_().m_45547_(new ClipContext(
                    from,
                    to,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    this
            ));
            // Only a hit on target itself counts; any nearer block in the way fails the check.
            // Fluids do not stop the ray.
            return hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82425_().equals(target);
        }

        private BlockPos findAccessBlockToward(BlockPos target) {
            Direction primary = getPrimaryDirectionToward(target);
            BlockPos base = m_20183_();

            // Fixed cells near the entity are tried first, and their order is the priority. Only
            // if none can be mined does the search fall back to the cube around the target.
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

                // The score adds the entity's distance to the distance from pos to the target.
                // This favours blocks lying between the two.
                double distance = m_20238_(Vec3.m_82512_(pos)) + Vec3.m_82512_(pos).m_82557_(Vec3.m_82512_(target));
                if (distance < bestDistance) {
                    best = pos.m_7949_();
                    bestDistance = distance;
                }
            }

            return best;
        }

        private Direction getPrimaryDirectionToward(BlockPos target) {
            BlockPos base = m_20183_();
            int dx = target.m_123341_() - base.m_123341_();
            int dy = target.m_123342_() - base.m_123342_();
            int dz = target.m_123343_() - base.m_123343_();

            // Vertical wins only when |dy| is strictly larger than both horizontal offsets. A tie
            // between |dx| and |dz| goes to the z axis. Example: dx=3, dy=3, dz=-3 gives NORTH.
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

            // This is reached only when the target shares the entity's block position.
            return Direction.m_122364_(m_146908_());
        }

        private BlockPos findAdjacentTunnelBlock(Predicate<BlockState> predicate) {
            // Checking below first means the entity digs down before digging forward.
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

        private boolean canMineAsTunnelBlock(BlockPos pos, Predicate<BlockState> predicate) {
            BlockState state = m_9236_().m_8055_(pos);
            return predicate.test(state)
                    && state.m_60800_(m_9236_(), pos) >= 0.0F
                    && hasDirectMiningLineTo(pos);
        }

        private boolean canMineAccessBlock(BlockPos pos) {
            BlockState state = m_9236_().m_8055_(pos);
            return isPathClearableBlock(state)
                    && state.m_60800_(m_9236_(), pos) >= 0.0F
                    && hasDirectMiningLineTo(pos);
        }

        /**
         * The block two above the feet is tried first. Then, for the facing direction and the
         * other three in turn, cells are tried at the feet, one up, two up, and one step further
         * at heights one and two, cutting a rising stair.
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

        private boolean canMineEscapeBlock(BlockPos pos) {
            BlockState state = m_9236_().m_8055_(pos);
            return !state.m_60795_()
                    && !state.m_60713_(Blocks.f_50091_)
                    && !state.m_60713_(Blocks.f_50094_)
                    && state.m_60800_(m_9236_(), pos) >= 0.0F
                    && hasDirectMiningLineTo(pos);
        }

        /**
         * This is like findNearestMineableBlock but with no reachability check and no bonuses.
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

        private BlockPos findNearbyCaveAir() {
            BlockPos base = m_20183_();
            BlockPos best = null;
            double bestScore = Double.MAX_VALUE;

            // The box is lopsided: 36 sideways, 28 down and 8 up. That is 73·37·73 = 197,173
            // positions, and each one that passes the first check also scans 27 neighbours.
            for (BlockPos pos : BlockPos.m_121940_(base.m_7918_(-36, -28, -36),
                    base.m_7918_(36, 8, 36))) {
                if (!m_9236_().m_8055_(pos).m_60795_() || !m_9236_().m_8055_(pos.m_7495_()).m_60804_(m_9236_(), pos.m_7495_())) {
                    continue;
                }

                int openSides = 0;
                int stoneSides = 0;
                int oreSides = 0;
                // The cube includes pos itself, which already passed the first check, so openSides
                // starts at 1. The openSides < 5 test therefore needs four more open cells. An ore
                // cell counts toward both oreSides and stoneSides.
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
                // Spots above m_5736_() get zero bonus rather than a penalty, because of Math.max.
                double depthBonus = Math.max(0, m_9236_().m_5736_() - pos.m_123342_()) * 2.0;
                // Example: distance 400, a level 20 above pos (depthBonus 40), two ore sides (48)
                // and 8 open sides (12) give a score of 300.
                double score = distance - depthBonus - oreSides * 24.0 - openSides * 1.5;
                if (score < bestScore) {
                    best = pos.m_7949_();
                    bestScore = score;
                }
            }

            return best;
        }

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
         * This excludes air, states whose m_60819_() fails m_76178_(), and six specific blocks.
         * The same rule picks access blocks and emergency material.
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

        private void handleStuckRecovery() {
            // While a block is being mined, standing still is expected, so the stuck counter stays
            // at zero.
            if (miningProgress > 0.0F) {
                stuckTicks = 0;
                rememberProgressPosition();
                return;
            }

            boolean movingWithPurpose = isFollowing() || workTarget != null || m_21573_().m_26572_();
            if (!movingWithPurpose) {
                stuckTicks = 0;
                m_6858_(false);
                escapeTarget = null;
                rememberProgressPosition();
                return;
            }

            // This compares against the last remembered progress position, not the previous call.
            // Slow creeping keeps adding to stuckTicks until the total drift from that point
            // reaches the threshold.
            double moved = m_20275_(lastProgressX, lastProgressY, lastProgressZ);
            if (moved < 0.0064) {
                stuckTicks++;
            } else {
                stuckTicks = 0;
                escapeTarget = null;
                rememberProgressPosition();
            }

            // sprintTicks counts down only here, so the sprint granted at 434 lasts 40 calls of
            // this method.
            if (sprintTicks > 0) {
                sprintTicks--;
                m_6858_(true);
            } else {
                m_6858_(false);
            }

            // After 45 stuck calls, escalate in order: tower toward the target, pillar up, mine a
            // stair block, mine emergency material, else m_24901_. Resetting stuckTicks to 30 or
            // 20 after a success means the next escalation needs only 15 or 25 more stuck calls.
            if (stuckTicks >= 45) {
                m_6858_(true);
                sprintTicks = 40;
                if (tryTowerToward(workTarget) || tryJumpPillarEscape()) {
                    return;
                }

                // A cached escape target is kept across calls so mining continues on the same
                // block. Progress is cleared only when a new one is chosen.
                if (escapeTarget == null || !canMineEscapeBlock(escapeTarget)) {
                    clearMiningProgress();
                    escapeTarget = findEscapeStairBlock();
                }

                if (escapeTarget != null) {
                    // From here on, workTarget points at the escape block, not at the earlier
                    // goal.
                    workTarget = escapeTarget;
                    if (continueMiningBlock(escapeTarget, true)) {
                        escapeTarget = null;
                        stuckTicks = 30;
                    }
                } else if (!hasEscapePlacementBlock()) {
                    escapeTarget = findEmergencyMaterialBlock();
                    if (escapeTarget != null && continueMiningBlock(escapeTarget, true)) {
                        escapeTarget = null;
                        stuckTicks = 20;
                    }
                } else {
                    m_21569_().m_24901_();
                }
            }
        }

        private boolean tryTowerToward(BlockPos target) {
            // Towering only applies when the target is at least two levels above the feet and
            // there is material to place.
            if (target == null || target.m_123342_() <= m_20183_().m_123342_() + 1 || !hasEscapePlacementBlock()) {
                return false;
            }

            // Both cells above the feet must pass m_60795_, or the jump would hit a block.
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
            // Placement waits until the entity has risen off the grid line. At y 64.25 the
            // fraction 0.25 passes, while at 64.10 it waits. The entity is then moved 0.01 above
            // the top of the placed block.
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

            // This returns true even when no block was placed this call. The caller then skips the
            // other escape options while the jump is still rising.
            return true;
        }

        private boolean tryJumpPillarEscape() {
            boolean targetIsAbove = workTarget != null && workTarget.m_123342_() > m_20183_().m_123342_() + 1;
            // Pillaring needs either a hole-like space or a target more than one level up, plus
            // placement material. It uses a smaller jump (0.42) and a later threshold (0.2) than
            // towering.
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

            // Three of the four horizontal sides must be blocked at feet or head height. A side
            // counts only if the block is not air and its m_60800_ value is at least zero.
            return blockedSides >= 3;
        }

        private boolean hasEscapePlacementBlock() {
            return cobblestoneCollected > 0 || logsCollected > 0 || escapeBlocksCollected > 0;
        }

        /**
         * Each call spends one unit: cobblestone first, then logs, then escapeBlocksCollected. It
         * returns null only when all three are zero.
         */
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

        private boolean canPlaceEscapeBlockAt(BlockPos pos) {
            return m_9236_().m_8055_(pos).m_60795_()
                    && m_9236_().m_6857_().m_61937_(pos)
                    && !pos.equals(m_20183_().m_7494_());
        }

        private BlockPos findEmergencyMaterialBlock() {
            BlockPos base = m_20183_();
            BlockPos best = null;
            double bestDistance = Double.MAX_VALUE;

            // This is a small 5×4×5 box (100 positions), reaching one level down and two up.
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

        public void followPlayer(Player player) {
            // Only the UUID is kept, not the Player object.
            followingPlayer = player.m_20148_();
            m_6710_(null);
            m_21573_().m_5624_(player, 1.15);
        }

        private boolean hasUsablePickaxe() {
            return m_21205_().m_204117_(ItemTags.f_271360_);
        }

        private void updateNekoCombatTarget() {
            // Without a sword, any target is dropped every call.
            if (!nekoHasSword) {
                m_6710_(null);
                return;
            }

            LivingEntity current = m_5448_();
            // A current target is kept without re-checking m_142582_. That check applies only when
            // choosing a new target.
            if (current instanceof Monster && current.m_6084_() && !(current instanceof MurisyanEntity)
                    && m_20280_(current) <= 324.0) {
                return;
            }

            Monster nearest = null;
            // 324.0 is 18.0 squared, matching the 18.0 used to widen the search box below.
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

        public void stopFollowing() {
            followingPlayer = null;
            m_21573_().m_26573_();
        }

        public void answerChat(ServerPlayer player, String text) {
            if (m_9236_().f_46443_ || chatCooldown > 0) {
                return;
            }

            // The head turns toward the player even when the reply ends up empty.
            m_21563_().m_24960_(player, 30.0F, 30.0F);
            String reply = makeChatReply(player, text);
            if (reply.isEmpty()) {
                return;
            }

            broadcast(reply);
            // The cooldown starts only after a reply is actually broadcast. An empty reply leaves
            // the entity free to answer the next message at once.
            chatCooldown = 35 + f_19796_.m_188503_(25);
        }

        private String makeChatReply(ServerPlayer player, String text) {
            // The memory reply is always computed first. The weak form only reworks that result.
            String reply = memoryFor(player).reply(this, player, text);
            if (isWeakPlayerForm()) {
                return ConversationMemory.stupidTeenReply(this, reply);
            }
            return reply;
        }
    }
}
