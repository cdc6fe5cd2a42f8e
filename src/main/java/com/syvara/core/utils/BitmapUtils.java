package com.syvara.core.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.syvara.core.app.LibraryConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap capture, compression, loading and saving.
 */
public class BitmapUtils {

    /** Longest side, in pixels, of a bitmap loaded by {@link #bitmapFactory(String)}. */
    private static final int MAX_SIDE = 1920;
    /** Upper bound, in bytes, of the JPEG data {@link #compressImage(Bitmap)} aims for. */
    private static final int MAX_BYTES = 100 * 1024;

    /**
     * Draws a view as it is laid out now into a new bitmap on a white background. For a
     * ScrollView or NestedScrollView the whole content is drawn, including what is scrolled out
     * of sight.
     */
    public static Bitmap getBitmapByView(View view) {
        int height = view.getHeight();
        if (view instanceof ScrollView || view instanceof NestedScrollView) {
            height = 0;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                height += group.getChildAt(i).getHeight();
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(height, 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality in steps of 10 until the data is at most
     * 100 KB (or the quality reaches 10), and decodes the result.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * Writes the bitmap as a JPEG file in the app's pictures folder (its cache folder when no
     * external storage is mounted).
     *
     * @return absolute path of the new file, or null if it could not be written
     */
    public static String saveBitmap(Bitmap bitmap) {
        File dir = LibraryConfig.getInstance().getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = LibraryConfig.getInstance().getAppContext().getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Loads an image file, sampled down by powers of two until its longest side is at most 1920
     * pixels.
     */
    public static Bitmap bitmapFactory(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Shows the bitmap in the ImageView, sizing the view to keep the bitmap's aspect ratio.
     *
     * @param type  1: the view is scale × the screen width wide; any other value: the view is
     *              scale × the screen height high
     * @param scale fraction of the screen width (or height)
     */
    public static void setAdaptiveImageViewBitmap(Activity activity, ImageView imageView, Bitmap bitmap,
                                                  int type, float scale) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width;
        int height;
        if (type == 1) {
            width = (int) (metrics.widthPixels * scale);
            height = (int) ((long) width * bitmap.getHeight() / Math.max(bitmap.getWidth(), 1));
        } else {
            height = (int) (metrics.heightPixels * scale);
            width = (int) ((long) height * bitmap.getWidth() / Math.max(bitmap.getHeight(), 1));
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
    }
}
