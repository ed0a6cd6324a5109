/*
 * Starts the emote plugin. On enable it registers itself as a join listener, writes default
 * configuration values to disk, binds each emote command to its executor, starts metrics and asks
 * the update service for the latest version. The executors read their messages through static
 * plugin fields set by their constructors, so they depend on the configuration written here. The
 * update check runs in two forms: once on the server thread at enable with console output, and
 * again in a background task for each joining admin, with the result sent to that player's chat.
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
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class Main extends JavaPlugin implements Listener
{

    /**
     * Fetched when the instance is built; onEnable calls the plugin manager again instead of using
     * this field.
     */
    PluginManager pm = Bukkit.getServer().getPluginManager();

    public static String prefix = "[EmotePlugin2] ";

    /**
     * Sent as the resource parameter of the update request in both checks.
     */
    public static int resource = 47957; // Ressource ID

    public void onEnable()
    {

        getServer().getPluginManager().registerEvents(this, this);

        // copyDefaults fills keys missing from config.yml with the bundled defaults, and
        // saveConfig writes them out. This means the message keys the executors read exist on
        // first start.
        getConfig().options().copyDefaults(true);
        saveConfig();

        // Each constructor stores this plugin in its class's static field; the executors built
        // below repeat the same assignment.
        new Emoteplugin(this);
        new Hug(this);
        new Kiss(this);
        new Lick(this);
        new Slap(this);
        new Pounce(this);

        // Binds each declared command name to a new executor, which from then on receives every
        // use of that name.
        this.getCommand("emoteplugin").setExecutor(new Emoteplugin(this));
        this.getCommand("hug").setExecutor(new Hug(this));
        this.getCommand("kiss").setExecutor(new Kiss(this));
        this.getCommand("lick").setExecutor(new Lick(this));
        this.getCommand("slap").setExecutor(new Slap(this));
        this.getCommand("pounce").setExecutor(new Pounce(this));
        Bukkit.getServer().getLogger().info(prefix + "EmotePlugin 2.0.3 erfolgreich aktiviert");

        // Runs on the server thread during enable, so startup waits until the request finishes or
        // fails.
        checkUpdate();

        try
        {
            // If metrics fail to start with an IOException, the plugin still finishes enabling,
            // and nothing is logged.
            Metrics metrics = new Metrics(this);
            metrics.start();

        } catch (IOException e)
        {

        }

        // The server shows these texts when a sender lacks the permission set for the command; the
        // emoteplugin command gets none.
        this.getCommand("hug").setPermissionMessage(ChatColor.RED
                + "I'm sorry, but you do not have permission to perform that command. Please contact the server administrators if you believe that this is an error.");
        this.getCommand("kiss").setPermissionMessage(ChatColor.RED
                + "I'm sorry, but you do not have permission to perform that command. Please contact the server administrators if you believe that this is an error.");
        this.getCommand("slap").setPermissionMessage(ChatColor.RED
                + "I'm sorry, but you do not have permission to perform that command. Please contact the server administrators if you believe that this is an error.");
        this.getCommand("lick").setPermissionMessage(ChatColor.RED
                + "I'm sorry, but you do not have permission to perform that command. Please contact the server administrators if you believe that this is an error.");
        this.getCommand("pounce").setPermissionMessage(ChatColor.RED
                + "I'm sorry, but you do not have permission to perform that command. Please contact the server administrators if you believe that this is an error.");
    }

    public void onDisable()
    {
        Bukkit.getServer().getLogger().info(prefix + "EmotePlugin 2.0.3 erfolgreich deaktiviert");
    }

    /**
     * Posts the resource ID and reads the first reply line as the latest version. It compares that
     * line, ignoring case, to the version in the plugin description, so 2.0.3 against 2.0.3 prints
     * the up-to-date line. Any exception, including an empty reply that leaves version null,
     * prints the failure line instead.
     */
    public void checkUpdate()
    {
        System.out.println(prefix + "Checking for updates...");
        try
        {
            HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php")
                    .openConnection();
            // setDoOutput must be set before getOutputStream, which opens the connection and sends
            // the form body.
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.getOutputStream().write(
                    ("key=YOUR_API_KEY&resource=" + resource)
                            .getBytes("UTF-8"));
            String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
            con.disconnect();
            if (!version.equalsIgnoreCase(this.getDescription().getVersion()))
            {
                System.err.println(prefix + "A new update is available: version " + version);
            } else
            {
                System.out.println(prefix + "You're running the latest plugin version!");
            }

        } catch (Exception ex)
        {
            System.err.println(prefix + "Failed to check for updates on spigotmc.org");
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event)
    {
        Player player = event.getPlayer();
        // Only admins trigger a check, once per join, and they hear nothing when the versions
        // match. It runs off the main thread, so a slow update site does not hold up the server.
        if (player.hasPermission("emoteplugin.admin"))
        {
            // The request and comparison match checkUpdate, but a differing version or any failure
            // is reported to the joining player in chat rather than to the console.
            getServer().getScheduler().runTaskAsynchronously(this, () ->
            {
                try
                {
                    HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php")
                            .openConnection();
                    con.setDoOutput(true);
                    con.setRequestMethod("POST");
                    con.getOutputStream().write(
                            ("key=YOUR_API_KEY&resource="
                                    + resource).getBytes("UTF-8"));
                    String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
                    con.disconnect();
                    if (!version.equalsIgnoreCase(this.getDescription().getVersion()))
                    {
                        player.sendMessage(prefix + "A new update is available: version " + version);
                    }
                } catch (Exception ex)
                {
                    player.sendMessage(prefix + "Failed to check for updates on spigotmc.org");
                }
            });
        }
    }
}
