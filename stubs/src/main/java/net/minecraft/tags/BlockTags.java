// Plain stand-in for the game's BlockTags, not the class itself.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> f_13106_ = new TagKey<>("minecraft:logs");
    public static final TagKey<Block> f_144282_ = new TagKey<>("minecraft:mineable/pickaxe");
}
