/*
 * Handles the /kiss command for players. It turns away console senders and applies a cooldown per
 * player name unless the sender has emoteplugin.nocd. It then picks a receiver, either from
 * main.getNearest or by an online player name, and hands both players to sendKisses. sendKisses
 * saves the "kisses" counter, sends one message to each player and adds hearts, a sound and
 * levitation. Every language string is read from lang.yml and prefixed on each call, before any
 * branch is chosen. The cooldown map belongs to this executor, so it holds only /kiss times.
 */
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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Handles /kiss. With no arguments it kisses the nearest player (kiss.nearby permission). With one
 * argument it kisses that online player (kiss.distant permission). Anything else prints usage. The
 * "kisses" counter is saved once for each kiss that reaches a receiver.
 */
public class kiss implements CommandExecutor {
	
	private String prefix = main.getPrefix();
	/**
	 * Maps a player name to the time in epoch milliseconds of that player's last /kiss that passed
	 * the cooldown check. This class only overwrites entries and never removes them.
	 */
	public HashMap<String, Long> kissCooldowns = new HashMap<String, Long>();

	@Override
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
		if(command.getName().equalsIgnoreCase("kiss")) {
			// Messages
			String noPermission = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.noPermission");
			String onlyPlayer = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.onlyPlayer");
			String cmdCooldown = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.cmdCooldown");
			String noPlayerKiss = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("kiss.noPlayerKiss");	
			String noSelfKiss = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("kiss.noSelfKiss");
			String notOnline = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.notOnline");
			String kissUsage1 = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.usage");
			String kissUsage2 = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("kiss.kissUusage2");
			// Console executed this command? -> return
			if (!(sender instanceof Player)) {
				// Colour codes are translated only on the branch that sends the message, so all
				// strings are built but only the one sent is converted.
				onlyPlayer = ChatColor.translateAlternateColorCodes('&', onlyPlayer);
				sender.sendMessage(onlyPlayer);
				return true;
			} 
			
			// GET PLAYER
			final Player player = (Player) sender;
			// COOLDOWN
				if (!main.plugin.checkPermission(player, "emoteplugin.nocd")) {
					int cooldownTime = main.plugin.getConfig().getInt("Cooldown"); // Get cooldown form config file
					if (kissCooldowns.containsKey(player.getName())) {
						// Both times are cut down to whole seconds before subtracting. For
						// example, a last use at 10,500 ms with Cooldown 5 and now at 12,900 ms
						// gives 10 + 5 - 12 = 3 seconds left. At 0 or below the command goes on.
						Long secondsLeft = ((kissCooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis()/1000);
						if(secondsLeft>0) {
							String stringSecondsleft= secondsLeft.toString();
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', cmdCooldown.replaceAll("#cooldowntime", stringSecondsleft)));
							return true;
				        }
					}
					// The timestamp is stored before the permission, argument and receiver checks.
					// A rejected attempt, such as one with no permission, nobody nearby or an
					// offline name, therefore also restarts the cooldown.
					kissCooldowns.put(player.getName(), System.currentTimeMillis());
				}
				
			
			// /kiss without args
			if(args.length == 0) {
				// PERMISSION CHECK -> RETURN
				if(!(main.plugin.checkPermission(player, "emoteplugin.kiss.nearby"))) {
					// SEND NO PERMS MESSAGE
					noPermission = ChatColor.translateAlternateColorCodes('&', noPermission);
					player.sendMessage(noPermission);
					// RETURN
					return true;

				}
				// KISS NEAREST PLAYER
				Player kissreceiver = main.getNearest(player);
				// Is the reveiver null(cant found) -> RETURN
				if(kissreceiver == null) {
					noPlayerKiss = ChatColor.translateAlternateColorCodes('&', noPlayerKiss);
					player.sendMessage(noPlayerKiss);
					return true;
				}
				// This point is reached only with a non-null receiver and the nearby permission.
				// sendKisses runs no checks of its own, so callers must filter first.
				sendKisses(player, kissreceiver);
				return true;
			} 
			// /kiss WITH ARG
			else if(args.length == 1) {
				// PERMISSION CHECK -> RETURN
				if(!(main.plugin.checkPermission(player, "emoteplugin.kiss.distant"))) {
					// SEND NO PERMS MESSAGE
					noPermission = ChatColor.translateAlternateColorCodes('&', noPermission);
					player.sendMessage(noPermission);
					// RETURN
					return true;

				}
				//KISS DISTANT PLAYER
				Player kissreceiver = Bukkit.getServer().getPlayer(args[0]);
				// is the player receiver null (player not online) -> return
				if(kissreceiver == null) {
					notOnline = ChatColor.translateAlternateColorCodes('&', notOnline);
					player.sendMessage(notOnline);
					return true;
				} else if(kissreceiver == player) {
					// is the player kiss himselft -> RETURN
					noSelfKiss = ChatColor.translateAlternateColorCodes('&', noSelfKiss);
					player.sendMessage(noSelfKiss);
					return true;
				} else {
					// Only an online player other than the sender reaches this point, because the
					// null and self cases above already returned.
					sendKisses(player, kissreceiver);
				return true;
				}
			}
			else {
				kissUsage1 = ChatColor.translateAlternateColorCodes('&', kissUsage1);
				kissUsage2 = ChatColor.translateAlternateColorCodes('&', kissUsage2);
				player.sendMessage(kissUsage1);
				player.sendMessage(kissUsage2);
				return true;
			}
        }
        // Returning false for any other command name makes Bukkit show the usage text registered
        // for the command.
        return false; 
	}
	// sendKisses Method 
	public void sendKisses(Player player, Player kissreceiver) {
		//	Save the kiss count in file
		main.plugin.saveCounter("kisses");
		// The receiver's name replaces #playerresponse in the sender's message, and the sender's
		// name replaces #receiverresponse in the receiver's message.
		String kpResponse = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("kiss.kpResponse");
		String krResponse = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("kiss.krResponse");
		kpResponse = ChatColor.translateAlternateColorCodes('&', kpResponse);
		krResponse = ChatColor.translateAlternateColorCodes('&', krResponse);
		player.sendMessage(kpResponse.replaceAll("#playerresponse", kissreceiver.getName()));
		kissreceiver.sendMessage(krResponse.replaceAll("#receiverresponse", player.getName()));
		// Particles & Sounds
		Location loc = player.getLocation();
		Location loc2 = kissreceiver.getLocation();
		// Player.spawnParticle shows these 15 hearts only to the sender. The World call below
		// shows the receiver's hearts to every player in that world. 3D is the spread on each axis
		// and 40D is the extra (speed) value.
		player.spawnParticle(Particle.HEART, loc, 15, 3D, 3D, 3D, 40D);
		// Player.playSound is heard only by that player, here at volume 10 and pitch 0.
		player.playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 10, 0);
		kissreceiver.getWorld().spawnParticle(Particle.HEART, loc2, 15, 3D, 3D, 3D, 40D);			 
		kissreceiver.playSound(loc2, Sound.ENTITY_PLAYER_LEVELUP, 10, 0);
		// Levitation for 15 ticks (about 0.75 seconds at 20 ticks per second) at amplifier 1,
		// which is level II, on the receiver only.
		kissreceiver.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 15, 1));
		// If either player holds emoteplugin.kiss.hunger, both food levels are set to 20, a full
		// bar.
		if(main.plugin.checkPermission(kissreceiver, "emoteplugin.kiss.hunger") || main.plugin.checkPermission(player, "emoteplugin.kiss.hunger"))  {
                player.setFoodLevel(20);
                kissreceiver.setFoodLevel(20);
        }
		
	}

}
