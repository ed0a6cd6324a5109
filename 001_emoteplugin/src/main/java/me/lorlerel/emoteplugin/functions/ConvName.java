/*
 * Collects a new display name for the hug item through a Bukkit conversation. getPromptText shows
 * the question and acceptInput confirms the name to the player. acceptInput then saves the name
 * together with the stored item and lore to hugitem.donttouch.yml, runs hugitem create and ends
 * the conversation.
 */
package me.lorlerel.emoteplugin.functions;

import java.io.File;
import java.io.IOException;

import me.lorlerel.emoteplugin.main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.StringPrompt;
import org.bukkit.entity.Player;

//Konversation, in der man den Namen des Hug Item einstellen kann
public class ConvName extends StringPrompt {
	private String prefix = main.getPrefix();
	FileConfiguration hugitemCFG;

	@Override
	public Prompt acceptInput(ConversationContext con, String displayname) {
		
		//Wenn man den Namen ausgewaehlt hat, wird dem Spieler eine Nachricht gesendet dass es gespeichert wurde und hugitem create ausgefuehrt
		
		String outputNewName = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.outputNewName");
		outputNewName = ChatColor.translateAlternateColorCodes('&', outputNewName);
		// #hugitemName in the language text becomes the typed name, so a template "Name:
		// #hugitemName" with input "Cuddle" gives "Name: Cuddle".
		outputNewName = outputNewName.replace("#hugitemName", displayname);
		con.getForWhom().sendRawMessage(prefix + " " + outputNewName);
		Player p = (Player) con.getForWhom();
		//Hier wird die Config gesetzt
		String lore = main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("lore");
		String item = main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("item");
		// Saving this new, empty configuration replaces the whole file, so lore and item are
		// copied over from the values read above.
		hugitemCFG = new YamlConfiguration();
		File hugitemFile = new File(main.plugin.getDataFolder() + "//hugitem.donttouch.yml");
		
		hugitemCFG.set("item", item);
		hugitemCFG.set("displayname", displayname);
		hugitemCFG.set("lore", lore);
		try {
			hugitemCFG.save(hugitemFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		p.performCommand("hugitem create");
		// Returning null ends the conversation, so it takes one answer.
		return null;
	}

	@Override
	public String getPromptText(ConversationContext context) {
		String selectNewName = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.selectNewName");
		return prefix + " " + ChatColor.translateAlternateColorCodes('&', selectNewName);
	}

}
