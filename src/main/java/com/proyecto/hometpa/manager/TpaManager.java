package com.proyecto.hometpa.manager;

import com.proyecto.hometpa.HomeTpaPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class TpaManager implements Listener {

    /** Duración de una solicitud antes de expirar (milisegundos) */
    public static final long REQUEST_TIMEOUT_MS = 60_000L;

    private final HomeTpaPlugin plugin;
    private final TeleportManager teleportManager;

    /**
     * Mapa Target → (Sender → Solicitud).
     * Permite múltiples solicitudes simultáneas hacia el mismo jugador.
     */
    private final Map<UUID, Map<UUID, TpaRequest>> requests = new ConcurrentHashMap<>();

    /**
     * The cleanup timer first runs after 300 ticks and then every 300 ticks, which is 15 seconds
     * at Bukkit's 20 ticks per second. An expired request can therefore stay stored for up to
     * about 15 seconds. Each read path still checks isExpired on its own.
     */
    public TpaManager(HomeTpaPlugin plugin, TeleportManager teleportManager) {
        this.plugin = plugin;
        this.teleportManager = teleportManager;

        // Tarea periódica para limpiar solicitudes expiradas cada 15 segundos
        Bukkit.getScheduler().runTaskTimer(plugin, this::cleanExpiredRequests, 300L, 300L);
    }

    /**
     * The timestamp is epoch milliseconds from System.currentTimeMillis, so all the age
     * calculations depend on the wall clock.
     */
    public record TpaRequest(UUID senderUuid, UUID targetUuid, long timestamp) {

        public boolean isExpired() {
            // The comparison is strictly greater than, so a request exactly 60,000 ms old still
            // counts as active.
            return System.currentTimeMillis() - timestamp > REQUEST_TIMEOUT_MS;
        }

        /** Segundos restantes antes de expirar. */
        public long getRemainingSeconds() {
            // Integer division truncates. For example, 45,500 ms elapsed gives (60,000 - 45,500) /
            // 1000 = 14, not 14.5. Once the request has expired the result is negative, and the
            // clamp turns it into 0.
            long remaining = (REQUEST_TIMEOUT_MS - (System.currentTimeMillis() - timestamp)) / 1000;
            return Math.max(0, remaining);
        }

        /** Segundos que lleva activa la solicitud. */
        public long getElapsedSeconds() {
            return (System.currentTimeMillis() - timestamp) / 1000;
        }
    }

    // ---------------------------------------------------------
    // Lógica principal
    // ---------------------------------------------------------

    /**
     * El jugador sender solicita teletransportarse hacia target.
     * Una solicitud expirada desde el mismo sender hacia el mismo target se sobreescribe.
     *
     * @return true si la solicitud fue enviada, false si ya existe una activa o el sender es el target
     */
    public boolean sendRequest(Player sender, Player target) {
        if (sender.getUniqueId().equals(target.getUniqueId())) {
            sender.sendMessage(Component.text("§c[TPA] No puedes enviarte una solicitud a ti mismo."));
            sender.playSound(sender.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
            return false;
        }

        // Obtener o crear el mapa de solicitudes del target
        Map<UUID, TpaRequest> targetMap = requests.computeIfAbsent(
                target.getUniqueId(), key -> new ConcurrentHashMap<>());

        // Verificar si ya existe una solicitud activa de este sender
        TpaRequest existing = targetMap.get(sender.getUniqueId());
        // An existing entry that has expired falls through here and is overwritten by the put
        // below. Each sender-target pair holds at most one request.
        if (existing != null && !existing.isExpired()) {
            sender.sendMessage(Component.text("§c[TPA] Ya tienes una solicitud activa pendiente hacia §e"
                    + target.getName() + "§c (" + existing.getRemainingSeconds() + "s restantes)."));
            sender.playSound(sender.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
            return false;
        }

        // Crear la nueva solicitud y almacenarla
        TpaRequest newRequest = new TpaRequest(sender.getUniqueId(), target.getUniqueId(), System.currentTimeMillis());
        targetMap.put(sender.getUniqueId(), newRequest);

        // Notificar al sender
        sender.sendMessage(Component.text("§a[TPA] §7Has enviado una solicitud de teletransporte a §e"
                + target.getName() + "§7 (expira en 60s)."));
        sender.playSound(sender.getLocation(), Sound.UI_BUTTON_CLICK, 0.8f, 1.2f);

        // Notificar al target
        target.sendMessage(Component.text("§6[TPA] §e" + sender.getName()
                + "§7 te ha solicitado teletransportarse hacia ti."));

        // Botones de aceptar y rechazar con click events
        Component actionLine = Component.text("§7Respuesta rápida: ")
                .append(Component.text("[✔ Aceptar]", TextColor.color(0x2ECC71), TextDecoration.BOLD)
                        .hoverEvent(HoverEvent.showText(Component.text("§aClic para aceptar la solicitud de §e" + sender.getName())))
                        .clickEvent(ClickEvent.runCommand("/tpaccept " + sender.getName())))
                .append(Component.text("  "))
                .append(Component.text("[✖ Rechazar]", TextColor.color(0xE74C3C), TextDecoration.BOLD)
                        .hoverEvent(HoverEvent.showText(Component.text("§cClic para rechazar la solicitud de §e" + sender.getName())))
                        .clickEvent(ClickEvent.runCommand("/tpdeny " + sender.getName())));

        target.sendMessage(actionLine);
        target.playSound(target.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);

        return true;
    }

    /**
     * El target acepta específicamente la solicitud del senderUuid.
     *
     * @return true si se aceptó correctamente
     */
    public boolean acceptRequest(Player target, UUID senderUuid) {
        Map<UUID, TpaRequest> targetMap = requests.get(target.getUniqueId());
        if (targetMap == null) {
            target.sendMessage(Component.text("§c[TPA] No tienes solicitudes pendientes de este jugador."));
            return false;
        }

        TpaRequest req = targetMap.get(senderUuid);
        // When req is null this remove does nothing. When the request has expired, the remove
        // discards it.
        if (req == null || req.isExpired()) {
            targetMap.remove(senderUuid);
            target.sendMessage(Component.text("§c[TPA] La solicitud ha expirado o no existe."));
            target.playSound(target.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
            return false;
        }

        // The request is removed before the online check, so it is used up even when the sender
        // has already left.
        targetMap.remove(senderUuid);
        Player sender = Bukkit.getPlayer(senderUuid);

        if (sender == null || !sender.isOnline()) {
            target.sendMessage(Component.text("§c[TPA] El jugador solicitante ya no está conectado."));
            return false;
        }

        target.sendMessage(Component.text("§a[TPA] §7Has aceptado la solicitud de §e" + sender.getName() + "§7."));
        sender.sendMessage(Component.text("§a[TPA] §e" + target.getName() + "§7 ha aceptado tu solicitud de teletransporte. Iniciando conteo..."));

        // Iniciar el warmup de teletransporte
        teleportManager.startWarmup(sender, target.getLocation(), "hacia " + target.getName());
        return true;
    }

    /**
     * El target rechaza específicamente la solicitud del senderUuid.
     *
     * @return true si se encontró y rechazó la solicitud
     */
    public boolean denyRequest(Player target, UUID senderUuid) {
        Map<UUID, TpaRequest> targetMap = requests.get(target.getUniqueId());
        if (targetMap == null) {
            target.sendMessage(Component.text("§c[TPA] No tienes solicitudes pendientes."));
            return false;
        }

        // This remove does not check expiry. A request that has expired but has not been cleaned
        // yet can still be denied, and this returns true.
        TpaRequest req = targetMap.remove(senderUuid);
        if (req == null) {
            target.sendMessage(Component.text("§c[TPA] No se encontró ninguna solicitud de este jugador."));
            return false;
        }

        target.sendMessage(Component.text("§c[TPA] §7Has rechazado la solicitud de teletransporte."));

        // Notificar al sender si es que sigue conectado
        Player sender = Bukkit.getPlayer(senderUuid);
        if (sender != null && sender.isOnline()) {
            sender.sendMessage(Component.text("§c[TPA] §e" + target.getName() + "§c ha rechazado tu solicitud de teletransporte."));
            sender.playSound(sender.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 0.8f);
        }

        return true;
    }

    /**
     * Retorna todas las solicitudes pendientes (no expiradas) hacia un target específico.
     * Elimina automáticamente las expiradas al consultarlas.
     */
    public List<TpaRequest> getPendingRequestsForTarget(UUID targetUuid) {
        Map<UUID, TpaRequest> targetMap = requests.get(targetUuid);
        // List.of() returns an immutable list, so callers must not try to modify the result.
        if (targetMap == null || targetMap.isEmpty()) return List.of();

        List<TpaRequest> valid = new ArrayList<>();
        List<UUID> expired = new ArrayList<>();

        for (Map.Entry<UUID, TpaRequest> entry : targetMap.entrySet()) {
            if (entry.getValue().isExpired()) {
                expired.add(entry.getKey());
            } else {
                valid.add(entry.getValue());
            }
        }

        // Limpiar expiradas en el momento
        for (UUID k : expired) targetMap.remove(k);

        // Ordenar de más reciente a más antigua
        valid.sort((a, b) -> Long.compare(b.timestamp(), a.timestamp()));
        // The newest requests come first. Requests with equal timestamps keep the map's iteration
        // order, which is not defined.
        return valid;
    }

    /**
     * Retorna la solicitud más reciente pendiente para un target, o null si no hay ninguna.
     */
    public TpaRequest getLatestPendingRequest(UUID targetUuid) {
        List<TpaRequest> pending = getPendingRequestsForTarget(targetUuid);
        // Index 0 is the newest request because of the descending sort in
        // getPendingRequestsForTarget.
        return pending.isEmpty() ? null : pending.get(0);
    }

    /** Elimina todas las solicitudes donde este jugador es sender o target. */
    public void removeAllForPlayer(UUID playerUuid) {
        // This drops every request aimed at the player. The loop below then removes the player's
        // outgoing requests. An inner map left empty by that loop stays until the timer cleans it.
        requests.remove(playerUuid); // como target
        for (Map<UUID, TpaRequest> targetMap : requests.values()) {
            targetMap.remove(playerUuid); // como sender
        }
    }

    // ---------------------------------------------------------
    // Limpieza y eventos
    // ---------------------------------------------------------

    private void cleanExpiredRequests() {
        // Iteration over ConcurrentHashMap views is weakly consistent, so removing entries inside
        // this loop does not throw ConcurrentModificationException.
        for (Map.Entry<UUID, Map<UUID, TpaRequest>> entry : requests.entrySet()) {
            Map<UUID, TpaRequest> map = entry.getValue();
            map.entrySet().removeIf(e -> e.getValue().isExpired());
            if (map.isEmpty()) {
                // The two-argument remove deletes the key only if it still maps to this same inner
                // map instance. An inner map that has been replaced under the key is left in
                // place.
                requests.remove(entry.getKey(), map);
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // This handler only fires if this instance is registered as a Bukkit listener.
        removeAllForPlayer(event.getPlayer().getUniqueId());
    }
}
