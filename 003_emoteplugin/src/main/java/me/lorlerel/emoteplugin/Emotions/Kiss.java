/*
 * Sends a kiss emote from one player to another. With no argument it targets the closest other
 * player found within 2 blocks of the sender; with a name it targets that online player, as long
 * as the sender holds emoteplugin.function.distance. Either way both players get chat messages
 * read from the configuration, heart particles and a level-up sound. The target also levitates
 * briefly, and a sender with the hunger permission gets a full food bar. Every text comes from the
 * configuration through the static plugin field, so Main must have set that field before a command
 * runs.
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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Kiss implements CommandExecutor, Listener
{

    /**
     * Set by each constructor and read for every message; all instances share it.
     */
    static Main plugin;

    public Kiss(Main plugin)
    {
        Kiss.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {

        Player player = null;
        // A console sender only gets this notice. player stays null, so the branches below do
        // nothing more for it and the method still returns true.
        if (!(sender instanceof Player))
        {
            System.out.println("Der Befehl kann nur Ingame ausgefuehrt werden!");
        } else
        {
            player = (Player) sender;
        }

        if (!cmd.getName().equalsIgnoreCase("kiss"))
            return false;

        if (args.length == 0)
        {
            if (player != null)
            {

                try
                {

                    // getNearbyEntities leaves out the sender itself, so only other entities
                    // within 2 blocks on each axis are gathered, and the loop keeps just the
                    // players.
                    List<Entity> nearbyEntities = player.getNearbyEntities(2.0D, 2.0D, 2.0D);
                    ArrayList<Player> players = new ArrayList<Player>();
                    Iterator<Entity> entityIterator = nearbyEntities.iterator();
                    while (entityIterator.hasNext())
                    {
                        Entity entity = entityIterator.next();
                        if (entity instanceof Player)
                        {
                            Player nearbyPlayer = (Player) entity;
                            players.add(nearbyPlayer);
                        }
                    }

                    Player nearestPlayer = null;
                    // Distances are squared, so 100 stands for 10 blocks. A player caught by the
                    // 2-block search is far closer than that, so the first candidate always
                    // replaces this start value. After that only a strictly smaller distance wins,
                    // so on a tie the earlier player in the list stays.
                    double nearestDistance = 100.0D;
                    Location loc = player.getLocation();
                    Location loc2 = loc.clone();
                    for (Player curOnline : players)
                    {
                        loc2 = curOnline.getLocation();
                        double curDistance = loc.distanceSquared(loc2);
                        if (curDistance < nearestDistance)
                        {
                            nearestDistance = curDistance;
                            nearestPlayer = curOnline;
                        }
                    }

                    // a missing nearby player throws here and is reported in the catch block
                    player.sendMessage(plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "\u00a7")
                            + plugin.getConfig().getString("EmotePlugin.Messages.kisssender")
                                    .replaceAll("Ae", "\u00c4").replaceAll("ae", "\u00e4").replaceAll("Oe", "\u00d6")
                                    .replaceAll("oe", "\u00f6").replaceAll("Ue", "\u00dc").replaceAll("ue", "\u00fc")
                                    .replaceAll("&", "\u00a7").replace("{target}", nearestPlayer.getName()));

                    // Particles played through spigot() are shown only to the player the call is
                    // made on. Both bursts are centred on the sender's location loc. The messages
                    // above change Ae, ae, Oe, oe, Ue and ue to umlaut letters and & to the
                    // section sign used for color codes, on every match, so a config word such as
                    // blue would show as blü.
                    player.spigot().playEffect(loc, Effect.HEART, 1, 1, 3.0F, 3.0F, 3.0F, 40.0F, 100, 5);
                    player.spigot().playEffect(loc, Effect.HEART, 1, 1, 1.0F, 2.0F, 1.0F, 40.0F, 100, 5);

                    nearestPlayer.sendMessage(
                            plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "\u00a7")
                                    + plugin.getConfig().getString("EmotePlugin.Messages.kissrecipient")
                                            .replaceAll("Ae", "\u00c4").replaceAll("ae", "\u00e4").replaceAll("Oe", "\u00d6")
                                            .replaceAll("oe", "\u00f6").replaceAll("Ue", "\u00dc").replaceAll("ue", "\u00fc")
                                            .replaceAll("&", "\u00a7").replace("{player}", player.getName()));

                    // The target's hearts are also drawn at loc, which is the sender's position,
                    // not the target's.
                    nearestPlayer.spigot().playEffect(loc, Effect.HEART, 1, 1, 3.0F, 3.0F, 3.0F, 40.0F, 100, 5);
                    nearestPlayer.spigot().playEffect(loc, Effect.HEART, 1, 1, 1.0F, 2.0F, 1.0F, 40.0F, 100, 5);

                    // Levitation lasts 15 ticks, about three quarters of a second, at amplifier 1,
                    // which is level II.
                    nearestPlayer.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 15, 1));
                    player.playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 10.0F, 0.0F);
                    nearestPlayer.playSound(nearestPlayer.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 10.0F, 0.0F);

                    // Kissing refills the sender's food bar to its maximum of 20, but only with
                    // this permission.
                    if (player.hasPermission("emoteplugin.function.hunger"))
                    {
                        player.setFoodLevel(20);
                    }

                    return true;
                } catch (Exception ex)
                {
                    player.sendMessage(
                            plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "\u00a7")
                                    + plugin.getConfig().getString("EmotePlugin.Messages.missingnearplayer")
                                            .replaceAll("Ae", "\u00c4").replaceAll("ae", "\u00e4").replaceAll("Oe", "\u00d6")
                                            .replaceAll("oe", "\u00f6").replaceAll("Ue", "\u00dc").replaceAll("ue", "\u00fc")
                                            .replaceAll("&", "\u00a7"));
                }

            }

            // Reached after the catch block and by console senders, who were already told to play
            // in game.
            return true;
        } else
        {

            // sender is checked again here; whenever senderPlayer is non-null it is the same
            // object as player.
            Player senderPlayer = null;
            if (sender instanceof Player)
            {
                senderPlayer = (Player) sender;
            }

            if (senderPlayer != null)
            {

                // Naming a target at any distance needs this permission; without it the sender
                // gets the red refusal below.
                if (senderPlayer.hasPermission("emoteplugin.function.distance"))
                {

                    // Bukkit.getPlayer resolves only online players. A null result sends the
                    // missingplayer text with the typed name.
                    Player target = Bukkit.getPlayer(args[0]);

                    if (target != null)
                    {
                        // The loop body ends on its first pass, either by break for a self-target
                        // or by return after the emote. So the emote fires once, however many
                        // players share the sender's world.
                        for (Player curOnline : player.getWorld().getPlayers())
                        {
                            // Targeting oneself sends the sameplayer text, and the break then
                            // leads to the return true after the lookup.
                            if (target == senderPlayer)
                            {

                                senderPlayer.sendMessage(
                                        plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "\u00a7")
                                                + plugin.getConfig().getString("EmotePlugin.Messages.sameplayer")
                                                        .replaceAll("Ae", "\u00c4").replaceAll("ae", "\u00e4").replaceAll("Oe", "\u00d6")
                                                        .replaceAll("oe", "\u00f6").replaceAll("Ue", "\u00dc").replaceAll("ue", "\u00fc")
                                                        .replaceAll("&", "\u00a7"));
                                break;
                            }

                            // Each player's effects are drawn at their own location.
                            Location loc = senderPlayer.getLocation();
                            Location locreceive = target.getLocation();

                            senderPlayer.sendMessage(plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "\u00a7")
                                    + plugin.getConfig().getString("EmotePlugin.Messages.kisssender")
                                            .replaceAll("Ae", "\u00c4").replaceAll("ae", "\u00e4").replaceAll("Oe", "\u00d6")
                                            .replaceAll("oe", "\u00f6").replaceAll("Ue", "\u00dc").replaceAll("ue", "\u00fc")
                                            .replaceAll("&", "\u00a7").replace("{target}", target.getName()));

                            senderPlayer.spigot().playEffect(loc, Effect.HEART, 1, 1, 3.0F, 3.0F, 3.0F, 40.0F, 100, 5);
                            senderPlayer.spigot().playEffect(loc, Effect.HEART, 1, 1, 1.0F, 2.0F, 1.0F, 40.0F, 100, 5);

                            target.sendMessage(
                                    plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "\u00a7")
                                            + plugin.getConfig().getString("EmotePlugin.Messages.kissrecipient")
                                                    .replaceAll("Ae", "\u00c4").replaceAll("ae", "\u00e4").replaceAll("Oe", "\u00d6")
                                                    .replaceAll("oe", "\u00f6").replaceAll("Ue", "\u00dc").replaceAll("ue", "\u00fc")
                                                    .replaceAll("&", "\u00a7").replace("{player}", senderPlayer.getName()));

                            target.spigot().playEffect(locreceive, Effect.HEART, 1, 1, 3.0F, 3.0F, 3.0F, 40.0F, 100, 5);
                            target.spigot().playEffect(locreceive, Effect.HEART, 1, 1, 1.0F, 2.0F, 1.0F, 40.0F, 100, 5);

                            senderPlayer.playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 10.0F, 0.0F);
                            target.playSound(target.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 10.0F, 0.0F);

                            // The same 15-tick level II levitation as the nearby branch, applied
                            // here after the sounds.
                            target.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 15, 1));

                            if (senderPlayer.hasPermission("emoteplugin.function.hunger"))
                            {
                                senderPlayer.setFoodLevel(20);
                            }

                            return true;

                        }
                    } else
                    {
                        // No player object exists here, so {target} is filled with the raw
                        // argument as typed.
                        String targetName = args[0];
                        player.sendMessage(plugin.getConfig().getString("EmotePlugin.Messages.prefix").replaceAll("&", "\u00a7")
                                + plugin.getConfig().getString("EmotePlugin.Messages.missingplayer")
                                        .replaceAll("Ae", "\u00c4").replaceAll("ae", "\u00e4").replaceAll("Oe", "\u00d6")
                                        .replaceAll("oe", "\u00f6").replaceAll("Ue", "\u00dc").replaceAll("ue", "\u00fc")
                                        .replaceAll("&", "\u00a7").replace("{target}", targetName));
                    }
                    return true;
                } else
                {
                    // Sent directly because this check is on a feature permission rather than on
                    // the command itself.
                    senderPlayer.sendMessage(ChatColor.RED
                            + "I'm sorry, but you do not have permission to perform that command. Please contact the server administrators if you believe that this is an error.");
                    return true;
                }
            }
        }

        // Only console senders that passed an argument reach this line; every player path returns
        // earlier.
        return true;
    }
}
