// Stand-in for Minecraft's Level (host not served here): its side, and sounds, which are printed.
package net.minecraft.world.level;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    private final boolean clientSide;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    /**
     * Only prints here; Minecraft plays the sound to nearby players other than the excepted one.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.printf("[sound] %s (%s, volume %.1f, pitch %.1f) at %.1f %.1f %.1f%n", sound, source, volume, pitch, x, y, z);
    }
}
