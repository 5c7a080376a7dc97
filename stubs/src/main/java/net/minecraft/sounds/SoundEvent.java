// Stand-in for Minecraft's SoundEvent (host not served here): a named sound.
package net.minecraft.sounds;

public record SoundEvent(String name) {
    @Override
    public String toString() {
        return name;
    }
}
