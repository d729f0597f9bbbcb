// Plain stand-in for the game's LookControl, not the class itself: turns the mob at once.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity e, float maxYaw, float maxPitch) { m_24946_(e.m_20185_(), e.m_146892_().f_82480_, e.m_20189_()); }

    public void m_24946_(double x, double y, double z) {
        mob.lookAt(x, y, z);
        mob.f_20883_ = mob.f_20885_ = mob.m_146908_();
    }
}
