// Stand-in for Minecraft's ServerPlayer (host not served here): a player on the server with a client of
// its own; chat sent to it is printed with its name.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public MinecraftServer f_8924_;
    public final int permissionLevel;
    public final Minecraft client = new Minecraft(this);
    /** Every chat line sent to this player, translated. */
    public final List<String> chat = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, GameProfile profile, int permissionLevel) {
        super(profile);
        this.f_8924_ = server;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel m_284548_() {
        return f_8924_.m_129783_();
    }

    public void m_213846_(Component message) {
        chat.add(message.getString());
        System.out.println("[chat to " + m_36316_().getName() + "] " + message.getString());
    }

    public int nextContainerId() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /** Calls the open menu's removed and closes the client's screen. */
    public void m_6915_() {
        AbstractContainerMenu menu = f_36096_;
        // Leaves no menu open here, unlike Minecraft, which falls back to the player's own
        // inventory menu.
        f_36096_ = null;
        if (menu != null) {
            menu.m_6877_(this);
        }
        client.setScreen(null);
    }
}
