/*
 * Opens the app's video player and image viewer screens by building explicit Intents whose extras
 * carry the media URLs and display options. The two playVideo overloads chain so that the short
 * one defaults to portrait, while imageShow starts its activity from the library's application
 * context.
 */
package com.syvara.core.utils;

import android.content.Context;
import android.content.Intent;

import com.syvara.core.app.LibraryConfig;
import com.syvara.core.app.imageshow.ImagesActivity;
import com.syvara.core.app.videoplayer.SimpleVideoPlayerActivity;

import java.util.ArrayList;

/**
 * <pre>
 *      多媒体方面的工具类
 * </pre>
 */

public class MediaUtils {

    /**
     * 播放视频(竖屏)
     *
     * @param context
     * @param videoUrl
     */
    public static void playVideo(Context context, String videoUrl) {
        // Delegates with isVertical = true, so a caller that omits orientation always gets the
        // portrait player.
        playVideo(context, videoUrl, true);
    }

    /**
     * 播放视频
     *
     * @param context
     * @param videoUrl
     * @param isVertical 是否指定竖屏
     */
    public static void playVideo(Context context, String videoUrl, boolean isVertical) {
        // The caller's own Context starts the player, so no new-task flag is set here; the URL and
        // orientation reach SimpleVideoPlayerActivity as the "video_url" and "isVertical" extras.
        context.startActivity(new Intent(context, SimpleVideoPlayerActivity.class)
                .putExtra("video_url", videoUrl).putExtra("isVertical", isVertical));
    }

    /**
     * 图片查看器
     *
     * @param pos    pos
     * @param images images
     */
    public static void imageShow(int pos, ArrayList<String> images) {
        Intent intent = new Intent(LibraryConfig.getInstance().getAppContext(), ImagesActivity.class);
        // An ArrayList<String> is Serializable, so the whole list goes into the Intent under
        // "image_attr", with the starting index under "cur_position".
        intent.putExtra("image_attr", images);
        intent.putExtra("cur_position", pos);
        // Required because the activity is started from an application Context rather than an
        // Activity, which Android rejects without FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LibraryConfig.getInstance().getAppContext().startActivity(intent);
    }
}
