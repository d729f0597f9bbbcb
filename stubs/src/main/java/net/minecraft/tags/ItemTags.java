// Plain stand-in for the game's ItemTags, not the class itself.
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {}

    public static final TagKey<Item> f_271360_ = new TagKey<>("minecraft:pickaxes");
    public static final TagKey<Item> f_13182_ = new TagKey<>("minecraft:logs");
}
