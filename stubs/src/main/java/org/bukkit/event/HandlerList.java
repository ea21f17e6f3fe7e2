// Stand-in for the Paper server (see README): only what HomeTpa calls, with Paper's names and signatures.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

/** The handlers of one event type, kept in priority order. */
public class HandlerList {

    /** One handler method, as the plugin manager registered it. */
    public record Handler(Plugin plugin, EventPriority priority, boolean ignoreCancelled, Consumer<Event> method) {}

    private static final List<HandlerList> ALL = new ArrayList<>();

    private final List<Handler> handlers = new ArrayList<>();

    public HandlerList() {
        ALL.add(this);
    }

    public void register(Handler handler) {
        handlers.add(handler);
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public List<Handler> getRegisteredListeners() {
        return List.copyOf(handlers);
    }

    public static void unregisterAll(Plugin plugin) {
        ALL.forEach(list -> list.handlers.removeIf(handler -> handler.plugin() == plugin));
    }
}
