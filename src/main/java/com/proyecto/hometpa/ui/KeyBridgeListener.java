package com.proyecto.hometpa.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.proyecto.hometpa.HomeTpaPlugin;
import com.proyecto.hometpa.api.events.ClientHotkeyEvent;
import com.proyecto.hometpa.api.events.ClientHtmlActionEvent;
import com.proyecto.hometpa.api.menu.DynamicMenuBuilder;
import com.proyecto.hometpa.manager.HomeManager;
import com.proyecto.keybridge.api.html.KeyBridgeHtmlAPI;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.jetbrains.annotations.NotNull;

/**
 * Links the KeyBridge client mod to the plugin. Each message from the mod is one string packet
 * holding JSON: one on keybridge:hotkey becomes a ClientHotkeyEvent, one on keybridge:html_action a
 * ClientHtmlActionEvent, both fired through the plugin manager so that other plugins can listen too.
 * HomeTpa's own handlers open the R menu on hotkey 1 and carry out the actions of its buttons.
 */
public class KeyBridgeListener implements PluginMessageListener, Listener {

    /** The channel on which the mod sends the hotkeys pressed. */
    public static final String CHANNEL_HOTKEY = "keybridge:hotkey";
    /** HomeTpa's id in the HTML packets. */
    public static final String PLUGIN_ID = "hometpa";

    private static final Gson GSON = new Gson();
    private static final Type INPUTS_TYPE = new TypeToken<Map<String, String>>() {}.getType();

    private final HomeTpaPlugin plugin;
    private final UiTemplateManager uiTemplateManager;

    public KeyBridgeListener(HomeTpaPlugin plugin, UiTemplateManager uiTemplateManager) {
        this.plugin = plugin;
        this.uiTemplateManager = uiTemplateManager;
    }

    @Override
    public void onPluginMessageReceived(@NotNull String channel, @NotNull Player player, byte @NotNull [] message) {
        Event event;
        try {
            String json = DynamicMenuBuilder.readVarIntString(ByteBuffer.wrap(message));
            JsonObject data = JsonParser.parseString(json).getAsJsonObject();
            if (channel.equals(CHANNEL_HOTKEY)) {
                event = new ClientHotkeyEvent(player, data.get("hotkey").getAsInt(), data.get("action").getAsString());
            } else {
                Map<String, String> inputs = data.has("inputs") ? GSON.fromJson(data.get("inputs"), INPUTS_TYPE) : new HashMap<>();
                event = new ClientHtmlActionEvent(player, data.get("pluginId").getAsString(), data.get("action").getAsString(), inputs, json);
            }
        } catch (RuntimeException e) {
            // A payload that doesn't decode, or lacks a field, is dropped.
            return;
        }
        plugin.getServer().getPluginManager().callEvent(event);
    }

    /**
     * Hotkey 1 is the 'R' key, which opens the R menu. Other hotkeys are left to other plugins.
     */
    @EventHandler
    public void onHotkey(ClientHotkeyEvent event) {
        if (event.getHotkeyNumber() == 1) {
            openMenuR(event.getPlayer());
        }
    }

    /**
     * Carries out a button of the R menu through the same commands a player types, as the design
     * guide in UiTemplateManager.getReadmeContent lists them; TOGGLE_INVENTORY_PANELS turns the
     * player's inventory-panels preference over. Buttons marked close="false" leave the menu open,
     * so after those the menu is sent again, showing the new state.
     */
    @EventHandler
    public void onHtmlAction(ClientHtmlActionEvent event) {
        if (!event.getPluginId().equals(PLUGIN_ID)) {
            return;
        }
        Player player = event.getPlayer();
        String[] action = event.getAction().split(":", 2);
        String argument = action.length > 1 ? action[1] : "";
        switch (action[0]) {
            case "HOME_TELEPORT" -> {
                player.performCommand("home " + argument);
                return;
            }
            case "TPA_ACCEPT" -> {
                player.performCommand("tpaccept " + argument);
                return;
            }
            case "HOME_DELETE" -> player.performCommand("delhome " + argument);
            case "CREATE_HOME" -> player.performCommand("sethome " + event.getInputValue("home_name").trim());
            case "TPA_DENY" -> player.performCommand("tpdeny " + argument);
            case "TPA_REQUEST" -> player.performCommand("tpa " + argument);
            case "SEND_TPA" -> player.performCommand("tpa " + event.getInputValue("tpa_player").trim());
            case "TOGGLE_INVENTORY_PANELS" -> {
                HomeManager homeManager = plugin.getHomeManager();
                UUID uuid = player.getUniqueId();
                homeManager.setInventoryPanelsEnabled(uuid, !homeManager.isInventoryPanelsEnabled(uuid));
            }
            default -> {
                return;
            }
        }
        openMenuR(player);
    }

    private void openMenuR(Player player) {
        String html = uiTemplateManager.renderMenuR(player, plugin.getHomeManager(), plugin.getTpaManager());
        KeyBridgeHtmlAPI.openHtml(player, PLUGIN_ID, html);
    }
}
