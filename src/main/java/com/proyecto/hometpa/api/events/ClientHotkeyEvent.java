package com.proyecto.hometpa.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

/**
 * Evento Bukkit disparado cuando el jugador presiona una tecla rápida (hotkey)
 * en el cliente.
 * Otros plugins pueden registrar listeners para este evento.
 */
public class ClientHotkeyEvent extends Event {

    /**
     * Bukkit finds an event's listeners through this one static list, so getHandlers and
     * getHandlerList must both return this same instance.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final int hotkeyNumber;
    private final String rawAction;

    /**
     * Constructor del evento.
     *
     * @param player La instancia del jugador que activó el evento.
     * @param hotkeyNumber El número de la hotkey.
     * @param rawAction La acción cruda de chat asociada (ej. "/home Casa").
     */
    public ClientHotkeyEvent(@NotNull Player player, int hotkeyNumber, @NotNull String rawAction) {
        this.player = player;
        this.hotkeyNumber = hotkeyNumber;
        this.rawAction = rawAction;
    }

    /**
     * Obtiene el jugador que desencadenó la hotkey.
     *
     * @return El objeto Player de Bukkit asociado.
     */
    @NotNull
    public Player getPlayer() {
        return player;
    }

    /**
     * Obtiene el número de la hotkey.
     *
     * @return El número de la hotkey disparada.
     */
    public int getHotkeyNumber() {
        return hotkeyNumber;
    }

    /**
     * Obtiene la acción cruda de la tecla presionada.
     *
     * @return El comando de chat vinculado (ej. "/home hogar").
     */
    @NotNull
    public String getRawAction() {
        return rawAction;
    }

    @NotNull
    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Bukkit looks up this static method by name when listeners register for the event, so it must
     * stay static and keep this exact signature.
     */
    @NotNull
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
