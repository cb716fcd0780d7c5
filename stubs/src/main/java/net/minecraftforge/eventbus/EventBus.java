// Stand-in for Forge EventBus 6.0 (net.minecraftforge.eventbus.EventBus): the bus behind MinecraftForge.EVENT_BUS and each mod bus.
package net.minecraftforge.eventbus;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Object owner, EventPriority priority, Class<?> type, Consumer<Event> call, long order) {}
    private volatile List<Listener> listeners = List.of();
    private long order;

    @Override public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            Class<?>[] p = m.getParameterTypes();
            if (p.length != 1 || !Event.class.isAssignableFrom(p[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires one argument of an Event subtype");
            try {
                m.setAccessible(true);
                MethodHandle h = MethodHandles.lookup().unreflect(m);
                MethodHandle bound = statics ? h : h.bindTo(target);
                add(new Listener(target, sub.priority(), p[0], e -> invoke(bound, e), 0));
            } catch (IllegalAccessException e) { throw new IllegalArgumentException("Cannot access " + m, e); }
        }
    }
    private static void invoke(MethodHandle h, Event e) {
        try { h.invoke(e); } catch (Throwable t) { throw EventBus.<RuntimeException>sneaky(t); }
    }
    @SuppressWarnings("unchecked") private static <X extends Throwable> X sneaky(Throwable t) throws X { throw (X) t; }

    @SuppressWarnings("unchecked") @Override public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalStateException("Failed to resolve consumer event type: " + consumer);
        add(new Listener(consumer, EventPriority.NORMAL, type, (Consumer<Event>) consumer, 0));
    }
    private synchronized void add(Listener l) {
        List<Listener> next = new ArrayList<>(listeners);
        next.add(new Listener(l.owner, l.priority, l.type, l.call, order++));
        // Only three priorities exist here; Forge's EventPriority also has HIGH and LOW between
        // them.
        next.sort(Comparator.comparing(Listener::priority).thenComparingLong(Listener::order));
        listeners = List.copyOf(next);
    }
    @Override public synchronized void unregister(Object object) {
        List<Listener> next = new ArrayList<>(listeners);
        next.removeIf(l -> l.owner == object);
        listeners = List.copyOf(next);
    }
    @Override public boolean post(Event event) {
        for (Listener l : listeners) {
            // Dispatch stops at the first cancellation here; Forge keeps going and still calls
            // listeners that accept cancelled events.
            if (event.isCanceled()) break;
            if (l.type.isInstance(event)) l.call.accept(event);
        }
        return event.isCanceled();
    }
}
