// Stand-in for the Paper server (see README): a world of the stand-in server.
package com.proyecto.paperstub;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;

class StubWorld implements World {

    private final StubServer server;
    private final String name;

    StubWorld(StubServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Every player in this world sees the particles. */
    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        for (Player player : server.getOnlinePlayers()) {
            if (player.getWorld() == this) {
                server.print(player.getName(), "particle", particle + " x" + count + " at " + StubServer.describe(location));
            }
        }
    }
}
