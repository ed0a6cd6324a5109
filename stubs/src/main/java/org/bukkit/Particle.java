/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit;

public enum Particle {
    DRIP_LAVA, HEART, SPELL, VILLAGER_HAPPY
}
