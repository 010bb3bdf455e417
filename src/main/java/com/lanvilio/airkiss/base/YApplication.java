/*
 * Application subclass that, at process start, publishes itself as a static context, initializes
 * Utils, sets the swiftp Globals context if none is set yet, and then starts FTPServerService.
 */
package com.lanvilio.airkiss.base;

import android.app.Application;

import com.lanvilio.airkiss.service.FTPServerService;
import com.lanvilio.airkiss.utils.Utils;

import org.swiftp.Globals;

public class YApplication extends Application {

    private static final String TAG = "YApplication";
    public static final String ACTION_TRANSMISSION = "com.lanvilio.arikiss.transmission.change";
    public static Application mApplication;


    private static void setGlobalContext() {
        if (Globals.getContext() == null) {
            Globals.setContext(mApplication);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before setGlobalContext, which reads mApplication.
        mApplication = this;
        Utils.init(this);
        setGlobalContext();
        FTPServerService.start();
    }
}
