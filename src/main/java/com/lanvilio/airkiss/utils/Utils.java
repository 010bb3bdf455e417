package com.lanvilio.airkiss.utils;

import android.app.Application;

/**
 * Keeps the application, so the other utils can reach it without a context of their own.
 */
public class Utils {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApp() {
        return sApplication;
    }
}
