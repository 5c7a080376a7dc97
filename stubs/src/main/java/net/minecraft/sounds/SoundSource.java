// Stand-in for Minecraft's SoundSource (host not served here).
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
