/*
 * Robolectric tests for CreateHotSpotActivity and for the local-only hotspot that MainActivity
 * requests. Before each test one network "Home" is saved. Each test then selects it from the
 * second menu of MainActivity and confirms, which writes the plain file at
 * Defaults.chrootFileOrigin. The hotspot screen is expected to derive an SSID and a password from
 * the device MAC with wcendecrypt and to replace the plain file with an encrypted one at
 * Defaults.chrootFile. A shadow WifiManager holds each hotspot callback so a test can answer it.
 */
package com.lanvilio.airkiss;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wcendecrypt.wcendecrypt;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.widget.TextView;

import com.lanvilio.airkiss.model.WiFiModel;
import com.lanvilio.airkiss.view.CreateHotSpotActivity;
import com.lanvilio.airkiss.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.swiftp.Defaults;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import static com.lanvilio.airkiss.Screens.answerPermissions;
import static com.lanvilio.airkiss.Screens.click;
import static com.lanvilio.airkiss.Screens.idle;
import static com.lanvilio.airkiss.Screens.menu;
import static com.lanvilio.airkiss.Screens.next;
import static com.lanvilio.airkiss.Screens.read;
import static com.lanvilio.airkiss.Screens.row;
import static com.lanvilio.airkiss.Screens.setMac;
import static com.lanvilio.airkiss.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow stands in for WifiManager in every test of this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HotSpotTest.ShadowHotspotWifiManager.class)
public class HotSpotTest {
    /**
     * A fixed MAC, installed through Screens.setMac, so the test can compute the expected SSID and
     * password itself.
     */
    private static final String MAC = "a4:50:46:12:34:56";
    /**
     * The plain file as read right after the selection is confirmed, before the hotspot screen can
     * encrypt and delete it.
     */
    private String plainFile;

    /**
     * Keeps the callbacks that the app hands to startLocalOnlyHotspot, which the host answers
     * with none, so a test can see the request and answer it.
     */
    @Implements(WifiManager.class)
    public static class ShadowHotspotWifiManager extends ShadowWifiManager {
        static final List<WifiManager.LocalOnlyHotspotCallback> requests = new ArrayList<>();

        @Implementation
        protected void startLocalOnlyHotspot(WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
            // No hotspot is started here; the callback only waits until a test calls it.
            requests.add(callback);
        }
    }

    @Before
    public void saveNetwork() {
        ShadowHotspotWifiManager.requests.clear();
        // Both permissions are granted by default. The location test revokes location for itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NetworkListTest.save(new WiFiModel("Home", "WPA2-PSK", "AES", "password1", ""));
    }

    @Test
    public void showsSsidAndPasswordFromMacAndEncryptsFile() throws Exception {
        setMac(MAC);
        CreateHotSpotActivity hotspot = openFromSelection();
        byte[] ssid = new byte[512];
        byte[] pwd = new byte[512];
        int[] length = {512};
        // Calls the same library function with the same MAC and 512-byte buffers, and expects it
        // to return 0.
        assertEquals(0, wcendecrypt.wc_get_generate_ap_ssid_pwd(MAC, ssid, length, pwd, length, 0));
        // trim() strips the zero bytes left in the unused part of each buffer, since it removes
        // every char up to a space.
        assertEquals(new String(ssid).trim(), text(hotspot, R.id.tv_ssid_vaule));
        assertEquals(new String(pwd).trim(), text(hotspot, R.id.tv_pwd_vaule));
        // The password must not be empty, so the comparisons above cannot pass with two empty
        // strings.
        assertFalse(text(hotspot, R.id.tv_pwd_vaule).isEmpty());

        // The plain file held the network. The encrypted file differs from it, and the plain copy
        // is gone afterwards.
        assertTrue(plainFile.contains("wifi.1.ssid=Home"));
        assertNotEquals(plainFile, read(Defaults.chrootFile));
        assertFalse(new File(Defaults.chrootFileOrigin).exists());
    }

    @Test
    public void copyIconsPutShownValuesOnClipboard() throws IOException {
        setMac(MAC);
        CreateHotSpotActivity hotspot = openFromSelection();
        ClipboardManager clipboard = (ClipboardManager) hotspot.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy icon puts its shown value in the first item of the primary clip, and a toast
        // confirms the copy.
        click(hotspot, R.id.iv_copy_ssid);
        assertEquals(text(hotspot, R.id.tv_ssid_vaule), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(hotspot.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        click(hotspot, R.id.iv_copy_pwd);
        assertEquals(text(hotspot, R.id.tv_pwd_vaule), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void settingsButtonOpensTetherSettingsAndBackOrCloseFinish() throws IOException {
        CreateHotSpotActivity hotspot = openFromSelection();
        click(hotspot, R.id.btn_create_hot_spot);
        // The settings button opens the system tether settings by explicit component.
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"),
                shadowOf(hotspot).getNextStartedActivity().getComponent());
        click(hotspot, R.id.iv_back);
        assertTrue(hotspot.isFinishing());

        // A second screen is opened here, since the first one is already finishing after the back
        // click.
        CreateHotSpotActivity again = openFromSelection();
        click(again, R.id.tv_title_right);
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutMacShowsNothingAndEncryptsNothing() throws IOException {
        // With no MAC set, both fields stay empty, nothing is encrypted and the plain file is
        // kept.
        CreateHotSpotActivity hotspot = openFromSelection();
        assertEquals("", text(hotspot, R.id.tv_ssid_vaule));
        assertEquals("", text(hotspot, R.id.tv_pwd_vaule));
        assertFalse(new File(Defaults.chrootFile).exists());
        assertTrue(new File(Defaults.chrootFileOrigin).exists());
    }

    @Test
    public void failedEncryptionKeepsPlainFile() throws IOException {
        setMac(MAC);
        MainActivity main = startMain();
        File encrypted = new File(Defaults.chrootFile);
        // A folder at the encrypted path makes writing the encrypted file fail, and the plain file
        // must then stay. delete() only succeeds on an empty folder, so it also shows that nothing
        // was written inside.
        assertTrue(encrypted.mkdirs());
        openFromSelection(main);
        assertTrue(new File(Defaults.chrootFileOrigin).exists());
        assertTrue(encrypted.delete());
    }

    @Test
    public void locationGrantedOnFirstStartOpensAccessPointThatStaysReserved() {
        // Location is denied before the start, so setup() alone must not request a hotspot. The
        // request comes only once the permission answer grants it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowHotspotWifiManager.requests.isEmpty());
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        // Exactly one request follows the grant.
        assertEquals(1, ShadowHotspotWifiManager.requests.size());

        WeakReference<WifiManager.LocalOnlyHotspotReservation> reservation = start(ShadowHotspotWifiManager.requests.get(0));
        // Several collections give the collector a chance to clear the weak reference. The check
        // passes only while the app keeps a strong reference to the reservation it received in
        // onStarted.
        for (int i = 0; i < 3; i++) {
            System.gc();
        }
        assertNotNull(reservation.get());
    }

    private static WeakReference<WifiManager.LocalOnlyHotspotReservation> start(WifiManager.LocalOnlyHotspotCallback callback) {
        // The reservation is built by reflection from the app's WifiManager and an empty
        // SoftApConfiguration.
        WifiManager.LocalOnlyHotspotReservation reservation = ReflectionHelpers.callConstructor(
                WifiManager.LocalOnlyHotspotReservation.class,
                ClassParameter.from(WifiManager.class, RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)),
                ClassParameter.from(SoftApConfiguration.class, new SoftApConfiguration.Builder().build()));
        callback.onStarted(reservation);
        // Only a weak reference leaves this method, so the test itself holds no strong one.
        return new WeakReference<>(reservation);
    }

    private CreateHotSpotActivity openFromSelection() throws IOException {
        return openFromSelection(startMain());
    }

    private CreateHotSpotActivity openFromSelection(MainActivity main) throws IOException {
        // Chooses the second menu entry, selects the first row and confirms with the title action.
        menu(main, 1);
        row(main, 0).performClick();
        idle();
        click(main, R.id.tv_title_right);
        // Read before next() so that plainFile holds the file before the hotspot screen can change
        // it.
        plainFile = read(Defaults.chrootFileOrigin);
        return next(main, CreateHotSpotActivity.class);
    }

    private static String text(CreateHotSpotActivity hotspot, int id) {
        // Trimmed, as the expected values are trimmed too.
        return ((TextView) hotspot.findViewById(id)).getText().toString().trim();
    }
}
