/*
 * Drives the home screen under Robolectric through PairedMain. PairedMain stores a paired device
 * with a chosen calibration age, launches the app, and waits until the view model reports the
 * device's base info. Each test then taps views or menu items and advances the host clock with
 * idleFor. It uses until wherever a result has to come back from Room or Rx io threads. Assertions
 * read view text, compound-drawable resource ids, text colors, dialogs and toasts. The host's
 * device object carries battery, charging, mode, on/off and links through a test, and the After
 * method closes the host.
 */
package com.teltario.aiot.pd100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.LaunchActivity;
import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.host.PD100Device;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.view.SettingActivity;
import com.teltario.aiot.pd100.view.TutorialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Jobs of the home screen: dashboard, calibrate, shutdown, guides, settings, debug read-out. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own PairedMain,
     * host, device object and preferences handle.
     */
    private final PairedMain app = new PairedMain();

    @After
    public void close() {
        // Runs after every test, pass or fail, so the host is closed even when an assertion threw
        // halfway through.
        app.host.close();
    }

    /**
     * Reads the text of a view on the top screen. It throws ClassCastException if the id is not a
     * TextView.
     */
    private String text(int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /**
     * Index 0 of getCompoundDrawables is the start (left) drawable. The shadow reports the
     * resource it was inflated from, so icons are compared by R.drawable id rather than by pixels.
     */
    private int icon(int id) {
        return shadowOf(((TextView) app.view(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /**
     * Uses the same resource-id comparison, for the drawable set on an ImageView.
     */
    private int image(int id) {
        return shadowOf(((ImageView) app.view(id)).getDrawable()).getCreatedFromResId();
    }

    /** First use shows the prompt; then battery levels, the age of the calibration, its 180-day warning. */
    @Test
    public void dashboardShowsBatteryLinkCalibrationAgeAndLastConnection() throws Exception {
        // Calibrated 179 days ago, one day short of the 180 used later, so the day count starts
        // out green with the ordinary notice.
        app.pair(179);
        app.launch();
        // first_clean has not been set yet, so the first-use prompt shows, the calibrate button is
        // GONE and the info view is INVISIBLE.
        assertEquals(View.VISIBLE, app.view(R.id.indexFirstTeachTV).getVisibility());
        assertEquals(View.GONE, app.view(R.id.indexB_calibrate).getVisibility());
        assertEquals(View.INVISIBLE, app.view(R.id.indexInfo).getVisibility());
        assertEquals("Connected", text(R.id.indexBluetoothTV));
        assertEquals(R.drawable.ic_bluetooth, icon(R.id.indexBluetoothTV));
        // Builds the expected connect-time text from the stored device row. until polls because
        // that row reaches the view off the main thread.
        String connected = new SimpleDateFormat("HH:mm yyyy/MM/dd", Locale.getDefault()).format(app.device().getConnection_time());
        app.until(() -> text(R.id.indexConnectTimeTV).equals(connected));

        app.sp.setPrefBoolean("first_clean", false);
        // Each row is {battery percent, charging flag 1 or 0, expected icon}. The rows straddle
        // icon boundaries: 81 gives the 100 icon but 80 the 80 icon, 41 gives 60, 21 and 16 while
        // charging give the charge variants, and 15 drops to red.
        int[][] levels = {{81, 0, R.drawable.ic_battery_bg_green_100}, {80, 0, R.drawable.ic_battery_bg_green_80},
                {41, 0, R.drawable.ic_battery_bg_green_60}, {21, 1, R.drawable.ic_battery_bg_green_40_charge},
                {16, 1, R.drawable.ic_battery_bg_green_15_charge}, {15, 0, R.drawable.ic_battery_bg_red_14}};
        for (int[] level : levels) {
            app.host.device.setCharging(level[1] == 1);
            app.host.device.setBattery(level[0]);
            // Waits for the percent text first so the icon check reads the updated state. The
            // message level[0] + "%" names the failing row.
            app.until(() -> text(R.id.indexBatteryTV).equals(level[0] + "%"));
            assertEquals(level[0] + "%", text(R.id.indexBatteryTV));
            assertEquals(level[0] + "%", level[2], icon(R.id.indexBatteryTV));
        }
        // The count is in whole days since calibration, and pair(179) yields "179".
        app.until(() -> text(R.id.indexLastCorrectNumTV).equals("179"));
        assertEquals(View.VISIBLE, app.view(R.id.indexB_calibrate).getVisibility());
        // Under 180 days the count is mainGreen, and the notice is the ordinary notify string with
        // the go-teach text filled in.
        assertEquals(app.main.getColor(R.color.mainGreen), ((TextView) app.view(R.id.indexLastCorrectNumTV)).getCurrentTextColor());
        String go = app.main.getString(R.string.index_fragment_go_teach);
        assertEquals(app.main.getString(R.string.index_fragment_notify, go), text(R.id.indexCleanWarningTV));

        Device device = app.device();
        // Moving calibration to exactly 180 days ago turns the count red and switches to the
        // strong notice and the must-clean picture.
        device.setCalibration_time(System.currentTimeMillis() - 180 * PairedMain.DAY);
        // store writes through Room on an io thread, blocks until the write is done, then idles
        // the main looper.
        app.store(device);
        app.until(() -> text(R.id.indexLastCorrectNumTV).equals("180"));
        assertEquals(app.main.getColor(R.color.mainRed), ((TextView) app.view(R.id.indexLastCorrectNumTV)).getCurrentTextColor());
        assertEquals(app.main.getString(R.string.index_fragment_notify_strong, go), text(R.id.indexCleanWarningTV));
        assertEquals(R.drawable.pic_must_clean, image(R.id.indexIconIV));
    }

    /** A lost link shows as disconnected; opened again, home reconnects the paired device. */
    @Test
    public void homeReconnectsThePairedDeviceWhenOpenedAgain() throws Exception {
        app.pair(0);
        app.launch();
        // Stopping the device drops the link, and a second of idle lets the label and icon change
        // to disconnected.
        app.host.device.stop();
        app.host.idleFor(1000);
        assertEquals("Disconnected", text(R.id.indexBluetoothTV));
        assertEquals(R.drawable.ic_bluetooth_disconnect, icon(R.id.indexBluetoothTV));

        app.host.device.start();
        // Restarting the device while the app sits on the launcher does not reconnect by itself:
        // the label stays Disconnected until the app is brought forward.
        app.host.home();
        app.host.idleFor(1000);
        assertEquals("Disconnected", text(R.id.indexBluetoothTV));
        // Launching LaunchActivity again hands back the same MainActivity, not a new one. Two
        // seconds of idle then let it reconnect, which shows up as a link on the device.
        assertSame(app.main, app.host.launch(LaunchActivity.class));
        app.host.idleFor(2000);
        assertEquals("Connected", text(R.id.indexBluetoothTV));
        assertFalse(app.host.device.links.isEmpty());
    }

    /** Calibrate puts the device in mode 2, the tutorial calibrates and hands back to home. */
    @Test
    public void calibrateFromHomeRunsTheTutorialCalibrationAndReturns() throws Exception {
        // Calibrated 200 days ago, with first_clean false so the calibrate button is shown.
        app.pair(200);
        app.sp.setPrefBoolean("first_clean", false);
        app.launch();
        app.tap(R.id.indexB_calibrate);
        Activity tutorial = app.host.top();
        assertTrue(tutorial instanceof TutorialActivity);
        // Main stays underneath and the tutorial is the second screen.
        assertEquals(2, app.host.screens.size());
        // Intent extras tell the tutorial which flow to run and which device address to use.
        assertEquals("calibrate", tutorial.getIntent().getStringExtra("tutorial_action"));
        assertEquals(app.host.device.address, tutorial.getIntent().getStringExtra("device_address"));
        NavHostFragment nav = (NavHostFragment) ((TutorialActivity) tutorial).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_tutorial);
        assertEquals(R.id.oobe_calibrating, nav.getNavController().getCurrentDestination().getId());
        // The device is in mode 2 while the tutorial shows its calibrating destination.
        assertEquals(2, app.host.device.mode);

        // Idling past the calibration time, with a 2 s margin, lets the tutorial finish, close,
        // and hand control back to main. The device is then back in mode 0.
        app.host.idleFor(PD100Device.CALIBRATION_TIME + 2000);
        assertSame(app.main, app.host.top());
        assertEquals(0, app.host.device.mode);
        assertEquals(R.id.activity_index, app.destination());
        // The calibration time was just reset, so the count reads 0. The stored calibration value
        // matches the device's nextCalibration to within 0.001.
        app.until(() -> text(R.id.indexLastCorrectNumTV).equals("0"));
        assertEquals(app.host.device.nextCalibration, app.device().getCalibration_value(), 0.001f);
    }

    /** A device that turns from washing to calibrating opens the calibration from the new home screen. */
    @Test
    public void calibrationReportedWhileWashingOpensFromTheNewHomeScreen() throws Exception {
        app.pair(0);
        app.launch();
        app.tap(R.id.indexB_clean);
        assertEquals(R.id.CleanFragment, app.destination());
        // Mode 2 is set through main's connectDevice while CleanFragment is shown; main reacts by
        // opening the tutorial in calibrate mode.
        app.main.connectDevice.setDeviceMode(2);
        app.host.idleFor(1000);
        Activity tutorial = app.host.top();
        assertTrue(tutorial instanceof TutorialActivity);
        assertEquals("calibrate", tutorial.getIntent().getStringExtra("tutorial_action"));
        assertEquals(app.host.device.address, tutorial.getIntent().getStringExtra("device_address"));
    }

    /**
     * ShadowDialog keeps the most recently shown dialog; the cast assumes it is an AlertDialog.
     */
    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The hint asks until "don't show again" is ticked; the device then turns off; a second try finds it gone. */
    @Test
    public void shutdownAsksOnceThenTurnsTheDeviceOff() throws Exception {
        app.pair(0);
        app.launch();
        app.menu(R.id.index_shutdown);
        assertTrue(dialog().isShowing());
        // Ticking the checkbox before OK makes the app store not_show_shutdown_hint as true.
        dialog().findViewById(R.id.dialog_checkbox).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.until(() -> !app.host.device.on);
        assertTrue(app.sp.getPrefBoolean("not_show_shutdown_hint", false));
        assertFalse(app.host.device.on);
        assertEquals("Disconnected", text(R.id.indexBluetoothTV));

        // The hint dialog is kept so the second menu pick can be checked to show no new dialog.
        // With the device already off, that pick only toasts "Disconnected".
        AlertDialog hint = dialog();
        app.menu(R.id.index_shutdown);
        assertSame(hint, dialog());
        app.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
    }

    /** Firmware below 1.00.43 cannot be turned off from the app. */
    @Test
    public void olderFirmwareIsNotShutDown() throws Exception {
        // The version string is set before pairing and launch, so the app sees the older firmware
        // from the start.
        app.host.device.version = "TW_PD100-1.00.42";
        app.pair(0);
        app.launch();
        app.menu(R.id.index_shutdown);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.main.getString(R.string.shutdown_not_supported), ShadowToast.getTextOfLatestToast());
        // The device stays on, and the preference stays false because the checkbox was never
        // ticked.
        assertTrue(app.host.device.on);
        assertFalse(app.sp.getPrefBoolean("not_show_shutdown_hint", false));
    }

    /**
     * autoClick is the argument TeachFragment was opened with: -1 from the menus, 1 from the
     * calibration warning. Back is pressed until the nav controller leaves TeachFragment, so the
     * helper copes with any number of stacked guide entries.
     */
    private void assertGuide(int autoClick) {
        assertEquals(R.id.TeachFragment, app.destination());
        assertEquals(autoClick, app.screen().getArguments().getInt("autoClick"));
        while (app.destination() == R.id.TeachFragment) {
            app.main.onBackPressed();
            app.host.idle();
        }
    }

    /** The guides open from the home and clean menus (list) and from the overdue warning (clean guide). */
    @Test
    public void guidesOpenFromTheMenusAndTheCalibrationWarning() throws Exception {
        app.pair(200);
        app.sp.setPrefBoolean("first_clean", false);
        app.launch();
        app.menu(R.id.index_teach);
        assertGuide(-1);
        assertEquals(R.id.activity_index, app.destination());

        // Both a tap on the warning view and a click on its link span open the guide with
        // autoClick 1.
        app.tap(R.id.indexCleanWarningTV);
        assertGuide(1);
        TextView warning = app.view(R.id.indexCleanWarningTV);
        // getSpans covers the whole text, and link[0] is its first clickable span.
        ClickableSpan[] link = ((android.text.Spanned) warning.getText()).getSpans(0, warning.length(), ClickableSpan.class);
        link[0].onClick(warning);
        app.host.idle();
        assertGuide(1);

        app.tap(R.id.indexB_clean);
        assertEquals(R.id.CleanFragment, app.destination());
        // From CleanFragment the menu opens the same guide list, and backing out returns to
        // CleanFragment, not home.
        app.menu(R.id.index_teach);
        assertGuide(-1);
        assertEquals(R.id.CleanFragment, app.destination());
    }

    /** Settings open from the menu; back returns RESULT_OK and main reopens the record database. */
    @Test
    public void settingsOpenFromTheMenuAndBackReturnsOk() throws Exception {
        app.pair(0);
        app.launch();
        // The database instance is captured before Settings opens. After back, getInstance returns
        // a different object, which shows main reopened the database on the result.
        RecordDatabase records = RecordDatabase.getInstance(app.host.app);
        app.menu(R.id.index_setting);
        Activity settings = app.host.top();
        assertTrue(settings instanceof SettingActivity);
        app.tap(R.id.setting_title_back);
        assertSame(app.main, app.host.top());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertNotSame(records, RecordDatabase.getInstance(app.host.app));
        assertEquals(R.id.activity_index, app.destination());
    }

    /** The debug switch in Settings > Notifications shows the six read-outs during a wash. */
    @Test
    public void debugSwitchShowsTheSixWashReadOuts() throws Exception {
        app.pair(0);
        app.launch();
        int[] readOuts = {R.id.index_debug_baselineTV, R.id.index_debug_humidityTV, R.id.index_debug_pd_tempTV,
                R.id.index_debug_tempTV, R.id.index_debug_uv_ledTV, R.id.index_debug_voltageTV};
        // The read-outs stay hidden until the debug switch is turned on.
        assertEquals(View.GONE, app.view(readOuts[0]).getVisibility());
        app.menu(R.id.index_setting);
        RecyclerView list = app.view(R.id.settingMainRV);
        // Position 2 of the settings list opens the page that holds the notifyDebugS switch.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        app.host.idle();
        app.tap(R.id.notifyDebugS);
        // The first back leaves that page and the second leaves Settings, returning to main.
        app.tap(R.id.setting_title_back);
        app.tap(R.id.setting_title_back);
        assertSame(app.main, app.host.top());

        app.tap(R.id.indexB_clean);
        // Index i pairs with readOuts[i]. The values are whatever the device reports during a
        // wash.
        String[] expected = {"baseline: 3.3", "humidity: 55.0", "pd_temperature: 30.0", "temperature: 25.0", "uv_led: 1.0", "voltage: 3.2"};
        for (int i = 0; i < readOuts.length; i++) {
            assertEquals(View.VISIBLE, app.view(readOuts[i]).getVisibility());
            assertEquals(expected[i], text(readOuts[i]));
        }
    }
}
