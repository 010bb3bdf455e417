/*
 * Stand-in for the vendor's native library wcendecrypt_jni, which can't be had: a Robolectric
 * shadow of android.net.wcendecrypt.wcendecryptJNI that does the work of the three natives that
 * the app reaches in Java. The vendor's algorithms are unknown; these are its own: SHA-256 for
 * the values derived from a MAC, AES-GCM for the file.
 */
package stubs.wcendecrypt;

import android.net.wcendecrypt.wcendecryptJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Implements(wcendecryptJNI.class)
public class ShadowWcendecryptJNI {
    private static final int FAIL = -1;
    private static final int IV_LENGTH = 12;

    /**
     * SSID "AP-" and eight hex digits, password sixteen hex digits, each from its own hash of
     * the MAC. Nothing is written for a missing MAC or a buffer too small.
     */
    @Implementation
    protected static int wc_get_generate_ap_ssid_pwd(String mac, byte[] ssid, int[] ssidLen, byte[] pwd, int[] pwdLen, int nPwdLen) {
        if (mac == null || mac.isEmpty()) {
            return FAIL;
        }
        byte[] ssidValue = ("AP-" + hex("ssid:" + mac).substring(0, 8)).getBytes(StandardCharsets.US_ASCII);
        byte[] pwdValue = hex("password:" + mac).substring(0, 16).getBytes(StandardCharsets.US_ASCII);
        if (ssid.length < ssidValue.length || pwd.length < pwdValue.length) {
            return FAIL;
        }
        System.arraycopy(ssidValue, 0, ssid, 0, ssidValue.length);
        System.arraycopy(pwdValue, 0, pwd, 0, pwdValue.length);
        ssidLen[0] = ssidValue.length;
        pwdLen[0] = pwdValue.length;
        return 0;
    }

    /**
     * The file password: the 64 hex digits of a hash of uuid.
     */
    @Implementation
    protected static int wc_get_generate_file_encrypt_pwd(String uuid, byte[] pbPwd, int[] pwdLen, int nPwdLen) {
        if (uuid == null || uuid.isEmpty()) {
            return FAIL;
        }
        byte[] value = hex("file:" + uuid).getBytes(StandardCharsets.US_ASCII);
        if (pbPwd.length < value.length) {
            return FAIL;
        }
        System.arraycopy(value, 0, pbPwd, 0, value.length);
        pwdLen[0] = value.length;
        return 0;
    }

    /**
     * Writes the random IV, then the input encrypted with AES-256-GCM under the SHA-256 of the
     * password. Nothing is written when the input can't be read.
     */
    @Implementation
    protected static int wc_encrypt_file2file(String lpInFile, String lpOutFile, String uuid, int nOutVendorType) {
        try {
            byte[] plain = Files.readAllBytes(new File(lpInFile).toPath());
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sha256(uuid), "AES"), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(plain);
            File out = new File(lpOutFile);
            out.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(out.toPath(), ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
            return 0;
        } catch (IOException | GeneralSecurityException e) {
            return FAIL;
        }
    }

    private static byte[] sha256(String text) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : sha256(text)) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
