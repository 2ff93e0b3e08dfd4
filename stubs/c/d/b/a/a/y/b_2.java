/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a.y;

/** The status handed to init listeners. */
public class b_2 {
}
