/*
 * Lets a player reject a pending teleport request, either from a named sender or, with no
 * argument, the first one in the list TpaManager returns. Picking the sender works exactly as in
 * the accept command, and the rejection itself is handed to TpaManager.denyRequest. Tab completion
 * suggests the names of players whose requests are pending toward the sender.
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

public class TpDenyCommand implements CommandExecutor, TabCompleter {

    private final TpaManager tpaManager;

    public TpDenyCommand(TpaManager tpaManager) {
        this.tpaManager = tpaManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("§cEste comando solo puede ser ejecutado por un jugador."));
            return true;
        }

        // Players without hometpa.use are stopped before any request lookup takes place.
        if (!player.hasPermission("hometpa.use")) {
            player.sendMessage(Component.text("§cNo tienes permiso para utilizar este comando."));
            return true;
        }

        // An empty list ends the command with a message, which also guarantees that getFirst below
        // has an element.
        List<TpaManager.TpaRequest> pending = tpaManager.getPendingRequestsForTarget(player.getUniqueId());
        if (pending.isEmpty()) {
            player.sendMessage(Component.text("§c[TPA] No tienes solicitudes de teletransporte pendientes para rechazar."));
            return true;
        }

        UUID targetSenderUuid = null;

        // The first argument is matched, ignoring case, against each sender's last known name:
        // "ALEX" finds a request from "Alex". Senders with no known name are skipped, and the loop
        // stops at the first match.
        if (args.length >= 1) {
            String targetName = args[0];
            for (TpaManager.TpaRequest req : pending) {
                OfflinePlayer op = Bukkit.getOfflinePlayer(req.senderUuid());
                if (op.getName() != null && op.getName().equalsIgnoreCase(targetName)) {
                    targetSenderUuid = req.senderUuid();
                    break;
                }
            }
            // An unmatched name denies nothing, instead of falling back to the first pending
            // request.
            if (targetSenderUuid == null) {
                player.sendMessage(Component.text("§c[TPA] No tienes solicitudes pendientes del jugador '" + targetName + "'."));
                return true;
            }
        } else {
            // No name given: deny the first pending request
            targetSenderUuid = pending.getFirst().senderUuid();
        }

        // Only the chosen sender's request is passed on, so other pending requests for this player
        // are not touched here.
        tpaManager.denyRequest(player, targetSenderUuid);
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        if (!(sender instanceof Player player) || args.length != 1) {
            return Collections.emptyList();
        }

        List<TpaManager.TpaRequest> pending = tpaManager.getPendingRequestsForTarget(player.getUniqueId());
        List<String> names = new ArrayList<>();
        // Lowercased once so each sender name can be compared without regard to case. The original
        // spelling is what gets suggested.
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
