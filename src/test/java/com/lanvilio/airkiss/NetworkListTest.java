/*
 * Robolectric tests for the saved-network list on MainActivity, the add and edit screen
 * EditWiFiInfoActivity with its selection screens, the detail screen and the two ways to delete.
 * Networks are stored through WiFiModelUtils. save() seeds them before MainActivity starts, and
 * the tests check both what the screens show and what getDataFromSp returns. Helpers from Screens
 * move between activities: next returns the activity just started, and finishTo returns to the
 * earlier one.
 */
package com.lanvilio.airkiss;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvilio.airkiss.model.WiFiModel;
import com.lanvilio.airkiss.utils.ByteLimitWatcher;
import com.lanvilio.airkiss.utils.WiFiModelUtils;
import com.lanvilio.airkiss.view.EditWiFiInfoActivity;
import com.lanvilio.airkiss.view.MainActivity;
import com.lanvilio.airkiss.view.SelectModeActivity;
import com.lanvilio.airkiss.view.WifiInfoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.lanvilio.airkiss.Screens.click;
import static com.lanvilio.airkiss.Screens.finishTo;
import static com.lanvilio.airkiss.Screens.idle;
import static com.lanvilio.airkiss.Screens.next;
import static com.lanvilio.airkiss.Screens.row;
import static com.lanvilio.airkiss.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkListTest {

    @Test
    public void startsOnNetworkTabEmptyAndStatisticsTabEmpty() {
        MainActivity main = startMain();
        // mTabLayout is read directly. Tab 0 is the network list, which starts with only its empty
        // state visible.
        assertEquals(0, main.mTabLayout.getSelectedTabPosition());
        assertEquals(View.VISIBLE, main.findViewById(R.id.group_empty_wifi).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.group_wifi_list).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_more).getVisibility());

        // With no counts recorded, the statistics tab shows view_state instead of the count group.
        main.mTabLayout.getTabAt(1).select();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_state).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.count_view_group).getVisibility());
    }

    @Test
    public void addsEapNetworkPickedOnSelectScreens() {
        MainActivity main = startMain();
        EditWiFiInfoActivity edit = openAdd(main);
        View confirm = edit.findViewById(R.id.tv_title_right);
        type(edit, R.id.et_ssid, "Office");
        pick(edit, R.id.view_secure_mode, "WPA2-EAP");
        // Choosing WPA2-EAP sets the cipher to TKIP, so the test picks AES afterwards.
        assertEquals("TKIP", text(edit, R.id.tv_type));
        pick(edit, R.id.view_ciphoer_type, "AES");
        type(edit, R.id.et_pwd, "secret123");
        // The EAP mode shows a user name row, and confirm stays disabled until that row is filled.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.view_user_name).getVisibility());
        assertFalse(confirm.isEnabled());
        type(edit, R.id.et_user_name, "alice");
        assertTrue(confirm.isEnabled());

        confirm.performClick();
        finishTo(main, edit);
        assertEquals(View.VISIBLE, main.findViewById(R.id.group_wifi_list).getVisibility());
        assertEquals("Office", name(main, 0));
        WiFiModel saved = WiFiModelUtils.getDataFromSp(main).get(0);
        // All four fields are joined into one string, so a single assertion compares them.
        assertEquals("WPA2-EAP/AES/secret123/alice", saved.getSecureMode() + "/" + saved.getCiphoerType()
                + "/" + saved.getPassword() + "/" + saved.getUserName());
    }

    @Test
    public void refusesEmptySsidAndShortPassword() {
        EditWiFiInfoActivity edit = openAdd(startMain());
        View confirm = edit.findViewById(R.id.tv_title_right);
        assertFalse(confirm.isEnabled());
        type(edit, R.id.et_ssid, "Home");
        assertTrue(confirm.isEnabled());
        // Without a secure mode the password row is hidden, and a non-empty SSID alone enables
        // confirm.
        assertEquals(View.GONE, edit.findViewById(R.id.view_password).getVisibility());

        pick(edit, R.id.view_secure_mode, "WPA2-PSK");
        assertFalse(confirm.isEnabled());
        // With WPA2-PSK the password needs at least 8 characters: 7 is refused and 8 is accepted.
        type(edit, R.id.et_pwd, "1234567");
        assertFalse(confirm.isEnabled());
        type(edit, R.id.et_pwd, "12345678");
        assertTrue(confirm.isEnabled());
        // Clearing the SSID disables confirm again, even with a valid password.
        type(edit, R.id.et_ssid, "");
        assertFalse(confirm.isEnabled());
    }

    @Test
    public void keepsSsidTo32AndPasswordTo64Bytes() {
        EditWiFiInfoActivity edit = openAdd(startMain());
        // A 40-character SSID is cut to 32 and a 68-character password to 64. Each character here
        // is one byte in UTF-8.
        type(edit, R.id.et_ssid, "s234567890123456789012345678901234567890");
        type(edit, R.id.et_pwd, "p2345678901234567890123456789012345678901234567890123456789012345678");
        assertEquals(32, text(edit, R.id.et_ssid).length());
        assertEquals(64, text(edit, R.id.et_pwd).length());
    }

    @Test
    public void typingAtStartOfFieldAlreadyOverLimitKeepsCursorAtStart() {
        // The field holds 34 characters before the watcher is attached with 33 as its limit
        // argument. Inserting "x" at 0 makes 35, which the watcher cuts to 32 while the cursor
        // stays at 0.
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("s234567890123456789012345678901234");
        field.addTextChangedListener(new ByteLimitWatcher(field, null, 33));
        field.getText().insert(0, "x");
        assertEquals(0, field.getSelectionStart());
        assertEquals(32, field.getText().length());
    }

    @Test
    public void detailShowsSavedValuesAndEditChangesThem() {
        save(new WiFiModel("Home", "WPA2-PSK", "AES", "password1", ""));
        MainActivity main = startMain();
        // The detail icon of the first row opens the detail screen for that network.
        row(main, 0).findViewById(R.id.iv_wifi_detail).performClick();
        WifiInfoDetailActivity detail = next(main, WifiInfoDetailActivity.class);
        assertEquals("SSID:Home", text(detail, R.id.tv_ssid));
        assertEquals("Secure Mode:WPA2-PSK", text(detail, R.id.tv_secure_mode));
        assertEquals("Ciphoer Type:AES", text(detail, R.id.tv_ciphoer_type));
        assertEquals("Password:password1", text(detail, R.id.tv_password));
        // The user name line is hidden for a network saved without one.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_user_name).getVisibility());

        // The detail's title action opens the edit screen filled with the saved values.
        click(detail, R.id.tv_title_right);
        EditWiFiInfoActivity edit = next(detail, EditWiFiInfoActivity.class);
        assertEquals("password1", text(edit, R.id.et_pwd));
        type(edit, R.id.et_pwd, "changed99");
        click(edit, R.id.tv_title_right);
        finishTo(detail, edit);
        assertEquals("Password:changed99", text(detail, R.id.tv_password));
        // After saving, the detail shows the new password and the list still holds one entry, so
        // editing replaces the network and adds none.
        assertEquals(1, WiFiModelUtils.getDataFromSp(detail).size());
    }

    @Test
    public void deletesFromDetailBehindConfirm() {
        save(new WiFiModel("First", "NONE", "None", "", ""), new WiFiModel("Second", "NONE", "None", "", ""));
        MainActivity main = startMain();
        row(main, 0).findViewById(R.id.iv_wifi_detail).performClick();
        WifiInfoDetailActivity detail = next(main, WifiInfoDetailActivity.class);
        click(detail, R.id.btn_del_hot_spot);
        // Cancel keeps the detail open and both entries stored.
        answerLatestDialog(false);
        assertFalse(detail.isFinishing());
        assertEquals(2, WiFiModelUtils.getDataFromSp(main).size());

        click(detail, R.id.btn_del_hot_spot);
        // Confirm deletes the network and finishes back to the list, where "Second" moves to row
        // 0.
        answerLatestDialog(true);
        finishTo(main, detail);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertEquals("Second", name(main, 0));
    }

    @Test
    public void deletesFromLongPressMenuBehindConfirm() {
        save(new WiFiModel("First", "NONE", "None", "", ""), new WiFiModel("Second", "NONE", "None", "", ""));
        MainActivity main = startMain();
        // A long press opens a dialog whose delete item raises the same confirm dialog as the
        // detail screen.
        row(main, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_del_hot_sopt).performClick();
        answerLatestDialog(false);
        assertEquals(2, WiFiModelUtils.getDataFromSp(main).size());

        row(main, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_del_hot_sopt).performClick();
        answerLatestDialog(true);
        List<WiFiModel> left = WiFiModelUtils.getDataFromSp(main);
        assertEquals(1, left.size());
        assertEquals("Second", left.get(0).getSsid());
        assertEquals("Second", name(main, 0));
    }

    /**
     * Adds each model in order through WiFiModelUtils with the application context. It is
     * package-private so that GuideTest and HotSpotTest can seed the list too.
     */
    static void save(WiFiModel... models) {
        for (WiFiModel model : models) {
            WiFiModelUtils.addWiFiModel(RuntimeEnvironment.getApplication(), model);
        }
    }

    /**
     * Returns the name shown in the list row at that position.
     */
    static String name(MainActivity main, int position) {
        return ((TextView) row(main, position).findViewById(R.id.tv_wifi_name)).getText().toString();
    }

    private static EditWiFiInfoActivity openAdd(MainActivity main) {
        click(main, R.id.btn_add_wifi);
        return next(main, EditWiFiInfoActivity.class);
    }

    /**
     * Opens the select screen for the row, clicks the entry whose label matches and goes back.
     * When no label matches, nothing is clicked and the previous value stays.
     */
    private static void pick(EditWiFiInfoActivity edit, int rowId, String label) {
        click(edit, rowId);
        SelectModeActivity select = next(edit, SelectModeActivity.class);
        int count = ((RecyclerView) select.findViewById(R.id.recycle_view)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View row = row(select, i);
            if (label.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.performClick();
                break;
            }
        }
        select.onBackPressed();
        finishTo(edit, select);
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks confirm or cancel in the newest dialog, then idles so its effects run before the next
     * assertion.
     */
    private static void answerLatestDialog(boolean confirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(confirm ? R.id.btn_confirm : R.id.btn_cancle).performClick();
        idle();
    }
}
