/*
 * Makes a click with the hug item in the main hand run the hug command and give the player a short
 * glow. The item counts as the hug item only when its material, display name and one lore line all
 * match hugitem.donttouch.yml.
 */
package me.lorlerel.emoteplugin.functions;

import java.util.ArrayList;

import me.lorlerel.emoteplugin.main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class hugitemUSE implements Listener {
	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		// The event fires once for each hand. Only the main hand's counts, so one click hugs once.
		if (e.getHand() != EquipmentSlot.HAND) {
			return;
		}
		String iCFG = main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("item").toUpperCase();
		// getMaterial returns null for an unknown name, so the type check below then fails and
		// nothing happens.
		Material itemCFG = Material.getMaterial(iCFG);
		Player p = e.getPlayer();
		if (!(p.getInventory().getItemInMainHand().getType() == itemCFG)) {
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
		if (!itemLore.contains(ChatColor.translateAlternateColorCodes('&',
				main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("lore")))) {
			p.sendMessage("Fehler bei der Lore");
			return;
		}

		Action caction = e.getAction();
		// Only a left click on a block is cancelled, so the click does not act on the block; other
		// clicks keep their normal result.
		if (caction.equals(Action.LEFT_CLICK_BLOCK)) {
			e.setCancelled(true);

		}
		// 100 ticks is five seconds at 20 ticks per second; amplifier 0, with no ambient flag,
		// particles or icon.
		p.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 100, 0, false, false, false));
		p.performCommand("hug");
	}
}
