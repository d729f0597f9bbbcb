// Plain stand-in for the game's ServerLevel, not the class itself.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.UUID;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }

    public Entity m_8791_(UUID uuid) {
        for (Entity e : entities.values()) if (!e.isRemoved() && e.m_20148_().equals(uuid)) return e;
        return null;
    }

    /**
     * Only logs and returns count; the game sends to nearby players and returns how many got it.
     */
    public int m_8767_(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        log("[particles] " + count + " " + type + " at " + at(x, y, z));
        return count;
    }

    /** One server tick: every entity, then every block entity; removed entities leave. */
    public void tick() {
        for (Entity e : new ArrayList<>(entities.values())) if (!e.isRemoved()) e.m_8119_();
        entities.values().removeIf(Entity::isRemoved);
        new ArrayList<>(blockEntities.values()).forEach(BlockEntity::tick);
    }
}
