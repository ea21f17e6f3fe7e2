package com.proyecto.hometpa.api.menu;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Menu Builder Dinámico: Facilita la construcción, renderización e interacción
 * con menús dinámicos basados en HTML dentro del cliente.
 */
public class DynamicMenuBuilder {

    /** Canal para abrir interfaces/menús en el cliente. */
    public static final String CHANNEL_OPEN = "minibridge:ui_open";
    /** Canal para escuchar acciones realizadas desde el cliente hacia el servidor. */
    public static final String CHANNEL_ACTION = "minibridge:ui_action";

    /**
     * Each builder owns one model. The fluent methods change it in place, so calling open again
     * after more changes sends the updated menu.
     */
    private final MenuModel model;

    /**
     * Constructor del Builder.
     *
     * @param id Identificador único del menú.
     * @param title Título del menú.
     */
    public DynamicMenuBuilder(String id, String title) {
        this.model = new MenuModel();
        this.model.id = id;
        this.model.title = title;
    }

    /**
     * Fabrica un nuevo constructor de menús.
     *
     * @param id Identificador del menú.
     * @param title Título.
     * @return Instancia de DynamicMenuBuilder.
     */
    public static DynamicMenuBuilder create(String id, String title) {
        return new DynamicMenuBuilder(id, title);
    }

    /**
     * Establece el subtítulo del menú.
     *
     * @param subtitle Subtítulo informativo.
     * @return Esta misma instancia para encadenar llamadas.
     */
    public DynamicMenuBuilder withSubtitle(String subtitle) {
        this.model.subtitle = subtitle;
        return this;
    }

    /**
     * Indica si el menú debe abrirse de forma independiente.
     *
     * @param standalone true si se abre de forma independiente.
     * @return Esta misma instancia para encadenar llamadas.
     */
    public DynamicMenuBuilder setOpenStandalone(boolean standalone) {
        this.model.openStandalone = standalone;
        return this;
    }

    /**
     * Configura un campo de texto (input) en el menú.
     *
     * @param placeholder Placeholder para el campo de texto.
     * @param buttonText Texto del botón de envío.
     * @param action Acción a procesar al enviar.
     * @return Esta misma instancia para encadenar llamadas.
     */
    public DynamicMenuBuilder withInput(String placeholder, String buttonText, String action) {
        this.model.hasInput = true;
        this.model.inputPlaceholder = placeholder;
        this.model.inputButtonText = buttonText;
        this.model.inputAction = action;
        return this;
    }

    /**
     * Agrega un ítem completo y/o personalizado.
     *
     * @param id Identificador del ítem.
     * @param title Título.
     * @param description Descripción.
     * @param primaryText Texto del botón primario.
     * @param primaryAction Comando del botón primario.
     * @param secondaryText Texto del botón secundario.
     * @param secondaryAction Comando del botón secundario.
     * @param category Categoría visual del ítem.
     * @return Esta misma instancia para encadenar llamadas.
     */
    public DynamicMenuBuilder addItem(String id, String title, String description,
            String primaryText, String primaryAction,
            String secondaryText, String secondaryAction,
            String category) {
        MenuModel.MenuItem item = new MenuModel.MenuItem();
        item.id = id;
        item.category = category;
        item.title = title;
        item.description = description;
        item.primaryText = primaryText;
        item.primaryAction = primaryAction;
        item.secondaryText = secondaryText;
        item.secondaryAction = secondaryAction;
        this.model.items.add(item);
        return this;
    }

    /**
     * Agrega un ítem con categoría indefinida.
     *
     * @param id Identificador.
     * @param title Título.
     * @param description Descripción.
     * @param primaryText Botón primario.
     * @param primaryAction Acción primaria.
     * @param secondaryText Botón secundario.
     * @param secondaryAction Acción secundaria.
     * @return Esta misma instancia para encadenar llamadas.
     */
    public DynamicMenuBuilder addItem(String id, String title, String description,
            String primaryText, String primaryAction,
            String secondaryText, String secondaryAction) {
        return addItem(id, title, description, primaryText, primaryAction, secondaryText, secondaryAction, null);
    }

    /**
     * Agrega un ítem básico de un solo botón (primario).
     *
     * @param id Identificador.
     * @param title Título.
     * @param description Descripción.
     * @param buttonText Texto del botón.
     * @param action Acción que el servidor procesará al hacer clic.
     * @return Esta misma instancia para encadenar llamadas.
     */
    public DynamicMenuBuilder addItem(String id, String title, String description,
            String buttonText, String action) {
        return addItem(id, title, description, buttonText, action, null, null);
    }

    /**
     * Abre este menú en el cliente enviando el payload al
     * canal "minibridge:ui_open".
     *
     * @param player El jugador que recibirá el menú.
     * @param plugin Instancia del plugin de Bukkit emisor.
     */
    public void open(Player player, Plugin plugin) {
        // A null or offline player is skipped quietly, before any JSON is built.
        if (player == null || !player.isOnline()) {
            return;
        }
        String json = this.model.toJson();
        byte[] payload = encodeStringPacket(json);
        // Bukkit rejects the message unless CHANNEL_OPEN is registered as an outgoing channel for
        // this plugin.
        player.sendPluginMessage(plugin, CHANNEL_OPEN, payload);
    }

    /**
     * Codifica una cadena en un paquete de plugin message con prefijo de
     * longitud tipo VarInt.
     *
     * @param str La cadena a codificar.
     * @return El array de bytes formateado.
     */
    public static byte[] encodeStringPacket(String str) {
        // The length prefix counts UTF-8 bytes, not chars. For example, "Año" is 3 chars but 4
        // bytes, so the prefix is 4.
        byte[] utf8Bytes = str.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarInt(out, utf8Bytes.length);
        out.writeBytes(utf8Bytes);
        return out.toByteArray();
    }

    /**
     * Decodifica un paquete binario recibido desde el cliente mediante el canal
     * de acciones (minibridge:ui_action).
     *
     * @param bytes El array de bytes del paquete.
     * @return Una instancia del récord MenuAction con los campos extraídos.
     */
    public static MenuAction decodeActionPacket(byte[] bytes) {
        // This method never returns null. An empty or null payload gives three empty fields, the
        // same result as a malformed packet.
        if (bytes == null || bytes.length == 0) {
            return new MenuAction("", "", "");
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            // Fields are read in a fixed order: menuId, action, value. If the buffer runs out
            // early, the fields that are left come back as "".
            String menuId = readVarIntString(buffer);
            String action = readVarIntString(buffer);
            String value = readVarIntString(buffer);
            return new MenuAction(menuId, action, value);
        } catch (Exception e) {
            return new MenuAction("", "", "");
        }
    }

    /**
     * Escribe un entero VarInt en el flujo de bytes de salida.
     *
     * @param out Canal de bytes.
     * @param value Valor numérico.
     */
    private static void writeVarInt(ByteArrayOutputStream out, int value) {
        // Each byte carries 7 bits, and the high bit set means more bytes follow. For example, 300
        // is written as 0xAC 0x02. The unsigned shift makes a negative value end after 5 bytes
        // instead of looping forever.
        while ((value & 0xFFFFFF80) != 0) {
            out.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    /**
     * Lee una cadena formateada con prefijo VarInt desde el buffer de entrada.
     *
     * @param buffer Búfer de bytes.
     * @return Cadena extraída (o string vacío si falla).
     */
    public static String readVarIntString(ByteBuffer buffer) {
        int length = readVarInt(buffer);
        // The result is an empty string when the length is zero, negative (from a 5-byte VarInt),
        // or longer than the bytes left; the string bytes are then not consumed.
        if (length <= 0 || length > buffer.remaining()) {
            return "";
        }
        byte[] strBytes = new byte[length];
        buffer.get(strBytes);
        return new String(strBytes, StandardCharsets.UTF_8);
    }

    /**
     * Decodifica un número entero VarInt desde el buffer.
     *
     * @param buffer Búfer entrante.
     * @return El valor numérico decodificado.
     */
    private static int readVarInt(ByteBuffer buffer) {
        int value = 0;
        int position = 0;

        // If the buffer ends in the middle of a VarInt, the partial value is returned and no
        // exception is thrown.
        while (buffer.hasRemaining()) {
            byte currentByte = buffer.get();
            // Groups are little-endian: byte i fills bits 7i to 7i+6. On the fifth byte, bits past
            // 31 are shifted out.
            value |= (currentByte & 0x7F) << position;

            if ((currentByte & 0x80) == 0) {
                break;
            }

            position += 7;
            // A VarInt can be at most 5 bytes. A fifth byte that still has its continuation bit
            // set pushes position to 35 and throws.
            if (position >= 32) {
                throw new RuntimeException("VarInt demasiado grande");
            }
        }
        return value;
    }

    /**
     * Representa los datos de una pulsación de botón de menú enviada por el usuario.
     *
     * @param menuId Identificador del menú abierto.
     * @param action La acción solicitada.
     * @param value Valor adicional.
     */
    public record MenuAction(String menuId, String action, String value) {}
}
