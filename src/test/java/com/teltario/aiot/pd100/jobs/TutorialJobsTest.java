/*
 * Drives the tutorial end to end under Robolectric: each test launches LaunchActivity through a
 * Host, taps views by id, advances the looper clock with host.idleFor and checks the current
 * destination of the tutorial's NavHostFragment. Helpers read results back from the device table
 * on the io scheduler, from the device list RecyclerView and from the latest AlertDialog. Work
 * that finishes off the main thread is polled with await, which alternates idling and short
 * sleeps. Before each test the "gaid" preference is set from GoogleStandIns.advertisingId(). After
 * each test the host is closed and GoogleStandIns stopped.
 */
package com.teltario.aiot.pd100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.LaunchActivity;
import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.host.Host;
import com.teltario.aiot.pd100.host.PD100Device;
import com.teltario.aiot.pd100.host.google.GoogleStandIns;
import com.teltario.aiot.pd100.host.google.ShadowSettingsClient;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.view.MainActivity;
import com.teltario.aiot.pd100.view.tutorial.PairSuccessFragment;
import com.teltario.aiot.pd100.view.TutorialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** The tutorial as a new user runs it, from the launcher, against the PD100 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TutorialJobsTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own Host, which
     * close() shuts down.
     */
    private final Host host = new Host();

    /**
     * Runs before each test, so every launch finds the "gaid" preference already holding
     * GoogleStandIns.advertisingId().
     */
    @Before
    public void consentGiven() throws Exception {
        SPRepository.getInstance(host.app).setPrefString("gaid", GoogleStandIns.advertisingId());
    }

    @After
    public void close() {
        // GoogleStandIns.stop() runs after every test, including those that never called
        // GoogleStandIns.start(), so the next test begins with it stopped.
        host.close();
        GoogleStandIns.stop();
    }

    private int screen() {
        // Fails with an exception when the top activity is not a FragmentActivity or holds no
        // tutorial nav host, for example once MainActivity has taken over.
        NavHostFragment nav = (NavHostFragment) ((FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_tutorial);
        return nav.getNavController().getCurrentDestination().getId();
    }

    private void tap(int id) {
        // A missing view id gives a NullPointerException here. The idle that follows lets posted
        // work and navigation settle before the next assertion.
        host.top().findViewById(id).performClick();
        host.idle();
    }

    /** The privacy check and the database run off the main thread: waits up to 5 s. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so a condition already true returns at once.
        // After 500 rounds the method returns without failing, so callers must assert afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            host.idle();
            Thread.sleep(10);
        }
    }

    private void next() throws InterruptedException {
        tap(R.id.chargeB_next);
        // Leaving oobe_charge waits on background work, so a tap plus one idle is not enough; the
        // loop polls until the destination changes.
        await(() -> screen() != R.id.oobe_charge);
    }

    private void toDeviceList() throws InterruptedException {
        host.launch(LaunchActivity.class);
        next();
        // Three seconds of clock on the finding screen let the scan fill the device list before
        // the caller reads it.
        host.idleFor(3000);
    }

    private List<Device> devices() {
        // defer makes the DAO call itself run on the io thread at subscription time; blockingGet
        // then parks the test thread until the list arrives.
        return Single.defer(() -> DeviceDatabase.getInstance(host.app).deviceDao().getDevices())
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    private List<String> listed() {
        RecyclerView list = host.top().findViewById(R.id.findDeviceRV);
        List<String> names = new ArrayList<>();
        // Only children currently attached to the RecyclerView are read, not every adapter item,
        // in their on-screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.find_device_descriptionTV)).getText().toString());
        }
        return names;
    }

    /** Answers the shown dialog, after checking its message. */
    private void answer(int message, int button) {
        // Throws ClassCastException if the latest dialog is not an androidx AlertDialog. It also
        // fails at the isShowing assertion if that dialog was already dismissed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.app.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        host.idle();
    }

    /** Another BLE device near the phone that advertises only its name. */
    private void advertiseName(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        byte[] bytes = name.getBytes(StandardCharsets.US_ASCII);
        // The buffer holds five fixed header bytes plus the ASCII name; for "Buds" that is 9
        // bytes, with 5 written into the header as the name's length plus one.
        byte[] record = ByteBuffer.allocate(5 + bytes.length).put(new byte[]{2, 0x01, 0x06, (byte) (bytes.length + 1), 0x09}).put(bytes).array();
        // The result carries RSSI -60 and timestamp 0 and stays queued on the shadow scanner, so
        // later scans report it too.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record), -60, 0));
    }

    @Test
    public void newUserPairsPairsAgainCalibratesAndReachesMain() throws Exception {
        toDeviceList();
        // Only the paired device's name shows, so the list holds exactly one attached row.
        assertEquals(Arrays.asList(host.device.name), listed());
        tap(R.id.findDeviceB_start);
        assertEquals(R.id.oobe_pair_success, screen());
        // Pairing stores a row at once, and its ssn equals the device's serial.
        assertEquals(host.device.serial, devices().get(0).getSsn());
        tap(R.id.pairSuccessB_next);
        assertEquals(R.id.oobe_start_calibrate, screen());

        tap(R.id.calibrateB_repair);
        // Declining the repair dialog leaves the user on the start-calibrate screen.
        answer(R.string.dialog_repair_message, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(R.id.oobe_start_calibrate, screen());
        tap(R.id.calibrateB_repair);
        answer(R.string.dialog_repair_message, DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.oobe_finding, screen());
        // After the repair is accepted, the stored row is removed off the main thread. The test
        // waits for the empty table, then pairs again from the finding screen.
        host.idleFor(3000);
        await(() -> devices().isEmpty());
        assertTrue(devices().isEmpty());
        tap(R.id.findDeviceB_start);
        assertEquals(R.id.oobe_pair_success, screen());
        tap(R.id.pairSuccessB_next);

        tap(R.id.calibrateB_start);
        assertEquals(R.id.oobe_calibrating, screen());
        // Mode 2 is what the device holds after the calibrate start tap.
        assertEquals(2, host.device.mode);
        host.idleFor(PD100Device.CALIBRATION_TIME);
        assertEquals(R.id.oobe_calibrate_success, screen());
        // A successful calibration stores the device's nextCalibration in the table exactly, with
        // a delta of 0.
        assertEquals(host.device.nextCalibration, devices().get(0).getCalibration_value(), 0f);
        // The tutorial activity is kept here because host.top() returns MainActivity after the
        // next tap.
        Activity tutorial = host.top();
        tap(R.id.calibrateSuccessB_next);
        assertTrue(SPRepository.getInstance(host.app).getPrefBoolean("tutorial_done", false));
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(tutorial.isDestroyed());
        // Battery 40 reaches the database, yet the destroyed tutorial still holds 80. Its
        // batteryLevel is no longer updated once it has finished.
        host.device.setBattery(40);
        await(() -> devices().get(0).getBattery() == 40);
        host.idleFor(1000);
        assertEquals(80, ((TutorialActivity) tutorial).batteryLevel);
    }

    /** The screen turned off and on again (the activity stops and restarts). */
    private void offAndOn() {
        // Takes the most recently launched screen's controller through pause, stop, restart and
        // resume, as a screen turning off and on.
        host.screens.get(host.screens.size() - 1).controller.pause().stop().restart().resume();
        host.idle();
    }

    @Test
    public void screenOffAndOnWhileFindingAndCalibrating() throws Exception {
        host.launch(LaunchActivity.class);
        next();
        // Turning the screen off and on while on the finding screen still ends on the device list
        // after 3 s.
        offAndOn();
        host.idleFor(3000);
        assertEquals(R.id.oobe_find_device, screen());
        tap(R.id.findDeviceB_start);
        tap(R.id.pairSuccessB_next);
        tap(R.id.calibrateB_start);
        host.idleFor(10000);
        host.device.setOutOfRange(true);
        offAndOn();
        // 35 s of clock after the calibrate tap with the device unreachable (25 s after the link
        // dropped), calibration still shows and no dialog is up.
        host.idleFor(25000);
        assertEquals(R.id.oobe_calibrating, screen());
        assertNull(ShadowDialog.getLatestDialog());
        // The timeout dialog appears between 35 s and 40 s after the calibrate tap. Accepting it
        // returns to the start-calibrate screen.
        host.idleFor(5000);
        answer(R.string.dialog_calibrating_timeout_message, DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.oobe_start_calibrate, screen());
    }

    @Test
    public void continueChecksHardwarePermissionsBluetoothAndLocation() throws Exception {
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        // Without the BLE feature, launch yields null and the only feedback is the hw_error toast.
        assertNull(host.launch(LaunchActivity.class));
        assertEquals(host.app.getString(R.string.hw_error), ShadowToast.getTextOfLatestToast());

        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        host.grantPermissions = false;
        host.setBluetooth(false);
        // asked[0] counts Bluetooth enable requests and asked[1] counts location-settings
        // resolutions. They are array cells so the lambdas can change them.
        int[] asked = new int[2];
        host.answer(BluetoothAdapter.ACTION_REQUEST_ENABLE, intent -> {
            // The first enable request is refused and every later one accepted, with the adapter
            // switched to match.
            boolean accept = ++asked[0] > 1;
            host.setBluetooth(accept);
            return new ActivityResult(accept ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        });
        ShadowLocationManager location = shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(false);
        host.answer(ShadowSettingsClient.CHECK_SETTINGS, intent -> {
            asked[1]++;
            location.setLocationEnabled(true);
            return new ActivityResult(Activity.RESULT_OK, null);
        });
        host.launch(LaunchActivity.class);
        // This first tap runs with permissions denied. The next tap, once they are granted, gets
        // the fine-location permission but has not asked for Bluetooth yet (asked[0] is still 0).
        tap(R.id.chargeB_next);
        host.grantPermissions = true;
        tap(R.id.chargeB_next);
        assertEquals(PackageManager.PERMISSION_GRANTED, host.app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(0, asked[0]);
        // On the third tap, Bluetooth is requested twice within the same continue, refused then
        // accepted, and location is resolved once. The screen still stays on oobe_charge until the
        // following continue.
        tap(R.id.chargeB_next);
        await(() -> asked[1] > 0);
        assertEquals(2, asked[0]);
        assertEquals(1, asked[1]);
        assertEquals(R.id.oobe_charge, screen());
        next();
        assertEquals(R.id.oobe_finding, screen());
    }

    @Test
    public void aStoredDeviceSkipsToPairSuccess() throws Exception {
        // The row is inserted through the DAO on the io scheduler and blockingAwait waits for it
        // to land before launch.
        Completable.fromAction(() -> DeviceDatabase.getInstance(host.app).deviceDao()
                .addDevice(new Device(host.device.address, host.device.name))).subscribeOn(Schedulers.io()).blockingAwait();
        host.launch(LaunchActivity.class);
        // With a device already stored, the launch goes past charge straight to pair success
        // without scanning.
        await(() -> screen() != R.id.oobe_charge);
        assertEquals(R.id.oobe_pair_success, screen());
    }

    @Test
    public void scanFallsBackToNamesHelpsWhenNothingIsFoundAndSearchesAgain() throws Exception {
        // The device is stopped so the first scan finds nothing.
        host.device.stop();
        host.launch(LaunchActivity.class);
        next();
        // The no-device screen replaces finding between 59 s and 61 s of clock, and its help list
        // has three items.
        host.idleFor(59000);
        assertEquals(R.id.oobe_finding, screen());
        host.idleFor(2000);
        assertEquals(R.id.oobe_no_device, screen());
        assertEquals(3, ((RecyclerView) host.top().findViewById(R.id.noDeviceRV)).getAdapter().getItemCount());

        // Two devices that advertise only a name are added, one with a PD100 name and one without.
        advertiseName("D0:5F:B8:10:00:02", "PD100-0002");
        advertiseName("11:22:33:44:55:66", "Buds");
        tap(R.id.noDeviceB_restart);
        host.idleFor(30000);
        assertEquals(R.id.oobe_finding, screen());
        host.idleFor(3000);
        // After the restarted search, only the PD100-named device is listed and "Buds" is left
        // out.
        assertEquals(Arrays.asList("PD100-0002"), listed());

        host.device.start();
        // Once the real device advertises again, the research title starts a new search. That list
        // then shows only its name and no longer the name-only entry.
        tap(R.id.tutorial_title_research);
        assertEquals(R.id.oobe_finding, screen());
        host.idleFor(3000);
        assertEquals(Arrays.asList(host.device.name), listed());
    }

    @Test
    public void pairingOutOfRangeFailsAndResetsThenACalibratedDeviceSkipsCalibration() throws Exception {
        GoogleStandIns.start();
        // Sets the firmware version GoogleStandIns reports; MainActivity later compares against it
        // for needUpdate.
        GoogleStandIns.setFirmwareVersion("1.00.46");
        toDeviceList();
        host.device.setOutOfRange(true);
        tap(R.id.findDeviceB_start);
        // Pairing an unreachable device is still in progress at 29 s and fails by 31 s. Accepting
        // the failure dialog returns to finding with no row stored.
        host.idleFor(29000);
        assertEquals(R.id.oobe_pairing, screen());
        host.idleFor(2000);
        answer(R.string.dialog_pair_fail_message, DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.oobe_finding, screen());
        assertTrue(devices().isEmpty());

        host.device.setOutOfRange(false);
        // A non-zero calibration on the device lets pairing skip the calibration screens.
        host.device.calibration = 3.3f;
        host.idleFor(3000);
        tap(R.id.findDeviceB_start);
        assertEquals(R.id.oobe_pair_success, screen());
        // The pair-success fragment is the primary navigation fragment of the tutorial nav host;
        // it is fetched to watch calibrationValue.
        PairSuccessFragment pairSuccess = (PairSuccessFragment) ((NavHostFragment) ((FragmentActivity) host.top())
                .getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_tutorial))
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // The tap must wait until the fragment has read the device's calibration, or next could
        // take the calibrate path.
        await(() -> pairSuccess.calibrationValue != 0);
        tap(R.id.pairSuccessB_next);
        assertTrue(SPRepository.getInstance(host.app).getPrefBoolean("tutorial_done", false));
        MainActivity main = (MainActivity) host.top();
        // With firmware version 1.00.46 reported, MainActivity's connectDevice flags needUpdate,
        // set asynchronously.
        await(() -> main.connectDevice.needUpdate);
        assertTrue(main.connectDevice.needUpdate);
    }

    @Test
    public void calibrationRefusesALowBatteryAndReportsADeviceError() throws Exception {
        // Battery 5 is set before pairing, so the tutorial sees it from the start.
        host.device.battery = 5;
        toDeviceList();
        tap(R.id.findDeviceB_start);
        tap(R.id.pairSuccessB_next);
        tap(R.id.calibrateB_start);
        host.idleFor(59000);
        // At 59 s the low-battery device never entered calibration (mode 0) and no dialog is shown
        // yet. The connect-fail dialog appears by 60 s.
        assertEquals(0, host.device.mode);
        assertNull(ShadowDialog.getLatestDialog());
        host.idleFor(1000);
        answer(R.string.dialog_connect_fail_message, DialogInterface.BUTTON_POSITIVE);

        host.device.setBattery(50);
        host.device.setCalibrationError(true);
        // The retry waits until the tutorial has seen battery 50, or the start tap could be
        // refused again.
        await(() -> ((TutorialActivity) host.top()).batteryLevel == 50);
        tap(R.id.calibrateB_start);
        assertEquals(R.id.oobe_calibrating, screen());
        host.idleFor(PD100Device.CALIBRATION_TIME);
        answer(R.string.dialog_calibrating_fail_message, DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.oobe_start_calibrate, screen());
        // A failed calibration leaves the stored calibration value at 0.
        assertEquals(0f, devices().get(0).getCalibration_value(), 0f);

        host.device.setCalibrationError(false);
        tap(R.id.calibrateB_start);
        assertEquals(R.id.oobe_calibrating, screen());
        host.idleFor(PD100Device.CALIBRATION_TIME);
        assertEquals(R.id.oobe_calibrate_success, screen());
    }
}
