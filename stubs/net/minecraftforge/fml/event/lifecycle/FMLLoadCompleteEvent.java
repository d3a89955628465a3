// Stand-in for Forge: posted once every mod is loaded.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLLoadCompleteEvent extends Event {

    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    /** The host runs the enqueued work on its own thread after the event. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
