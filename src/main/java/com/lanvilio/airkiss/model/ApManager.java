/*
 * Lazily created singleton that starts a local-only Wi-Fi hotspot on Android O and later and
 * reports whether the access point is enabled. When the hotspot starts, it keeps the reservation
 * in mReservation and saves the DeviceUtils MAC address through SPUtils under WIFI_AP_MAC_ADDRESS
 * before calling onSuccess. A failure calls onFail, and a stop only logs. openAp passes an empty
 * callback and prints any Throwable instead of propagating it.
 */
package com.lanvilio.airkiss.model;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.lanvilio.airkiss.utils.DeviceUtils;
import com.lanvilio.airkiss.utils.SPUtils;

import java.lang.reflect.Method;

public class ApManager {
    private static final String TAG = "ApManager";
    public static final String WIFI_AP_MAC_ADDRESS = "wifi_ap_mac_address";
    private WifiManager wifiMgr;
    private static ApManager mInstance;
    private Context mContext;
    private WifiManager.LocalOnlyHotspotReservation mReservation;

    private ApManager(Context context) {
        // Keeps the application context so that the static singleton does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only on the first call; later calls return the cached instance and
     * ignore their argument.
     */
    public static ApManager getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new ApManager(context);
        }
        return mInstance;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void openApSystemO(final ApManager.Callbak callbak) throws Exception {
        // Returns without calling the callback when the access point already reports enabled.
        if (isApOpen()) {
            return;
        }
        // The callbacks are posted through a Handler on the calling thread's Looper, so this must
        // be called from a thread that has one, such as the main thread.
        this.getWifiMgr().startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
            @Override
            public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                // The hotspot lasts while its reservation is held, so the reservation is kept.
                mReservation = reservation;
                String mac_address = DeviceUtils.getMacAddress();
                Log.e(TAG, "onStarted macAddress:" + mac_address);
                SPUtils.getInstance().put(WIFI_AP_MAC_ADDRESS, mac_address);
                if (null != callbak) {
                    callbak.onSuccess();
                }
            }

            @Override
            public void onStopped() {
                Log.e(TAG, "onStopped macAddress:" + DeviceUtils.getMacAddress());
            }

            @Override
            public void onFailed(int reason) {
                Log.e(TAG, "onFailed fail reason:" + reason);
                if (null != callbak) {
                    callbak.onFail();
                }
            }
        }, new Handler());

    }


    /**
     * @return true if AP is Open，else false
     */
    public boolean isApOpen() {
        // If the hidden method is missing, inaccessible or throws, the catch reports false instead
        // of failing.
        try {
            Method method = this.getWifiMgr().getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(this.getWifiMgr());
        } catch (Throwable ignore) {
            return false;
        }
    }

    @NonNull
    private WifiManager getWifiMgr() {
        // Fetched once from the application context and reused by later calls.
        if (null == wifiMgr) {
            wifiMgr = (WifiManager) this.mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return wifiMgr;
    }

    public void openAp() {
        try {
            openApSystemO(new Callbak() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail() {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public interface Callbak {
        void onSuccess();

        void onFail();
    }
}
