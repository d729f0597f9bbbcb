// Plain stand-in for the game's Mob, not the class itself.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Holds the goal selectors, controls, navigation and target; while navigation has a target, it
 * replaces ordinary movement.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final JumpControl jumpControl = new JumpControl(this);
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        m_8099_();
    }

    protected void m_8099_() {}

    public LookControl m_21563_() { return lookControl; }

    public JumpControl m_21569_() { return jumpControl; }

    public PathNavigation m_21573_() { return navigation; }

    public LivingEntity m_5448_() { return target; }

    public void m_6710_(LivingEntity target) { this.target = target; }

    /** Hurts the target by the ATTACK_DAMAGE attribute. */
    public boolean m_7327_(Entity target) {
        // Only the attribute counts; the game also adds enchantment damage, knockback and fire.
        return target.m_6469_(m_269291_().mobAttack(this), (float) getAttributeValue(Attributes.f_22281_));
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override public InteractionResult interact(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    /** After moving: target goals, then the other goals, then a pending jump. */
    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || !m_6084_()) return;
        f_21346_.tick();
        f_21345_.tick();
        jumpControl.tick();
    }

    @Override protected void travel() {
        if (navigation.m_26572_()) navigation.tick();
        else super.travel();
    }
}
