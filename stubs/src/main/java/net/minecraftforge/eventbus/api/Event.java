// Plain stand-in for Forge's Event, not the class itself.
package net.minecraftforge.eventbus.api;

public class Event {
}
