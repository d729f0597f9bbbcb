// Plain stand-in for the game's MeleeAttackGoal, not the class itself.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Walks to the target; within 2 blocks it hits (doHurtTarget) at most once every 20 ticks. */
public class MeleeAttackGoal extends Goal {
    final Mob mob;
    final double speed;
    final boolean followUnseen;
    private int cooldown;

    public MeleeAttackGoal(Mob mob, double speed, boolean followUnseen) {
        this.mob = mob;
        this.speed = speed;
        this.followUnseen = followUnseen;
    }

    @Override public void tick() {
        if (cooldown > 0) cooldown--;
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return;
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (mob.m_20280_(target) > 4.0) {
            mob.m_21573_().m_5624_(target, speed);
            return;
        }
        mob.m_21573_().m_26573_();
        if (cooldown == 0) {
            cooldown = 20;
            mob.m_6674_(InteractionHand.MAIN_HAND);
            mob.m_7327_(target);
        }
    }
}
