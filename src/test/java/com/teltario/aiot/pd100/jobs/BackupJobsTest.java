/*
 * Tests the backup and firmware rows of the settings screen when no Google account is stored yet.
 * start() wipes and starts GoogleStandIns and builds a Host whose sign-in action GoogleStandIns
 * answers. It sets the account to pick, marks the tutorial done, stores the advertising id, grants
 * the start permissions and inserts the host device into the device database, all before any
 * launch. Tests reach the settings rows through openSettingsRow, tap list rows through row and
 * tap, and wait for background work with await, which polls while idling the host. stop() closes
 * the host before stopping GoogleStandIns.
 */
package com.teltario.aiot.pd100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.LaunchActivity;
import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.host.Host;
import com.teltario.aiot.pd100.host.google.GoogleStandIns;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.utils.PD100Helper;
import com.teltario.aiot.pd100.view.setting.recycleView.SettingBackupAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/** Settings jobs on Google's side not covered by BackupTest/FirmwareUpdateTest: signed out, refusals. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {
    private static final String ACCOUNT = "pd100.user@example.com";
    private Host host;
    private SPRepository sp;

    @Before
    public void start() throws Exception {
        // wipe runs before start so each test begins without what an earlier one left in
        // GoogleStandIns; the exactly-one-backup checks below rely on this.
        GoogleStandIns.wipe();
        GoogleStandIns.start();
        host = new Host();
        host.answer(GoogleStandIns.SIGN_IN_ACTION, GoogleStandIns::answerSignIn);
        GoogleStandIns.setPickedAccount(ACCOUNT);
        sp = SPRepository.getInstance(host.app);
        sp.setPrefBoolean("tutorial_done", true);
        sp.setPrefString("gaid", GoogleStandIns.advertisingId());
        shadowOf(host.app).grantPermissions(PD100Helper.START_PERMISSIONS);
        // The Room insert runs on the io scheduler and blockingAwait waits for it, so the device
        // row exists before any test launches the app.
        Completable.fromAction(() -> DeviceDatabase.getInstance(host.app).deviceDao()
                .addDevice(new Device(host.device.address, host.device.name)))
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    @After
    public void stop() {
        host.close();
        GoogleStandIns.stop();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1500 times, idling the host and sleeping 10 ms each time, so it waits about
        // 15 s plus idle time. A final idle and assert make a timeout fail instead of returning
        // quietly.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            host.idle();
            Thread.sleep(10);
        }
        host.idle();
        assertTrue(done.getAsBoolean());
    }

    /** Home, its menu's settings item, then the given row of the settings list. */
    private void openSettingsRow(int row) {
        host.launch(LaunchActivity.class);
        // The more icon opens a PopupMenu; calling its listener with the settings item has the
        // same effect as tapping that item.
        host.top().findViewById(R.id.indexMoreIV).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.index_setting));
        host.idle();
        tap(R.id.settingMainRV, row, R.id.settingLayout);
    }

    private View row(int list, int row, int view) {
        RecyclerView rows = host.top().findViewById(list);
        // Scrolling and idling first are needed because findViewHolderForAdapterPosition returns
        // null for a row that has not been laid out.
        rows.scrollToPosition(row);
        host.idle();
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(view);
    }

    private void tap(int list, int row, int view) {
        row(list, row, view).performClick();
        host.idle();
    }

    private String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is showing and has the custom title view, so
        // callers can compare it with equals without a null check on the dialog.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.custom_dialog_title) != null
                ? ((TextView) dialog.findViewById(R.id.custom_dialog_title)).getText().toString() : null;
    }

    @Test
    public void autoBackupSwitchNeedsANetworkAndTurnsOnOnceSignedIn() throws Exception {
        // In these tests, row 1 of the settings list opens backup; in the backup list, row 1 holds
        // the auto-backup switch and row 2 the backup action.
        openSettingsRow(1);
        ConnectivityManager cm = host.app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is saved and cleared so the switch is tapped with no network; it is
        // put back further down.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(R.id.settingBackupRV, 1, R.id.backupS);
        assertFalse(((CompoundButton) row(R.id.settingBackupRV, 1, R.id.backupS)).isChecked());
        assertFalse(sp.getPrefBoolean("auto_backup", false));
        assertEquals("", sp.getPrefString("google_account", ""));

        shadowOf(cm).setActiveNetworkInfo(network);
        tap(R.id.settingBackupRV, 1, R.id.backupS);
        // Tapping with a network but no account shows the sign-in-first toast, and the answered
        // sign-in stores ACCOUNT, after which auto_backup turns on.
        assertEquals(host.app.getString(R.string.setting_fragment_backup_sign_in_first), ShadowToast.getTextOfLatestToast());
        await(() -> sp.getPrefBoolean("auto_backup", false));
        assertEquals(ACCOUNT, sp.getPrefString("google_account", ""));
        assertTrue(((CompoundButton) row(R.id.settingBackupRV, 1, R.id.backupS)).isChecked());

        // A third tap turns it off; the default of true in the read makes false a stored value,
        // not a missing one.
        tap(R.id.settingBackupRV, 1, R.id.backupS);
        assertFalse(sp.getPrefBoolean("auto_backup", true));

        // a holder that showed an action row shows the switch when bound to the auto backup row
        RecyclerView rows = host.top().findViewById(R.id.settingBackupRV);
        // The holder at position 2 shows an action row; binding it directly to position 1 checks
        // that a recycled holder brings the toggle back.
        SettingBackupAdapter.BackupViewHolder action = (SettingBackupAdapter.BackupViewHolder) rows.findViewHolderForAdapterPosition(2);
        ((SettingBackupAdapter) rows.getAdapter()).onBindViewHolder(action, 1);
        assertEquals(View.VISIBLE, action.toggle.getVisibility());
    }

    @Test
    public void autoBackupTurnsOffWhileSignedOut() {
        // auto_backup starts true with no account stored; one tap leaves it off both on screen and
        // in preferences.
        sp.setPrefBoolean("auto_backup", true);
        openSettingsRow(1);
        tap(R.id.settingBackupRV, 1, R.id.backupS);
        assertFalse(((CompoundButton) row(R.id.settingBackupRV, 1, R.id.backupS)).isChecked());
        assertFalse(sp.getPrefBoolean("auto_backup", true));
    }

    @Test
    public void backupWhileSignedOutAsksForTheAccountThenBacksUp() throws Exception {
        openSettingsRow(1);
        tap(R.id.settingBackupRV, 2, R.id.backupLayout);
        assertEquals(host.app.getString(R.string.setting_fragment_backup_sign_in_first), ShadowToast.getTextOfLatestToast());
        String done = host.app.getString(R.string.dialog_backup_success_title);
        await(() -> done.equals(dialogTitle()));
        assertEquals(ACCOUNT, sp.getPrefString("google_account", ""));
        String[] drive = new File(GoogleStandIns.driveFolder(), "appDataFolder").list();
        assertEquals(1, drive.length);
        // Exactly one backup file is in appDataFolder, named as digits, _PD100_, digits, then
        // _0_0.db.
        assertTrue(drive[0].matches("\\d+_PD100_\\d+_0_0\\.db"));
    }

    @Test
    public void aBackupCancelledWhileSignedOutLeavesAutoBackupWorkingOnceSignedIn() throws Exception {
        // With no account to pick, the backup started below is cancelled through its dialog's
        // button, and only then is the account set before the switch is tapped.
        GoogleStandIns.setPickedAccount(null);
        openSettingsRow(1);
        tap(R.id.settingBackupRV, 2, R.id.backupLayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        host.idle();
        GoogleStandIns.setPickedAccount(ACCOUNT);
        tap(R.id.settingBackupRV, 1, R.id.backupS);
        await(() -> sp.getPrefBoolean("auto_backup", false));

        // A new launch with auto_backup on and the account stored ends with exactly one backup
        // file, which await polls for.
        host.launch(LaunchActivity.class);
        File appData = new File(GoogleStandIns.driveFolder(), "appDataFolder");
        await(() -> appData.list() != null && appData.list().length == 1 && appData.list()[0].matches("\\d+_PD100_\\d+_0_0\\.db"));
    }

    @Test
    public void firmwareUpdateIsRefusedWhileTheDeviceIsNotChargingOrNotConnected() throws Exception {
        // The test waits for the AlertDialog shown after launch while this version is set, and
        // declines it with the negative button.
        GoogleStandIns.setFirmwareVersion("1.00.46");
        host.launch(LaunchActivity.class);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.top().findViewById(R.id.indexMoreIV).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.index_setting));
        host.idle();
        tap(R.id.settingMainRV, 3, R.id.settingLayout);
        assertEquals("Firmware version 1.00.45", ((TextView) host.top().findViewById(R.id.settingVersionTitle)).getText().toString());

        host.top().findViewById(R.id.settingVersionB).performClick();
        host.idle();
        // Tapping update while the device is not charging shows the charging dialog. After
        // dismissing it and waiting, the external cache holds no file and the device version is
        // unchanged.
        assertEquals(host.app.getString(R.string.dialog_update_charging_title), dialogTitle());
        ShadowDialog.getLatestDialog().dismiss();
        Thread.sleep(500);
        host.idle();
        assertEquals(0, host.app.getExternalCacheDir().list().length);
        assertEquals("TW_PD100-1.00.45", host.device.version);

        // With the device stopped and 2 s idled, the same button shows the not-connected message
        // instead.
        host.device.stop();
        host.idleFor(2000);
        host.top().findViewById(R.id.settingVersionB).performClick();
        host.idle();
        assertEquals(host.app.getString(R.string.dialog_update_not_connected_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }
}
