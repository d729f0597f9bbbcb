// Plain stand-in for the game's EntityRendererProvider, not the interface itself.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

        /** The player layer: its parts at their base pivots (arms at ±5, 2; legs at ±1.9, 12). */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            // Only the player layer is known here; the game's context bakes any registered layer
            // and throws this only for unregistered ones.
            if (!layer.equals(ModelLayers.f_171162_)) {
                throw new IllegalArgumentException("No model for layer " + layer);
            }
            return new ModelPart(0, 0, 0, Map.ofEntries(part("head", 0, 0), part("hat", 0, 0), part("body", 0, 0),
                    part("jacket", 0, 0), part("right_arm", -5, 2), part("right_sleeve", -5, 2),
                    part("left_arm", 5, 2), part("left_sleeve", 5, 2), part("right_leg", -1.9F, 12),
                    part("right_pants", -1.9F, 12), part("left_leg", 1.9F, 12), part("left_pants", 1.9F, 12)));
        }

        private static Map.Entry<String, ModelPart> part(String name, float x, float y) {
            return Map.entry(name, new ModelPart(x, y, 0, Map.of()));
        }

        public ItemInHandRenderer m_234598_() { return itemInHandRenderer; }
    }
}
