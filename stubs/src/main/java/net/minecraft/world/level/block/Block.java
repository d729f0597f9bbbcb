// Plain stand-in for the game's Block, not the class itself.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    static final Map<ResourceLocation, Block> REGISTRY = new LinkedHashMap<>();
    public final ResourceLocation id;
    /** Hardness; negative means unbreakable. */
    public final float hardness;
    public final boolean needsTool, solid;
    /** Its one tag, or null. */
    public final TagKey<Block> tag;
    private final Supplier<Item> drop;
    private final BlockState state = new BlockState(this);

    /** drop null: the block drops its own item, if it has one. */
    public Block(String id, float hardness, boolean needsTool, boolean solid, TagKey<Block> tag, Supplier<Item> drop) {
        this.id = new ResourceLocation(id);
        this.hardness = hardness;
        this.needsTool = needsTool;
        this.solid = solid;
        this.tag = tag;
        this.drop = drop;
        REGISTRY.put(this.id, this);
    }

    public BlockState m_49966_() { return state; }

    public Item getDrop() { return drop != null ? drop.get() : Items.byId(id.toString()); }

    @Override public String toString() { return id.toString(); }
}
