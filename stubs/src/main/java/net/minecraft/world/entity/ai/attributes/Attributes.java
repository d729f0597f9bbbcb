// Plain stand-in for the game's Attributes, not the class itself.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    private Attributes() {}

    public static final Attribute f_22276_ = new Attribute("max_health", 20);
    public static final Attribute f_22277_ = new Attribute("follow_range", 32);
    public static final Attribute f_22279_ = new Attribute("movement_speed", 0.7);
    public static final Attribute f_22281_ = new Attribute("attack_damage", 2);
}
