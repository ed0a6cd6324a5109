/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.conversations;

public interface Conversable {
    void sendRawMessage(String message);

    /** From now on the chat of this conversable goes to the conversation. */
    boolean beginConversation(Conversation conversation);

    void abandonConversation(Conversation conversation);
}
