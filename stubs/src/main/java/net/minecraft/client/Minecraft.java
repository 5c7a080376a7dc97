// Stand-in for Minecraft's client (host not served here): one a player, with its options, player and
// screen. The client's player is the server's player object, so both sides see one inventory.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    /** The GUI-scaled window every screen is laid out in. */
    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;

    private static Minecraft current;

    public final Options f_91066_ = new Options();
    public final Player f_91074_;
    public Screen screen;

    public Minecraft(Player player) {
        this.f_91074_ = player;
    }

    /** The client whose player is acting now. */
    public static Minecraft getInstance() {
        return current;
    }

    public void makeCurrent() {
        current = this;
    }

    /**
     * Null only clears the screen here; Minecraft may open another screen instead.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }
}
