package com.syvara.core.photo.photopicker;

import java.util.List;

/**
 * Result of a photo picker: a photo taken with the camera, or photos chosen from the gallery.
 */
public interface OnPhotoPickListener {

    /**
     * @param isCancel true when the user closed the picker without choosing
     * @param photos   paths of the chosen photos
     */
    void onPhotoPick(boolean isCancel, List<String> photos);

    /**
     * @param path path of the photo the camera wrote
     */
    void onPhotoCapture(String path);
}
