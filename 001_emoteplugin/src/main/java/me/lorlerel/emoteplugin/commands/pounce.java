/*
 * Runs the pounce emote command, building each reply from lang.yml text with the plugin prefix
 * prepended. Console senders are refused, then a per-name cooldown is checked unless the player
 * holds emoteplugin.nocd. With no arguments the nearest player is the target; with one argument it
 * is the named online player; any other count prints the two usage lines. sendPounces then bumps
 * the "pounces" counter, messages both players and plays particles and a sound at each player's
 * location.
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

public class pounce implements CommandExecutor {
	private String prefix = main.getPrefix();
	/**
	 * Maps player name to the millisecond time of that player's last accepted use; it is kept per
	 * executor instance, and the shown code only adds or overwrites entries.
	 */
	public HashMap<String, Long> pounceCooldowns = new HashMap<String, Long>();
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(command.getName().equalsIgnoreCase("pounce")) {
			// Permissions
			String noPermission = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.noPermission");
			// Only player chatmsg
			String onlyPlayer = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.onlyPlayer");
			// Command Cooldown
			String cmdCooldown = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.cmdCooldown");
			// No player to pounce
			String noPlayerpounce = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("pounce.noPlayerpounce");
			// Self-pounce
			String noSelfpounce = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("pounce.noSelfpounce");
			// Player not online
			String notOnline = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.notOnline");
			// Usage
			String pounceUsage1 = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("general.usage");
			// Every message is read before any check runs. Bukkit's getString gives null for a
			// missing key, so the text would then read "<prefix> null".
			String pounceUsage2 = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("pounce.pounceUusage2");
			// only players can use this command
			if(!(sender instanceof Player)) {
				onlyPlayer = ChatColor.translateAlternateColorCodes('&', onlyPlayer);
				sender.sendMessage(onlyPlayer);
				return true;
			}
		
			Player player = (Player) sender;
			
			// checks if player has "emoteplugin.nocd permission"
			if(!main.plugin.checkPermission(player, "emoteplugin.nocd")){
				// Gets value of cooldown from config
				int cooldownTime = main.plugin.getConfig().getInt("Cooldown");
				// checks if player has cooldown
				if (pounceCooldowns.containsKey(player.getName())) {
					// seconds left of the cooldown
					Long secondsLeft = (pounceCooldowns.get(player.getName()) / 1000) + cooldownTime - (System.currentTimeMillis() / 1000);
					// returns message if seconds left > 0
					if (secondsLeft > 0) {
						String stringSecondsleft = secondsLeft.toString();
						// Command cooldown chatmsg
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', cmdCooldown.replaceAll("#cooldowntime", stringSecondsleft)));
						return true;
					}
				}
				// stores the time when player used command
				pounceCooldowns.put(player.getName(), System.currentTimeMillis());
			}
			// check for argument(s)
			if(args.length == 0) {
				// checks for permission
				if(!main.plugin.checkPermission(player, "emoteplugin.pounce.nearby")) {
					noPermission = ChatColor.translateAlternateColorCodes('&', noPermission);
					player.sendMessage(noPermission);
					return true;
				}
				// checks for nearest player
				Player pouncereceiver = main.getNearest(player);
				// Only this branch handles a missing nearby target; self-targeting is not tested
				// here and is left to getNearest.
				if(pouncereceiver == null) {
					noPlayerpounce = ChatColor.translateAlternateColorCodes('&', noPlayerpounce);
					player.sendMessage(noPlayerpounce);
					return true;
				}
				sendPounces(player, pouncereceiver);
				return true;
				// checks for one argument
			} else if(args.length == 1) {
				// checks for permission
				if(!main.plugin.checkPermission(player, "emoteplugin.pounce.distant")) {
					noPermission = ChatColor.translateAlternateColorCodes('&', noPermission);
					player.sendMessage(noPermission);
					return true;
				}
				// checks for given player
				Player pouncereceiver = Bukkit.getServer().getPlayer(args[0]);
				if(pouncereceiver == null) {
					notOnline = ChatColor.translateAlternateColorCodes('&', notOnline);
					player.sendMessage(notOnline);
					return true;
				}
				// This is a reference comparison between the sender and the looked-up player. It
				// only applies to the one-argument form.
				if(pouncereceiver == player) {
					noSelfpounce = ChatColor.translateAlternateColorCodes('&', noSelfpounce);
					player.sendMessage(noSelfpounce);
					return true;
				}
				sendPounces(player, pouncereceiver);
				return true;	
			}
			// Usage chatmsgs
			pounceUsage1 = ChatColor.translateAlternateColorCodes('&', pounceUsage1);
			pounceUsage2 = ChatColor.translateAlternateColorCodes('&', pounceUsage2);
			player.sendMessage(pounceUsage1);
			player.sendMessage(pounceUsage2);
		return true;
		}
		// Returning false lets Bukkit show the command's usage from plugin.yml; this only happens
		// when the executor receives a command other than pounce.
		return false;
	}
	/**
	 * Expects both players to be online. The counter is saved before any message is sent, so each
	 * successful pounce counts once.
	 */
	public void sendPounces(Player player, Player pouncereceiver) {
		// pounce counter
		main.plugin.saveCounter("pounces");
		// pounce chatmsgs
		String ppResponse = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("pounce.ppResponse");
		String prResponse = prefix + " " + main.plugin.loadConfigFiles("lang.yml").getString("pounce.prResponse");
		// translate chatmsgs & send
		ppResponse = ChatColor.translateAlternateColorCodes('&', ppResponse);
		prResponse = ChatColor.translateAlternateColorCodes('&', prResponse);
		player.sendMessage(ppResponse.replaceAll("#playerresponse", pouncereceiver.getName()));
		pouncereceiver.sendMessage(prResponse.replaceAll("#receiverresponse", player.getName()));
		Location loc = player.getLocation();
		Location loc2 = pouncereceiver.getLocation();
		// particle & sound player
		player.spawnParticle(Particle.SPELL, loc, 15, 3, 3, 3, 40);
		// Player.playSound is heard only by that player, here at volume 10 and pitch 1.
		player.playSound(loc, Sound.ENTITY_SLIME_JUMP, 10 , 1);
		// particle & sound receiver
		pouncereceiver.getWorld().spawnParticle(Particle.SPELL, loc2, 15, 3, 3, 3, 40);
		pouncereceiver.playSound(loc2, Sound.ENTITY_SLIME_JUMP, 10 , 1);
	}
}
