/*
 * Test helpers that drive the app's screens under Robolectric's paused main looper and do the
 * system's part between them. Each action is followed by idle(), so posted work lands before a
 * test reads views. The next() method builds the started activity from its intent, and finishTo()
 * hands that same intent back as the result's request. Call setMac() before code reads the Wi-Fi
 * connection.
 */
package com.lanvilio.airkiss;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.lanvilio.airkiss.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;
import org.swiftp.Defaults;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the screens as the system joins them: starts the activity that one asked for, and hands
 * a finished one's result back.
 */
final class Screens {

    /**
     * Runs every main-looper task due within 100 ms of looper time, including ones posted with a
     * short delay.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static MainActivity startMain() {
        // Robolectric gives each test a new external storage, while Defaults keeps the paths of
        // the first: each test starts with no provisioning files.
        new File(Defaults.chrootFileOrigin).delete();
        new File(Defaults.chrootFile).delete();
        // setup() takes the activity through create, start, resume and visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Anything started on the way up is taken as a permission request: answerPermissions
        // asserts that and denies every name in it.
        if (shadowOf(main).peekNextStartedActivity() != null) {
            answerPermissions(main, PackageManager.PERMISSION_DENIED);
        }
        return main;
    }

    /**
     * Starts each service that the app asked for, as the system would.
     */
    static List<ServiceController<? extends Service>> startServices() throws ClassNotFoundException {
        List<ServiceController<? extends Service>> services = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Creates the service and delivers this intent with flags 0 and startId 1; the list
            // keeps the order in which the app started them.
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
        }
        return services;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // With nothing started, getNextStartedActivity gives null and this line throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so getIntent() returns it, which finishTo relies on.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void finishTo(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        // Robolectric matches finished.getIntent() to the request that from made, so finished must
        // come from next().
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Answers the permission request that the activity started last, every permission alike.
     */
    static void answerPermissions(Activity activity, int result) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One result per requested name: two names with PERMISSION_DENIED give {-1, -1}.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Delivered as the system's reply, so the activity's onRequestPermissionsResult gets these
        // names and results.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    static void menu(MainActivity main, int position) {
        click(main, R.id.iv_more);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks the item with no item view, so the listener works from position and id alone.
        items.performItemClick(null, position, items.getItemIdAtPosition(position));
        idle();
    }

    static void setMac(String mac) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // Only a row the list has bound has a holder; for any other row this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
