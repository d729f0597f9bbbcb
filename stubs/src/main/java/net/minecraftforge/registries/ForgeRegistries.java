// Plain stand-in for Forge's ForgeRegistries, not the class itself.
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/**
 * Only three registries exist here, unlike Forge's many.
 */
public final class ForgeRegistries {
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>((key, type) -> {});
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Item::register);
    public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>((key, sound) -> {});

    private ForgeRegistries() {}
}
