// Plain stand-in for Forge's BuildCreativeModeTabContentsEvent, not the class itself.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus once per tab; keeps what the listeners add to that tab. */
public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceLocation tabKey;
    private final List<Item> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceLocation tabKey) { this.tabKey = tabKey; }

    public ResourceLocation getTabKey() { return tabKey; }

    public void accept(Supplier<? extends Item> item) { entries.add(item.get()); }

    public List<Item> getEntries() { return entries; }
}
