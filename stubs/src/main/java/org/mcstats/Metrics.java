/* Stand-in for the MCStats Metrics class (stubs/): no registry serves it, and it sends nothing anywhere. */
package org.mcstats;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class Metrics {
    private final Plugin plugin;

    public Metrics(Plugin plugin) throws IOException {
        this.plugin = plugin;
    }

    public boolean start() {
        Bukkit.getServer().getLogger().info("Metrics stand-in started for " + plugin.getDescription().getName() + "; nothing is sent");
        return true;
    }
}
