// Stand-in for the banner listener of the Google Mobile Ads SDK, which is not built here: each event does nothing
// unless the screen overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}
