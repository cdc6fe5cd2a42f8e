// Stand-in for the VideoProcessor library (com.hw.videoprocessor 2.x): only the members this app calls.
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Re-encoding needs the device's MediaCodec, so process() copies the input file to the output
 * unchanged (bitrate and size are not applied) and then reports progress 1.0.
 */
public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor();
    }

    public static class Processor {
        private String input;
        private String output;
        private VideoProgressListener listener;

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        /** Not applied: the copy keeps the input's bitrate. */
        public Processor bitrate(int bitrate) {
            return this;
        }

        /** Not applied: the copy keeps the input's size. */
        public Processor outWidth(int outWidth) {
            return this;
        }

        /** Not applied: the copy keeps the input's size. */
        public Processor outHeight(int outHeight) {
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Runs on the calling thread. */
        public void process() throws IOException {
            try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (listener != null) {
                listener.onProgress(1f);
            }
        }
    }
}
