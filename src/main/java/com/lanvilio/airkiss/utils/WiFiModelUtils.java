package com.lanvilio.airkiss.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvilio.airkiss.model.SecureMode;
import com.lanvilio.airkiss.model.WiFiModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.swiftp.Defaults;

public class WiFiModelUtils {
    private static final String TAG = "WiFiModelUtils";

    private static final String WiFi_Model = "wifi_model";

    public static void addWiFiModel(Context context, WiFiModel wiFiModel) {
        List<WiFiModel> wiFiModels = getDataFromSp(context);
        if (wiFiModels == null) {
            wiFiModels = new ArrayList<>();
        }
        wiFiModels.add(wiFiModel);
        SPUtils.getInstance().put(WiFi_Model,
                new Gson().toJson(wiFiModels), true);
    }

    /**
     * Replaces rather than inserts, so index must name an existing entry (0 to size-1). When
     * nothing is stored the list is empty and every index is out of range.
     */
    public static void addWiFiModel(Context context, WiFiModel wiFiModel,int index) {
        List<WiFiModel> wiFiModels = getDataFromSp(context);
        if (wiFiModels == null) {
            wiFiModels = new ArrayList<>();
        }
        wiFiModels.set(index, wiFiModel);
        SPUtils.getInstance().put(WiFi_Model,
                new Gson().toJson(wiFiModels), true);
    }

    /**
     * Removes by index, shifting later entries down, so the position must be within the stored
     * list.
     */
    public static void delWiFiModel(Context context, int position) {
        List<WiFiModel> wiFiModels = getDataFromSp(context);
        if (wiFiModels == null) {
            wiFiModels = new ArrayList<>();
        }
        wiFiModels.remove(position);
        SPUtils.getInstance().put(WiFi_Model,
                new Gson().toJson(wiFiModels), true);
    }

    /**
     * Returns null, not an empty list, when the key is missing or holds an empty string. The
     * callers above replace that null with a new list.
     */
    public static List<WiFiModel> getDataFromSp(Context context) {
        String sp = SPUtils.getInstance().getString(WiFi_Model, null);
        List<WiFiModel> wiFiDeviceModels = null;
        if (!TextUtils.isEmpty(sp)) {
            wiFiDeviceModels = new Gson().fromJson(sp, new TypeToken<List<WiFiModel>>() {
            }.getType());
        }
        return wiFiDeviceModels;
    }

    /**
     * Writes the single model as wifi.1, after the version header.
     */
    public static void writeWiFiModelToFile(Context context, WiFiModel wiFiModel) {
        // Position 0 becomes wifi.1, so the header is written. The file's previous contents are
        // replaced by this one entry.
        File file = new File(Defaults.chrootFileOrigin);
        boolean result = FileUtils.createOrExistsFile(file);
        StringBuilder stringBuilder = new StringBuilder();
        WiFiModelUtils.wifiModelToString(stringBuilder, 0, wiFiModel);
        boolean write = FileIOUtils.writeFileFromString(file, stringBuilder.toString());
        Log.d(TAG, "Create File result:" + result + ",writeWiFiModelsToFile result:" + write);
    }

    public static void writeWiFiModelsToFile(Context context, List<WiFiModel> wiFiModels) {
        File file = new File(Defaults.chrootFileOrigin);
        StringBuilder stringBuilder = new StringBuilder();
        // Entries are numbered 1..n in list order, with the header once before wifi.1. An empty
        // list writes an empty string.
        for (int i = 0; i < wiFiModels.size(); i++) {
            WiFiModelUtils.wifiModelToString(stringBuilder, i, wiFiModels.get(i));
        }


        boolean wr = FileIOUtils.writeFileFromString(file, stringBuilder.toString());
        Log.d(TAG, "writeWiFiModelsToFile success:" + wr);
    }

    public static int getSelectedNum(List<WiFiModel> wiFiModels) {
        int i = 0;
        for (WiFiModel wiFiModel : wiFiModels) {
            if (wiFiModel.isSelected()) {
                i++;
            }
        }
        return i;
    }

    public static String wifiModelToString(StringBuilder stringBuilder, int position, WiFiModel wiFiModel) {
        // Converts the zero-based position to the key index. Position 0 gives a header plus
        // wifi.1.ssid and the other keys; position 2 gives wifi.3.* with no header. The header
        // ends in \r\n, while %n uses the platform line separator.
        position++;
        if (position == 1) {
            stringBuilder.append("#!version:1.0.0.1 ").append("\r\n");
        }

        stringBuilder.append(String.format(
                "wifi.%d.ssid=%s%n" +
                        "wifi.%d.cipher_type=%s%n" +
                        "wifi.%d.security_mode=%s%n" +
                        "wifi.%d.password=%s%n" +
                        "wifi.%d.eap_password=%s%n" +
                        "wifi.%d.eap_user_name=%s%n",
                position, wiFiModel.getSsid(),
                position, getCiphoerType(wiFiModel),
                position, wiFiModel.getSecureMode(),
                position, password(wiFiModel.getPassword()),
                position, eapPassword(wiFiModel),
                position, userName(wiFiModel.getUserName()))
        );

        return stringBuilder.toString();
    }

    /**
     * Only for WPA-EAP and WPA2-EAP is the stored password copied into eap_password; the password
     * line is still written as well. Every other mode gets %NULL%.
     */
    private static String eapPassword(WiFiModel wiFiModel) {
        if (TextUtils.equals(wiFiModel.getSecureMode(), SecureMode.WPAEAP.getName())
                || TextUtils.equals(wiFiModel.getSecureMode(), SecureMode.WPA2EAP.getName())) {
            return wiFiModel.getPassword();
        }
        return NULL;
    }

    private static String userName(String userName) {
        return TextUtils.isEmpty(userName) ? NULL : userName;
    }

    private static String getCiphoerType(WiFiModel wiFiModel) {
        // AES maps to CCMP and "TKIP AES" to "TKIP CCMP" in any security mode. Other values become
        // %NULL% for EAP or None modes and pass through unchanged otherwise.
        if (TextUtils.equals("AES", wiFiModel.getCiphoerType())){
            return "CCMP";
        }else if (TextUtils.equals("TKIP AES", wiFiModel.getCiphoerType())){
            return "TKIP CCMP";
        }
        return noNeedCiphoerType(wiFiModel) ? NULL : wiFiModel.getCiphoerType();
    }

    private static boolean noNeedCiphoerType(WiFiModel wiFiModel) {
        return needUserName(wiFiModel.getSecureMode())
                || TextUtils.equals(wiFiModel.getSecureMode(), SecureMode.None.getName());
    }

    /**
     * Compares the enum itself, while the private String overload below compares against each
     * enum's getName().
     */
    public static boolean needUserName(SecureMode secureMode) {
        return secureMode == SecureMode.WPAEAP
                || secureMode == SecureMode.WPA2EAP;
    }

    private static boolean needUserName(String secureMode) {
        return TextUtils.equals(secureMode, SecureMode.WPAEAP.getName())
                || TextUtils.equals(secureMode, SecureMode.WPA2EAP.getName());
    }

    /**
     * Marker written in place of empty or non-applicable values.
     */
    private static final String NULL = "%NULL%";

    public static String password(String password) {
        if (!TextUtils.isEmpty(password)) {
            try {
                int length = password.getBytes("utf-8").length;
                // A password of exactly 64 UTF-8 bytes is written hex-encoded (128 characters),
                // while any other length is written as is. An empty or null password gives %NULL%.
                return length == 64 ? str2HexStr(password) : password;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return password;
        }
        return NULL;
    }

    public static String str2HexStr(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0x0f0 drops the sign bits of negative bytes, so the index stays within
            // 0..15. For example, 'A' (0x41) becomes "41", high nibble first. getBytes() here uses
            // the platform default charset, not UTF-8.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }
}
