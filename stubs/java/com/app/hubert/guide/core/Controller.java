/*
 * Stand-in for the guide library com.app.hubert.guide: adds a guide's layer to the activity's
 * content and removes it again.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private final Activity activity;
    private final GuidePage page;
    private View layer;

    Controller(Activity activity, GuidePage page) {
        this.activity = activity;
        this.page = page;
    }

    void show() {
        final View shown = page.createLayer(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(shown, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Shown while the activity lays out (a list binding its rows), the layer asks for its
        // own layout pass once that one is over.
        shown.post(new Runnable() {
            @Override
            public void run() {
                shown.requestLayout();
            }
        });
        layer = shown;
    }

    public void remove() {
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }
}
