package co.alvinor.www.widget.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "more" menu dropped under a title-bar button: start a chat, add a friend, create a group,
 * scan. Each item closes the menu and calls its listener method.
 */
public class MorePopWindow extends PopupWindow {

    public interface OnPopWindowItemClickListener {
        void onStartChartClick();

        void onAddFriendClick();

        void onCreateGroupClick();

        void onScanClick();
    }

    private final Activity activity;

    public MorePopWindow(Activity activity, final OnPopWindowItemClickListener listener) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        addItem(content, "发起聊天", new Runnable() {
            @Override
            public void run() {
                listener.onStartChartClick();
            }
        });
        addItem(content, "添加好友", new Runnable() {
            @Override
            public void run() {
                listener.onAddFriendClick();
            }
        });
        addItem(content, "创建群组", new Runnable() {
            @Override
            public void run() {
                listener.onCreateGroupClick();
            }
        });
        addItem(content, "扫一扫", new Runnable() {
            @Override
            public void run() {
                listener.onScanClick();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void addItem(LinearLayout content, String text, final Runnable action) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding * 2, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                action.run();
            }
        });
        content.addView(item);
    }

    /** Shows the menu under the anchor, or closes it when it is open. */
    public void showPopupWindow(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }
}
