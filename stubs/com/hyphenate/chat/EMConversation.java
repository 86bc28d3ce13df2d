// Stand-in for the IM SDK's conversation: stores its messages in memory and searches their text.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class EMConversation {
    public enum EMSearchDirection { UP, DOWN }

    private final List<EMMessage> messages = new ArrayList<>();

    public synchronized void insertMessage(EMMessage message) {
        messages.add(message);
    }

    /**
     * Text messages containing keywords in any case, as SQL's LIKE matches them, from the sender
     * when from is not null, at or before timeStamp (UP) or at or after it (DOWN); the maxCount
     * nearest timeStamp, oldest first.
     */
    public synchronized List<EMMessage> searchMsgFromDB(String keywords, long timeStamp, int maxCount, String from,
                                                        EMSearchDirection direction) {
        boolean up = direction == EMSearchDirection.UP;
        List<EMMessage> found = new ArrayList<>();
        for (EMMessage m : messages) {
            if (m.getBody() instanceof EMTextMessageBody
                    && ((EMTextMessageBody) m.getBody()).getMessage().toLowerCase(Locale.ROOT).contains(keywords.toLowerCase(Locale.ROOT))
                    && (from == null || from.equals(m.getFrom()))
                    && (up ? m.getMsgTime() <= timeStamp : m.getMsgTime() >= timeStamp)) {
                found.add(m);
            }
        }
        Comparator<EMMessage> byTime = Comparator.comparingLong(EMMessage::getMsgTime);
        found.sort(up ? byTime.reversed() : byTime);
        found = new ArrayList<>(found.subList(0, Math.min(maxCount, found.size())));
        found.sort(byTime);
        return found;
    }
}
