// Plain stand-in for the game's WorldBorder, not the class itself.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private static final int RADIUS = 30_000_000;

    public boolean m_61937_(BlockPos p) { return Math.abs(p.m_123341_()) < RADIUS && Math.abs(p.m_123343_()) < RADIUS; }
}
