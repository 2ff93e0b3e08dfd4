/*
 * Glide bitmap transformation that rotates each decoded image by a fixed angle.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class RotateTransform extends BitmapTransformation {

    public float degrees = 0;

    public RotateTransform(Context context, float degrees) {
        super();
        this.degrees = degrees;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The angle is part of the cache key, so 90f is stored under "rotate90.0" and a different
        // angle never reuses that entry.
        messageDigest.update(("rotate" + degrees).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotates the whole bitmap with filtering and ignores outWidth, outHeight and pool; a
        // 400x300 input turned 90 degrees comes back as 300x400.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }
}
