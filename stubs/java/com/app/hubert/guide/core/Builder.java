/*
 * Stand-in for the guide library com.app.hubert.guide: collects the label and the page of one
 * guide and shows it once per label.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.app.hubert.guide.model.GuidePage;

public class Builder {
    private static final String SP_NAME = "NewbieGuide";
    private final Activity activity;
    private String label;
    private GuidePage page;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * The app gives each guide one page; a later page replaces an earlier one.
     */
    public Builder addGuidePage(GuidePage page) {
        this.page = page;
        return this;
    }

    /**
     * Lays the page over the activity the first time this label is shown, and records the label;
     * for a label already shown it does nothing.
     */
    public Controller show() {
        Controller controller = new Controller(activity, page);
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (!sp.getBoolean(label, false)) {
            sp.edit().putBoolean(label, true).apply();
            controller.show();
        }
        return controller;
    }
}
