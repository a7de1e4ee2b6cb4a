package com.facebook.appevents;

import android.app.Application;

/**
 * Stand-in for the Facebook SDK's analytics logger (a service that is not rebuilt here): it logs
 * nothing.
 */
public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
