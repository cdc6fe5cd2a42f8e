// Stand-in for the RongCloud IM SDK (io.rong.imlib 2.x-4.x): only the members this app calls.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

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

    /**
     * Connects as the user the token was issued to. The app's stand-in server issues "im-" + user
     * id; any other non-empty token is taken as the user id itself. An empty token is rejected.
     */
    public static void connect(String token, final ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            INSTANCE.mainHandler.post(callback::onTokenIncorrect);
        } else {
            INSTANCE.deliver(callback, token.startsWith("im-") ? token.substring(3) : token);
        }
    }

    /** The stored conversations of the given types (all types when none is given). */
    public void getConversationList(ResultCallback<List<Conversation>> callback, ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        List<ConversationType> wanted = Arrays.asList(types);
        for (Conversation conversation : conversations.values()) {
            if (wanted.isEmpty() || wanted.contains(conversation.getConversationType())) {
                list.add(conversation);
            }
        }
        deliver(callback, list);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int count = 0;
        for (Conversation conversation : conversations.values()) {
            count += conversation.getUnreadMessageCount();
        }
        deliver(callback, count);
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
        }
        deliver(callback, true);
    }

    /** No message is stored on this machine, so nothing is ever found. */
    public void searchMessages(ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        deliver(callback, new ArrayList<Message>());
    }

    public void getConversation(ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        deliver(callback, conversations.get(key(type, targetId)));
    }

    /** A conversation the user opens stays in the list, newest first, as the SDK keeps it. */
    public void openConversation(ConversationType type, String targetId, String title) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key, conversation);
        }
        if (title != null) {
            conversation.setConversationTitle(title);
        }
        conversation.setSentTime(System.currentTimeMillis());
    }

    /** Creates the conversation when it does not exist yet. */
    public void setConversationToTop(ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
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

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode e);
    }

    /** No call of this stand-in fails, so no error code is ever reported. */
    public enum ErrorCode {
        ;

        public int getValue() {
            return ordinal();
        }
    }
}
