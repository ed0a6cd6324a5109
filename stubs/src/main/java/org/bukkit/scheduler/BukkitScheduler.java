/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task once, off the server's main thread. */
    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
}
