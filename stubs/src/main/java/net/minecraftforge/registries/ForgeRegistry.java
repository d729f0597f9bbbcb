// Plain stand-in for Forge's registry, not the class itself: values by key `namespace:path`.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<String, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
    private final BiConsumer<ResourceLocation, V> onRegister;

    /** onRegister tells the game's own side of the registry (Item ids) about each new entry. */
    public ForgeRegistry(BiConsumer<ResourceLocation, V> onRegister) { this.onRegister = onRegister; }

    public void register(ResourceLocation key, V value) {
        if (byKey.putIfAbsent(key.toString(), value) != null) {
            throw new IllegalStateException("Duplicate registry key " + key);
        }
        keys.put(value, key);
        onRegister.accept(key, value);
    }

    /** The value's key, null when it is not registered. */
    public ResourceLocation getKey(V value) { return keys.get(value); }

    public V getValue(ResourceLocation key) { return byKey.get(key.toString()); }
}
