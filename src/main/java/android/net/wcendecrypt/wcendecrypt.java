/*
 * Static facade whose methods each forward their arguments unchanged to the same-named native
 * method in wcendecryptJNI and return its int result, so the first call also loads the native
 * library.
 */
package android.net.wcendecrypt;

public class wcendecrypt {
  /**
   * The byte and int arrays are passed by reference, so any values native code writes into them
   * are visible to the caller after the call returns.
   */
  public static int wc_get_generate_ap_ssid_pwd(String mac, byte[] ssid, int[] ssidLen, byte[] pwd, int[] pwdLen, int nPwdLen) {
    return wcendecryptJNI.wc_get_generate_ap_ssid_pwd(mac, ssid, ssidLen, pwd, pwdLen, nPwdLen);
  }

  public static int wc_get_generate_file_encrypt_pwd(String uuid, byte[] pbPwd, int[] pwdLen, int nPwdLen) {
    return wcendecryptJNI.wc_get_generate_file_encrypt_pwd(uuid, pbPwd, pwdLen, nPwdLen);
  }

  public static int wc_encrypt_file2file(String lpInFile, String lpOutFile, String uuid, int nOutVendorType) {
    return wcendecryptJNI.wc_encrypt_file2file(lpInFile, lpOutFile, uuid, nOutVendorType);
  }

  public static int wc_encrypt_buf2file(String lpInBuf, int nInBufLen, String lpOutFile, String uuid, int nOutVendorType) {
    return wcendecryptJNI.wc_encrypt_buf2file(lpInBuf, nInBufLen, lpOutFile, uuid, nOutVendorType);
  }

  public static int wc_decrypt_file(String lpInFile, String lpOutFile, String uuid, int nInVendorType) {
    return wcendecryptJNI.wc_decrypt_file(lpInFile, lpOutFile, uuid, nInVendorType);
  }

}
