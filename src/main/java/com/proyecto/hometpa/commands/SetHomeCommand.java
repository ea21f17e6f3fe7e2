/*
 * Handles the set-home command for players: it takes a home name, or "home" if none is given. It
 * caps new names at ten per player and stores the player's current location through the plugin's
 * HomeManager. It then replies with a message whose buttons run /home for that name and /homes.
 * Tab completion offers the player's existing home names, so an existing name can be picked and
 * reused.
 */
package com.proyecto.hometpa.commands;

import com.proyecto.hometpa.HomeTpaPlugin;
import com.proyecto.hometpa.manager.HomeManager;

import java.util.Collections;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SetHomeCommand implements CommandExecutor, TabCompleter {

    private final HomeTpaPlugin plugin;

    public SetHomeCommand(HomeTpaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Only a Player has a location and a UUID to save a home under, so any other sender stops
        // here. Returning true tells Bukkit the command was handled, so it prints no usage text.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("§cEste comando solo puede ser ejecutado por jugadores."));
            return true;
        }

        // Only the first argument is used, and any extra words are ignored.
        String homeName = args.length > 0 ? args[0] : "home";
        HomeManager manager = plugin.getHomeManager();

        int count = manager.getHomeCount(player.getUniqueId());
        boolean alreadyExists = manager.homeExists(player.getUniqueId(), homeName);

        // The cap applies only to new names. With 10 homes, reusing an existing name still reaches
        // addHome, while an eleventh distinct name is rejected here. Both the count and the
        // existence check run before the write, so they see the state from before this command.
        if (!alreadyExists && count >= 10) {
            player.sendMessage(Component.text("§c[Home] Has alcanzado el límite máximo de 10 casas. Usa §e/delhome <nombre>§c para eliminar una."));
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
            return true;
        }

        // A false result is always reported as an invalid name, so addHome's own validation
        // decides which names are accepted.
        boolean success = manager.addHome(player.getUniqueId(), homeName, player.getLocation());
        if (!success) {
            player.sendMessage(Component.text("§c[Home] Nombre de casa inválido. Debe tener entre 1 y 16 caracteres alfanuméricos (letras, números, guión o guión bajo)."));
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
            return true;
        }

        // The hover text and the click command embed homeName unchanged, so the "[Ir ahora]"
        // button runs /home for exactly the home just saved.
        Component msg = Component.text("§a[Home] §7¡Casa '§e" + homeName + "§7' establecida exitosamente! ")
                .append(
                        Component.text("[Ir ahora]", TextColor.color(0x2ECC71), TextDecoration.BOLD)
                                .hoverEvent(HoverEvent.showText(Component.text("§aClic para teletransportarte a §e" + homeName)))
                                .clickEvent(ClickEvent.runCommand("/home " + homeName))
                )
                .append(Component.text(" "))
                .append(
                        Component.text("[Ver casas]", TextColor.color(0xF1C40F), TextDecoration.BOLD)
                                .hoverEvent(HoverEvent.showText(Component.text("§eClic para ver tu lista de casas")))
                                .clickEvent(ClickEvent.runCommand("/homes"))
                );

        player.sendMessage(msg);
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.8f, 1.8f);
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (args.length == 1 && sender instanceof Player player) {
            // Matching ignores case on the typed prefix: typing "CA" suggests both "casa" and
            // "Campo". Nothing is suggested past the first argument.
            return plugin.getHomeManager().getHomes(player.getUniqueId()).keySet().stream()
                    .filter(name -> name.toLowerCase().startsWith(args[0].toLowerCase()))
                    .toList();
        }
        return Collections.emptyList();
    }
}
