/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads;

import java.util.List;

/** The request configuration: child-directed and under-age tags, content rating, test devices. */
public class RequestConfiguration {
    public final int childDirected;
    public final int underAge;
    public final String maxRating;
    public final List<String> testDeviceIds;

    public RequestConfiguration(int childDirected, int underAge, String maxRating, List<String> testDeviceIds) {
        this.childDirected = childDirected;
        this.underAge = underAge;
        this.maxRating = maxRating;
        this.testDeviceIds = testDeviceIds;
    }
}
