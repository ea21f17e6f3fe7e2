/*
 * Deletes one named home for a player sender. Each outcome gets a chat message and a sound: the
 * villager "no" for a missing argument or an unknown name, a button click on success.
 */
package com.proyecto.hometpa.commands;

import com.proyecto.hometpa.manager.HomeManager;

import net.kyori.adventure.text.Component;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Handles /delhome &lt;name&gt; by deleting one of the player's homes.
 */
public class DelHomeCommand implements CommandExecutor {

    private final HomeManager homeManager;

    public DelHomeCommand(HomeManager homeManager) {
        this.homeManager = homeManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("§cEste comando solo puede ser ejecutado por jugadores."));
            return true;
        }

        // With no name there is nothing to delete, so the usage line is shown.
        if (args.length == 0) {
            player.sendMessage(Component.text("§c[Home] Uso: §e/delhome <nombre>"));
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
            return true;
        }

        // Only the first argument is read; any further words are ignored. The name must match the
        // saved key exactly, case included.
        String homeName = args[0];
        // removeHome returns false when no home of that name exists and rewrites homes.json as
        // soon as one is removed.
        if (!homeManager.removeHome(player.getUniqueId(), homeName)) {
            player.sendMessage(Component.text("§c[Home] No tienes ninguna casa llamada '§e" + homeName + "§c'."));
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
            return true;
        }

        player.sendMessage(Component.text("§a[Home] §7Casa '§e" + homeName + "§7' eliminada."));
        player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.8f, 1.2f);
        // Every path returns true, so Bukkit never prints plugin.yml's usage text.
        return true;
    }
}
