/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a;

/** An ad request. */
public class f {
    public f(a_2 builder) {
    }

    /** Builds a request. */
    public static class a_2 {
    }
}
