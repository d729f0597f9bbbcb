// Plain stand-in for the game's PickaxeItem, not the class itself.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.state.BlockState;

/** Mines blocks tagged MINEABLE_WITH_PICKAXE at its tier's speed, and is the right tool for them. */
public class PickaxeItem extends Item {
    final float speed;

    public PickaxeItem(float speed, Properties properties) {
        super(properties);
        this.speed = speed;
        tags.add(ItemTags.f_271360_);
    }

    @Override float destroySpeed(BlockState state) { return isCorrectToolFor(state) ? speed : 1.0F; }

    @Override boolean isCorrectToolFor(BlockState state) { return state.m_204336_(BlockTags.f_144282_); }
}
