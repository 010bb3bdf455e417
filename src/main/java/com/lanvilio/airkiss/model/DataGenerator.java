/*
 * Supplies the two bottom tabs: icon arrays for the normal and pressed states, and the fragments
 * they show, all indexed the same way.
 */
package com.lanvilio.airkiss.model;

import android.support.v4.app.Fragment;

import com.lanvilio.airkiss.R;
import com.lanvilio.airkiss.view.CountFragment;
import com.lanvilio.airkiss.view.NetWorkFragment;

public class DataGenerator {
    // Tab菜单的Icon资源
    public static final int[] mTabRes = new int[]{
            R.drawable.tab_network_nor, R.drawable.tab_data_nor};
    // 点击后Tab菜单的Icon资源
    public static final int[] mTabResPressed = new int[]{
            R.drawable.tab_network_selected, R.drawable.tab_data_selected};

    /**
     * Index 0 is NetWorkFragment and index 1 is CountFragment, matching the icon arrays; each call
     * builds new fragments.
     */
    public static Fragment[] getFragments() {
        Fragment fragments[] = new Fragment[2];

        fragments[0] = NetWorkFragment.newInstance();
        fragments[1] = CountFragment.newInstance();
        return fragments;
    }
}
