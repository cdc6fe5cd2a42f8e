package co.alvinor.www.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import co.alvinor.www.SealApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image files of the app: rendered views and photos are written to the app's cache folder; a
 * picture can also be saved to the gallery.
 */
public class BitmapUtil {

    /** Longest side of a compressed photo, in pixels. */
    private static final int MAX_SIDE = 1280;

    /**
     * @param isVideo true for an .mp4 path (compressed video), false for a .jpg path
     * @return a new file path in the app's cache folder
     */
    public static String outPath(boolean isVideo) {
        File dir = new File(SealApp.getApplication().getCacheDir(), "media");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg")).getPath();
    }

    /**
     * Writes the bitmap as a PNG file in the cache folder.
     *
     * @return the file's path
     */
    public static String saveBitmap(Bitmap bitmap) {
        return saveBitmap(bitmap, false);
    }

    /**
     * Writes the bitmap as a PNG file in the cache folder and, with toAlbum, also saves it to the
     * gallery (Pictures) and says so.
     *
     * @return the cache file's path
     */
    public static String saveBitmap(Bitmap bitmap, boolean toAlbum) {
        File file = new File(outPath(false).replace(".jpg", ".png"));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (toAlbum) {
            saveToAlbum(SealApp.getApplication(), bitmap, file.getName());
            ToastUtils.showToast("图片已保存到相册");
        }
        return file.getPath();
    }

    /**
     * Scales a photo down so its longer side is at most 1280 px and writes it as JPEG (quality 80).
     *
     * @return the compressed file's path
     */
    public static String compressImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        String outPath = outPath(false);
        try (OutputStream out = new FileOutputStream(outPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return outPath;
    }

    /**
     * Decodes a Base64 image (without a "data:" prefix).
     */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static void saveToAlbum(Context context, Bitmap bitmap, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
