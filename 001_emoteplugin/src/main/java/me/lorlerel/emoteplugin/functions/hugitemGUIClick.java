/*
 * Handles clicks in the hug item settings GUI for players listed in main.plugin.opensGUI, keyed by
 * the player's toString. Slot 1 stores the material of the held item. Slots 3 and 5 close the GUI
 * and start a ConvName or ConvLore conversation, and slot 7 announces success and runs hugitem
 * with the player's name. Each of these four actions removes the player from opensGUI, and closing
 * any inventory does the same through invClose.
 */
package me.lorlerel.emoteplugin.functions;

import java.io.File;
import java.io.IOException;

import me.lorlerel.emoteplugin.main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.conversations.Conversation;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public class hugitemGUIClick implements Listener {
	private String prefix = main.getPrefix();
	FileConfiguration hugitemCFG;

	//Kleiner Invclear ^^
	@EventHandler
	public void invClose(InventoryCloseEvent ec) {
		// Closing an inventory takes its player out of opensGUI, so GUI state never outlives a
		// close.
		main.plugin.opensGUI.remove(ec.getPlayer().toString());
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onInvClick(InventoryClickEvent e) {
		// Clicks that another listener already cancelled, clicks by non-players and clicks outside
		// any inventory window (null clicked inventory) are ignored.
		if (e.isCancelled()) {
			return;
		}
		if (!(e.getWhoClicked() instanceof Player)) {
			return;
		}
		if (e.getClickedInventory() == null) {
			return;
		}
		Player p = (Player) e.getWhoClicked();
		String createItem = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.createItem");
		String noValidItem = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.noValidItem");
		createItem = ChatColor.translateAlternateColorCodes('&', createItem);
		noValidItem = ChatColor.translateAlternateColorCodes('&', noValidItem);
//		Hier wird gecheckt ob der Spieler das Hug Item GUI geoeffnet hat
		if (!main.plugin.opensGUI.contains(p.toString())) {
			main.plugin.opensGUI.remove(p.toString());
			return;
		}

		// Raw slots count from the top inventory, so for the low slot numbers handled below, equal
		// raw and local slot means the click landed in the GUI rather than the player's own
		// inventory.
		if (e.getRawSlot() == e.getSlot()) {

			switch (e.getSlot()) {

//			Setzt das Item als Hug Item
			case 1:
				ItemStack itemInHand = p.getInventory().getItemInMainHand();
				String newHugitem = itemInHand.getType().name();
				// An empty main hand has type AIR; it is rejected before anything is written, and
				// the GUI is closed.
				if (newHugitem.equalsIgnoreCase("AIR") || newHugitem == null || newHugitem == "") {
					e.getWhoClicked().closeInventory();
					p.sendMessage(prefix + " " + noValidItem);
					main.plugin.opensGUI.remove(p.toString());
					return;
				}
				String displayname = main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("displayname");
				String lore = main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("lore");
				// Only the item changes here; displayname and lore are copied in because saving
				// replaces the whole file.
				hugitemCFG = new YamlConfiguration();
				File hugitemFile = new File(main.plugin.getDataFolder() + "//hugitem.donttouch.yml");

				hugitemCFG.set("item", newHugitem);
				hugitemCFG.set("displayname", displayname);
				hugitemCFG.set("lore", lore);
				try {
					hugitemCFG.save(hugitemFile);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				String outputNewItem = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.outputNewItem");
				outputNewItem = ChatColor.translateAlternateColorCodes('&', outputNewItem);
				// replaceAll swaps the text newHugitem in the language entry for the material
				// name, for example DIAMOND_SWORD.
				p.sendMessage(prefix + " " + outputNewItem.replaceAll("newHugitem", newHugitem));
				main.plugin.opensGUI.remove(p.toString());
				break;

//			Erstellt einen Konversation, in der der Name ein gegeben werden kann
			case 3:
				// Closing first hands the player over to chat input; the close also fires
				// invClose, which removes the player from opensGUI.
				e.getWhoClicked().closeInventory();
				getNameInput(p);
				main.plugin.opensGUI.remove(p.toString());

				break;
//			Erstellt einen Konversation, in der die Lore ein gegeben werden kann
			case 5:
				e.getWhoClicked().closeInventory();
				getLoreInput(p);
				main.plugin.opensGUI.remove(p.toString());
				break;
//			Schliesst das Inventar und erstellt das Item mit den Einstellungen
			case 7:
				e.getWhoClicked().closeInventory();
				String congrats = ChatColor.translateAlternateColorCodes('&',
						main.plugin.loadConfigFiles("lang.yml").getString("hugitem.congrats"));
				p.sendMessage(prefix + " " + congrats);
				// Slot 7 runs the hugitem command with the clicking player's own name as its
				// argument.
				p.performCommand("hugitem " + e.getWhoClicked().getName());
				main.plugin.opensGUI.remove(p.toString());
				break;

			}
			// Every click that passed the slot check is cancelled, including slots with no action,
			// so the GUI items cannot be taken.
			e.setCancelled(true);
		}

	}

	public void getNameInput(Player p) {
		ConversationFactory cf = new ConversationFactory(main.plugin);
		// Local echo is off, so the typed answer is not repeated back to the player.
		Conversation conv = cf.withFirstPrompt(new ConvName()).withLocalEcho(false).buildConversation(p);
		conv.begin();
	}

	public void getLoreInput(Player p) {
		ConversationFactory cf = new ConversationFactory(main.plugin);
		Conversation conv = cf.withFirstPrompt(new ConvLore()).withLocalEcho(false).buildConversation(p);
		conv.begin();
	}
}
