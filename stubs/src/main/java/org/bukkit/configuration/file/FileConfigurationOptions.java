/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private boolean copyDefaults;

    FileConfigurationOptions() {
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    /** With true, saving writes the defaults' values for every key that the configuration lacks. */
    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
