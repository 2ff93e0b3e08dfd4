/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a.c0;

/** A native ad. None is ever loaded. */
public abstract class b_2 {

    /** Told when a native ad loads. */
    public interface c_2 {
        void a(b_2 nativeAd);
    }
}
