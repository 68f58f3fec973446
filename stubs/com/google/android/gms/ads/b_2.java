package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad listener: a() is called when the ad is closed.
 */
public class b_2 {
    public void a() {
    }
}
