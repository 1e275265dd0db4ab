/*
 * Exercises washes from the home screen through PairedMain, which pairs a device, launches the app
 * and drives it by tap, destination id and view text. The clock advances through app.host.idleFor.
 * Tests check the device's mode, the current destination, toasts, the clean screen's chart and
 * labels, and the view model's live data. The host is closed after each test.
 */
package com.teltario.aiot.pd100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.teltario.aiot.pd100.LaunchActivity;
import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.service.BluetoothLeConnectDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs of a wash: starting it from home, and the live monitor of the clean screen. */
@RunWith(RobolectricTestRunner.class)
public class WashJobsTest {
    /**
     * JUnit builds a new instance for each test method, so every test pairs and launches against
     * its own PairedMain.
     */
    private final PairedMain app = new PairedMain();

    @After
    public void close() {
        app.host.close();
    }

    private String text(int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) app.view(id)).getText().toString();
    }

    /** Bluetooth off asks to turn it on (declined: no wash); the end button stops it; no device: a toast. */
    @Test
    public void washAsksForBluetoothEndsOnTheButtonAndNeedsTheDevice() throws Exception {
        app.pair(0);
        app.launch();
        List<Integer> answers = new ArrayList<>();
        app.host.answer(BluetoothAdapter.ACTION_REQUEST_ENABLE, intent -> {
            // The first enable request is refused and every later one accepted, with the adapter
            // switched to match the answer.
            int result = answers.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
            answers.add(result);
            app.host.setBluetooth(result == Activity.RESULT_OK);
            return new Instrumentation.ActivityResult(result, null);
        });
        app.host.setBluetooth(false);
        app.tap(R.id.indexB_clean);
        // The refused request leaves the device in mode 0 and the user on home.
        assertEquals(1, answers.size());
        assertEquals(0, app.host.device.mode);
        assertEquals(R.id.activity_index, app.destination());

        app.tap(R.id.indexB_clean);
        assertEquals(2, answers.size());
        // After Bluetooth is enabled on the second tap, the device enters mode 1 and the clean
        // screen opens.
        assertEquals(1, app.host.device.mode);
        assertEquals(R.id.CleanFragment, app.destination());

        app.host.idleFor(20000);
        app.tap(R.id.cleanB_end);
        assertEquals(0, app.host.device.mode);
        assertEquals(R.id.activity_index, app.destination());
        // Ending with the button must not show the device-stop toast; String.valueOf turns a
        // missing toast into "null" so the comparison still works.
        assertNotEquals(app.main.getString(R.string.clean_stop_by_device_toast), String.valueOf(ShadowToast.getTextOfLatestToast()));

        app.host.device.setOutOfRange(true);
        app.host.idle();
        app.tap(R.id.indexB_clean);
        // With the device out of range, the clean button only shows the "Disconnected" toast and
        // stays home.
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.activity_index, app.destination());
    }

    /** Samples, elapsed time, battery and link while washing; the device's own stop goes home with a toast. */
    @Test
    public void washMonitorDrawsTheSamplesAndGoesHomeWhenTheDeviceStops() throws Exception {
        // Set before pairing, so the paired device reports calibration 3.3.
        app.host.device.calibration = 3.3f;
        app.pair(0);
        app.launch();
        app.tap(R.id.indexB_clean);
        assertEquals(R.id.CleanFragment, app.destination());
        // Starting a wash sets the first_clean preference to false.
        assertFalse(app.sp.getPrefBoolean("first_clean", true));
        app.host.idleFor(45000);
        LineChart chart = app.view(R.id.cleanLineChart);
        // The chart is read only after the seconds label reaches "45", so the screen has caught up
        // with the clock.
        app.until(() -> text(R.id.cleanTimeSecond).equals("45"));
        // Reads the chart's "data" field by reflection and takes its first data set.
        ILineDataSet samples = ((LineData) ReflectionHelpers.getField(chart, "data")).getDataSets().get(0);
        // After 45 s the set holds four entries, the last at x = 45 with y near 0.1325 and a green
        // circle.
        assertEquals(4, samples.getEntryCount());
        assertEquals(45f, samples.getEntryForIndex(3).getX(), 0);
        assertEquals(0.1325f, samples.getEntryForIndex(3).getY(), 0.001f);
        assertEquals(app.main.getColor(R.color.chartGreen), samples.getCircleColor(3));
        assertEquals("0", text(R.id.cleanTimeMinute));
        assertEquals(View.GONE, app.view(R.id.cleanCleaningIV).getVisibility());
        assertEquals("80%", text(R.id.cleanBatteryTV));
        assertEquals("Connected", text(R.id.cleanBluetoothTV));

        // Four more sample intervals let the device end the wash itself. That brings it to mode 0,
        // shows the device-stop toast and returns home.
        app.host.idleFor(4 * BluetoothLeConnectDevice.SAMPLE_INTERVAL);
        assertEquals(0, app.host.device.mode);
        assertEquals(app.main.getString(R.string.clean_stop_by_device_toast), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.id.activity_index, app.destination());
    }

    /** The connect service goes away during a wash; left and opened again, the clean screen stays. */
    @Test
    public void washScreenOpenedAgainWithoutItsServiceStays() throws Exception {
        app.pair(0);
        app.launch();
        app.tap(R.id.indexB_clean);
        assertEquals(R.id.CleanFragment, app.destination());
        // Calls the activity's connection callback directly, as if the connect service had gone
        // away mid-wash.
        app.main.connectServiceConn.onServiceDisconnected(new ComponentName(app.main, BluetoothLeConnectDevice.class));
        app.host.home();
        app.host.launch(LaunchActivity.class);
        app.host.idleFor(1000);
        // Reopened from the launcher after going home, the app still shows the clean screen with
        // its cleaning image visible.
        assertEquals(R.id.CleanFragment, app.destination());
        assertEquals(View.VISIBLE, app.view(R.id.cleanCleaningIV).getVisibility());
    }

    /** A second wash feeds the clean screen its own record and samples only, not the first wash's. */
    @Test
    public void aSecondWashShowsOnlyItsOwnRecordAndSamples() throws Exception {
        app.pair(0);
        app.launch();
        app.tap(R.id.indexB_clean);
        app.host.idleFor(20000);
        // The first wash is ended with the button before the second starts, so two records exist.
        app.tap(R.id.cleanB_end);
        app.tap(R.id.indexB_clean);
        app.host.idleFor(20000);
        Set<Long> records = new HashSet<>();
        Set<Long> starts = new HashSet<>();
        // Observers attached after the second wash started collect every record id and detail
        // start time the view model emits from then on.
        app.main.viewModel.currentRecord.observeForever(record -> records.add(record.getId()));
        app.main.viewModel.currentRecordDetails.observeForever(details -> details.forEach(detail -> starts.add(detail.getTimestamp_start())));
        app.host.idleFor(30000);
        // Stops waiting as soon as a second id or start time appears, so any value from the first
        // wash fails the assertions below.
        app.until(() -> records.size() > 1 || starts.size() > 1);
        assertEquals(1, records.size());
        assertEquals(1, starts.size());
    }
}
