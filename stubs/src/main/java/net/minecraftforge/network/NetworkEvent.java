// Stand-in for Forge's NetworkEvent (host not served here): the context a packet handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** The host handles packets on the server thread already, so the work runs now. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /**
         * The flag is ignored here; Forge records it on the context.
         */
        public void setPacketHandled(boolean handled) {
        }
    }
}
