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
        server.move(alice, new Location(alice.getWorld(), 0.5, 64, 0.9));
        seconds(1);
        assertFalse(printed("cancelado"));
        server.move(alice, new Location(alice.getWorld(), 0.5, 64, 1.1));
        seconds(3);
        assertEquals(1.1, alice.getLocation().getZ());
        assertTrue(printed("[Alice] chat: [Teletransporte] Teletransporte cancelado: te has movido más de 0.5 bloques."));
    }
}
