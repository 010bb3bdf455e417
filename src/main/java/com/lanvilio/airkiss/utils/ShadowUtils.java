/*
 * Gives a view a rectangular outline matching its bounds, which the platform uses to draw its
 * elevation shadow.
 */
package com.lanvilio.airkiss.utils;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ShadowUtils {
    public static void setShadowShow(final View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Size is read on each outline query, so the rectangle follows later size changes.
                outline.setRect(new Rect(0, 0, view.getWidth(), view.getHeight()));
            }
        });
    }
}
