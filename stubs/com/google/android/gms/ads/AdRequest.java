/*
 * Imitates the ad request builder.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for an ad request of the ad service, made by its Builder.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
