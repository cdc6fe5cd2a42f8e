package co.alvinor.www.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs of equal width, one view per TabItem (made by {@link #createTabView(TabItem)}).
 * Exactly one tab is selected: a tap selects it and tells the OnTabSelectedListener.
 */
public abstract class TabGroupView extends LinearLayout {

    public interface OnTabSelectedListener {
        void onSelected(View view, TabItem item);
    }

    private final List<TabItem> items = new ArrayList<>();
    private final List<View> views = new ArrayList<>();

    public TabGroupView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The view of one tab. */
    protected abstract View createTabView(TabItem item);

    /** Called for a tap on a tab, after it is selected. */
    protected void onTabClick(View view, TabItem item) {
    }

    public void initView(List<TabItem> tabItems, final OnTabSelectedListener listener) {
        removeAllViews();
        items.clear();
        views.clear();
        for (final TabItem item : tabItems) {
            final View view = createTabView(item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(items.indexOf(item));
                    if (listener != null) {
                        listener.onSelected(view, item);
                    }
                    onTabClick(view, item);
                }
            });
            items.add(item);
            views.add(view);
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Selects the tab at this index; an index with no tab (a page no tab leads to) leaves none
     * selected.
     */
    public void setSelected(int index) {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setSelected(i == index);
        }
    }

    /** The view of the tab with this id. */
    public View getView(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                return views.get(i);
            }
        }
        return null;
    }
}
