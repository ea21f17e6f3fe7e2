/*
 * Runs /hometpa for two uses: the "reload" argument refreshes the HTML templates for any sender,
 * and anything else opens the chat menu for a player.
 */
package com.proyecto.hometpa.commands;

import com.proyecto.hometpa.HomeTpaPlugin;
import com.proyecto.hometpa.chat.ChatMenuRenderer;
import com.proyecto.hometpa.ui.UiTemplateManager;

import net.kyori.adventure.text.Component;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Handles /hometpa by showing the main chat menu, and /hometpa reload, which also works from the
 * console, by restoring any missing HTML template.
 */
public class HomeTpaCommand implements CommandExecutor {

    private final HomeTpaPlugin plugin;
    private final UiTemplateManager uiTemplateManager;

    public HomeTpaCommand(HomeTpaPlugin plugin, UiTemplateManager uiTemplateManager) {
        this.plugin = plugin;
        this.uiTemplateManager = uiTemplateManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Checked before the player check so the console can reload. The match ignores case, and
        // any other argument falls through to the menu.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            uiTemplateManager.reload();
            sender.sendMessage(Component.text("§a[HomeTpa] §7Plantillas HTML recargadas desde la carpeta 'ui/'."));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("§cEste comando solo puede ser ejecutado por jugadores."));
            return true;
        }

        // The plugin is passed so the renderer can reach its managers.
        ChatMenuRenderer.sendMainMenu(player, plugin);
        return true;
    }
}
