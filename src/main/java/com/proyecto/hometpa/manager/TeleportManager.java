/*
 * Runs a three-second countdown before teleporting a player, keeping one active warmup per player
 * UUID in a shared map. startWarmup schedules a repeating task that shows the countdown and then
 * teleports. The event handlers cancel the warmup if the player moves more than half a block from
 * the start point, changes world, takes damage or quits. Every path that ends a warmup removes its
 * map entry, so hasActiveWarmup reflects whether a countdown is still pending.
 */
package com.proyecto.hometpa.manager;

import com.proyecto.hometpa.HomeTpaPlugin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class TeleportManager implements Listener {

    private final HomeTpaPlugin plugin;

    // Map of player UUID to active warmup task, origin, destination and description
    private final Map<UUID, ActiveWarmup> activeWarmups = new ConcurrentHashMap<>();

    /**
     * Holds the repeating task so it can be cancelled, along with the start position that
     * onPlayerMove measures from.
     */
    private record ActiveWarmup(BukkitTask task, Location origin, Location destination, String description) {}

    public TeleportManager(HomeTpaPlugin plugin) {
        this.plugin = plugin;
    }

    public boolean hasActiveWarmup(UUID playerUuid) {
        return activeWarmups.containsKey(playerUuid);
    }

    /**
     * A second warmup for the same player first cancels the old one with a message, so two
     * countdowns never run together, and the map entry is then replaced.
     */
    public void startWarmup(Player player, Location destination, String description) {
        UUID uuid = player.getUniqueId();
        if (activeWarmups.containsKey(uuid)) {
            cancelWarmup(player, "Se inició un nuevo proceso de teletransporte.");
        }

        // Cloned so the stored origin doesn't depend on any later changes to the returned
        // Location.
        Location origin = player.getLocation().clone();

        // The task runs every 20 ticks and starts without delay. Starting from 3, the runs show 3,
        // 2 and 1, and the fourth run, about 60 ticks after the first, teleports the player.
        BukkitTask task = new BukkitRunnable() {
            int secondsRemaining = 3;

            @Override
            public void run() {
                // A player who went offline is dropped silently. onPlayerQuit also removes the
                // entry, so this covers the task running anyway.
                if (!player.isOnline()) {
                    activeWarmups.remove(uuid);
                    cancel();
                    return;
                }

                if (secondsRemaining > 0) {
                    // Update ActionBar each second
                    player.sendActionBar(Component.text("§eTeletransportándote en §6" + secondsRemaining + "s§e... §c¡No te muevas ni recibas daño!"));
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.6f, 1.3f);
                    secondsRemaining--;
                } else {
                    // Warmup finished, teleport
                    activeWarmups.remove(uuid);
                    cancel();

                    player.teleport(destination);
                    player.sendActionBar(Component.text("§a✔ ¡Teletransportado con éxito!"));
                    player.sendMessage(Component.text("§a[Teletransporte] §7Has llegado " + description + "."));
                    player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
                    
                    // Portal particle effect
                    player.getWorld().spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 40, 0.4, 0.6, 0.4, 0.1);
                }
            }
        }.runTaskTimer(plugin, 0L, 20L);

        // Stored after scheduling so cancelWarmup and cancelAll can reach the task handle.
        activeWarmups.put(uuid, new ActiveWarmup(task, origin, destination, description));
    }

    /**
     * Removing first makes a repeated call a no-op. A null reason cancels without any message or
     * sound.
     */
    public void cancelWarmup(Player player, String reason) {
        ActiveWarmup warmup = activeWarmups.remove(player.getUniqueId());
        if (warmup != null) {
            warmup.task().cancel();
            if (player.isOnline() && reason != null) {
                player.sendActionBar(Component.text("§c✖ Teletransporte cancelado"));
                player.sendMessage(Component.text("§c[Teletransporte] Teletransporte cancelado: " + reason));
                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
            }
        }
    }

    /**
     * Stops every task and empties the map without messaging anyone.
     */
    public void cancelAll() {
        for (ActiveWarmup warmup : activeWarmups.values()) {
            warmup.task().cancel();
        }
        activeWarmups.clear();
    }

    /**
     * MONITOR together with ignoreCancelled means only moves that other listeners let through are
     * checked.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        ActiveWarmup warmup = activeWarmups.get(player.getUniqueId());
        if (warmup == null) return;

        Location to = event.getTo();
        if (to == null) return;

        // Cancel on world change or moving more than 0.5 blocks; only looking around does not cancel
        Location origin = warmup.origin();
        // 0.25 is 0.5 squared, which avoids a square root. A 0.6-block step gives 0.36 and
        // cancels, while 0.4 gives 0.16 and doesn't. Turning the head leaves the distance at 0.
        // The world test comes first because distanceSquared throws for locations in different
        // worlds.
        if (!origin.getWorld().equals(to.getWorld()) || origin.distanceSquared(to) > 0.25) {
            cancelWarmup(player, "te has movido más de 0.5 bloques.");
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageEvent event) {
        // Any damage to a warming-up player that other listeners haven't cancelled stops the
        // warmup, whatever the amount.
        if (event.getEntity() instanceof Player player && activeWarmups.containsKey(player.getUniqueId())) {
            cancelWarmup(player, "has recibido daño.");
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Cancelled without a message, since the player is leaving.
        ActiveWarmup warmup = activeWarmups.remove(event.getPlayer().getUniqueId());
        if (warmup != null) {
            warmup.task().cancel();
        }
    }
}
