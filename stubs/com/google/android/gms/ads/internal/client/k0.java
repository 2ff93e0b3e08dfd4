/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.jx;
import com.google.android.gms.internal.ads.v80;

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
