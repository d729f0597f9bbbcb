// Plain stand-in for the game's CompoundTag, not the class itself: named values in insertion order.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Only the exact stored type is read; the game's numeric getters convert any stored number, so
     * an int read with getDouble gives 0.0 here.
     */
    private <T> T get(String key, Class<T> type, T fallback) {
        Object v = values.get(key);
        return type.isInstance(v) ? type.cast(v) : fallback;
    }

    public void m_128379_(String key, boolean v) { values.put(key, v); }

    public boolean m_128471_(String key) { return get(key, Boolean.class, false); }

    public void m_128405_(String key, int v) { values.put(key, v); }

    public int m_128451_(String key) { return get(key, Integer.class, 0); }

    public void m_128356_(String key, long v) { values.put(key, v); }

    public long m_128454_(String key) { return get(key, Long.class, 0L); }

    public void m_128362_(String key, UUID v) { values.put(key, v); }

    /**
     * A missing key gives null here; the game's getUUID throws.
     */
    public UUID m_128342_(String key) { return get(key, UUID.class, null); }

    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public void putDouble(String key, double v) { values.put(key, v); }

    public double getDouble(String key) { return get(key, Double.class, 0.0); }

    public void putString(String key, String v) { values.put(key, v); }

    public String getString(String key) { return get(key, String.class, ""); }

    public void put(String key, CompoundTag v) { values.put(key, v); }

    public CompoundTag getCompound(String key) { return get(key, CompoundTag.class, new CompoundTag()); }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> c.values.put(k, v instanceof CompoundTag t ? t.copy() : v));
        return c;
    }

    @Override public String toString() {
        StringJoiner out = new StringJoiner(", ", "{", "}");
        values.forEach((k, v) -> out.add(k + ": " + (v instanceof String ? "\"" + v + "\"" : v)));
        return out.toString();
    }
}
