/*
 * Handles the emoteplugin command. Console senders get the command list printed to standard
 * output. Players with no arguments get the same list as gold chat lines, and a player with
 * emoteplugin.admin can pass reload to reread the configuration. Any other argument, or reload
 * without the permission, ends quietly with true, so the server never prints its usage text.
 */
package me.lorlerel.emoteplugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class Emoteplugin implements CommandExecutor, Listener
{
    /**
     * Shared by every instance and overwritten by each constructor; Main builds two instances, and
     * both pass the same plugin.
     */
    static Main plugin;

    public Emoteplugin(Main plugin)
    {
        Emoteplugin.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {

        Player player = null;
        // This branch returns before the command name is checked, so a console call always prints
        // the help and reports success.
        if (!(sender instanceof Player))
        {
            System.out.println("\n\nEmotePlugin 2.0.2 \nAuthor: ExampleAuthor \n\nKann nur ingame ausgefuehrt werden!\n\nBefehle:\n/hug [Spielername]    - Umarmen eines anderen Spielers\n"
                    + "/kiss [Spielername]   - Kuessen eines anderen Spielers\n"
                    + "/lick [Spielername]   - Anlecken eines anderen Spielers\n"
                    + "/pounce [Spielername] - Anspringen eines anderen Spielers\n"
                    + "/slap [Spielername]   - Ohrfeigen eines anderen Spielers\n");
            return true;
        } else
        {
            player = (Player) sender;
        }

        if (!cmd.getName().equalsIgnoreCase("emoteplugin"))
            return false;

        if (args.length == 0)
        {
            player.sendMessage(ChatColor.GOLD + "EmotePlugin 2.0.2 \nAuthor: ExampleAuthor \n\n");

            player.sendMessage(ChatColor.GOLD + "Befehle:\n");
            player.sendMessage(ChatColor.GOLD + "/hug [Spielername]    - Umarmen eines anderen Spielers\n");
            player.sendMessage(ChatColor.GOLD + "/kiss [Spielername]   - Kuessen eines anderen Spielers\n");
            player.sendMessage(ChatColor.GOLD + "/lick [Spielername]   - Anlecken eines anderen Spielers\n");
            player.sendMessage(ChatColor.GOLD + "/pounce [Spielername] - Anspringen eines anderen Spielers\n");
            player.sendMessage(ChatColor.GOLD + "/slap [Spielername]   - Ohrfeigen eines anderen Spielers\n");

            return true;

        } else if (args[0].equalsIgnoreCase("reload") && player.hasPermission("emoteplugin.admin"))
        {
            player.sendMessage("[EmotePlugin2] reloading config...");

            // The plugin is looked up by its registered name rather than read from the stored
            // field, and reloadConfig then rereads the configuration file from disk.
            Bukkit.getPluginManager().getPlugin("EmotePlugin2").reloadConfig();

            player.sendMessage("[Emoteplugin2] reload complete.");
        }

        // Unknown arguments, and reload without emoteplugin.admin, both reach here without any
        // message to the player.
        return true;
    }
}
