/*
 * Answers the emotecounts command for a player with the stored emote totals. It reads each count
 * from emotecounts.donttouch.yml, puts it into its lang.yml line, colours the text and sends the
 * lines in a fixed order. Every value is read from disk on each call, so the output tracks
 * whatever saveCounter last wrote. The hug item total appears only for senders that pass the admin
 * check.
 */
package me.lorlerel.emoteplugin.commands;

import me.lorlerel.emoteplugin.main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class emotecounts implements CommandExecutor {
	
	/**
	 * Read once, when the executor is built. The plugin must already be set, and later changes to
	 * the Prefix setting are not seen.
	 */
	private String prefix = main.getPrefix();
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
	// Any other command name skips the body and falls through to the final true.
	if (cmd.getName().equalsIgnoreCase("emotecounts")) {
		if (!(sender instanceof Player)) {
			// The console and other non-player senders get only this message, with a space after
			// the prefix.
			String onlyPlayer = main.plugin.loadConfigFiles("lang.yml").getString("general.onlyPlayer");
			onlyPlayer = ChatColor.translateAlternateColorCodes('&', onlyPlayer);
			sender.sendMessage(prefix + " " + onlyPlayer);
			return true;
		}
		 
		Player player = (Player) sender;
			 
		// ----------------------------- Arguments are not allowed -----------------------------
		if (args.length > 0) {
			// Returning false makes Bukkit show the command's usage text from plugin.yml.
			return false;
		}
			 	
		
		// ----------------------------- Send statistics ----------------------------- 
		// Get how often happened what
		main.plugin.loadConfigFiles("emotecounts.donttouch.yml");
		// Each getInt parses the file again, and a missing key gives 0.
		int hugs = main.plugin.loadConfigFiles("emotecounts.donttouch.yml").getInt("hugs");
		String hugsStr = Integer.toString(hugs);
		int kisses = main.plugin.loadConfigFiles("emotecounts.donttouch.yml").getInt("kisses");
		String kissesStr = Integer.toString(kisses);
		int licks = main.plugin.loadConfigFiles("emotecounts.donttouch.yml").getInt("licks");
		String licksStr = Integer.toString(licks);
		int pounces = main.plugin.loadConfigFiles("emotecounts.donttouch.yml").getInt("pounces");
		String pouncesStr = Integer.toString(pounces);
		int slaps = main.plugin.loadConfigFiles("emotecounts.donttouch.yml").getInt("slaps");
		String slapsStr = Integer.toString(slaps);
		int hugitems = main.plugin.loadConfigFiles("emotecounts.donttouch.yml").getInt("hugitems");
		String hugitemsStr = Integer.toString(hugitems);

		// Send Data to target
		String statistics = main.plugin.loadConfigFiles("lang.yml").getString("emotecounts.statistics");
		// Puts the count in place of the placeholder, so a count of 5 in "&aHugs: #hugs" becomes
		// "&aHugs: 5". replaceAll reads its first argument as a regex, but these placeholders
		// contain no special characters.
		String hugsmsg = main.plugin.loadConfigFiles("lang.yml").getString("emotecounts.hugsmsg").replaceAll("#hugs", hugsStr);
		String kissesmsg = main.plugin.loadConfigFiles("lang.yml").getString("emotecounts.kissesmsg").replaceAll("#kisses", kissesStr);
		String licksmsg = main.plugin.loadConfigFiles("lang.yml").getString("emotecounts.licksmsg").replaceAll("#licks", licksStr);
		String pouncesmsg = main.plugin.loadConfigFiles("lang.yml").getString("emotecounts.pouncesmsg").replaceAll("#pounces", pouncesStr);
		String slapsmsg = main.plugin.loadConfigFiles("lang.yml").getString("emotecounts.slapsmsg").replaceAll("#slaps", slapsStr);
		String hugitemsmsg = main.plugin.loadConfigFiles("lang.yml").getString("emotecounts.hugitemsmsg").replaceAll("#hugitems", hugitemsStr);
			 	
		// Unlike the other prefixed messages, no space is added after the prefix here.
		player.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', statistics));
		// Uses the section sign directly, so this line needs no colour translation.
		player.sendMessage("§2-----------------------------------------------");
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', hugsmsg));
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', kissesmsg));
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', licksmsg));
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', pouncesmsg));
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', slapsmsg));    
			 	
			 	
		// ----------------------------- Only with permission -----------------------------  	
		if (main.plugin.checkPermission(player, "emoteplugin.admin")) {
		player.sendMessage("§2-----------------------------------------------");
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', hugitemsmsg)); 
		player.sendMessage("§2-----------------------------------------------");
		}
	}
	// Every handled path ends here with true, except the extra-arguments case above.
	return true;
	}
}
