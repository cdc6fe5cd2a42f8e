package co.alvinor.www.moudle.views.picturetag.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import co.alvinor.www.moudle.views.picturetag.bean.ChooserModel;
import co.alvinor.www.moudle.views.picturetag.bean.ITagBean;
import co.alvinor.www.moudle.views.picturetag.view.PictureTagFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One {@link PictureTagFrameLayout} page per picture, sized to the picture, with the tags given
 * for that page index. A tag removed from a page is removed from that index's list too.
 */
public class ImagePagerAdapterForPublish extends PagerAdapter {
    private final Context context;
    private final PictureTagFrameLayout.ITagLayoutCallBack callBack;
    private final List<ChooserModel> images = new ArrayList<>();
    private Map<Integer, List<ITagBean>> tagBeansMap;
    private int edge;
    private View primaryItem;

    public ImagePagerAdapterForPublish(Context context, PictureTagFrameLayout.ITagLayoutCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /** Sets the pictures, the tags of each page (may be null) and the tags' edge gap in pixels. */
    public void setData(List<ChooserModel> images, Map<Integer, List<ITagBean>> tagBeansMap, int edge) {
        this.images.clear();
        this.images.addAll(images);
        this.tagBeansMap = tagBeansMap;
        this.edge = edge;
        notifyDataSetChanged();
    }

    /** The page currently shown, or null before the pager has shown one. */
    public View getPrimaryItem() {
        return primaryItem;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ChooserModel model = images.get(position);
        PictureTagFrameLayout layout = new PictureTagFrameLayout(context, callBack);
        if (model.getWidth() > 0) {
            layout.setRatio((float) model.getHeight() / model.getWidth());
        }
        layout.setEdge(edge);
        final List<ITagBean> pageTags = tagBeansMap != null ? tagBeansMap.get(position) : null;
        if (pageTags != null) {
            for (ITagBean bean : pageTags) {
                layout.addItem(bean);
            }
            // A tag dragged off the picture leaves this page's list too, so a rebuilt page doesn't show it again.
            layout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                    pageTags.remove(child.getTag());
                }
            });
        }
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        primaryItem = (View) object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
