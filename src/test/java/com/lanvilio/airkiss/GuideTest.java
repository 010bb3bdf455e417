/*
 * Robolectric tests for the two guide layers that MainActivity lays over its content: the add
 * guide and the row guide. Each test starts MainActivity through Screens.startMain and then sends
 * touches straight to the layer at computed points. Only a touch on a highlighted view should
 * start anything or remove the layer.
 */
package com.lanvilio.airkiss;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvilio.airkiss.model.WiFiModel;
import com.lanvilio.airkiss.view.CreateHotSpotActivity;
import com.lanvilio.airkiss.view.EditWiFiInfoActivity;
import com.lanvilio.airkiss.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.swiftp.Defaults;

import static com.lanvilio.airkiss.Screens.click;
import static com.lanvilio.airkiss.Screens.idle;
import static com.lanvilio.airkiss.Screens.next;
import static com.lanvilio.airkiss.Screens.row;
import static com.lanvilio.airkiss.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void addGuideOpensAddScreenFromItsHighlightOnly() {
        MainActivity main = startMain();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The second child of android.R.id.content is the guide layer, placed over the layout.
        assertEquals(2, content.getChildCount());
        View layer = content.getChildAt(1);
        // The top-left corner lies outside the highlight, so this tap must neither start an
        // activity nor remove the layer.
        tap(layer, 1, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(2, content.getChildCount());

        // A tap on the centre of the add button, sent through the layer, opens the add screen and
        // removes the layer.
        tapOn(layer, main.findViewById(R.id.btn_add_wifi));
        next(main, EditWiFiInfoActivity.class);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void closeIconRemovesAddGuideWhichThenShowsNoMore() {
        MainActivity main = startMain();
        click(main, R.id.iv_close);
        assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());

        // A second MainActivity in the same test also shows no layer, so the closed state outlives
        // the activity that closed it.
        MainActivity again = startMain();
        assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void rowGuideSharesFirstNetworkFromHotspotIcon() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NetworkListTest.save(new WiFiModel("Home", "WPA2-PSK", "AES", "password1", ""));
        MainActivity main = startMain();
        View hotspot = row(main, 0).findViewById(R.id.iv_hotspot);
        ViewGroup content = main.findViewById(android.R.id.content);
        // The row guide is the last child added to content.
        View rowLayer = content.getChildAt(content.getChildCount() - 1);

        tapOn(rowLayer, hotspot);
        // Tapping the hotspot icon writes the plain text for the first network to
        // Defaults.chrootFileOrigin before CreateHotSpotActivity starts.
        String file = Screens.read(Defaults.chrootFileOrigin);
        assertTrue(file, file.startsWith("#!version:1.0.0.1 \r\nwifi.1.ssid=Home"));
        next(main, CreateHotSpotActivity.class);
        // The layer has been detached from content.
        assertEquals(null, rowLayer.getParent());
    }

    /**
     * Moves the target's centre from window coordinates into the layer's own coordinates, since
     * dispatchTouchEvent takes positions local to the view. For example, a target at window (100,
     * 300) sized 80x40, under a layer at (0, 200), is tapped at (140, 120).
     */
    private static void tapOn(View layer, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        layer.getLocationInWindow(origin);
        tap(layer, at[0] - origin[0] + target.getWidth() / 2, at[1] - origin[1] + target.getHeight() / 2);
    }

    private static void tap(View layer, float x, float y) {
        // A DOWN and then an UP at the same point, 10 ms apart, make one short tap. idle() then
        // runs the work it posted, such as the click and any activity start.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
