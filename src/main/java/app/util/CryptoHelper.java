package app.util;

import android.widget.EditText;

/**
 * Plain text helpers shared by the dialogs and screens.
 */
public final class CryptoHelper {

    /** The field's text, trimmed. */
    public static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /** The length of the field's trimmed text. */
    public static int textLength(EditText field) {
        return text(field).length();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
