package com.facebook;

import android.content.Context;

/**
 * Stand-in for the social network's SDK: there is no account or app key here, so starting it
 * does nothing.
 */
public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
