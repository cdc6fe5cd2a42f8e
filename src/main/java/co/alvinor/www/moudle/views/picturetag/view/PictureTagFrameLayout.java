package co.alvinor.www.moudle.views.picturetag.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.alvinor.www.moudle.views.picturetag.bean.ITagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent page laid over a picture that holds its tags. Each tag sits at its anchor point
 * (fractions of this layout's size). A tag can be dragged; one dropped outside the picture is
 * removed. A tap on the picture itself is reported through {@link ITagLayoutCallBack#onSingleClick}.
 * The layout keeps the picture's aspect ratio when given one.
 */
public class PictureTagFrameLayout extends FrameLayout {

    /** Events of the tag editor, for the screen that hosts it. */
    public interface ITagLayoutCallBack {
        /** A tag is being dragged. */
        void onTagViewMoving();

        /** The drag ended (the tag was dropped or removed). */
        void onTagViewStopMoving();

        /** The picture was tapped at (x, y), given as fractions of its size. */
        void onSingleClick(float x, float y);
    }

    private final ITagLayoutCallBack callBack;
    private final List<ITagBean> tags = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private float ratio;
    private int edge;

    public PictureTagFrameLayout(Context context, ITagLayoutCallBack callBack) {
        super(context);
        this.callBack = callBack;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (PictureTagFrameLayout.this.callBack != null && getWidth() > 0 && getHeight() > 0) {
                    PictureTagFrameLayout.this.callBack.onSingleClick(e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }
        });
    }

    /** Height / width of the picture under this page; 0 keeps the size given by the parent. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /** Least distance in pixels kept between a tag and the page's edges. */
    public void setEdge(int edge) {
        this.edge = edge;
    }

    /** The tags on this page, with their current anchor points. */
    public List<ITagBean> getTags() {
        return tags;
    }

    /** Adds a tag view at the tag's anchor point. */
    public void addItem(ITagBean bean) {
        tags.add(bean);
        View tagView = createTagView(bean);
        tagView.setTag(bean);
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private View createTagView(ITagBean bean) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(bean.getType() == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        TextView name = tagText(bean.getTagName(), 20);
        TextView content = tagText(bean.getTagContent(), 12);
        layout.addView(name);
        layout.addView(content);
        layout.setOnTouchListener(new TagTouchListener(bean));
        return layout;
    }

    private TextView tagText(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ITagBean bean = (ITagBean) child.getTag();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int x = (int) (bean.getSx() * width);
            int y = (int) (bean.getSy() * height) - childHeight / 2;
            boolean textLeft = bean.getDirection() == 1 || (bean.getDirection() == -1 && bean.getSx() > 0.5f);
            if (textLeft) {
                x -= childWidth;
            }
            x = Math.max(edge, Math.min(width - edge - childWidth, x));
            y = Math.max(edge, Math.min(height - edge - childHeight, y));
            child.layout(x, y, x + childWidth, y + childHeight);
        }
    }

    /** Drags one tag; the anchor point follows the finger. */
    private class TagTouchListener implements OnTouchListener {
        private final ITagBean bean;
        private float lastX;
        private float lastY;

        TagTouchListener(ITagBean bean) {
            this.bean = bean;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (getWidth() == 0 || getHeight() == 0) return true;
                    bean.setSx(bean.getSx() + (event.getRawX() - lastX) / getWidth());
                    bean.setSy(bean.getSy() + (event.getRawY() - lastY) / getHeight());
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    if (callBack != null) callBack.onTagViewMoving();
                    requestLayout();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (bean.getSx() < 0 || bean.getSx() > 1 || bean.getSy() < 0 || bean.getSy() > 1) {
                        tags.remove(bean);
                        removeView(v);
                    }
                    if (callBack != null) callBack.onTagViewStopMoving();
                    return true;
                default:
                    return false;
            }
        }
    }
}
