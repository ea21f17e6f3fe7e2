/*
 * Exercises the /tpa flow through TpaManager and the tpa, tpaccept and tpdeny commands. Requests
 * are sent by command or straight through sendRequest. The tests check the manager's pending lists
 * and the chat lines each player prints: case-insensitive names, refused duplicates, self-requests
 * and offline targets, the warmup before an accepted teleport, denial, cleanup on quit and expiry.
 */
package com.proyecto.hometpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.proyecto.hometpa.manager.TpaManager;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TpaTest extends PluginTest {

    @Test
    void tpacceptTeleportsTheSenderAfterTheWarmup() {
        // Bob stands at x 100 and Alice stays at spawn x 0.5, so her x shows whether the teleport
        // has happened.
        server.move(bob, new Location(bob.getWorld(), 100, 70, 100));
        plugin.getTpaManager().sendRequest(alice, bob);

        bob.performCommand("tpaccept");
        // After 40 ticks Alice is still at spawn and after 80 she is at Bob's spot, so the warmup
        // ends somewhere between two and four seconds.
        seconds(2);
        assertEquals(0.5, alice.getLocation().getX());
        seconds(2);
        assertEquals(100, alice.getLocation().getX());
        assertTrue(printed("[Alice] chat: [Teletransporte] Has llegado hacia Bob."));
        assertTrue(plugin.getTpaManager().getPendingRequestsForTarget(bob.getUniqueId()).isEmpty());
    }

    @Test
    void tpacceptAndTpdenyNeedAPendingRequestFromThatPlayer() {
        bob.performCommand("tpaccept");
        assertTrue(printed("[Bob] chat: [TPA] No tienes solicitudes de teletransporte pendientes."));

        plugin.getTpaManager().sendRequest(alice, bob);
        // Carol never joined, so nothing matches and Alice's request stays pending.
        bob.performCommand("tpdeny Carol");
        assertTrue(printed("No tienes solicitudes pendientes del jugador 'Carol'."));
        assertEquals(1, plugin.getTpaManager().getPendingRequestsForTarget(bob.getUniqueId()).size());
    }

    @Test
    void tpdenyRemovesTheRequestAndTellsTheSender() {
        TpaManager tpa = plugin.getTpaManager();
        tpa.sendRequest(alice, bob);

        // The lowercase name still matches Alice's request.
        bob.performCommand("tpdeny alice");
        assertTrue(tpa.getPendingRequestsForTarget(bob.getUniqueId()).isEmpty());
        assertTrue(printed("[Alice] chat: [TPA] Bob ha rechazado tu solicitud de teletransporte."));
        // Four seconds outlasts the warmup seen in the accept test, yet Alice stays at spawn, so a
        // denial schedules no teleport.
        seconds(4);
        assertEquals(0.5, alice.getLocation().getX());
    }

    @Test
    void tpaSendsARequestToThePlayerOfThatName() {
        // "bOB" finds Bob because the online lookup ignores case.
        alice.performCommand("tpa bOB");
        assertEquals(alice.getUniqueId(), plugin.getTpaManager().getLatestPendingRequest(bob.getUniqueId()).senderUuid());
        assertTrue(printed("[Bob] chat: Respuesta rápida: [✔ Aceptar]{run_command /tpaccept Alice}  [✖ Rechazar]{run_command /tpdeny Alice}"));

        // A second request to the same target while the first is pending is refused.
        alice.performCommand("tpa Bob");
        assertTrue(printed("[Alice] chat: [TPA] Ya tienes una solicitud activa pendiente hacia Bob"));
    }

    @Test
    void aPlayersRequestsSentAndReceivedGoWhenThePlayerQuits() {
        Player carol = server.join("Carol");
        alice.performCommand("tpa Bob");
        carol.performCommand("tpa Alice");
        carol.performCommand("tpa Bob");

        server.quit(alice);
        TpaManager tpa = plugin.getTpaManager();
        assertTrue(tpa.getPendingRequestsForTarget(alice.getUniqueId()).isEmpty());
        // Alice's quit removes Carol's request to her and Alice's own request to Bob; only Carol's
        // request to Bob is left.
        assertEquals(List.of(carol.getUniqueId()), tpa.getPendingRequestsForTarget(bob.getUniqueId()).stream().map(TpaManager.TpaRequest::senderUuid).toList());
    }

    @Test
    void tpaNeedsTheNameOfAnotherOnlinePlayer() {
        alice.performCommand("tpa");
        alice.performCommand("tpa Carol");
        alice.performCommand("tpa Alice");
        assertTrue(printed("[Alice] chat: [TPA] Uso: /tpa <jugador>"));
        assertTrue(printed("[Alice] chat: [TPA] El jugador 'Carol' no está conectado."));
        assertTrue(printed("[Alice] chat: [TPA] No puedes enviarte una solicitud a ti mismo."));
        assertTrue(plugin.getTpaManager().getPendingRequestsForTarget(alice.getUniqueId()).isEmpty());
    }

    @Test
    void aRequestExpiresAfterSixtySeconds() {
        long now = System.currentTimeMillis();
        // Ages of 59 and 61 seconds, taken from the creation time, bracket the limit; the exact
        // 60-second boundary is not tested.
        assertFalse(new TpaManager.TpaRequest(alice.getUniqueId(), bob.getUniqueId(), now - 59_000).isExpired());
        assertTrue(new TpaManager.TpaRequest(alice.getUniqueId(), bob.getUniqueId(), now - 61_000).isExpired());
    }
}
