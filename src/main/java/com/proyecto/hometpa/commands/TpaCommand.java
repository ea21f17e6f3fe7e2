package com.proyecto.hometpa.commands;

import com.proyecto.hometpa.manager.TpaManager;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Handles /tpa &lt;player&gt; by sending a teleport request to an online player, whose name is
 * matched ignoring case.
 */
public class TpaCommand implements CommandExecutor {

    private final TpaManager tpaManager;

    public TpaCommand(TpaManager tpaManager) {
        this.tpaManager = tpaManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("§cEste comando solo puede ser ejecutado por un jugador."));
            return true;
        }

        if (!player.hasPermission("hometpa.use")) {
            player.sendMessage(Component.text("§cNo tienes permiso para utilizar este comando."));
            return true;
        }

        if (args.length == 0) {
            player.sendMessage(Component.text("§c[TPA] Uso: §e/tpa <jugador>"));
            return true;
        }

        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            player.sendMessage(Component.text("§c[TPA] El jugador '" + args[0] + "' no está conectado."));
            return true;
        }

        // Requests to oneself and repeated requests are refused by the manager, with its own message.
        tpaManager.sendRequest(player, target);
        return true;
    }
}
