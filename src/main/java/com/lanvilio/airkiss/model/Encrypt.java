/*
 * Contract for generating an AP SSID and password, generating a file-encryption password, and
 * encrypting a file.
 */
package com.lanvilio.airkiss.model;

public interface Encrypt {
    int getApSsidPwd(byte[] ssid, byte[] pwd, int flag);

    int getEncryptPwd(byte[] pwd, int[] pwdLen, int flag);

    int encryptFile2File(String path, String desPath, String pwd, int[] flag);
}
