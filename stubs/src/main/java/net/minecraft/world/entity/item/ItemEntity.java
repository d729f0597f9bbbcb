// Plain stand-in for the game's ItemEntity, not the class itself: a stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Holds a stack at a position; no age, despawn or pickup delay.
 */
public class ItemEntity extends Entity {
    private ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    @Override protected void m_8097_() {}

    public ItemStack m_32055_() { return item; }

    @Override public void m_7380_(CompoundTag tag) { tag.put("Item", item.save(new CompoundTag())); }

    @Override public void m_7378_(CompoundTag tag) { item = ItemStack.of(tag.getCompound("Item")); }
}
