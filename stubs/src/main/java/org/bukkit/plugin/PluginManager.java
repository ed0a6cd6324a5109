/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /** Every @EventHandler method of the listener will be called for its event type. */
    void registerEvents(Listener listener, Plugin plugin);

    /** The enabled plug-in of that name, or null. */
    Plugin getPlugin(String name);
}
