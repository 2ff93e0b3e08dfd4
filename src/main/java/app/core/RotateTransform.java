package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import c.a.a.a.a_2;
import c.c.a.m.i.m.b_2;
import c.c.a.m.k.d.d_2;

public class RotateTransform extends d_2 {

    public float degrees = 0;

    public RotateTransform(Context context, float degrees) {
        super(context);
        this.degrees = degrees;
    }

    @Override
    public String a() {
        return a_2.g("rotate").append(degrees).toString();
    }

    @Override
    public Bitmap c(b_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }
}
