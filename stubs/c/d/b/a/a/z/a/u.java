/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a.z.a;

import app.transport.frames.xu;

/** Reads the SDK flags. */
public class u {
    public static final u d = new u();
    public final Reader c = new Reader();

    public static class Reader {
        public Object a(xu flag) {
            return flag.value;
        }
    }
}
