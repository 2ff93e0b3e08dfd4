/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a.z.a;

/** Holds the client factory. */
public class t {
    public static final t f = new t();
    public final r b = new r();
}
