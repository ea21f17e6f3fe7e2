/*
 * Checks the /hometpa chat menu and the HTML templates in the plugin's ui folder. The menu lists a
 * saved home and a pending request with their click buttons. Templates copied at first start keep
 * a player's edit across a restart, and a console reload puts back a deleted one.
 */
package com.proyecto.hometpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.proyecto.paperstub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class MenuTest extends PluginTest {

    @Test
    void hometpaShowsTheMainMenu() {
        alice.performCommand("sethome casa");
        bob.performCommand("tpa Alice");

        alice.performCommand("hometpa");
        assertTrue(printed("[Alice] chat:  ⌂ CASAS GUARDADAS (1/10):"));
        assertTrue(printed("casa (world, 0, 64, 0) [Ir]{run_command /home casa} [Borrar]{suggest_command /delhome casa}"));
        // Bob's request from the /tpa above appears as accept and deny buttons whose commands name
        // Bob; the braces hold each button's click action.
        assertTrue(printed("[Aceptar]{run_command /tpaccept Bob} [Rechazar]{run_command /tpdeny Bob}"));
        assertTrue(printed("[Alice] chat:    [Bob]{run_command /tpa Bob} "));
    }

    @Test
    void theUiFolderIsFilledAtFirstStartAndKeepsEdits() throws Exception {
        File ui = new File(plugin.getDataFolder(), "ui");
        File menuR = new File(ui, "menu_r.html");
        assertTrue(new File(ui, "inventario_e.html").isFile());
        assertTrue(new File(ui, "LEEME_DISENO_HTML.txt").isFile());
        Files.writeString(menuR.toPath(), "<p>{{PLAYER_NAME}}</p>");
        server.stop();

        // A second server in the same folder enables the plugin again; the edited template must
        // not be replaced by the default copy. The @AfterEach stop then closes this new server.
        server = new StubServer(folder, false);
        assertEquals("<p>{{PLAYER_NAME}}</p>", Files.readString(menuR.toPath()));
    }

    @Test
    void hometpaReloadAtTheConsoleRestoresAMissingTemplate() {
        File menuR = new File(plugin.getDataFolder(), "ui/menu_r.html");
        assertTrue(menuR.delete());

        server.dispatchCommand(server.getConsoleSender(), "hometpa reload");
        assertTrue(menuR.isFile());
        assertTrue(printed("[CONSOLE] chat: [HomeTpa] Plantillas HTML recargadas desde la carpeta 'ui/'."));
    }
}
