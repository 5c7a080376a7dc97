// Stand-in for Forge's IEventBus (host not served here): each listener gets only the event type it takes.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    /** An object's @SubscribeEvent instance methods, or a class's static ones. */
    void register(Object target);

    /**
     * post returns nothing here; Forge's returns whether the event was cancelled.
     */
    void post(Event event);

    static IEventBus create() {
        return new Bus();
    }

    final class Bus implements IEventBus {
        private final List<Consumer<Event>> listeners = new ArrayList<>();

        /**
         * A lambda's event type is erased, so the event is offered to it and a cast that fails in the
         * lambda itself, whose frame the JVM hides, means the listener takes another type.
         */
        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Consumer<T> listener) {
            listeners.add(event -> {
                try {
                    listener.accept((T) event);
                } catch (ClassCastException e) {
                    if (!e.getStackTrace()[0].getClassName().equals(Bus.class.getName())) {
                        throw e;
                    }
                }
            });
        }

        @Override
        public void register(Object target) {
            boolean isClass = target instanceof Class<?>;
            Class<?> type = isClass ? (Class<?>) target : target.getClass();
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass) {
                    Class<?> eventType = method.getParameterTypes()[0];
                    listeners.add(event -> {
                        if (eventType.isInstance(event)) {
                            invoke(method, isClass ? null : target, event);
                        }
                    });
                }
            }
        }

        @Override
        public void post(Event event) {
            // Runs listeners in the order they were added; Forge orders them by priority first.
            for (Consumer<Event> listener : List.copyOf(listeners)) {
                listener.accept(event);
            }
        }

        private static void invoke(Method method, Object target, Event event) {
            try {
                method.setAccessible(true);
                method.invoke(target, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
