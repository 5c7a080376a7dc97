// Stand-in for a Forge registry (host not served here): ids to entries and back.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public void register(ResourceLocation id, V value) {
        entries.put(id, value);
        keys.put(value, id);
    }

    public Collection<V> getValues() {
        return entries.values();
    }

    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    /**
     * An unknown id gives null here, where Forge's item registry gives air.
     */
    public V getValue(ResourceLocation id) {
        return entries.get(id);
    }
}
