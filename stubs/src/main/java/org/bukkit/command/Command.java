/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.command;

public abstract class Command {
    private final String name, usage, permission;
    private String permissionMessage;

    /**
     * Bukkit's Command constructors take no permission; there it is set with setPermission.
     */
    protected Command(String name, String usage, String permission) {
        this.name = name;
        this.usage = usage;
        this.permission = permission;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public String getPermission() {
        return permission;
    }

    public String getPermissionMessage() {
        return permissionMessage;
    }

    public Command setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
        return this;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
