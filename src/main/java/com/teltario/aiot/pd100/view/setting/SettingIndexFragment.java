/*
 * Builds the main settings screen: a list of entries from the string arrays setting_index and
 * setting_index_tag, a version label, and a button that unbinds the paired device. Through
 * observeBleService, the activity-scoped SettingViewModel delivers the current
 * BluetoothLeConnectDevice to bleObserver, which stores it and passes its update flag to the
 * adapter. Removing the bond goes through a confirmation dialog and a connection check, plus a
 * second dialog if the device is disconnected. It then asks the device to unbind and, on
 * completion, clears the database, CSV files and shared preferences before finishing the activity
 * with ACTIVITY_RESULT_UNBIND_DEVICE. When the activity is started with the action
 * "update_firmware", the version entry is clicked automatically once.
 */
package com.teltario.aiot.pd100.view.setting;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.databinding.SettingIndexBinding;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.service.BluetoothLeConnectDevice;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.CsvUtils;
import com.teltario.aiot.pd100.utils.PD100Helper;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.dialog.TextDialogWithNumberBuilder;
import com.teltario.aiot.pd100.view.setting.recycleView.SettingIndexAdapter;
import com.teltario.aiot.pd100.viewmodel.SettingViewModel;

import java.util.Arrays;

public class SettingIndexFragment extends BaseFragment {

    public static SettingViewModel settingViewModel;
    public SettingIndexBinding binding;
    public SettingIndexAdapter adapter;

    /**
     * Set once the automatic click on the version entry has happened; it lives on the fragment
     * rather than the view, so a recreated view does not repeat the click.
     */
    public boolean versionClicked = false;

    /**
     * Latest device delivered by bleObserver; it stays null until the first non-null emission, and
     * every unbind path checks it.
     */
    public BluetoothLeConnectDevice bleDevice;

    /**
     * Registered in onViewCreated, after onCreateView has built adapter, so adapter is already set
     * when this runs.
     */
    public final Observer<BluetoothLeConnectDevice> bleObserver = bluetoothLeConnectDevice -> {
        bleDevice = bluetoothLeConnectDevice;
        if (bleDevice != null) {
            adapter.setUpdateFlag(bleDevice.needUpdate);
        }
    };

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        Activity activity = requireActivity();
        // Back leaves the whole activity with RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingViewModel = ViewModelProviders.of(requireActivity()).get(SettingViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        binding = SettingIndexBinding.inflate(inflater, container, false);
        adapter = new SettingIndexAdapter(
                Arrays.asList(getResources().getStringArray(R.array.setting_index)),
                Arrays.asList(getResources().getStringArray(R.array.setting_index_tag)),
                settingViewModel
        );
        binding.settingMainRV.setLayoutManager(new LinearLayoutManager(binding.settingMainRV.getContext()));
        binding.settingMainRV.setAdapter(adapter);

        binding.settingRemoveBond.setOnClickListener(this::onRemoveBondButtonClicked);
        binding.settingVersion.setText(getString(R.string.setting_fragment_index_version, "1.0.46"));
        AccessibilityUtils.setTextDelegate(binding.settingVersion);
        AccessibilityUtils.setButtonDelegate(binding.settingRemoveBond);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        settingViewModel.handleUISetting(getClass().getSimpleName());
        // Passed on each resume, so the adapter navigates with the fragment's current controller.
        adapter.setNavController(navController);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);

        final String action = requireActivity().getIntent().getAction();

        if (!versionClicked && "update_firmware".equals(action)) {
            // Waits for the first pre-draw because the RecyclerView has no view holders before its
            // first layout.
            binding.settingMainRV.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Looks up the row tagged "version" through the adapter and clicks it as if
                    // the user had tapped it.
                    RecyclerView.ViewHolder holder = binding.settingMainRV.findViewHolderForAdapterPosition(adapter.getChildPosition("version"));
                    if (holder != null) {
                        versionClicked = true;
                        holder.itemView.performClick();
                    }
                    else {
                        Log.e(TAG, "onPreDraw: holder is null");
                    }
                    // The listener is removed after its first call whether or not the row was
                    // found, so a missing row is only logged and never retried.
                    binding.settingMainRV.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }

        settingViewModel.observeBleService(getViewLifecycleOwner(), bleObserver);

    }

    private void clearAllDataAndFinish() {
        // Runs as the callback of bleDevice.unbindDevice, so local data is wiped only after the
        // device side finishes.
        settingViewModel.clearDB();
        if (getContext() != null) {
            CsvUtils.getInstance(getContext()).deleteAllCSV();
        }
        SPRepository.getInstance(requireActivity().getApplication()).clearAll();
        // This custom result code tells the calling activity that the device was unbound, unlike
        // the RESULT_OK sent from onBackPressed.
        requireActivity().setResult(PD100Helper.ACTIVITY_RESULT_UNBIND_DEVICE);
        requireActivity().finish();
    }

    public final void unbindDevice() {
        // Does nothing when no device has been observed yet, so confirming a dialog then has no
        // effect.
        if (bleDevice != null) {
            bleDevice.unbindDevice(this::clearAllDataAndFinish);
        }
    }

    public final void showDisconnectedDialog(Context context) {
        // Shown when the device is absent or not connected; its positive button still calls
        // unbindDevice.
        new TextDialogWithNumberBuilder(context)
                .setTitle(getString(R.string.dialog_setting_remove_bound_title))
                .setTitleDrawable(R.drawable.ic_warning, 12)
                .setMessage(getString(R.string.dialog_setting_remove_bound_device_message))
                .setPositiveButton(getString(R.string.charge_fragment_btn), this::onDisconnectedConfirmed)
                .setNegativeButton(getString(R.string.dialog_know), null)
                .show();
    }

    private void onDisconnectedConfirmed(DialogInterface dialogInterface, int i) {
        unbindDevice();
    }

    private void onRemoveBondButtonClicked(View view) {
        showRemoveBondDialog(getContext());
    }

    public final void showRemoveBondDialog(Context context) {
        new TextDialogWithNumberBuilder(context)
                .setTitle(getString(R.string.dialog_setting_remove_bound_title))
                .setTitleDrawable(R.drawable.ic_warning, 12)
                .setMessage(getString(R.string.dialog_setting_remove_bound_message))
                .setNumberMessages(R.string.dialog_setting_remove_bound_message_1, R.string.dialog_setting_remove_bound_message_2)
                .setPositiveButton(getString(R.string.dialog_ok), (dialogInterface, i) -> onRemoveBondConfirmed(context, dialogInterface, i))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void onRemoveBondConfirmed(Context context, DialogInterface dialogInterface, int i) {
        // Any state other than STATE_CONNECTED, including a null device, swaps this dialog for the
        // disconnected one instead of unbinding.
        if (bleDevice == null || bleDevice.getConnectionState() != BluetoothProfile.STATE_CONNECTED) {
            dialogInterface.dismiss();
            showDisconnectedDialog(context);
            return;
        }
        unbindDevice();
    }
}
