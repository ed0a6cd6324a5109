/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit;

public enum Sound {
    ENTITY_EGG_THROW, ENTITY_PLAYER_LEVELUP, ENTITY_SHULKER_AMBIENT, ENTITY_SLIME_JUMP
}
