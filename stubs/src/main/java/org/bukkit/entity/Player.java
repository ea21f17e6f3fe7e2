// Stand-in for the Paper server (see README): only what HomeTpa calls, with Paper's names and signatures.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.plugin.Plugin;

public interface Player extends Entity, OfflinePlayer {

    void playSound(Location location, Sound sound, float volume, float pitch);

    /** Refused unless the channel is registered as outgoing for the plugin. */
    void sendPluginMessage(Plugin source, String channel, byte[] message);

    /** Runs a command, without its leading slash, as if the player typed it. */
    boolean performCommand(String command);
}
