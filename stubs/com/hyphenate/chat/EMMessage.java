// Stand-in for the IM SDK's message: sender, time in milliseconds and body.
package com.hyphenate.chat;

public class EMMessage {
    private String from;
    private long msgTime = System.currentTimeMillis();
    private EMMessageBody body;

    /**
     * Ignores to and leaves from null, unlike the IM SDK, which sets both.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage();
        message.body = new EMTextMessageBody(content);
        return message;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
