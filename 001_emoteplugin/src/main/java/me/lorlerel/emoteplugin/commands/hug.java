package me.lorlerel.emoteplugin.commands;

import java.util.HashMap;

import me.lorlerel.emoteplugin.main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /hug with no argument hugs the nearest player, and with one argument hugs a named online player.
 * Two or more arguments print the usage lines.
 */
public class hug implements CommandExecutor {
	
	private String prefix = main.getPrefix();
	/**
	 * Cooldowns live in memory on this executor, keyed by player name. They are lost when the
	 * plugin reloads, and entries are never removed.
	 */
	public HashMap<String, Long> hugCooldowns = new HashMap<>();
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
		if (cmd.getName().equalsIgnoreCase("hug")) {
			// ---------- Language->> ----------
			String noPermission = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.noPermission");
			String onlyPlayer = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.onlyPlayer");
			String cmdCooldown = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.cmdCooldown");
			String noPlayerHug = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("hug.noPlayerHug");
			String noSelfHug = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("hug.noSelfHug");
			String notOnline = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.notOnline");
			//ToDo: Don't use 2 lines
			String hugUsage1 = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.usage");
			String hugUsage2 = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("hug.hugUusage2");
			
			// ----------------------------- Only Player is allowed to send command->> -----------------------------
			if (!(sender instanceof Player)) {
				onlyPlayer = ChatColor.translateAlternateColorCodes('&', onlyPlayer);
				sender.sendMessage(onlyPlayer);
				return true;
			}
		 
		 
			Player player = (Player) sender;
			
			// ----------------------------- Cooldown->> -----------------------------
			if (!(main.plugin.checkPermission(player, "emoteplugin.nocd"))) { // If player has "emoteplugin.nocd" function won't be executed
				
			//Vars
			int cooldownTime = main.plugin.getConfig().getInt("Cooldown");
				 
				// Players with emoteplugin.nocd, or operators, skip this block entirely, so they
				// neither wait nor get a timestamp recorded.
				if (hugCooldowns.containsKey(player.getName())) {
					// This works in whole seconds. Example: last use at 10500 ms, Cooldown 5 and
					// now 14900 ms give 10 + 5 - 14 = 1 second left. At 15000 ms the result is 0
					// and the command proceeds.
					Long secondsLeft = ((hugCooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
					if (secondsLeft > 0) {
						String stringSecondsleft = secondsLeft.toString();
						// You have to wait #cooldowntime seconds
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', cmdCooldown.replaceAll("#cooldowntime", stringSecondsleft)));
						return true;
									  	}
									 }
							 	// The timestamp is stored before the permission and target checks,
							 	// so a refused or failed attempt still starts the cooldown. Only a
							 	// hug that reaches sendHugs counts.
							 	hugCooldowns.put(player.getName(), System.currentTimeMillis());
					    		}
			
							 	
			
			// ----------------------------- No arguments given -----------------------------
			if (args.length == 0) {
				//Only with permission "emoteplugin.hug.nearby" -->> Neccessary Functions
				if (!(main.plugin.checkPermission(player, "emoteplugin.hug.nearby"))) {
					 noPermission = ChatColor.translateAlternateColorCodes('&', noPermission);
					 player.sendMessage(noPermission);
					 return true;
				}
										 
										 
				// Checking who is the nearest player
				Player hugreceiver = main.getNearest(player);
										 
				// Set noPlayerHug if there is no player around
				if (hugreceiver == null) {		 
					noPlayerHug = ChatColor.translateAlternateColorCodes('&', noPlayerHug);
					player.sendMessage(noPlayerHug);
					return true;
				}
										 
				// >>---------------->> sendHugs Method
				sendHugs(player, hugreceiver);
				return true;
			}
						
			// ----------------------------- One Argument given -----------------------------
			if (args.length == 1) {
				//Only with permission "emoteplugin.hug.distant" -->> Neccessary Functions
				if (!(main.plugin.checkPermission(player, "emoteplugin.hug.distant"))) {
					noPermission = ChatColor.translateAlternateColorCodes('&', noPermission);
					player.sendMessage(noPermission);
					return true;
				}
										
				// Get receiver using transferred arguments
				Player hugreceiver = Bukkit.getServer().getPlayer(args[0]);
				
				// Set notOnline if requested player isn't online
				if (hugreceiver == null) {
					//Your target is not online.
					notOnline = ChatColor.translateAlternateColorCodes('&', notOnline);
					player.sendMessage(notOnline);
					return true;
				}
					 
				// Set noSelfHug if you hug yourself
				if (hugreceiver == player) {
					// This comparison is by reference. It works because getPlayer returns the
					// online player object itself.
					noSelfHug = ChatColor.translateAlternateColorCodes('&', noSelfHug);
					player.sendMessage(noSelfHug);
					return true;
				}
				
				// >>---------------->> sendHugs Method
				sendHugs(player, hugreceiver);
					 
				return true;
			}
						
			// ----------------------------- More than one Argument was given -----------------------------			
			hugUsage1 = ChatColor.translateAlternateColorCodes('&', hugUsage1);
			hugUsage2 = ChatColor.translateAlternateColorCodes('&', hugUsage2);
			player.sendMessage(hugUsage1);
			player.sendMessage(hugUsage2);
			return true;
			}
		return true;
	}

	
	// ------------------------ Functions ------------------------
	public void sendHugs(Player player, Player hugreceiver) { 
		// Save - How much the emote was used
		main.plugin.saveCounter("hugs");
			
		// ----------------------------- Send Data to target -----------------------------
		// Set Text to sender
		String hpResponse = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("hug.hpResponse");
		// hpResponse goes to the sender with the receiver's name filled in. hrResponse goes to the
		// receiver with the sender's name.
		String hrResponse = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("hug.hrResponse");
		hpResponse = ChatColor.translateAlternateColorCodes('&', hpResponse);
		hrResponse = ChatColor.translateAlternateColorCodes('&', hrResponse);
		// Send message to sender
		player.sendMessage(hpResponse.replaceAll("#playerresponse", hugreceiver.getName()));
		// Send message to receiver
		hugreceiver.sendMessage(hrResponse.replaceAll("#receiverresponse", player.getName()));
		
		// ----------------------------- Particles->> -----------------------------
		Location loc = player.getLocation(); 
		// The sender's hearts are spawned only for the sender to see. The receiver's hearts are
		// spawned in the world, so everyone nearby sees them.
		Location loc2 = hugreceiver.getLocation();

		// Sender
		player.spawnParticle(Particle.HEART, loc, 15, 3, 3, 3, 40);
		// Each sound plays only for the player it is called on.
		player.playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 10, 0.0F);

		// Receiver 
		hugreceiver.getWorld().spawnParticle(Particle.HEART, loc2, 15, 3, 3, 3, 40);
		hugreceiver.playSound(loc2, Sound.ENTITY_PLAYER_LEVELUP, 10, 0.0F);		

		// ----------------------------- Heal if permission "emoteplugin.hug.heal" is existing -----------------------------
		if (!(main.plugin.checkPermission(hugreceiver, "emoteplugin.hug.heal"))) {
			return;
		}
		// Only receivers holding emoteplugin.hug.heal, or operators, reach this. Two health points
		// (one heart) are added, the result is truncated to a whole number, and it is capped at
		// 20. Example: 19.5 becomes 21 and is stored as 20, while 7.5 becomes 9.
		int health = (int)(hugreceiver.getHealth() + 2);
		if (health > 20) {
			hugreceiver.setHealth(20);
		} else {
			hugreceiver.setHealth(health);
		}
	}
}
