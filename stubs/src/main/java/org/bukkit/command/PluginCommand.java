/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.command;

import org.bukkit.ChatColor;

/** A command of plugin.yml: its permission is checked first, and its usage is sent when the executor returns false. */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, String permission) {
        super(name, usage, permission);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (getPermission() != null && !sender.hasPermission(getPermission())) {
            sender.sendMessage(getPermissionMessage() != null ? getPermissionMessage()
                    : ChatColor.RED + "You may not use /" + label + ".");
            return true;
        }
        if (executor.onCommand(sender, this, label, args)) {
            return true;
        }
        for (String line : getUsage().replace("<command>", label).split("\n")) {
            sender.sendMessage(line);
        }
        return false;
    }
}
