// Plain stand-in for the game's Items, not the class itself.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Items are registered through Item.register when the class loads: first the fields in order, then
 * the static block tags one block item and registers block items for five more blocks that have no
 * field.
 */
public final class Items {
    private Items() {}

    public static final Item f_41837_ = block(Blocks.f_49999_);
    public static final Item f_41960_ = block(Blocks.f_50091_);
    public static final Item f_41962_ = block(Blocks.f_50094_);
    public static final Item f_42329_ = block(Blocks.f_50493_);
    public static final Item f_42594_ = block(Blocks.f_50652_);
    public static final Item f_151035_ = block(Blocks.f_152551_);
    public static final Item f_42422_ = pickaxe("wooden_pickaxe", 2);
    public static final Item f_42427_ = pickaxe("stone_pickaxe", 4);
    public static final Item f_42385_ = pickaxe("iron_pickaxe", 6);
    public static final Item f_42395_ = pickaxe("netherite_pickaxe", 9);
    public static final Item f_151050_ = item("raw_iron", new Item.Properties());
    public static final Item f_42416_ = item("iron_ingot", new Item.Properties());
    public static final Item f_42415_ = item("diamond", new Item.Properties());
    public static final Item f_42413_ = item("coal", new Item.Properties());
    public static final Item f_151051_ = item("raw_copper", new Item.Properties());
    public static final Item f_151053_ = item("raw_gold", new Item.Properties());
    public static final Item f_42451_ = item("redstone", new Item.Properties());
    public static final Item f_42534_ = item("lapis_lazuli", new Item.Properties());
    public static final Item f_42616_ = item("emerald", new Item.Properties());
    public static final Item BREAD = item("bread", new Item.Properties().edible());
    public static final Item IRON_SWORD = Item.register(new ResourceLocation("iron_sword"), new SwordItem(new Item.Properties().m_41487_(1)));

    static {
        f_41837_.tags.add(ItemTags.f_13182_);
        // The other stones drop themselves, so they get block items too.
        for (Block b : List.of(Blocks.f_152496_, Blocks.f_152497_, Blocks.f_50122_, Blocks.f_50228_, Blocks.f_50334_)) block(b);
    }

    private static Item item(String id, Item.Properties properties) { return Item.register(new ResourceLocation(id), new Item(properties)); }

    private static Item pickaxe(String id, float speed) { return Item.register(new ResourceLocation(id), new PickaxeItem(speed, new Item.Properties().m_41487_(1))); }

    /**
     * A block item takes its block's own id.
     */
    private static Item block(Block b) { return Item.register(b.id, new BlockItem(b, new Item.Properties())); }

    /** The item with this id ("bread" or "minecraft:bread", and the mod's once registered), or null. */
    public static Item byId(String id) { return Item.REGISTRY.get(new ResourceLocation(id)); }
}
