/*
 * Declares the native entry points that wcendecrypt forwards to; their bodies live in the shared
 * library loaded here.
 */
package android.net.wcendecrypt;

public class wcendecryptJNI {
  static {
    // Runs once at class initialization; a missing library throws UnsatisfiedLinkError at this
    // point.
    System.loadLibrary("wcendecrypt_jni");
  }
  public final static native int wc_get_generate_ap_ssid_pwd(String mac, byte[] ssid, int[] ssidLen, byte[] pwd, int[] pwdLen, int nPwdLen);
  public final static native int wc_get_generate_file_encrypt_pwd(String uuid, byte[] pbPwd, int[] pwdLen, int nPwdLen);
  public final static native int wc_encrypt_file2file(String lpInFile, String lpOutFile, String uuid, int nOutVendorType);
  public final static native int wc_encrypt_buf2file(String lpInBuf,int nInBufLen,String lpOutFile,String uuid,int nOutVendorType);
  public final static native int wc_decrypt_file(String lpInFile, String lpOutFile, String uuid, int nInVendorType);
}
