// Stand-in for Minecraft's NBT Tag (host not served here): what CompoundTag and ListTag share.
package net.minecraft.nbt;

import java.io.Serializable;

/**
 * Minecraft's isn't Serializable.
 */
public interface Tag extends Serializable {
    Tag copy();
}
