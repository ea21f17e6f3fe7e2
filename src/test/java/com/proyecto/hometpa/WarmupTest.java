/*
 * Checks when a pending teleport warmup is cancelled: moving past half a block, taking damage,
 * changing world, or starting another warmup, which replaces the first. Warmups come from an
 * accepted /tpa or from /home, and time advances only through seconds().
 */
package com.proyecto.hometpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class WarmupTest extends PluginTest {

    @Test
    void movingMoreThanHalfABlockCancelsTheWarmup() {
        server.move(bob, new Location(bob.getWorld(), 100, 70, 100));
        plugin.getTpaManager().sendRequest(alice, bob);
        bob.performCommand("tpaccept");

        seconds(1);
        // z goes from 0.5 to 0.9, a 0.4-block move, which is inside the limit; the move to z 1.1
        // below, 0.6 blocks, cancels.
        server.move(alice, new Location(alice.getWorld(), 0.5, 64, 0.9));
        seconds(1);
        assertFalse(printed("cancelado"));
        server.move(alice, new Location(alice.getWorld(), 0.5, 64, 1.1));
        seconds(3);
        assertEquals(1.1, alice.getLocation().getZ());
        assertTrue(printed("[Alice] chat: [Teletransporte] Teletransporte cancelado: te has movido más de 0.5 bloques."));
    }

    @Test
    void damageOrGoingToAnotherWorldCancelsTheWarmup() {
        alice.performCommand("sethome casa");
        server.move(alice, new Location(alice.getWorld(), 30, 64, 30));
        alice.performCommand("home casa");
        server.damage(alice);
        assertTrue(printed("[Alice] chat: [Teletransporte] Teletransporte cancelado: has recibido daño."));

        alice.performCommand("home casa");
        // The coordinates match the starting point but the world differs, and the cancel reports
        // the same movement message.
        server.move(alice, new Location(server.getWorld("world_nether"), 30, 64, 30));
        seconds(4);
        assertEquals(server.getWorld("world_nether"), alice.getWorld());
        assertTrue(printed("cancelado: te has movido más de 0.5 bloques."));
    }

    @Test
    void aNewWarmupReplacesTheOldOne() {
        alice.performCommand("sethome casa");
        server.move(alice, new Location(alice.getWorld(), 0.5, 64, 0.8));
        alice.performCommand("sethome mina");
        alice.performCommand("home casa");
        seconds(1);
        alice.performCommand("home mina");
        seconds(2);
        // Alice already stands at mina's spot, z 0.8, so z staying 0.8 shows the casa warmup never
        // took her back to z 0.5.
        assertEquals(0.8, alice.getLocation().getZ());
        assertTrue(printed("cancelado: Se inició un nuevo proceso de teletransporte."));
        seconds(2);
        assertEquals(0.8, alice.getLocation().getZ());
        assertTrue(printed("Has llegado a tu casa 'mina'."));
        assertFalse(printed("Has llegado a tu casa 'casa'."));
    }
}
