// Plain stand-in for the game's RenderLayer, not the class itself.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
    public abstract void render(T entity, PoseStack poseStack, float partialTick);
}
