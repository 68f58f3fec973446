package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad, which is not rebuilt here: it shows nothing.
 * Loading a request makes it loaded, and showing it closes it at once through the listener's a().
 */
public class i {
    private b_2 listener;
    private boolean loaded;

    public i(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(d request) {
        loaded = true;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        loaded = false;
        listener.a();
    }
}
