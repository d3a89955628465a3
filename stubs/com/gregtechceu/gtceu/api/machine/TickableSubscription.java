// Stand-in for GTCEu: a task run on each server tick until unsubscribed.
package com.gregtechceu.gtceu.api.machine;

public class TickableSubscription {

    private final Runnable runnable;
    private boolean subscribed = true;

    public TickableSubscription(Runnable runnable) {
        this.runnable = runnable;
    }

    public void run() {
        if (subscribed) {
            runnable.run();
        }
    }

    public void unsubscribe() {
        subscribed = false;
    }

    public boolean isStillSubscribed() {
        return subscribed;
    }
}
