/*
 * Runs a keyword search over one conversation's messages through the RongIM client and lists the
 * hits. The search action on the text field calls search, whose callback refills the shared
 * results list and notifies ResultAdapter, which reads that list to bind rows built entirely in
 * code. The empty-state text is reused both for no hits and for a failed search. Tapping a row
 * goes through onMessageRecordClick to open the conversation.
 */
package co.alvinor.www.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.alvinor.www.R;
import co.alvinor.www.moudle.base.SkinBaseActivity;
import co.alvinor.www.ui.interfaces.OnMessageRecordClickListener;
import co.alvinor.www.viewmodel.SearchMessageModel;
import co.alvinor.www.widget.view.HeaderBar;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Searches the text messages of one conversation (extras "target_id", "conversation_type",
 * "chat_name"): the found messages show with the searched text marked, newest
 * first; tapping one opens the conversation.
 */
public class SearchHistoryMessageActivity extends SkinBaseActivity implements OnMessageRecordClickListener {

    /**
     * The most messages asked for per search; hits beyond this are not listed.
     */
    private static final int SEARCH_COUNT = 100;

    private String targetId;
    private Conversation.ConversationType conversationType;
    private String chatName;
    /**
     * Owned by this activity and read by ResultAdapter; change it only together with a
     * notifyDataSetChanged call.
     */
    private final List<SearchMessageModel> results = new ArrayList<>();
    private final ResultAdapter adapter = new ResultAdapter();
    private TextView emptyTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_history_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("target_id");
        conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversation_type");
        chatName = getIntent().getStringExtra("chat_name");
        HeaderBar headerBar = findViewById(R.id.header);
        headerBar.setTitleText(TextUtils.isEmpty(chatName) ? "聊天记录" : chatName);
        emptyTv = findViewById(R.id.tv_empty);
        RecyclerView resultRv = findViewById(R.id.rv_result);
        resultRv.setLayoutManager(new LinearLayoutManager(this));
        resultRv.setAdapter(adapter);
        EditText searchEt = findViewById(R.id.et_search);
        // Only the keyboard's search key starts a search; returning false for other actions lets
        // the field handle them normally.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchEt.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    private void search(final String keyword) {
        // An empty or all-blank keyword (it arrives trimmed) does nothing, so the previous results
        // stay on screen.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        RongIMClient.getInstance().searchMessages(conversationType, targetId, keyword, SEARCH_COUNT, 0,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // Each search replaces the earlier hits rather than adding to them; a null
                        // list counts as no hits.
                        results.clear();
                        if (messages != null) {
                            for (Message message : messages) {
                                results.add(new SearchMessageModel(message, keyword));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The no-hits text is set every time but shown only when the list is
                        // empty; for example, searching "abc" with zero hits shows it quoting abc.
                        emptyTv.setText("没有搜索到“" + keyword + "”相关的内容");
                        emptyTv.setVisibility(results.isEmpty() ? TextView.VISIBLE : TextView.GONE);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // A failure also empties the list, so hits from an earlier search are not
                        // left beside the error text.
                        results.clear();
                        adapter.notifyDataSetChanged();
                        emptyTv.setText("搜索失败，请稍后重试");
                        emptyTv.setVisibility(TextView.VISIBLE);
                    }
                });
    }

    @Override
    public void onMessageRecordClick(SearchMessageModel searchMessageModel) {
        // Opens the whole conversation with chatName as its title, whichever row was tapped.
        RongIM.getInstance().startConversation(this, conversationType, targetId, chatName);
    }

    private class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a bare LinearLayout that Holder fills with two TextViews.
            return new Holder(new LinearLayout(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            SearchMessageModel model = results.get(position);
            Message message = model.getMessage();
            holder.sender.setText(message.getSenderUserId() + "  "
                    + DateFormat.format("yyyy-MM-dd HH:mm", message.getSentTime()));
            // Only text messages have searchable text here; any other content shows an empty line.
            String text = message.getContent() instanceof TextMessage
                    ? ((TextMessage) message.getContent()).getContent() : "";
            SpannableString content = new SpannableString(text);
            // The match is case-sensitive and only the first one is marked: in "see you, you",
            // searching "you" colours characters 4 to 7 (end excluded) and leaves the second match
            // plain; no match means no colour.
            int start = text.indexOf(model.getSearch());
            if (start >= 0) {
                content.setSpan(new ForegroundColorSpan(0xFF0099FF), start, start + model.getSearch().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.content.setText(content);
            // Set on each bind because holders are reused for other positions.
            holder.itemView.setOnClickListener(v -> onMessageRecordClick(model));
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView sender;
            final TextView content;

            Holder(LinearLayout row) {
                super(row);
                row.setOrientation(LinearLayout.VERTICAL);
                // 12 dp converted to pixels for this screen, for example 36 px at density 3.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        row.getResources().getDisplayMetrics());
                row.setPadding(padding, padding, padding, padding);
                // RecyclerView.LayoutParams with MATCH_PARENT makes each row span the list's
                // width, so the tap area covers the whole row.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                sender = new TextView(row.getContext());
                sender.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                row.addView(sender);
                content = new TextView(row.getContext());
                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                row.addView(content);
            }
        }
    }
}
