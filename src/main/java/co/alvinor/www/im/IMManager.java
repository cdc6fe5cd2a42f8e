package co.alvinor.www.im;

import co.alvinor.www.common.ResultCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * The app's entry to the IM service: connects with the token the app server hands out at log-in
 * ({@code cloudToken}) and removes conversations the user has left.
 */
public class IMManager {

    private static final IMManager INSTANCE = new IMManager();

    /** Error code given to ResultCallback.onFail when the IM service rejects the token. */
    public static final int ERROR_TOKEN_INCORRECT = -1;

    public static IMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Connects to the IM service as the user the token belongs to.
     *
     * @param autoConnect whether the connection is to be re-made by itself when it drops; the IM
     *                    service reconnects on its own, so both callers pass true
     * @param callback    gets the IM user id, or the failure; may be null
     */
    public void connectIM(String token, boolean autoConnect, final ResultCallback<String> callback) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                if (callback != null) {
                    callback.onFail(ERROR_TOKEN_INCORRECT);
                }
            }

            @Override
            public void onSuccess(String userId) {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onFail(errorCode.getValue());
                }
            }
        });
    }

    /**
     * Clears the conversation's messages and then takes the conversation off the list (after
     * leaving a group).
     */
    public void clearConversationAndMessage(final String targetId, final Conversation.ConversationType type) {
        RongIM.getInstance().clearMessages(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                RongIM.getInstance().removeConversation(type, targetId, null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
