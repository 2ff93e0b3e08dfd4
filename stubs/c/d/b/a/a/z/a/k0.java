/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a.z.a;

import android.os.RemoteException;

import app.transport.frames.jx;
import app.transport.frames.v80;

/** The native ad loader builder. */
public class k0 {
    public void t2(v80 listener) throws RemoteException {
    }

    public void u1(jx options) throws RemoteException {
    }

    public z2 a() throws RemoteException {
        return new z2(new a3());
    }
}
