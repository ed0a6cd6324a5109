/* Stand-in for a server's player (stubs/): what happens to it is printed as "[NAME] ...". */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.conversations.Conversation;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

/**
 * Stands in for a player by printing what is done to it under its name, and passes permission
 * defaults, commands and inventory-close events to the host.
 */
class StandinPlayer implements Player {
    private final Host host;
    private final String name;
    private final boolean op;
    final Map<String, Boolean> permissions = new HashMap<>();
    final StandinInventory inventory;
    StandinInventory openInventory;
    Location location;
    private Conversation conversation;
    private double health = 20;

    StandinPlayer(Host host, String name, boolean op, Location location) {
        this.host = host;
        this.name = name;
        this.op = op;
        this.location = location;
        this.inventory = new StandinInventory(36, name, this);
    }

    /** Prints what the code did to this player. */
    void show(String what) {
        System.out.println("[" + name + "] * " + what);
    }

    /** Chat goes to the open conversation, if there is one. */
    void chat(String text) {
        if (conversation != null) {
            conversation.acceptInput(text);
        } else {
            System.out.println("<" + name + "> " + text);
        }
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public void sendRawMessage(String message) {
        sendMessage(message);
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String node) {
        Boolean set = permissions.get(node);
        return set != null ? set : host.permissionDefault(node, op);
    }

    public Server getServer() {
        return host;
    }

    public boolean performCommand(String command) {
        return host.dispatch(this, command);
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Only other players are checked here, whereas Bukkit returns entities of every kind inside
     * the box.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Player other : getWorld().getPlayers()) {
            Location there = other.getLocation();
            if (other != this && Math.abs(there.getX() - location.getX()) <= x
                    && Math.abs(there.getY() - location.getY()) <= y && Math.abs(there.getZ() - location.getZ()) <= z) {
                near.add(other);
            }
        }
        return near;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** An inventory that is open already is closed first. */
    public void openInventory(Inventory opened) {
        closeInventory();
        openInventory = (StandinInventory) opened;
        show("opened " + opened);
    }

    public void closeInventory() {
        if (openInventory != null) {
            host.callEvent(new InventoryCloseEvent(this));
            show("closed " + openInventory);
            openInventory = null;
        }
    }

    public void spawnParticle(Particle particle, Location at, int count, double offsetX, double offsetY, double offsetZ,
            double extra) {
        show("particle " + particle + " x" + count + " at " + at);
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        show("sound " + sound);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        show("potion " + effect);
        return true;
    }

    public void setFoodLevel(int value) {
        show("food " + value);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double value) {
        if (value < 0 || value > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + ", not " + value);
        }
        health = value;
        show("health " + value);
    }

    /**
     * This is fixed at 20, whereas Bukkit reports the player's max health attribute, which can be
     * changed.
     */
    public double getMaxHealth() {
        return 20;
    }

    public void damage(double amount) {
        setHealth(Math.max(0, health - amount));
    }

    public Spigot spigot() {
        return new Spigot() {
            public void playEffect(Location at, Effect effect, int id, int data, float offsetX, float offsetY,
                    float offsetZ, float speed, int particleCount, int radius) {
                show("effect " + effect + " x" + particleCount + " at " + at);
            }
        };
    }

    /**
     * Any current conversation is replaced and true is returned, whereas Bukkit queues a new
     * conversation behind an active one.
     */
    public boolean beginConversation(Conversation begun) {
        conversation = begun;
        return true;
    }

    public void abandonConversation(Conversation abandoned) {
        if (conversation == abandoned) {
            conversation = null;
        }
    }

    @Override
    public String toString() {
        return "StandinPlayer{name=" + name + "}";
    }
}
