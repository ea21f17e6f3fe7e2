package com.proyecto.hometpa;

import com.proyecto.paperstub.StubServer;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts HomeTpa on the stand-in server, in a new folder for each test, with Alice and Bob online. */
abstract class PluginTest {

    @TempDir
    File folder;

    StubServer server;
    HomeTpaPlugin plugin;
    Player alice;
    Player bob;

    @BeforeEach
    void start() throws Exception {
        server = new StubServer(folder, false);
        plugin = (HomeTpaPlugin) server.getPlugin();
        alice = server.join("Alice");
        bob = server.join("Bob");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Whether some line printed so far holds the text. */
    boolean printed(String text) {
        return server.output().stream().anyMatch(line -> line.contains(text));
    }

    void seconds(int seconds) {
        server.tick(seconds * 20);
    }
}
