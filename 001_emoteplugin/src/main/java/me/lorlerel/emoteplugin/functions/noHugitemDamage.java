/*
 * When a player hits an entity while holding the hug item, the damage is cancelled and the hug
 * command runs instead. The item is recognised by material, display name and lore, as in
 * hugitemUSE.
 */
package me.lorlerel.emoteplugin.functions;

import java.util.ArrayList;

import me.lorlerel.emoteplugin.main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class noHugitemDamage implements Listener {
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e) {
		if (!(e.getDamager() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getDamager();
		Material item = p.getInventory().getItemInMainHand().getType();
		// Material.valueOf throws IllegalArgumentException when the stored name is not a material
		// constant, while getMaterial in hugitemUSE returns null.
		Material itemCFG = Material.valueOf(main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("item").toUpperCase());
		if (!(item == itemCFG)) {
			return;
		}
		String itemNameHand = p.getInventory().getItemInMainHand().getItemMeta().getDisplayName();
		String itemNameCFG = ChatColor.translateAlternateColorCodes('&', main.plugin
				.loadConfigFiles("hugitem.donttouch.yml").getString("displayname"));
		
		if (!itemNameHand.equals(itemNameCFG)) {
			return;
		}
		ArrayList<String> itemLore = new ArrayList<>();
		itemLore.addAll(p.getInventory().getItemInMainHand().getItemMeta().getLore());
		// The configured lore is colour-translated before the search because the item's lore holds
		// translated codes, not &.
		if (!itemLore.contains(ChatColor.translateAlternateColorCodes('&',
				main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("lore")))) {
			return;
		}

		
		e.setCancelled(true);
		p.performCommand("hug");

	}
}
