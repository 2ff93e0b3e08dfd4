/*
 * Loads typefaces from the assets' google folder and caches them in a static map keyed by file
 * name, so each font file is read from assets at most once per process. TypefaceInflaterFactory
 * passes the name fields below as keys.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontManager {
public   static String boldFont="google_sans bold.ttf";
public   static String mediumFont="google_sans medium.ttf";
public   static String regularFont="googlesans regular.ttf";
public   static String defaultFont="google_sans bold.ttf";
    public static Map<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface loadTypeface(Context context, String name) {
        Typeface typeface = typefaceCache.get(name);
        if (null == typeface) {
            typeface = Typeface.createFromAsset(context.getAssets(), "google/" + name);
            typefaceCache.put(name, typeface);
        }
        return typeface;
    }
    }
