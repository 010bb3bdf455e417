/*
 * Hosts two tabs that swap fragments from DataGenerator in and out of one container, and requests
 * the permissions the app needs at startup. Selecting a tab replaces the container's fragment and
 * swaps every tab icon between its pressed and normal drawable. ApManager.openAp runs when
 * location permission is already granted at startup, or when a later permission result grants it.
 */
package com.lanvilio.airkiss.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lanvilio.airkiss.R;
import com.lanvilio.airkiss.base.CompatStatusBarActivity;
import com.lanvilio.airkiss.model.ApManager;
import com.lanvilio.airkiss.model.DataGenerator;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends CompatStatusBarActivity {

    private static final String TAG = "MainActivity";
    public TabLayout mTabLayout;
    private Fragment[] mFragmensts;
    private View mGuideView;

    private static final int REQUESET_PERMISSION = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The window lays out under the status bar and asks for dark status-bar icons on a light
        // background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        initView();
    }

    private void initView() {
        // The access point is opened here when location permission is already granted, else once
        // the request grants it.
        requesetPermission();
        // Only indices 0 and 1 of this array are used, one for each tab.
        mFragmensts = DataGenerator.getFragments();
        mTabLayout = findViewById(R.id.tab_layout);

        // The listener is attached before any tab is added, so the first addTab selects tab 0,
        // fires onTabSelected, and shows the first fragment.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabItemSelected(tab.getPosition());

                // Every tab's icon is reset on each selection. The pressed and normal icon arrays
                // must have an entry for each tab.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    if(i == tab.getPosition()){
                        mTabLayout.getTabAt(i).setIcon(getResources().getDrawable(DataGenerator.mTabResPressed[i]));
                    }else {
                        mTabLayout.getTabAt(i).setIcon(getResources().getDrawable(DataGenerator.mTabRes[i]));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // These are the starting icons; the first addTab selects tab 0, and onTabSelected then
        // sets both icons from DataGenerator's arrays.
        mTabLayout.addTab(mTabLayout.newTab().setIcon(getResources().getDrawable(R.drawable.tab_network_selected)));
        mTabLayout.addTab(mTabLayout.newTab().setIcon(getResources().getDrawable(R.drawable.tab_data_nor)));
    }

    private void onTabItemSelected(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 leaves fragment null, and nothing is committed.
        switch (position) {
            case 0:
                fragment = mFragmensts[0];
                break;
            case 1:
                fragment = mFragmensts[1];
                break;
        }
        if (fragment != null) {
            // replace removes whatever fragment is in the container before adding the selected
            // one.
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.fragment_container, fragment).
                    commit();
        }
    }



    private void requesetPermission() {
        List<String> mPermissionList = new ArrayList<>();
        // If location is already granted, the access point opens right away instead of waiting for
        // a permission result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }else {
            ApManager.getInstance(this).openAp();
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE)!= PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.ACCESS_WIFI_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }


        if (!mPermissionList.isEmpty()) {
            // Only permissions that are still missing are requested; REQUESET_PERMISSION
            // identifies the result in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), REQUESET_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUESET_PERMISSION) {
            // permissions[i] pairs with grantResults[i]. Only a granted fine-location permission
            // opens the access point, and other denials are ignored. An empty result, as when the
            // request is interrupted, skips the loop.
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    ApManager.getInstance(this).openAp();
                }
            }
        }
    }
}
