/*
 * Shows a player sender their homes in chat. Console senders get a refusal, since a list needs a
 * player's UUID.
 */
package com.proyecto.hometpa.commands;

import com.proyecto.hometpa.HomeTpaPlugin;
import com.proyecto.hometpa.chat.ChatMenuRenderer;

import net.kyori.adventure.text.Component;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Handles /homes by listing the player's homes in chat, each with its buttons.
 */
public class HomesCommand implements CommandExecutor {

    private final HomeTpaPlugin plugin;

    public HomesCommand(HomeTpaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("§cEste comando solo puede ser ejecutado por jugadores."));
            return true;
        }

        // Rendering is left to ChatMenuRenderer, which /hometpa also uses for its main menu.
        ChatMenuRenderer.sendHomesList(player, plugin);
        return true;
    }
}
