/*
 * Enumerates Wi-Fi security modes with display names, lists those names in declaration order, and
 * looks a mode up by name; selectdMode is shared static state that clearSelectedMode resets to
 * None.
 */
package com.lanvilio.airkiss.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public enum SecureMode {
    None("NONE"),WEP("WEP"),WPAPSK("WPA-PSK"),WPAP2SK("WPA2-PSK"),WPAEAP("WPA-EAP"),WPA2EAP("WPA2-EAP");
    private String name;
    public static final int type = 1;
    public static SecureMode selectdMode = None;

    private SecureMode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static List<String> getModeList(){
        List<String> ar = new ArrayList<>();
        ar.add(SecureMode.None.getName());
        ar.add(SecureMode.WEP.getName());
        ar.add(SecureMode.WPAPSK.getName());
        ar.add(SecureMode.WPAP2SK.getName());
        ar.add(SecureMode.WPAEAP.getName());
        ar.add(SecureMode.WPA2EAP.getName());

        return ar;
    }
    /**
     * The name is mutable on the shared enum constant, so a change affects getModeList and
     * getSelectdMode everywhere in the process.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Unmatched or null input returns None, so "WPA2-PSK" gives WPAP2SK but "WPA2PSK" gives None.
     */
    public static SecureMode getSelectdMode(String str){
        SecureMode[] ar = SecureMode.values();
        for (SecureMode element : ar) {
            if (TextUtils.equals(element.getName(), str)) {
                return element;
            }
        }
        return SecureMode.None;
    }

    public static void clearSelectedMode(){
        selectdMode = None;
    }


}
