/*
 * Starts the plugin and holds the helpers its command and listener classes share. onEnable
 * publishes the instance through the static plugin field, writes out the default files, then
 * registers listeners and command executors. loadConfigFiles parses a YAML file from the data
 * folder on every call and stores it in a shared field. saveCounter rebuilds the emote count file
 * through a read, increment and write cycle. checkPermission, getNearest and getPrefix serve the
 * emote commands.
 */
package me.lorlerel.emoteplugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.lorlerel.emoteplugin.commands.emotecounts;
import me.lorlerel.emoteplugin.commands.hug;
import me.lorlerel.emoteplugin.commands.hugitem;
import me.lorlerel.emoteplugin.commands.kiss;
import me.lorlerel.emoteplugin.commands.lick;
import me.lorlerel.emoteplugin.commands.pounce;
import me.lorlerel.emoteplugin.commands.slap;
import me.lorlerel.emoteplugin.functions.hugitemDROP;
import me.lorlerel.emoteplugin.functions.hugitemGUIClick;
import me.lorlerel.emoteplugin.functions.hugitemUSE;
import me.lorlerel.emoteplugin.functions.noHugitemDamage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener
{
	// <<-General->> \\
	public static main plugin;
	public Inventory inv = null;
	/**
	 * Overwritten by every loadConfigFiles call, so it holds only the most recently loaded file.
	 */
	FileConfiguration config;
	public ArrayList<String> opensGUI = new ArrayList<String>();
	
	
	// <<-When Server Starts->> \\
	@Override
    public void onEnable()
    {
		// Must come first, because the executors created in commandRegister call getPrefix through
		// this static field when they are built.
		plugin = this;
		// Runs before the commands are registered, so the config and the three YAML files exist
		// before any prefix or language text is read.
		loadConfiguration();
		eventRegister();
		commandRegister();
		// The returned configurations are thrown away. These calls only parse the files once at
		// startup, and any read error is printed to the log.
		loadConfigFiles("hugitem.donttouch.yml");
		loadConfigFiles("lang.yml");
		loadConfigFiles("emotecounts.donttouch.yml");
		
		Bukkit.getServer().getConsoleSender().sendMessage("§c------------------------------------------------------");
        Bukkit.getServer().getConsoleSender().sendMessage("§6[EmotePlugin3] Das Plugin wurde erfolgreich gestartet!");
        Bukkit.getServer().getConsoleSender().sendMessage("§c------------------------------------------------------");
    }
	
	
	// <<-When Server Stops->> \\
	@Override
    public void onDisable()
    {
		Bukkit.getServer().getConsoleSender().sendMessage("§c----------------------------------------------------");
        Bukkit.getServer().getConsoleSender().sendMessage("§6[EmotePlugin3] Das Plugin wurde erfolgreich beendet!");
        Bukkit.getServer().getConsoleSender().sendMessage("§c----------------------------------------------------");
	}
	
	
	// <<-Commands->> \\
	private void commandRegister() {
		// Each name must be declared in plugin.yml. Otherwise getCommand returns null and
		// setExecutor throws, which stops the startup.
		getCommand("hug").setExecutor(new hug());
		getCommand("hugitem").setExecutor(new hugitem());
		getCommand("kiss").setExecutor(new kiss());
		getCommand("lick").setExecutor(new lick());
		getCommand("pounce").setExecutor(new pounce());
		getCommand("slap").setExecutor(new slap());
		getCommand("emotecounts").setExecutor(new emotecounts());
	}
	
	
	// <<-Functions->> \\
	private void eventRegister() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new hugitemUSE(), this);
		pm.registerEvents(new hugitemGUIClick(), this);
		pm.registerEvents(new hugitemDROP(), this);
		pm.registerEvents(new noHugitemDamage(), this);
	}
	
	
	// <<-Config->> \\
	private void loadConfiguration() {
		// Copies any default keys missing from the bundled config.yml into the live config, then
		// saves it to disk.
		getConfig().options().copyDefaults(true);
		saveConfig();
		File hugitemFile = new File(getDataFolder(), "hugitem.donttouch.yml");
		// The exists check and the false flag keep an edited file from being overwritten by the
		// bundled copy.
		if (!hugitemFile.exists())
		    saveResource("hugitem.donttouch.yml", false);
		File languageFile = new File(getDataFolder(), "lang.yml");
		if (!languageFile.exists())
		    saveResource("lang.yml", false);
		File emotecountsFile = new File(getDataFolder(), "emotecounts.donttouch.yml");
		if (!emotecountsFile.exists())
			saveResource("emotecounts.donttouch.yml", false);
		}
	
	
	// <<-Config Files->> \\
	public FileConfiguration loadConfigFiles(String fileinput) {
		// Builds a fresh configuration each time. If the file is missing or invalid, the stack
		// trace is printed and an empty configuration is returned, so getInt gives 0 and getString
		// gives null.
		config = new YamlConfiguration();
	    File file = new File(getDataFolder(), fileinput);
	    try {
	        config.load(file);
	    } catch (IOException | InvalidConfigurationException e) {
	        e.printStackTrace();
	    }
	    return config;
	}
	
	
	// <<-Save emote counts->> \\
	public void saveCounter(String counter) {
	// Get how often happened what
	int hugs = main.plugin.loadConfigFiles("emotecounts.donttouch.yml").getInt("hugs");
	// All six counts are read, each through a separate load, because the file is rewritten in full
	// below.
	int kisses = main.plugin.loadConfigFiles("emotecounts.donttouch.yml").getInt("kisses");
	int licks = main.plugin.loadConfigFiles("emotecounts.donttouch.yml").getInt("licks");
	int pounces = main.plugin.loadConfigFiles("emotecounts.donttouch.yml").getInt("pounces");
	int slaps = main.plugin.loadConfigFiles("emotecounts.donttouch.yml").getInt("slaps");
	int hugitems = main.plugin.loadConfigFiles("emotecounts.donttouch.yml").getInt("hugitems");
	    
	// Count current emote and save it
	    switch (counter) {
	        // "hugs" with a stored 4 saves 5. A name matching no case changes no value, and the
	        // file is still rewritten.
	        case "hugs":
	        	hugs += 1;
	            break;
	        case "kisses":
	        	kisses += 1;
	            break;
	        case "licks":
	        	licks += 1;
	            break;
	        case "pounces":
	        	pounces += 1;
	            break;
	        case "slaps":
	        	slaps += 1;
	            break;
	        case "hugitems":
	        	hugitems += 1;
	            break;
	            }
	    
	// Save new values
	FileConfiguration saveFile = new YamlConfiguration();
	// Same file that loadConfigFiles reads for this name.
	File emotecountsFile = new File(plugin.getDataFolder() + "//emotecounts.donttouch.yml");
		        
	// Only these six keys are written, so any other key in the file is dropped.
	saveFile.set("hugs", hugs);
	saveFile.set("kisses", kisses);
	saveFile.set("licks", licks);
	saveFile.set("pounces", pounces);
	saveFile.set("slaps", slaps);
	saveFile.set("hugitems", hugitems);
	
	try {
	    // If the save fails, the trace is printed and this increment is lost.
	    saveFile.save(emotecountsFile);
	} catch (IOException e1) {
	    e1.printStackTrace();
	    }
	}
	
	
	// <<-Variables->> \\
	public static main getPlugin()
	{
		// Returns null until onEnable has run.
		return plugin;
	}
	
	
	// <<-Always needed permissions check->> \\
	public boolean checkPermission(Player player, String permission)
	{
		// Passes if the player has the node or is an operator.
		if(!(player.hasPermission(permission)) && !(player.isOp())) {
			return false;
		}
		return true;	

	}
	
	// <<-Get nearest Player->> \\
	public static Player getNearest(Player player) {
        // The search box reaches 2 blocks on each axis, so every player found is well under the
        // starting 100.
        int distance = 100;
        Player target = null;
 
        // Bukkit's nearby list leaves out the calling player. With no other player close by,
        // target stays null.
        for (Entity entity : player.getNearbyEntities(2, 2, 2)) {
            if (entity instanceof Player) {
                // Truncating to int means players at 1.7 and 0.9 blocks compare as 1 and 0. Ties
                // keep the first one found.
                int disreceiver = (int) player.getLocation().distance(entity.getLocation());
                if (disreceiver < distance) {
                    distance = disreceiver;
                    target = (Player) entity;
                	}
            	}
        	}
        
        return target;
    }
	
	// <<-Prefix->> \\
	public static String getPrefix()
	{
		String prefix = plugin.getConfig().getString("Prefix");
		
		// A missing or empty Prefix falls back to the plugin name from plugin.yml in bracket
		// colour codes.
		if (prefix == null || prefix.isEmpty())
		{
			String pluginName = getPlugin().getDescription().getName();
			prefix = "&c&l[&8" + pluginName + "&c&l]&r";
		}
		
		// Applied to both the configured and the fallback prefix.
		prefix = ChatColor.translateAlternateColorCodes('&', prefix);
		return prefix;
	}
}
