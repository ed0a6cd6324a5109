/*
 * Handles the kiss chat command for players. With no argument it picks the closest other player
 * inside a two-block box around the sender. With a name argument, and the distance permission, it
 * targets that online player instead. Either way the sender and the target each get a configured
 * message after the config prefix, two heart particle bursts and a level-up sound, and senders
 * with the hunger permission get full food. Message text has & turned into § colour codes and
 * Ae/ae, Oe/oe, Ue/ue turned into umlauts before the {target} or {player} name is put in.
 */
package me.lorlerel.emoteplugin.Emotions;

import java.util.ArrayList;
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

public class Kiss implements CommandExecutor, Listener {

	/**
	 * Static, so every Kiss instance shares the plugin passed to the most recent constructor call;
	 * onCommand reads all message texts through its config.
	 */
	static Main plugin;

	public Kiss(Main plugin) {
		Kiss.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Stays null for console senders; the no-argument branch then does nothing and still
		// returns true, so the console only sees the printed line.
		Player player = null;
		if (!(sender instanceof Player)) {
			System.out.println("Der Befehl kann nur Ingame ausgefuehrt werden!");
		} else {
			player = (Player) sender;
		}
		// Any other command name falls through to return false, which Bukkit answers with the
		// command's usage text.
		if (cmd.getName().equalsIgnoreCase("kiss")) {
			if (args.length == 0) {
				if (player != null) {
					try {
						// The box reaches 2 blocks out on each axis, and Bukkit leaves the sender
						// itself out of this list, so only other entities are filtered for
						// players.
						List<Entity> nearbyEntities = player.getNearbyEntities(2, 2, 2);
						ArrayList<Player> players = new ArrayList<Player>();

						// finde alle spieler im umkreis von 2 blöcken
						for (Entity entity : nearbyEntities) {

							if (entity instanceof Player) {
								Player cur = (Player) entity;
								players.add(cur);
							}

						}

						// finde nähesten spieler im umkreis von 2 blöcken
						Player nearestPlayer = null;
						double curdis;
						// The start value is far above anything the box can give: a player 1 block
						// east and 1 block up gives 1+1=2, so the first player checked always
						// replaces null, and on a tie the earlier player stays because the test is
						// strict.
						double nearestDistance = 100.0;
						Location loc = player.getLocation();
						Location loc2 = loc.clone();

						for (Player plist : players) {
							loc2 = plist.getLocation();
							curdis = loc.distanceSquared(loc2);
							if (curdis < nearestDistance) {
								nearestDistance = curdis;
								nearestPlayer = plist;
							}
						}

						// sendet kiss sender
						player.sendMessage(((plugin.getConfig().getString("EmotePlugin.Messages.prefix")).replaceAll("&", "§")
								+ (plugin.getConfig().getString("EmotePlugin.Messages.kisssender")).replaceAll("Ae", "Ä")
										.replaceAll("ae", "ä").replaceAll("Oe", "Ö").replaceAll("oe", "ö").replaceAll("Ue", "Ü")
										.replaceAll("ue", "ü").replaceAll("&", "§").replace("{target}", nearestPlayer.getName())));

						// The placeholder in the message above was replaced last, so a name such
						// as Rafael keeps its ae. If no player was found, getName on null throws
						// there, and the catch sends missingnearplayer before any particles play.
						player.spigot().playEffect(loc, Effect.HEART, 1, 1, 3f, 3f, 3f, 40, 100, 5);
						player.spigot().playEffect(loc, Effect.HEART, 1, 1, 1f, 2f, 1f, 40, 100, 5);

						// sendet kiss reciever
						nearestPlayer.sendMessage(((plugin.getConfig().getString("EmotePlugin.Messages.prefix")).replaceAll("&", "§")
								+ (plugin.getConfig().getString("EmotePlugin.Messages.kissrecipient")).replaceAll("Ae", "Ä")
										.replaceAll("ae", "ä").replaceAll("Oe", "Ö").replaceAll("oe", "ö").replaceAll("Ue", "Ü")
										.replaceAll("ue", "ü").replaceAll("&", "§").replace("{player}", player.getName())));

						// The recipient's hearts use the sender's location loc, not the
						// recipient's own position as in the named branch.
						nearestPlayer.spigot().playEffect(loc, Effect.HEART, 1, 1, 3f, 3f, 3f, 40, 100, 5);
						nearestPlayer.spigot().playEffect(loc, Effect.HEART, 1, 1, 1f, 2f, 1f, 40, 100, 5);

						// Volume 10, pitch 0; the recipient's sound plays at its own location
						// rather than at loc.
						player.playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 10, 0);
						nearestPlayer.playSound(nearestPlayer.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 10, 0);

						if (player.hasPermission("emoteplugin.function.hunger")) {

							// 20 is a full food bar.
							player.setFoodLevel(20);

						}
						return true;
					} catch (Exception e) {
						// kein spieler in der nähe: nearestPlayer ist null
						player.sendMessage(((plugin.getConfig().getString("EmotePlugin.Messages.prefix")).replaceAll("&", "§")
								+ (plugin.getConfig().getString("EmotePlugin.Messages.missingnearplayer")).replaceAll("Ae", "Ä")
										.replaceAll("ae", "ä").replaceAll("Oe", "Ö").replaceAll("oe", "ö").replaceAll("Ue", "Ü")
										.replaceAll("ue", "ü").replaceAll("&", "§")));
					}
				}
				return true;
			} else {

				Player senderPlayer = null;

				if (sender instanceof Player) {
					senderPlayer = (Player) sender;
				}

				if (senderPlayer != null) {

					if (senderPlayer.hasPermission("emoteplugin.function.distance")) {
						// Only args[0] is read and any further arguments are ignored; null means
						// no online player matched the name.
						Player target = Bukkit.getPlayer(args[0]);

						if (target != null) {
							// nur der erste durchlauf zählt, jeder zweig kehrt zurück
							for (Player worldPlayer : player.getWorld().getPlayers()) {
								// The check compares object identity with the sender: kissing
								// oneself sends sameplayer and stops. The target's world is never
								// compared with the sender's.
								if (target == senderPlayer) {
									senderPlayer.sendMessage(((plugin.getConfig().getString("EmotePlugin.Messages.prefix")).replaceAll("&", "§")
											+ (plugin.getConfig().getString("EmotePlugin.Messages.sameplayer")).replaceAll("Ae", "Ä")
													.replaceAll("ae", "ä").replaceAll("Oe", "Ö").replaceAll("oe", "ö").replaceAll("Ue", "Ü")
													.replaceAll("ue", "ü").replaceAll("&", "§")));
									return true;
								} else {
									Location loc = senderPlayer.getLocation();
									Location locreceive = target.getLocation();

									senderPlayer.sendMessage(((plugin.getConfig().getString("EmotePlugin.Messages.prefix")).replaceAll("&", "§")
											+ (plugin.getConfig().getString("EmotePlugin.Messages.kisssender")).replaceAll("Ae", "Ä")
													.replaceAll("ae", "ä").replaceAll("Oe", "Ö").replaceAll("oe", "ö").replaceAll("Ue", "Ü")
													.replaceAll("ue", "ü").replaceAll("&", "§").replace("{target}", target.getName())));

									// Unlike the no-argument branch, the target's particles below
									// use locreceive, its own position.
									senderPlayer.spigot().playEffect(loc, Effect.HEART, 1, 1, 3f, 3f, 3f, 40, 100, 5);
									senderPlayer.spigot().playEffect(loc, Effect.HEART, 1, 1, 1f, 2f, 1f, 40, 100, 5);

									target.sendMessage(((plugin.getConfig().getString("EmotePlugin.Messages.prefix")).replaceAll("&", "§")
											+ (plugin.getConfig().getString("EmotePlugin.Messages.kissrecipient")).replaceAll("Ae", "Ä")
													.replaceAll("ae", "ä").replaceAll("Oe", "Ö").replaceAll("oe", "ö").replaceAll("Ue", "Ü")
													.replaceAll("ue", "ü").replaceAll("&", "§").replace("{player}", senderPlayer.getName())));

									target.spigot().playEffect(locreceive, Effect.HEART, 1, 1, 3f, 3f, 3f, 40, 100, 5);
									target.spigot().playEffect(locreceive, Effect.HEART, 1, 1, 1f, 2f, 1f, 40, 100, 5);

									senderPlayer.playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 10, 0);
									target.playSound(target.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 10, 0);

									if (senderPlayer.hasPermission("emoteplugin.function.hunger")) {

										senderPlayer.setFoodLevel(20);

									}
									return true;
								}
							}

						} else {
							String targetName = args[0];
							// player is the same object as senderPlayer here, since both come from
							// the same sender cast; {target} becomes the typed name because no
							// Player was found.
							player.sendMessage(((plugin.getConfig().getString("EmotePlugin.Messages.prefix")).replaceAll("&", "§")
									+ (plugin.getConfig().getString("EmotePlugin.Messages.missingplayer")).replaceAll("Ae", "Ä")
											.replaceAll("ae", "ä").replaceAll("Oe", "Ö").replaceAll("oe", "ö").replaceAll("Ue", "Ü")
											.replaceAll("ue", "ü").replaceAll("&", "§").replace("{target}", targetName)));
							return true;
						}

					} else {
						// This refusal is hard-coded text, not read from the config like the other
						// messages.
						senderPlayer.sendMessage(ChatColor.RED
								+ "I'm sorry, but you do not have permission to perform that command. Please contact the server administrators if you believe that this is an error.");
					}

					return true;

				}
			}
			// Reached by console senders who give an argument, and when the world-player loop runs
			// no iteration.
			return true;

		}
		return false;

	}
}
