/*
 * Answers the emoteplugin command with a help listing of the emote commands. A console sender gets
 * it on standard output, and a player gets it line by line in gold chat. The Main reference passed
 * to the constructor is kept in a static field that all instances share.
 */
package me.lorlerel.emoteplugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class Emoteplugin implements CommandExecutor, Listener {
    
	@SuppressWarnings("static-access")
	public Emoteplugin (Main instance) { this.plugin = instance;}
	
	static Main plugin;
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		Player player = null;
		
		// Console senders get the help text and true is returned whatever the command name was, so
		// the name check below only runs for players.
		if (!(sender instanceof Player)) {
			System.out.println("\n\nEmotePlugin 2.0.2 \nAuthor: Exampleauthor \n\n"
					+ "Kann nur ingame ausgefuehrt werden!\n\n"
					+ "Befehle:\n"
					+ "/hug [Spielername]    - Umarmen eines anderen Spielers\n"
					+ "/kiss [Spielername]   - Kuessen eines anderen Spielers\n"
					+ "/lick [Spielername]   - Anlecken eines anderen Spielers\n"
					+ "/pounce [Spielername] - Anspringen eines anderen Spielers\n"
					+ "/slap [Spielername]   - Ohrfeigen eines anderen Spielers\n");
			return true;
		} else {
			player = (Player) sender;
		}
		
		if (cmd.getName().equalsIgnoreCase("emoteplugin")) {
			
			player.sendMessage(ChatColor.GOLD + "EmotePlugin 2.0.2 \nAuthor: Exampleauthor \n\n");
			player.sendMessage(ChatColor.GOLD + "Befehle:\n");
			player.sendMessage(ChatColor.GOLD + "/hug [Spielername]    - Umarmen eines anderen Spielers\n");
			player.sendMessage(ChatColor.GOLD + "/kiss [Spielername]   - Kuessen eines anderen Spielers\n");
			player.sendMessage(ChatColor.GOLD + "/lick [Spielername]   - Anlecken eines anderen Spielers\n");
			player.sendMessage(ChatColor.GOLD + "/pounce [Spielername] - Anspringen eines anderen Spielers\n");
			player.sendMessage(ChatColor.GOLD + "/slap [Spielername]   - Ohrfeigen eines anderen Spielers\n");
			return true;
			
		}
		
		// Returning false makes Bukkit show the command's usage text; this is reached only when a
		// player runs some other command through this executor.
		return false;
		
	}
	
}
