/*
 * Keeps one Bluetooth LE link to the paired device and turns its traffic into app data. Public
 * methods run on the caller's thread, set shared fields and post work. GATT callbacks are reposted
 * onto the worker thread, which alone opens and closes the link, writes queued commands one at a
 * time and parses reports. Parsed reports update the device row and build Record and RecordDetail
 * rows for a live wash or a sync. They also reach registered Callbacks as Message events and reach
 * NotifyService as local broadcasts. Commands are refused until services have been found and
 * notifications are enabled.
 */
package com.teltario.aiot.pd100.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDao;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.repository.db.RecordDetail;
import com.teltario.aiot.pd100.utils.Logger;
import com.teltario.aiot.pd100.utils.PD100Helper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bound service that keeps the GATT link to the paired PD100, sends it commands and turns its
 * reports into Device, Record and RecordDetail rows, callback events and NotifyService broadcasts.
 * GATT work, parsing and database writes run on one worker thread, in arrival order.
 *
 * Framing: one GATT value per message, at most 20 bytes, numbers big-endian, f32 = IEEE-754 float.
 * Commands, written to PD_ACK_CHARACTERISTIC as [opcode][payload]:
 *   0x01 GET_INFO          answered by VERSION, SERIAL, BATTERY, CHARGING, CALIBRATION, INFO_END
 *   0x02 GET_MODE          answered by MODE
 *   0x03 SET_MODE u8       0 standby, 1 wash, 2 calibrate; answered by MODE
 *   0x04 LIST_RECORDS      answered by RECORD_COUNT, then one RECORD_ID per stored record not yet
 *                          sent in full: a record counts as sent once its last RECORD_SAMPLE has
 *                          gone, so an interrupted transfer is listed again
 *   0x05 GET_RECORD u16    slot; answered by RECORD, then its RECORD_SAMPLEs
 *   0x06 UNBIND            the device forgets the pairing; answered by UNBIND_DONE
 *   0x07 ERASE             the device erases its stored records; answered by ERASE_DONE
 *   0x08 SHUTDOWN          the device turns off (the link drops)
 * Reports, notifications of PD_NOTIFY_CHARACTERISTIC as [kind][payload]:
 *   0x81 VERSION ascii "TW_PD100-x.yy.zz"   0x82 SERIAL ascii   0x83 BATTERY u8 %   0x84 CHARGING u8 0/1
 *   0x85 CALIBRATION f32 volts (0 = never calibrated; after GET_INFO, or a calibration's result)
 *   0x86 INFO_END          0x87 MODE u8
 *   0x88 WARM_UP u32       a wash began, at this time (s since 1970); repeated after MODE 1 when
 *                          the mode is asked during a wash
 *   0x89 SAMPLE u16 index, f32 volts, i8 light   one per 15 s of a wash, index 0 at its start
 *   0x8A RESULT i8 light   the wash ended: 2 green, 1 yellow, 0 red, -1 no result
 *   0x8B WASH_ERROR u8     0 voltage, 1 or 2 temperature
 *   0x8C UV_LED_ERROR      0x8D CALIBRATION_ERROR
 *   A calibration ends with CALIBRATION (its result) or CALIBRATION_ERROR, then MODE 0.
 *   0x8E DEBUG u8 kind, f32 value   kind = index in DEBUG_KINDS
 *   0x8F RECORD_COUNT u16  0x90 RECORD_ID u16 slot, u32 start
 *   0x91 RECORD u16 slot, u32 start, u16 duration s, i8 light, f32 calibration, u16 samples
 *   0x92 RECORD_SAMPLE u16 index, f32 volts, i8 light
 *   0x93 UNBIND_DONE       0x94 ERASE_DONE
 */
public class BluetoothLeConnectDevice extends Service implements LifecycleObserver {
    /**
     * Also used as the name of the worker thread.
     */
    private final static String TAG = "BTCService";

    public static final String ACTION_GATT_CONNECTION = "ACTION_GATT_CONNECTION";
    public static final String ACTION_DEVICE_MODE_CHANGE = "ACTION_DEVICE_MODE_CHANGE";
    public static final String ACTION_DEVICE_GET_BASE_INFO_DONE = "ACTION_DEVICE_GET_BASE_INFO_DONE";
    public static final String ACTION_CALIBRATION_ERROR = "ACTION_CALIBRATION_ERROR";
    public static final String ACTION_UPDATE_CALIBRATION_VALUE = "ACTION_UPDATE_CALIBRATION_VALUE";
    public static final String ACTION_DEVICE_CHARGING = "ACTION_DEVICE_CHARGING";
    public static final String ACTION_WASHING_START = "ACTION_WASHING_START";
    public static final String ACTION_ERASE_DONE = "ACTION_ERASE_DONE";
    public static final String ACTION_DEBUG_VALUE = "ACTION_DEBUG_VALUE";
    /**
     * The DEBUG report's kind byte indexes this array; onDebug pairs the same index with a log
     * event.
     */
    public static final String[] DEBUG_KINDS = {"baseline", "humidity", "pd_temperature", "temperature", "uv_led", "voltage"};

    public static final byte GET_INFO = 0x01, GET_MODE = 0x02, SET_MODE = 0x03, LIST_RECORDS = 0x04,
            GET_RECORD = 0x05, UNBIND = 0x06, ERASE = 0x07, SHUTDOWN = 0x08;
    public static final byte VERSION = (byte) 0x81, SERIAL = (byte) 0x82, BATTERY = (byte) 0x83,
            CHARGING = (byte) 0x84, CALIBRATION = (byte) 0x85, INFO_END = (byte) 0x86, MODE = (byte) 0x87,
            WARM_UP = (byte) 0x88, SAMPLE = (byte) 0x89, RESULT = (byte) 0x8A, WASH_ERROR = (byte) 0x8B,
            UV_LED_ERROR = (byte) 0x8C, CALIBRATION_ERROR = (byte) 0x8D, DEBUG = (byte) 0x8E,
            RECORD_COUNT = (byte) 0x8F, RECORD_ID = (byte) 0x90, RECORD = (byte) 0x91,
            RECORD_SAMPLE = (byte) 0x92, UNBIND_DONE = (byte) 0x93, ERASE_DONE = (byte) 0x94;
    // NotifyService's broadcast actions
    private static final String CHANNEL_ID_BATTERY = "PD100_BATTERY";
    private static final String CHANNEL_ID_WASH_ERROR = "PD100_WASH_ERROR";
    private static final String CHANNEL_ID_WASH_STATUS_ERROR = "PD100_WASH_STATUS_DEVICE_ERROR";
    private static final String CHANNEL_ID_WASH_STATUS = "PD100_WASH_STATUS";
    private static final String CHANNEL_ID_UV_LED_ERROR = "PD100_UV_LED_ERROR";
    /**
     * Milliseconds between wash samples; a sample's time is its record's start plus its index
     * times this value.
     */
    public static final long SAMPLE_INTERVAL = 15000L;
    /**
     * Battery percent at or below which the low-battery notice is shown, as long as the device is
     * not charging.
     */
    public static final int LOW_BATTERY = 15;

    public boolean needUpdate = false;

    /**
     * Main-thread handler; the unbind timeout, the unbind finish and the device-error broadcast
     * run on it.
     */
    public Handler handler;
    public HandlerThread workerThread;
    /**
     * Worker-thread handler; the GATT, the command queue and the parsing state are touched only
     * from work posted to it.
     */
    public Handler worker;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Volatile because connect reads it on the caller's thread while unbinding clears it.
     */
    public volatile BluetoothDevice targetDevice;
    /**
     * Copy-on-write so that send can iterate on the worker while screens add or remove callbacks
     * on their own thread.
     */
    public final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    // worker thread only
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic ackCharacteristic;
    public final ArrayDeque<byte[]> commands = new ArrayDeque<>();
    /**
     * True while a descriptor or characteristic write is pending; the GATT handles one write at a
     * time, so writeNext waits for the write callback.
     */
    public boolean writing;
    /**
     * True from enabling notifications until INFO_END; in that window battery, charging and
     * calibration are only kept in fields and are stored together at INFO_END.
     */
    public boolean readingInfo;
    public String version, serial;
    /**
     * -1 until a BATTERY report arrives; warnBattery does not show the notice for that value.
     */
    public int battery = -1;
    public float calibration;
    /**
     * Start of the current wash in ms, taken from WARM_UP; 0 when unknown, in which case onSample
     * derives the start from the sample index.
     */
    public long washStart;
    /**
     * Set by a red result; the next non-wash mode or the next link loss sends the device-error
     * broadcast once and clears this flag.
     */
    public boolean deviceErrorCheck;
    /**
     * Number of records that LIST_RECORDS announced; RECORD_ID collection completes when this many
     * have arrived.
     */
    public int syncTotal;
    /**
     * Each entry is {slot, start in ms}.
     */
    public final List<long[]> syncIds = new ArrayList<>();
    /**
     * Slots still to fetch, in order; the head is the one currently requested.
     */
    public final List<Integer> syncSlots = new ArrayList<>();
    /**
     * The RECORD header being filled with samples; it is null between records, so stray
     * RECORD_SAMPLE reports are ignored.
     */
    public Record syncRecord;
    public final List<RecordDetail> syncDetails = new ArrayList<>();
    /**
     * The sample count that the RECORD header promised.
     */
    public int syncSamples;

    public volatile int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * -1 while unknown or disconnected; 1 is wash mode.
     */
    public volatile int mode = -1;
    public volatile boolean charging;
    /**
     * The record receiving live samples; null outside a wash.
     */
    public volatile Record washingRecord;
    /**
     * Non-null exactly while a sync runs; it also decides whether sync reports are handled at all.
     */
    public volatile SyncListener syncListener;
    /**
     * Read and cleared on the main thread by finishUnbind.
     */
    public Runnable unbindCallback;

    public interface Callback {
        void onDataChange(Message msg);
    }

    public interface SyncListener {
        /**
         * countLeft is the number of records still to fetch; countTotal is every record the device
         * listed, including those already stored.
         */
        void onSyncRunning(int countLeft, int countTotal);

        void onSyncFinished();

        void onSyncCanceled();
    }

    /**
     * Binder for clients in the same process, which receive the service object itself.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeConnectDevice getService() {
            return BluetoothLeConnectDevice.this;
        }
    }

    public final IBinder binder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(getMainLooper());
        workerThread = new HandlerThread(TAG);
        workerThread.start();
        // Commands, callbacks and database writes all run on this single looper, so they are
        // handled in the order they were posted.
        worker = new Handler(workerThread.getLooper());
        Logger.writeLog(getApplicationContext(), Logger.SERVICE_STATE_EVENT, "connect service create");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        Logger.writeLog(getApplicationContext(), Logger.SERVICE_STATE_EVENT, "connect service destroy");
        // Drops a pending unbind timeout and any queued main-thread broadcast.
        handler.removeCallbacksAndMessages(null);
        // Posted before quitSafely, which still runs messages already queued, so the link is
        // closed before the thread ends.
        disconnect();
        workerThread.quitSafely();
        super.onDestroy();
    }

    /**
     * Must succeed before connect, which returns false while the adapter is null.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        return bluetoothAdapter != null;
    }

    public void addCallback(Callback callback) {
        // Ignores a callback that is already registered, so no callback receives an event twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Connects in the background; a connection to the same address that is up or under way is kept.
     */
    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        // Same address and not disconnected means the link is up or being opened, so nothing is
        // restarted.
        if (targetDevice != null && address.equals(targetDevice.getAddress())
                && connectionState != BluetoothProfile.STATE_DISCONNECTED) {
            return true;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        targetDevice = device;
        // Set at once so that a repeat call made before the worker runs is treated as already
        // under way.
        connectionState = BluetoothProfile.STATE_CONNECTING;
        // open runs on the worker and closes any earlier GATT first.
        worker.post(() -> open(device));
        return true;
    }

    public void disconnect() {
        worker.post(() -> {
            // Does nothing when no GATT is open, so linkLost runs only for a link that existed.
            if (gatt != null) {
                closeGatt();
                linkLost();
            }
        });
    }

    public void deleteTargetDevice() {
        // Only forgets the address; the link itself is closed by disconnect.
        targetDevice = null;
    }

    public BluetoothDevice getTargetBluetoothDevice() {
        return targetDevice;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean getDeviceChargingStatus() {
        return charging;
    }

    public Record getWashingRecord() {
        return washingRecord;
    }

    public boolean setDeviceMode(int mode) {
        // The mode is sent as one byte after SET_MODE; a false result only means the link was not
        // connected.
        return command(SET_MODE, (byte) mode);
    }

    public void askDeviceMode() {
        command(GET_MODE);
    }

    public void clearDevice() {
        command(ERASE);
    }

    public boolean shutdownDevice() {
        return command(SHUTDOWN);
    }

    /**
     * False when not connected or a sync is running; the listener hears the rest.
     */
    public boolean triggerSync(SyncListener listener) {
        // Allows one sync at a time; a running sync keeps syncListener set until it finishes or
        // the link drops.
        if (connectionState != BluetoothProfile.STATE_CONNECTED || syncListener != null) {
            return false;
        }
        // Set before the command is queued so that RECORD_COUNT, which may arrive right after, is
        // not dropped.
        syncListener = listener;
        if (!command(LIST_RECORDS)) {
            syncListener = null;
            return false;
        }
        return true;
    }

    /**
     * Asks the device to forget the pairing, then drops the link and the target; onDone runs on the
     * main thread (at once when not connected, after 5 s when the device does not answer).
     */
    public void unbindDevice(Runnable onDone) {
        unbindCallback = onDone;
        if (command(UNBIND)) {
            // The 5 s fallback runs finishUnbind if UNBIND_DONE never arrives; if UNBIND_DONE does
            // arrive, finishUnbind cancels the fallback.
            handler.postDelayed(unbindFinished, 5000);
        } else {
            // When not connected, the unbind finishes on the next main-loop turn without asking
            // the device.
            handler.post(unbindFinished);
        }
    }

    /**
     * One shared instance, so removeCallbacks can find and cancel the delayed post.
     */
    public final Runnable unbindFinished = this::finishUnbind;

    private void finishUnbind() {
        handler.removeCallbacks(unbindFinished);
        Runnable onDone = unbindCallback;
        // Cleared first, so the second trigger of the same unbind (a late UNBIND_DONE or the
        // timeout) finds null and does nothing.
        unbindCallback = null;
        if (onDone != null) {
            // The disconnect is only posted to the worker, so onDone may run before the link is
            // actually closed.
            disconnect();
            deleteTargetDevice();
            onDone.run();
        }
    }

    /**
     * The bytes become one message, opcode first and then its payload; for example,
     * command(SET_MODE, (byte) 1) sends {0x03, 0x01}.
     */
    private boolean command(byte... command) {
        if (connectionState != BluetoothProfile.STATE_CONNECTED) {
            return false;
        }
        // A true result only means the command was queued; if the link drops before the write,
        // linkLost clears the queue.
        worker.post(() -> queue(command));
        return true;
    }

    // ------------------------------- worker thread ------------------------------- //

    @SuppressLint("MissingPermission")
    private void open(BluetoothDevice device) {
        // A GATT left from an earlier address is closed so that only one link is ever open.
        if (gatt != null) {
            closeGatt();
        }
        // Opens a direct connection (autoConnect false) over the LE transport.
        gatt = device.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        // connectGatt can return null; in that case the state goes back to disconnected.
        if (gatt == null) {
            linkLost();
        }
    }

    @SuppressLint("MissingPermission")
    private void closeGatt() {
        BluetoothGatt g = gatt;
        // Cleared before closing so that late callbacks from this object fail their g == gatt
        // check.
        gatt = null;
        g.disconnect();
        g.close();
    }

    /**
     * Resets every per-link field, cancels a running sync and tells callbacks that the link is
     * down.
     */
    private void linkLost() {
        Logger.writeLog(getApplicationContext(), Logger.DEVICE_CONNECTION_EVENT, "disconnected");
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        ackCharacteristic = null;
        // Queued commands belonged to the old link and are not resent after reconnecting.
        commands.clear();
        writing = false;
        mode = -1;
        SyncListener listener = syncListener;
        syncListener = null;
        if (listener != null) {
            listener.onSyncCanceled();
        }
        // Uses the same action as the link-up event, with the flag set to false.
        send(ACTION_GATT_CONNECTION, "connected", false);
        // A red result whose error check is still pending is reported now, because no MODE report
        // will follow on this link.
        checkDeviceRecords();
    }

    private void queue(byte[] command) {
        commands.add(command);
        writeNext();
    }

    @SuppressLint("MissingPermission")
    private void writeNext() {
        // Stops while a write is pending or before the link has its command characteristic, and
        // onCharacteristicWrite calls this again. If writeCharacteristic returns false, writing
        // stays false and the loop moves on, so that command is dropped.
        while (!writing && gatt != null && ackCharacteristic != null && !commands.isEmpty()) {
            byte[] command = commands.poll();
            Logger.writeLog(getApplicationContext(), Logger.SERVICE_SEND_COMMAND_EVENT, String.valueOf(command[0]));
            ackCharacteristic.setValue(command);
            writing = gatt.writeCharacteristic(ackCharacteristic);
        }
    }

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // GATT callbacks arrive on a binder thread; posting them keeps all link state on the
            // worker.
            worker.post(() -> onConnectionChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            worker.post(() -> onServicesFound(g));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            worker.post(() -> onNotifyEnabled(g, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            worker.post(() -> {
                Logger.writeLog(getApplicationContext(), Logger.SERVICE_GET_COMMAND_ACK_EVENT, String.valueOf(status));
                writing = false;
                writeNext();
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The older callback, used on earlier Android versions, forwards to the overload that
            // carries the value.
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Copied at once because the characteristic's buffer can be overwritten by the next
            // notification before the worker runs.
            byte[] report = value.clone();
            worker.post(() -> {
                // Drops notifications from a GATT that has already been replaced or closed, and
                // empty values that have no kind byte.
                if (g == gatt && report.length > 0) {
                    onReport(report);
                }
            });
        }
    };

    @SuppressLint("MissingPermission")
    private void onConnectionChange(BluetoothGatt g, int status, int newState) {
        // Events from a closed or replaced GATT are ignored.
        if (g != gatt) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            Logger.writeLog(getApplicationContext(), Logger.DEVICE_CONNECTION_EVENT, "connected");
            // Service discovery must finish before characteristics can be looked up; if discovery
            // cannot start, the link is dropped.
            if (!g.discoverServices()) {
                closeGatt();
                linkLost();
            }
        } else {
            // Any disconnect or failed status closes the GATT; only a new connect call opens
            // another.
            closeGatt();
            linkLost();
        }
    }

    @SuppressLint("MissingPermission")
    private void onServicesFound(BluetoothGatt g) {
        if (g != gatt) {
            return;
        }
        BluetoothGattCharacteristic notify = null;
        // Every service is searched; if several hold a matching characteristic, the last one found
        // is used.
        for (BluetoothGattService service : g.getServices()) {
            BluetoothGattCharacteristic c = service.getCharacteristic(UUID.fromString(GattAttributes.PD_ACK_CHARACTERISTIC));
            if (c != null) {
                ackCharacteristic = c;
            }
            c = service.getCharacteristic(UUID.fromString(GattAttributes.PD_NOTIFY_CHARACTERISTIC));
            if (c != null) {
                notify = c;
            }
        }
        BluetoothGattDescriptor cccd = notify == null ? null
                : notify.getDescriptor(UUID.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
        // Without the command characteristic, the notify characteristic's config descriptor or
        // local notification routing the link cannot work, so it is dropped.
        if (ackCharacteristic == null || cccd == null || !g.setCharacteristicNotification(notify, true)) {
            closeGatt();
            linkLost();
            return;
        }
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // The descriptor write counts as the pending write, so commands queued meanwhile wait for
        // onNotifyEnabled.
        writing = g.writeDescriptor(cccd);
    }

    private void onNotifyEnabled(BluetoothGatt g, int status) {
        if (g != gatt) {
            return;
        }
        writing = false;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            closeGatt();
            linkLost();
            return;
        }
        // The state becomes connected only here, so callers can send commands only once reports
        // can be received.
        connectionState = BluetoothProfile.STATE_CONNECTED;
        send(ACTION_GATT_CONNECTION, "connected", true);
        readingInfo = true;
        // GET_INFO's answers are batched until INFO_END; GET_MODE is queued behind it and is
        // written once GET_INFO's write completes.
        queue(new byte[]{GET_INFO});
        queue(new byte[]{GET_MODE});
    }

    private void onReport(byte[] report) {
        // Position 1 skips the kind byte; ByteBuffer reads big-endian by default, which matches
        // the device's numbers.
        ByteBuffer in = ByteBuffer.wrap(report, 1, report.length - 1);
        try {
            switch (report[0]) {
                case VERSION:
                    version = new String(report, 1, report.length - 1, StandardCharsets.US_ASCII);
                    break;
                case SERIAL:
                    serial = new String(report, 1, report.length - 1, StandardCharsets.US_ASCII);
                    break;
                case BATTERY:
                    // Masked to 0..255 because Java bytes are signed.
                    onBattery(in.get() & 0xFF);
                    break;
                case CHARGING:
                    charging = in.get() != 0;
                    Logger.writeLog(getApplicationContext(), Logger.DEVICE_CHARGING_STATUS_REPORT_EVENT, String.valueOf(charging));
                    // During GET_INFO these are sent together at INFO_END instead.
                    if (!readingInfo) {
                        send(ACTION_DEVICE_CHARGING, "charging", charging);
                        warnBattery();
                    }
                    break;
                case CALIBRATION:
                    onCalibration(in.getFloat());
                    break;
                case INFO_END:
                    onBaseInfo();
                    break;
                case MODE:
                    onMode(in.get());
                    break;
                case WARM_UP:
                    // The u32 seconds are read unsigned and converted to ms, for example 1,700 s
                    // to 1,700,000 ms; masking with 0xFFFFFFFFL keeps values above 2^31 positive.
                    washStart = (in.getInt() & 0xFFFFFFFFL) * 1000L;
                    Logger.writeLog(getApplicationContext(), Logger.DEVICE_WARM_UP_REPORT_EVENT, String.valueOf(washStart));
                    break;
                case SAMPLE:
                    // Java evaluates arguments left to right, so index, volts and light are read
                    // in their wire order.
                    onSample(in.getShort() & 0xFFFF, in.getFloat(), in.get());
                    break;
                case RESULT:
                    onResult(in.get());
                    break;
                case WASH_ERROR:
                    broadcast(new Intent(CHANNEL_ID_WASH_ERROR).putExtra("error", in.get() & 0xFF));
                    break;
                case UV_LED_ERROR:
                    if (PD100Helper.needCheckUvLed(getApplication())) {
                        broadcast(new Intent(CHANNEL_ID_UV_LED_ERROR));
                    }
                    break;
                case CALIBRATION_ERROR:
                    send(ACTION_CALIBRATION_ERROR, null);
                    break;
                case DEBUG:
                    onDebug(in.get(), in.getFloat());
                    break;
                case RECORD_COUNT:
                case RECORD_ID:
                case RECORD:
                case RECORD_SAMPLE:
                    // Record lists and record data are handled only while a sync runs; outside a
                    // sync they are dropped.
                    if (syncListener != null) {
                        onSyncReport(report[0], in);
                    }
                    break;
                case UNBIND_DONE:
                    // Finishes the unbind on the main thread, where unbindCallback is kept.
                    handler.post(unbindFinished);
                    break;
                case ERASE_DONE:
                    send(ACTION_ERASE_DONE, null);
                    break;
                default:
                    Log.e(TAG, "onReport: unknown report " + report[0]);
            }
        } catch (RuntimeException e) {
            // A report shorter than its kind requires throws BufferUnderflowException; it is
            // logged and dropped, and the link stays up.
            Log.e(TAG, "onReport: " + report[0], e);
        }
    }

    private void onBattery(int level) {
        battery = level;
        Logger.writeLog(getApplicationContext(), Logger.DEVICE_BATTERY_REPORT_EVENT, String.valueOf(level));
        // During GET_INFO the value only waits for INFO_END; afterwards each change is saved and
        // may show or hide the notice.
        if (!readingInfo) {
            Device device = storedDevice();
            if (device != null) {
                device.setBattery(level);
                // addDevice replaces the stored row, so the whole device is rewritten with the new
                // battery level.
                deviceDao().addDevice(device);
            }
            warnBattery();
        }
    }

    private void warnBattery() {
        broadcast(new Intent(CHANNEL_ID_BATTERY)
                .putExtra("shown", battery >= 0 && battery <= LOW_BATTERY && !charging));
    }

    private void onCalibration(float value) {
        calibration = value;
        if (!readingInfo) {
            Device device = storedDevice();
            if (device != null) {
                device.setCalibration_value(value);
                // Only a calibration reported outside GET_INFO sets the time; the value read at
                // connect keeps the stored time.
                device.setCalibration_time(System.currentTimeMillis());
                deviceDao().addDevice(device);
            }
            send(ACTION_UPDATE_CALIBRATION_VALUE, null);
        }
    }

    @SuppressLint("MissingPermission")
    private void onBaseInfo() {
        // Cleared first so that the values below are saved once here and later reports are handled
        // one by one.
        readingInfo = false;
        BluetoothDevice bluetoothDevice = gatt.getDevice();
        Device device = storedDevice();
        // First connect to this address creates a new row, named after the device, or after its
        // address when the device reports no name.
        if (device == null) {
            String name = bluetoothDevice.getName();
            device = new Device(bluetoothDevice.getAddress(), name == null ? bluetoothDevice.getAddress() : name);
        }
        device.setVersion(version);
        device.setSsn(serial);
        // Stored as read, which is -1 if no BATTERY report came during GET_INFO.
        device.setBattery(battery);
        device.setCalibration_value(calibration);
        device.setConnection_time(System.currentTimeMillis());
        deviceDao().addDevice(device);
        send(ACTION_DEVICE_GET_BASE_INFO_DONE, null);
        // The charging state and battery notice were held back during GET_INFO and go out now.
        send(ACTION_DEVICE_CHARGING, "charging", charging);
        warnBattery();
    }

    private void onMode(int newMode) {
        mode = newMode;
        Logger.writeLog(getApplicationContext(), Logger.DEVICE_MODE_EVENT, String.valueOf(newMode));
        // Any mode other than wash ends the live record, so the next sample starts a new one.
        if (newMode != 1) {
            washingRecord = null;
        }
        Bundle extras = new Bundle();
        extras.putInt("mode", newMode);
        send(ACTION_DEVICE_MODE_CHANGE, extras);
        if (newMode != 1) {
            // Leaving wash mode lets a pending red-result check reach NotifyService.
            checkDeviceRecords();
        }
    }

    private void onSample(int index, float value, int light) {
        Logger.writeLog(getApplicationContext(), Logger.DEVICE_WASHING_VOLTAGE_REPORT_EVENT, index + "," + value + "," + light);
        RecordDatabase db = RecordDatabase.getInstance(getApplicationContext());
        Record record = washingRecord;
        // First sample seen for this wash, either because the wash is new or because the link
        // opened during it.
        if (record == null) {
            // Without WARM_UP the start is back-dated from the index; for example, index 4
            // received now gives a start of now minus 60,000 ms.
            long start = washStart != 0 ? washStart : System.currentTimeMillis() - index * SAMPLE_INTERVAL;
            // timestamp_start is unique, so a stored record with this start is the same wash and
            // is continued rather than duplicated.
            List<Record> stored = db.recordDao().getRecordByTimestamp(start).blockingGet();
            if (stored.isEmpty()) {
                // The light is -1 until RESULT arrives.
                record = new Record(gatt.getDevice().getAddress(), calibration, start, -1);
                // The stop time equals the start until samples extend it.
                record.setTimestamp_stop(start);
                record.setId(db.recordDao().addRecord(record));
                countNewRecord();
            } else {
                record = stored.get(0);
            }
            washingRecord = record;
            send(ACTION_WASHING_START, null);
        }
        // Each sample becomes its own row, tied to the record by the record's start time.
        db.recordDetailDao().addRecordDetail(new RecordDetail(index, record.getTimestamp_start(), value, light));
        // For example, start T and index 8 give a stop time of T + 120,000 ms.
        long stop = record.getTimestamp_start() + index * SAMPLE_INTERVAL;
        record.setTimestamp_stop(stop);
        db.recordDao().updateStopTime(record.getId(), stop);
    }

    /**
     * A red end plays the failure sound and, once the device has left wash mode (so MainActivity
     * has ended NotifyService's washing state), asks NotifyService to check the last records.
     */
    private void onResult(int light) {
        Record record = washingRecord;
        washingRecord = null;
        // Reset so that a following wash without WARM_UP back-dates its own start.
        washStart = 0;
        // A RESULT with no live record, for example when no sample came on this link, changes
        // nothing.
        if (record == null) {
            return;
        }
        record.setLight(light);
        RecordDatabase.getInstance(getApplicationContext()).recordDao().updateLight(record.getId(), light);
        if (light >= 0 && light <= 2) {
            // Maps the light to NotifyService's status: green 2 gives 0, yellow 1 gives 1, red 0
            // gives 2, and -1 sends nothing.
            broadcast(new Intent(CHANNEL_ID_WASH_STATUS).putExtra("status", 2 - light));
        }
        if (light == 0) {
            // The device-error broadcast waits for the next non-wash mode or the next link loss.
            deviceErrorCheck = true;
            PD100Helper.playCleanFailMusic(getApplication());
        }
    }

    private void checkDeviceRecords() {
        if (deviceErrorCheck) {
            deviceErrorCheck = false;
            // Posted to the main thread, behind any work already queued there.
            handler.post(() -> broadcast(new Intent(CHANNEL_ID_WASH_STATUS_ERROR)));
        }
    }

    private void onDebug(int kind, float value) {
        // Unknown kinds are ignored, so events[kind] cannot go out of range.
        if (kind < 0 || kind >= DEBUG_KINDS.length) {
            return;
        }
        // Same order as DEBUG_KINDS; the uv_led kind is logged under the general service event.
        String[] events = {Logger.DEVICE_BASELINE_REPORT_EVENT, Logger.DEVICE_HUMIDITY_REPORT_EVENT,
                Logger.DEVICE_PD_TEMP_REPORT_EVENT, Logger.DEVICE_TEMP_REPORT_EVENT,
                Logger.SERVICE_EVENT, Logger.DEVICE_DEBUG_VOLTAGE_REPORT_EVENT};
        Logger.writeLog(getApplicationContext(), events[kind], String.valueOf(value));
        Bundle extras = new Bundle();
        extras.putString("kind", DEBUG_KINDS[kind]);
        extras.putFloat("value", value);
        send(ACTION_DEBUG_VALUE, extras);
    }

    /**
     * LIST_RECORDS gives the start of each record the device has not yet sent; those not yet in
     * the database are fetched one at a time, each stored with its samples once complete.
     */
    private void onSyncReport(byte kind, ByteBuffer in) {
        RecordDatabase db = RecordDatabase.getInstance(getApplicationContext());
        if (kind == RECORD_COUNT) {
            // A new count restarts collection and drops ids from any earlier listing.
            syncTotal = in.getShort() & 0xFFFF;
            syncIds.clear();
            syncSlots.clear();
            // With nothing to fetch the sync ends at once, and any later sync reports are ignored.
            if (syncTotal == 0) {
                finishSync();
            }
        } else if (kind == RECORD_ID) {
            // Slot and start, with the start converted from seconds to ms as for WARM_UP.
            syncIds.add(new long[]{in.getShort() & 0xFFFF, (in.getInt() & 0xFFFFFFFFL) * 1000L});
            // Waits until every announced id has arrived before deciding what to fetch.
            if (syncIds.size() < syncTotal) {
                return;
            }
            // Records already in the database with the same start are skipped, so a repeated sync
            // fetches only new ones.
            for (long[] id : syncIds) {
                if (db.recordDao().getRecordByTimestamp(id[1]).blockingGet().isEmpty()) {
                    syncSlots.add((int) id[0]);
                }
            }
            if (syncSlots.isEmpty()) {
                finishSync();
            } else {
                // For example, 3 listed with 2 already stored gives onSyncRunning(2, 3) and then
                // one GET_RECORD.
                syncListener.onSyncRunning(syncTotal - syncSlots.size(), syncTotal);
                requestRecord();
            }
        } else if (kind == RECORD) {
            // Skips the slot field; the request order already identifies the record.
            in.getShort();
            long start = (in.getInt() & 0xFFFFFFFFL) * 1000L;
            long duration = (in.getShort() & 0xFFFF) * 1000L;
            // Read signed, so -1 (no result) stays -1.
            int light = in.get();
            // The f32 calibration is read here, after light, because the arguments are evaluated
            // left to right in wire order.
            syncRecord = new Record(gatt.getDevice().getAddress(), in.getFloat(), start, light);
            syncRecord.setTimestamp_stop(start + duration);
            syncRecord.setSync(true);
            syncSamples = in.getShort() & 0xFFFF;
            syncDetails.clear();
            // A record with no samples is stored at once.
            if (syncSamples == 0) {
                storeSyncedRecord();
            }
        } else if (syncRecord != null) {
            syncDetails.add(new RecordDetail(in.getShort() & 0xFFFF, syncRecord.getTimestamp_start(), in.getFloat(), in.get()));
            // The record is stored as soon as the promised number of samples has arrived.
            if (syncDetails.size() == syncSamples) {
                storeSyncedRecord();
            }
        }
    }

    private void requestRecord() {
        int slot = syncSlots.get(0);
        // The slot is sent as a big-endian u16; for example, slot 258 gives the bytes 0x01, 0x02.
        queue(new byte[]{GET_RECORD, (byte) (slot >> 8), (byte) slot});
    }

    private void storeSyncedRecord() {
        RecordDatabase db = RecordDatabase.getInstance(getApplicationContext());
        // The header is written first, then its samples, which are tied to it by start time.
        db.recordDao().addRecord(syncRecord);
        for (RecordDetail detail : syncDetails) {
            db.recordDetailDao().addRecordDetail(detail);
        }
        syncRecord = null;
        countNewRecord();
        // remove(0) on a List<Integer> removes the first position, which is the slot just stored,
        // not the value 0.
        syncSlots.remove(0);
        // Continuing the example of 3 listed with 1 to fetch, this reports (0, 3).
        syncListener.onSyncRunning(syncSlots.size(), syncTotal);
        if (syncSlots.isEmpty()) {
            finishSync();
        } else {
            requestRecord();
        }
    }

    private void finishSync() {
        SyncListener listener = syncListener;
        // Cleared before the call so that the listener may start a new sync from onSyncFinished.
        syncListener = null;
        listener.onSyncFinished();
    }

    private void countNewRecord() {
        SPRepository sp = SPRepository.getInstance(getApplication());
        // Counter of unread records; each new live or synced record adds one.
        sp.setPrefInt(SPRepository.NO_READ_RECORD_COUNT, sp.getPrefInt(SPRepository.NO_READ_RECORD_COUNT, 0) + 1);
    }

    private DeviceDao deviceDao() {
        return DeviceDatabase.getInstance(getApplicationContext()).deviceDao();
    }

    /**
     * Blocking read of all devices on the worker, matched by the open GATT's address; returns null
     * when there is no GATT or no stored row.
     */
    private Device storedDevice() {
        String address = gatt == null ? null : gatt.getDevice().getAddress();
        for (Device device : deviceDao().getDevices().blockingGet()) {
            if (device.getAddress().equals(address)) {
                return device;
            }
        }
        return null;
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void send(String event, String key, boolean value) {
        Bundle extras = new Bundle();
        extras.putBoolean(key, value);
        send(event, extras);
    }

    /**
     * Each callback gets its own Message, since a receiver may enqueue it.
     */
    private void send(String event, Bundle extras) {
        Log.d(TAG, "send: " + event);
        // Every caller in this class runs on the worker, so onDataChange is called off the main
        // thread.
        for (Callback callback : callbacks) {
            // A copy for each callback, so the event key set for one callback never lands in
            // another callback's extras.
            Bundle data = extras == null ? new Bundle() : new Bundle(extras);
            data.putString("event", event);
            Message msg = Message.obtain();
            msg.setData(data);
            callback.onDataChange(msg);
        }
    }
}
