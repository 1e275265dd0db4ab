/*
 * Robolectric tests that run the settings jobs the way a user would: a paired home screen is
 * prepared, the more menu opens the settings activity, and taps on list rows, buttons and dialog
 * buttons move between its navigation destinations. Every helper reads from the host's top
 * activity or from the latest dialog, so it acts on whatever is in front at that moment, and each
 * step idles the host before the next one. The tests cover the index list and its rebinding,
 * device removal while connected and while disconnected, the notify switches with a ringtone
 * picker fed by a fake media provider, the three outcomes of a device reset, and the about pages.
 */
package com.teltario.aiot.pd100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.LaunchActivity;
import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.host.Host;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.utils.CsvUtils;
import com.teltario.aiot.pd100.utils.CustomTypefaceSpan;
import com.teltario.aiot.pd100.view.MainActivity;
import com.teltario.aiot.pd100.view.SettingActivity;
import com.teltario.aiot.pd100.view.TutorialActivity;
import com.teltario.aiot.pd100.view.setting.RingtoneFragment;
import com.teltario.aiot.pd100.view.setting.recycleView.SettingIndexAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** Settings jobs as a user runs them from home or from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own host.
     */
    private final Host host = new Host();

    /**
     * Runs after each test, whether it passed or failed, so nothing the host opened carries into
     * the next test.
     */
    @After
    public void close() {
        host.close();
    }

    /**
     * Runs the work on RxJava's io scheduler and blocks until it returns, so database work stays
     * off the test thread and is finished before the next step; the work must not return null,
     * since Single.fromCallable turns null into an error.
     */
    private static <T> T io(Callable<T> work) {
        return Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * The tutorial flag and the stored device are written before launch, so the launch already
     * sees them; the cast to MainActivity holds only if the launch ends on the home screen, after
     * the host has idled 3 s.
     */
    private MainActivity pairedMain() {
        SPRepository.getInstance(host.app).setPrefBoolean("tutorial_done", true);
        // blockingAwait holds the test until the insert has finished, so the launch cannot run
        // ahead of the stored device.
        Completable.fromAction(() -> DeviceDatabase.getInstance(host.app).deviceDao()
                .addDevice(new Device(host.device.address, host.device.name)))
                .subscribeOn(Schedulers.io()).blockingAwait();
        MainActivity main = (MainActivity) host.launch(LaunchActivity.class);
        host.idleFor(3000);
        return main;
    }

    /** Home's more menu → Settings. */
    private SettingActivity openSettings(MainActivity main) {
        // The popup is not clicked on screen: the shadow returns the menu's listener, and the
        // Settings item is passed to it the way a user's choice would be.
        main.findViewById(R.id.indexMoreIV).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.index_setting));
        host.idle();
        return (SettingActivity) host.top();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
     * position must be one the list already shows on screen.
     */
    private void tap(int list, int position, int view) {
        RecyclerView rows = host.top().findViewById(list);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
        host.idle();
    }

    private void tap(int view) {
        host.top().findViewById(view).performClick();
        host.idle();
    }

    private String text(int view) {
        return ((TextView) host.top().findViewById(view)).getText().toString();
    }

    /**
     * Returns the destination id of the settings activity's navigation controller, which the tests
     * compare with the ids of the settings screens.
     */
    private static int screen(SettingActivity settings) {
        return settings.navHostFragment.getNavController().getCurrentDestination().getId();
    }

    /**
     * Throws ClassCastException if the latest dialog is not an androidx AlertDialog.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void settingsIndexShowsSerialAndVersionOpensEachScreenAndBackReturnsOk() {
        MainActivity main = pairedMain();
        SettingActivity settings = openSettings(main);
        assertEquals(host.device.serial, text(R.id.settingSerialNo));
        // The version row shows the formatted version string, and the update dot stays hidden
        // while no update is flagged.
        assertEquals(settings.getString(R.string.setting_fragment_index_version, "1.0.46"), text(R.id.setting_version));
        assertEquals(View.GONE, host.top().findViewById(R.id.settingNotifyIV).getVisibility());
        // Row 0 opens no other screen, so the list stays on the index.
        tap(R.id.settingMainRV, 0, R.id.settingLayout);
        assertEquals(R.id.settingIndex, screen(settings));
        int[] screens = {R.id.settingBackup, R.id.settingNotify, R.id.settingVersion, R.id.settingAbout};
        // Rows 1 to 4 map to screens[row - 1]; for example, row 2 opens settingNotify, and back
        // returns to the index each time.
        for (int row = 1; row <= 4; row++) {
            tap(R.id.settingMainRV, row, R.id.settingLayout);
            assertEquals(screens[row - 1], screen(settings));
            tap(R.id.setting_title_back);
            assertEquals(R.id.settingIndex, screen(settings));
        }
        // Back on the index ends the activity with RESULT_OK and leaves the same home activity in
        // front, still running.
        tap(R.id.setting_title_back);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertSame(main, host.top());
        assertFalse(main.isFinishing());

        // With the home screen's connectDevice flagged as needing an update, the reopened index
        // shows the dot on row 3, the version row.
        main.connectDevice.needUpdate = true;
        openSettings(main);
        RecyclerView rows = host.top().findViewById(R.id.settingMainRV);
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.settingNotifyIV).getVisibility());

        // a holder bound again to another row shows that row alone: no update dot, no late serial
        SettingIndexAdapter adapter = (SettingIndexAdapter) rows.getAdapter();
        SettingIndexAdapter.IndexViewHolder version = (SettingIndexAdapter.IndexViewHolder) rows.findViewHolderForAdapterPosition(3);
        adapter.onBindViewHolder(version, 4);
        assertEquals(View.GONE, version.notifyIcon.getVisibility());
        SettingIndexAdapter.IndexViewHolder name = (SettingIndexAdapter.IndexViewHolder) rows.findViewHolderForAdapterPosition(0);
        // Row 0 is bound and then rebound to row 1 before idling, so any serial work started by
        // the first bind finishes only after the rebind.
        adapter.onBindViewHolder(name, 0);
        adapter.onBindViewHolder(name, 1);
        host.idle();
        assertEquals(View.GONE, name.serialView.getVisibility());
    }

    @Test
    public void removingTheDeviceWhileDisconnectedAsksAgainThenWipesDatabasesCsvsAndPreferences() {
        MainActivity main = pairedMain();
        // The stored record gives the record table something that the removal must then delete.
        io(() -> RecordDatabase.getInstance(host.app).recordDao().addRecord(new Record(host.device.address, 3.3f, 1_700_000_000_000L, 2)));
        CsvUtils csv = CsvUtils.getInstance(host.app);
        // Reading both CSV lists leaves two paths, so the counts checked later prove whether the
        // files were kept or deleted.
        csv.readCSV(CsvUtils.CsvFile.Name, false);
        csv.readCSV(CsvUtils.CsvFile.Location, true);
        // The device stops and the host idles 2 s, so settings opens while it is disconnected.
        host.device.stop();
        host.idleFor(2000);
        SettingActivity settings = openSettings(main);

        // While disconnected, the first confirmation brings up a second dialog carrying the
        // remove-bound message.
        tap(R.id.setting_removeBond);
        press(DialogInterface.BUTTON_POSITIVE);
        host.idle();
        assertEquals(settings.getString(R.string.dialog_setting_remove_bound_device_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // Cancelling at the second step leaves settings in front and both CSV files in place.
        press(DialogInterface.BUTTON_NEGATIVE);
        host.idle();
        assertSame(settings, host.top());
        assertEquals(2, csv.getAllPath().size());

        // Confirming both steps starts the tutorial, finishes home, and empties the device and
        // record tables, the CSV paths and the PD100 preferences.
        tap(R.id.setting_removeBond);
        press(DialogInterface.BUTTON_POSITIVE);
        host.idle();
        press(DialogInterface.BUTTON_POSITIVE);
        host.idleFor(2000);
        assertTrue(host.top() instanceof TutorialActivity);
        assertTrue(main.isFinishing());
        assertTrue(io(() -> DeviceDatabase.getInstance(host.app).deviceDao().getDevices().blockingGet().isEmpty()
                && RecordDatabase.getInstance(host.app).recordDao().getDeviceRecord().blockingGet().isEmpty()));
        assertTrue(csv.getAllPath().isEmpty());
        assertTrue(host.app.getSharedPreferences("PD100", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void removingTheDeviceWhileConnectedStartsTheTutorialWithoutTheDevice() {
        // While the device is connected, one confirmation is enough: the tutorial opens at its
        // charge step, the device has no open links, and the device table is empty.
        openSettings(pairedMain());
        tap(R.id.setting_removeBond);
        press(DialogInterface.BUTTON_POSITIVE);
        host.idleFor(2000);
        assertEquals(R.id.oobe_charge, ((TutorialActivity) host.top()).navController.getCurrentDestination().getId());
        assertTrue(host.device.links.isEmpty());
        assertTrue(io(() -> DeviceDatabase.getInstance(host.app).deviceDao().getDevices().blockingGet().isEmpty()));
    }

    /** Media store of a phone with alarm sounds but no notification sounds. */
    public static class Sounds extends ContentProvider {
        /**
         * Two alarm sounds with ids 1 and 2; a title's index is its id minus one.
         */
        static final String[] TITLES = {"Bell", "Chime"};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean one = uri.getLastPathSegment().matches("\\d+");
            if (uri.toString().startsWith("content://media/internal") && (one || selection.contains("is_alarm"))) {
                for (int id = 1; id <= TITLES.length; id++) {
                    if (!one || uri.getLastPathSegment().equals(String.valueOf(id))) {
                        Object[] row = new Object[projection.length];
                        for (int i = 0; i < row.length; i++) {
                            row[i] = projection[i].equals("_id") ? id : TITLES[id - 1];
                        }
                        cursor.addRow(row);
                    }
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/ogg";
        }

        /**
         * Writes have no effect: insert returns no URI, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void notifySwitchesPersistAndTheErrorSoundIsPickedPreviewedAndShown() {
        // Queries to the "media" authority now reach Sounds.
        ShadowContentResolver.registerProviderInternal("media", new Sounds());
        String bell = "content://media/internal/audio/media/1";
        // Gives ShadowMediaPlayer a 1000 ms clip with no preparation delay for Bell's URI, so the
        // preview can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Uri.parse(bell)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The ring stream is set to a nonzero volume before the preview is played.
        host.app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        SPRepository sp = SPRepository.getInstance(host.app);
        // the sound chosen earlier has since been deleted
        sp.setPrefString("notify_error_ring", "content://media/internal/audio/media/9");
        SettingActivity settings = (SettingActivity) host.launch(SettingActivity.class);
        // Row 2 of the index is the notify screen; the stored sound, id 9, has no row, so the
        // null-sound text appears.
        tap(R.id.settingMainRV, 2, R.id.settingLayout);
        assertEquals(settings.getString(R.string.setting_fragment_notify_sound_null), text(R.id.notifyErrorTV));
        CompoundButton notify = host.top().findViewById(R.id.notifyEnableS), debug = host.top().findViewById(R.id.notifyDebugS);
        assertTrue(notify.isChecked());
        assertFalse(debug.isChecked());
        // Each switch writes its preference as soon as it is clicked, with no save step.
        notify.performClick();
        debug.performClick();
        assertFalse(sp.getPrefBoolean("notify_enable", true));
        assertTrue(sp.getPrefBoolean("washing_debug_enable", false));

        tap(R.id.notifyErrorLayout);
        assertEquals(R.id.settingRingtone, screen(settings));
        RecyclerView list = host.top().findViewById(R.id.ringtone_recycler_view);
        // Three rows: a "none" row at position 0, then Bell and Chime from the provider.
        assertEquals(3, list.getAdapter().getItemCount());
        // Picking Bell starts its preview and stores its URI at once.
        tap(R.id.ringtone_recycler_view, 1, R.id.ringtoneItem);
        RingtoneFragment picker = (RingtoneFragment) settings.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(picker.ringtone.isPlaying());
        assertEquals(bell, sp.getPrefString("notify_error_ring", ""));
        // Back stops the preview, and the notify screen shows Bell while keeping both switch
        // states.
        tap(R.id.setting_title_back);
        assertFalse(picker.ringtone.isPlaying());
        assertEquals("Bell", text(R.id.notifyErrorTV));
        assertFalse(((CompoundButton) host.top().findViewById(R.id.notifyEnableS)).isChecked());
        assertTrue(((CompoundButton) host.top().findViewById(R.id.notifyDebugS)).isChecked());

        tap(R.id.notifyErrorLayout);
        // The "none" row stores an empty string; the "?" default tells an empty value apart from a
        // missing key.
        tap(R.id.ringtone_recycler_view, 0, R.id.ringtoneItem);
        assertEquals("", sp.getPrefString("notify_error_ring", "?"));
        tap(R.id.setting_title_back);
        assertEquals(settings.getString(R.string.setting_fragment_notify_sound_null), text(R.id.notifyErrorTV));
    }

    @Test
    public void resetDeviceSucceedsWhenTheDeviceErasesFailsWhenItStopsAnsweringRefusesWhenDisconnected() {
        // The fake device holds one record, which a successful reset has to erase.
        host.device.addRecord(1_700_000_000_000L, 2, 3.2f, 3.1f);
        MainActivity main = pairedMain();
        SettingActivity settings = openSettings(main);
        // Row 3 of the index is the version screen, which has the reset button.
        tap(R.id.settingMainRV, 3, R.id.settingLayout);
        tap(R.id.settingVersionResetDevice);
        press(DialogInterface.BUTTON_POSITIVE);
        host.idleFor(2000);
        assertTrue(host.device.records.isEmpty());
        assertEquals(settings.getString(R.string.dialog_clear_success_title), dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        host.idle();

        // The device stops after the confirm dialog opens but before confirming, so the erase
        // request goes unanswered.
        tap(R.id.settingVersionResetDevice);
        host.device.stop();
        host.idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // At 74 s the progress title is still shown; by 76 s it has turned into the no-response
        // title.
        host.idleFor(74000);
        assertEquals(settings.getString(R.string.dialog_clear_title), dialogTitle());
        host.idleFor(2000);
        assertEquals(settings.getString(R.string.dialog_clear_no_response_title), dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        host.idle();

        // While disconnected, reset shows the not-connected message at once, without a confirm
        // step.
        tap(R.id.settingVersionResetDevice);
        assertEquals(settings.getString(R.string.dialog_reset_not_connected_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    /**
     * Reads the custom title view of the latest dialog.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title)).getText().toString();
    }

    @Test
    public void aboutPagesShowLicenceTermsWithTitlesAndLinksAndPrivacyWithTheStoredGaid() {
        SPRepository.getInstance(host.app).setPrefString("gaid", "38400000-8cf0-11bd-b23e-10b96e40000d");
        SettingActivity settings = (SettingActivity) host.launch(SettingActivity.class);
        // Row 4 of the index is the about screen, whose rows are 0 terms, 1 privacy and 2
        // licences.
        tap(R.id.settingMainRV, 4, R.id.settingLayout);

        tap(R.id.settingAboutRV, 2, R.id.settingAboutLayout);
        assertTrue(text(R.id.settingAboutDetailTV).contains("This app uses the following open source software.\n"));
        tap(R.id.setting_title_back);

        tap(R.id.settingAboutRV, 0, R.id.settingAboutLayout);
        TextView terms = host.top().findViewById(R.id.settingAboutDetailTV);
        Spanned spanned = (Spanned) terms.getText();
        // The terms text has three headings set with CustomTypefaceSpan, the first covering "Use
        // of the app", and exactly one URLSpan; LinkMovementMethod makes that link tappable.
        CustomTypefaceSpan[] titles = spanned.getSpans(0, spanned.length(), CustomTypefaceSpan.class);
        assertEquals(3, titles.length);
        assertEquals("Use of the app", spanned.subSequence(spanned.getSpanStart(titles[0]), spanned.getSpanEnd(titles[0])).toString());
        assertEquals(1, spanned.getSpans(0, spanned.length(), URLSpan.class).length);
        assertTrue(terms.getMovementMethod() instanceof LinkMovementMethod);
        tap(R.id.setting_title_back);

        tap(R.id.settingAboutRV, 1, R.id.settingAboutLayout);
        // The privacy page shows its own title in the title bar, the stored advertising ID after a
        // fixed label, and the privacy text with its spans dropped by toString.
        assertEquals(settings.getString(R.string.setting_fragment_about_private_title), settings.binding.settingTitleTV.getText().toString());
        assertEquals("Advertising ID: 38400000-8cf0-11bd-b23e-10b96e40000d", text(R.id.settingAboutGaid));
        assertEquals(settings.getText(R.string.setting_fragment_about_privacy).toString(), text(R.id.settingAboutDetailTV));
    }
}
