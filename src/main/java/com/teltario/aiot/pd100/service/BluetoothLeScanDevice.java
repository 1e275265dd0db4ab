/*
 * Runs Bluetooth LE scans for clients that bind to it and passes each accepted device to their
 * registered callbacks. A scan first uses a filter on one advertised service UUID. Unless
 * `scanLeDevice(false)` runs first, a task posted for 30 s later restarts the scan with no filter
 * and keeps only devices with a matching name. Another 30 s later the scan stops, callbacks get
 * `scanStopped`, and the service stops itself. All timed tasks share `handler`, so stopping the
 * scan or destroying the service cancels them together.
 */
package com.teltario.aiot.pd100.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;

import com.teltario.aiot.pd100.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothLeScanDevice extends Service implements LifecycleObserver {
    private final static String TAG = "BTSService";

    /**
     * When true, every result is forwarded, because the system filter has already chosen it. When
     * false, results are first checked by name.
     */
    public boolean scanWithFilter = true;

    /**
     * The handler is created in `onCreate` on the service's main thread, so the fallback and
     * timeout tasks run on that thread.
     */
    public Handler handler;
    public BluetoothLeScanner scanner;
    public ScanSettings scanSettings;
    public List<ScanFilter> scanFilters;

    /**
     * The list is iterated directly while results arrive, so a callback must not add or remove
     * callbacks from inside `getBTDevice` or `scanStopped`.
     */
    public List<Callback> callbacks;

    /**
     * `getBTDevice` may be called many times for the same device, once per result. `scanStopped`
     * is sent only on the timeout path, not on `scanLeDevice(false)`.
     */
    public interface Callback {
        void getBTDevice(BluetoothDevice device);

        void scanStopped();
    }

    /**
     * Returns the service object itself, so only clients in the same process can use it.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeScanDevice getService() {
            return BluetoothLeScanDevice.this;
        }
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate, Thread ID: " + Thread.currentThread().getId());
        super.onCreate();

        final BluetoothManager bluetoothManager = (BluetoothManager) getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        this.handler = new Handler();
        ParcelUuid ADV_UUID = new ParcelUuid(UUID.fromString("0000FF20-0000-1000-8000-00805F9B34FB"));
        this.scanner = bluetoothAdapter.getBluetoothLeScanner();
        // Low-latency mode applies only to the filtered scan; the unfiltered retry uses default
        // settings.
        this.scanSettings = (new ScanSettings.Builder()).setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        this.scanFilters = new ArrayList<>();
        this.callbacks = new ArrayList<>();
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ADV_UUID).build();
        this.scanFilters.add(filter);

        Logger.writeLog(getApplicationContext(), Logger.SERVICE_STATE_EVENT, "scan service create");
    }

    public final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        Logger.writeLog(getApplicationContext(), Logger.SERVICE_STATE_EVENT, "scan service destroy");
        // Passing null removes every pending task, so neither the fallback nor the timeout can run
        // against a destroyed service.
        handler.removeCallbacksAndMessages(null);
        scanLeDevice(false);
        super.onDestroy();
    }

    public void addCallback(Callback callback) {
        this.callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        this.callbacks.remove(callback);
    }

    @SuppressLint("MissingPermission")
    public void scanLeDevice(boolean enable) {
        Log.i(TAG, "scanLeDevice: " + enable);
        // The adapter gives no scanner while Bluetooth is off, so one missing at create is fetched
        // again here.
        if (scanner == null) {
            scanner = ((BluetoothManager) getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getBluetoothLeScanner();
        }
        if (enable) {
            // if the filtered scan finds nothing in time, fall back to an unfiltered scan
            handler.postDelayed(this::retryScanWithoutFilter, 30000);
            // Reset on each start so that results from the new filtered scan are forwarded without
            // the name check.
            scanWithFilter = true;
            scanner.startScan(scanFilters, scanSettings, scanCallback);
            Logger.writeLog(getApplicationContext(), Logger.SERVICE_SCAN_EVENT, "scan start");
        } else {
            scanner.stopScan(scanCallback);
            // Cancels the pending fallback or timeout, so a stopped scan is not restarted later
            // and `stopSelf` is not called.
            handler.removeCallbacksAndMessages(null);
            Logger.writeLog(getApplicationContext(), Logger.SERVICE_SCAN_EVENT, "scan stop");
        }
    }

    public final ScanCallback scanCallback = new ScanCallback() {

        @SuppressLint("MissingPermission")
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {

            BluetoothDevice device = result.getDevice();

            if (scanWithFilter) {
                Log.d(TAG, "onScanResult: " + device.getName() + ", scanWithFilter = " + scanWithFilter);
                Logger.writeLog(getApplicationContext(), Logger.SERVICE_SCAN_EVENT, "find device: " + device.getName());
                for (Callback callback : callbacks) {
                    callback.getBTDevice(device);
                }
            } else {
                // Without the system filter, a device is accepted only if its advertised name is
                // non-empty and begins with one of two fixed prefixes. Devices that advertise no
                // name are dropped.
                if (!TextUtils.isEmpty(device.getName()) && (device.getName().startsWith("PureGo") || device.getName().startsWith("PD100"))) {
                    Log.d(TAG, "onScanResult: " + device.getName() + ", scanWithFilter = " + scanWithFilter);
                    Logger.writeLog(getApplicationContext(), Logger.SERVICE_SCAN_EVENT, "find device: " + device.getName());
                    for (Callback callback : callbacks) {
                        callback.getBTDevice(device);
                    }
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batch results are only logged and never passed to callbacks.
            for (ScanResult sr : results) {
                Log.d(TAG, "onBatchScanResults: " + sr.toString());
                Logger.writeLog(getApplicationContext(), Logger.SERVICE_SCAN_EVENT, "find batch result: " + sr.toString());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failure is only logged. Callbacks are not told, and any pending fallback or
            // timeout still runs.
            Log.e(TAG, "Scan Failed: " + errorCode);
            Logger.writeLog(getApplicationContext(), Logger.SERVICE_SCAN_EVENT, "scan fail: " + errorCode);
        }
    };

    private void stopScanOnTimeout() {
        Log.d(TAG, "scanLeDevice: timeout, stop scan");
        scanner.stopScan(scanCallback);
        for (Callback cb : callbacks)
            cb.scanStopped();
        Logger.writeLog(getApplicationContext(), Logger.SERVICE_SCAN_EVENT, "scan timeout");
        // Stops the service once the unfiltered scan has run its 30 s. While clients are still
        // bound, the system keeps the service alive until they unbind.
        stopSelf();
    }

    private void retryScanWithoutFilter() {
        // The same callback object is reused for the new scan, so the filtered scan is stopped
        // before the unfiltered one starts.
        scanner.stopScan(scanCallback);
        Log.d(TAG, "scanLeDevice: try scanning without filter...");
        scanWithFilter = false;
        scanner.startScan(scanCallback);
        Log.d(TAG, "scanLeDevice: setting timeout...");
        // Counting the first 30 s filtered phase, the service stops itself about 60 s after
        // `scanLeDevice(true)` unless the scan is stopped earlier.
        handler.postDelayed(this::stopScanOnTimeout , 30000);
    }
}
