/*
 * Stand-in for SwiFTP's Defaults, which no registry serves: only the two file paths that the app
 * reads, both under the external storage directory.
 */
package org.swiftp;

import android.os.Environment;

import java.io.File;

public class Defaults {
    private static final File ROOT = new File(Environment.getExternalStorageDirectory(), "airkiss");
    /**
     * The plain provisioning file that WiFiModelUtils writes.
     */
    public static String chrootFileOrigin = new File(ROOT, "wifi.conf").getPath();
    /**
     * Its encrypted form; the FTP service serves the folder that holds it.
     */
    public static String chrootFile = new File(ROOT, "ftp/wifi.conf").getPath();
}
