/*
 * Sends a player sender on the warmup to one of their saved homes, or refuses with a message and a
 * sound when the name isn't saved.
 */
package com.proyecto.hometpa.commands;

import com.proyecto.hometpa.manager.HomeManager;
import com.proyecto.hometpa.manager.TeleportManager;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Handles /home [name] by starting the 3-second warmup to one of the player's homes. With no
 * argument the name is "home", as /sethome defaults.
 */
public class HomeCommand implements CommandExecutor {

    private final HomeManager homeManager;
    private final TeleportManager teleportManager;

    public HomeCommand(HomeManager homeManager, TeleportManager teleportManager) {
        this.homeManager = homeManager;
        this.teleportManager = teleportManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("§cEste comando solo puede ser ejecutado por jugadores."));
            return true;
        }

        // Extra arguments are ignored. For example, "/home casa x" looks up "casa".
        String homeName = args.length > 0 ? args[0] : "home";
        // The lookup is case-sensitive, so "/home Casa" does not find a home saved as "casa".
        Location home = homeManager.getHome(player.getUniqueId(), homeName);
        if (home == null) {
            player.sendMessage(Component.text("§c[Home] No tienes ninguna casa llamada '§e" + homeName + "§c'. Usa §e/homes§c para ver tu lista."));
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
            return true;
        }

        // The description, color codes included, becomes part of the warmup messages. A later test
        // expects "Has llegado a tu casa 'home'." on arrival.
        teleportManager.startWarmup(player, home, "a tu casa '§e" + homeName + "§7'");
        return true;
    }
}
