// Plain stand-in for the game's LivingEntityRenderer, not the class itself.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected final M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {}

    /** Scales the pose, poses the model for this frame (standing still), then draws texture and layers. */
    @Override
    public void render(T entity, float partialTick, PoseStack poseStack) {
        m_7546_(entity, poseStack, partialTick);
        // Head yaw and pitch use current values here; the game blends the previous and current
        // ones by partialTick.
        model.m_6973_(entity, 0.0F, 0.0F, entity.f_19797_ + partialTick, entity.f_20885_ - entity.f_20883_,
                entity.m_146909_());
        super.render(entity, partialTick, poseStack);
        for (RenderLayer<T, M> layer : layers) {
            layer.render(entity, poseStack, partialTick);
        }
        System.out.println("[render] pose offset " + poseStack + "\n[render] model " + model);
    }
}
