/* Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad service is here, so no ad is ever
 * delivered and the banner that waits for one stays hidden. Only the members that the app calls. */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
