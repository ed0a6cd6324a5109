/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.conversations;

/** Sends each prompt's text and hands the next chat line to it, until a prompt returns null. */
public class Conversation {
    private final Conversable forWhom;
    private final ConversationContext context;
    private final boolean localEcho;
    private Prompt currentPrompt;

    Conversation(Conversable forWhom, Prompt firstPrompt, boolean localEcho) {
        this.forWhom = forWhom;
        this.context = new ConversationContext(forWhom);
        this.localEcho = localEcho;
        this.currentPrompt = firstPrompt;
    }

    public void begin() {
        if (forWhom.beginConversation(this)) {
            forWhom.sendRawMessage(currentPrompt.getPromptText(context));
        }
    }

    public void acceptInput(String input) {
        if (localEcho) {
            forWhom.sendRawMessage(input);
        }
        currentPrompt = currentPrompt.acceptInput(context, input);
        if (currentPrompt == null) {
            forWhom.abandonConversation(this);
        } else {
            forWhom.sendRawMessage(currentPrompt.getPromptText(context));
        }
    }
}
