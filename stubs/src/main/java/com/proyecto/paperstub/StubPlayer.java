// Stand-in for the Paper server (see README): an online player of the stand-in server.
package com.proyecto.paperstub;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** Reports to the server's output all that the player receives. */
class StubPlayer implements Player {

    private final StubServer server;
    private final String name;
    private final UUID uuid;
    private Location location;
    private boolean online = true;

    StubPlayer(StubServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    void setLocation(Location location) {
        this.location = location.clone();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean hasPermission(String permission) {
        // A permission counts here only when plugin.yml gives it default true; Bukkit also weighs
        // op status and permission attachments.
        return server.hasDefaultPermission(permission);
    }

    @Override
    public void sendMessage(Component message) {
        server.print(name, "chat", StubServer.plain(message));
    }

    @Override
    public void sendActionBar(Component message) {
        server.print(name, "action bar", StubServer.plain(message));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print(name, "sound", sound.name());
    }

    @Override
    public boolean teleport(Location destination) {
        // Always moves the player and returns true without an event, unlike Bukkit, which fires
        // PlayerTeleportEvent and returns false if it is cancelled.
        setLocation(destination);
        server.print(name, "teleport", StubServer.describe(destination));
        return true;
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        server.sendPluginMessage(source, this, channel, message);
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }
}
