// Stand-in for the IM SDK's chat manager: keeps the conversations in memory, by id.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    public synchronized EMConversation getConversation(String id) {
        return conversations.computeIfAbsent(id, k -> new EMConversation());
    }
}
