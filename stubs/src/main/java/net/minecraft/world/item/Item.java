// Plain stand-in for the game's Item, not the class itself.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Items keep a stack limit and edibility; register files each under its id in one static map,
 * which Items.byId reads, in place of the game's registries.
 */
public class Item {
    static final Map<ResourceLocation, Item> REGISTRY = new LinkedHashMap<>();
    final Set<TagKey<Item>> tags = new HashSet<>();
    final int maxStackSize;
    final boolean edible;
    private ResourceLocation id;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        edible = properties.edible;
    }

    /** Gives the item its id, so Items.byId finds it and stacks save it. */
    public static <T extends Item> T register(ResourceLocation id, T item) {
        ((Item) item).id = id;
        REGISTRY.put(id, item);
        return item;
    }

    public ResourceLocation getId() { return id; }

    public ItemStack m_7968_() { return new ItemStack(this); }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); }

    float destroySpeed(BlockState state) { return 1.0F; }

    boolean isCorrectToolFor(BlockState state) { return false; }

    @Override public String toString() { return String.valueOf(id); }

    public static class Properties {
        int maxStackSize = 64;
        boolean edible;

        public Properties m_41487_(int max) {
            maxStackSize = max;
            return this;
        }

        public Properties edible() {
            edible = true;
            return this;
        }
    }
}
