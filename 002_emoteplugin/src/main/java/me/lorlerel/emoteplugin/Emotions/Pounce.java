/*
 * Runs the pounce emote for a player sender. With no arguments, the target is the closest other
 * player inside a 2-block box around the sender. With one name argument, the target is that online
 * player, and the sender needs the distance permission. Sender and recipient each get a prefixed
 * configured message, two spell effects and a slime-jump sound. Message text turns Ae/Oe/Ue pairs
 * into umlauts and & into the section sign before filling {target} or {player}. The constructor
 * must run before onCommand, since every config read goes through the static plugin field it sets.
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

public class Pounce implements CommandExecutor, Listener {

	/**
	 * Static, so all Pounce instances share one value and the most recent constructor call wins.
	 */
	static Main plugin;

	public Pounce(Main plugin) {
		Pounce.plugin = plugin;
	}

	/**
	 * Returns false only when the command name is not pounce. Every pounce call returns true,
	 * including console use, a missing permission and an unknown name, so Bukkit never prints the
	 * usage text for those.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		
		// Stays null for a console sender, in which case the no-argument branch does nothing
		// beyond the console line printed below.
		Player player = null;
		
		if(!(sender instanceof Player)) {
			System.out.println("Der Befehl kann nur Ingame ausgefuehrt werden!");
		} else {
			player = (Player) sender;
		}

		if (cmd.getName().equalsIgnoreCase("pounce")) {
			if (args.length == 0) {
				if (player != null) {
					try {
						// Bukkit's getNearbyEntities leaves out the calling entity, so the sender
						// can never become their own target here.
						List<Entity> nearbyEntities = player
								.getNearbyEntities(2d, 2d, 2d);

						ArrayList<Player> players = new ArrayList<Player>();

						for (Iterator<Entity> entityIterator = nearbyEntities
								.iterator(); entityIterator.hasNext();) {
							final Entity entity = entityIterator.next();
							if (entity instanceof Player) {
								Player cur = (Player) entity;
								players.add(cur);
							}
						}

						// Without a nearby player, nearestPlayer stays null and the catch reports it
						Player nearestPlayer = null;
						// 100.0 is a squared distance, 10 blocks, wider than the 2-block search
						// box, so every listed player can win. For example, players at squared
						// distances 5.0 and 3.0 leave the one at 3.0 as nearestPlayer.
						double nearestDistanceSq = 100.0;
						Location loc = player.getLocation();
						Location loc2 = loc.clone();

						for (Iterator<Player> playerIterator = players.iterator(); playerIterator
								.hasNext();) {
							Player plist = playerIterator.next();
							loc2 = plist.getLocation();
							double curdis = loc.distanceSquared(loc2);
							if (curdis < nearestDistanceSq) {
								nearestDistanceSq = curdis;
								nearestPlayer = plist;
							}
						}
						// nearestPlayer.getName() is evaluated while this argument is built, so
						// with nobody nearby the exception fires before any message, effect or
						// sound. replaceAll reads its pattern as a regex, which is harmless for
						// these letters and &, while {target} goes through the literal replace.
						player.sendMessage(plugin
								.getConfig()
								.getString("EmotePlugin.Messages.prefix")
								.replaceAll("&", "§")
								+ plugin.getConfig()
										.getString("EmotePlugin.Messages.pouncesender")
										.replaceAll("Ae", "Ä")
										.replaceAll("ae", "ä")
										.replaceAll("Oe", "Ö")
										.replaceAll("oe", "ö")
										.replaceAll("Ue", "Ü")
										.replaceAll("ue", "ü")
										.replaceAll("&", "§")
										.replace("{target}",
												nearestPlayer.getName()));
						
						// Both sender effects play at loc, the sender's position.
						player.spigot()
						.playEffect(loc, Effect.SPELL, 1, 1, 3, 3, 3, 40, 100,
								5);
						player.spigot()
						.playEffect(loc, Effect.SPELL, 1, 1, 1, 2, 1, 40, 100,
								5);
						nearestPlayer
						.sendMessage(plugin
								.getConfig()
								.getString("EmotePlugin.Messages.prefix")
								.replaceAll("&", "§")
								+ plugin.getConfig()
										.getString("EmotePlugin.Messages.pouncerecipient")
										.replaceAll("Ae", "Ä")
										.replaceAll("ae", "ä")
										.replaceAll("Oe", "Ö")
										.replaceAll("oe", "ö")
										.replaceAll("Ue", "Ü")
										.replaceAll("ue", "ü")
										.replaceAll("&", "§")
										.replace("{player}",
												player.getName()));
						// The recipient's two effects also use loc, the sender's position, not
						// nearestPlayer's own location.
						nearestPlayer
						.spigot()
						.playEffect(loc, Effect.SPELL, 1, 1, 3, 3, 3, 40, 100,
								5);
						nearestPlayer
						.spigot()
						.playEffect(loc, Effect.SPELL, 1, 1, 1, 2, 1, 40, 100,
								5);
						// Each player hears the sound at their own location.
						player.playSound(loc, Sound.ENTITY_SLIME_JUMP, 10F, 0F);
						nearestPlayer.playSound(nearestPlayer.getLocation(),
								Sound.ENTITY_SLIME_JUMP, 10F, 0F);
						
					} catch (Exception e) {
						// Any exception thrown in the try block lands here, not only the null
						// target, and all of them show the same missingnearplayer text.
						player.sendMessage(plugin
								.getConfig()
								.getString("EmotePlugin.Messages.prefix")
								.replaceAll("&", "§")
								+ plugin.getConfig()
										.getString("EmotePlugin.Messages.missingnearplayer")
										.replaceAll("Ae", "Ä")
										.replaceAll("ae", "ä")
										.replaceAll("Oe", "Ö")
										.replaceAll("oe", "ö")
										.replaceAll("Ue", "Ü")
										.replaceAll("ue", "ü")
										.replaceAll("&", "§"));
					}
				}
				// Also reached by a console sender, for whom this branch did nothing.
				return true;
			} else {
				Player target;
				// Taken from sender again, so it is non-null exactly when player is.
				Player senderPlayer = null;

				if (sender instanceof Player) {
					senderPlayer = (Player) sender;
				}

				if (senderPlayer != null) {
					// Only the targeted form, which reaches a named player at any distance, checks
					// a permission; the nearby form checks none.
					if (senderPlayer.hasPermission("emoteplugin.function.distance")) {
						// Returns null when no online player matches args[0]; any arguments after
						// the first are ignored.
						target = Bukkit.getPlayer(args[0]);
						if (target != null) {
							// Both branches of the body end in break, so it runs at most once and
							// the iterated player is never read. The target's world is not
							// compared with the sender's.
							for (Iterator<Player> worldPlayerIterator = player
									.getWorld().getPlayers().iterator(); worldPlayerIterator
									.hasNext();) {
								// Identity comparison: naming yourself gives back the sender's own
								// Player object and leads to the sameplayer message.
								if (target != senderPlayer) {
									// In this branch player and senderPlayer are the same sender.
									Location loc = player.getLocation();
									// Unlike the nearby form, the recipient's effects here play at
									// locreceive, the target's own position.
									Location locreceive = target.getLocation();
									
									player.sendMessage(plugin
											.getConfig()
											.getString(
													"EmotePlugin.Messages.prefix")
											.replaceAll("&", "§")
											+ plugin.getConfig()
													.getString(
															"EmotePlugin.Messages.pouncesender")
													.replaceAll("Ae", "Ä")
													.replaceAll("ae", "ä")
													.replaceAll("Oe", "Ö")
													.replaceAll("oe", "ö")
													.replaceAll("Ue", "Ü")
													.replaceAll("ue", "ü")
													.replaceAll("&", "§")
													.replace("{target}",
															target.getName()));
									senderPlayer.spigot().playEffect(loc, Effect.SPELL, 1, 1, 3, 3, 3, 40, 100,
											5);
									senderPlayer.spigot().playEffect(loc, Effect.SPELL, 1, 1, 1, 2, 1, 40, 100,
											5);
											target.sendMessage(plugin
											.getConfig()
											.getString(
													"EmotePlugin.Messages.prefix")
													.replaceAll("&", "§")
													+ plugin.getConfig()
													.getString(
															"EmotePlugin.Messages.pouncerecipient")
															.replaceAll("Ae", "Ä")
													.replaceAll("ae", "ä")
													.replaceAll("Oe", "Ö")
													.replaceAll("oe", "ö")
													.replaceAll("Ue", "Ü")
													.replaceAll("ue", "ü")
													.replaceAll("&", "§")
													.replace("{player}",
															senderPlayer.getName()));
											target.spigot()
											.playEffect(locreceive, Effect.SPELL, 1, 1, 3, 3, 3, 40, 100,
													5);
									target.spigot()
											.playEffect(locreceive, Effect.SPELL, 1, 1, 1, 2, 1, 40, 100,
													5);
									senderPlayer.playSound(loc, Sound.ENTITY_SLIME_JUMP, 10F, 0F);
									target.playSound(target.getLocation(),
											Sound.ENTITY_SLIME_JUMP, 10F, 0F);
									break;

								} else {
									senderPlayer.sendMessage(plugin
											.getConfig()
											.getString(
													"EmotePlugin.Messages.prefix")
											.replaceAll("&", "§")
											+ plugin.getConfig()
													.getString(
															"EmotePlugin.Messages.sameplayer")
													.replaceAll("Ae", "Ä")
													.replaceAll("ae", "ä")
													.replaceAll("Oe", "Ö")
													.replaceAll("oe", "ö")
													.replaceAll("Ue", "Ü")
													.replaceAll("ue", "ü")
													.replaceAll("&", "§"));
									break;
								}
							}
						} else {
							// The raw argument fills {target}, so the reply echoes the name
							// exactly as typed.
							String targetName = args[0];
							player.sendMessage(plugin
									.getConfig()
									.getString("EmotePlugin.Messages.prefix")
									.replaceAll("&", "§")
									+ plugin.getConfig()
											.getString(
													"EmotePlugin.Messages.missingplayer")
											.replaceAll("Ae", "Ä")
											.replaceAll("ae", "ä")
											.replaceAll("Oe", "Ö")
											.replaceAll("oe", "ö")
											.replaceAll("Ue", "Ü")
											.replaceAll("ue", "ü")
											.replaceAll("&", "§")
											.replace("{target}", targetName));
						}
						return true;
					} else {
						// A missing permission gets this fixed red text instead of a configured
						// message, and then falls through to return true.
						senderPlayer.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform "
								+ "that command. Please contact the server administrators "
								+ "if you believe that this is an error.");
					}
				}
				return true;
			}
		}
		return false;
	}
}
