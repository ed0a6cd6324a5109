/*
 * Plugin entry point. On enable it fills in default config values, registers one executor for each
 * emote command and for the help command, logs activation, checks for an update and starts the
 * metrics client. Last, it sets one shared permission-denied text on the five emote commands. The
 * update check runs synchronously during enable, so a slow response delays startup.
 */
package me.lorlerel.emoteplugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import me.lorlerel.emoteplugin.Emotions.Hug;
import me.lorlerel.emoteplugin.Emotions.Kiss;
import me.lorlerel.emoteplugin.Emotions.Lick;
import me.lorlerel.emoteplugin.Emotions.Pounce;
import me.lorlerel.emoteplugin.Emotions.Slap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class Main extends JavaPlugin {
	
	PluginManager pm = Bukkit.getServer().getPluginManager();
	
	public static String prefix = "[EmotePlugin2] ";
	/**
	 * Sent as the resource parameter of the update request.
	 */
	public static int resource = 47957;

	public void onEnable() {
		
		// copyDefaults followed by saveConfig writes any keys missing from config.yml from the
		// default config, so the emote classes find their EmotePlugin.Messages entries.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		// Each constructor stores this plugin in its class's static field; the executors
		// registered below do the same.
		new Emoteplugin(this);
		new Hug(this);
		new Kiss(this);
		new Lick(this);
		new Slap(this);
		new Pounce(this);
		
		// getCommand returns null for a name not declared in plugin.yml, so each of these commands
		// must be declared there.
		getCommand("emoteplugin").setExecutor(new Emoteplugin(this));	
		getCommand("hug").setExecutor(new Hug(this));
		getCommand("kiss").setExecutor(new Kiss(this));
		getCommand("lick").setExecutor(new Lick(this));
		getCommand("slap").setExecutor(new Slap(this));
		getCommand("pounce").setExecutor(new Pounce(this));
		
		Bukkit.getServer().getLogger().info(prefix + "EmotePlugin 2.0.2 erfolgreich aktiviert");
		
		checkUpdate();
		
		try {
	        // An IOException from the metrics client is ignored, so enabling still completes.
	        Metrics metrics = new Metrics(this);
	        metrics.start();
	    } catch (IOException e) {
	    }
		
		getCommand("hug").setPermissionMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform that command. Please contact the server administrators if you believe that this is an error.");
        getCommand("kiss").setPermissionMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform that command. Please contact the server administrators if you believe that this is an error.");
        getCommand("slap").setPermissionMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform that command. Please contact the server administrators if you believe that this is an error.");
        getCommand("lick").setPermissionMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform that command. Please contact the server administrators if you believe that this is an error.");
        getCommand("pounce").setPermissionMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform that command. Please contact the server administrators if you believe that this is an error.");
		
	}
	
	public void onDisable() {
		Bukkit.getServer().getLogger().info(prefix + "EmotePlugin 2.0.2 erfolgreich deaktiviert");
	}
	
	public void checkUpdate(){
		System.out.println(prefix + "Checking for updates...");
		
		try{
			HttpURLConnection con = (HttpURLConnection)new URL("http://www.spigotmc.org/api/general.php").openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.getOutputStream().write(("key=YOUR_SPIGOT_API_KEY&resource=" + resource)
						  .getBytes("UTF-8"));
			// Only the first response line is read, and it is taken as the latest version string.
			String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			con.disconnect();
			// Compared case-insensitively with the plugin.yml version, so any difference, older or
			// newer, is reported as an update. An empty response leaves version null and throws,
			// which the catch reports as a failed check.
			if (!version.equalsIgnoreCase(this.getDescription().getVersion())) {
			  System.err.println(prefix + "A new update is available: version " + version);
			} else {
			  System.out.println(prefix + "You're running the latest plugin version!");
			}
		} catch (Exception ex){
			System.err.println(prefix + "Failed to check for updates on spigotmc.org");
		}
	}

}
