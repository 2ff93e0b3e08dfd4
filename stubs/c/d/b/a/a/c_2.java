/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a;

/** The banner listener: clicked, closed, failed, impression, loaded, opened. */
public abstract class c_2 {
    public void Q() {
    }

    public void b() {
    }

    public void c(k error) {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }
}
