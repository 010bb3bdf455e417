package com.lanvilio.airkiss;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.wcendecrypt.wcendecrypt;
import android.widget.TextView;

import com.lanvilio.airkiss.model.WiFiModel;
import com.lanvilio.airkiss.view.CreateHotSpotActivity;
import com.lanvilio.airkiss.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.swiftp.Defaults;

import java.io.File;
import java.io.IOException;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotSpotTest {
    private static final String MAC = "a4:50:46:12:34:56";
    private String plainFile;

    @Before
    public void saveNetwork() {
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
        assertEquals(0, wcendecrypt.wc_get_generate_ap_ssid_pwd(MAC, ssid, length, pwd, length, 0));
        assertEquals(new String(ssid).trim(), text(hotspot, R.id.tv_ssid_vaule));
        assertEquals(new String(pwd).trim(), text(hotspot, R.id.tv_pwd_vaule));
        assertFalse(text(hotspot, R.id.tv_pwd_vaule).isEmpty());

        assertTrue(plainFile.contains("wifi.1.ssid=Home"));
        assertNotEquals(plainFile, read(Defaults.chrootFile));
        assertFalse(new File(Defaults.chrootFileOrigin).exists());
    }

    @Test
    public void copyIconsPutShownValuesOnClipboard() throws IOException {
        setMac(MAC);
        CreateHotSpotActivity hotspot = openFromSelection();
        ClipboardManager clipboard = (ClipboardManager) hotspot.getSystemService(Context.CLIPBOARD_SERVICE);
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
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"),
                shadowOf(hotspot).getNextStartedActivity().getComponent());
        click(hotspot, R.id.iv_back);
        assertTrue(hotspot.isFinishing());

        CreateHotSpotActivity again = openFromSelection();
        click(again, R.id.tv_title_right);
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutMacShowsNothingAndEncryptsNothing() throws IOException {
        CreateHotSpotActivity hotspot = openFromSelection();
        assertEquals("", text(hotspot, R.id.tv_ssid_vaule));
        assertEquals("", text(hotspot, R.id.tv_pwd_vaule));
        assertFalse(new File(Defaults.chrootFile).exists());
        assertTrue(new File(Defaults.chrootFileOrigin).exists());
    }

    private CreateHotSpotActivity openFromSelection() throws IOException {
        MainActivity main = startMain();
        menu(main, 1);
        row(main, 0).performClick();
        idle();
        click(main, R.id.tv_title_right);
        plainFile = read(Defaults.chrootFileOrigin);
        return next(main, CreateHotSpotActivity.class);
    }

    private static String text(CreateHotSpotActivity hotspot, int id) {
        return ((TextView) hotspot.findViewById(id)).getText().toString().trim();
    }
}
