// Plain stand-in for the game's PoseStack, not the class itself: it keeps only the translation.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    private double x, y, z;

    public void m_85837_(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
    }

    @Override
    public String toString() { return String.format(java.util.Locale.ROOT, "(%.4f, %.4f, %.4f)", x, y, z); }
}
