/*
 * Empty style holder that NativeAdBinder passes to the native template.
 */
package app.ads;

public class AdStyles {
}
