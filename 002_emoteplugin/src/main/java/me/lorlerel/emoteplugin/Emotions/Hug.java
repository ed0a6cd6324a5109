/*
 * Handles the hug command. With no argument it picks the closest player within two blocks of the
 * sender; with a name it looks up that online player. In both cases it messages both players,
 * shows heart particles, plays a level-up sound and, if the sender has the heal permission,
 * restores both to full health. Texts come from the plugin config under EmotePlugin.Messages, and
 * each goes through the same chain that turns ae/oe/ue pairs into umlauts and & into the §
 * formatting sign.
 */
package me.lorlerel.emoteplugin.Emotions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.lorlerel.emoteplugin.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class Hug implements CommandExecutor, Listener {
	
	@SuppressWarnings("static-access")
	public Hug (Main instance) { this.plugin = instance;}
	
	/**
	 * Static, so every Hug instance reads the config through whichever Main was passed to a
	 * constructor last.
	 */
	static Main plugin;

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		Player player = null;
		
		// A console sender leaves player null. The no-argument branch then returns true silently,
		// and the named branch falls through to the final return true.
		if (!(sender instanceof Player)) {
			System.out.println("Der Befehl kann nur Ingame ausgefuehrt werden!");
		} else {
			player = (Player) sender;
		}
		
		if (cmd.getName().equalsIgnoreCase("hug"))  {
			if(args.length == 0) {
				if (player != null) {
					try {
						// Without a name, hug the closest player within two blocks
						List<Entity> nearbyEntities = player.getNearbyEntities(2, 2, 2);
				        
				        ArrayList<Player> players = new ArrayList<Player>();
				 
				        for (Iterator<Entity> entityIterator = nearbyEntities.iterator(); entityIterator.hasNext();) {
			                Entity entity = entityIterator.next();
			                if (entity instanceof Player) {
			                        Player cur = (Player) entity;
			                        players.add(cur);
			                }
				        }
				 
				        Player nearestPlayer = null;
				        // Starting bound for the squared distance. A player inside the 2-block box
				        // is at most 4 + 4 + 4 = 12 squared blocks away, so any player found beats
				        // it; one at offset (1, 0, 2) scores 1 + 0 + 4 = 5.
				        double nearestDistance = 100;
				        
				        Location loc = player.getLocation();
				        Location loc2 = loc.clone();
				        
				        for (Player plist : players) {
			                loc2 = plist.getLocation();
			                double curdis = loc.distanceSquared(loc2);
			                // Strict less-than keeps the first player seen when two are equally
			                // close.
			                if (curdis < nearestDistance){
			                        nearestDistance= curdis;
			                        nearestPlayer = plist;
			                }
				        } 
				        // If no player was nearby, nearestPlayer is still null here and getName
				        // throws, so the catch below sends the missingnearplayer text instead.
				        // Replacements run in order: umlaut pairs, then & to §, then {target}.
				        // Because the name is inserted last, the conversions never alter it.
				        player.sendMessage(plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "§") + plugin.getConfig().getString("EmotePlugin.Messages.hugsender").replaceAll("Ae","Ä").replaceAll("ae", "ä").replaceAll("Oe","Ö").replaceAll("oe", "ö").replaceAll("Ue","Ü").replaceAll("ue", "ü").replaceAll("&", "§").replace("{target}", nearestPlayer.getName()));
				        player.spigot().playEffect(loc, Effect.HEART, 1, 1, 3, 3, 3, 40, 100, 5);
				        player.spigot().playEffect(loc, Effect.HEART, 1, 1, 1, 2, 1, 40, 100, 5);
				        
				        // The recipient's message fills {player} with the sender's name, and both
				        // players' particles play at the sender's location.
				        nearestPlayer.sendMessage(plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "§") + plugin.getConfig().getString("EmotePlugin.Messages.hugrecipient").replaceAll("Ae","Ä").replaceAll("ae", "ä").replaceAll("Oe","Ö").replaceAll("oe", "ö").replaceAll("Ue","Ü").replaceAll("ue", "ü").replaceAll("&", "§").replace("{player}",player.getName()));
				        nearestPlayer.spigot().playEffect(loc, Effect.HEART, 1, 1, 3, 3, 3, 40, 100, 5);
				        nearestPlayer.spigot().playEffect(loc, Effect.HEART, 1, 1, 1, 2, 1, 40, 100, 5);
				        
				        player.playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 10, 0);
				        nearestPlayer.playSound(nearestPlayer.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 10, 0);
				        
				        // Only the sender's permission is checked, and the hugged player is healed
				        // too.
				        if (player.hasPermission("emoteplugin.function.heal")) {
				        	heal(player);
				        	heal(nearestPlayer);
				        	return true;
				        } else {
				        	return true;
				        }             
					} catch (Exception e) {
						// Any exception thrown in the block above ends here, not just a missing
						// nearby player, and the sender gets the missingnearplayer text.
						player.sendMessage(plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "§") + plugin.getConfig().getString("EmotePlugin.Messages.missingnearplayer").replaceAll("Ae","Ä").replaceAll("ae", "ä").replaceAll("Oe","Ö").replaceAll("oe", "ö").replaceAll("Ue","Ü").replaceAll("ue", "ü").replaceAll("&", "§"));
					}
					return true;
				} else {
					return true;
				}
			} else {
				Player senderPlayer = null;
		    	if (sender instanceof Player) {
		    		senderPlayer = (Player) sender;
		    	}
		    	if(senderPlayer != null) {
				    // Naming a target requires this permission; no range or world check applies to
				    // the target.
				    if(senderPlayer.hasPermission("emoteplugin.function.distance")) {
				    	// Resolves the argument to an online player by name, giving null when none
				    	// matches.
				    	Player target = Bukkit.getPlayer(args[0]);
				    	if (target != null) {
				    		for(Iterator<?> worldPlayerIterator = player.getWorld().getPlayers().iterator(); worldPlayerIterator.hasNext();) {
					    	    // Compared by identity, so naming yourself gets the sameplayer
					    	    // message instead of a hug.
					    	    if(target != senderPlayer) {
							          Location loc = senderPlayer.getLocation();
							          Location locreceive = target.getLocation();
							          // Unlike the nearby case, each player's particles are shown
							          // at that player's own location.
							          senderPlayer.sendMessage(plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "§") + plugin.getConfig().getString("EmotePlugin.Messages.hugsender").replaceAll("Ae","Ä").replaceAll("ae", "ä").replaceAll("Oe","Ö").replaceAll("oe", "ö").replaceAll("Ue","Ü").replaceAll("ue", "ü").replaceAll("&", "§").replace("{target}", target.getName()));
							          senderPlayer.spigot().playEffect(loc, Effect.HEART, 1, 1, 3, 3, 3, 40, 100, 5);
							          senderPlayer.spigot().playEffect(loc, Effect.HEART, 1, 1, 1, 2, 1, 40, 100, 5);
							          
							          target.sendMessage(plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "§") + plugin.getConfig().getString("EmotePlugin.Messages.hugrecipient").replaceAll("Ae","Ä").replaceAll("ae", "ä").replaceAll("Oe","Ö").replaceAll("oe", "ö").replaceAll("Ue","Ü").replaceAll("ue", "ü").replaceAll("&", "§").replace("{player}", senderPlayer.getName()));
							          target.spigot().playEffect(locreceive, Effect.HEART, 1, 1, 3, 3, 3, 40, 100, 5);
							          target.spigot().playEffect(locreceive, Effect.HEART, 1, 1, 1, 2, 1, 40, 100, 5);
							          
							          senderPlayer.playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 10, 0);
							          target.playSound(target.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 10, 0); 
							          
							          if (senderPlayer.hasPermission("emoteplugin.function.heal")) {
									        heal(senderPlayer);
									        heal(target);
									        return true;
									   } else {
									        return true;
									   }
					            } else {
					            	senderPlayer.sendMessage(plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "§") + plugin.getConfig().getString("EmotePlugin.Messages.sameplayer").replaceAll("Ae","Ä").replaceAll("ae", "ä").replaceAll("Oe","Ö").replaceAll("oe", "ö").replaceAll("Ue","Ü").replaceAll("ue", "ü").replaceAll("&", "§"));
					            	return true;
					            }
				    		}
				    	} else {
				    		// The typed argument, not a resolved player, fills {target} in the
				    		// missingplayer message.
				    		String targetName = args[0];
				    		player.sendMessage(plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "§") + plugin.getConfig().getString("EmotePlugin.Messages.missingplayer").replaceAll("Ae","Ä").replaceAll("ae", "ä").replaceAll("Oe","Ö").replaceAll("oe", "ö").replaceAll("Ue","Ü").replaceAll("ue", "ü").replaceAll("&", "§").replace("{target}", targetName));
				    		return true;
				    	}
		    		} else {
		    			// Sent when the sender lacks emoteplugin.function.distance; the
		    			// no-argument hug needs no such permission.
		    			senderPlayer.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform that command. Please contact the server administrators if you believe that this is an error.");
		    			return true;
		    		}
		    	}
			}
		}
		
		return true;	
		
	}
	
	/**
	 * Raises health to the maximum only when it is below that, leaving a player at full health
	 * untouched; called for both players after a hug.
	 */
	private void heal(Player player) {
		
		@SuppressWarnings("deprecation")
		double health = player.getMaxHealth();
		if (player.getHealth() < health) {
			player.setHealth(health);
		}
		 
	}
}
