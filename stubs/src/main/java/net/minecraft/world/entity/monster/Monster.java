// Plain stand-in for the game's Monster, not the class itself.
package net.minecraft.world.entity.monster;

import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Monster extends Mob {
    protected Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }

    /** Health, follow range, speed and damage at their defaults. */
    public static AttributeSupplier.Builder m_33035_() {
        AttributeSupplier.Builder b = new AttributeSupplier.Builder();
        for (Attribute a : List.of(Attributes.f_22276_, Attributes.f_22277_, Attributes.f_22279_, Attributes.f_22281_)) b.m_22268_(a, a.defaultValue());
        return b;
    }
}
