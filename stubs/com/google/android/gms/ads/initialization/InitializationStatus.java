/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.initialization;

/** The status handed to init listeners. */
public class InitializationStatus {
}
