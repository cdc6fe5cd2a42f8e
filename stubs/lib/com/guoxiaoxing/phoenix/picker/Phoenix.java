// Stand-in for the Phoenix media picker (com.guoxiaoxing.phoenix 1.0.x): only the members this app calls.
package com.guoxiaoxing.phoenix.picker;

import android.content.Intent;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public class Phoenix {

    /** Extra holding the local paths of the picked media, as a String ArrayList. */
    public static final String PHOENIX_RESULT = "PHOENIX_RESULT";

    /** The picked media in a picker's result intent; empty when there is none. */
    public static List<MediaEntity> result(Intent intent) {
        List<MediaEntity> result = new ArrayList<>();
        if (intent != null && intent.getStringArrayListExtra(PHOENIX_RESULT) != null) {
            for (String path : intent.getStringArrayListExtra(PHOENIX_RESULT)) {
                result.add(new MediaEntity(path));
            }
        }
        return result;
    }
}
