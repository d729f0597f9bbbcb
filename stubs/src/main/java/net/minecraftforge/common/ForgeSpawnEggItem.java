// Plain stand-in for Forge's ForgeSpawnEggItem, not the class itself.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor,
            Properties properties) {
        super(properties);
        this.type = type;
    }

    /** Host hook, the egg used at a place: a new entity of the type appears there (server side only). */
    public Mob spawn(Level level, double x, double y, double z) {
        if (level.f_46443_) {
            return null;
        }
        Mob mob = type.get().create(level);
        mob.m_7678_(x, y, z, 0.0F, 0.0F);
        level.addFreshEntity(mob);
        return mob;
    }
}
