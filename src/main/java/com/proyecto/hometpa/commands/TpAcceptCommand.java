/*
 * Lets a player accept a pending teleport request. With a name it accepts the request from that
 * sender, and with no argument it takes the first entry in the list TpaManager returns. The
 * command only works out which sender UUID to accept and leaves the rest to
 * TpaManager.acceptRequest. Tab completion lists the names of players who have requests pending
 * toward the sender.
 */
package com.proyecto.hometpa.commands;

import com.proyecto.hometpa.manager.TpaManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TpAcceptCommand implements CommandExecutor, TabCompleter {

    private final TpaManager tpaManager;

    public TpAcceptCommand(TpaManager tpaManager) {
        this.tpaManager = tpaManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("§cEste comando solo puede ser ejecutado por un jugador."));
            return true;
        }

        // This check runs after the Player check, so a Player is always available for the
        // permission lookup. Without hometpa.use, no requests are looked up.
        if (!player.hasPermission("hometpa.use")) {
            player.sendMessage(Component.text("§cNo tienes permiso para utilizar este comando."));
            return true;
        }

        // The same list serves both the empty check and the name search below.
        List<TpaManager.TpaRequest> pending = tpaManager.getPendingRequestsForTarget(player.getUniqueId());
        if (pending.isEmpty()) {
            player.sendMessage(Component.text("§c[TPA] No tienes solicitudes de teletransporte pendientes."));
            return true;
        }

        UUID targetSenderUuid = null;

        // Each request's sender UUID is turned into a name by the offline-player lookup and
        // compared ignoring case, so "steve" matches a request from "Steve". A sender whose name
        // is unknown (null) can't be picked by name, and the first match wins.
        if (args.length >= 1) {
            String targetName = args[0];
            for (TpaManager.TpaRequest req : pending) {
                OfflinePlayer op = Bukkit.getOfflinePlayer(req.senderUuid());
                if (op.getName() != null && op.getName().equalsIgnoreCase(targetName)) {
                    targetSenderUuid = req.senderUuid();
                    break;
                }
            }
            // A name was given but matches no pending sender. Nothing is accepted, and there is no
            // fallback to the first request.
            if (targetSenderUuid == null) {
                player.sendMessage(Component.text("§c[TPA] No tienes solicitudes pendientes del jugador '" + targetName + "'."));
                return true;
            }
        } else {
            // No name given: accept the first pending request
            targetSenderUuid = pending.getFirst().senderUuid();
        }

        tpaManager.acceptRequest(player, targetSenderUuid);
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        if (!(sender instanceof Player player) || args.length != 1) {
            return Collections.emptyList();
        }

        List<TpaManager.TpaRequest> pending = tpaManager.getPendingRequestsForTarget(player.getUniqueId());
        List<String> names = new ArrayList<>();
        // The prefix is lowercased once, and each candidate name is lowercased for comparison.
        // Suggestions keep the name's original case, and an empty argument lists every pending
        // sender whose name is known.
        String prefix = args[0].toLowerCase();
        for (TpaManager.TpaRequest req : pending) {
            OfflinePlayer op = Bukkit.getOfflinePlayer(req.senderUuid());
            if (op.getName() != null && op.getName().toLowerCase().startsWith(prefix)) {
                names.add(op.getName());
            }
        }
        return names;
    }
}
