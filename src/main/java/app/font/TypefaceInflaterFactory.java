/*
 * Creates each inflated view itself and, for every TextView it creates, replaces the typeface with
 * one of FontManager's fonts, chosen from the style the view was inflated with.
 */
package app.font;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public final class TypefaceInflaterFactory implements LayoutInflater.Factory {

    public final Activity activity;


    public TypefaceInflaterFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        View view = null;

        // The tag is tried first as written, which works for fully qualified class names, then
        // with the android.widget. prefix for bare names such as TextView. If both attempts fail,
        // null is returned and LayoutInflater creates the view itself.
        try {
            view = inflater.createView(name, null, attrs);
        } catch (Exception ignored) {
            try {
                view = inflater.createView("android.widget." + name, null, attrs);
            } catch (Exception alsoIgnored) {

            }
        }

        if (view instanceof TextView) {
            String fontName = FontManager.regularFont;
            TextView textView = (TextView) view;
            if (textView != null) {
                // A TextView without a typeface is returned unchanged and keeps the system default
                // font.
                if (null == textView.getTypeface()) {
                    return view;
                }
                // Bold maps to the bold font, italic to the medium font and anything else to the
                // regular font; for example, a TextView with textStyle italic ends up with the
                // medium font.
                if (textView.getTypeface().isBold()) {
                    fontName = FontManager.boldFont;
                } else if (textView.getTypeface().isItalic()) {
                    fontName = FontManager.mediumFont;
                }else  {
                    fontName = FontManager.regularFont;
                }

            }
            // The font is loaded through the activity, not the inflation context, and FontManager
            // returns its cached copy after the first load.
            textView.setTypeface(FontManager.loadTypeface(activity, fontName));
        }

        return view;
    }
}
