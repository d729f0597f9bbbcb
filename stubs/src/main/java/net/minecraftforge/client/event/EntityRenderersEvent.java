// Plain stand-in for Forge's EntityRenderersEvent, not the class itself.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    /** Fired on the mod bus; keeps the providers, and builds each type's renderer once. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
        private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                EntityRendererProvider<T> provider) {
            providers.put(type, provider);
        }

        /** Host hook: the renderer of the type, made from its provider the first time. */
        @SuppressWarnings("unchecked")
        public EntityRenderer<Entity> getRenderer(EntityType<?> type) {
            return (EntityRenderer<Entity>) renderers.computeIfAbsent(type, key -> {
                EntityRendererProvider<?> provider = providers.get(key);
                if (provider == null) {
                    throw new IllegalArgumentException("No renderer registered for " + key);
                }
                return provider.create(new EntityRendererProvider.Context());
            });
        }
    }
}
