/*
 * Keeps editable HTML layouts for the plugin's menus in a ui folder under the plugin's data
 * folder, and fills the R menu layout with one player's live data. On construction the folder and
 * three files (two HTML templates and a text guide) are created from built-in defaults when
 * absent, and existing files are left untouched. renderMenuR reads menu_r.html from disk on every
 * call, falling back to the built-in default. It then builds HTML fragments for homes, pending
 * teleport requests and other online players, and substitutes them for double-brace tokens. Names
 * from players or homes pass through escapeHtml before insertion.
 */
package com.proyecto.hometpa.ui;

import com.proyecto.hometpa.HomeTpaPlugin;
import com.proyecto.hometpa.manager.HomeManager;
import com.proyecto.hometpa.manager.TpaManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Holds file handles but no cached template text, so each render sees whatever the file contains
 * at that moment.
 */
public class UiTemplateManager {

    private final HomeTpaPlugin plugin;
    /**
     * Resolves to the ui folder under the plugin's data folder. The three file fields below are
     * children of it, which is why ensureTemplatesExist creates the folder before writing any of
     * them.
     */
    private final File uiDir;
    private final File menuRFile;
    private final File inventarioEFile;
    private final File readmeFile;

    public UiTemplateManager(HomeTpaPlugin plugin) {
        this.plugin = plugin;
        this.uiDir = new File(plugin.getDataFolder(), "ui");
        this.menuRFile = new File(uiDir, "menu_r.html");
        this.inventarioEFile = new File(uiDir, "inventario_e.html");
        this.readmeFile = new File(uiDir, "LEEME_DISENO_HTML.txt");
        // Runs during construction so the templates are on disk before the first render. Any
        // failure here is only logged and is not thrown to the caller.
        ensureTemplatesExist();
    }

    /**
     * Creates only what is missing: the folder first, then each file on its own check. An edited
     * file is never overwritten, and deleting one file restores just that default on the next
     * call. The result of mkdirs is ignored; if the folder can't be made, each write fails inside
     * saveDefaultFile and is logged as a warning.
     */
    public void ensureTemplatesExist() {
        if (!uiDir.exists()) {
            uiDir.mkdirs();
        }

        if (!menuRFile.exists()) {
            saveDefaultFile(menuRFile, getDefaultMenuRHtml());
        }

        if (!inventarioEFile.exists()) {
            saveDefaultFile(inventarioEFile, getDefaultInventarioEHtml());
        }

        if (!readmeFile.exists()) {
            saveDefaultFile(readmeFile, getReadmeContent());
        }
    }

    private void saveDefaultFile(File file, String content) {
        try {
            // Writes the whole string as UTF-8, which the accented text and symbols such as ⌂ and
            // ⇄ in the defaults need. The caller only invokes this for files that don't exist yet.
            Files.writeString(file.toPath(), content, StandardCharsets.UTF_8);
            plugin.getLogger().info("Archivo base de interfaz generado: " + file.getName());
        } catch (IOException e) {
            // The IOException stops here, so ensureTemplatesExist still goes on to the remaining
            // files.
            plugin.getLogger().warning("No se pudo crear " + file.getName() + ": " + e.getMessage());
        }
    }

    public void reload() {
        // Only recreates files that are missing. renderMenuR already reads the file on every call,
        // so edits to an existing template take effect on the next render whether or not this
        // runs.
        ensureTemplatesExist();
        plugin.getLogger().info("Plantillas HTML5 recargadas desde la carpeta 'ui/'.");
    }

    /**
     * Builds the R menu for one player. It reads the template first, then builds three fragments
     * independently, each showing a placeholder message when it has nothing to list, and finally
     * substitutes every token in one chain. The count shown comes from getHomeCount, not from the
     * size of the homes map, so the two values are taken separately.
     */
    public String renderMenuR(Player player, HomeManager homeManager, TpaManager tpaManager) {
        String template;
        try {
            if (menuRFile.exists()) {
                template = Files.readString(menuRFile.toPath(), StandardCharsets.UTF_8);
            } else {
                template = getDefaultMenuRHtml();
            }
        } catch (IOException e) {
            // A missing file and a read error both yield the factory layout, and this error is not
            // logged, so the menu still opens.
            template = getDefaultMenuRHtml();
        }

        // Generar datos dinámicos
        int homeCount = homeManager.getHomeCount(player.getUniqueId());
        // The order of home rows follows the iteration order of the map that HomeManager returns.
        Map<String, Location> homes = homeManager.getHomes(player.getUniqueId());
        // Queried with the viewer's UUID. Each returned request's senderUuid is resolved to a name
        // in the loop below.
        List<TpaManager.TpaRequest> pendingRequests = tpaManager.getPendingRequestsForTarget(player.getUniqueId());

        // Construir HTML de casas
        StringBuilder homesHtml = new StringBuilder();
        // With no homes, a muted placeholder line takes the place of the rows so the list area is
        // never empty.
        if (homes.isEmpty()) {
            homesHtml.append("<div style=\"color: #6c7086; font-size: 9px; padding: 4px 0;\">(Sin casas guardadas)</div>");
        } else {
            for (Map.Entry<String, Location> entry : homes.entrySet()) {
                String name = entry.getKey();
                Location loc = entry.getValue();
                // A home whose world is missing still renders, just with an empty world name.
                String world = loc.getWorld() != null ? loc.getWorld().getName() : "";
                // Block coordinates are floored integers. A location at x=12.7, y=64.0, z=-3.2 in
                // a world named "world" gives "world [12, 64, -4]"; with no world it becomes "
                // [12, 64, -4]", with a leading space.
                String coords = String.format("%s [%d, %d, %d]", world, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());

                // Each row puts the escaped home name both in the label and in the button actions
                // HOME_TELEPORT:name and HOME_DELETE:name. Only the delete button carries
                // close="false"; the teleport button has no close attribute.
                homesHtml.append("<div style=\"display: flex; flex-direction: row; align-items: center; background: #181825; border: 1px solid #313244; padding: 3px 4px; margin-bottom: 2px;\">")
                        .append("<div style=\"flex: 1; display: flex; flex-direction: column;\">")
                        .append("<span style=\"color: #cdd6f4; font-size: 9px;\">⌂ ").append(escapeHtml(name)).append("</span>")
                        .append("<span style=\"color: #6c7086; font-size: 8px;\">").append(escapeHtml(coords)).append("</span>")
                        .append("</div>")
                        .append("<div style=\"display: flex; flex-direction: row; gap: 4px; width: 44px;\">")
                        .append("<button action=\"HOME_TELEPORT:").append(escapeHtml(name)).append("\" style=\"background: #a6e3a1; color: #11111b; padding: 2px 6px;\">Ir</button>")
                        .append("<button action=\"HOME_DELETE:").append(escapeHtml(name)).append("\" close=\"false\" style=\"background: #f38ba8; color: #11111b; padding: 2px 5px;\">✖</button>")
                        .append("</div>")
                        .append("</div>");
            }
        }

        // Construir HTML de solicitudes TPA
        StringBuilder tpaReqHtml = new StringBuilder();
        // An empty request list gets its own placeholder line, matching the home list above.
        if (pendingRequests.isEmpty()) {
            tpaReqHtml.append("<div style=\"color: #6c7086; font-size: 9px; padding: 4px 0;\">(Ninguna solicitud)</div>");
        } else {
            for (TpaManager.TpaRequest req : pendingRequests) {
                // Bukkit.getPlayer returns null for a sender who is not online, so that request is
                // labelled "Desconocido". That same label is what goes into its TPA_ACCEPT and
                // TPA_DENY actions, because the actions carry a name and not a UUID.
                Player sender = Bukkit.getPlayer(req.senderUuid());
                String senderName = sender != null ? sender.getName() : "Desconocido";
                tpaReqHtml.append("<div style=\"display: flex; flex-direction: row; align-items: center; background: #181825; border: 1px solid #313244; padding: 3px 4px; margin-bottom: 2px;\">")
                        .append("<span style=\"color: #f9e2af; font-size: 9px; flex: 1;\">⇄ ").append(escapeHtml(senderName)).append("</span>")
                        .append("<div style=\"display: flex; flex-direction: row; gap: 4px; width: 44px;\">")
                        .append("<button action=\"TPA_ACCEPT:").append(escapeHtml(senderName)).append("\" style=\"background: #a6e3a1; color: #11111b; padding: 2px 6px;\">✔</button>")
                        .append("<button action=\"TPA_DENY:").append(escapeHtml(senderName)).append("\" close=\"false\" style=\"background: #f38ba8; color: #11111b; padding: 2px 5px;\">✖</button>")
                        .append("</div>")
                        .append("</div>");
            }
        }

        // Construir HTML de jugadores conectados (máximo 6)
        StringBuilder onlineHtml = new StringBuilder();
        // Counts rows actually written. The viewer is skipped before the increment, so they never
        // use up one of the six slots.
        int countOnline = 0;
        for (Player online : Bukkit.getOnlinePlayers()) {
            // Compared by UUID so the viewer never gets a button to send a request to themselves.
            if (online.getUniqueId().equals(player.getUniqueId())) {
                continue;
            }
            onlineHtml.append("<div style=\"display: flex; flex-direction: row; align-items: center; background: #181825; border: 1px solid #313244; padding: 3px 4px; margin-bottom: 2px;\">")
                    .append("<span style=\"color: #cdd6f4; font-size: 9px; flex: 1;\">").append(escapeHtml(online.getName())).append("</span>")
                    .append("<button action=\"TPA_REQUEST:").append(escapeHtml(online.getName())).append("\" close=\"false\" style=\"background: #89b4fa; color: #11111b; padding: 2px 6px;\">Pedir</button>")
                    .append("</div>");
            countOnline++;
            // Stops after six rows. With eight other players online, only the first six in
            // getOnlinePlayers order appear, and nothing indicates that more exist.
            if (countOnline >= 6) {
                break;
            }
        }
        // Zero only when no other player is online, because every other player adds a row before
        // the limit check.
        if (countOnline == 0) {
            onlineHtml.append("<div style=\"color: #6c7086; font-size: 9px; padding: 4px 0;\">(Nadie más conectado)</div>");
        }

        // Estado de las preferencias de inventario E
        boolean panelsEnabled = homeManager.isInventoryPanelsEnabled(player.getUniqueId());
        // The same ON/OFF text is shown for whatever value HomeManager stores for this player.
        String invPanelsStatus = panelsEnabled ? "ON" : "OFF";
        // btn-green and btn-red are CSS classes defined in the default menu layout. In the replace
        // chain below, String.replace swaps every occurrence of each token, matches the exact
        // double-brace spelling case-sensitively, and does nothing for a token that a template
        // lacks.
        String invPanelsBtnClass = panelsEnabled ? "btn-green" : "btn-red";

        // Aplicar reemplazos en el HTML
        return template
                .replace("{{HOMES_COUNT}}", String.valueOf(homeCount))
                .replace("{{PLAYER_NAME}}", escapeHtml(player.getName()))
                .replace("{{HOMES_LIST}}", homesHtml.toString())
                .replace("{{TPA_REQUESTS}}", tpaReqHtml.toString())
                .replace("{{ONLINE_PLAYERS}}", onlineHtml.toString())
                .replace("{{INV_PANELS_STATUS}}", invPanelsStatus)
                .replace("{{INV_PANELS_BTN_CLASS}}", invPanelsBtnClass);
    }

    /**
     * Escapes the characters that can break element text or a double-quoted attribute value, which
     * is where every result of this method is placed. Null becomes an empty string, so a missing
     * player or home name renders blank and does not throw. Single quotes pass through unchanged.
     */
    private String escapeHtml(String input) {
        if (input == null) {
            return "";
        }
        // "&" must be replaced first. If it came later, the "&" in "&lt;" would be escaped again,
        // so "a<b" would become "a&amp;lt;b" instead of "a&lt;b".
        return input.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    // =========================================================================
    // PLANTILLAS MAESTRAS DE FÁBRICA
    // =========================================================================

    public static String getDefaultMenuRHtml() {
        // Factory layout written to menu_r.html, and also used when that file can't be read. It
        // holds the tokens TPA_REQUESTS, ONLINE_PLAYERS, HOMES_COUNT, HOMES_LIST,
        // INV_PANELS_BTN_CLASS and INV_PANELS_STATUS; it has no PLAYER_NAME, so that replacement
        // changes nothing here. The "/10" beside the count is fixed text. Because existing files
        // are never overwritten, changes to this string reach only servers without their own copy.
        return "<!DOCTYPE html>\n"
                + "<html lang=\"es\">\n"
                + "<head>\n"
                + "  <meta charset=\"UTF-8\">\n"
                + "  <title>MinimalHomeTPA - Menú R</title>\n"
                + "  <style>\n"
                + "    /* Compatible con navegadores web (Chrome/Firefox/Edge) y el motor nativo del Mod Fabric */\n"
                + "    body {\n"
                + "      margin: 0;\n"
                + "      padding: 0;\n"
                + "      background: #11111b;\n"
                + "      color: #cdd6f4;\n"
                + "      font-family: -apple-system, BlinkMacSystemFont, \"Segoe UI\", Roboto, \"Minecraft\", sans-serif;\n"
                + "      font-size: 10px;\n"
                + "    }\n"
                + "\n"
                + "    .container {\n"
                + "      display: flex;\n"
                + "      flex-direction: column;\n"
                + "      gap: 8px;\n"
                + "      padding: 8px;\n"
                + "      width: 430px;\n"
                + "      background: #181825;\n"
                + "      border: 1px solid #313244;\n"
                + "    }\n"
                + "\n"
                + "    .columns-row {\n"
                + "      display: flex;\n"
                + "      flex-direction: row;\n"
                + "      gap: 10px;\n"
                + "      width: 414px;\n"
                + "    }\n"
                + "\n"
                + "    .column {\n"
                + "      display: flex;\n"
                + "      flex-direction: column;\n"
                + "      flex: 1;\n"
                + "      gap: 6px;\n"
                + "      background: #1e1e2e;\n"
                + "      padding: 8px;\n"
                + "      border: 1px solid #45475a;\n"
                + "    }\n"
                + "\n"
                + "    .title-tpa {\n"
                + "      font-size: 11px;\n"
                + "      color: #89b4fa;\n"
                + "      margin-bottom: 2px;\n"
                + "    }\n"
                + "\n"
                + "    .title-homes {\n"
                + "      font-size: 11px;\n"
                + "      color: #f9e2af;\n"
                + "      margin-bottom: 2px;\n"
                + "    }\n"
                + "\n"
                + "    .row {\n"
                + "      display: flex;\n"
                + "      flex-direction: row;\n"
                + "      gap: 4px;\n"
                + "    }\n"
                + "\n"
                + "    .label-muted {\n"
                + "      color: #6c7086;\n"
                + "      font-size: 9px;\n"
                + "      margin-top: 4px;\n"
                + "    }\n"
                + "\n"
                + "    .bottom-bar {\n"
                + "      display: flex;\n"
                + "      flex-direction: row;\n"
                + "      justify-content: space-between;\n"
                + "      align-items: center;\n"
                + "      padding: 4px 6px;\n"
                + "      background: #1e1e2e;\n"
                + "      border: 1px solid #313244;\n"
                + "      width: 414px;\n"
                + "    }\n"
                + "\n"
                + "    input {\n"
                + "      background: #11111b;\n"
                + "      color: #cdd6f4;\n"
                + "      border: 1px solid #45475a;\n"
                + "      padding: 3px;\n"
                + "      font-size: 9px;\n"
                + "      flex: 1;\n"
                + "    }\n"
                + "\n"
                + "    button {\n"
                + "      background: #313244;\n"
                + "      color: #cdd6f4;\n"
                + "      border: 1px solid #585b70;\n"
                + "      padding: 3px 6px;\n"
                + "      font-size: 9px;\n"
                + "      cursor: pointer;\n"
                + "    }\n"
                + "\n"
                + "    .btn-green {\n"
                + "      background: #a6e3a1;\n"
                + "      color: #11111b;\n"
                + "      border: 1px solid #a6e3a1;\n"
                + "    }\n"
                + "\n"
                + "    .btn-blue {\n"
                + "      background: #89b4fa;\n"
                + "      color: #11111b;\n"
                + "      border: 1px solid #89b4fa;\n"
                + "    }\n"
                + "\n"
                + "    .btn-red {\n"
                + "      background: #f38ba8;\n"
                + "      color: #11111b;\n"
                + "      border: 1px solid #f38ba8;\n"
                + "    }\n"
                + "  </style>\n"
                + "</head>\n"
                + "<body>\n"
                + "  <div class=\"container\">\n"
                + "    <div class=\"columns-row\">\n"
                + "      <!-- COLUMNA IZQUIERDA: TPA -->\n"
                + "      <div class=\"column\">\n"
                + "        <div class=\"title-tpa\">⇄ TPA</div>\n"
                + "        <div class=\"row\">\n"
                + "          <input name=\"tpa_player\" placeholder=\"Jugador...\" />\n"
                + "          <button class=\"btn-blue\" action=\"SEND_TPA\" close=\"false\">Pedir</button>\n"
                + "        </div>\n"
                + "\n"
                + "        <div class=\"label-muted\">Solicitudes recibidas:</div>\n"
                + "        <div id=\"tpa-requests\">\n"
                + "{{TPA_REQUESTS}}\n"
                + "        </div>\n"
                + "\n"
                + "        <div class=\"label-muted\">Pedir TPA a:</div>\n"
                + "        <div id=\"online-players\">\n"
                + "{{ONLINE_PLAYERS}}\n"
                + "        </div>\n"
                + "      </div>\n"
                + "\n"
                + "      <!-- COLUMNA DERECHA: HOMES -->\n"
                + "      <div class=\"column\">\n"
                + "        <div class=\"title-homes\">⌂ HOMES ({{HOMES_COUNT}}/10)</div>\n"
                + "        <div class=\"row\">\n"
                + "          <input name=\"home_name\" placeholder=\"Nombre casa...\" />\n"
                + "          <button class=\"btn-green\" action=\"CREATE_HOME\" close=\"false\">+ Crear</button>\n"
                + "        </div>\n"
                + "\n"
                + "        <div class=\"label-muted\">Tus casas:</div>\n"
                + "        <div id=\"homes-list\">\n"
                + "{{HOMES_LIST}}\n"
                + "        </div>\n"
                + "      </div>\n"
                + "    </div>\n"
                + "\n"
                + "    <!-- BARRA INFERIOR: PREFERENCIAS DEL JUGADOR -->\n"
                + "    <div class=\"bottom-bar\">\n"
                + "      <span class=\"label-muted\" style=\"margin-top: 0;\">Ajustes de inventario:</span>\n"
                + "      <button action=\"TOGGLE_INVENTORY_PANELS\" close=\"false\" class=\"{{INV_PANELS_BTN_CLASS}}\" style=\"font-size: 9px; padding: 2px 8px;\">\n"
                + "        ⚙ Paneles en 'E': {{INV_PANELS_STATUS}}\n"
                + "      </button>\n"
                + "    </div>\n"
                + "  </div>\n"
                + "</body>\n"
                + "</html>\n";
    }

    public static String getDefaultInventarioEHtml() {
        // Default written to inventario_e.html. It uses four tokens (HOMES_COUNT, HOMES_LIST,
        // TPA_REQUESTS, ONLINE_PLAYERS) and the same class names and inline-styled rows as the
        // menu layout, so fragments like those built in renderMenuR fit it. Within this class it
        // is only written to disk, and no method here reads it back or fills its tokens.
        return "<!DOCTYPE html>\n"
                + "<html lang=\"es\">\n"
                + "<head>\n"
                + "  <meta charset=\"UTF-8\">\n"
                + "  <title>MinimalHomeTPA - Paneles Inventario E</title>\n"
                + "  <style>\n"
                + "    /* Compatible con navegadores web y el motor nativo del Mod Fabric */\n"
                + "    body {\n"
                + "      margin: 0;\n"
                + "      padding: 0;\n"
                + "      background: #11111b;\n"
                + "      color: #cdd6f4;\n"
                + "      font-family: -apple-system, BlinkMacSystemFont, \"Segoe UI\", Roboto, \"Minecraft\", sans-serif;\n"
                + "      font-size: 9px;\n"
                + "    }\n"
                + "\n"
                + "    .container-panels {\n"
                + "      display: flex;\n"
                + "      flex-direction: row;\n"
                + "      gap: 6px;\n"
                + "      width: 236px;\n"
                + "      padding: 5px;\n"
                + "      background: #181825;\n"
                + "      border: 1px solid #313244;\n"
                + "    }\n"
                + "\n"
                + "    .panel {\n"
                + "      display: flex;\n"
                + "      flex-direction: column;\n"
                + "      flex: 1;\n"
                + "      width: 112px;\n"
                + "      gap: 4px;\n"
                + "      background: #1e1e2e;\n"
                + "      padding: 5px;\n"
                + "      border: 1px solid #45475a;\n"
                + "    }\n"
                + "\n"
                + "    .title-homes {\n"
                + "      font-size: 10px;\n"
                + "      color: #f9e2af;\n"
                + "      margin-bottom: 1px;\n"
                + "    }\n"
                + "\n"
                + "    .title-tpa {\n"
                + "      font-size: 10px;\n"
                + "      color: #89b4fa;\n"
                + "      margin-bottom: 1px;\n"
                + "    }\n"
                + "\n"
                + "    .row {\n"
                + "      display: flex;\n"
                + "      flex-direction: row;\n"
                + "      gap: 3px;\n"
                + "    }\n"
                + "\n"
                + "    .label-muted {\n"
                + "      color: #6c7086;\n"
                + "      font-size: 8px;\n"
                + "      margin-top: 2px;\n"
                + "    }\n"
                + "\n"
                + "    input {\n"
                + "      background: #11111b;\n"
                + "      color: #cdd6f4;\n"
                + "      border: 1px solid #45475a;\n"
                + "      padding: 2px 4px;\n"
                + "      font-size: 8px;\n"
                + "      flex: 1;\n"
                + "      height: 16px;\n"
                + "    }\n"
                + "\n"
                + "    button {\n"
                + "      background: #313244;\n"
                + "      color: #cdd6f4;\n"
                + "      border: 1px solid #585b70;\n"
                + "      padding: 2px 5px;\n"
                + "      font-size: 8px;\n"
                + "      height: 16px;\n"
                + "      cursor: pointer;\n"
                + "    }\n"
                + "\n"
                + "    .btn-green {\n"
                + "      background: #a6e3a1;\n"
                + "      color: #11111b;\n"
                + "      border: 1px solid #a6e3a1;\n"
                + "    }\n"
                + "\n"
                + "    .btn-blue {\n"
                + "      background: #89b4fa;\n"
                + "      color: #11111b;\n"
                + "      border: 1px solid #89b4fa;\n"
                + "    }\n"
                + "\n"
                + "    .btn-red {\n"
                + "      background: #f38ba8;\n"
                + "      color: #11111b;\n"
                + "      border: 1px solid #f38ba8;\n"
                + "    }\n"
                + "\n"
                + "    .list-container {\n"
                + "      display: flex;\n"
                + "      flex-direction: column;\n"
                + "      gap: 2px;\n"
                + "    }\n"
                + "  </style>\n"
                + "</head>\n"
                + "<body>\n"
                + "  <div class=\"container-panels\">\n"
                + "    <!-- COLUMNA 1: HOMES (CASAS) -->\n"
                + "    <div class=\"panel\" id=\"panel-homes\">\n"
                + "      <div class=\"title-homes\">⌂ CASAS ({{HOMES_COUNT}}/10)</div>\n"
                + "      <div class=\"row\">\n"
                + "        <input name=\"home_name\" placeholder=\"Nombre...\" />\n"
                + "        <button class=\"btn-green\" action=\"CREATE_HOME\" close=\"false\">+</button>\n"
                + "      </div>\n"
                + "\n"
                + "      <div class=\"label-muted\">Tus casas:</div>\n"
                + "      <div class=\"list-container\" id=\"homes-list\">\n"
                + "{{HOMES_LIST}}\n"
                + "      </div>\n"
                + "    </div>\n"
                + "\n"
                + "    <!-- COLUMNA 2: TPA -->\n"
                + "    <div class=\"panel\" id=\"panel-tpa\">\n"
                + "      <div class=\"title-tpa\">⇄ TPA</div>\n"
                + "      <div class=\"row\">\n"
                + "        <input name=\"tpa_player\" placeholder=\"Jugador...\" />\n"
                + "        <button class=\"btn-blue\" action=\"SEND_TPA\" close=\"false\">Pedir</button>\n"
                + "      </div>\n"
                + "\n"
                + "      <div class=\"label-muted\">Solicitudes:</div>\n"
                + "      <div class=\"list-container\" id=\"tpa-requests\">\n"
                + "{{TPA_REQUESTS}}\n"
                + "      </div>\n"
                + "\n"
                + "      <div class=\"label-muted\">En línea:</div>\n"
                + "      <div class=\"list-container\" id=\"online-players\">\n"
                + "{{ONLINE_PLAYERS}}\n"
                + "      </div>\n"
                + "    </div>\n"
                + "  </div>\n"
                + "</body>\n"
                + "</html>\n";
    }

    public static String getReadmeContent() {
        // Plain-text guide written as LEEME_DISENO_HTML.txt. It lists the action prefixes that
        // renderMenuR places in button attributes (HOME_TELEPORT, HOME_DELETE, TPA_ACCEPT,
        // TPA_DENY, TPA_REQUEST) and the input-driven CREATE_HOME and SEND_TPA. Nothing here
        // checks it against the templates or the render code, so keeping them in step is manual,
        // and an existing copy on disk is never refreshed.
        return "================================================================================\n"
                + "  GUÍA DE DISEÑO HTML5 PARA MINIMAL HOME & TPA (KeyBridge Mod Fabric)\n"
                + "================================================================================\n"
                + "\n"
                + "Este directorio contiene los archivos base HTML5 que definen la interfaz gráfica.\n"
                + "¡Puedes abrirlos directamente en Google Chrome, Microsoft Edge, Mozilla Firefox\n"
                + "o cualquier editor de código (como VS Code) para editarlos y ver los cambios al instante!\n"
                + "\n"
                + "ARCHIVOS DISPONIBLES:\n"
                + "---------------------\n"
                + "1. menu_r.html:\n"
                + "   Interfaz principal que se abre al presionar la tecla 'R' (Hotkey 1).\n"
                + "   Muestra las dos columnas: TPA a la izquierda y Casas a la derecha.\n"
                + "\n"
                + "2. inventario_e.html:\n"
                + "   Vista previa y estructura de los paneles laterales del inventario 'E'.\n"
                + "   Permite visualizar cómo se ajustan los paneles junto al inventario central.\n"
                + "\n"
                + "VARIABLES DISPONIBLES (Reemplazadas automáticamente por el servidor):\n"
                + "---------------------------------------------------------------------\n"
                + "- {{HOMES_COUNT}}     : Cantidad de casas guardadas del jugador (ej. 2).\n"
                + "- {{PLAYER_NAME}}     : Nombre del jugador que abrió el menú.\n"
                + "- {{HOMES_LIST}}      : Lista HTML de las casas con sus botones 'Ir' y 'Borrar'.\n"
                + "- {{TPA_REQUESTS}}    : Solicitudes TPA pendientes con botones 'Aceptar' y 'Rechazar'.\n"
                + "- {{ONLINE_PLAYERS}}  : Jugadores en línea con botón 'Pedir TPA'.\n"
                + "\n"
                + "ACCIONES EN BOTONES (action=\"...\"):\n"
                + "------------------------------------\n"
                + "- action=\"HOME_TELEPORT:nombre\"  -> Inicia el teletransporte con 3s de warmup.\n"
                + "- action=\"HOME_DELETE:nombre\"    -> Borra la casa especificada.\n"
                + "- action=\"CREATE_HOME\"           -> Lee el valor del input 'home_name' y crea la casa.\n"
                + "- action=\"TPA_ACCEPT:jugador\"    -> Acepta la solicitud de teletransporte.\n"
                + "- action=\"TPA_DENY:jugador\"      -> Rechaza la solicitud de teletransporte.\n"
                + "- action=\"TPA_REQUEST:jugador\"   -> Envía solicitud de teletransporte a ese jugador.\n"
                + "- action=\"SEND_TPA\"              -> Lee el input 'tpa_player' y envía solicitud.\n"
                + "\n"
                + "RECARGA EN VIVO:\n"
                + "----------------\n"
                + "Cada vez que guardes cambios en estos archivos HTML, puedes ejecutar en el juego\n"
                + "el comando /hometpa reload (o reiniciar el plugin) para que se apliquen al instante\n"
                + "sin desconectar el servidor ni reinstalar el mod.\n"
                + "================================================================================\n";
    }
}
