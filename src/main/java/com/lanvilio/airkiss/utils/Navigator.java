/*
 * Opens CreateHotSpotActivity when location and external-storage write permissions are both
 * granted; otherwise it asks for the missing ones through the host fragment. In that case the
 * method returns right after asking and does not start the activity in the same call, so the
 * request code NetWorkFragment.REQUEST_PERMISSION is what ties the answer back to this flow.
 */
package com.lanvilio.airkiss.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.lanvilio.airkiss.view.CreateHotSpotActivity;
import com.lanvilio.airkiss.view.NetWorkFragment;

import java.util.ArrayList;
import java.util.List;

public class Navigator {
    /**
     * Asks for any missing permission through the fragment so its callback gets
     * REQUEST_PERMISSION; the activity is started only when both are already granted.
     */
    public static void naviToCreateHotSpot(Activity hostActivity,Fragment hostFragment){
        List<String> permissionList = new ArrayList<>();
        //check permission
        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission
                .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Only permissions not yet granted are requested; e.g. with location granted but storage
        // not, the array holds just WRITE_EXTERNAL_STORAGE.
        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[permissionList
                    .size()]);
            hostFragment.requestPermissions(permissions, NetWorkFragment.REQUEST_PERMISSION);
        }else {
            //Nav
            hostActivity.startActivity(new Intent(hostActivity, CreateHotSpotActivity.class));
        }
    }
}
