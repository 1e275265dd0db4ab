/*
 * Runs a settings screen that shows the paired device's firmware version, updates the device's
 * firmware over Bluetooth with the TI OAD client, and erases the device. On resume it subscribes
 * to the activity-scoped SettingViewModel's connection, progress, BLE-service and erase-result
 * streams and to the stored device list, and it removes the four observers again on pause. An
 * update goes from a button click, through a Bluetooth-enable request or a permission check, into
 * startUpdate. startUpdate checks the connection and charging state, shows a progress dialog,
 * downloads the firmware file and hands it to the OAD client. The client reports back through
 * oadProgressUpdate and oadStatusUpdate, and a successful update ends in onUpdateFinished, which
 * writes the new version to the database. The observers set bleService, deviceConnected,
 * deviceAddress and the dialog fields, and the update and erase flows read them.
 */
package com.teltario.aiot.pd100.view.setting;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.databinding.SettingVersionBinding;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.service.BluetoothLeConnectDevice;
import com.teltario.aiot.pd100.service.NotifyService;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.PD100Helper;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.dialog.AutoProgressDialogFragment;
import com.teltario.aiot.pd100.view.dialog.ImageDialogBuilder;
import com.teltario.aiot.pd100.view.dialog.TextDialogWithNumberBuilder;
import com.teltario.aiot.pd100.viewmodel.SettingViewModel;
import com.ti.ti_oad.TIOADEoadClient;
import com.ti.ti_oad.TIOADEoadClientProgressCallback;
import com.ti.ti_oad.TIOADEoadDefinitions;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class VersionFragment extends BaseFragment implements TIOADEoadClientProgressCallback, View.OnClickListener {

    /**
     * Static, so every instance of this class uses whichever view model onCreate assigned last; it
     * is scoped to the host activity.
     */
    public static SettingViewModel viewModel;
    /**
     * progressDialog is non-null only while an update is running, and connectionObserver relies on
     * that to treat a disconnect as a failed transfer. clearDialog is set when an erase starts and
     * cleared by the first erase result.
     */
    public AutoProgressDialogFragment progressDialog, clearDialog;
    public BluetoothLeConnectDevice bleService;
    public SettingVersionBinding binding;
    public String deviceAddress;
    public TIOADEoadClient oadClient;
    /**
     * Holds the last value from the connection stream; startUpdate and startClearDevice both
     * branch on it.
     */
    public boolean deviceConnected = false;
    public Activity activity;
    public Dialog chargingDialog;
    /**
     * Keeps the current download subscription so that onDetach can dispose it.
     */
    public DisposableCompletableObserver downloadObserver;

    /**
     * Receives values from viewModel.setUpdateProgress, which startUpdate resets to 0 and
     * oadProgressUpdate then advances.
     */
    public final Observer<Integer> progressObserver = progress -> {
        if (progressDialog != null)
            progressDialog.setProgress(progress);
    };

    public final Observer<Boolean> connectionObserver = connect -> {
        Log.d(TAG, "deviceConnectionObserver onChanged: " + connect);
        deviceConnected = connect;

        // A disconnect during an update goes through the normal status path, so handleOadStatus
        // aborts the client, shows the failure and deletes the downloaded file.
        if (!deviceConnected && progressDialog != null) {
            oadStatusUpdate(TIOADEoadDefinitions.oadStatusEnumeration.tiOADClientImageTransferFailed);
        }
    };

    public final Observer<BluetoothLeConnectDevice> bleServiceObserver = new Observer<BluetoothLeConnectDevice>() {
        @Override
        public void onChanged(BluetoothLeConnectDevice connectDevice) {
            bleService = connectDevice;
            if (bleService != null) {
                // The service's needUpdate flag decides whether the step instructions and the
                // update button are shown.
                setUpdatable(bleService.needUpdate);
            }
        }
    };

    public final Observer<Boolean> eraseObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean value) {
            // Nulling the field means only the first erase result after a reset reaches the
            // dialog.
            if (clearDialog != null) {
                clearDialog.setFinish(value);
                clearDialog = null;
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        Log.d(TAG, "onAttach");
        super.onAttach(context);
        // The host context must be an Activity. It is kept for dialogs, the notification cancel
        // and the firmware file helpers, and onDetach clears it.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        binding = SettingVersionBinding.inflate(inflater, container, false);

        binding.settingVersionResetDevice.setOnClickListener(this);
        binding.settingVersionB.setOnClickListener(this);

        AccessibilityUtils.setButtonDelegate(binding.settingVersionB);
        AccessibilityUtils.setTextDelegate(binding.settingVersionSteps);
        AccessibilityUtils.setTextDelegate(binding.settingVersionStep1);
        // The spoken description joins the step label resource with the step's visible text.
        binding.settingVersionStep1.setContentDescription(getString(R.string.step_one_description, binding.settingVersionStep1.getText()));
        AccessibilityUtils.setTextDelegate(binding.settingVersionStep2);
        binding.settingVersionStep2.setContentDescription(getString(R.string.step_two_description, binding.settingVersionStep2.getText()));

        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // requireActivity() scopes the view model to the host activity, so this fragment shares
        // its state with the other setting screens there.
        viewModel = ViewModelProviders.of(requireActivity()).get(SettingViewModel.class);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        viewModel.handleUISetting(this.getClass().getSimpleName());

        // Subscribes to the stored device list, which fills in the version title and
        // deviceAddress.
        observeDevice();
        // These LiveData observers are removed explicitly in onPause, so they receive updates only
        // between resume and pause.
        viewModel.observeDeviceConnection(getViewLifecycleOwner(), connectionObserver);
        viewModel.observeUpdateProgress(getViewLifecycleOwner(), progressObserver);
        viewModel.observeBleService(getViewLifecycleOwner(), bleServiceObserver);
        viewModel.observeEraseEmmcSuccess(getViewLifecycleOwner(), eraseObserver);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        viewModel.removeUpdateProgressObserver(progressObserver);
        viewModel.removeDeviceConnectionObserver(connectionObserver);
        viewModel.removeEraseEmmcSuccessObserver(eraseObserver);
        viewModel.removeBleServiceObserver(bleServiceObserver);
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "onDetach");
        super.onDetach();
        // A null activity is the signal that makes oadStatusUpdate drop any later status.
        activity = null;
        // A download still running would otherwise finish into a fragment with no context.
        if (downloadObserver != null) {
            downloadObserver.dispose();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1: Bluetooth enabled for update, 2: Bluetooth enabled for reset
        if (resultCode == Activity.RESULT_OK) {
            // The request codes match those sent from onClick. A result other than RESULT_OK, such
            // as the user declining to turn on Bluetooth, does nothing.
            if (requestCode == 1) {
                startUpdate();
            } else if (requestCode == 2) {
                startClearDevice();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.settingVersionB) {
            // If Bluetooth has to be switched on, the update waits for onActivityResult; otherwise
            // it runs only when the permission check returns true.
            if (viewModel.needSetBluetooth()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, 1);
            } else if (PD100Helper.checkPermissionsFragment(activity, getParentFragment())) {
                startUpdate();
            }
        } else if (id == R.id.settingVersionResetDevice) {
            // The reset path checks only Bluetooth and not the permissions.
            if (viewModel.needSetBluetooth()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, 2);
            } else {
                startClearDevice();
            }
        }
    }

    /**
     * The query runs on the io scheduler and results arrive on the main thread, because
     * showDeviceVersion writes to views.
     */
    public final void observeDevice() {
        addDisposable(viewModel.observeDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showDeviceVersion)
        );
    }

    /**
     * Called from bleServiceObserver and onUpdateFinished. true shows the steps and the button
     * with a warning-coloured status, and false hides them with a green status.
     */
    public final void setUpdatable(boolean updatable) {
        if (updatable) {
            binding.settingVersionStepLayout.setVisibility(View.VISIBLE);
            binding.settingVersionB.setVisibility(View.VISIBLE);
            binding.settingVersionStartTV.setText(R.string.setting_fragment_version_can_update);
            binding.settingVersionStartTV.setTextColor(ResourcesCompat.getColor(getResources(),
                    R.color.editTextWarning, null));
        } else {
            binding.settingVersionStepLayout.setVisibility(View.GONE);
            binding.settingVersionB.setVisibility(View.GONE);
            binding.settingVersionStartTV.setText(R.string.setting_fragment_version_cannot_update);
            binding.settingVersionStartTV.setTextColor(ResourcesCompat.getColor(getResources(),
                    R.color.mainGreen, null));
        }

        AccessibilityUtils.setTextDelegate(binding.settingVersionInfo);
        // The title and status are read as one accessible item. The title comes from
        // showDeviceVersion, so a version that arrives later is not reflected here until this
        // method runs again.
        binding.settingVersionInfo.setContentDescription(binding.settingVersionTitle.getText().toString() +
                binding.settingVersionStartTV.getText().toString());
    }


    /**
     * Only the first device is used. An empty list leaves the title and deviceAddress unchanged,
     * so deviceAddress stays null if no device was ever emitted.
     */
    private void showDeviceVersion(List<Device> deviceList) {
        if (deviceList.size() > 0) {
            Log.d(TAG, "observeDevice onNext: " + deviceList.get(0).toString());
            binding.settingVersionTitle.setText(
                    getString(
                            R.string.setting_fragment_version_prefix,
                            PD100Helper.parseVersion(deviceList.get(0).getVersion())
                    )
            );
            deviceAddress = deviceList.get(0).getAddress();
        }
    }

    public final void startUpdate() {
        if (bleService == null) {
            Log.e(TAG, "startUpdate: bleService is null");
            return;
        }
        // The progress is reset before the connection check, so it is reset even when the
        // not-connected dialog is shown instead.
        viewModel.setUpdateProgress(0);
        if (deviceConnected) {
            BluetoothDevice bluetoothDevice = bleService.getTargetBluetoothDevice();
            if (bluetoothDevice == null) {
                Log.d(TAG, "startUpdate: target device is null");
                return;
            }

            // An update goes ahead only when the service reports that the device is charging;
            // otherwise the user only sees the charging dialog.
            if (!bleService.getDeviceChargingStatus()) {
                showChargingDialog(requireActivity());
                return;
            }
            Log.d(TAG, "startUpdate: start");

            // Cancels the firmware update notification before the update starts.
            NotificationManagerCompat.from(activity).cancel(NotifyService.EVENT_FIRMWARE_UPDATE);
            // The dialog cannot be cancelled, so it stays open until handleOadStatus marks it
            // finished or a download error dismisses it.
            progressDialog = new AutoProgressDialogFragment()
                    .setCustomStyle(DialogFragment.STYLE_NO_TITLE, R.style.general_dialog)
                    .setImage(AutoProgressDialogFragment.PROGRESS)
                    .setTitle(R.string.dialog_version_updating_title)
                    .setMessage(R.string.dialog_version_updating_message)
                    .setSuccessTitle(R.string.dialog_version_success_title)
                    .setSuccessMessage(R.string.dialog_version_success_message)
                    .setSuccessImage(R.drawable.pic_version_success)
                    .setFailTitle(R.string.dialog_version_fail_title)
                    .setFailMessage(R.string.dialog_version_fail_message)
                    .setFailImage(R.drawable.pic_version_fail)
                    .setFinishButton(R.string.dialog_ok, null);
            progressDialog.setCancelable(false);
            progressDialog.show(getParentFragmentManager(), null);

            // The assignment inside the argument keeps a reference to this subscription for
            // onDetach.
            PD100Helper.downloadFile(activity, downloadObserver = new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    Log.d(TAG, "onComplete: ");
                    // The first update creates the client and passes this fragment as its
                    // callback. Later updates reuse the client and jump straight to the ready
                    // status, which oadStatusUpdate turns into a transfer of the local file.
                    if (oadClient == null) {
                        oadClient = new TIOADEoadClient(getContext());
                        oadClient.initializeTIOADEoadProgrammingOnDevice(bluetoothDevice, VersionFragment.this);
                    } else {
                        oadStatusUpdate(TIOADEoadDefinitions.oadStatusEnumeration.tiOADClientReady);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Log.e(TAG, "startUpdate onError: ", e);
                    // A failed download closes the dialog without showing the failure state.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });

        } else {
            // The device is not connected, so a warning dialog is shown and no update starts.
            new TextDialogWithNumberBuilder(activity).setTitle(getString(R.string.notify_update_title))
                    .setTitleDrawable(R.drawable.ic_warning, 12)
                    .setMessage(getString(R.string.dialog_update_not_connected_message))
                    .setPositiveButton(R.string.dialog_bluetooth_ok, null).show();
        }

    }


    public final void startClearDevice() {
        if (bleService == null) {
            Log.e(TAG, "startClearDevice: bleService is null");
            return;
        }
        if (deviceConnected) {
            // The erase runs only after the user confirms. clearDevice is sent first and the
            // progress dialog opens right after it.
            new AlertDialog.Builder(activity, R.style.general_dialog)
                    .setTitle(R.string.dialog_clear_warning_title)
                    .setMessage(R.string.dialog_clear_warning_message)
                    .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                        bleService.clearDevice();
                        clearDialog = new AutoProgressDialogFragment()
                                .setCustomStyle(DialogFragment.STYLE_NO_TITLE, R.style.general_dialog)
                                .setImage(AutoProgressDialogFragment.PROGRESS)
                                .setTitle(R.string.dialog_clear_title)
                                .setMessage(R.string.dialog_clear_message)
                                .setTimer(75000L, (remainingMillis, countdownDialog) -> {
                                    if (remainingMillis == 0) {
                                        countdownDialog.setFinish(false);
                                    }
                                })
                                .setSuccessImage(AutoProgressDialogFragment.NO_IMAGE)
                                .setSuccessTitle(R.string.dialog_clear_success_title)
                                .setSuccessMessage(R.string.dialog_clear_success_message)
                                .setFailImage(AutoProgressDialogFragment.NO_IMAGE)
                                .setFailTitle(R.string.dialog_clear_no_response_title)
                                .setFailMessage(R.string.dialog_clear_no_response_message)
                                .setFinishButton(R.string.dialog_know, null);
                        clearDialog.setCancelable(false);
                        clearDialog.show(getParentFragmentManager(), null);
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            new TextDialogWithNumberBuilder(activity).setTitle(getString(R.string.setting_fragment_version_reset_device))
                    .setTitleDrawable(R.drawable.ic_warning, 12)
                    .setMessage(getString(R.string.dialog_reset_not_connected_message))
                    .setPositiveButton(R.string.dialog_bluetooth_ok, null).show();
        }
    }

    public final void onUpdateFinished() {
        if (bleService != null) {
            // Clearing the flag on the shared service keeps the update controls hidden when
            // bleServiceObserver sees this service again.
            bleService.needUpdate = false;
        }
        setUpdatable(false);


        // The database write runs on the io scheduler, off the main thread. Only after it
        // completes is the local firmware file deleted, because updateDeviceVersionRecord reads
        // the version from that file's name.
        Completable.fromAction(() -> {
            updateDeviceVersionRecord();
        }).subscribeOn(Schedulers.io())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d(TAG, "updateDeviceVersion onComplete: ");
                        PD100Helper.clearLocalFile(activity);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "updateDeviceVersion onError: ", e);
                    }
                });

    }

    /**
     * The version is the local file's name with ".bin" removed, stored for deviceAddress: a file
     * named "2.1.0.bin" gives "2.1.0". If there is no file, nothing is written.
     */
    private void updateDeviceVersionRecord() {
        Log.d(TAG, "updateDeviceVersion run: ");
        File file = PD100Helper.getLocalFile(activity);
        if (file == null) {
            Log.e(TAG, "updateDeviceVersion: update file is null");
            return;
        }
        String version = file.getName();
        DeviceDatabase.getInstance(getContext())
                .deviceDao()
                .updateDeviceVersion(
                        version.replace(".bin", ""),
                        deviceAddress
                );
    }

    @Override
    public void oadProgressUpdate(float percent, int res) {
        Log.d(TAG, "oadProgressUpdate:" + percent + "%");
        // The cast drops the fraction, so 42.7 percent is shown as 42.
        viewModel.setUpdateProgress((int) percent);
    }

    @Override
    public void oadStatusUpdate(TIOADEoadDefinitions.oadStatusEnumeration res) {
        Log.d(TAG, "OAD Status update: " + res);
        // A status that arrives after onDetach has no screen to show it on and is dropped.
        if (activity == null) {
            return;
        }
        // The ready status starts the transfer on the calling thread, using the local file's URI.
        // Every other status is posted to the UI thread because handleOadStatus changes dialogs
        // and views.
        if (res == TIOADEoadDefinitions.oadStatusEnumeration.tiOADClientReady) {
            oadClient.start(Uri.fromFile(PD100Helper.getLocalFile(activity)));
        } else {
            activity.runOnUiThread(() -> handleOadStatus(res));
        }
    }

    private void handleOadStatus(TIOADEoadDefinitions.oadStatusEnumeration res) {
        // Three failure statuses abort the client, show the dialog's failure state and delete the
        // downloaded file. Complete-with-feedback-OK records the update and shows success. Every
        // other status is only logged.
        switch (res) {
            case tiOADClientImageTransferFailed:
            case tiOADClientFileIsNotForDevice:
            case tiOADClientCompleteDeviceDisconnectedDuringProgramming:
                if (oadClient != null) {
                    oadClient.abortProgramming();
                }
                if (progressDialog != null) {
                    progressDialog.setFinish(false);
                    progressDialog = null;
                }
                PD100Helper.clearLocalFile(activity);
                break;
            case tiOADClientCompleteFeedbackOK:
                // onUpdateFinished starts its database write before the dialog switches to
                // success, while progressDialog still refers to this update.
                onUpdateFinished();
                if (progressDialog != null) {
                    progressDialog.setFinish(true);
                    progressDialog = null;
                }
                break;
            default:
                Log.e(TAG, "oadStatusUpdate: not catchable status = " + res);
        }
    }

    public final void showChargingDialog(@NonNull Context context) {
        // A new charging dialog is built only when none exists or the previous one is no longer
        // showing, so repeated taps never stack dialogs.
        if (chargingDialog == null || !chargingDialog.isShowing()) {
            chargingDialog = new ImageDialogBuilder(context)
                    .setImage(R.drawable.pic_charge)
                    .setTitle(getString(R.string.dialog_update_charging_title))
                    .setMessage(getString(R.string.dialog_update_charging_message))
                    .setPositiveButton(context.getString(R.string.dialog_know), null)
                    .setCancelable(false)
                    .show();
        }
    }

}
