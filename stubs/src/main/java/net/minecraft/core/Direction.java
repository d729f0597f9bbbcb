// Plain stand-in for the game's Direction, not the class itself.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    /** Clockwise seen from above. */
    private static final List<Direction> AROUND = List.of(NORTH, EAST, SOUTH, WEST);
    final int dx, dy, dz;

    Direction(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** Yaw 0 faces +z (south), 90 faces -x (west). */
    public static Direction m_122364_(double yRot) { return AROUND.get(((int) Math.floor(yRot / 90.0 + 0.5) + 2 & 3)); }

    public Direction m_122424_() { return values()[ordinal() ^ 1]; }

    public Direction m_122427_() { return dy != 0 ? this : AROUND.get(AROUND.indexOf(this) + 1 & 3); }

    public Direction m_122428_() { return dy != 0 ? this : AROUND.get(AROUND.indexOf(this) + 3 & 3); }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        public Iterator<Direction> iterator() { return AROUND.iterator(); }
    }
}
