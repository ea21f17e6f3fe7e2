// Stand-in for the Paper server (see README): only what HomeTpa calls, with Paper's names and signatures.
package org.bukkit;

public enum Particle {
    PORTAL
}
