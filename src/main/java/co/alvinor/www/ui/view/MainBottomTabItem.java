/*
 * Builds its whole view tree in the constructor. A vertical LinearLayout fills the frame and
 * centres the icon over the label. The number badge and the red dot are layered above it, both
 * anchored top-centre and pushed right by left margins so they sit to the upper right of the icon.
 * The setters let the owning screen show or hide either mark, set the count and hear when the
 * badge is dragged off.
 */
package co.alvinor.www.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.alvinor.www.ui.widget.DragPointView;

/**
 * One bottom tab: icon over label, with an unread number (a DragPointView that can be dragged off
 * to clear it) and a red dot in the top right corner. Both marks start hidden.
 */
public class MainBottomTabItem extends FrameLayout {

    private final ImageView icon;
    private final TextView label;
    private final DragPointView num;
    private final View red;

    public MainBottomTabItem(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        content.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setGravity(Gravity.CENTER);
        content.addView(label);
        // Added first so the badge and dot, added later, draw over it.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        num = new DragPointView(context);
        num.setVisibility(GONE);
        LayoutParams numParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // With CENTER_HORIZONTAL, FrameLayout adds the whole left margin to the centred position.
        // The badge's centre is therefore 22 dp right of the tab's centre, past the icon's right
        // edge at 12 dp.
        numParams.leftMargin = dp(22);
        numParams.topMargin = dp(2);
        addView(num, numParams);

        red = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        red.setBackground(dot);
        red.setVisibility(GONE);
        LayoutParams redParams = new LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The 8 dp dot centred 18 dp right of centre spans 14 to 22 dp, just beyond the icon's
        // edge.
        redParams.leftMargin = dp(18);
        redParams.topMargin = dp(4);
        addView(red, redParams);
    }

    void setTab(String text, int drawable) {
        label.setText(text);
        icon.setImageResource(drawable);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; both marks start GONE.
     */
    public void setNumVisibility(int visibility) {
        num.setVisibility(visibility);
    }

    public void setNum(String text) {
        num.setText(text);
    }

    public void setRedVisibility(int visibility) {
        red.setVisibility(visibility);
    }

    public void setTabUnReadNumDragListener(DragPointView.OnDragListencer listener) {
        // DragPointView sets itself GONE on a drag-out before this listener runs.
        num.setDragListencer(listener);
    }

    /**
     * The int cast truncates: 22 dp at density 1.5 gives 33 px, and 11 dp would give 16 px, not
     * 16.5.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
