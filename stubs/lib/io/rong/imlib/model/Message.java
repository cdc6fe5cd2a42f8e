// Stand-in for the RongCloud IM SDK (io.rong.imlib 2.x-4.x): only the members this app calls.
package io.rong.imlib.model;

/** One message: who sent it, when, and its content. */
public class Message {

    private final String senderUserId;
    private final long sentTime;
    private final MessageContent content;

    public Message(String senderUserId, long sentTime, MessageContent content) {
        this.senderUserId = senderUserId;
        this.sentTime = sentTime;
        this.content = content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public MessageContent getContent() {
        return content;
    }
}
