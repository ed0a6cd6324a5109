/* Stand-in for a server's inventory (stubs/): a row of slots; a player's gets slot 0 as the main hand. */
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandinInventory implements PlayerInventory {
    private final ItemStack[] slots;
    private final String title;
    private final StandinPlayer holder;

    /** holder: the player whose own inventory this is, told of the items it gets; null for others. */
    StandinInventory(int size, String title, StandinPlayer holder) {
        this.slots = new ItemStack[size];
        this.title = title;
        this.holder = holder;
    }

    int size() {
        return slots.length;
    }

    ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = Arrays.asList(slots).indexOf(null);
            if (free < 0) {
                left.put(i, items[i]);
                continue;
            }
            slots[free] = items[i];
            if (holder != null) {
                holder.show("got " + items[i] + " in slot " + free);
            }
        }
        return left;
    }

    public ItemStack getItemInMainHand() {
        return slots[0] == null ? new ItemStack(Material.AIR) : slots[0];
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("\"" + title + "\"");
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                text.append(", ").append(i).append(": ").append(slots[i]);
            }
        }
        return text.toString();
    }
}
