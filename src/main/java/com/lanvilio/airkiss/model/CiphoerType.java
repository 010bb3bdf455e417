/*
 * Enumerates cipher types with display names, maps a SecureMode to the names offered for it, and
 * looks a type up by name; ciphoerType is a shared static selection that clearCiphoerType resets
 * to NONE.
 */
package com.lanvilio.airkiss.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public enum CiphoerType {
    NONE("None"), TKIP("TKIP"), WEP("WEP"), AES("AES"), TKIPAES("TKIP AES");
    private String name;
    public static final int type = 2;
    public static CiphoerType ciphoerType = NONE;

    private CiphoerType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * For example, WPA-PSK or WPA2-EAP fall to the default branch and yield TKIP, AES and TKIP
     * AES.
     */
    public static List<String> getCiphoerType(SecureMode secureMode) {
        List<String> ar = new ArrayList<>();
        switch (secureMode) {
            case None:
                ar.add(CiphoerType.NONE.getName());
                break;
            case WEP:
                ar.add(CiphoerType.WEP.getName());
                break;
            default:
                ar.add(CiphoerType.TKIP.getName());
                ar.add(CiphoerType.AES.getName());
                ar.add(CiphoerType.TKIPAES.getName());
                break;
        }
        return ar;
    }

    /**
     * Matches on the display name, not the enum name, so "TKIP AES" returns TKIPAES; unknown or
     * null input returns NONE.
     */
    public static CiphoerType getCiphoerType(String str) {
        CiphoerType[] ar = CiphoerType.values();
        for (CiphoerType element : ar) {
            if (TextUtils.equals(element.getName(), str)) {
                return element;
            }
        }
        return NONE;
    }

    public static void clearCiphoerType() {
        ciphoerType = NONE;
    }
}
