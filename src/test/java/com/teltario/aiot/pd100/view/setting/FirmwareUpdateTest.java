package com.teltario.aiot.pd100.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltario.aiot.pd100.LaunchActivity;
import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.host.Host;
import com.teltario.aiot.pd100.host.google.GoogleStandIns;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.utils.PD100Helper;
import com.teltario.aiot.pd100.view.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** The firmware check and update as a user meets them, against the firmware server replacement and the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private Host host;

    @Before
    public void start() throws Exception {
        GoogleStandIns.wipe();
        GoogleStandIns.start();
        GoogleStandIns.setFirmwareVersion("1.00.46");
        host = new Host();
        // Preferences and permissions are set before any activity starts, so launch() finds them
        // already in place.
        SPRepository sp = SPRepository.getInstance(host.app);
        sp.setPrefBoolean("tutorial_done", true);
        sp.setPrefString("gaid", GoogleStandIns.advertisingId());
        shadowOf(host.app).grantPermissions(PD100Helper.START_PERMISSIONS);
        host.device.setCharging(true);
        // Room refuses database calls on the main thread unless told otherwise, so the device row
        // is added on the io scheduler and the test blocks until it is stored.
        io(() -> {
            DeviceDatabase.getInstance(host.app).deviceDao().addDevice(new Device(host.device.address, host.device.name));
            return true;
        });
    }

    @After
    public void stop() {
        host.close();
        GoogleStandIns.stop();
    }

    /**
     * Runs call on RxJava's io scheduler and blocks the calling thread for its value; an exception
     * thrown by call comes back out of blockingGet.
     */
    private static <T> T io(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * Polls done up to 1500 times, pumping the loopers and sleeping 10 ms between tries so
     * background threads can progress, which is about 15 s of wall time; a last idle() and the
     * assert fail the test if done is still false.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            host.idle();
            Thread.sleep(10);
        }
        host.idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Looks only at the positive button of each AlertDialog still showing and matches its text
     * against the string resource; null means no match yet, which await() keeps polling on.
     */
    private Button shownButton(int text) {
        String label = host.app.getString(text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null && label.equals(button.getText().toString())) return button;
            }
        }
        return null;
    }

    private String progressTitle() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs without a custom_dialog_title view give null from findViewById and are
            // skipped, so this returns the title of the first showing dialog that has one, or null
            // once none is showing.
            TextView title = dialog.isShowing() ? dialog.findViewById(R.id.custom_dialog_title) : null;
            if (title != null) return title.getText().toString();
        }
        return null;
    }

    @Test
    public void versionPartsCompareAsTwoDigitNumbers() {
        // Each dotted part compares as a number from left to right: in 1.01.00 against 1.00.52 the
        // second part 01 beats 00, so the result is 1 although 52 is above 00 in the last part.
        assertEquals(1, PD100Helper.compareVersion("1.01.00", "1.00.52"));
        assertEquals(-1, PD100Helper.compareVersion("1.00.52", "1.01.00"));
        assertEquals(0, PD100Helper.compareVersion("1.00.45", "1.00.45"));
    }

    @Test
    public void newerFirmwareIsFlaggedOnHomeAndTheVersionScreenInstallsIt() throws Exception {
        host.launch(LaunchActivity.class);
        await(() -> shownButton(R.string.dialog_update_button_update) != null);
        shownButton(R.string.dialog_update_button_update).performClick();
        host.idle();
        assertTrue(host.top() instanceof SettingActivity);
        View update = host.top().findViewById(R.id.settingVersionB);
        await(() -> update.getVisibility() == View.VISIBLE);

        update.performClick();
        String success = host.app.getString(R.string.dialog_version_success_title);
        // Success is read from the progress dialog's title, so the wait ends only once that dialog
        // shows the success text.
        await(() -> success.equals(progressTitle()));
        assertEquals("TW_PD100-1.00.46", host.device.version);
        assertEquals(View.GONE, update.getVisibility());
        // The stored version and the removal of the downloaded TW_PD100 file can lag behind the
        // success title, so both are polled together.
        await(() -> "TW_PD100-1.00.46".equals(io(() -> DeviceDatabase.getInstance(host.app).deviceDao().getDeviceVersion().blockingGet()))
                && host.app.getExternalCacheDir().list((dir, name) -> name.startsWith("TW_PD100")).length == 0);
    }

    @Test
    public void anUnreachableServerOffersNoUpdate() {
        io(() -> {
            DeviceDatabase.getInstance(host.app).deviceDao().updateDeviceVersion("TW_PD100-1.00.45", host.device.address);
            return true;
        });
        GoogleStandIns.stop();
        assertFalse(PD100Helper.checkUpdate(host.app));
    }

    /** Home's update prompt → the version screen, with its update button showing. */
    private View versionScreen() throws InterruptedException {
        host.launch(LaunchActivity.class);
        await(() -> shownButton(R.string.dialog_update_button_update) != null);
        shownButton(R.string.dialog_update_button_update).performClick();
        host.idle();
        View update = host.top().findViewById(R.id.settingVersionB);
        await(() -> update.getVisibility() == View.VISIBLE);
        return update;
    }

    private void recreateSettings() {
        // Recreates the topmost screen, as a configuration change would, which in these tests is
        // the settings screen holding the version fragment.
        host.screens.get(host.screens.size() - 1).controller.recreate();
    }

    @Test
    public void aDroppedDownloadLeavesNoFileAndTheNextTryInstalls() throws Exception {
        View update = versionScreen();
        GoogleStandIns.setFirmwareCut(true);
        update.performClick();
        host.idle();
        // After the cut download the progress dialog closes without a success title, and the cache
        // must then hold no TW_PD100 file.
        await(() -> progressTitle() == null);
        assertEquals(0, host.app.getExternalCacheDir().list((dir, name) -> name.startsWith("TW_PD100")).length);

        GoogleStandIns.setFirmwareCut(false);
        update.performClick();
        String success = host.app.getString(R.string.dialog_version_success_title);
        await(() -> success.equals(progressTitle()));
        assertEquals("TW_PD100-1.00.46", host.device.version);
    }

    @Test
    public void leavingTheScreenWhileTheImageDownloadsStartsNoTransfer() throws Exception {
        versionScreen().performClick();
        recreateSettings();
        // A fixed second of pumping is used rather than await(), since the checks below are that
        // nothing changed.
        for (int i = 0; i < 100; i++) {
            host.idle();
            Thread.sleep(10);
        }
        // After the recreation the link count must stay at 1 and the version at 1.00.45.
        assertEquals(1, host.device.links.size());
        assertEquals("TW_PD100-1.00.45", host.device.version);
    }

    @Test
    public void anUpdateFailingAfterTheScreenWasLeftIsDropped() throws Exception {
        versionScreen().performClick();
        // Out of range drops the links and makes any new connection fail only after 30 s of
        // Robolectric time.
        host.device.setOutOfRange(true);
        VersionFragment version = (VersionFragment) ((SettingActivity) host.top()).navHostFragment
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // Waits until the fragment holds an OAD client, so the screen is recreated while that
        // update is under way.
        await(() -> version.oadClient != null);
        recreateSettings();
        host.idleFor(31000);
        assertEquals("TW_PD100-1.00.45", host.device.version);
    }
}
