/*
 * Drives the public API as another plugin would. It checks that client messages on the two
 * KeyBridge channels become Bukkit events any listener can hear. It checks that openHtml sends the
 * same packet from text, a File or a Path. It also checks that a dynamic menu's open and action
 * packets round-trip.
 */
package com.proyecto.hometpa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.proyecto.hometpa.api.events.ClientHotkeyEvent;
import com.proyecto.hometpa.api.events.ClientHtmlActionEvent;
import com.proyecto.hometpa.api.menu.DynamicMenuBuilder;
import com.proyecto.hometpa.api.menu.MenuModel;
import com.proyecto.keybridge.api.html.KeyBridgeHtmlAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

/** The API as another plugin uses it. */
class ApiTest extends PluginTest {

    @Test
    void otherPluginsHearTheClientEvents() {
        List<Event> heard = new ArrayList<>();
        // Registered under HomeTpa's own plugin instance, like any other listener.
        server.registerEvents(new Listener() {
            @EventHandler
            public void onHotkey(ClientHotkeyEvent event) {
                heard.add(event);
            }

            @EventHandler
            public void onHtmlAction(ClientHtmlActionEvent event) {
                heard.add(event);
            }
        }, plugin);

        // Hotkey 3 and the plugin id "tienda" are both outside HomeTpa's own handlers, so those
        // handlers do nothing here. Only this listener reacts.
        server.receivePluginMessage(bob, "keybridge:hotkey", DynamicMenuBuilder.encodeStringPacket("{\"hotkey\":3,\"action\":\"/home casa\"}"));
        String json = "{\"pluginId\":\"tienda\",\"action\":\"COMPRAR\",\"inputs\":{\"cantidad\":\"2\"}}";
        server.receivePluginMessage(bob, "keybridge:html_action", DynamicMenuBuilder.encodeStringPacket(json));

        // Events are heard in the order the messages were received, so index 0 is the hotkey and
        // index 1 the HTML action.
        ClientHotkeyEvent hotkey = (ClientHotkeyEvent) heard.get(0);
        assertEquals(bob, hotkey.getPlayer());
        assertEquals(3, hotkey.getHotkeyNumber());
        assertEquals("/home casa", hotkey.getRawAction());
        ClientHtmlActionEvent action = (ClientHtmlActionEvent) heard.get(1);
        assertEquals("tienda", action.getPluginId());
        assertEquals("COMPRAR", action.getAction());
        assertEquals("2", action.getInputValue("cantidad"));
        // The raw JSON is kept exactly as received, alongside the parsed fields.
        assertEquals(json, action.getRawJson());
    }

    @Test
    void openHtmlSendsTextAFileOrAPath() throws Exception {
        File page = new File(folder, "tienda.html");
        Files.writeString(page.toPath(), "<p>Tienda</p>");

        // Text is sent with the flag given, false here.
        assertTrue(KeyBridgeHtmlAPI.openHtml(alice, "tienda", "<p>Hola</p>", false));
        // A File or a Path is read and sent as its contents, with the flag set to true, as the
        // expected packets below show.
        assertTrue(KeyBridgeHtmlAPI.openHtml(alice, "tienda", page));
        assertTrue(KeyBridgeHtmlAPI.openHtml(alice, "tienda", page.toPath()));
        // A missing file returns false and sends nothing, which is why three packets are expected,
        // not four.
        assertFalse(KeyBridgeHtmlAPI.openHtml(alice, "tienda", new File(folder, "falta.html")));

        List<byte[]> sent = server.sentMessages().stream().map(message -> message.data()).toList();
        assertEquals(3, sent.size());
        assertArrayEquals(KeyBridgeHtmlAPI.encodeHtmlOpenPacket("tienda", "<p>Hola</p>", false), sent.get(0));
        assertArrayEquals(KeyBridgeHtmlAPI.encodeHtmlOpenPacket("tienda", "<p>Tienda</p>", true), sent.get(1));
        // The Path overload produces byte-for-byte the same packet as the File overload.
        assertArrayEquals(sent.get(1), sent.get(2));
    }

    @Test
    void aDynamicMenuOpensOnUiOpenAndItsActionsDecode() {
        // The plugin's onEnable opens only the HTML-open outgoing channel, so this channel is
        // registered here first.
        server.registerOutgoingPluginChannel(plugin, DynamicMenuBuilder.CHANNEL_OPEN);
        DynamicMenuBuilder.create("tienda", "Tienda")
                .withSubtitle("Elige")
                .withInput("Cantidad...", "Comprar", "BUY")
                .addItem("espada", "Espada", "10 monedas", "Comprar", "BUY_SWORD")
                .open(alice, plugin);

        assertEquals(DynamicMenuBuilder.CHANNEL_OPEN, server.sentMessages().getFirst().channel());
        // The open packet is one string packet holding the menu as JSON, which MenuModel parses
        // back.
        MenuModel menu = MenuModel.fromJson(DynamicMenuBuilder.readVarIntString(ByteBuffer.wrap(server.sentMessages().getFirst().data())));
        assertEquals("Tienda", menu.title);
        assertTrue(menu.hasInput);
        assertEquals("BUY_SWORD", menu.items.getFirst().primaryAction);
        // Serializing, parsing and serializing again gives the same JSON, so no field is lost in a
        // round trip.
        assertEquals(menu.toJson(), MenuModel.fromJson(menu.toJson()).toJson());

        // An action packet is three string packets back to back, in this order: plugin id, action,
        // input value.
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        for (String field : List.of("tienda", "BUY_SWORD", "2")) {
            packet.writeBytes(DynamicMenuBuilder.encodeStringPacket(field));
        }
        assertEquals(new DynamicMenuBuilder.MenuAction("tienda", "BUY_SWORD", "2"), DynamicMenuBuilder.decodeActionPacket(packet.toByteArray()));
    }
}
