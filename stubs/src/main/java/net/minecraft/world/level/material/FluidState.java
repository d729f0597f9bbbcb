// Plain stand-in for the game's FluidState, not the class itself. This world has no fluid blocks.
package net.minecraft.world.level.material;

public record FluidState(boolean empty) {
    public static final FluidState EMPTY = new FluidState(true);

    public boolean m_76178_() { return empty; }
}
