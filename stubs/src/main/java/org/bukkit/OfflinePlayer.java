// Stand-in for the Paper server (see README): only what HomeTpa calls, with Paper's names and signatures.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    /** The last known name, or null for a player this server has never seen. */
    String getName();

    UUID getUniqueId();

    boolean isOnline();
}
