package me.lorlerel.emoteplugin.commands;

import java.util.ArrayList;

import me.lorlerel.emoteplugin.main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Handles /hugitem, for admins only. With no arguments or more than one, it prints four usage
 * lines. "create" (any case) opens a 9-slot editor. Any other single argument gives the sender a
 * hugitem that names that argument as owner.
 */
public class hugitem implements CommandExecutor {
	
	/**
	 * Read once when this executor is created, not on each command.
	 */
	private String prefix = main.getPrefix();

	@Override
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
		// Other command names fall through to the final return true.
		if(command.getName().equalsIgnoreCase("hugitem")) {
			// Console executed this command? -> return
			if (!(sender instanceof Player)) {
				String onlyPlayer = main.plugin.loadConfigFiles("lang.yml").getString("general.onlyPlayer");
				onlyPlayer = ChatColor.translateAlternateColorCodes('&', onlyPlayer);
				sender.sendMessage(prefix + " " + onlyPlayer);
				return true;
			} 
			// GET PLAYER
			final Player player = (Player) sender;
			// Checked before any argument handling, so non-admins never see the usage lines.
			if (!main.plugin.checkPermission(player, "emoteplugin.admin")) {
				String noPermission = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.noPermission");
 				player.sendMessage(ChatColor.translateAlternateColorCodes('&', noPermission));
 				return true;
			} 
			// If /hugitem with no arguments / sender got 0 args -> return
			if (args.length == 0) {
				//Send messages (Usage)
				String itemUsage1 = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.itemUsage1");
				String itemUsage2 = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.itemUsage2");
				String itemUsage3 = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.itemUsage3");
				String itemUsage4 = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.itemUsage4");
				itemUsage1 = prefix + " " + ChatColor.translateAlternateColorCodes('&', itemUsage1);
				itemUsage2 = ChatColor.translateAlternateColorCodes('&', itemUsage2);
				itemUsage3 = ChatColor.translateAlternateColorCodes('&', itemUsage3);
				itemUsage4 = ChatColor.translateAlternateColorCodes('&', itemUsage4);
				player.sendMessage(itemUsage1);
				player.sendMessage(itemUsage2);
				player.sendMessage(itemUsage3);
				player.sendMessage(itemUsage4);
				return true;
			}
			// If /hugitem sender got 1 args -> continue
			else if (args.length == 1) {
				// If sender didnt want to create a new item -> create a new hugitem
				if (!args[0].equalsIgnoreCase("create")) {
					// Not checked against online players. The item goes into the sender's
					// inventory, not the named player's.
					final String itemOwner = args[0];
					//Get hugitem stats from config
					String hugitemItem = main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("item").toUpperCase();
					String hugitemName = main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("displayname");
					ArrayList<String> hugitemLore = new ArrayList<String>();
					hugitemLore.add(ChatColor.translateAlternateColorCodes('&', 
							main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("lore")));
					// The owner line always comes after the configured lore. '&' codes typed in
					// the owner argument are translated too, because the whole string is
					// translated.
					hugitemLore.add(ChatColor.translateAlternateColorCodes('&', "&7Besitzer: &6" + itemOwner));
					
					// Create hugitem ItemStack
			        ItemStack hugitemStack = new ItemStack(Material.valueOf(hugitemItem), 1);
			        // getItemMeta returns a copy, so these edits only take effect once setItemMeta
			        // stores it back.
			        ItemMeta hugitemMeta = hugitemStack.getItemMeta();
			        hugitemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', hugitemName));
			        hugitemMeta.setLore(hugitemLore);
			        // Set enchantment to make item shiny
			        hugitemMeta.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 10, true);
			        //   Hide Enchantment Attributes
			        hugitemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			        // Set item stats 
			        hugitemStack.setItemMeta(hugitemMeta);
			        // Add the item to the inventory of sender
			        player.getInventory().addItem(hugitemStack);
			        //	Save hugitems changes in file
			        main.plugin.saveCounter("hugitems");
			        return true;
				}
				// If sender wants to create a new item
				String createItem = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.createItem");
				createItem = ChatColor.translateAlternateColorCodes('&', createItem);
				// Kept in one plugin-wide field, so each "create" replaces the inventory stored
				// before. Inventory sizes must be a multiple of 9; 9 is one row, slots 0 to 8.
				main.plugin.inv = player.getServer().createInventory(null, 9, createItem);
				// select item button
				ItemStack selectItem = new ItemStack(Material.DIAMOND);
				ItemMeta selectItemMeta = selectItem.getItemMeta();
				String selectNewItem = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.selectNewItem");
				selectNewItem = ChatColor.translateAlternateColorCodes('&', selectNewItem);
				selectItemMeta.setDisplayName(selectNewItem);
		        // Set enchantment to make item shiny
				selectItemMeta.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 10, true);
		        //   Hide Enchantment Attributes
				selectItemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		        // Set item stats 
				selectItem.setItemMeta(selectItemMeta);
				// Select Item name button
				ItemStack itemName = new ItemStack(Material.EMERALD);
				ItemMeta itemNameMeta = itemName.getItemMeta();
				String selectNewName = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.selectNewName");
				selectNewName = ChatColor.translateAlternateColorCodes('&', selectNewName);
				itemNameMeta.setDisplayName(selectNewName);
				// Set enchantment to make item shiny
				itemNameMeta.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 10, true);
		        //   Hide Enchantment Attributes
				itemNameMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		        // Set item stats 
				itemName.setItemMeta(itemNameMeta);
				// Select item lore button
				ItemStack itemLore = new ItemStack(Material.NETHER_STAR);
				ItemMeta itemLoreMeta = itemLore.getItemMeta();
				String selectNewLore = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.selectNewLore");
				selectNewLore = ChatColor.translateAlternateColorCodes('&', selectNewLore);
				itemLoreMeta.setDisplayName(selectNewLore);
				// Set enchantment to make item shiny
				itemLoreMeta.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 10, true);
		        //   Hide Enchantment Attributes
				itemLoreMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		        // Set item stats 
				itemLore.setItemMeta(itemLoreMeta);
				// Complete button
				ItemStack complete = new ItemStack(Material.BARRIER);
				ItemMeta completeMeta = complete.getItemMeta();
				String firstNewItem = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.firstNewItem");
				firstNewItem = ChatColor.translateAlternateColorCodes('&', firstNewItem);
				completeMeta.setDisplayName(firstNewItem);
				// Set enchantment to make item shiny
				completeMeta.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 10, true);
		        //   Hide Enchantment Attributes
				completeMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		        // Set item stats 
				complete.setItemMeta(completeMeta);
				
				// Buttons sit in slots 1, 3, 5 and 7, leaving 0, 2, 4, 6 and 8 empty.
				main.plugin.inv.setItem(1, selectItem);
				main.plugin.inv.setItem(3, itemName);
				main.plugin.inv.setItem(5, itemLore);
				main.plugin.inv.setItem(7, complete);
				// add player to the opensGUI List
				main.plugin.opensGUI.add(player.toString());
				// open inventory to the player
				player.openInventory(main.plugin.inv);
				// Added before the inventory opens. The entry is player.toString(), not the name,
				// so anything that looks it up must use the same form.
				return true;
				
			} else if (args.length > 1) {
				//Send messages (Usage)
				String itemUsage1 = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.itemUsage1");
				String itemUsage2 = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.itemUsage2");
				String itemUsage3 = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.itemUsage3");
				String itemUsage4 = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.itemUsage4");
				itemUsage1 = prefix + " " + ChatColor.translateAlternateColorCodes('&', itemUsage1);
				itemUsage2 = ChatColor.translateAlternateColorCodes('&', itemUsage2);
				itemUsage3 = ChatColor.translateAlternateColorCodes('&', itemUsage3);
				itemUsage4 = ChatColor.translateAlternateColorCodes('&', itemUsage4);
				player.sendMessage(itemUsage1);
				player.sendMessage(itemUsage2);
				player.sendMessage(itemUsage3);
				player.sendMessage(itemUsage4);
				return true;
			}
		
		}
		// Returning true here means Bukkit never prints the plugin.yml usage for this executor.
		return true;
	}
}
