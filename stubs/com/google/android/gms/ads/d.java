package com.google.android.gms.ads;

/**
 * Stand-in for an ad request of the ad service, made by its builder a_2.
 */
public class d {
    public static class a_2 {
        public d a() {
            return new d();
        }
    }
}
