// Stand-in for the Paper server (see README): the small server behind the org.bukkit types.
package com.proyecto.paperstub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plugin that plugin.yml on the class path names, and runs it on one thread: the online
 * players, three worlds, a scheduler driven by {@link #tick()}, events, commands and plugin
 * channels. Everything a player receives becomes one line of {@link #output()}, printed too when
 * the server echoes (the console does).
 */
public class StubServer implements Server, PluginManager, BukkitScheduler, Messenger {

    static {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
    }

    /** A plugin message sent to a player; its bytes are saved under the server's folder too. */
    public record PluginMessage(Player player, String channel, byte[] data) {}

    private final File folder;
    private final boolean echo;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, StubPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, String> knownNames = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final Set<String> outgoingChannels = new HashSet<>();
    private final Map<String, PluginMessageListener> incomingChannels = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<String> output = new ArrayList<>();
    private final List<PluginMessage> sentMessages = new ArrayList<>();
    private final CommandSender console = new ConsoleSender();
    private final JavaPlugin plugin;
    private long currentTick;

    /** Starts a server in the folder and enables the plugin, its data folder plugins/name/. */
    @SuppressWarnings("unchecked")
    public StubServer(File folder, boolean echo) throws IOException, ReflectiveOperationException {
        this.folder = folder;
        this.echo = echo;
        Bukkit.setServer(this);
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.put(name, new StubWorld(this, name));
        }
        Map<String, Object> description;
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Object>) description.getOrDefault("commands", Map.of()))
                .keySet().forEach(name -> commands.put(name.toLowerCase(Locale.ROOT), new PluginCommand(name)));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((name, spec) -> {
            // Only default true is read; the other default values, and a missing default, which
            // Bukkit treats as op-only, grant nothing here.
            if (Boolean.TRUE.equals(spec.get("default"))) {
                defaultPermissions.add(name);
            }
        });
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, StubServer.class.getClassLoader())
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        plugin.getLogger().info("Enabling " + name);
        // onEnable runs straight after construction; onLoad, which Bukkit calls before it, is
        // never called here.
        plugin.onEnable();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** All the lines printed so far. */
    public List<String> output() {
        return output;
    }

    public List<PluginMessage> sentMessages() {
        return sentMessages;
    }

    void print(String who, String kind, String text) {
        String line = "[" + who + "] " + kind + ": " + text;
        output.add(line);
        if (echo) {
            System.out.println(line);
        }
    }

    // ---------------------------------------------------------
    // Players
    // ---------------------------------------------------------

    /** A player joins at the spawn of world, with the UUID an offline-mode server gives that name. */
    public Player join(String name) {
        StubPlayer player = new StubPlayer(this, name, new Location(worlds.get("world"), 0.5, 64, 0.5));
        online.put(player.getUniqueId(), player);
        knownNames.put(player.getUniqueId(), name);
        print(name, "join", "joined the game");
        return player;
    }

    public void quit(Player player) {
        callEvent(new PlayerQuitEvent(player));
        online.remove(player.getUniqueId());
        ((StubPlayer) player).setOnline(false);
        print(player.getName(), "quit", "left the game");
    }

    /** The player walks to the location, unless a handler cancels the move. */
    public void move(Player player, Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(player, to);
        callEvent(event);
        if (!event.isCancelled()) {
            ((StubPlayer) player).setLocation(to);
        }
    }

    public void damage(Player player) {
        // Only the event fires: no health is lost, and a cancelled event changes nothing.
        callEvent(new EntityDamageEvent(player));
    }

    boolean hasDefaultPermission(String name) {
        return defaultPermissions.contains(name);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    @Override
    public Player getPlayer(UUID id) {
        return online.get(id);
    }

    @Override
    public Player getPlayerExact(String name) {
        return online.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        String name = knownNames.get(id);
        return new OfflinePlayer() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public UUID getUniqueId() {
                return id;
            }

            @Override
            public boolean isOnline() {
                return online.containsKey(id);
            }
        };
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    // ---------------------------------------------------------
    // Commands
    // ---------------------------------------------------------

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for a partly typed command line, without its slash. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // ---------------------------------------------------------
    // Events
    // ---------------------------------------------------------

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // getMethods finds only public handlers, whereas Bukkit also registers the listener
        // class's own non-public @EventHandler methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1) {
                continue;
            }
            method.setAccessible(true);
            try {
                HandlerList list = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                list.register(new HandlerList.Handler(owner, handler.priority(), handler.ignoreCancelled(), event -> {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        owner.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(method + " does not handle an event with a static getHandlerList", e);
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (HandlerList.Handler handler : event.getHandlers().getRegisteredListeners()) {
            if (!(handler.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled())) {
                handler.method().accept(event);
            }
        }
    }

    // ---------------------------------------------------------
    // Scheduler
    // ---------------------------------------------------------

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), Math.max(1, period));
        tasks.add(task);
        return task;
    }

    /** Runs one tick (a twentieth of a second on a real server): every task that is due. */
    public void tick() {
        // Tasks advance only when tick() is called, never by themselves as on a Bukkit server,
        // which ticks twenty times a second.
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (!task.cancelled && task.nextRun <= currentTick) {
                task.nextRun += task.period;
                task.runnable.run();
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    // ---------------------------------------------------------
    // Plugin channels
    // ---------------------------------------------------------

    @Override
    public void registerOutgoingPluginChannel(Plugin owner, String channel) {
        // Channel names are stored without the format check Bukkit applies, so a malformed name is
        // accepted.
        outgoingChannels.add(owner.getName() + " " + channel);
    }

    @Override
    public void registerIncomingPluginChannel(Plugin owner, String channel, PluginMessageListener listener) {
        // One listener per channel, with the owner ignored: a second registration replaces the
        // first, where Bukkit keeps every registration.
        incomingChannels.put(channel, listener);
    }

    void sendPluginMessage(Plugin source, Player player, String channel, byte[] data) {
        if (!outgoingChannels.contains(source.getName() + " " + channel)) {
            throw new IllegalArgumentException("Attempted to send a plugin message through the unregistered channel `"
                    + channel + "'.");
        }
        // Every message is recorded and written to a file, while Bukkit sends it only to a client
        // that has registered the channel and writes nothing to disk.
        sentMessages.add(new PluginMessage(player, channel, data));
        File file = new File(folder, "messages/" + sentMessages.size() + "-" + player.getName() + "-" + channel.replace(':', '_') + ".bin");
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        print(player.getName(), "plugin message", channel + " " + data.length + " bytes, saved in " + file);
    }

    /** A message from the player's client mod reaches the listener of its channel, if any. */
    public void receivePluginMessage(Player player, String channel, byte[] data) {
        PluginMessageListener listener = incomingChannels.get(channel);
        if (listener != null) {
            listener.onPluginMessageReceived(channel, player, data);
        }
    }

    // ---------------------------------------------------------
    // Stop
    // ---------------------------------------------------------

    /** Disables the plugin: its tasks and listeners go with it. */
    public void stop() {
        plugin.getLogger().info("Disabling " + plugin.getName());
        plugin.onDisable();
        tasks.clear();
        HandlerList.unregisterAll(plugin);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Messenger getMessenger() {
        return this;
    }

    /** Chat as plain text, colour codes left out, with the click action of each button in braces. */
    static String plain(Component component) {
        StringBuilder text = new StringBuilder(component instanceof TextComponent t ? t.content() : "");
        component.children().forEach(child -> text.append(plain(child)));
        ClickEvent click = component.clickEvent();
        if (click != null) {
            text.append('{').append(click.action()).append(' ').append(click.value()).append('}');
        }
        return text.toString().replaceAll("§.", "");
    }

    static String describe(Location location) {
        String world = location.getWorld() == null ? "?" : location.getWorld().getName();
        return String.format(Locale.ROOT, "%s %.1f %.1f %.1f", world, location.getX(), location.getY(), location.getZ());
    }

    private final class ConsoleSender implements CommandSender {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            print("CONSOLE", "chat", plain(message));
        }
    }
}
