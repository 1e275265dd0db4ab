/*
 * Drives the backup screen the way a user reaches it: home, the menu's settings item, then the
 * backup row. On that list, row 0 signs in, row 2 backs up, row 3 restores and row 4 deletes
 * everything. Drive's appDataFolder is a local directory under GoogleStandIns.driveFolder, so
 * tests seed, inspect and delete backup files there directly. start resets and starts
 * GoogleStandIns, routes the sign-in action to its answer, marks the tutorial done and seeds the
 * CSV files and one record. The helpers poll with await, which idles the host between checks. They
 * find dialogs by title text or view id. stop closes the host before stopping GoogleStandIns.
 */
package com.teltario.aiot.pd100.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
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
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.utils.CsvUtils;
import com.teltario.aiot.pd100.view.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The backup screen as a user reaches it from home, against the sign-in stand-in and the Drive replacement. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private static final String ACCOUNT = "pd100.user@example.com";
    private Host host;
    /**
     * Each file name here carries a prefix up to its first underscore; driveNames strips that
     * prefix before tests compare names.
     */
    private File appData;

    @Before
    public void start() throws Exception {
        // Wiping before start means no Drive files or account from an earlier test carry over.
        GoogleStandIns.wipe();
        GoogleStandIns.start();
        host = new Host();
        // The host must exist before the sign-in answer is registered on it, and the picked
        // account set here is the default that the sign-in test overrides.
        host.answer(GoogleStandIns.SIGN_IN_ACTION, GoogleStandIns::answerSignIn);
        GoogleStandIns.setPickedAccount(ACCOUNT);
        appData = new File(GoogleStandIns.driveFolder(), "appDataFolder");
        SPRepository sp = SPRepository.getInstance(host.app);
        sp.setPrefBoolean("tutorial_done", true);
        sp.setPrefString("gaid", GoogleStandIns.advertisingId());
        for (CsvUtils.CsvFile file : CsvUtils.CsvFile.values()) {
            // readCSV is called twice per CsvFile, first with false and then with true, so the CSV
            // files under the app's files directory exist before any test reads c_name.csv or
            // backs it up.
            CsvUtils.getInstance(host.app).readCSV(file, false);
            CsvUtils.getInstance(host.app).readCSV(file, true);
        }
        // The one seeded record's start later appears in both end fields of the backup database's
        // name and is the only start left after a restore.
        addRecord(1_700_000_000_000L);
    }

    @After
    public void stop() {
        host.close();
        GoogleStandIns.stop();
    }

    /**
     * Runs the call on the io scheduler and blocks for its result, so database work happens off
     * the test thread while the test still waits for it.
     */
    private static <T> T io(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    private void addRecord(long start) {
        // Only the start time varies between records; the address, value and last field are fixed.
        io(() -> RecordDatabase.getInstance(host.app).recordDao().addRecord(new Record("D0:5F:B8:10:00:01", 3.3f, start, 2)));
    }

    private List<Long> recordStarts() {
        List<Long> starts = new ArrayList<>();
        // getDeviceRecord's result is awaited with blockingGet inside io, so the test thread
        // receives the finished list.
        for (Record record : io(() -> RecordDatabase.getInstance(host.app).recordDao().getDeviceRecord().blockingGet())) {
            starts.add(record.getTimestamp_start());
        }
        return starts;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1500 times, with 10 ms sleeps and a host idle each round, so main-thread
        // callbacks from background work get to run. The final idle and assertTrue make a timeout
        // fail the test rather than return quietly.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            host.idle();
            Thread.sleep(10);
        }
        host.idle();
        assertTrue(done.getAsBoolean());
    }

    private List<String> driveNames() {
        String[] names = appData.list();
        List<String> list = new ArrayList<>();
        // list returns null when the folder does not exist yet, which counts as no files.
        for (String name : names == null ? new String[0] : names) {
            // Drops everything up to and including the first underscore, so
            // 100_PD100_1600000000000_0_0.db becomes PD100_1600000000000_0_0.db; a name with no
            // underscore stays whole, since indexOf gives -1.
            list.add(name.substring(name.indexOf('_') + 1));
        }
        return list;
    }

    private void click(RecyclerView list, int row, int layout) {
        // Scrolling and idling first binds the row, so findViewHolderForAdapterPosition does not
        // return null for rows off screen.
        list.scrollToPosition(row);
        host.idle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(layout).performClick();
    }

    private void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
    }

    /** The confirmation with this title that the screen asks for, once it shows (a badge dialog may show too). */
    private Dialog confirmation(int title) throws InterruptedException {
        String text = host.app.getString(title);
        Dialog[] found = new Dialog[1];
        // Each poll scans every dialog shown so far and keeps the last showing one that contains
        // the title text, so other dialogs, such as a badge dialog, are skipped.
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                ArrayList<View> views = new ArrayList<>();
                dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
                if (dialog.isShowing() && !views.isEmpty()) found[0] = dialog;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Dialog progressDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Returns the first showing dialog that has a custom_dialog_title view, or null when
            // none is open.
            if (dialog.isShowing() && dialog.findViewById(R.id.custom_dialog_title) != null) return dialog;
        }
        return null;
    }

    /** Waits for the progress dialog to show the given end, then closes it with its button. */
    private void awaitEnd(int title) throws InterruptedException {
        String expected = host.app.getString(title);
        // The progress dialog must be open and its title must equal the expected end text; the
        // await repeats until both hold.
        await(() -> progressDialog() != null
                && expected.equals(((TextView) progressDialog().findViewById(R.id.custom_dialog_title)).getText().toString()));
        progressDialog().findViewById(R.id.button).performClick();
        host.idle();
    }

    /** Signed in on an earlier run, which left a backup on Drive. */
    private void signedInWithAnOlderBackup() throws Exception {
        // The stored account lets the screen start as signed in, and both Drive files carry the
        // older stamp 1600000000000.
        SPRepository.getInstance(host.app).setPrefString("google_account", ACCOUNT);
        appData.mkdirs();
        Files.write(new File(appData, "100_PD100_1600000000000_0_0.db").toPath(), new byte[]{1});
        Files.write(new File(appData, "101_c_name_1600000000000.csv").toPath(), new byte[]{1});
    }

    /** Home, its menu's settings item, then the settings list's backup row. */
    private RecyclerView openBackupScreen() {
        Activity main = host.launch(LaunchActivity.class);
        main.findViewById(R.id.indexMoreIV).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is invoked directly with the settings item, the same as a tap on
        // that menu entry.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.index_setting));
        host.idle();
        Activity settings = host.top();
        assertTrue(settings instanceof SettingActivity);
        // Row 1 of the settings list opens the backup list that the tests click through.
        click(settings.findViewById(R.id.settingMainRV), 1, R.id.settingLayout);
        host.idle();
        return settings.findViewById(R.id.settingBackupRV);
    }

    @Test
    public void signInFromTheBackupScreenStoresThePickedAccount() throws Exception {
        GoogleStandIns.setPickedAccount(null);
        RecyclerView rows = openBackupScreen();
        click(rows, 0, R.id.backupLayout);
        // With no account picked, the sign-in leaves the stored account empty; after an account is
        // picked, the same row stores it and shows it as the row's subtitle.
        assertEquals("", SPRepository.getInstance(host.app).getPrefString("google_account", ""));

        GoogleStandIns.setPickedAccount(ACCOUNT);
        click(rows, 0, R.id.backupLayout);
        assertEquals(ACCOUNT, SPRepository.getInstance(host.app).getPrefString("google_account", ""));
        TextView subtitle = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.backupSubtitleTV);
        assertEquals(ACCOUNT, subtitle.getText().toString());
    }

    @Test
    public void backupReplacesTheOlderBackupAndRestoreBringsItBackIntoAReopenedDatabase() throws Exception {
        signedInWithAnOlderBackup();
        File tagFile = new File(host.app.getFilesDir(), "c_name.csv");
        // The tag file's bytes are kept before the backup so the restore can be checked against
        // them.
        byte[] tags = Files.readAllBytes(tagFile.toPath());
        RecyclerView rows = openBackupScreen();

        click(rows, 2, R.id.backupLayout);
        awaitEnd(R.string.dialog_backup_success_title);
        // The two older files are replaced, leaving nine names on Drive.
        assertEquals(9, driveNames().size());
        String db = null;
        for (String name : driveNames()) {
            if (name.startsWith("PD100_")) db = name;
        }
        // The stamp is the second underscore field of the database name, PD100_<stamp>_..., and
        // both end fields equal the seeded record's start.
        String stamp = db.split("_")[1];
        assertEquals("PD100_" + stamp + "_1700000000000_1700000000000.db", db);
        for (String name : CsvUtils.getInstance(host.app).getAllName()) {
            // Each CSV is uploaded under the same stamp, for example c_name.csv becomes
            // c_name_<stamp>.csv.
            assertTrue(driveNames().contains(name.replace(".csv", "_" + stamp + ".csv")));
        }

        // A second record, the edited tag file and the saved database instance all let the restore
        // be checked: the instance must change, only the first start may remain and the tag bytes
        // must return.
        addRecord(1_700_000_100_000L);
        Files.write(tagFile.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        RecordDatabase before = RecordDatabase.instance;
        click(rows, 3, R.id.backupLayout);
        ok(confirmation(R.string.dialog_backup_check_title));
        awaitEnd(R.string.dialog_backup_recovery_success_title);
        assertTrue(RecordDatabase.instance != before);
        assertEquals(Arrays.asList(1_700_000_000_000L), recordStarts());
        assertTrue(Arrays.equals(tags, Files.readAllBytes(tagFile.toPath())));
    }

    @Test
    public void restoreWithNoBackupOnDriveSaysSo() throws Exception {
        SPRepository.getInstance(host.app).setPrefString("google_account", ACCOUNT);
        RecyclerView rows = openBackupScreen();
        click(rows, 3, R.id.backupLayout);
        host.idle();
        assertEquals(host.app.getString(R.string.setting_fragment_backup_no_backup_file),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void leavingTheScreenWhileTheBackupToRestoreIsLookedUpShowsNothing() throws Exception {
        signedInWithAnOlderBackup();
        RecyclerView rows = openBackupScreen();
        awaitBackupTime();
        List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava cannot deliver go into crashes instead of the default handler; reset
        // in finally restores the default for later tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            click(rows, 3, R.id.backupLayout);
            // Recreates the activity of the newest screen while the restore's lookup is still
            // pending; the loop then idles for about a second so any late result gets delivered.
            host.screens.get(host.screens.size() - 1).controller.recreate();
            for (int i = 0; i < 100; i++) {
                host.idle();
                Thread.sleep(10);
            }
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void deleteAllEmptiesTheDriveFolder() throws Exception {
        signedInWithAnOlderBackup();
        RecyclerView rows = openBackupScreen();

        click(rows, 4, R.id.backupLayout);
        ok(confirmation(R.string.dialog_backup_delete_title));
        await(() -> driveNames().isEmpty());
    }

    /** Restore is offered once the screen has read the backup time from Drive. */
    private void awaitBackupTime() throws InterruptedException {
        TextView time = host.top().findViewById(R.id.settingBackupTime);
        String none = host.app.getString(R.string.setting_fragment_backup_time, "-");
        // The time label shows the "-" form until the screen has read the backup time from Drive.
        await(() -> !none.equals(time.getText().toString()));
    }

    /** What a killed process leaves of the device list: the files on disk, opened afresh elsewhere. */
    private long devicesOnDisk() throws Exception {
        // Copies device.db and its WAL file into a fresh temp directory and opens that copy, so
        // the count covers only what has reached the files, not the app's open connection.
        File dir = Files.createTempDirectory(host.app.getCacheDir().toPath(), "killed").toFile();
        for (String name : new String[]{"device.db", "device.db-wal"}) {
            File file = host.app.getDatabasePath(name);
            if (file.exists()) Files.copy(file.toPath(), new File(dir, name).toPath());
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "device.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            return DatabaseUtils.queryNumEntries(db, Device.TABLE_NAME);
        } finally {
            db.close();
        }
    }

    @Test
    public void restoreKeepsTheRestoredFilesPrivateAndThePairedDeviceOnDisk() throws Exception {
        SPRepository.getInstance(host.app).setPrefString("google_account", ACCOUNT);
        appData.mkdirs();
        // The backup on Drive is built from the current record.db and c_name.csv, named the way
        // the backup test expects.
        Files.copy(host.app.getDatabasePath("record.db").toPath(), new File(appData, "100_PD100_1600000000000_1700000000000_1700000000000.db").toPath());
        Files.copy(new File(host.app.getFilesDir(), "c_name.csv").toPath(), new File(appData, "101_c_name_1600000000000.csv").toPath());
        Completable.fromAction(() -> DeviceDatabase.getInstance(host.app).deviceDao().addDevice(new Device("D0:5F:B8:10:00:01", "PD100")))
                .subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals(1, devicesOnDisk());
        RecyclerView rows = openBackupScreen();
        awaitBackupTime();

        click(rows, 3, R.id.backupLayout);
        ok(confirmation(R.string.dialog_backup_check_title));
        awaitEnd(R.string.dialog_backup_recovery_success_title);
        for (File file : new File[]{host.app.getDatabasePath("record.db"), new File(host.app.getFilesDir(), "c_name.csv")}) {
            // Every permission on the restored files must be an OWNER_ one, so neither group nor
            // others get any access.
            for (PosixFilePermission permission : Files.getPosixFilePermissions(file.toPath())) {
                assertTrue(file + " " + permission, permission.name().startsWith("OWNER"));
            }
        }
        // The restore must leave the paired device row in the device database files.
        assertEquals(1, devicesOnDisk());
    }

    @Test
    public void restoreOfABackupGoneFromDriveSinceTheListingFails() throws Exception {
        signedInWithAnOlderBackup();
        RecyclerView rows = openBackupScreen();
        awaitBackupTime();

        click(rows, 3, R.id.backupLayout);
        Dialog confirm = confirmation(R.string.dialog_backup_check_title);
        // The database file is deleted after the confirmation shows but before OK, so the screen
        // has already listed it when the download finds nothing; the failed restore must not leave
        // a local file by that name.
        assertTrue(new File(appData, "100_PD100_1600000000000_0_0.db").delete());
        ok(confirm);
        awaitEnd(R.string.dialog_backup_recovery_fail_title);
        assertFalse(host.app.getDatabasePath("PD100_1600000000000_0_0.db").exists());
    }

    @Test
    public void cancellingWhileOlderBackupsAreRemovedKeepsTheNewBackup() throws Exception {
        signedInWithAnOlderBackup();
        for (int i = 10; i < 40; i++) {
            // Adds 30 more old CSV files, 110 to 139 prefixed, for example
            // 110_c_name_1500000000010.csv, so removing older backups takes many steps.
            Files.write(new File(appData, "1" + i + "_c_name_15000000000" + i + ".csv").toPath(), new byte[]{1});
        }
        RecyclerView rows = openBackupScreen();

        click(rows, 2, R.id.backupLayout);
        // Once the older database file is gone, removal is under way, and pressing the progress
        // dialog's button then cancels it.
        await(() -> !new File(appData, "100_PD100_1600000000000_0_0.db").exists());
        progressDialog().findViewById(R.id.button).performClick();
        host.idle();
        // The new backup's nine files must remain, and no name carrying either older stamp may be
        // left.
        await(() -> driveNames().size() == 9 && driveNames().stream().noneMatch(name -> name.contains("_1600000000000") || name.contains("_15000000000")));
    }
}
