// Plain stand-in for the game's LivingEntity, not the class itself.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * Keeps the attributes, health, equipment and effects of a living entity; damage lowers health
 * through the clamped m_21153_ and calls m_6667_ at zero, and each tick counts effects down.
 */
public abstract class LivingEntity extends Entity {
    public float f_20883_, f_20885_;
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;

    /** Starts with the attributes registered for the type (EntityType.attributes); none registered fails as in the game. */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        if (type.attributes == null) throw new IllegalStateException("No attributes registered for " + type);
        type.attributes.values().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        health = m_21233_();
    }

    @Override protected void m_8097_() {}

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Attribute attribute) {
        AttributeInstance a = attributes.get(attribute);
        return a == null ? 0 : a.getValue();
    }

    public float m_21223_() { return health; }

    public float m_21233_() { return (float) getAttributeValue(Attributes.f_22276_); }

    public void m_21153_(float value) { health = Math.max(0, Math.min(value, m_21233_())); }

    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    private ItemStack getItemBySlot(EquipmentSlot slot) { return slots.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { slots.put(slot, stack); }

    public ItemStack m_21120_(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

    public ItemStack m_21205_() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    /**
     * Empty here; the game swings the arm.
     */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {}

    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }

    /**
     * Subtracts the whole amount; the game also applies armor and a hurt cooldown.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || !m_6084_()) return false;
        m_21153_(health - amount);
        if (health <= 0) m_6667_(source);
        return true;
    }

    /** Dies once; the dead entity leaves the level. */
    public void m_6667_(DamageSource source) {
        if (dead) return;
        dead = true;
        // The entity is removed at once; in the game the body stays for a death animation first.
        m_146870_();
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // Replaces any effect of the same kind and always returns true, where the game merges
        // them.
        effects.put(effect.effect, effect);
        m_9236_().log("[effect] " + m_7755_().getString() + ": " + effect);
        return true;
    }

    /** No block between the two pairs of eyes. */
    public boolean m_142582_(Entity target) {
        return m_9236_().m_45547_(new ClipContext(m_146892_(), target.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    @Override public void m_8119_() {
        super.m_8119_();
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance e = it.next();
            if (e.effect == MobEffects.f_19605_ && e.duration % Math.max(1, 50 >> e.amplifier) == 0) m_21153_(health + 1);
            if (--e.duration <= 0) it.remove();
        }
    }

    @Override public void m_7380_(CompoundTag tag) {
        CompoundTag attrs = new CompoundTag();
        attributes.values().forEach(a -> attrs.putDouble(a.attribute.name(), a.getValue()));
        tag.put("Attributes", attrs);
        tag.putDouble("Health", health);
        slots.forEach((slot, stack) -> tag.put(slot.name(), stack.save(new CompoundTag())));
    }

    @Override public void m_7378_(CompoundTag tag) {
        CompoundTag attrs = tag.getCompound("Attributes");
        attributes.values().forEach(a -> { if (attrs.m_128441_(a.attribute.name())) a.m_22100_(attrs.getDouble(a.attribute.name())); });
        m_21153_((float) tag.getDouble("Health"));
        for (EquipmentSlot slot : EquipmentSlot.values()) if (tag.m_128441_(slot.name())) slots.put(slot, ItemStack.of(tag.getCompound(slot.name())));
    }
}
