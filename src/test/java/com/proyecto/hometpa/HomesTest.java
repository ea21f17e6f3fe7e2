/*
 * Covers the home commands end to end, driven through performCommand and checked against
 * HomeManager, chat output and homes.json. The cases are naming and the 10-home cap, persistence
 * across a restart, the teleport warmup, the /homes list and deletion.
 */
package com.proyecto.hometpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.proyecto.hometpa.manager.HomeManager;
import com.proyecto.paperstub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class HomesTest extends PluginTest {

    @Test
    void sethomeSavesTheLocationUnderTheNameOrHome() {
        // Only the X coordinate matters below: 10.7 must come back unrounded.
        server.move(alice, new Location(alice.getWorld(), 10.7, 64, -2.3));
        alice.performCommand("sethome casa");
        // With no name the home is saved as "home". Names keep the order they were first set, so
        // the keys read "casa" then "home".
        alice.performCommand("sethome");

        HomeManager homes = plugin.getHomeManager();
        assertEquals(List.of("casa", "home"), List.copyOf(homes.getHomes(alice.getUniqueId()).keySet()));
        assertEquals(10.7, homes.getHomes(alice.getUniqueId()).get("casa").getX());
        assertTrue(printed("[Alice] chat: [Home] ¡Casa 'casa' establecida exitosamente! [Ir ahora]{run_command /home casa}"));
        // A player with nothing saved reads as zero homes, not as an error.
        assertEquals(0, homes.getHomeCount(bob.getUniqueId()));
    }

    @Test
    void sethomeRefusesBadNamesAndAnEleventhHomeButReplacesAtTheCap() {
        // '!' is outside the allowed characters, and the second name is 17 letters, one over the
        // limit of 16.
        alice.performCommand("sethome casa!");
        alice.performCommand("sethome abcdefghijklmnopq");
        assertEquals(0, plugin.getHomeManager().getHomeCount(alice.getUniqueId()));
        assertTrue(printed("Nombre de casa inválido"));

        // Saves c0 to c9, reaching the cap of ten, so c10 would be the eleventh and is refused.
        for (int i = 0; i < 10; i++) {
            alice.performCommand("sethome c" + i);
        }
        alice.performCommand("sethome c10");
        assertFalse(plugin.getHomeManager().homeExists(alice.getUniqueId(), "c10"));
        assertTrue(printed("Has alcanzado el límite máximo de 10 casas"));

        server.move(alice, new Location(alice.getWorld(), 50, 70, 50));
        // At the cap, reusing an existing name replaces that home, and X becomes 50.
        alice.performCommand("sethome c0");
        assertEquals(50, plugin.getHomeManager().getHomes(alice.getUniqueId()).get("c0").getX());
    }

    @Test
    void homesSurviveARestart() throws Exception {
        // A home in another world checks that the world is saved by name and found again after the
        // restart.
        server.move(alice, new Location(server.getWorld("world_nether"), 1, 2, 3));
        alice.performCommand("sethome nether");
        alice.performCommand("sethome casa");
        plugin.getHomeManager().setInventoryPanelsEnabled(alice.getUniqueId(), false);
        // Stopping and starting a new server over the same folder makes the plugin read homes.json
        // from disk again.
        server.stop();

        server = new StubServer(folder, false);
        HomeManager homes = ((HomeTpaPlugin) server.getPlugin()).getHomeManager();
        assertEquals(List.of("nether", "casa"), List.copyOf(homes.getHomes(alice.getUniqueId()).keySet()));
        Location nether = homes.getHomes(alice.getUniqueId()).get("nether");
        assertEquals(server.getWorld("world_nether"), nether.getWorld());
        assertEquals(3, nether.getZ());
        assertFalse(homes.isInventoryPanelsEnabled(alice.getUniqueId()));
        // Bob never changed the preference, so he still reads the default of on.
        assertTrue(homes.isInventoryPanelsEnabled(bob.getUniqueId()));
    }

    @Test
    void homeTakesThePlayerToTheHomeAfterTheWarmup() {
        // Saved at Alice's starting spot, whose X is 0.5, as the arrival check shows.
        alice.performCommand("sethome");
        server.move(alice, new Location(alice.getWorld(), 30, 64, 30));

        alice.performCommand("home");
        // Two seconds in, the warmup is still running and she hasn't moved. By four seconds she
        // has arrived.
        seconds(2);
        assertEquals(30, alice.getLocation().getX());
        seconds(2);
        assertEquals(0.5, alice.getLocation().getX());
        assertTrue(printed("[Alice] chat: [Teletransporte] Has llegado a tu casa 'home'."));
    }

    @Test
    void homeRefusesANameNotSaved() {
        alice.performCommand("sethome casa");
        server.move(alice, new Location(alice.getWorld(), 30, 64, 30));

        // Differs from "casa" only in case, so it is refused and she stays at X 30.
        alice.performCommand("home Casa");
        seconds(4);
        assertEquals(30, alice.getLocation().getX());
        assertTrue(printed("[Alice] chat: [Home] No tienes ninguna casa llamada 'Casa'."));
    }

    @Test
    void homesListsTheHomesWithTheirButtons() {
        alice.performCommand("sethome casa");
        alice.performCommand("homes");
        // The count is shown against the cap of 10.
        assertTrue(printed("[Alice] chat:  ⌂ TUS CASAS (1/10)"));
        // The home's X of 0.5 is listed as x:0, so the fractional part is dropped in the list.
        assertTrue(printed("casa world [x:0, y:64, z:0] [Teletransportar]{run_command /home casa} [Borrar]{suggest_command /delhome casa}"));
    }

    @Test
    void delhomeDeletesTheHomeAndSavesAtOnce() throws Exception {
        alice.performCommand("sethome casa");
        alice.performCommand("sethome mina");

        alice.performCommand("delhome casa");
        assertEquals(List.of("mina"), List.copyOf(plugin.getHomeManager().getHomes(alice.getUniqueId()).keySet()));
        assertTrue(printed("[Alice] chat: [Home] Casa 'casa' eliminada."));
        // homes.json is rewritten by the delete itself, with no stop or save step.
        assertFalse(Files.readString(new File(plugin.getDataFolder(), "homes.json").toPath()).contains("casa"));
    }

    @Test
    void delhomeNeedsTheNameOfASavedHome() {
        alice.performCommand("sethome casa");
        // No name prints the usage line, and an unknown name prints the refusal. Neither touches
        // the one saved home.
        alice.performCommand("delhome");
        alice.performCommand("delhome mina");
        assertTrue(printed("[Alice] chat: [Home] Uso: /delhome <nombre>"));
        assertTrue(printed("[Alice] chat: [Home] No tienes ninguna casa llamada 'mina'."));
        assertEquals(1, plugin.getHomeManager().getHomeCount(alice.getUniqueId()));
    }
}
