// Stand-in for the VideoProcessor library (com.hw.videoprocessor 2.x): only the members this app calls.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    /** progress runs from 0 to 1. */
    void onProgress(float progress);
}
