// Plain stand-in for the game's BlockEntity, not the class itself.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class BlockEntity {
    protected final Level level;
    protected final BlockPos pos;

    protected BlockEntity(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /** Runs every server tick. */
    public void tick() {}

    /** Nothing to mark: the stand-in does not save levels. */
    public void m_6596_() {}
}
