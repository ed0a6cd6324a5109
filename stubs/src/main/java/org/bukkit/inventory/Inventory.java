/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    void setItem(int index, ItemStack item);

    /** Puts each item into the first free slot; what found no room comes back, by its argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
