// Stand-in for Minecraft's DimensionDataStorage (host not served here): one saved data a name per
// server, loaded from what the last server saved.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    /** Saved tags by name; they outlive the server that wrote them. */
    private final Map<String, CompoundTag> disk;

    public DimensionDataStorage(Map<String, CompoundTag> disk) {
        this.disk = disk;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, ignored -> disk.containsKey(name) ? load.apply(disk.get(name).copy()) : create.get());
    }

    public void set(String name, SavedData data) {
        cache.put(name, data);
    }

    /** Writes each dirty saved data through its own save method. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                disk.put(name, data.m_7176_(new CompoundTag()));
                data.setClean();
            }
        });
    }
}
