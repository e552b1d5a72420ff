// Stand-in for Forge's IEventBus, with the stand-in's bus as its implementation.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public interface IEventBus {
    /** Registers the @SubscribeEvent methods of an object, or the static ones of a class; one with none is refused, as Forge's bus does. */
    void register(Object target);

    /** Calls every listener whose event type the event is an instance of. */
    void post(Event event);

    static IEventBus create() {
        record Listener(Object target, Method method) {
        }
        List<Listener> listeners = new ArrayList<>();
        return new IEventBus() {
            @Override
            public void register(Object target) {
                boolean isClass = target instanceof Class<?>;
                int before = listeners.size();
                for (Method method : (isClass ? (Class<?>) target : target.getClass()).getDeclaredMethods()) {
                    // Methods with another parameter count are skipped silently here, while
                    // Forge's bus throws for them.
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass && method.getParameterCount() == 1) {
                        method.setAccessible(true);
                        listeners.add(new Listener(isClass ? null : target, method));
                    }
                }
                if (listeners.size() == before) throw new IllegalArgumentException((isClass ? target : target.getClass()) + " has no @SubscribeEvent methods, but register was called anyway");
            }

            @Override
            public void post(Event event) {
                // Listeners run in registration order, with no priorities or cancellation, unlike
                // Forge's bus.
                for (Listener listener : new ArrayList<>(listeners)) {
                    if (!listener.method().getParameterTypes()[0].isInstance(event)) continue;
                    try {
                        listener.method().invoke(listener.target(), event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException runtime ? runtime : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        };
    }
}
