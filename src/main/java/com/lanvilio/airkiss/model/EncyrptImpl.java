/*
 * Singleton Encrypt implementation that passes the DeviceUtils MAC address and the caller's
 * buffers to the native wcendecrypt calls; isSuccess treats a result of zero as success.
 */
package com.lanvilio.airkiss.model;

import android.net.wcendecrypt.wcendecrypt;

import com.lanvilio.airkiss.utils.DeviceUtils;

public class EncyrptImpl implements Encrypt {
    private EncyrptImpl() {
    }

    public static EncyrptImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public int getApSsidPwd(byte[] ssid, byte[] pwd, int flag) {
        String uuid = DeviceUtils.getMacAddress();
        // One array serves as both the SSID length and the password length argument, preset to
        // 512, so both lengths share one slot.
        int[] retLen = new int[1];
        retLen[0] = 512;
        return wcendecrypt.wc_get_generate_ap_ssid_pwd(uuid, ssid, retLen, pwd, retLen, 0);
    }

    @Override
    public int getEncryptPwd(byte[] pwd, int[] pwdLen, int flag) {
        return wcendecrypt.wc_get_generate_file_encrypt_pwd(DeviceUtils.getMacAddress(), pwd, pwdLen, 0);
    }

    @Override
    public int encryptFile2File(String orgPath, String desPath, String password, int[] forms) {
        // Only forms[0] is read; an empty array throws ArrayIndexOutOfBoundsException.
        return wcendecrypt.wc_encrypt_file2file(orgPath, desPath, password, forms[0]);
    }

    public static boolean isSuccess(int result) {
        return result == 0;
    }

    private static class SingletonHolder {
        private static final EncyrptImpl INSTANCE = new EncyrptImpl();
    }
}
