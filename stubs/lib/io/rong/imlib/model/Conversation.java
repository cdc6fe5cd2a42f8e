// Stand-in for the RongCloud IM SDK (io.rong.imlib 2.x-4.x): only the members this app calls.
package io.rong.imlib.model;

/** One conversation as kept by RongIMClient's in-memory store. */
public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private boolean top;

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
