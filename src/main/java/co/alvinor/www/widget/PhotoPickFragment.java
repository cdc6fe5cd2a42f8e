package co.alvinor.www.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.syvara.core.photo.photopicker.OnPhotoPickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment through which the photo pops start the system camera and pickers and get
 * their results. Picked photos go to the pop's {@link OnPhotoPickListener}; a camera photo comes
 * back to the screen as request 1201 with extra "image_path", a picked video as request 2034 with
 * the picker's result list, the forms the screens read. Content Uris are copied to files in the
 * cache dir, since the screens work on file paths.
 */
public class PhotoPickFragment extends Fragment {
    private static final String TAG = "PhotoPickFragment";
    private static final int REQ_CAMERA = 1;
    private static final int REQ_GALLERY = 2;
    private static final int REQ_VIDEO = 3;

    /** Request code and extra under which the screens receive a camera photo. */
    private static final int RESULT_CAMERA = 1201;
    /** Request code under which the screens receive a picked video. */
    private static final int RESULT_VIDEO = 2034;

    private OnPhotoPickListener listener;
    private int totalPhoto = 1;
    private Uri cameraUri;

    static PhotoPickFragment get(Activity activity) {
        FragmentActivity host = (FragmentActivity) activity;
        PhotoPickFragment fragment = (PhotoPickFragment) host.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PhotoPickFragment();
            host.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    void takePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQ_CAMERA);
    }

    void pickPhotos(OnPhotoPickListener listener, int totalPhoto) {
        this.listener = listener;
        this.totalPhoto = totalPhoto;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, totalPhoto > 1);
        startActivityForResult(intent, REQ_GALLERY);
    }

    void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, REQ_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CAMERA:
                if (resultCode == Activity.RESULT_OK && cameraUri != null) {
                    String path = copyToFile(cameraUri, ".jpg");
                    deliverToScreen(RESULT_CAMERA, new Intent().putExtra("image_path", path));
                } else if (cameraUri != null) {
                    requireContext().getContentResolver().delete(cameraUri, null, null);
                    cameraUri = null;
                }
                break;
            case REQ_GALLERY:
                if (listener == null) {
                    break;
                }
                List<String> paths = new ArrayList<>();
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getClipData() != null) {
                        for (int i = 0; i < data.getClipData().getItemCount() && paths.size() < totalPhoto; i++) {
                            paths.add(copyToFile(data.getClipData().getItemAt(i).getUri(), ".jpg"));
                        }
                    } else if (data.getData() != null) {
                        paths.add(copyToFile(data.getData(), ".jpg"));
                    }
                }
                listener.onPhotoPick(paths.isEmpty(), paths);
                break;
            case REQ_VIDEO:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    ArrayList<String> videos = new ArrayList<>();
                    videos.add(copyToFile(data.getData(), ".mp4"));
                    deliverToScreen(RESULT_VIDEO, new Intent().putStringArrayListExtra(Phoenix.PHOENIX_RESULT, videos));
                }
                break;
            default:
                break;
        }
    }

    /** Hands a result to the screen's own onActivityResult under the request code it reads. */
    private void deliverToScreen(int requestCode, Intent data) {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(requireActivity(), requestCode, Activity.RESULT_OK, data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String copyToFile(Uri uri, String suffix) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(requireContext().getCacheDir(), "pick_" + System.nanoTime() + suffix);
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }
}
