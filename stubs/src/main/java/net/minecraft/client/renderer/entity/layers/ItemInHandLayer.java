// Plain stand-in for the game's ItemInHandLayer, not the class itself: it prints what the hands hold.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    /**
     * The renderer is ignored here; the game's layer draws the held items with it.
     */
    public ItemInHandLayer(LivingEntityRenderer<T, M> parent, ItemInHandRenderer itemInHandRenderer) {}

    @Override
    public void render(T entity, PoseStack poseStack, float partialTick) {
        if (!entity.m_21205_().m_41619_() || !entity.m_21206_().m_41619_()) {
            System.out.println("[render] held: main hand " + entity.m_21205_() + ", off hand " + entity.m_21206_());
        }
    }
}
