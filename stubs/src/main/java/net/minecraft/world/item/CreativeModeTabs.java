// Plain stand-in for the game's CreativeModeTabs, not the class itself: the tab keys.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private CreativeModeTabs() {}

    public static final ResourceLocation f_256731_ = new ResourceLocation("minecraft", "spawn_eggs");
    public static final ResourceLocation f_256968_ = new ResourceLocation("minecraft", "ingredients");
}
