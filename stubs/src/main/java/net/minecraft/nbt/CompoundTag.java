// Stand-in for Minecraft's CompoundTag (host not served here): typed put/get; a missing key reads as the default.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    public Tag m_128365_(String key, Tag value) {
        values.put(key, value);
        // Minecraft returns the previous tag here, not the new one.
        return value;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public long m_128454_(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    /** No default exists for a UUID: a missing one reads as null. */
    public UUID m_128342_(String key) {
        // Minecraft throws here instead of returning null.
        return values.get(key) instanceof UUID value ? value : null;
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    /** Only lists of compounds (type 10) are kept in this stand-in. */
    public ListTag m_128437_(String key, int type) {
        return type == 10 && values.get(key) instanceof ListTag value ? value : new ListTag();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && values.equals(tag.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
