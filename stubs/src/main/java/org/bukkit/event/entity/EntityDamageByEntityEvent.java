/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDamageByEntityEvent extends Event implements Cancellable {
    private final Entity damager;
    private final double damage;
    private boolean cancelled;

    public EntityDamageByEntityEvent(Entity damager, double damage) {
        this.damager = damager;
        this.damage = damage;
    }

    public Entity getDamager() {
        return damager;
    }

    public double getDamage() {
        return damage;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
