package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request: a plain value with no targeting.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
