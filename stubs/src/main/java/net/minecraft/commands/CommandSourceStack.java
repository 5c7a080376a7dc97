// Stand-in for Minecraft's CommandSourceStack (host not served here): the player who typed a command,
// with its permission level; success can be broadcast to the other operators.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer m_81375_() {
        return player;
    }

    public boolean m_6761_(int level) {
        return player.permissionLevel >= level;
    }

    public ServerLevel m_81372_() {
        return player.m_284548_();
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        player.m_213846_(text);
        // Minecraft also checks the logAdminCommands rule here.
        if (broadcastToAdmins) {
            for (ServerPlayer other : player.f_8924_.m_6846_().getPlayers()) {
                if (other != player && other.permissionLevel >= 2) {
                    other.m_213846_(Component.m_237110_("chat.type.admin", player.m_36316_().getName(), text));
                }
            }
        }
    }

    /**
     * Unstyled here; Minecraft makes failures red.
     */
    public void m_81352_(Component message) {
        player.m_213846_(message);
    }
}
