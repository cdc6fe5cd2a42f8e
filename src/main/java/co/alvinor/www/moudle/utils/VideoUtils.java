package co.alvinor.www.moudle.utils;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import co.alvinor.www.utils.BitmapUtil;

import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;

public class VideoUtils {

    /**
     * Compression runs on a new thread. Results reach the caller only through handler messages:
     * what=0 carries the percent in arg1, and what=100 carries the output path in obj (the input's own
     * path when it can't be compressed).
     */
    public static void compressVideo(final Activity activity, final String path, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    int outWdith;
                    int outHeigth;
                    int bitrate;
                    try {
                        mmr.setDataSource(path);

                        outWdith = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        outHeigth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        // If a metadata key is missing, parseInt throws, and the catch below hands
                        // back the video as it is. Width and height are kept, and only the bitrate
                        // is halved.
                        bitrate = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                    } finally {
                        mmr.release();
                    }
                    final String videoOutCompressPath = BitmapUtil.outPath(true);
                    Log.e("videoout", videoOutCompressPath);

                    VideoProcessor.processor(activity).input(path).bitrate(bitrate / 2)
                            .outWidth(outWdith)
                            .outHeight(outHeigth)
                            .output(videoOutCompressPath)
                            .progressListener(new VideoProgressListener() {
                                @Override
                                public void onProgress(float progress) {
                                    int progressInt = (int) (progress * 100);
                                    Message message = handler.obtainMessage();
                                    message.what = 0;
                                    message.arg1 = progressInt;
                                    handler.sendMessage(message);
                                    // The completion message is sent only when progress truncates
                                    // to exactly 100. It follows the last progress message.
                                    if (progressInt == 100) {
                                        Message doneMessage = handler.obtainMessage();
                                        doneMessage.what = 100;
                                        doneMessage.obj = videoOutCompressPath;
                                        handler.sendMessage(doneMessage);
                                    }
                                }
                            }).process();

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(100, path));
                }

            }
        }).start();
    }
}
