package com.proyecto.hometpa.chat;

import com.proyecto.hometpa.HomeTpaPlugin;
import com.proyecto.hometpa.manager.TpaManager;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Renderizador de menús interactivos en el chat de Minecraft.
 * Construye listados de casas (Home) y solicitudes de teletransportación (TPA)
 * con botones clicables.
 */
public class ChatMenuRenderer {

    /** Color dorado para títulos principales. */
    private static final TextColor GOLD = TextColor.color(0xF39C12);
    /** Color amarillo para encabezados secundarios. */
    private static final TextColor YELLOW = TextColor.color(0xF1C40F);
    /** Color verde para acciones de teletransporte o éxito. */
    private static final TextColor GREEN = TextColor.color(0x2ECC71);
    /** Color rojo para acciones destructivas o cancelaciones. */
    private static final TextColor RED = TextColor.color(0xE74C3C);
    /** Color cian para elementos TPA. */
    private static final TextColor CYAN = TextColor.color(0x00D2D3);
    /** Color púrpura para la sección de envío de TPA. */
    private static final TextColor PURPLE = TextColor.color(0x9B59B6);
    /** Color gris medio para explicaciones complementarias. */
    private static final TextColor GRAY = TextColor.color(0x7F8C8D);
    /** Color gris oscuro para separadores y viñetas. */
    private static final TextColor DARK_GRAY = TextColor.color(0x34495E);

    /** Separador decorativo. */
    private static final Component DIVIDER = Component.text("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501", DARK_GRAY)
            .decorate(TextDecoration.STRIKETHROUGH);

    /**
     * Envía el menú principal interactivo dentro del chat.
     * Incluye panel para gestionar casas y peticiones de TPA pendientes.
     *
     * @param player El jugador objetivo.
     * @param plugin Referencia al plugin principal.
     */
    public static void sendMainMenu(Player player, HomeTpaPlugin plugin) {
        // The leading blank line sets the menu apart from earlier chat.
        player.sendMessage(Component.empty());
        player.sendMessage(DIVIDER);

        // Título principal
        Component header = Component.text(" ✦ ", GOLD, TextDecoration.BOLD)
                .append(Component.text("SISTEMA HOME & TPA", GOLD, TextDecoration.BOLD))
                .append(Component.text(" ✦", GOLD, TextDecoration.BOLD));
        player.sendMessage(header);
        player.sendMessage(Component.empty());

        // Sección de Homes
        Map<String, Location> homes = plugin.getHomeManager().getHomes(player.getUniqueId());
        // The 10 shown in the counter is a display constant here; it is not read from the home
        // manager.
        int homeCount = homes.size();
        
        Component homeHeader = Component.text(" ⌂ CASAS GUARDADAS ", YELLOW, TextDecoration.BOLD)
                .append(Component.text("(" + homeCount + "/10):", GRAY));
        player.sendMessage(homeHeader);

        if (homes.isEmpty()) {
            Component emptyHome = Component.text("   (No tienes casas guardadas) ", GRAY)
                    .append(createButton(" [+ Crear Home] ", GREEN, "/sethome ", "§aClic para escribir /sethome y crear una casa aquí", false));
            player.sendMessage(emptyHome);
        } else {
            // Homes are listed in the iteration order of the map that getHomes returns.
            for (Map.Entry<String, Location> entry : homes.entrySet()) {
                String name = entry.getKey();
                Location loc = entry.getValue();
                String worldName = loc.getWorld() != null ? loc.getWorld().getName() : "desconocido";
                // Block coordinates are floored, so x = -0.5 shows as -1.
                String coords = String.format("%s, %d, %d, %d", worldName, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());

                // [Ir] runs /home at once. [Borrar] only fills in /delhome, so deleting needs the
                // player to press enter.
                Component line = Component.text("   • ", DARK_GRAY)
                        .append(Component.text(name, NamedTextColor.WHITE, TextDecoration.BOLD))
                        .append(Component.text(" (" + coords + ") ", GRAY))
                        .append(createButton("[Ir]", GREEN, "/home " + name, "§aClic para teletransportarte a §e" + name + " §7(3s warmup)", true))
                        .append(Component.text(" ", DARK_GRAY))
                        .append(createButton("[Borrar]", RED, "/delhome " + name, "§cClic para preparar el borrado de §e" + name, false));
                player.sendMessage(line);
            }

            // The create shortcut only appears while the player has fewer than 10 homes.
            if (homeCount < 10) {
                Component createLine = Component.text("   ➥ ", DARK_GRAY)
                        .append(createButton("[+ Crear nueva casa aquí]", GREEN, "/sethome ", "§aClic para escribir el comando /sethome", false));
                player.sendMessage(createLine);
            }
        }

        player.sendMessage(Component.empty());

        // Sección de Solicitudes TPA Pendientes
        List<TpaManager.TpaRequest> pendingRequests = plugin.getTpaManager().getPendingRequestsForTarget(player.getUniqueId());
        Component tpaHeader = Component.text(" ⇄ SOLICITUDES TPA RECIBIDAS:", CYAN, TextDecoration.BOLD);
        player.sendMessage(tpaHeader);

        if (pendingRequests.isEmpty()) {
            player.sendMessage(Component.text("   (No tienes solicitudes pendientes)", GRAY));
        } else {
            for (TpaManager.TpaRequest req : pendingRequests) {
                // For a sender who is not online, getPlayer returns null. The name then shows as
                // "Desconocido", and the buttons carry that literal name.
                Player sender = Bukkit.getPlayer(req.senderUuid());
                String senderName = sender != null ? sender.getName() : "Desconocido";
                
                Component reqLine = Component.text("   • ", DARK_GRAY)
                        .append(Component.text(senderName, YELLOW, TextDecoration.BOLD))
                        .append(Component.text(" (" + req.getElapsedSeconds() + "s atrás) ", GRAY))
                        .append(createButton("[Aceptar]", GREEN, "/tpaccept " + senderName, "§aClic para aceptar a §e" + senderName, true))
                        .append(Component.text(" ", DARK_GRAY))
                        .append(createButton("[Rechazar]", RED, "/tpdeny " + senderName, "§cClic para rechazar a §e" + senderName, true));
                player.sendMessage(reqLine);
            }
        }

        player.sendMessage(Component.empty());

        // Sección de Jugadores Online (Para TPA), como máximo 8
        Component onlineHeader = Component.text(" ⚡ ENVIAR TPA A UN JUGADOR:", PURPLE, TextDecoration.BOLD);
        player.sendMessage(onlineHeader);

        // This counts listed players other than the viewer. The loop stops after 8, and any
        // players beyond that are left out with no notice.
        int countOthers = 0;
        Component playersList = Component.text("   ", DARK_GRAY);
        for (Player online : Bukkit.getOnlinePlayers()) {
            // The viewer is matched by UUID, not by name, to leave them out of their own list.
            if (online.getUniqueId().equals(player.getUniqueId())) continue;
            countOthers++;
            Component pBtn = createButton("[" + online.getName() + "]", CYAN, "/tpa " + online.getName(), "§bClic para enviar solicitud de TPA a §e" + online.getName(), true);
            // Each button is followed by a space, so the line ends with a trailing space.
            playersList = playersList.append(pBtn).append(Component.text(" ", DARK_GRAY));
            if (countOthers >= 8) break;
        }

        // Zero here means the viewer is the only player online, so the empty notice is sent
        // instead of a blank indented line.
        if (countOthers == 0) {
            player.sendMessage(Component.text("   (No hay otros jugadores conectados)", GRAY));
        } else {
            player.sendMessage(playersList);
        }

        player.sendMessage(DIVIDER);
        // Player.playSound plays only for this player. Volume 0.5 and pitch 1.4 give a quieter,
        // higher click.
        player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.5f, 1.4f);
    }

    /**
     * Envía el listado detallado y formateado de las casas (Homes).
     *
     * @param player El jugador.
     * @param plugin Instancia del núcleo.
     */
    public static void sendHomesList(Player player, HomeTpaPlugin plugin) {
        player.sendMessage(Component.empty());
        player.sendMessage(DIVIDER);

        Map<String, Location> homes = plugin.getHomeManager().getHomes(player.getUniqueId());
        int homeCount = homes.size();

        Component header = Component.text(" ⌂ TUS CASAS ", YELLOW, TextDecoration.BOLD)
                .append(Component.text("(" + homeCount + "/10)", GRAY))
                .append(Component.text(" - Haz clic para interactuar:", DARK_GRAY));
        player.sendMessage(header);
        player.sendMessage(Component.empty());

        if (homes.isEmpty()) {
            player.sendMessage(Component.text("   (Aún no has guardado ninguna casa)", GRAY));
        } else {
            for (Map.Entry<String, Location> entry : homes.entrySet()) {
                String name = entry.getKey();
                Location loc = entry.getValue();
                String worldName = loc.getWorld() != null ? loc.getWorld().getName() : "desconocido";
                String coords = String.format("%s [x:%d, y:%d, z:%d]", worldName, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());

                Component line = Component.text("   • ", DARK_GRAY)
                        .append(Component.text(name, NamedTextColor.WHITE, TextDecoration.BOLD))
                        .append(Component.text(" " + coords + " ", GRAY))
                        .append(createButton("[Teletransportar]", GREEN, "/home " + name, "§aClic para ir a §e" + name + " §7(3s warmup)", true))
                        .append(Component.text(" ", DARK_GRAY))
                        .append(createButton("[Borrar]", RED, "/delhome " + name, "§cClic para preparar borrado de §e" + name, false));
                player.sendMessage(line);
            }
        }

        player.sendMessage(Component.empty());
        // Unlike the main menu, this shortcut also shows when there are no homes, because the
        // empty case offers no other button.
        if (homeCount < 10) {
            Component createLine = Component.text("   ➥ ", DARK_GRAY)
                    .append(createButton("[+ Crear casa en tu posición actual]", GREEN, "/sethome ", "§aClic para autocompletar /sethome", false));
            player.sendMessage(createLine);
        }

        player.sendMessage(DIVIDER);
        player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.5f, 1.4f);
    }

    /**
     * Construye un componente de texto de Adventure con acción de Clic y efecto Hover.
     *
     * @param text Texto visible del botón.
     * @param color Color asignado.
     * @param command Comando a ejecutar o autocompletar.
     * @param hoverText Texto descriptivo al pasar el ratón.
     * @param runDirectly true si se ejecuta de inmediato, false si solo autocompleta el chat.
     * @return Componente textual de Adventure listo para enviar.
     */
    private static Component createButton(String text, TextColor color, String command, String hoverText, boolean runDirectly) {
        // runCommand sends the command as if typed; suggestCommand only fills the chat box.
        // "/sethome " keeps its trailing space so the player can type the home name right after
        // it.
        ClickEvent clickEvent = runDirectly ? ClickEvent.runCommand(command) : ClickEvent.suggestCommand(command);
        return Component.text(text, color, TextDecoration.BOLD)
                .hoverEvent(HoverEvent.showText(Component.text(hoverText)))
                .clickEvent(clickEvent);
    }
}
