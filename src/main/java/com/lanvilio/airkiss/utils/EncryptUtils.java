/*
 * Encrypts the file at Defaults.chrootFileOrigin into Defaults.chrootFile, using a password
 * fetched from the EncyrptImpl singleton, and logs whether the encryption step succeeded.
 */
package com.lanvilio.airkiss.utils;

import android.util.Log;

import com.lanvilio.airkiss.model.EncyrptImpl;

import org.swiftp.Defaults;

public class EncryptUtils {
    private final static String TAG = "EncryptUtils";

    /**
     * The original file is deleted only when a password was obtained and encryptFile2File
     * reported success.
     */
    public static void encryptFile(){
        EncyrptImpl impl = EncyrptImpl.getInstance();
        byte[] pwdBuf = new byte[512];
        int[] pwdLen = new int[1];
        // pwdLen is a one-slot array so it can carry the 512-byte buffer size into getEncryptPwd
        // and then be passed along with the password to encryptFile2File.
        pwdLen[0] = 512;
        int result = impl.getEncryptPwd(pwdBuf, pwdLen, 0);
        if (EncyrptImpl.isSuccess(result)) {
            String pwdStr = new String(pwdBuf);
            result = impl.encryptFile2File(Defaults.chrootFileOrigin, Defaults
                    .chrootFile, pwdStr, pwdLen);
            Log.d(TAG,"encryptFile success:" + EncyrptImpl.isSuccess(result));
            if (EncyrptImpl.isSuccess(result)) {
                FileUtils.delete(Defaults.chrootFileOrigin);
            }
        }
    }

}
