// Plain stand-in for the game's BlockState, not the class itself: one state per block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }

    public boolean m_60713_(Block b) { return block == b; }

    /**
     * Matches only the block's single tag; the game checks every tag of the block.
     */
    public boolean m_204336_(TagKey<Block> tag) { return block.tag == tag; }

    public boolean m_60795_() { return block == Blocks.AIR; }

    public float m_60800_(Level level, BlockPos pos) { return block.hardness; }

    public boolean m_60804_(Level level, BlockPos pos) { return block.solid; }

    public FluidState m_60819_() { return FluidState.EMPTY; }

    public boolean m_60834_() { return block.needsTool; }

    @Override public String toString() { return block.toString(); }
}
