// Stand-in for Forge: an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** The event type is taken from the listener itself. */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** The listener receives only generic events whose generic type is genericClassFilter. */
    <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, Consumer<T> consumer);

    /** Subscribes the class's static @SubscribeEvent methods, each to its parameter's type. */
    void register(Class<?> target);

    boolean post(Event event);
}
