/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.internal.ads;

/** Makes mediation adapters. */
public class x50 {
}
