package com.lanvilio.airkiss;

import android.app.Service;
import android.view.View;
import android.widget.TextView;

import com.lanvilio.airkiss.utils.CountConnectUtils;
import com.lanvilio.airkiss.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.swiftp.Defaults;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static com.lanvilio.airkiss.Screens.click;
import static com.lanvilio.airkiss.Screens.idle;
import static com.lanvilio.airkiss.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    /**
     * Set before each test and destroyed after it, so each test has its own instances.
     */
    private List<ServiceController<? extends Service>> services;

    @Before
    public void startServices() throws Exception {
        // Drains the services queued while Robolectric created the application, before any
        // activity exists.
        services = Screens.startServices();
    }

    @After
    public void stopServices() {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
    }

    @Test
    public void downloadCountsSuccessAndStatisticsTabShowsIt() throws Exception {
        MainActivity main = startMain();
        File served = new File(Defaults.chrootFile);
        // startMain() has just deleted this file; it is written again, folder and all, for the
        // server to hand out.
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), "encrypted".getBytes(StandardCharsets.UTF_8));
        // A second start command (startId 2) for the first service, sent once the served file
        // exists.
        services.get(0).startCommand(0, 2);
        // The switching ends on tab 1, the statistics tab whose views are checked below.
        tab(main, 1);
        tab(main, 0);
        tab(main, 1);

        try (InputStream in = new URL("ftp://127.0.0.1:2121/" + served.getName()).openStream()) {
            // The bytes come back unchanged.
            assertEquals("encrypted", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        TextView desc = main.findViewById(R.id.tv_desc);
        // The count is made on the server's thread and reaches the text only through the main
        // looper. So this waits up to 5 s of real time, idling every 20 ms; on time-out, the
        // assert below shows the text.
        for (long end = System.currentTimeMillis() + 5000; !desc.getText().toString().contains("success: 1")
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Total: 1, success: 1, fail: 0", desc.getText().toString());
        // With counts present, the group is shown and the empty-state view is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.count_view_group).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.view_state).getVisibility());
    }

    @Test
    public void downloadOfMissingFileCountsOneFailure() throws Exception {
        startMain();
        try {
            // The JDK's ftp handler throws FileNotFoundException when the server refuses the file.
            new URL("ftp://127.0.0.1:2121/missing.conf").openStream().close();
            fail("a missing file was served");
        } catch (FileNotFoundException expected) {
            // the server refused it
        }
        // Polls the counter itself for up to 5 s, so no idle is needed.
        for (long end = System.currentTimeMillis() + 5000; CountConnectUtils.getFailNums() == 0
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // A further 200 ms lets a late extra count show up in the asserts.
        Thread.sleep(200);
        assertEquals(1, CountConnectUtils.getFailNums());
        assertEquals(0, CountConnectUtils.getSuccessNums());
    }

    @Test
    public void refusesUploads() {
        startMain();
        try {
            // Opening the output stream starts an upload.
            new URL("ftp://127.0.0.1:2121/upload.conf").openConnection().getOutputStream().close();
            fail("an upload was taken");
        } catch (IOException expected) {
            // the folder is served read-only
        }
        assertFalse(new File(new File(Defaults.chrootFile).getParentFile(), "upload.conf").exists());
    }

    @Test
    public void clearDataEmptiesStatisticsBehindConfirm() {
        // One success and one failure are counted before the screen opens, giving "Total: 2".
        CountConnectUtils.countSuccess();
        CountConnectUtils.countFail();
        MainActivity main = startMain();
        tab(main, 1);
        click(main, R.id.tv_clear_data);
        // Cancel leaves both counts as they were.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        assertEquals("Total: 2, success: 1, fail: 1", ((TextView) main.findViewById(R.id.tv_desc)).getText().toString());

        click(main, R.id.tv_clear_data);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        // Emptied counts show the empty-state view in place of the group.
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_state).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.count_view_group).getVisibility());
        assertEquals(0, CountConnectUtils.getSuccessNums() + CountConnectUtils.getFailNums());
    }

    private static void tab(MainActivity main, int position) {
        main.mTabLayout.getTabAt(position).select();
        idle();
    }
}
