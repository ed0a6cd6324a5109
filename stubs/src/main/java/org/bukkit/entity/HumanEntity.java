/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.entity;

public interface HumanEntity extends Entity {
    void closeInventory();
}
