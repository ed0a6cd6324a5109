/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.conversations;

public class ConversationContext {
    private final Conversable forWhom;

    public ConversationContext(Conversable forWhom) {
        this.forWhom = forWhom;
    }

    public Conversable getForWhom() {
        return forWhom;
    }
}
