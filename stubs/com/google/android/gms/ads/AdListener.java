/*
 * Imitates the ad listener.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad listener: onAdClosed() is called when the ad is closed.
 */
public class AdListener {
    public void onAdClosed() {
    }
}
