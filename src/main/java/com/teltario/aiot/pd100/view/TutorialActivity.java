/*
 * Runs the device setup tutorial: it hosts the tutorial's navigation graph and binds two local
 * Bluetooth LE services, one that scans for devices and one that connects to the chosen device.
 * The fragments drive it through the shared TutorialViewModel, whose scan, connect and calibrate
 * flags are observed in onCreate and turned into binding, scanning, connecting or device-mode
 * commands. Events from the connect service come back through onDataChange, are reposted through
 * MessageHandler and written into the ViewModel, while scan results go straight into its
 * scanDevices list. connectDevice and scanDevice are non-null only while their service is bound,
 * and calibrateFlag holds a calibration request until the connect service binds. The activity ends
 * itself and opens MainActivity once the "tutorial_done" preference changes.
 */
package com.teltario.aiot.pd100.view;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.service.BluetoothLeConnectDevice;
import com.teltario.aiot.pd100.service.BluetoothLeScanDevice;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.viewmodel.TutorialViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppCompatActivity
        implements BluetoothLeConnectDevice.Callback,
        BluetoothLeScanDevice.Callback,
        View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "TutorialActivity";
    public static final String ACTION_CALIBRATE = "calibrate";
    public static final String DEVICE_ADDRESS = "device_address";
    /**
     * Intent extra key for a launch action; onCreate acts only when its value equals
     * ACTION_CALIBRATE.
     */
    public static final String ACTION = "tutorial_action";
    public TextView titleText;
    public ImageView backButton;
    public ImageView researchButton;
    public NavController navController;
    /**
     * Static so the static MessageHandler can reach it through getViewModel(); each onCreate
     * replaces it with the ViewModel for that activity.
     */
    public static TutorialViewModel viewModel;
    public BluetoothLeConnectDevice connectDevice;
    public BluetoothLeScanDevice scanDevice;
    public final BTConnectServiceConn connectServiceConn = new BTConnectServiceConn();
    public final BTScanServiceConn scanServiceConn = new BTScanServiceConn();
    /**
     * Stays -1 until the battery stream emits, and startCalibrate refuses anything below 10, so no
     * calibration starts before a reading of at least 10 arrives.
     */
    public int batteryLevel = -1;
    public DisposableSubscriber<Integer> batterySubscriber;
    public MessageHandler messageHandler;
    /**
     * Set when calibration is asked for before the connect service is bound; onServiceConnected
     * clears it and calibrates instead of connecting.
     */
    public boolean calibrateFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_main);
        titleText = findViewById(R.id.tutorial_title_text);
        backButton = findViewById(R.id.tutorial_title_back);
        researchButton = findViewById(R.id.tutorial_title_research);
        viewModel = ViewModelProviders.of(this).get(TutorialViewModel.class);
        messageHandler = new MessageHandler(this);
        NavHostFragment navHostFragment =
                (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_tutorial);
        // navController stays null if the layout has no tutorial nav host.
        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
        }
        researchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        AccessibilityUtils.setTitleDelegate(titleText);
        AccessibilityUtils.setButtonDelegate(backButton);
        AccessibilityUtils.setButtonDelegate(researchButton);
        // LiveData only calls these observers while the activity is at least started, and delivers
        // the latest value at that point, so a value set here in onCreate is handled later.
        viewModel.titleString.observe(this, this::showTitle);
        viewModel.backButtonShow.observe(this, this::setBackButtonVisible);
        viewModel.researchShow.observe(this, this::setResearchButtonVisible);
        viewModel.scanActionFlag.observe(this, this::handleScanAction);
        viewModel.connectActionFlag.observe(this, this::handleConnectAction);
        viewModel.calibrateActionFlag.observe(this, this::handleCalibrateAction);
        // Lets onSharedPreferenceChanged leave the tutorial; onDestroy unregisters it.
        SPRepository.getInstance(getApplication()).registerListener(this);
        // Kept so onDestroy can end it; the stream never completes on its own.
        batterySubscriber = viewModel.getTargetDeviceBattery().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<Integer>(){

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Integer integer) {
                        Log.d(TAG, "getTargetDeviceBattery onNext: " + integer);
                        batteryLevel = integer;
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "onError: ", t);
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "getTargetDeviceBattery onComplete(): ");
                    }
                });
        // Keeps the display on for the whole tutorial, including while pairing and calibrating.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String action = getIntent().getStringExtra(ACTION);
        if (action != null) {
            // A calibrate launch sets the flag, which later binds the connect service through
            // handleCalibrateAction, and jumps from the charge screen straight to the calibrating
            // screen with the same flag in its arguments.
            if (action.equals(ACTION_CALIBRATE)) {
                Log.e(TAG, "onCreate: receive with action calibrate");
                Bundle bundle = new Bundle();
                bundle.putBoolean(ACTION_CALIBRATE, true);
                viewModel.calibrateActionFlag.setValue(true);
                navController.navigate(R.id.action_oobe_charge_to_oobe_calibrating,
                        bundle);
            }
        }
    }

    private void showTitle(String title) {
        titleText.setText(title);
        titleText.setContentDescription(title);
    }

    private void setBackButtonVisible(Boolean visible) {
        backButton.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    private void setResearchButtonVisible(Boolean visible) {
        researchButton.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    /**
     * Follows scanActionFlag: true clears old results and starts a scan, false stops the scanner.
     */
    private void handleScanAction(Boolean scan) {
        Log.d(TAG, "scanActionFlag: " + scan);
        if (scan) {
            startScan();
        } else {
            stopScan();
        }
    }

    /**
     * true connects right away if the service is already bound, re-adding this activity as a
     * callback first; otherwise it binds the service and onServiceConnected starts the connection.
     * false asks the bound service to release the device and tears everything down in
     * resetConnection.
     */
    private void handleConnectAction(Boolean connect) {
        Log.d(TAG, "connectActionFlag: " + connect);
        if (connect) {
            if (connectServiceConn.isConnected()) {
                Log.e(TAG, "onChanged: service already connected");
                connectDevice.addCallback(this);
                startConnection();
            } else {
                Log.d(TAG, "onChanged: start service");
                startConnectService();
            }
        } else {
            Log.d(TAG, "onChanged: stop service");
            if (connectServiceConn.isConnected()) {
                connectDevice.unbindDevice(this::resetConnection);
            }
        }
    }

    /**
     * Runs as the unbindDevice callback. connectDevice is nulled only after every call on it is
     * done, after which isConnected reports false, and the paired device is cleared from the
     * database and from pairDevice so the next connect finds no stored address.
     */
    private void resetConnection() {
        connectDevice.disconnect();
        connectDevice.deleteTargetDevice();
        connectDevice.removeCallback(this);
        connectDevice.stopSelf();
        stopConnectService();
        connectDevice = null;
        clearPairedDevice();
    }

    /**
     * true calibrates now if the service is bound, or records calibrateFlag and binds it first;
     * false only returns the device to mode 0 when the service is bound, and does nothing
     * otherwise.
     */
    private void handleCalibrateAction(Boolean calibrate) {
        Log.d(TAG, "calibrateActionFlag: " + calibrate);
        if (calibrate) {
            if (connectServiceConn.isConnected() && connectDevice != null) {
                Log.d(TAG, "onChanged: service running");
                startCalibrate();
            } else {
                Log.d(TAG, "onChanged: service not running");
                calibrateFlag = true;
                startConnectService();
            }
        } else {
            if (connectServiceConn.isConnected() && connectDevice != null) {
                askDeviceMode();
            }
        }
    }

    public final void clearPairedDevice() {
        viewModel.clearDB();
        viewModel.pairDevice.setValue(null);
    }

    /**
     * Needs an active GATT connection and a battery level of at least 10: with batteryLevel 9 it
     * returns at once, with 10 it writes mode 2 and then queries the mode, whose answer comes back
     * as ACTION_DEVICE_MODE_CHANGE.
     */
    public final void startCalibrate() {
        if (connectDevice.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
            if (batteryLevel < 10) {
                Log.d(TAG, "startCalibrate: battery too low, ignore");
                return;
            }
            connectDevice.setDeviceMode(2);
            connectDevice.askDeviceMode();
        } else {
            Log.e(TAG, "startCalibrate: not connected");
        }
    }

    /**
     * Picks the address in this order: the ViewModel's pairDevice, then the service's current
     * target device, then the first device stored in the database. Only the last case is
     * asynchronous, and an empty list means no connection is attempted.
     */
    public final void startConnection() {
        Device device = viewModel.pairDevice.getValue();
        if (device == null) {
            if (connectDevice.getTargetBluetoothDevice() == null) {
                viewModel.getDevices().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableSingleObserver<List<Device>>() {
                            @Override
                            public void onSuccess(@io.reactivex.annotations.NonNull List<Device> devices) {
                                if (devices.size() > 0) {
                                    Log.d(TAG, "connectDevice onSuccess: ");
                                    Device device = devices.get(0);
                                    connectDevice.connect(device.getAddress());
                                }
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                Log.e(TAG, "connectDevice onError: ", e);
                            }
                        });
                return;
            } else {
                device = new Device(connectDevice.getTargetBluetoothDevice().getAddress(),
                        connectDevice.getTargetBluetoothDevice().getName());
            }
        }
        Log.d(TAG, "connectDevice: " + device.toString());
        connectDevice.connect(device.getAddress());
    }

    /**
     * unbindService throws IllegalArgumentException when not bound; catching it lets both
     * resetConnection and onDestroy call this without checking first.
     */
    public final void stopConnectService() {
        Log.d(TAG, "stopBTConnectService");
        try {
            unbindService(connectServiceConn);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Service not registered");
        }
    }

    /**
     * Same as stopConnectService, but catches any exception.
     */
    public final void stopScanService() {
        Log.d(TAG, "stopBTScanService: ");
        try {
            unbindService(scanServiceConn);
        } catch (Exception e) {
            Log.e(TAG, "Service not registered");
        }
    }

    /**
     * Reposts the service's message onto MessageHandler, which was created in onCreate and so runs
     * on the main looper, where LiveData setValue is allowed.
     */
    @Override
    public void onDataChange(Message msg) {
        messageHandler.sendMessage(msg);
    }

    /**
     * Static with a weak reference so queued messages do not keep a destroyed activity alive.
     */
    public static class MessageHandler extends Handler {
        public final WeakReference<TutorialActivity> activityRef;

        public MessageHandler(TutorialActivity context){
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            TutorialActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity != null) {
                Bundle bundle = msg.getData();
                String event = bundle.getString("event");
                Log.d(TAG, "handleMessage: " + event);
                // The "event" string in the message bundle selects the ViewModel update; events
                // not listed here are ignored.
                switch (event) {
                    case "ACTION_DEVICE_MODE_CHANGE":
                        int mode = bundle.getInt("mode", 0);
                        getViewModel().deviceMode.setValue(mode);
                        Log.d(TAG, "handleMessage: mode change = " + mode);
                        break;
                    case "ACTION_DEVICE_GET_BASE_INFO_DONE":
                        getViewModel().deviceGetBaseInfo.setValue(true);
                        break;
                    case "ACTION_CALIBRATION_ERROR":
                        getViewModel().triggerCorrectingEndOrError();
                        break;
                    case "ACTION_UPDATE_CALIBRATION_VALUE":
                        getViewModel().setCalibrationUpdate();
                        break;
                    case "ACTION_GATT_CONNECTION":
                        boolean connected = bundle.getBoolean("connected", false);
                        getViewModel().deviceConnected.setValue(connected);
                        // A lost connection also clears deviceGetBaseInfo, so observers do not
                        // keep seeing base info from the previous connection.
                        if (!connected) {
                            getViewModel().deviceGetBaseInfo.setValue(false);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Writes mode 0 and then queries the mode so the reply updates deviceMode.
     */
    public final void askDeviceMode() {
        connectDevice.setDeviceMode(0);
        connectDevice.askDeviceMode();
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; the result arrives in
     * BTConnectServiceConn.onServiceConnected.
     */
    public final void startConnectService() {
        Intent gattServiceIntent = new Intent(
                getApplicationContext(), BluetoothLeConnectDevice.class);
        bindService(
                gattServiceIntent, connectServiceConn, BIND_AUTO_CREATE);
    }

    public class BTConnectServiceConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "onServiceConnected: ");
            connectDevice = ((BluetoothLeConnectDevice.LocalBinder) iBinder).getService();
            // If the service cannot initialize Bluetooth, the tutorial is closed instead of
            // continuing without a device.
            if (!connectDevice.initialize()) {
                Log.e(TAG, "onServiceConnected: initialize fail");
                finish();
            } else {
                connectDevice.addCallback(TutorialActivity.this);
                // Registering the service as a lifecycle observer lets it follow this activity's
                // lifecycle events.
                getLifecycle().addObserver(connectDevice);
                // A pending calibration replaces the connect step; startCalibrate itself checks
                // the connection state and only logs when the link is not up.
                if (calibrateFlag) {
                    calibrateFlag = false;
                    startCalibrate();
                } else {
                    startConnection();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called when the service's process goes away unexpectedly; dropping the reference
            // makes isConnected false, so the next connect request binds again.
            Log.d(TAG, "onServiceDisconnected: ");
            connectDevice.removeCallback(TutorialActivity.this);
            connectDevice = null;
        }

        public boolean isConnected() {
            return connectDevice != null;
        }
    }

    //-------------------------Scan Service-------------------------------//
    public final void startScan() {
        // Old results are cleared first; if the service is not yet bound the scan starts in
        // onServiceConnected, otherwise it restarts here.
        Log.d(TAG, "startScan");
        viewModel.clearScanDevices();
        if (!scanServiceConn.isServiceConnected()) {
            Intent gattServiceIntent = new Intent(this, BluetoothLeScanDevice.class);
            bindService(gattServiceIntent, scanServiceConn, BIND_AUTO_CREATE);
        } else {
            scanDevice.scanLeDevice(true);
        }
    }

    public final void stopScan() {
        Log.d(TAG, "stopScan");
        scanDevice.scanLeDevice(false);
    }

    /**
     * contains relies on BluetoothDevice equality, which compares addresses, so each device is
     * listed once. The list is changed in place, so only setScanFind notifies observers.
     */
    @Override
    public void getBTDevice(BluetoothDevice device) {
        Log.d(TAG, "find device, " + device.getName() + ": " + device.getAddress());
        if (!viewModel.scanDevices.getValue().contains(device)) {
            viewModel.scanDevices.getValue().add(device);
            viewModel.setScanFind(true);
        }
    }

    public class BTScanServiceConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i(TAG, "bt scan service connected");
            // Scanning starts as soon as the binding completes, which is how the first startScan
            // call begins scanning.
            scanDevice = ((BluetoothLeScanDevice.LocalBinder) iBinder).getService();
            scanDevice.addCallback(TutorialActivity.this);
            getLifecycle().addObserver(scanDevice);
            scanDevice.scanLeDevice(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i(TAG, "bt scan service disconnected");
            scanDevice.removeCallback(TutorialActivity.this);
            scanDevice = null;
        }

        public boolean isServiceConnected() {
            return scanDevice != null;
        }
    }

    /**
     * Reports "nothing found" only when the scan ended with an empty list; if any device was found
     * the earlier true stays.
     */
    @Override
    public void scanStopped() {
        Log.d(TAG, "scan service stop");
        List<BluetoothDevice> scanDevices = viewModel.scanDevices.getValue();
        if (scanDevices != null && scanDevices.size() == 0) {
            viewModel.setScanFind(false);
        }
    }

    /**
     * Callbacks are removed and references dropped before unbinding, so no service event reaches
     * this activity after destruction. Disposing batterySubscriber ends the battery stream, which
     * never completes on its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connectDevice != null) {
            connectDevice.removeCallback(this);
            connectDevice = null;
        }
        if(scanDevice != null) {
            scanDevice.removeCallback(this);
            scanDevice = null;
        }
        stopConnectService();
        stopScanService();
        SPRepository.getInstance(getApplication()).unregisterListener(this);
        batterySubscriber.dispose();
    }

    /**
     * The research button clears the result list, stops scanning and returns to the finding
     * screen; false keeps that destination on the stack.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tutorial_title_back) {
            onBackPressed();
        } else if (id == R.id.tutorial_title_research) {
            viewModel.setScanFind(false);
            viewModel.scanDevices.setValue(new ArrayList<>());
            stopScan();
            navController.popBackStack(R.id.oobe_finding, false);
        }
    }

    /**
     * A hidden back button disables system back completely. Otherwise back is handed to the
     * current fragment when it is a BaseFragment, and super is never called, so back never
     * finishes the activity directly.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        if (backButton.getVisibility() != View.VISIBLE) {
            Log.e(TAG, "onBackPressed: back not allowed");
            return;
        }
        Fragment navHostFragment = getSupportFragmentManager().getPrimaryNavigationFragment();
        if (navHostFragment != null) {
            Fragment currentFragment = navHostFragment.getChildFragmentManager().getFragments().get(0);
            if (currentFragment instanceof BaseFragment) {
                ((BaseFragment)currentFragment).onBackPressed();
            }
        }
    }

    /**
     * Any change to "tutorial_done" counts as completion, whatever its new value, and swaps this
     * activity for MainActivity.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.d(TAG, "onSharedPreferenceChanged: " + key);
        if (key.equals("tutorial_done")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    public static TutorialViewModel getViewModel() {
        return viewModel;
    }
}
