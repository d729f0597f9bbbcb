// Plain stand-in for the game's NearestAttackableTargetGoal, not the class itself.
package net.minecraft.world.entity.ai.goal.target;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** Keeps a living target within FOLLOW_RANGE; otherwise takes the nearest entity of the class in range that
 *  passes the predicate (and, with mustSee, is in sight), or none. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    final Mob mob;
    final Class<T> type;
    final int interval;
    final boolean mustSee, mustReach;
    final Predicate<LivingEntity> predicate;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int interval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> predicate) {
        this.mob = mob;
        this.type = type;
        this.interval = interval;
        this.mustSee = mustSee;
        this.mustReach = mustReach;
        this.predicate = predicate;
    }

    @Override public void tick() {
        double range = mob.getAttributeValue(Attributes.f_22277_);
        LivingEntity current = mob.m_5448_();
        if (current != null && current.m_6084_() && mob.m_20280_(current) <= range * range) return;
        if (interval > 1 && mob.f_19796_.m_188503_(interval) != 0) return;
        T best = null;
        for (T e : mob.m_9236_().m_6443_(type, mob.m_20191_().m_82400_(range), e -> e != mob && e.m_6084_()
                && (predicate == null || predicate.test(e)) && (!mustSee || mob.m_142582_(e)))) {
            if (mob.m_20280_(e) <= range * range && (best == null || mob.m_20280_(e) < mob.m_20280_(best))) best = e;
        }
        mob.m_6710_(best);
    }
}
