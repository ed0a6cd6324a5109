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
 * Handles /slap. With no argument it targets the nearest player, with one argument a named online
 * player, and any other argument count gets the usage lines.
 */
public class slap implements CommandExecutor {
	private String prefix = main.getPrefix();
	/**
	 * Last-use time in milliseconds, keyed by player name. It is separate from pounce's map, so
	 * slap has its own cooldown. Players with emoteplugin.nocd never get an entry.
	 */
	public HashMap<String, Long> slapCooldowns = new HashMap<String, Long>();
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(command.getName().equalsIgnoreCase("slap")) {
			// Permissions
			String noPermission = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.noPermission");
			// Only player chatmsg
			String onlyPlayer = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.onlyPlayer");
			// Command Cooldown
			String cmdCooldown = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.cmdCooldown");
			// No player to slap
			String noPlayerslap = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("slap.noPlayerslap");
			// Self-slap
			String noSelfslap = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("slap.noSelfslap");
			// Player not online
			String notOnline = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.notOnline");
			// Usage
			String slapUsage1 = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.usage");
			String slapUsage2 = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("slap.slapUusage2");
			// only players can use this command
			if(!(sender instanceof Player)) {
				onlyPlayer = ChatColor.translateAlternateColorCodes('&', onlyPlayer);
				sender.sendMessage(onlyPlayer);
				return true;
			}
			
		
			// The cooldown is stamped below, before the permission and target checks, so a refused
			// or targetless attempt still starts a fresh cooldown.
			Player player = (Player) sender;
			// checks if player has "emoteplugin.nocd permission"
			if(!main.plugin.checkPermission(player, "emoteplugin.nocd")){
				// Gets value of cooldown from config
				int cooldownTime = main.plugin.getConfig().getInt("Cooldown");
				// checks if player has cooldown
				if (slapCooldowns.containsKey(player.getName())) {
					// seconds left of the cooldown
					Long secondsLeft = (slapCooldowns.get(player.getName()) / 1000) + cooldownTime - (System.currentTimeMillis() / 1000);
					// returns message if seconds left > 0
					if (secondsLeft > 0) {
						// Both times are cut to whole seconds before subtracting. For example,
						// stored 100500 ms, Cooldown 5 and now 103200 ms give 100 + 5 - 103 = 2
						// seconds left.
						String stringSecondsleft = secondsLeft.toString();
						// Command cooldown chatmsg
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', cmdCooldown.replaceAll("#cooldowntime", stringSecondsleft)));
						return true;
					}
				}
				// stores the time when player used command
				slapCooldowns.put(player.getName(), System.currentTimeMillis());
			}
			// check for argument(s)
			if(args.length == 0) {
				// checks for permission
				if(!main.plugin.checkPermission(player, "emoteplugin.slap.nearby")) {
					noPermission = ChatColor.translateAlternateColorCodes('&', noPermission);
					player.sendMessage(noPermission);
					return true;
				}
				// checks for nearest player
				Player slapreceiver = main.getNearest(player);
				if(slapreceiver == null) {
					noPlayerslap = ChatColor.translateAlternateColorCodes('&', noPlayerslap);
					player.sendMessage(noPlayerslap);
					return true;
				}
				// sends slap
				sendSlaps(player, slapreceiver);
				return true;
				// checks for one argument
			} else if(args.length == 1) {
				// checks for permission
				if(!main.plugin.checkPermission(player, "emoteplugin.slap.distant")) {
					noPermission = ChatColor.translateAlternateColorCodes('&', noPermission);
					player.sendMessage(noPermission);
					return true;
				}
				// checks for given player
				Player slapreceiver = Bukkit.getServer().getPlayer(args[0]);
				// getPlayer(String) also matches online players by name prefix; null means no
				// online player matched.
				if(slapreceiver == null) {
					notOnline = ChatColor.translateAlternateColorCodes('&', notOnline);
					player.sendMessage(notOnline);
					return true;
				}
				// Compared by reference, so this catches the name resolving to the sender's own
				// Player object.
				if(slapreceiver == player) {
					noSelfslap = ChatColor.translateAlternateColorCodes('&', noSelfslap);
					player.sendMessage(noSelfslap);
					return true;
				}
				// sends slap
				sendSlaps(player, slapreceiver);
				return true;	
			}
			// Usage chatmsgs
			slapUsage1 = ChatColor.translateAlternateColorCodes('&', slapUsage1);
			// Reached only with two or more arguments.
			slapUsage2 = ChatColor.translateAlternateColorCodes('&', slapUsage2);
			player.sendMessage(slapUsage1);
			player.sendMessage(slapUsage2);
		return true;
		}
		// False is returned only for a command name other than slap, which lets Bukkit show that
		// command's usage.
		return false;
	}
	public void sendSlaps(Player player, Player slapreceiver) {
		// slap counter
		main.plugin.saveCounter("slaps");
		// slap chatmsgs
		String spResponse = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("slap.spResponse");
		String srResponse = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("slap.srResponse");
		// translate chatmsgs & send
		spResponse = ChatColor.translateAlternateColorCodes('&', spResponse);
		srResponse = ChatColor.translateAlternateColorCodes('&', srResponse);
		player.sendMessage(spResponse.replaceAll("#playerresponse", slapreceiver.getName()));
		slapreceiver.sendMessage(srResponse.replaceAll("#receiverresponse", player.getName()));
		// The sender's particles are visible only to the sender, while the receiver's go through
		// the world for everyone nearby. Each sound is heard only by its own player.
		Location loc = player.getLocation();
		Location loc2 = slapreceiver.getLocation();
		// particle & sound player
		player.spawnParticle(Particle.DRIP_LAVA, loc, 15, 3, 3, 3, 40);
		player.playSound(loc, Sound.ENTITY_EGG_THROW, 10 , 1);
		// particle & sound receiver
		slapreceiver.getWorld().spawnParticle(Particle.DRIP_LAVA, loc2, 15, 3, 3, 3, 40);
		slapreceiver.playSound(loc2, Sound.ENTITY_EGG_THROW, 10 , 1);
		// checks for damage permission
		if(!main.plugin.checkPermission(player, "emoteplugin.slap.damage")) {
			// Damage depends on the slapper's permission, not the receiver's. Without it the slap
			// is only messages, particles and sound.
			return;
		}
		// Minus health from receiver (set to 1 if result is below 1)

		int health = (int)(slapreceiver.getHealth()-4);
		// Health minus 4 is truncated to int, so 7.5 becomes 3. Anything under 1 is raised to 1,
		// so 3.0 becomes 1 and a slap never kills.
		if(health < 1) {
			slapreceiver.setHealth(1);
		} else {
			slapreceiver.setHealth(health);
		}
	}
}
