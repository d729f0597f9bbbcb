// Plain stand-in for the game's furnace block entity, not the class itself.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Slots 0 input, 1 fuel, 2 result. A log burns 300 ticks; while lit, raw iron becomes an iron ingot every 200 ticks. */
public class AbstractFurnaceBlockEntity extends BlockEntity {
    private final ItemStack[] items = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    private int litTime, cookTime;

    public AbstractFurnaceBlockEntity(Level level, BlockPos pos) { super(level, pos); }

    public ItemStack m_8020_(int slot) { return items[slot]; }

    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    public ItemStack m_7407_(int slot, int count) {
        ItemStack s = items[slot], out = s.m_41777_();
        out.m_41764_(Math.min(count, s.m_41613_()));
        s.m_41774_(out.m_41613_());
        return out;
    }

    @Override public void tick() {
        if (litTime > 0) litTime--;
        ItemStack out = items[2];
        // Only raw iron smelts, only the tagged fuel burns and no experience is stored; the game's
        // furnace takes any smelting recipe and any fuel.
        boolean canSmelt = items[0].m_150930_(Items.f_151050_) && (out.m_41619_() || out.m_150930_(Items.f_42416_) && out.m_41613_() < 64);
        if (canSmelt && litTime == 0 && items[1].m_204117_(ItemTags.f_13182_)) {
            litTime = 300;
            items[1].m_41774_(1);
        }
        if (!canSmelt || litTime == 0) {
            cookTime = 0;
        } else if (++cookTime >= 200) {
            cookTime = 0;
            items[0].m_41774_(1);
            if (out.m_41619_()) items[2] = new ItemStack(Items.f_42416_);
            else out.m_41764_(out.m_41613_() + 1);
        }
    }
}
