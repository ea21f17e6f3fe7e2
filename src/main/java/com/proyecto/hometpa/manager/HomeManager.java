package com.proyecto.hometpa.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.proyecto.hometpa.HomeTpaPlugin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Keeps each player's homes by name, in the order they were set, and whether the player wants the
 * inventory panels. Both are saved to homes.json in the plugin data folder on every change and read
 * back on enable, so they survive a restart.
 */
public class HomeManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type DATA_TYPE = new TypeToken<Map<UUID, PlayerData>>() {}.getType();

    /** 1 to 16 letters, digits, '-' or '_', as SetHomeCommand's message says. */
    private static final Pattern HOME_NAME = Pattern.compile("[A-Za-z0-9_-]{1,16}");

    /** Read in place of a player with nothing saved; never changed. */
    private static final PlayerData NO_DATA = new PlayerData();

    private final HomeTpaPlugin plugin;
    private final File dataFile;
    private final Map<UUID, PlayerData> players;

    /** A home as saved: the world by name, so it can be looked up again after a restart. */
    private record SavedHome(String world, double x, double y, double z, float yaw, float pitch) {

        Location toLocation() {
            return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
        }
    }

    private static class PlayerData {
        Map<String, SavedHome> homes = new LinkedHashMap<>();
        boolean inventoryPanels = true;
    }

    public HomeManager(HomeTpaPlugin plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "homes.json");
        this.players = load();
    }

    private Map<UUID, PlayerData> load() {
        if (dataFile.exists()) {
            try {
                Map<UUID, PlayerData> data = GSON.fromJson(Files.readString(dataFile.toPath(), StandardCharsets.UTF_8), DATA_TYPE);
                if (data != null) {
                    return data;
                }
            } catch (IOException | JsonParseException e) {
                plugin.getLogger().warning("No se pudo leer " + dataFile.getName() + ": " + e.getMessage());
            }
        }
        return new HashMap<>();
    }

    private void save() {
        try {
            dataFile.getParentFile().mkdirs();
            Files.writeString(dataFile.toPath(), GSON.toJson(players, DATA_TYPE), StandardCharsets.UTF_8);
        } catch (IOException e) {
            plugin.getLogger().warning("No se pudo guardar " + dataFile.getName() + ": " + e.getMessage());
        }
    }

    /** The player's homes by name, in the order they were first set. */
    public Map<String, Location> getHomes(UUID playerUuid) {
        Map<String, Location> homes = new LinkedHashMap<>();
        players.getOrDefault(playerUuid, NO_DATA).homes.forEach((name, home) -> homes.put(name, home.toLocation()));
        return homes;
    }

    public int getHomeCount(UUID playerUuid) {
        return players.getOrDefault(playerUuid, NO_DATA).homes.size();
    }

    public boolean homeExists(UUID playerUuid, String name) {
        return players.getOrDefault(playerUuid, NO_DATA).homes.containsKey(name);
    }

    /** The home's location, or null when the player has no home of that name. */
    public Location getHome(UUID playerUuid, String name) {
        SavedHome home = players.getOrDefault(playerUuid, NO_DATA).homes.get(name);
        return home == null ? null : home.toLocation();
    }

    /**
     * Saves the location under the name, replacing a home of the same name.
     *
     * @return false, with nothing saved, when the name is not 1 to 16 letters, digits, '-' or '_'
     */
    public boolean addHome(UUID playerUuid, String name, Location location) {
        if (!HOME_NAME.matcher(name).matches()) {
            return false;
        }
        players.computeIfAbsent(playerUuid, key -> new PlayerData()).homes.put(name, new SavedHome(location.getWorld().getName(),
                location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch()));
        save();
        return true;
    }

    /** @return false when the player has no home of that name */
    public boolean removeHome(UUID playerUuid, String name) {
        if (players.getOrDefault(playerUuid, NO_DATA).homes.remove(name) == null) {
            return false;
        }
        save();
        return true;
    }

    /** On until the player turns the inventory panels off. */
    public boolean isInventoryPanelsEnabled(UUID playerUuid) {
        return players.getOrDefault(playerUuid, NO_DATA).inventoryPanels;
    }

    public void setInventoryPanelsEnabled(UUID playerUuid, boolean enabled) {
        players.computeIfAbsent(playerUuid, key -> new PlayerData()).inventoryPanels = enabled;
        save();
    }
}
