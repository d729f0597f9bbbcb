// Plain stand-in for the game's Entity, not the class itself.
package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final int id = ++nextId;
    public float f_19789_;
    public int f_19797_;
    /**
     * Seeded with the entity id, so runs repeat; the game seeds each entity's random source
     * randomly.
     */
    public final RandomSource f_19796_ = new RandomSource(id);
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    /**
     * Fixed by the entity id; the game gives each new entity a random UUID.
     */
    protected UUID uuid = UUID.nameUUIDFromBytes(("entity/" + id).getBytes(StandardCharsets.UTF_8));
    private final EntityType<?> type;
    private final Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 delta = Vec3.ZERO;
    private boolean removed, sprinting, customNameVisible;
    private Component customName;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected abstract void m_8097_();

    public EntityType<?> getType() { return type; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public Level m_9236_() { return level; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    public AABB m_20191_() { return new AABB(x - type.width / 2, y, z - type.width / 2, x + type.width / 2, y + type.height, z + type.width / 2); }

    public float m_20192_() { return type.height * 0.85F; }

    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    /** Turns at once so the eyes face the point. */
    public void lookAt(double tx, double ty, double tz) {
        double dx = tx - x, dy = ty - y - m_20192_(), dz = tz - z;
        yRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        xRot = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
    }

    /** Yaw 0 looks along +z, yaw 90 along -x; pitch 90 looks down. */
    public Vec3 m_20154_() {
        double yr = Math.toRadians(yRot), xr = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yr) * Math.cos(xr), -Math.sin(xr), Math.cos(yr) * Math.cos(xr));
    }

    public double m_20275_(double px, double py, double pz) { return (px - x) * (px - x) + (py - y) * (py - y) + (pz - z) * (pz - z); }

    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }

    public Vec3 m_20184_() { return delta; }

    public void m_20334_(double dx, double dy, double dz) { delta = new Vec3(dx, dy, dz); }

    /** Standing: the feet are exactly on the top face of a full block. */
    public boolean m_20096_() {
        // Worked out from the position here; the game's onGround is a flag set while moving.
        return y == Math.floor(y) && solid(BlockPos.containing(x, y - 0.5, z));
    }

    public void m_6593_(Component name) { customName = name; }

    public void m_20340_(boolean visible) { customNameVisible = visible; }

    public Component m_7755_() { return customName != null ? customName : Component.m_237113_(type.name); }

    public boolean m_6084_() { return !removed; }

    public boolean isRemoved() { return removed; }

    public void m_146870_() { removed = true; }

    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }

    /**
     * A new DamageSources on each call; the game returns the level's shared one.
     */
    public DamageSources m_269291_() { return new DamageSources(); }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** What a right click by the player on this entity does. */
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /**
     * The game's base Entity.tick moves nothing; here every entity moves and falls through travel
     * each tick.
     */
    public void m_8119_() {
        f_19797_++;
        travel();
    }

    private boolean solid(BlockPos p) { return level.m_8055_(p).m_60804_(level, p); }

    /** The spot within r blocks of pos, nearest to this entity, where it can stand: a free cell on a full block. */
    public BlockPos standSpotNear(BlockPos pos, int r) {
        BlockPos best = null;
        for (BlockPos p : BlockPos.m_121940_(pos.m_7918_(-r, -r, -r), pos.m_7918_(r, r, r))) {
            if (!solid(p) && solid(p.m_7495_()) && (best == null || m_20238_(Vec3.m_82539_(p)) < m_20238_(Vec3.m_82539_(best)))) best = p.m_7949_();
        }
        return best;
    }

    /** Moves by the delta movement with gravity, landing on the first full block below; falls out below y -128.
     *  An entity whose feet are in a full block is first put on the nearest spot within 2 blocks where it can stand. */
    protected void travel() {
        if (solid(m_20183_())) {
            BlockPos spot = standSpotNear(m_20183_(), 2);
            if (spot != null) setPos(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5);
            delta = Vec3.ZERO;
            return;
        }
        boolean ground = m_20096_();
        double dx = delta.f_82479_, dy = delta.f_82480_, dz = delta.f_82481_, ny = y + dy, vy = (dy - 0.08) * 0.98;
        if (ground && dy <= 0) {
            if (dx == 0 && dz == 0) {
                delta = Vec3.ZERO;
                return;
            }
            ny = y;
            vy = 0;
        } else if (dy < 0) {
            for (int by = (int) Math.floor(y) - 1; by + 1 >= ny; by--) {
                if (solid(BlockPos.containing(x + dx, by, z + dz))) {
                    ny = by + 1;
                    vy = 0;
                    break;
                }
            }
        }
        setPos(x + dx, ny, z + dz);
        delta = new Vec3(Math.abs(dx) < 0.005 ? 0 : dx * 0.5, vy, Math.abs(dz) < 0.005 ? 0 : dz * 0.5);
        if (y < -128) m_146870_();
    }

    public void m_7380_(CompoundTag tag) {}

    public void m_7378_(CompoundTag tag) {}

    /** All of the entity's saved data, with its type id under "id". */
    public CompoundTag save(CompoundTag tag) {
        // Position and rotation go under flat keys here; the game saves them as Pos and Rotation
        // lists.
        tag.putString("id", type.id);
        tag.m_128362_("UUID", uuid);
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putDouble("Yaw", yRot);
        tag.putDouble("Pitch", xRot);
        if (customName != null) tag.putString("CustomName", customName.getString());
        tag.m_128379_("CustomNameVisible", customNameVisible);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        m_7678_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), (float) tag.getDouble("Yaw"), (float) tag.getDouble("Pitch"));
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.getString("CustomName"));
        customNameVisible = tag.m_128471_("CustomNameVisible");
        m_7378_(tag);
    }

    @Override public String toString() { return m_7755_().getString() + " #" + id + " " + new Vec3(x, y, z); }
}
