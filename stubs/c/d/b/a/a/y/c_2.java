/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a.y;

/** Told when initialization completes. */
public interface c_2 {
    void a(b_2 status);
}
