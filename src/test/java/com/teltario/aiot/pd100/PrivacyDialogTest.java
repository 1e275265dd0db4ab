package com.teltario.aiot.pd100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.teltario.aiot.pd100.host.Host;
import com.teltario.aiot.pd100.host.google.GoogleStandIns;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The advertising-ID check each time the app comes to the front, against the advertising-ID stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    private Host host;

    @Before
    public void start() throws Exception {
        GoogleStandIns.wipe();
        host = new Host();
        SPRepository.getInstance(host.app).setPrefBoolean("tutorial_done", true);
    }

    @After
    public void stop() {
        host.close();
    }

    /** The check runs on a background thread; a dialog is there within a second or not at all. */
    private Dialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            host.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private void leaveAndReturn() {
        host.screens.get(0).controller.pause().stop().restart().resume();
    }

    private void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        host.idle();
    }

    private String gaid() {
        return SPRepository.getInstance(host.app).getPrefString("gaid", "");
    }

    @Test
    public void newIdAsksAgreeSavesItSameIdDoesNotAskLimitedClearsItDisagreeClosesTheApp() throws Exception {
        Activity main = host.launch(LaunchActivity.class);
        assertTrue(main instanceof MainActivity);
        Dialog dialog = awaitDialog();
        assertEquals("", gaid());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(GoogleStandIns.advertisingId(), gaid());

        ShadowDialog.reset();
        leaveAndReturn();
        assertNull(awaitDialog());

        GoogleStandIns.setLimitAdTracking(true);
        leaveAndReturn();
        assertNull(awaitDialog());
        assertEquals("", gaid());

        GoogleStandIns.setLimitAdTracking(false);
        GoogleStandIns.setAdvertisingId("6f1c1e0a-2d3b-4c5d-8e9f-0a1b2c3d4e5f");
        leaveAndReturn();
        click(awaitDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", gaid());
        assertTrue(main.isFinishing());
    }

    /** The checks run one after another on AsyncTask's serial executor: this waits until those queued so far are done. */
    private void awaitChecks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void twoChecksOfTheSameIdIgnoreAWaitingCallbackOnceAndAFinishedScreenGetsNoDialog() throws Exception {
        SPRepository.getInstance(host.app).setPrefString("gaid", GoogleStandIns.advertisingId());
        Activity main = host.launch(LaunchActivity.class);
        awaitChecks();
        host.idle();
        MyApplication app = (MyApplication) host.app;
        int[] ignored = new int[1];
        app.determineAdvertisingInfo(main, new MyApplication.PrivacyAgreeCallback() {
            @Override
            public void onAgree(String gaid) {
            }

            @Override
            public void onDisagree() {
            }

            @Override
            public void onIgnore() {
                ignored[0]++;
            }
        });
        app.checkAdvertisingInfoAsync(main);
        awaitChecks();
        host.idle();
        assertEquals(1, ignored[0]);

        GoogleStandIns.setAdvertisingId("6f1c1e0a-2d3b-4c5d-8e9f-0a1b2c3d4e5f");
        app.checkAdvertisingInfoAsync(main);
        main.finish();
        awaitChecks();
        host.idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
