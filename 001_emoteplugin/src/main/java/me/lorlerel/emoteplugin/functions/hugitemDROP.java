package me.lorlerel.emoteplugin.functions;

import java.util.ArrayList;

import me.lorlerel.emoteplugin.main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stops the hug item being dropped. The item is recognised by material, display name and a lore
 * line all matching hugitem.donttouch.yml.
 */
public class hugitemDROP implements Listener{
	private String prefix = main.getPrefix();
	
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent e) {
		// A drop that another listener already cancelled stays cancelled.
		if (e.isCancelled()) {
			return;
		}
		Player p = e.getPlayer();
		//Holt den Materialnamen vom Hug Item
		String hugitem = main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("item").toUpperCase();
		// Upper-casing lets the file hold lower case names. valueOf throws if the name is not a
		// Material.
		Material hugitemMaterial = Material.valueOf(hugitem);
		//Holt den Namen vom Hug Item
		String hugitemName = ChatColor.translateAlternateColorCodes('&',
				main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("displayname"));
		ItemStack itemDrop = e.getItemDrop().getItemStack();
		ItemMeta itemMeta = itemDrop.getItemMeta();
		// An item without lore can never be the hug item, so it is let through before its lore
		// list is read.
		if (!(itemMeta.hasLore())) {
			return;
		}
		
		//Holt die Lore vom Hug Item
		ArrayList<String> itemLore = new ArrayList<>();
		itemLore.addAll(itemMeta.getLore());
		String itemLoreCFG = ChatColor.translateAlternateColorCodes('&',
				main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("lore"));
		
		//Prueft, ob das Item das Hugitem ist
		if (itemDrop.getType() == hugitemMaterial
				&& itemDrop.getItemMeta().getDisplayName().equals(hugitemName) && itemLore.contains(itemLoreCFG)) {
			//Wenn es das Hugitem ist, wird das Droppen des Items verhindert
			e.setCancelled(true);
			String noDrop = ChatColor.translateAlternateColorCodes('&',
					main.plugin.loadConfigFiles("lang.yml").getString("hugitem.noDrop"));
			p.sendMessage(prefix + " " + noDrop);
			return;
		}
		// Any other item drops normally.
		e.setCancelled(false);
	}
}
