// Plain stand-in for the game's AttributeInstance, not the class itself: a base value, no modifiers.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    public final Attribute attribute;
    private double base;

    public AttributeInstance(Attribute attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public void m_22100_(double value) { base = value; }

    public double getValue() { return base; }
}
