/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.event;

/** Handlers run in this order, MONITOR last. */
public enum EventPriority {
    NORMAL, MONITOR
}
