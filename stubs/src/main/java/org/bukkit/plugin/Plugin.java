/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.plugin;

public interface Plugin {
    PluginDescriptionFile getDescription();

    void reloadConfig();
}
