/*
 * Holds two int arrays that are filled once in the static initializer. Callers read these shared
 * public arrays directly, and the values are used exactly as written.
 */
package app.gallery;

public final class ThemeAttrs {
    public static final int[] extraAttrs;
    public static final int[] themeAttrs;

    static {
        themeAttrs = new int[]{
                2130968807,
                2130968808,
                2130968909,
                2130969158,
                2130969160,
                2130969180,
                2130969181,
                2130969241,
                2130969443,
                2130969444,
                2130969445
        };
        extraAttrs = new int[]{
                2130968946,
        };
    }
}
