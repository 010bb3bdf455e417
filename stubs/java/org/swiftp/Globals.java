/*
 * Stand-in for SwiFTP's Globals, which no registry serves: it only keeps the context that the app
 * hands it, for the FTP service to start from.
 */
package org.swiftp;

import android.content.Context;

public class Globals {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        Globals.context = context;
    }
}
