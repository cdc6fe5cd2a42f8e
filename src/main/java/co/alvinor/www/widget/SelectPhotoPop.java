package co.alvinor.www.widget;

import android.app.Activity;
import android.widget.LinearLayout;

import com.syvara.core.photo.photopicker.OnPhotoPickListener;

/**
 * The photo sheet of {@link SelectPhotoOnlyPop} plus "选择视频": a picked video returns to the
 * screen as request 2034 with the media picker's result list.
 */
public class SelectPhotoPop extends SelectPhotoOnlyPop {

    public SelectPhotoPop(Activity activity, OnPhotoPickListener listener) {
        super(activity, listener);
    }

    @Override
    protected void addRows(LinearLayout content) {
        super.addRows(content);
        addRow(content, "选择视频", new Runnable() {
            @Override
            public void run() {
                PhotoPickFragment.get(activity).pickVideo();
            }
        });
    }
}
