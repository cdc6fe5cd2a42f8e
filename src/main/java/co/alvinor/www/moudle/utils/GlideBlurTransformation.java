/*
 * Blurs a loaded bitmap cheaply for Glide. transform shrinks the input by SAMPLING and runs a
 * separable box blur of RADIUS on the small pixel array. It then stretches the result back to the
 * requested output size with bitmap filtering, which smooths it further. The cache key, equals and
 * hashCode carry no per-instance state, so every instance counts as the same transformation.
 */
package co.alvinor.www.moudle.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that blurs a picture (used for the profile header background): the picture
 * is scaled down, box-blurred and drawn back at the requested size.
 */
public class GlideBlurTransformation extends BitmapTransformation {
    private static final String ID = "co.alvinor.www.moudle.utils.GlideBlurTransformation";
    /**
     * Each side is divided by this before blurring, so the blur works on about 1/64 of the pixels.
     */
    private static final int SAMPLING = 8;
    private static final int RADIUS = 6;

    public GlideBlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1: a 1080x720 input gives a 135x90 working bitmap, and
        // an input under 8 pixels wide still keeps one column.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, width, height, RADIUS);
        Bitmap blurred = pool.get(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap may return the input itself when the size is unchanged, and recycling
        // it then would destroy the bitmap Glide passed in.
        if (small != toTransform) {
            small.recycle();
        }
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Stretch factor per axis, e.g. 1080/135 = 8 for a 1080-wide output, so the small blurred
        // bitmap covers the whole result.
        canvas.scale((float) outWidth / width, (float) outHeight / height);
        canvas.drawBitmap(blurred, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Given back to the pool only after drawing, because the canvas reads from it.
        pool.put(blurred);
        return result;
    }

    /** Horizontal then vertical box blur of ARGB pixels. */
    private static void blur(int[] pixels, int width, int height, int radius) {
        int[] tmp = new int[pixels.length];
        boxPass(pixels, tmp, width, height, radius, true);
        boxPass(tmp, pixels, width, height, radius, false);
    }

    private static void boxPass(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the ends, so count shrinks there: with radius 6, i = 0
                // averages positions 0..6 (7 pixels) instead of 13.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    // The unsigned shift keeps alpha in 0..255, whereas a signed shift would give
                    // a negative value for opaque pixels.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + SAMPLING + RADIUS).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
