package com.proyecto.hometpa.api.events;

import java.util.Collections;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

/**
 * Evento Bukkit disparado cuando el jugador interactúa con un botón o envía
 * datos desde la interfaz HTML del cliente.
 * Otros plugins pueden registrar listeners para este evento.
 */
public class ClientHtmlActionEvent extends Event {

    /**
     * This is a single list shared by every instance of this event; both accessors below must
     * return it.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final String pluginId;
    private final String action;
    private final Map<String, String> inputs;
    private final String rawJson;

    /**
     * Constructor del evento.
     *
     * @param player El jugador que disparó la interacción.
     * @param pluginId Identificador del plugin objetivo.
     * @param action La acción solicitada.
     * @param inputs Mapa con los campos recolectados de text-fields o botones.
     * @param rawJson El JSON completo recibido.
     */
    public ClientHtmlActionEvent(@NotNull Player player, @NotNull String pluginId, @NotNull String action,
            @NotNull Map<String, String> inputs, @NotNull String rawJson) {
        this.player = player;
        this.pluginId = pluginId;
        this.action = action;
        // The map is stored by reference and not copied, so later changes made by the caller show
        // up in getInputs and getInputValue.
        this.inputs = inputs;
        this.rawJson = rawJson;
    }

    /**
     * Obtiene el jugador que desencadenó la interacción HTML.
     *
     * @return El objeto Player asociado.
     */
    @NotNull
    public Player getPlayer() {
        return player;
    }

    /**
     * Obtiene el identificador del plugin objetivo.
     *
     * @return El identificador del plugin.
     */
    @NotNull
    public String getPluginId() {
        return pluginId;
    }

    /**
     * Obtiene la acción de UI ejecutada desde el cliente.
     *
     * @return El comando simplificado de la interacción.
     */
    @NotNull
    public String getAction() {
        return action;
    }

    /**
     * Obtiene el mapa con todos los campos recolectados de la interfaz.
     *
     * @return Un mapa inmodificable de campos de entrada enviados por el HTML.
     */
    @NotNull
    public Map<String, String> getInputs() {
        // The map is wrapped again on every call, so listeners cannot change the stored map; the
        // view still shows any changes to the underlying map.
        return Collections.unmodifiableMap(inputs);
    }

    /**
     * Ayudante para leer el valor de un campo específico de un formulario/UI.
     *
     * @param name El nombre o ID del campo.
     * @return El valor guardado o un string vacío si no existe.
     */
    @NotNull
    public String getInputValue(String name) {
        // A missing field and a field sent as an empty string both give "", so this method cannot
        // tell them apart; use getInputs().containsKey when the difference matters.
        return inputs.getOrDefault(name, "");
    }

    /**
     * Obtiene la cadena cruda en formato JSON recibida.
     *
     * @return El string del payload original.
     */
    @NotNull
    public String getRawJson() {
        return rawJson;
    }

    @NotNull
    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Bukkit needs this static accessor to register listeners for the event.
     */
    @NotNull
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
