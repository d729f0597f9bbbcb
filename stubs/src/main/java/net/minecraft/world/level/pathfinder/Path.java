// Plain stand-in for the game's Path, not the class itself: a straight path to one position.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public record Path(BlockPos target, int nodes, boolean reaches) {
    public boolean m_77403_() { return reaches; }

    public int m_77398_() { return nodes; }
}
