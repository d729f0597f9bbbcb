// Plain stand-in for the game's ItemStack, not the class itself.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The empty stack holds a null item here, not air, so m_41720_ gives null for it.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() { return item == null || count <= 0; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void m_41764_(int count) { this.count = count; }

    public void m_41774_(int n) { count -= n; }

    /** The item, or null for an empty stack. */
    public Item m_41720_() { return m_41619_() ? null : item; }

    public boolean m_150930_(Item i) { return !m_41619_() && item == i; }

    public boolean m_204117_(TagKey<Item> t) { return !m_41619_() && item.tags.contains(t); }

    public boolean m_41614_() { return !m_41619_() && item.edible; }

    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public float m_41691_(BlockState state) { return m_41619_() ? 1.0F : item.destroySpeed(state); }

    public boolean m_41735_(BlockState state) { return !m_41619_() && item.isCorrectToolFor(state); }

    public CompoundTag save(CompoundTag out) {
        if (m_41619_()) return out;
        out.putString("id", String.valueOf(item.getId()));
        // Count is written as an int, where the game writes a byte.
        out.m_128405_("Count", count);
        if (tag != null) out.put("tag", tag.copy());
        return out;
    }

    /** The stack saved in the tag; empty when its item id is unknown. */
    public static ItemStack of(CompoundTag in) {
        Item i = Items.byId(in.getString("id"));
        if (i == null) return f_41583_;
        ItemStack s = new ItemStack(i, in.m_128451_("Count"));
        if (in.m_128441_("tag")) s.tag = in.getCompound("tag").copy();
        return s;
    }

    @Override public String toString() { return m_41619_() ? "empty" : count + " " + item + (tag == null ? "" : " " + tag); }
}
