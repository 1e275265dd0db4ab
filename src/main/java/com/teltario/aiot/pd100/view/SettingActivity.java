package com.teltario.aiot.pd100.view;

import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.databinding.SettingMainBinding;
import com.teltario.aiot.pd100.service.BluetoothLeConnectDevice;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.viewmodel.SettingViewModel;

import java.lang.ref.WeakReference;

/**
 * Hosts the settings screens. It feeds SettingViewModel from the BLE connect service and hands
 * activity results (Google sign-in) to the settings fragments. It finishes with RESULT_OK unless
 * a fragment sets another result.
 */
public class SettingActivity extends AppCompatActivity implements BluetoothLeConnectDevice.Callback {
    public SettingMainBinding binding;
    public NavHostFragment navHostFragment;
    public SettingViewModel viewModel;
    public BluetoothLeConnectDevice connectDevice;
    public MessageHandler messageHandler;

    public final ServiceConnection connectServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            connectDevice = ((BluetoothLeConnectDevice.LocalBinder) iBinder).getService();
            connectDevice.initialize();
            connectDevice.addCallback(SettingActivity.this);
            viewModel.setBleService(connectDevice);
            viewModel.setDeviceConnect(connectDevice.getConnectionState() == BluetoothProfile.STATE_CONNECTED);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (connectDevice != null) {
                connectDevice.removeCallback(SettingActivity.this);
            }
            connectDevice = null;
            viewModel.setBleService(null);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setResult(RESULT_OK);
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        messageHandler = new MessageHandler(this);
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_setting);
        binding.settingTitleBack.setOnClickListener(view -> onBackPressed());
        AccessibilityUtils.setTitleDelegate(binding.settingTitleTV);
        AccessibilityUtils.setButtonDelegate(binding.settingTitleBack);
        viewModel.observeTitleString(this, title -> {
            binding.settingTitleTV.setText(title);
            binding.settingTitleTV.setContentDescription(title);
        });
        bindService(new Intent(getApplicationContext(), BluetoothLeConnectDevice.class),
                connectServiceConn, BIND_AUTO_CREATE);
    }

    @Override
    public void onDataChange(Message msg) {
        messageHandler.sendMessage(msg);
    }

    /** Posts the service callbacks to the main thread, where the view model's setValue runs. */
    public static class MessageHandler extends Handler {
        public final WeakReference<SettingActivity> activityRef;

        public MessageHandler(SettingActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SettingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            Bundle bundle = msg.getData();
            String event = bundle.getString("event", "");
            if (event.equals("ACTION_GATT_CONNECTION")) {
                activity.viewModel.setDeviceConnect(bundle.getBoolean("connected", false));
            } else if (event.equals("ACTION_ERASE_DONE")) {
                activity.viewModel.setEraseEmmcSuccess();
            }
        }
    }

    /** BackupHelper starts Google sign-in from this activity; BackupFragment takes the result. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : navHostFragment.getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        if (current instanceof BaseFragment) {
            ((BaseFragment) current).onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connectDevice != null) {
            connectDevice.removeCallback(this);
            connectDevice = null;
        }
        unbindService(connectServiceConn);
    }
}
