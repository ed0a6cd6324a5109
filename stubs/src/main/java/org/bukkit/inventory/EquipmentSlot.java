/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
