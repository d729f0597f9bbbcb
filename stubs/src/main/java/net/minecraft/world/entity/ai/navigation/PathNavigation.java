// Plain stand-in for the game's PathNavigation, not the class itself.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/** Walks straight (through anything) toward the target by speed × MOVEMENT_SPEED a tick and stops on it. A target
 *  inside a full block is moved to the nearest spot next to it where the mob can stand. */
public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;
    private float maxVisitedNodesMultiplier = 1.0F;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_26519_(double x, double y, double z, double speed) {
        BlockPos cell = BlockPos.containing(x, y, z), spot = mob.m_9236_().m_8055_(cell).m_60804_(mob.m_9236_(), cell) ? mob.standSpotNear(cell, 1) : null;
        target = spot == null ? new Vec3(x, y, z) : Vec3.m_82539_(spot);
        this.speed = speed;
        return true;
    }

    public boolean m_5624_(Entity e, double speed) { return m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed); }

    public Path m_7864_(BlockPos pos, int accuracy) {
        BlockPos from = mob.m_20183_();
        int nodes = Math.abs(pos.m_123341_() - from.m_123341_()) + Math.abs(pos.m_123342_() - from.m_123342_()) + Math.abs(pos.m_123343_() - from.m_123343_());
        return new Path(pos.m_7949_(), nodes + 1, true);
    }

    public boolean m_26536_(Path path, double speed) {
        if (path == null) return false;
        Vec3 to = Vec3.m_82539_(path.target());
        return m_26519_(to.f_82479_, to.f_82480_, to.f_82481_, speed);
    }

    public boolean m_26572_() { return target != null; }

    public void m_26573_() { target = null; }

    public void m_26529_(float multiplier) { maxVisitedNodesMultiplier = multiplier; }

    /** One step; called by the mob in place of falling while a target is set. */
    public void tick() {
        Vec3 pos = new Vec3(mob.m_20185_(), mob.m_20186_(), mob.m_20189_()), diff = target.m_82546_(pos);
        double step = speed * mob.getAttributeValue(Attributes.f_22279_), dist = diff.m_82553_();
        Vec3 to = dist <= step ? target : pos.m_82520_(diff.f_82479_ * step / dist, diff.f_82480_ * step / dist, diff.f_82481_ * step / dist);
        if (diff.f_82479_ != 0 || diff.f_82481_ != 0) mob.m_146922_(mob.f_20883_ = (float) Math.toDegrees(Math.atan2(diff.f_82481_, diff.f_82479_)) - 90.0F);
        mob.setPos(to.f_82479_, to.f_82480_, to.f_82481_);
        if (to == target) target = null;
    }
}
