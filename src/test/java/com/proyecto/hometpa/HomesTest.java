package com.proyecto.hometpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.proyecto.hometpa.manager.HomeManager;
import com.proyecto.paperstub.StubServer;

import java.util.List;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class HomesTest extends PluginTest {

    @Test
    void sethomeSavesTheLocationUnderTheNameOrHome() {
        server.move(alice, new Location(alice.getWorld(), 10.7, 64, -2.3));
        alice.performCommand("sethome casa");
        alice.performCommand("sethome");

        HomeManager homes = plugin.getHomeManager();
        assertEquals(List.of("casa", "home"), List.copyOf(homes.getHomes(alice.getUniqueId()).keySet()));
        assertEquals(10.7, homes.getHomes(alice.getUniqueId()).get("casa").getX());
        assertTrue(printed("[Alice] chat: [Home] ¡Casa 'casa' establecida exitosamente! [Ir ahora]{run_command /home casa}"));
        assertEquals(0, homes.getHomeCount(bob.getUniqueId()));
    }

    @Test
    void sethomeRefusesBadNamesAndAnEleventhHomeButReplacesAtTheCap() {
        alice.performCommand("sethome casa!");
        alice.performCommand("sethome abcdefghijklmnopq");
        assertEquals(0, plugin.getHomeManager().getHomeCount(alice.getUniqueId()));
        assertTrue(printed("Nombre de casa inválido"));

        for (int i = 0; i < 10; i++) {
            alice.performCommand("sethome c" + i);
        }
        alice.performCommand("sethome c10");
        assertFalse(plugin.getHomeManager().homeExists(alice.getUniqueId(), "c10"));
        assertTrue(printed("Has alcanzado el límite máximo de 10 casas"));

        server.move(alice, new Location(alice.getWorld(), 50, 70, 50));
        alice.performCommand("sethome c0");
        assertEquals(50, plugin.getHomeManager().getHomes(alice.getUniqueId()).get("c0").getX());
    }

    @Test
    void homesSurviveARestart() throws Exception {
        server.move(alice, new Location(server.getWorld("world_nether"), 1, 2, 3));
        alice.performCommand("sethome nether");
        alice.performCommand("sethome casa");
        server.stop();

        server = new StubServer(folder, false);
        HomeManager homes = ((HomeTpaPlugin) server.getPlugin()).getHomeManager();
        assertEquals(List.of("nether", "casa"), List.copyOf(homes.getHomes(alice.getUniqueId()).keySet()));
        Location nether = homes.getHomes(alice.getUniqueId()).get("nether");
        assertEquals(server.getWorld("world_nether"), nether.getWorld());
        assertEquals(3, nether.getZ());
    }
}
