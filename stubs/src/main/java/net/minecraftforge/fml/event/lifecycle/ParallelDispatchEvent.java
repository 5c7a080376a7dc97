// Stand-in for Forge's ParallelDispatchEvent (host not served here): work enqueued runs on the main thread,
// which in this host is the one firing the event.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public abstract class ParallelDispatchEvent extends Event {
    /**
     * The work runs at once and nothing is returned, whereas Forge queues it for after the
     * parallel dispatch and returns a CompletableFuture.
     */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
