/*
 * Checks how MainActivity shares saved networks into the file at Defaults.chrootFileOrigin.
 * Networks are shared either from a row's long-press dialog or from the selection mode opened by
 * the menu's item 1, and only once storage permission is granted. Each test starts from three
 * saved networks (open, WPA2-EAP and WPA2-PSK) with both permissions granted. Each test reads the
 * written file and then expects the hotspot screen to be started.
 */
package com.lanvilio.airkiss;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.lanvilio.airkiss.model.WiFiModel;
import com.lanvilio.airkiss.utils.WiFiModelUtils;
import com.lanvilio.airkiss.view.CreateHotSpotActivity;
import com.lanvilio.airkiss.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.swiftp.Defaults;

import static com.lanvilio.airkiss.Screens.answerPermissions;
import static com.lanvilio.airkiss.Screens.click;
import static com.lanvilio.airkiss.Screens.idle;
import static com.lanvilio.airkiss.Screens.menu;
import static com.lanvilio.airkiss.Screens.next;
import static com.lanvilio.airkiss.Screens.read;
import static com.lanvilio.airkiss.Screens.row;
import static com.lanvilio.airkiss.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * 64 characters, which the app is expected to write as hex (see the test below).
     */
    private static final String LONG_PASSWORD = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";

    @Before
    public void saveThreeNetworks() {
        // Granted up front so that startMain() meets no request and sharing writes at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Saved in the list order that the tests pick rows by: 0 is First, 1 is Second, 2 is
        // Third.
        NetworkListTest.save(new WiFiModel("First", "NONE", "None", "", ""),
                new WiFiModel("Second", "WPA2-EAP", "AES", "eappass1", "alice"),
                new WiFiModel("Third", "WPA2-PSK", "AES", LONG_PASSWORD, ""));
    }

    @Test
    public void sendFromLongPressWritesPressedNetworkAlone() throws Exception {
        MainActivity main = startMain();
        // A long press on row 1 opens the dialog for Second; its send view writes and shares that
        // one network.
        row(main, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_send_hot_spot).performClick();
        idle();
        String file = read(Defaults.chrootFileOrigin);
        // A single network gives the header line and one wifi.1 block.
        assertTrue(file, file.startsWith("#!version:1.0.0.1 \r\nwifi.1.ssid=Second"));
        assertFalse(file, file.contains("wifi.2"));
        next(main, CreateHotSpotActivity.class);

        // Writing the second stored network directly must give the same text, so the dialog path
        // adds nothing and the output is the same on each write.
        WiFiModelUtils.writeWiFiModelToFile(main, WiFiModelUtils.getDataFromSp(main).get(1));
        assertEquals(file, read(Defaults.chrootFileOrigin));
    }

    @Test
    public void selectionConfirmSharesChosenNetworksInListOrder() throws Exception {
        MainActivity main = startMain();
        View confirm = main.findViewById(R.id.tv_title_right);
        // Menu item 1 enters selection mode and tv_title_left leaves it; the checks after
        // re-entering show that the earlier pick was dropped.
        menu(main, 1);
        choose(main, 0);
        assertTrue(confirm.isEnabled());
        click(main, R.id.tv_title_left);

        menu(main, 1);
        assertFalse(confirm.isEnabled());
        assertEquals(View.GONE, main.mTabLayout.getVisibility());
        // Rows 0 and 2 (First and Third) are picked, with Second left out.
        choose(main, 0, 2);
        assertEquals("2 selected", ((TextView) main.findViewById(R.id.tv_selected_num)).getText().toString());
        assertTrue(confirm.isEnabled());

        click(main, R.id.tv_title_right);
        String file = read(Defaults.chrootFileOrigin);
        // Chosen networks are numbered from 1 in list order.
        assertTrue(file, file.contains("wifi.1.ssid=First") && file.contains("wifi.2.ssid=Third"));
        assertFalse(file, file.contains("Second"));
        // Confirming ends selection mode: the confirm button is hidden and the tabs return.
        assertEquals(View.GONE, confirm.getVisibility());
        assertEquals(View.VISIBLE, main.mTabLayout.getVisibility());
        next(main, CreateHotSpotActivity.class);
    }

    @Test
    public void writesEapUserNameAndPasswordAndLongPasswordAsHex() throws Exception {
        MainActivity main = startMain();
        menu(main, 1);
        // Second becomes wifi.1 and Third becomes wifi.2.
        choose(main, 1, 2);
        click(main, R.id.tv_title_right);
        String file = read(Defaults.chrootFileOrigin);
        assertTrue(file, file.contains("wifi.1.eap_password=eappass1") && file.contains("wifi.1.eap_user_name=alice"));
        // The stored cipher AES is written as CCMP.
        assertTrue(file, file.contains("wifi.1.cipher_type=CCMP") && file.contains("wifi.1.security_mode=WPA2-EAP"));
        StringBuilder hex = new StringBuilder();
        // Each character's code is written in hex: '0' gives "30" and 'a' gives "61", so 64
        // characters give 128 digits.
        for (char c : LONG_PASSWORD.toCharArray()) {
            hex.append(Integer.toHexString(c).toUpperCase());
        }
        // The trailing line separator makes the hex the whole value, not just a prefix of it.
        assertTrue(file, file.contains("wifi.2.password=" + hex + System.lineSeparator()));
        // Third has no EAP password, so that field reads %NULL%.
        assertTrue(file, file.contains("wifi.2.eap_password=%NULL%"));
    }

    @Test
    public void confirmAsksForMissingPermissionAndOpensHotspotOnlyOnceGranted() {
        // Only storage is denied; location stays granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        confirmFirst(main);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        // After a denial nothing is started and the network list stays shown.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.group_wifi_list).getVisibility());

        confirmFirst(main);
        // The shadow still holds storage as denied, so the granted answer alone must open the
        // hotspot screen.
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        next(main, CreateHotSpotActivity.class);
    }

    private static void confirmFirst(MainActivity main) {
        menu(main, 1);
        choose(main, 0);
        click(main, R.id.tv_title_right);
    }

    /**
     * Each click is followed by an idle, so the next row is looked up in the list as the previous
     * click left it.
     */
    private static void choose(MainActivity main, int... positions) {
        for (int position : positions) {
            row(main, position).performClick();
            idle();
        }
    }
}
