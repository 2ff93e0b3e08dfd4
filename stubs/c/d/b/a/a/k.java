/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a;

/** The error handed to a listener when a load fails. */
public class k {
    public final int code;
    public final String message;

    public k(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }

    /** The only outcome of a load here. */
    public static k noFill() {
        return new k(3, "No ad config.");
    }
}
