/*
 * Collects a new lore line for the hug item through a Bukkit conversation. getPromptText asks for
 * the line and acceptInput confirms it to the player. acceptInput then rewrites
 * hugitem.donttouch.yml with the new lore plus the stored item and display name, runs hugitem
 * create and ends the conversation.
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

//Konversation, in der man die Lore des Hug Item einstellen kann
public class ConvLore extends StringPrompt {
	private String prefix = main.getPrefix();
	FileConfiguration hugitemCFG;
	
	
	@Override
	public Prompt acceptInput(ConversationContext con, String lore) {
		
		//Wenn man die Lore ausgewaehlt hat, wird dem Spieler eine Nachricht gesendet dass es gespeichert wurde und hugitem create ausgefuehrt
		
		String outputNewLore = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.outputNewLore");
		outputNewLore = ChatColor.translateAlternateColorCodes('&', outputNewLore);
		// The placeholder is replaced after colour translation, so a template "Lore: #hugitemName"
		// with input "Soft" gives "Lore: Soft".
		outputNewLore = outputNewLore.replace("#hugitemName", lore);
		con.getForWhom().sendRawMessage(prefix + " " + outputNewLore);
		Player p = (Player) con.getForWhom();
		//Hier wird die Config gesetzt
		String displayname = main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("displayname");
		String item = main.plugin.loadConfigFiles("hugitem.donttouch.yml").getString("item");
		// A fresh YamlConfiguration starts empty and save replaces the whole file, so item and
		// displayname read above must be written back or they would be lost.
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
		// Returning null ends the conversation after this single answer.
		return null;
	}

	@Override
	public String getPromptText(ConversationContext context) {
		String selectNewLore = main.plugin.loadConfigFiles("lang.yml").getString("hugitem.selectNewLore");
		return prefix + " " + ChatColor.translateAlternateColorCodes('&', selectNewLore);
	}

}
