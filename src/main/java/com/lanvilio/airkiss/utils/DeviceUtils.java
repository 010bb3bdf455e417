package com.lanvilio.airkiss.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Locale;

public class DeviceUtils {
    /**
     * What WifiInfo reports when the app may not read the real address.
     */
    private static final String PLACEHOLDER_MAC = "02:00:00:00:00:00";

    /**
     * The Wi-Fi MAC as "aa:bb:cc:dd:ee:ff": from the connection info unless that is the
     * placeholder, else from the interface wlan0; "" when neither has one.
     */
    public static String getMacAddress() {
        WifiManager wifiManager = (WifiManager) Utils.getApp().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        if (mac != null && !mac.isEmpty() && !PLACEHOLDER_MAC.equals(mac)) {
            return mac.toLowerCase(Locale.US);
        }
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null && address.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    builder.append(builder.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
