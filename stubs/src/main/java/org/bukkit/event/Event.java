// Stand-in for the Paper server (see README): only what HomeTpa calls, with Paper's names and signatures.
package org.bukkit.event;

public abstract class Event {

    public abstract HandlerList getHandlers();
}
