/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public interface World {
    List<Player> getPlayers();

    /** Particles that every player near the location sees. */
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
