package com.proyecto.keybridge.api.html;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * API para enviar contenido HTML al cliente (mod) mediante mensajes de plugin.
 * Inicializar con {@link #init(Plugin)} en onEnable().
 */
public class KeyBridgeHtmlAPI {

    public static final String CHANNEL_HTML_OPEN = "keybridge:html_open";
    public static final String CHANNEL_HTML_ACTION = "keybridge:html_action";

    private static Plugin providerPlugin;

    /**
     * Inicializa la API con el plugin proveedor.
     * Debe llamarse en onEnable() de tu plugin.
     */
    public static void init(Plugin plugin) {
        providerPlugin = plugin;
    }

    /**
     * Envía HTML al jugador. Solo lo recibirá si tiene KeyBridge HTML instalado.
     *
     * @param player Jugador objetivo
     * @param pluginId Identificador de tu plugin
     * @param html Contenido HTML (body o documento completo)
     * @return true si se envió (jugador conectado)
     */
    public static boolean openHtml(Player player, String pluginId, String html) {
        return openHtml(player, pluginId, html, true);
    }

    /**
     * Envía HTML al jugador indicando si debe abrirse de forma independiente.
     *
     * @param player Jugador objetivo
     * @param pluginId Identificador de tu plugin
     * @param html Contenido HTML
     * @param openStandalone indicador que se envía al cliente en el paquete
     * @return true si se envió el paquete
     */
    public static boolean openHtml(Player player, String pluginId, String html, boolean openStandalone) {
        // Before init() there is no plugin to send through, so nothing goes out and the call
        // returns false.
        if (player == null || !player.isOnline() || providerPlugin == null) {
            return false;
        }
        try {
            byte[] payload = encodeHtmlOpenPacket(pluginId, html, openStandalone);
            player.sendPluginMessage(providerPlugin, CHANNEL_HTML_OPEN, payload);
            return true;
        } catch (Exception e) {
            providerPlugin.getLogger().warning("Error al enviar HTML a " + player.getName() + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Variante con archivo: lee el HTML desde disco.
     */
    public static boolean openHtml(Player player, String pluginId, File htmlFile) {
        // A missing or unreadable file returns false without logging; file content always opens
        // standalone.
        if (htmlFile == null || !htmlFile.exists()) {
            return false;
        }
        try {
            String html = Files.readString(htmlFile.toPath(), StandardCharsets.UTF_8);
            return openHtml(player, pluginId, html);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Variante con Path.
     */
    public static boolean openHtml(Player player, String pluginId, Path htmlPath) {
        if (htmlPath == null || !Files.exists(htmlPath)) {
            return false;
        }
        try {
            String html = Files.readString(htmlPath, StandardCharsets.UTF_8);
            return openHtml(player, pluginId, html);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Codifica el paquete: VarInt(len)+pluginId, VarInt(len)+html, byte(openStandalone).
     */
    public static byte[] encodeHtmlOpenPacket(String pluginId, String html, boolean openStandalone) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Null fields are replaced, so the packet always holds two length-prefixed strings and a
        // final 0 or 1 byte.
        writeVarIntString(out, pluginId != null ? pluginId : "unknown");
        writeVarIntString(out, html != null ? html : "");
        out.write(openStandalone ? 1 : 0);
        return out.toByteArray();
    }

    private static void writeVarIntString(ByteArrayOutputStream out, String s) {
        // The prefix counts UTF-8 bytes, not characters, so "ñ" counts as 2.
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(out, bytes.length);
        out.writeBytes(bytes);
    }

    private static void writeVarInt(ByteArrayOutputStream out, int value) {
        // Each byte carries 7 bits, low group first, with 0x80 set while more bytes follow; 300
        // encodes as 0xAC 0x02.
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            // The unsigned shift lets a negative value end after five bytes instead of looping
            // forever.
            value >>>= 7;
        }
        out.write(value);
    }
}
