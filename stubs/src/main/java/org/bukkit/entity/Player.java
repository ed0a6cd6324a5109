/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.entity;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.conversations.Conversable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public interface Player extends HumanEntity, Conversable {
    boolean isOp();

    Server getServer();

    boolean performCommand(String command);

    PlayerInventory getInventory();

    void openInventory(Inventory inventory);

    /** Particles that only this player sees. */
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    void playSound(Location location, Sound sound, float volume, float pitch);

    boolean addPotionEffect(PotionEffect effect);

    void setFoodLevel(int value);

    double getHealth();

    /** Throws IllegalArgumentException outside 0 to getMaxHealth(). */
    void setHealth(double health);

    @Deprecated
    double getMaxHealth();

    void damage(double amount);

    Spigot spigot();

    abstract class Spigot {
        /** An effect that only this player sees. */
        public abstract void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY,
                float offsetZ, float speed, int particleCount, int radius);
    }
}
