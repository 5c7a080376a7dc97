// Stand-in for Forge's Event (host not served here): the base of every event.
package net.minecraftforge.eventbus.api;

public class Event {
}
