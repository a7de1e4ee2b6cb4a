package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (a sign-in and analytics service that is not rebuilt here): it
 * does nothing.
 */
public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
