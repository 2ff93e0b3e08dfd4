/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads;

/** The error handed to a listener when a load fails. */
public class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }

    /** The only outcome of a load here. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad config.");
    }
}
