/*
 * Builds each bottom tab as a MainBottomTabItem and adds double-tap detection on top of
 * TabGroupView's tap handling. TabGroupView calls onTabClick only after it has selected the tapped
 * tab and told its selection listener, so a double tap also reports two ordinary selections first.
 * lastClickItem and lastClickTime carry the first tap over to the second.
 */
package co.alvinor.www.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import co.alvinor.www.ui.widget.TabGroupView;
import co.alvinor.www.ui.widget.TabItem;

/**
 * The main screen's bottom tabs (MainBottomTabItem views). Two taps on the same tab within
 * {@link #DOUBLE_CLICK_TIME} ms are also reported as a double click.
 */
public class MainBottomTabGroupView extends TabGroupView {

    public interface OnTabDoubleClickListener {
        void onDoubleClick(TabItem item, View view);
    }

    private static final long DOUBLE_CLICK_TIME = 300;

    private OnTabDoubleClickListener doubleClickListener;
    private TabItem lastClickItem;
    private long lastClickTime;

    public MainBottomTabGroupView(Context context) {
        super(context);
    }

    public MainBottomTabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabDoubleClickListener(OnTabDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    @Override
    protected View createTabView(TabItem item) {
        MainBottomTabItem view = new MainBottomTabItem(getContext());
        view.setTab(item.text, item.drawable);
        return view;
    }

    @Override
    protected void onTabClick(View view, TabItem item) {
        long now = System.currentTimeMillis();
        // Taps on the same tab at 1000 and 1250 ms differ by 250, which is under 300, so they
        // count as a double click; a tap on another tab, or one 300 ms or more later, starts a new
        // pair instead.
        if (item == lastClickItem && now - lastClickTime < DOUBLE_CLICK_TIME) {
            if (doubleClickListener != null) {
                doubleClickListener.onDoubleClick(item, view);
            }
            // Cleared so a third quick tap starts a new pair rather than firing again.
            lastClickItem = null;
        } else {
            lastClickItem = item;
            lastClickTime = now;
        }
    }
}
