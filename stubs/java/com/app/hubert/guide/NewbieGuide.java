/*
 * Stand-in for the guide library com.app.hubert.guide, which no registry serves: just the members
 * that the app calls, showing one guide page over an activity.
 */
package com.app.hubert.guide;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Shows on the fragment's activity.
     */
    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }
}
