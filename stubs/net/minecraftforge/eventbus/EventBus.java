// Stand-in for Forge: the event bus.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        add(null, consumer);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> filter, Consumer<T> consumer) {
        add(filter, consumer);
    }

    @SuppressWarnings("unchecked")
    private void add(Class<?> filter, Consumer<?> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        listeners.add(new Listener(type, filter, (Consumer<Event>) consumer));
    }

    @Override
    public void register(Class<?> target) {
        for (Method method : target.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                listeners.add(new Listener(method.getParameterTypes()[0], null, event -> invoke(method, event)));
            }
        }
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in the order added, with no priorities, and still run after an earlier one
        // cancels the event; Forge sorts by priority and skips canceled events unless a listener
        // asks to receive them.
        for (Listener listener : listeners) {
            if (listener.type().isInstance(event) && (listener.filter() == null
                    || event instanceof GenericEvent<?> generic && generic.getGenericType() == listener.filter())) {
                listener.consumer().accept(event);
            }
        }
        return event.isCanceled();
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private record Listener(Class<?> type, Class<?> filter, Consumer<Event> consumer) {}
}
