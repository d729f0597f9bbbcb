// Plain stand-in for Forge's ClientPlayerNetworkEvent, not the class itself.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** Fired on the Forge bus once the client's player and connection are set. */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }
}
