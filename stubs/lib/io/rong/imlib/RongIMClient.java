// Stand-in for the RongCloud IM SDK (io.rong.imlib 2.x-4.x): only the members this app calls.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;

/**
 * The IM server cannot be reached from here, so the client keeps its state in memory on this
 * machine: the conversations (with their top flag) and each conversation's notification status.
 * No message ever arrives, so there are no stored messages to clear. Results are posted to the
 * callback on the main thread, as the SDK does.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation> conversations = new HashMap<>();
    private final Map<String, ConversationNotificationStatus> notificationStatus = new HashMap<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public void getConversation(ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        deliver(callback, conversations.get(key(type, targetId)));
    }

    /** Creates the conversation when it does not exist yet. */
    public void setConversationToTop(ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation();
            conversations.put(key, conversation);
        }
        conversation.setTop(isTop);
        deliver(callback, true);
    }

    /** NOTIFY until something else is set. */
    public void getConversationNotificationStatus(ConversationType type, String targetId,
                                                  ResultCallback<ConversationNotificationStatus> callback) {
        ConversationNotificationStatus status = notificationStatus.get(key(type, targetId));
        deliver(callback, status == null ? ConversationNotificationStatus.NOTIFY : status);
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId,
                                                  ConversationNotificationStatus status,
                                                  ResultCallback<ConversationNotificationStatus> callback) {
        notificationStatus.put(key(type, targetId), status);
        deliver(callback, status);
    }

    public void clearMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        deliver(callback, true);
    }

    public void removeConversation(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        deliver(callback, conversations.remove(key(type, targetId)) != null);
    }

    /** There is no server-side history on this machine, so this succeeds at once. */
    public void cleanRemoteHistoryMessages(ConversationType type, String targetId, long recordTime,
                                           final OperationCallback callback) {
        if (callback != null) {
            mainHandler.post(callback::onSuccess);
        }
    }

    private <T> void deliver(final ResultCallback<T> callback, final T result) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(result));
        }
    }

    private static String key(ConversationType type, String targetId) {
        return type.name() + ":" + targetId;
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode e);
    }

    /** No call of this stand-in fails, so no error code is ever reported. */
    public enum ErrorCode {
    }
}
