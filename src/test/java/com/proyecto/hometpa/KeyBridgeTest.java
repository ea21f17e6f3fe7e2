/*
 * Feeds KeyBridge client messages to the plugin and reads back the HTML menus it sends. It checks
 * that hotkey 1 opens the R menu, that each button runs its command and that only buttons meant to
 * stay open resend the menu. It also checks that actions for another plugin, and payloads that
 * fail to decode, produce nothing.
 */
package com.proyecto.hometpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.proyecto.hometpa.api.menu.DynamicMenuBuilder;
import com.proyecto.paperstub.StubServer.PluginMessage;

import java.nio.ByteBuffer;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class KeyBridgeTest extends PluginTest {

    /**
     * Wraps the JSON in one string packet, the form KeyBridgeListener decodes.
     */
    private void send(Player player, String channel, String json) {
        server.receivePluginMessage(player, channel, DynamicMenuBuilder.encodeStringPacket(json));
    }

    /**
     * The inputs text is placed inside the braces verbatim, so callers pass ready-made JSON pairs.
     */
    private void click(Player player, String action, String inputs) {
        send(player, "keybridge:html_action", "{\"pluginId\":\"hometpa\",\"action\":\"" + action + "\",\"inputs\":{" + inputs + "}}");
    }

    /** The HTML of the last menu sent, after checking the packet's plugin id and standalone flag. */
    private String lastMenu() {
        // The packet holds the plugin id, then the HTML, then one flag byte, which must be 1.
        PluginMessage message = server.sentMessages().getLast();
        assertEquals("keybridge:html_open", message.channel());
        ByteBuffer packet = ByteBuffer.wrap(message.data());
        assertEquals("hometpa", DynamicMenuBuilder.readVarIntString(packet));
        String html = DynamicMenuBuilder.readVarIntString(packet);
        assertEquals(1, packet.get());
        return html;
    }

    @Test
    void hotkeyOneOpensTheMenuRWithTheHomesRequestsAndPlayers() {
        alice.performCommand("sethome casa");
        bob.performCommand("tpa Alice");

        // Hotkey 2 is not HomeTpa's, so no menu is sent.
        send(alice, "keybridge:hotkey", "{\"hotkey\":2,\"action\":\"/home casa\"}");
        assertTrue(server.sentMessages().isEmpty());
        send(alice, "keybridge:hotkey", "{\"hotkey\":1,\"action\":\"\"}");
        String html = lastMenu();
        assertEquals(alice, server.sentMessages().getLast().player());
        assertTrue(html.contains("⌂ HOMES (1/10)"));
        assertTrue(html.contains("action=\"HOME_TELEPORT:casa\""));
        // Bob's pending request gives an accept button, and Bob also appears as a player Alice can
        // send a request to.
        assertTrue(html.contains("action=\"TPA_ACCEPT:Bob\""));
        assertTrue(html.contains("action=\"TPA_REQUEST:Bob\""));
    }

    @Test
    void createHomeMakesTheHomeFromTheInputAndSendsTheMenuAgain() {
        // The spaces around " mina " are trimmed before /sethome runs, so the name passes
        // validation.
        click(alice, "CREATE_HOME", "\"home_name\":\" mina \"");
        assertTrue(plugin.getHomeManager().homeExists(alice.getUniqueId(), "mina"));
        assertTrue(lastMenu().contains("action=\"HOME_DELETE:mina\""));
    }

    @Test
    void eachMenuButtonRunsItsCommand() {
        alice.performCommand("sethome casa");
        alice.performCommand("sethome mina");
        click(alice, "HOME_DELETE:casa", "");
        assertFalse(plugin.getHomeManager().homeExists(alice.getUniqueId(), "casa"));

        click(alice, "TPA_REQUEST:Bob", "");
        click(bob, "TPA_DENY:Alice", "");
        assertTrue(printed("[Alice] chat: [TPA] Bob ha rechazado tu solicitud de teletransporte."));
        click(alice, "SEND_TPA", "\"tpa_player\":\"bob\"");
        // One menu was resent after each of the four clicks: delete, request, deny and send. Bob's
        // deny sends the menu to Bob.
        assertEquals(4, server.sentMessages().size());

        // Accepting and going home close the menu: nothing is sent again.
        server.move(bob, new Location(bob.getWorld(), 100, 70, 100));
        // Alice's request from SEND_TPA is still pending, so Bob's accept brings her to X 100
        // after the warmup.
        click(bob, "TPA_ACCEPT:Alice", "");
        seconds(4);
        assertEquals(100, alice.getLocation().getX());
        click(alice, "HOME_TELEPORT:mina", "");
        seconds(4);
        // "mina" was saved at the starting X of 0.5. Neither click resent a menu, so the count
        // stays at four.
        assertEquals(0.5, alice.getLocation().getX());
        assertEquals(4, server.sentMessages().size());
    }

    @Test
    void sendTpaWithAnEmptyInputSendsNoRequest() {
        // The empty input trims to nothing, so /tpa runs with no argument and prints its usage
        // line.
        click(alice, "SEND_TPA", "\"tpa_player\":\"\"");
        assertTrue(printed("[Alice] chat: [TPA] Uso: /tpa <jugador>"));
        assertTrue(plugin.getTpaManager().getPendingRequestsForTarget(bob.getUniqueId()).isEmpty());
    }

    @Test
    void toggleInventoryPanelsTurnsThePreferenceAndItsButtonOver() {
        // The first toggle turns the default "on" to off, and the resent menu shows the red OFF
        // button.
        click(alice, "TOGGLE_INVENTORY_PANELS", "");
        assertFalse(plugin.getHomeManager().isInventoryPanelsEnabled(alice.getUniqueId()));
        assertTrue(lastMenu().contains("class=\"btn-red\" style=\"font-size: 9px; padding: 2px 8px;\">\n        ⚙ Paneles en 'E': OFF"));

        click(alice, "TOGGLE_INVENTORY_PANELS", "");
        assertTrue(plugin.getHomeManager().isInventoryPanelsEnabled(alice.getUniqueId()));
        assertTrue(lastMenu().contains("Paneles en 'E': ON"));
    }

    @Test
    void anActionForAnotherPluginIsLeftAlone() {
        // Only the plugin id differs, and that alone is enough for HomeTpa to ignore the action.
        send(alice, "keybridge:html_action", "{\"pluginId\":\"otro\",\"action\":\"TOGGLE_INVENTORY_PANELS\",\"inputs\":{}}");
        assertTrue(plugin.getHomeManager().isInventoryPanelsEnabled(alice.getUniqueId()));
        assertTrue(server.sentMessages().isEmpty());
    }

    @Test
    void aPayloadThatDoesNotDecodeIsDropped() {
        // The three payloads are not JSON, lack pluginId, or are an array instead of an object.
        // Each fails while decoding and is dropped before any event fires.
        for (String json : List.of("no es json", "{\"action\":\"TOGGLE_INVENTORY_PANELS\"}", "[1]")) {
            send(alice, "keybridge:html_action", json);
        }
        // Bytes that don't read as a string packet are dropped on the hotkey channel too.
        server.receivePluginMessage(alice, "keybridge:hotkey", new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
        assertTrue(plugin.getHomeManager().isInventoryPanelsEnabled(alice.getUniqueId()));
        assertTrue(server.sentMessages().isEmpty());
    }
}
