// Plain stand-in for the game's Level, not the class itself.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Blocks in a map of 16³ sections (air elsewhere), block entities, entities, and a log of what players would see or hear. */
public class Level {
    public final boolean f_46443_;
    /** Every printed sound, particle, explosion, crack and effect line, in order. */
    public final List<String> events = new ArrayList<>();
    private final Map<Long, BlockState[]> sections = new HashMap<>();
    private long lastKey = Long.MIN_VALUE;
    private BlockState[] last;
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final WorldBorder border = new WorldBorder();

    public Level(boolean clientSide) { f_46443_ = clientSide; }

    /**
     * Always null, even when f_46443_ is false; the game's server-side level returns its server.
     */
    public MinecraftServer m_7654_() { return null; }

    public void log(String line) {
        System.out.println(line);
        events.add(line);
    }

    protected static String at(double x, double y, double z) { return new Vec3(x, y, z).toString(); }

    private BlockState[] section(BlockPos p, boolean create) {
        long key = ((long) p.m_123341_() >> 4 & 0x3FFFFF) << 42 | ((long) p.m_123343_() >> 4 & 0x3FFFFF) << 20 | (p.m_123342_() >> 4 & 0xFFFFF);
        if (key != lastKey) {
            last = sections.get(key);
            lastKey = key;
        }
        if (last == null && create) sections.put(key, last = new BlockState[4096]);
        return last;
    }

    private static int index(BlockPos p) { return (p.m_123342_() & 15) << 8 | (p.m_123343_() & 15) << 4 | p.m_123341_() & 15; }

    public BlockState m_8055_(BlockPos pos) {
        BlockState[] s = section(pos, false);
        BlockState state = s == null ? null : s[index(pos)];
        return state == null ? Blocks.AIR.m_49966_() : state;
    }

    /** Sets the block (air removes it); a furnace gets its block entity, anything else loses it. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored and true is always returned; the game's Level returns false for a
        // position outside the build height.
        pos = pos.m_7949_();
        section(pos, true)[index(pos)] = state.m_60795_() ? null : state;
        if (!state.m_60713_(Blocks.f_50094_)) blockEntities.remove(pos);
        else if (!blockEntities.containsKey(pos)) blockEntities.put(pos, new AbstractFurnaceBlockEntity(this, pos));
        return true;
    }

    /** Air in its place; with drop, an item entity of its drop (and a furnace's contents) at its centre. */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && !f_46443_) {
            List<ItemStack> drops = new ArrayList<>();
            Item item = state.getBlock().getDrop();
            if (item != null) drops.add(new ItemStack(item));
            if (m_7702_(pos) instanceof AbstractFurnaceBlockEntity furnace) for (int i = 0; i < 3; i++) drops.add(furnace.m_8020_(i));
            // Items land exactly at the centre, without the random offset the game gives dropped
            // resources, and no break sound or particles are logged.
            Vec3 c = Vec3.m_82512_(pos);
            for (ItemStack s : drops) if (!s.m_41619_()) addFreshEntity(new ItemEntity(this, c.f_82479_, c.f_82480_, c.f_82481_, s));
        }
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** Nothing to send: every side reads the same level. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public void m_6801_(int breakerId, BlockPos pos, int stage) {
        log("[crack] " + pos + (stage < 0 ? " cleared" : " stage " + stage) + " by entity " + breakerId);
    }

    /** Walks the segment in steps of 0.05; the first non-air cell is the hit, else MISS at the end. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        // The context's block, fluid and entity modes are ignored and any non-air block counts as
        // a full cube; the hit location is a sample point, not a point on the face as in the game.
        Vec3 a = ctx.from(), d = ctx.to().m_82546_(a);
        int n = Math.max(1, (int) Math.ceil(d.m_82553_() / 0.05));
        BlockPos.MutableBlockPos cell = new BlockPos.MutableBlockPos().set(0, Integer.MIN_VALUE, 0);
        for (int i = 0; i <= n; i++) {
            double t = (double) i / n, x = a.f_82479_ + d.f_82479_ * t, y = a.f_82480_ + d.f_82480_ * t, z = a.f_82481_ + d.f_82481_ * t;
            int cx = (int) Math.floor(x), cy = (int) Math.floor(y), cz = (int) Math.floor(z);
            if (cx == cell.m_123341_() && cy == cell.m_123342_() && cz == cell.m_123343_()) continue;
            if (!m_8055_(cell.set(cx, cy, cz)).m_60795_()) return new BlockHitResult(new Vec3(x, y, z), cell.m_7949_(), false);
        }
        return new BlockHitResult(ctx.to(), cell.m_7949_(), true);
    }

    public boolean addFreshEntity(Entity e) {
        entities.put(e.m_19879_(), e);
        return true;
    }

    public Entity m_6815_(int id) {
        Entity e = entities.get(id);
        return e == null || e.isRemoved() ? null : e;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && !e.isRemoved() && e.m_20191_().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public List<Player> players() { return m_6443_(Player.class, new AABB(-1e9, -1e9, -1e9, 1e9, 1e9, 1e9), p -> true); }

    /** The nearest player within range of the entity (any distance when range is negative). */
    public Player m_45930_(Entity from, double range) {
        Player best = null;
        for (Player p : players()) {
            double d = p.m_20280_(from);
            if ((range < 0 || d < range * range) && (best == null || d < best.m_20280_(from))) best = p;
        }
        return best;
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        log("[sound] " + sound + " at " + pos + " (" + source.name().toLowerCase(Locale.ROOT) + ", volume " + volume + ", pitch " + pitch + ")");
    }

    /**
     * Only logs: unlike the game's explosion, no block breaks and nothing is hurt.
     */
    public void m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        log("[explosion] radius " + radius + " at " + at(x, y, z) + " by " + (source == null ? "nothing" : source.m_7755_().getString()));
    }

    /**
     * Fixed here; the game's server level takes it from its chunk generator.
     */
    public int m_5736_() { return 63; }

    public WorldBorder m_6857_() { return border; }

    public enum ExplosionInteraction { MOB }
}
