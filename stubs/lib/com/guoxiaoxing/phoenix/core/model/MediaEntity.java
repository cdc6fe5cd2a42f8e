// Stand-in for the Phoenix media picker (com.guoxiaoxing.phoenix 1.0.x): only the members this app calls.
package com.guoxiaoxing.phoenix.core.model;

/** One picked media file. */
public class MediaEntity {

    private final String localPath;

    public MediaEntity(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}
