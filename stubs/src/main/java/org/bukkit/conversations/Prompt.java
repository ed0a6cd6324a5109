/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.conversations;

public interface Prompt {
    String getPromptText(ConversationContext context);

    /** The prompt that asks next, or null to end the conversation. */
    Prompt acceptInput(ConversationContext context, String input);
}
