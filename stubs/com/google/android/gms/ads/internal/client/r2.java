/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.internal.ads.x50;

import java.util.ArrayList;
import java.util.List;

/** The SDK settings: starts initialization once and tells the queued listeners when it is done. */
public class r2 {
    private static r2 instance;

    public final Object a = new Object();
    public final List<OnInitializationCompleteListener> b = new ArrayList<>();
    /** Initialization is in progress. */
    public boolean c_4;
    /** Initialization is done. */
    public boolean d;
    public final Object e = new Object();
    public Client f;
    public RequestConfiguration g;

    public static synchronized r2 b() {
        if (instance == null) {
            instance = new r2();
        }
        return instance;
    }

    /** Called when initialization has already finished. */
    public void a() {
    }

    /** Makes the client that the settings are handed to. */
    public void e(Context context) {
        if (f == null) {
            f = new Client();
        }
    }

    /** Completes initialization and tells every queued listener. */
    public void d(Context context) {
        List<OnInitializationCompleteListener> listeners;
        synchronized (a) {
            d = true;
            c_4 = false;
            listeners = new ArrayList<>(b);
            b.clear();
        }
        for (OnInitializationCompleteListener listener : listeners) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }

    /** The SDK client. */
    public static class Client {
        public void C1(q2 listener) throws RemoteException {
        }

        public void w2(x50 adapterCreator) throws RemoteException {
        }
    }
}
