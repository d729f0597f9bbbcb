// Plain stand-in for the game's ModelPart, not the class itself: a pivot, a rotation in radians
// and named children; no cubes.
package net.minecraft.client.model.geom;

import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    /** Pivot x, y, z and rotation x, y, z. */
    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
    private final Map<String, ModelPart> children;

    public ModelPart(float x, float y, float z, Map<String, ModelPart> children) {
        this.f_104200_ = x;
        this.f_104201_ = y;
        this.f_104202_ = z;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("No model part " + name);
        }
        return child;
    }

    /** Copies the pivot and the rotation. */
    public void m_104315_(ModelPart other) {
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "pos(%.2f, %.2f, %.2f) rot(%.3f, %.3f, %.3f)",
                f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_);
    }
}
