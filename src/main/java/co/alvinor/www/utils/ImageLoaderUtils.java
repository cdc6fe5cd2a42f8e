package co.alvinor.www.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoaderUtils {

    /**
     * Shows a user's portrait, cropped to a circle. A null view (a fragment without its view)
     * shows nothing.
     */
    public static void displayUserPortraitImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView)
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }
}
