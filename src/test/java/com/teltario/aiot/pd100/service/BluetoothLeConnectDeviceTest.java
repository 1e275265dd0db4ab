/*
 * Binds BluetoothLeConnectDevice to the Host's application, initializes it and records every
 * callback message's data Bundle in events. A local receiver records five PD100_* broadcasts, and
 * a SyncListener records sync progress as strings. Tests connect to host.device's address, advance
 * the clock, then check the events, broadcasts, service state and the Room tables read back on the
 * io scheduler. Host and device are built fresh before each test and closed after it.
 */
package com.teltario.aiot.pd100.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltario.aiot.pd100.host.Host;
import com.teltario.aiot.pd100.host.PD100Device;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.repository.db.RecordDetail;
import com.ti.ti_oad.TIOADEoadClient;
import com.ti.ti_oad.TIOADEoadClientProgressCallback;
import com.ti.ti_oad.TIOADEoadDefinitions.oadStatusEnumeration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** The BLE service bound as the app binds it, against the PD100 device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeConnectDeviceTest {
    private Host host;
    private PD100Device device;
    private BluetoothLeConnectDevice service;
    /**
     * Copy-on-write, so iterating events never throws ConcurrentModificationException even if an
     * append lands during the loop.
     */
    private final List<Bundle> events = new CopyOnWriteArrayList<>();
    private final List<Intent> broadcasts = new ArrayList<>();
    private final List<String> sync = new CopyOnWriteArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent);
        }
    };

    /**
     * Progress is recorded as "left/total", for example "1/2", with "finished" or "canceled" at
     * the end.
     */
    private final BluetoothLeConnectDevice.SyncListener syncListener = new BluetoothLeConnectDevice.SyncListener() {
        @Override
        public void onSyncRunning(int countLeft, int countTotal) {
            sync.add(countLeft + "/" + countTotal);
        }

        @Override
        public void onSyncFinished() {
            sync.add("finished");
        }

        @Override
        public void onSyncCanceled() {
            sync.add("canceled");
        }
    };

    @Before
    public void bind() {
        host = new Host();
        device = host.device;
        IntentFilter filter = new IntentFilter();
        // Only these five actions reach broadcasts; any other local broadcast the service sends is
        // ignored.
        for (String action : new String[]{"PD100_BATTERY", "PD100_WASH_STATUS", "PD100_WASH_ERROR",
                "PD100_WASH_STATUS_DEVICE_ERROR", "PD100_UV_LED_ERROR"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(host.app).registerReceiver(receiver, filter);
        host.app.bindService(new Intent(host.app, BluetoothLeConnectDevice.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((BluetoothLeConnectDevice.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection callback is posted, so service stays null until the looper runs here.
        host.idle();
        assertTrue(service.initialize());
        // The same callback is added twice, yet tests expect each event exactly once, so a
        // repeated add must not double the messages.
        BluetoothLeConnectDevice.Callback callback = msg -> events.add(msg.getData());
        service.addCallback(callback);
        service.addCallback(callback);
    }

    @After
    public void close() {
        host.close();
    }

    private void connect() {
        // Connects to the device's address and idles so the connection result arrives before the
        // caller continues.
        service.connect(device.address);
        host.idle();
    }

    private static <T> T io(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    private Device storedDevice() {
        List<Device> devices = io(() -> DeviceDatabase.getInstance(host.app).deviceDao().getDevices().blockingGet());
        // Returns the first stored device, or null when the table is empty.
        return devices.isEmpty() ? null : devices.get(0);
    }

    private List<Record> records() {
        return io(() -> RecordDatabase.getInstance(host.app).recordDao().getDeviceRecord().blockingGet());
    }

    private List<RecordDetail> details(long start) {
        return io(() -> RecordDatabase.getInstance(host.app).recordDetailDao().getRecordDetail(start).blockingGet());
    }

    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (Bundle event : events) {
            names.add(event.getString("event"));
        }
        return names;
    }

    private Bundle lastEvent(String name) {
        // Returns the latest event with that name, or null; callers read from it directly, so a
        // missing event gives a NullPointerException.
        Bundle last = null;
        for (Bundle event : events) {
            if (name.equals(event.getString("event"))) {
                last = event;
            }
        }
        return last;
    }

    private int unread() {
        // Reads the unread-record counter, 0 when the preference is unset.
        return SPRepository.getInstance(host.app).getPrefInt(SPRepository.NO_READ_RECORD_COUNT, 0);
    }

    @Test
    public void pairingFailsOutOfRangeThenWritesTheDeviceRowAndReportsBaseInfo() {
        device.setOutOfRange(true);
        connect();
        // After 30 s out of range, the last connection event reports connected false and no device
        // row exists.
        host.idleFor(30000);
        assertFalse(lastEvent("ACTION_GATT_CONNECTION").getBoolean("connected"));
        assertNull(storedDevice());

        device.setOutOfRange(false);
        device.calibration = 3.2f;
        events.clear();
        connect();
        // A successful connect emits exactly these four events in this order; the mode event
        // reports 0.
        assertEquals(Arrays.asList("ACTION_GATT_CONNECTION", "ACTION_DEVICE_GET_BASE_INFO_DONE", "ACTION_DEVICE_CHARGING",
                "ACTION_DEVICE_MODE_CHANGE"), eventNames());
        assertTrue(events.get(0).getBoolean("connected"));
        assertEquals(0, events.get(3).getInt("mode", -1));
        assertEquals(BluetoothProfile.STATE_CONNECTED, service.getConnectionState());
        Device stored = storedDevice();
        // The row carries the device's address, name, version, serial, battery 80, calibration 3.2
        // and a connection time greater than 0.
        assertEquals(device.address, stored.getAddress());
        assertEquals("PD100-0001", stored.getName());
        assertEquals("TW_PD100-1.00.45", stored.getVersion());
        assertEquals(device.serial, stored.getSsn());
        assertEquals(80, (int) stored.getBattery());
        assertEquals(3.2f, stored.getCalibration_value(), 0.0001f);
        assertTrue(stored.getConnection_time() > 0);
    }

    @Test
    public void washWritesRecordAndDetailsAndEndsWithItsLightAndStatus() {
        device.calibration = 3.2f;
        connect();
        device.washSamples = 4;
        device.setNextLight(1);
        // Mode 1 starts a wash at once: a mode event of 1, a washing-start event, one record and
        // its first detail.
        assertTrue(service.setDeviceMode(1));
        host.idle();
        Record washing = service.getWashingRecord();
        assertEquals(1, lastEvent("ACTION_DEVICE_MODE_CHANGE").getInt("mode"));
        assertTrue(eventNames().contains("ACTION_WASHING_START"));
        assertEquals(1, records().size());
        assertEquals(1, details(washing.getTimestamp_start()).size());

        host.idleFor(45000);
        // After 45 s the wash has ended. It stores light 1, calibration 3.2, a duration of exactly
        // 45000 ms and four details indexed 0 to 3.
        assertNull(service.getWashingRecord());
        Record record = records().get(0);
        assertEquals(1, record.getLight());
        assertEquals(3.2f, record.getCalibration(), 0.0001f);
        assertEquals(45000, record.getTimestamp_stop() - record.getTimestamp_start());
        List<RecordDetail> details = details(record.getTimestamp_start());
        assertEquals(4, details.size());
        assertEquals(3, details.get(3).getIndex());
        assertEquals(0, lastEvent("ACTION_DEVICE_MODE_CHANGE").getInt("mode"));
        // The final broadcast is wash status 1, and the unread counter becomes 1.
        assertEquals("PD100_WASH_STATUS", broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(1, broadcasts.get(broadcasts.size() - 1).getIntExtra("status", -1));
        assertEquals(1, unread());

        // a red end: status 2, then the device-error check once the wash mode is left
        device.setNextLight(0);
        service.setDeviceMode(1);
        host.idleFor(45000);
        List<String> actions = new ArrayList<>();
        for (Intent intent : broadcasts) {
            actions.add(intent.getAction());
        }
        assertEquals(Arrays.asList("PD100_WASH_STATUS", "PD100_WASH_STATUS_DEVICE_ERROR"),
                actions.subList(actions.size() - 2, actions.size()));
        // The status before the device-error broadcast is 2. A second record exists and the unread
        // count reaches 2.
        assertEquals(2, broadcasts.get(broadcasts.size() - 2).getIntExtra("status", -1));
        assertEquals(2, records().size());
        assertEquals(2, unread());
    }

    @Test
    public void calibrationStoresTheValueOrReportsTheError() {
        connect();
        service.setDeviceMode(2);
        // Mode 2 with no error stores calibration 3.3 within 20 s.
        host.idleFor(20000);
        assertTrue(eventNames().contains("ACTION_UPDATE_CALIBRATION_VALUE"));
        assertEquals(3.3f, storedDevice().getCalibration_value(), 0.0001f);

        events.clear();
        device.nextCalibration = 2.9f;
        device.setCalibrationError(true);
        service.setDeviceMode(2);
        host.idleFor(20000);
        assertTrue(eventNames().contains("ACTION_CALIBRATION_ERROR"));
        assertFalse(eventNames().contains("ACTION_UPDATE_CALIBRATION_VALUE"));
        // A calibration error reports ACTION_CALIBRATION_ERROR and keeps the stored 3.3 instead of
        // the device's 2.9.
        assertEquals(3.3f, storedDevice().getCalibration_value(), 0.0001f);
    }

    @Test
    public void triggerSyncPullsTheRecordsNotYetStored() {
        long start = 1700000000000L;
        // Two device records one hour apart. The earlier one is also stored locally, and the later
        // one has 0 as its second argument.
        device.addRecord(start, 2, 3.1f, 3.0f, 2.9f);
        device.addRecord(start + 3600000L, 0, 3.1f);
        io(() -> RecordDatabase.getInstance(host.app).recordDao().addRecord(new Record(device.address, 3.3f, start, 2)));
        connect();

        assertTrue(service.triggerSync(syncListener));
        host.idle();
        // Progress counts both device records, yet only the one not yet stored is added. Its
        // single detail carries light 0, and one unread record is counted.
        assertEquals(Arrays.asList("1/2", "0/2", "finished"), sync);
        assertEquals(2, records().size());
        List<RecordDetail> details = details(start + 3600000L);
        assertEquals(1, details.size());
        assertEquals(0, details.get(0).getLight());
        assertEquals(1, unread());

        sync.clear();
        assertTrue(service.triggerSync(syncListener));
        host.idle();
        // A second sync with nothing new reports only "finished".
        assertEquals(Arrays.asList("finished"), sync);
    }

    @Test
    public void clearDeviceErasesAndUnbindDeviceDropsTheLinkThenCallsBack() {
        device.addRecord(1700000000000L, 2, 3.1f);
        connect();
        service.clearDevice();
        host.idle();
        // Erasing empties the device's record list and reports ACTION_ERASE_DONE.
        assertTrue(eventNames().contains("ACTION_ERASE_DONE"));
        assertTrue(device.records.isEmpty());

        List<String> done = new ArrayList<>();
        // The callback runs once the link is dropped. Afterwards there is no target device, the
        // last connection event is false and triggerSync refuses.
        service.unbindDevice(() -> done.add("connected"));
        host.idle();
        assertEquals(Arrays.asList("connected"), done);
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, service.getConnectionState());
        assertNull(service.getTargetBluetoothDevice());
        assertFalse(lastEvent("ACTION_GATT_CONNECTION").getBoolean("connected"));
        assertFalse(service.triggerSync(syncListener));

        // Unbinding again while already disconnected still calls back.
        service.unbindDevice(() -> done.add("disconnected"));
        host.idle();
        assertEquals(Arrays.asList("connected", "disconnected"), done);
    }

    private File image(String identity, String version) throws IOException {
        // The file is 216 bytes: 8 identity bytes, the version from offset 8 and zeros after. An
        // identity shorter than 8 characters makes arraycopy throw.
        byte[] bytes = new byte[16 + 200];
        System.arraycopy(identity.getBytes(StandardCharsets.US_ASCII), 0, bytes, 0, 8);
        System.arraycopy(version.getBytes(StandardCharsets.US_ASCII), 0, bytes, 8, version.length());
        File file = new File(host.app.getExternalCacheDir(), "TW_PD100-" + version + ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void oadTransferCompletesAndAFileForAnotherDeviceIsRefused() throws IOException {
        connect();
        List<Object> updates = new ArrayList<>();
        // A one-cell array so the callback always starts with whichever file is current.
        File[] file = {image("XX200OAD", "1.00.46")};
        TIOADEoadClient client = new TIOADEoadClient(host.app);
        TIOADEoadClientProgressCallback callback = new TIOADEoadClientProgressCallback() {
            @Override
            public void oadProgressUpdate(float percent, int block) {
                updates.add(percent);
            }

            @Override
            public void oadStatusUpdate(oadStatusEnumeration status) {
                updates.add(status);
                if (status == oadStatusEnumeration.tiOADClientReady) {
                    client.start(Uri.fromFile(file[0]));
                }
            }
        };
        client.initializeTIOADEoadProgrammingOnDevice(service.getTargetBluetoothDevice(), callback);
        host.idle();
        // The image whose identity is "XX200OAD" is refused right after the ready status.
        assertArrayEquals(new Object[]{oadStatusEnumeration.tiOADClientReady, oadStatusEnumeration.tiOADClientFileIsNotForDevice},
                updates.toArray());

        updates.clear();
        file[0] = image("PD100OAD", "1.00.46");
        // Replays the ready status by hand so the client starts again with the PD100OAD image.
        callback.oadStatusUpdate(oadStatusEnumeration.tiOADClientReady);
        host.idle();
        // The transfer reaches 100 percent, then reports CompleteFeedbackOK, and the device takes
        // version TW_PD100-1.00.46.
        assertEquals(oadStatusEnumeration.tiOADClientCompleteFeedbackOK, updates.get(updates.size() - 1));
        assertEquals(100f, (float) updates.get(updates.size() - 2), 0.001f);
        assertEquals("TW_PD100-1.00.46", device.version);
    }

    @Test
    public void theScanServiceMadeWhileBluetoothIsOffScansOnceItIsOn() {
        host.setBluetooth(false);
        // Bluetooth and always-available scanning are both off when the scan service is created.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        BluetoothLeScanDevice[] scan = new BluetoothLeScanDevice[1];
        host.app.bindService(new Intent(host.app, BluetoothLeScanDevice.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                scan[0] = ((BluetoothLeScanDevice.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        host.idle();
        host.setBluetooth(true);
        List<String> found = new ArrayList<>();
        scan[0].addCallback(new BluetoothLeScanDevice.Callback() {
            @Override
            public void getBTDevice(BluetoothDevice bt) {
                found.add(bt.getAddress());
            }

            @Override
            public void scanStopped() {
            }
        });
        scan[0].scanLeDevice(true);
        host.idle();
        scan[0].scanLeDevice(false);
        // Once Bluetooth is on, a scan from that service reports the device's address exactly
        // once.
        assertEquals(Arrays.asList(device.address), found);
    }
}
