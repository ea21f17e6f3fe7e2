// Stand-in for the Paper server (see README): only what HomeTpa calls, with Paper's names and signatures.
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}
