/*
 * Sets the plugin up at startup. The three managers and the template manager are built first. They
 * are then handed to the listeners and command executors, and only then are the KeyBridge channels
 * opened, so every object a command or plugin message needs already exists when one arrives.
 * TpaManager is given the same TeleportManager that /home uses, and onDisable stops warmups
 * through that one instance.
 */
package com.proyecto.hometpa;

import com.proyecto.hometpa.commands.DelHomeCommand;
import com.proyecto.hometpa.commands.HomeCommand;
import com.proyecto.hometpa.commands.HomeTpaCommand;
import com.proyecto.hometpa.commands.HomesCommand;
import com.proyecto.hometpa.commands.SetHomeCommand;
import com.proyecto.hometpa.commands.TpaCommand;
import com.proyecto.hometpa.commands.TpAcceptCommand;
import com.proyecto.hometpa.commands.TpDenyCommand;
import com.proyecto.hometpa.manager.HomeManager;
import com.proyecto.hometpa.manager.TeleportManager;
import com.proyecto.hometpa.manager.TpaManager;
import com.proyecto.hometpa.ui.KeyBridgeListener;
import com.proyecto.hometpa.ui.UiTemplateManager;
import com.proyecto.keybridge.api.html.KeyBridgeHtmlAPI;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;

/**
 * Main class of the plugin. On enable it creates the managers and registers their listeners, the
 * commands of plugin.yml and the KeyBridge channels; on disable it stops every warmup.
 */
public class HomeTpaPlugin extends JavaPlugin {

    /**
     * Set only in onEnable and null before it. The getters below expose two of them to code that
     * holds only the plugin, such as KeyBridgeListener.
     */
    private HomeManager homeManager;
    private TeleportManager teleportManager;
    private TpaManager tpaManager;

    @Override
    public void onEnable() {
        // HomeManager's constructor reads homes.json, so saved homes are in memory before any
        // command is registered.
        homeManager = new HomeManager(this);
        teleportManager = new TeleportManager(this);
        // Built after teleportManager because it needs that instance.
        tpaManager = new TpaManager(this, teleportManager);
        UiTemplateManager uiTemplateManager = new UiTemplateManager(this);
        KeyBridgeListener keyBridgeListener = new KeyBridgeListener(this, uiTemplateManager);

        PluginManager pluginManager = getServer().getPluginManager();
        // Each of these objects must implement Listener for registerEvents. KeyBridgeListener is
        // registered here for its ClientHotkeyEvent and ClientHtmlActionEvent handlers.
        pluginManager.registerEvents(teleportManager, this);
        pluginManager.registerEvents(tpaManager, this);
        pluginManager.registerEvents(keyBridgeListener, this);

        register("sethome", new SetHomeCommand(this));
        register("home", new HomeCommand(homeManager, teleportManager));
        register("homes", new HomesCommand(this));
        register("delhome", new DelHomeCommand(homeManager));
        register("tpa", new TpaCommand(tpaManager));
        register("tpaccept", new TpAcceptCommand(tpaManager));
        register("tpdeny", new TpDenyCommand(tpaManager));
        register("hometpa", new HomeTpaCommand(this, uiTemplateManager));

        // Called before the channels are registered and before any menu can be opened through the
        // API.
        KeyBridgeHtmlAPI.init(this);
        Messenger messenger = getServer().getMessenger();
        messenger.registerOutgoingPluginChannel(this, KeyBridgeHtmlAPI.CHANNEL_HTML_OPEN);
        // Both incoming channels share one listener, which tells them apart by the channel name it
        // is passed.
        messenger.registerIncomingPluginChannel(this, KeyBridgeListener.CHANNEL_HOTKEY, keyBridgeListener);
        messenger.registerIncomingPluginChannel(this, KeyBridgeHtmlAPI.CHANNEL_HTML_ACTION, keyBridgeListener);
    }

    @Override
    public void onDisable() {
        teleportManager.cancelAll();
    }

    public HomeManager getHomeManager() {
        return homeManager;
    }

    public TpaManager getTpaManager() {
        return tpaManager;
    }

    /**
     * Gives a command declared in plugin.yml its executor, which is also its tab completer when it
     * implements one.
     */
    private void register(String name, CommandExecutor executor) {
        // The name must be declared in plugin.yml, or getCommand returns null.
        PluginCommand command = getCommand(name);
        command.setExecutor(executor);
        // An executor that is not a TabCompleter leaves the command with Bukkit's default
        // completion.
        if (executor instanceof TabCompleter completer) {
            command.setTabCompleter(completer);
        }
    }
}
