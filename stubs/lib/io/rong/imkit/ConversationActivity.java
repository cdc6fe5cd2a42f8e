// Stand-in for the RongCloud IM kit (io.rong.imkit 2.x-4.x): only the members this app calls.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened by RongIM.startConversation: shows the conversation's type, target id and title. The
 * SDK's chat screen is not rebuilt.
 */
public class ConversationActivity extends Activity {

    static final String EXTRA_CONVERSATION_TYPE = "conversation_type";
    static final String EXTRA_TARGET_ID = "target_id";
    static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        TextView text = new TextView(this);
        text.setText(getIntent().getSerializableExtra(EXTRA_CONVERSATION_TYPE) + "\n"
                + getIntent().getStringExtra(EXTRA_TARGET_ID) + "\n" + title);
        setContentView(text);
    }
}
