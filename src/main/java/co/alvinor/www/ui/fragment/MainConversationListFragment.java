package co.alvinor.www.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.alvinor.www.R;
import co.alvinor.www.model.UserCacheInfo;
import co.alvinor.www.moudle.interfaces.NotifyCallBackInterface;
import co.alvinor.www.moudle.user.UserViewModel;
import co.alvinor.www.moudle.user.UserViewModelFactory;
import co.alvinor.www.moudle.user.date.GroupDetailVO;
import co.alvinor.www.moudle.utils.encryption.SharedInfo;
import co.alvinor.www.ui.dialog.GroupNoticeDialog;
import co.alvinor.www.ui.interfaces.OnConversationTitleClickListener;
import co.alvinor.www.viewmodel.MainViewModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * The conversations tab: a title bar (own avatar → OnConversationTitleClickListener.OpenUserInfoView,
 * "+" → mover) over the IM conversations, pinned ones first, then the latest first, each with its
 * unread count. Opening a conversation marks it read.
 * <p>
 * Each time the main screen comes back, the list and the unread count (MainViewModel, shared with
 * the activity) are fetched again, and the number of the user's groups whose notice has not been
 * read yet is reported to the NotifyCallBackInterface.
 */
public class MainConversationListFragment extends Fragment {

    private OnConversationTitleClickListener titleClickListener;
    private NotifyCallBackInterface callBackInterface;

    private final List<Conversation> conversations = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();
    private RecyclerView recyclerView;
    private ImageView emptyView;
    private ImageView portraitView;
    private UserViewModel userViewModel;
    private MainViewModel mainViewModel;

    public void setTitleClickListener(OnConversationTitleClickListener listener) {
        titleClickListener = listener;
    }

    public void setCallBackInterface(NotifyCallBackInterface callBackInterface) {
        this.callBackInterface = callBackInterface;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout title = new LinearLayout(requireContext());
        title.setOrientation(LinearLayout.HORIZONTAL);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(dp(12), 0, dp(12), 0);
        portraitView = new ImageView(requireContext());
        portraitView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        portraitView.setOnClickListener(v -> {
            if (titleClickListener != null) {
                titleClickListener.OpenUserInfoView();
            }
        });
        title.addView(portraitView, new LinearLayout.LayoutParams(dp(32), dp(32)));
        TextView titleText = new TextView(requireContext());
        titleText.setText(getResources().getStringArray(R.array.tab_names)[2]);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setGravity(Gravity.CENTER);
        title.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView more = new TextView(requireContext());
        more.setText("+");
        more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        more.setPadding(dp(8), 0, dp(8), 0);
        more.setOnClickListener(v -> {
            if (titleClickListener != null) {
                titleClickListener.mover(v);
            }
        });
        title.addView(more);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        FrameLayout body = new FrameLayout(requireContext());
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        body.addView(recyclerView);
        emptyView = new ImageView(requireContext());
        emptyView.setImageResource(R.drawable.rc_conversation_list_empty);
        body.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        userViewModel = new ViewModelProvider(this, new UserViewModelFactory()).get(UserViewModel.class);
        userViewModel.getGroupListResult().observe(getViewLifecycleOwner(), response -> {
            if (response == null || response.getCode() != 200 || response.getData() == null) {
                return;
            }
            int unread = 0;
            for (GroupDetailVO group : response.getData()) {
                String notice = group.getGroupNotice();
                if (!TextUtils.isEmpty(notice) && !GroupNoticeDialog.isRead(notice)) {
                    unread++;
                }
            }
            if (callBackInterface != null) {
                callBackInterface.updateGroupNotifyUnReadCount(unread);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        UserCacheInfo user = SharedInfo.getInstance().getEntity(UserCacheInfo.class);
        if (user != null && !TextUtils.isEmpty(user.getPortraitUri())) {
            Glide.with(this).load(user.getPortraitUri()).into(portraitView);
        }
        loadConversations();
        userViewModel.postGroupList();
    }

    private void loadConversations() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                conversations.clear();
                if (list != null) {
                    conversations.addAll(list);
                }
                Collections.sort(conversations, (a, b) -> {
                    if (a.isTop() != b.isTop()) {
                        return a.isTop() ? -1 : 1;
                    }
                    return Long.compare(b.getSentTime(), a.getSentTime());
                });
                if (recyclerView != null) {
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
                }
                mainViewModel.refreshUnReadNum();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Scrolls to the next conversation (after the first one shown, wrapping round) that has unread
     * messages.
     */
    public void focusUnreadItem() {
        if (recyclerView == null || conversations.isEmpty()) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = Math.max(layoutManager.findFirstVisibleItemPosition(), 0);
        int size = conversations.size();
        for (int i = 1; i <= size; i++) {
            int position = (first + i) % size;
            if (conversations.get(position).getUnreadMessageCount() > 0) {
                layoutManager.scrollToPositionWithOffset(position, 0);
                return;
            }
        }
    }

    private void openConversation(Conversation conversation) {
        String title = TextUtils.isEmpty(conversation.getConversationTitle())
                ? conversation.getTargetId() : conversation.getConversationTitle();
        if (conversation.getUnreadMessageCount() > 0) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(),
                    conversation.getTargetId(), null);
        }
        RongIM.getInstance().startConversation(requireContext(), conversation.getConversationType(),
                conversation.getTargetId(), title);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), 0, dp(16), 0);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(64)));
            return new Holder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Conversation conversation = conversations.get(position);
            holder.title.setText(TextUtils.isEmpty(conversation.getConversationTitle())
                    ? conversation.getTargetId() : conversation.getConversationTitle());
            holder.itemView.setBackgroundColor(conversation.isTop() ? 0xFFF2F2F2 : Color.TRANSPARENT);
            int unread = conversation.getUnreadMessageCount();
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(unread < 100 ? String.valueOf(unread)
                    : getString(R.string.seal_main_chat_tab_more_read_message));
            holder.itemView.setOnClickListener(v -> openConversation(conversation));
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView unread;

            Holder(LinearLayout row) {
                super(row);
                title = new TextView(row.getContext());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setSingleLine(true);
                row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                unread = new TextView(row.getContext());
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(dp(9));
                background.setColor(Color.RED);
                unread.setBackground(background);
                unread.setTextColor(Color.WHITE);
                unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                unread.setGravity(Gravity.CENTER);
                unread.setMinWidth(dp(18));
                unread.setPadding(dp(4), 0, dp(4), 0);
                row.addView(unread, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(18)));
            }
        }
    }
}
