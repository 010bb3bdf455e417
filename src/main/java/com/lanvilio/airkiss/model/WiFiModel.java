/*
 * Parcelable holder for one Wi-Fi network's SSID, security mode, cipher type, password, user name
 * and selection flag, with the first five kept as plain strings. writeToParcel and the Parcel
 * constructor must keep the same field order, because the Parcel is read back sequentially.
 * CREATOR lets Android rebuild instances from a Parcel.
 */
package com.lanvilio.airkiss.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WiFiModel implements Parcelable {
    private static final String TAG = "WiFiModel";
    private static final String WiFi_Model = "wifi_model";
    private String ssid;
    private String secureMode;
    private String ciphoerType;
    private String password;
    private String userName;
    private boolean isSelected;

    /**
     * isSelected is not a constructor argument, so it starts false.
     */
    public WiFiModel(String ssid, String secureMode, String ciphoerType, String password, String userName) {
        this.ssid = ssid;
        this.secureMode = secureMode;
        this.ciphoerType = ciphoerType;
        this.password = password;
        this.userName = userName;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSecureMode() {
        return secureMode;
    }

    public void setSecureMode(String secureMode) {
        this.secureMode = secureMode;
    }

    public String getCiphoerType() {
        return ciphoerType;
    }

    public void setCiphoerType(String ciphoerType) {
        this.ciphoerType = ciphoerType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(secureMode);
        dest.writeString(ciphoerType);
        dest.writeString(password);
        dest.writeString(userName);
        // The boolean is written as one byte, 1 or 0, because the Parcel constructor reads it back
        // with readByte and compares it to 0.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any nonzero byte restores
     * isSelected as true.
     */
    protected WiFiModel(Parcel in) {
        ssid = in.readString();
        secureMode = in.readString();
        ciphoerType = in.readString();
        password = in.readString();
        userName = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<WiFiModel> CREATOR = new Creator<WiFiModel>() {
        @Override
        public WiFiModel createFromParcel(Parcel in) {
            return new WiFiModel(in);
        }

        @Override
        public WiFiModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, for unmarshalling Parcelable
            // arrays.
            return new WiFiModel[size];
        }
    };
}
