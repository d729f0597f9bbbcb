// Plain stand-in for Forge's IEventBus, not the interface itself.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Listens to events of T (resolved from the listener) and its subclasses. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Takes a class and listens with its static @SubscribeEvent methods, by parameter type. */
    void register(Object target);

    /** Calls every listener of the event's type in the order they were added. */
    boolean post(Event event);
}
