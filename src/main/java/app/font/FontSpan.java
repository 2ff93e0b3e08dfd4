/*
 * Applies an asset typeface to its text for both drawing and measuring, so the measured width
 * matches what is drawn. Typefaces are shared through a static LruCache of at most 12 entries
 * keyed by font name. This cache is separate from FontManager's map, so the same file can be
 * loaded once into each cache.
 */
package app.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class FontSpan extends MetricAffectingSpan {
    public static LruCache<String, Typeface> cache = new LruCache<>(12);


    public Typeface typeface;

    public FontSpan(Context context, String fontName) {

        typeface = cache.get(fontName);

        if (null == typeface) {
            final AssetManager manager = context.getApplicationContext().getAssets();
            typeface = Typeface.createFromAsset(manager, String.format("google/%s", fontName));
            cache.put(fontName, typeface);
        }

    }


    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setTypeface(typeface);
        // The subpixel flag is OR-ed into the existing flags so that the paint's other flags are
        // kept.
        int current = textPaint.getFlags();
        int flag = current | Paint.SUBPIXEL_TEXT_FLAG;
        textPaint.setFlags(flag);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTypeface(typeface);
        int current = textPaint.getFlags();
        int flag = current | Paint.SUBPIXEL_TEXT_FLAG;
        textPaint.setFlags(flag);
    }

}
