/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit;

public enum Effect {
    HAPPY_VILLAGER, HEART, LAVA_POP, SPELL
}
