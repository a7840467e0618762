// Stand-in of Forge's net.minecraftforge.registries.ForgeRegistry: names and numeric ids of one kind of object.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> REGISTRIES = new HashMap<>();
    private final ResourceKey<? extends Registry<V>> key;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final List<V> byId = new ArrayList<>();

    private ForgeRegistry(ResourceKey<? extends Registry<V>> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        // Any key gets a registry on its first lookup, whereas Forge holds only the registries it
        // creates.
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key, k -> new ForgeRegistry<>(key));
    }

    public ResourceKey<? extends Registry<V>> getRegistryKey() {
        return key;
    }

    public void register(ResourceLocation name, V value) {
        if (byName.putIfAbsent(name, value) != null) {
            throw new IllegalArgumentException("Duplicate registration " + name);
        }
        byId.add(value);
    }

    @Override
    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> entry : byName.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        return null;
    }

    @Override
    public V getValue(ResourceLocation name) {
        return byName.get(name);
    }

    public int getId(V value) {
        return byId.indexOf(value);
    }

    public V byId(int id) {
        return byId.get(id);
    }
}
