// Plain stand-in for the game's EntityRenderer, not the class itself.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {}

    public abstract ResourceLocation m_5478_(T entity);

    /** Host hook: draws one frame, printing the texture (and whether the resources lack it). */
    public void render(T entity, float partialTick, PoseStack poseStack) {
        ResourceLocation texture = m_5478_(entity);
        String resource = "assets/" + texture.m_135827_() + "/" + texture.getPath();
        boolean present = EntityRenderer.class.getClassLoader().getResource(resource) != null;
        System.out.println("[render] texture " + texture + (present ? "" : " MISSING from the resources: " + resource));
    }
}
