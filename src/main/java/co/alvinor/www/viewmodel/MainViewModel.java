package co.alvinor.www.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.alvinor.www.date.RongMessageNumVO;
import co.alvinor.www.db.model.FriendShipInfo;
import co.alvinor.www.model.UserCacheInfo;
import co.alvinor.www.moudle.user.UserRepository;
import co.alvinor.www.moudle.user.UserViewModel;
import co.alvinor.www.moudle.user.date.MyFriendVO;

import com.syvara.core.app.bus.RxBus;
import com.syvara.core.app.net.base.BaseResponse;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * State of the main screen's conversations tab.
 * <ul>
 * <li>unread count: the IM messages not read yet plus the group notices not read yet (reported by
 * the conversation list); each change of the IM part is also posted as RongMessageNumVO for the
 * launcher badge;</li>
 * <li>new friends: the friend requests (followers whose status is still "0", not handled);</li>
 * <li>the user a private chat is to be started with.</li>
 * </ul>
 */
public class MainViewModel extends ViewModel {

    private final UserViewModel userViewModel = new UserViewModel(UserRepository.Companion.getInstance());

    private final MutableLiveData<Integer> unReadNum = new MutableLiveData<>();
    private final MediatorLiveData<Integer> newFriendNum = new MediatorLiveData<>();
    private final MediatorLiveData<FriendShipInfo> privateChatLiveData = new MediatorLiveData<>();
    private final MutableLiveData<BaseResponse<UserCacheInfo>> chatUser = new MutableLiveData<>();

    private int imUnReadNum;
    private int groupNotifyUnReadNum;

    public MainViewModel() {
        newFriendNum.addSource(userViewModel.getGetFriendsResult(), response -> {
            if (response == null || response.getCode() != 200 || response.getData() == null) {
                return;
            }
            int count = 0;
            for (MyFriendVO friend : response.getData()) {
                if ("0".equals(friend.getUserFriendStatus())) {
                    count++;
                }
            }
            newFriendNum.setValue(count);
        });
        privateChatLiveData.addSource(chatUser, response -> {
            if (response != null && response.getCode() == 200 && response.getData() != null) {
                UserCacheInfo user = response.getData();
                privateChatLiveData.setValue(new FriendShipInfo(
                        new FriendShipInfo.User(user.getId(), user.getName()), null));
            }
        });
        refreshUnReadNum();
        userViewModel.getFriends("FOLLOWER");
    }

    public LiveData<Integer> getUnReadNum() {
        return unReadNum;
    }

    public LiveData<Integer> getNewFriendNum() {
        return newFriendNum;
    }

    public LiveData<FriendShipInfo> getPrivateChatLiveData() {
        return privateChatLiveData;
    }

    /**
     * Asks the IM service for the number of unread messages again.
     */
    public void refreshUnReadNum() {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                imUnReadNum = count == null ? 0 : count;
                RxBus.getDefault().post(new RongMessageNumVO(imUnReadNum));
                unReadNum.setValue(imUnReadNum + groupNotifyUnReadNum);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Marks every conversation's messages as read.
     */
    public void clearMessageUnreadStatus() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations == null) {
                    return;
                }
                for (Conversation conversation : conversations) {
                    if (conversation.getUnreadMessageCount() > 0) {
                        RongIMClient.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(),
                                conversation.getTargetId(), null);
                    }
                }
                refreshUnReadNum();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Looks the user up; getPrivateChatLiveData then gives who to chat with.
     */
    public void startPrivateChat(String targetId) {
        if (!TextUtils.isEmpty(targetId)) {
            userViewModel.postUserDetail(targetId, chatUser);
        }
    }

    public void setGroupNotifyUnReadNum(int count) {
        groupNotifyUnReadNum = count;
        unReadNum.setValue(imUnReadNum + groupNotifyUnReadNum);
    }
}
