/*
 * Handles the /lick command for players. It turns away console senders, applies a cooldown per
 * player name unless the sender has emoteplugin.nocd, then picks a receiver, either the nearest
 * player or a named online player. sendLicks saves the "licks" counter, messages both players and
 * adds green particles and a sound, then gives nausea to the sender rather than the receiver.
 * Language strings are read from lang.yml and prefixed on every call. The cooldown map is separate
 * from the /kiss map, but both read the same Cooldown config value.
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
 * Handles /lick in the same way as /kiss, with the lick.nearby and lick.distant permissions. The
 * "licks" counter is saved once for each lick that reaches a receiver.
 */
public class lick implements CommandExecutor {
	
	private String prefix = main.getPrefix();
	/**
	 * Maps a player name to the time in epoch milliseconds of that player's last /lick that passed
	 * the cooldown check. This class only overwrites entries and never removes them.
	 */
	public HashMap<String, Long> lickCooldowns = new HashMap<String, Long>();

	@Override
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
		if(command.getName().equalsIgnoreCase("lick")) {
			// Messages
			String noPermission = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.noPermission");
			String onlyPlayer = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.onlyPlayer");
			String cmdCooldown = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.cmdCooldown");
			String noPlayerlick = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("lick.noPlayerlick");	
			String noSelflick = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("lick.noSelflick");
			String notOnline = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.notOnline");
			String lickUsage1 = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.usage");
			String lickUsage2 = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("lick.lickUusage2");
			// Console executed this command? -> return
			if (!(sender instanceof Player)) {
				onlyPlayer = ChatColor.translateAlternateColorCodes('&', onlyPlayer);
				sender.sendMessage(onlyPlayer);
				return true;
			} 
			
			// GET PLAYER
			final Player player = (Player) sender;
			// COOLDOWN
			if (!main.plugin.checkPermission(player, "emoteplugin.nocd")) {
				int cooldownTime = main.plugin.getConfig().getInt("Cooldown"); // Get cooldown form config file
				if (lickCooldowns.containsKey(player.getName())) {
					// Whole seconds are compared. For example, a stored 20,999 ms with Cooldown 3
					// and now at 21,001 ms gives 20 + 3 - 21 = 2 seconds left. The millisecond gap
					// is ignored by the truncation.
					Long secondsLeft = ((lickCooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis()/1000);
					if(secondsLeft>0) {
						String stringSecondsleft= secondsLeft.toString();
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', cmdCooldown.replaceAll("#cooldowntime", stringSecondsleft)));
						return true;
				    }
				}
				// The time is recorded before the permission and receiver checks, so a lick that
				// fails later still starts the cooldown.
				lickCooldowns.put(player.getName(), System.currentTimeMillis());
			}
			// /lick without args
			if(args.length == 0) {
				// PERMISSION CHECK -> RETURN
				if(!(main.plugin.checkPermission(player, "emoteplugin.lick.nearby"))) {
					// SEND NO PERMS MESSAGE
					noPermission = ChatColor.translateAlternateColorCodes('&', noPermission);
					player.sendMessage(noPermission);
					// RETURN
					return true;

				}
				// lick NEAREST PLAYER
				Player lickreceiver = main.getNearest(player);
				// Is the reveiver null(cant found) -> RETURN
				if(lickreceiver == null) {
					noPlayerlick = ChatColor.translateAlternateColorCodes('&', noPlayerlick);
					player.sendMessage(noPlayerlick);
					return true;
				}
				// The receiver is non-null at this point. sendLicks does no validation itself.
				sendLicks(player, lickreceiver);
				return true;
			} 
			// /lick WITH ARG
			else if(args.length == 1) {
				// PERMISSION CHECK -> RETURN
				if(!(main.plugin.checkPermission(player, "emoteplugin.lick.distant"))) {
					// SEND NO PERMS MESSAGE
					noPermission = ChatColor.translateAlternateColorCodes('&', noPermission);
					player.sendMessage(noPermission);
					// RETURN
					return true;

				}
				//lick DISTANT PLAYER
				Player lickreceiver = Bukkit.getServer().getPlayer(args[0]);
				// is the player receiver null (player not online) -> return
				if(lickreceiver == null) {
					notOnline = ChatColor.translateAlternateColorCodes('&', notOnline);
					player.sendMessage(notOnline);
					return true;
				} else if(lickreceiver == player) {
					// is the player lick himselft -> RETURN
					noSelflick = ChatColor.translateAlternateColorCodes('&', noSelflick);
					player.sendMessage(noSelflick);
					return true;
				} else {
					// Only an online player other than the sender reaches this point.
					sendLicks(player, lickreceiver);
				return true;
				}
			}
			else {
				lickUsage1 = ChatColor.translateAlternateColorCodes('&', lickUsage1);
				lickUsage2 = ChatColor.translateAlternateColorCodes('&', lickUsage2);
				player.sendMessage(lickUsage1);
				player.sendMessage(lickUsage2);
				return true;
			}
        }
        // False is returned only when the command name is not lick, and Bukkit then shows the
        // registered usage.
        return false; 
	}
	// sendlicks Method 
	public void sendLicks(Player player, Player lickreceiver) {
		// SAVE CMD
		main.plugin.saveCounter("licks");
		// The placeholders are swapped crosswise: the sender's message shows the receiver's name,
		// and the receiver's message shows the sender's name.
		String lpResponse = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("lick.lpResponse");
		String lrResponse = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("lick.lrResponse");
		lpResponse = ChatColor.translateAlternateColorCodes('&', lpResponse);
		lrResponse = ChatColor.translateAlternateColorCodes('&', lrResponse);
		player.sendMessage(lpResponse.replaceAll("#playerresponse", lickreceiver.getName()));
		lickreceiver.sendMessage(lrResponse.replaceAll("#receiverresponse", player.getName()));
		// Particles & Sounds
		Location loc = player.getLocation();
		Location loc2 = lickreceiver.getLocation();
		// The sender's particles are shown only to the sender. The receiver's particles are
		// spawned through the World and can be seen by everyone in it.
		player.spawnParticle(Particle.VILLAGER_HAPPY, loc, 15, 3D, 3D, 3D, 40D);
		// The sound plays at volume 10 and pitch 1, and only the player it is called on hears it.
		player.playSound(loc, Sound.ENTITY_SHULKER_AMBIENT, 10, 1);
		lickreceiver.getWorld().spawnParticle(Particle.VILLAGER_HAPPY, loc2, 15, 3D, 3D, 3D, 40D);			 
		lickreceiver.playSound(loc2, Sound.ENTITY_SHULKER_AMBIENT, 10, 1);
		// Nausea for 140 ticks (7 seconds at 20 ticks per second) at amplifier 3, which is level
		// IV. It goes on the player who licked, not the receiver.
		player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 140, 3));
		
	}
	

}
