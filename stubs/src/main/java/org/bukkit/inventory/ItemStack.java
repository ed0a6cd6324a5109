/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    /** A copy: changes take effect through setItemMeta. */
    public ItemMeta getItemMeta() {
        // For AIR Bukkit returns null, but this stub returns a fresh empty meta for any type.
        return meta == null ? new Meta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        // Always true here, whereas Bukkit returns false when the meta cannot apply to the item's
        // type.
        return true;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta == null ? "" : " " + meta);
    }

    private static class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;
        private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

        public String getDisplayName() {
            return displayName == null ? "" : displayName;
        }

        public void setDisplayName(String name) {
            displayName = name;
        }

        public boolean hasLore() {
            return lore != null && !lore.isEmpty();
        }

        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        public void setLore(List<String> lines) {
            lore = lines == null ? null : new ArrayList<>(lines);
        }

        public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            // Bukkit checks the level range unless told to ignore it and returns true whenever the
            // level changes; this stub stores any level and returns true only for a new
            // enchantment.
            return enchants.put(enchantment, level) == null;
        }

        public void addItemFlags(ItemFlag... itemFlags) {
            flags.addAll(Arrays.asList(itemFlags));
        }

        public Meta clone() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.setLore(lore);
            copy.enchants.putAll(enchants);
            copy.flags.addAll(flags);
            return copy;
        }

        @Override
        public String toString() {
            return "{name=" + displayName + ", lore=" + lore + ", enchants=" + enchants + ", flags=" + flags + "}";
        }
    }
}
