// Stand-in for Minecraft's RandomSource (host not served here): only what MaShop calls. The system
// property standin.seed, when set, seeds it, so a session script can name the listing ids it gets.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int m_188503_(int bound);

    static RandomSource m_216327_() {
        Long seed = Long.getLong("standin.seed");
        return (seed == null ? new Random() : new Random(seed))::nextInt;
    }
}
