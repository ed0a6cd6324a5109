/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }
}
