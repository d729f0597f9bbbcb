// Plain stand-in for the game's Blocks, not the class itself.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = plain("air", 0, false, null);
    public static final Block f_50069_ = rock("stone", 1.5F, () -> Items.f_42594_);
    public static final Block f_152550_ = rock("deepslate", 3, () -> Items.f_151035_);
    public static final Block f_50652_ = rock("cobblestone", 2, null);
    public static final Block f_152551_ = rock("cobbled_deepslate", 3.5F, null);
    public static final Block f_49996_ = rock("iron_ore", 3, () -> Items.f_151050_);
    public static final Block f_152468_ = rock("deepslate_iron_ore", 4.5F, () -> Items.f_151050_);
    public static final Block f_50089_ = rock("diamond_ore", 3, () -> Items.f_42415_);
    public static final Block f_152474_ = rock("deepslate_diamond_ore", 4.5F, () -> Items.f_42415_);
    public static final Block f_49997_ = rock("coal_ore", 3, () -> Items.f_42413_);
    public static final Block f_152469_ = rock("deepslate_coal_ore", 4.5F, () -> Items.f_42413_);
    public static final Block f_152505_ = rock("copper_ore", 3, () -> Items.f_151051_);
    public static final Block f_152506_ = rock("deepslate_copper_ore", 4.5F, () -> Items.f_151051_);
    public static final Block f_49995_ = rock("gold_ore", 3, () -> Items.f_151053_);
    public static final Block f_152467_ = rock("deepslate_gold_ore", 4.5F, () -> Items.f_151053_);
    public static final Block f_50173_ = rock("redstone_ore", 3, () -> Items.f_42451_);
    public static final Block f_152473_ = rock("deepslate_redstone_ore", 4.5F, () -> Items.f_42451_);
    public static final Block f_50059_ = rock("lapis_ore", 3, () -> Items.f_42534_);
    public static final Block f_152472_ = rock("deepslate_lapis_ore", 4.5F, () -> Items.f_42534_);
    public static final Block f_50264_ = rock("emerald_ore", 3, () -> Items.f_42616_);
    public static final Block f_152479_ = rock("deepslate_emerald_ore", 4.5F, () -> Items.f_42616_);
    public static final Block f_152496_ = rock("tuff", 1.5F, null);
    public static final Block f_152497_ = rock("calcite", 0.75F, null);
    public static final Block f_50122_ = rock("granite", 1.5F, null);
    public static final Block f_50228_ = rock("diorite", 1.5F, null);
    public static final Block f_50334_ = rock("andesite", 1.5F, null);
    public static final Block f_50752_ = plain("bedrock", -1, true, null);
    public static final Block f_50258_ = plain("end_portal_frame", -1, true, null);
    public static final Block f_50257_ = plain("end_portal", -1, false, null);
    public static final Block f_50142_ = plain("nether_portal", -1, false, null);
    /**
     * Here the crafting table and dirt carry no tag, while the game tags them mineable with an axe
     * and with a shovel.
     */
    public static final Block f_50091_ = plain("crafting_table", 2.5F, true, null);
    public static final Block f_50094_ = rock("furnace", 3.5F, null);
    public static final Block f_49999_ = plain("oak_log", 2, true, BlockTags.f_13106_);
    public static final Block f_50493_ = plain("dirt", 0.5F, true, null);

    /**
     * Each block has one tag and one drop item; in the game blocks carry many tags, and ores such
     * as redstone, lapis and copper can drop several items.
     */
    private static Block rock(String id, float hardness, Supplier<Item> drop) { return new Block(id, hardness, true, true, BlockTags.f_144282_, drop); }

    private static Block plain(String id, float hardness, boolean solid, TagKey<Block> tag) { return new Block(id, hardness, false, solid, tag, null); }

    /** The block with this id ("stone" or "minecraft:stone"), or null. */
    public static Block byId(String id) { return Block.REGISTRY.get(new ResourceLocation(id)); }
}
