package co.alvinor.www.moudle.utils;

import com.syvara.core.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Media helpers of the app screens, on top of the library's {@link MediaUtils}.
 */
public class MyMediaUtils {

    /**
     * Opens the image viewer on the given pictures (paths or URLs), starting at index.
     */
    public static void imageShow(int index, List<?> images) {
        ArrayList<String> urls = new ArrayList<>();
        for (Object image : images) {
            urls.add(String.valueOf(image));
        }
        MediaUtils.imageShow(index, urls);
    }
}
