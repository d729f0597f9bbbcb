// Plain stand-in for Forge's EntityAttributeCreationEvent, not the class itself.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    /** Keeps the attributes on the type, where its living entities take them from; a type gets them once. */
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier attributes) {
        if (type.attributes != null) {
            throw new IllegalStateException("Duplicate attributes for " + type);
        }
        type.attributes = attributes;
    }
}
