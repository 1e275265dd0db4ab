/*
 * Drives the device home screen: it reads a view model shared with the host activity and redraws
 * the battery, connection, calibration age and last-connection widgets as live values arrive.
 * Observers are attached with the view lifecycle in onResume and removed in onPause, so updates
 * reach the screen only while it is in front. Mode changes from a connected device send the user
 * to the clean screen or to a calibration tutorial. Button, menu and link taps either navigate or
 * post a request to the view model's doAction. The battery and charging handlers share the
 * batteryLevel and charging fields, so each redraw of the battery icon uses the latest of both.
 */
package com.teltario.aiot.pd100.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.databinding.ActivityIndexBinding;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.PD100Helper;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.MainActivity;
import com.teltario.aiot.pd100.view.SettingActivity;
import com.teltario.aiot.pd100.view.TutorialActivity;
import com.teltario.aiot.pd100.viewmodel.MainViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MainIndexFragment extends BaseFragment implements View.OnClickListener {
    public static MainViewModel viewModel;
    public ActivityIndexBinding binding;
    public Activity activity;
    /**
     * Last device delivered by targetDevice; it is read when the tutorial is launched in
     * onModeChanged and cleared in onDestroy.
     */
    public Device device;

    /**
     * Defaults used for the battery icon until the first charging and battery values arrive.
     */
    public boolean charging = false;
    public int batteryLevel = 100;

    /**
     * Each stored device triggers a connection check for its address; a null device is skipped and
     * no check is made.
     */
    public final Observer<Device> deviceObserver = new Observer<Device>() {
        @Override
        public void onChanged(Device storedDevice) {
            device = storedDevice;
            if (device != null) {
                viewModel.checkDeviceConnection(device.getAddress());
            }
        }
    };

    /**
     * Method references bind each LiveData to a handler below; keeping them in final fields gives
     * onPause the same instances to remove.
     */
    public final Observer<Integer> modeObserver = this::onModeChanged;
    public final Observer<Integer> batteryObserver = this::updateBattery;
    public final Observer<Boolean> connectedObserver = this::updateBluetooth;
    public final Observer<Boolean> chargingObserver = this::updateCharging;
    public final Observer<Long> calibrationObserver = this::updateCalibration;
    public final Observer<Long> connectionTimeObserver = this::updateConnectionTime;

    private void onModeChanged(Integer mode) {
        Log.d(TAG, "modeObserver: mode changed to " + mode);
        // Modes are acted on only while the view model reports a connected device: 1 opens the
        // clean screen, 2 starts the tutorial in calibrate mode with the device address, and -1
        // asks the view model to query the mode again.
        if (viewModel.isDeviceConnect()) {
            if (mode == 1) {
                this.navigateSafety(MainIndexFragmentDirections.actionIndexFragmentToCleanFragment());
            } else if (mode == 2) {
                Log.e(TAG, "modeObserver: go tutorial");
                Intent intent = new Intent(getContext(), TutorialActivity.class);
                intent.putExtra("tutorial_action", "calibrate");
                // This dereferences device; onResume adds the device observer before this one, so
                // the stored device has been delivered by the time a mode arrives.
                intent.putExtra("device_address", device.getAddress());
                startActivity(intent);
            } else if (mode == -1) {
                viewModel.checkDeviceMode();
            }
        }
    }

    private void updateBattery(Integer battery) {
        Log.i(TAG, "battery: " + battery);
        batteryLevel = battery;

        // Both the spoken description and the text take the percentage through format strings; the
        // icon combines it with the charging flag saved by updateCharging.
        binding.indexBatteryTV.setContentDescription(getString(R.string.battery_description, batteryLevel));

        binding.indexBatteryTV.setCompoundDrawablesWithIntrinsicBounds(PD100Helper.getBatteryIcon(batteryLevel, charging), 0, 0, 0);
        binding.indexBatteryTV.setText(getString(R.string.battery_percent, batteryLevel));
    }

    private void updateBluetooth(Boolean connected) {
        Log.i(TAG, "device connected: " + connected);
        // The one boolean picks both the label and the icon, and the label is also folded into the
        // spoken description.
        String connectText = getString(connected ? R.string.bluetooth_connect : R.string.bluetooth_disconnect);
        binding.indexBluetoothTV.setCompoundDrawablesWithIntrinsicBounds(connected ? R.drawable.ic_bluetooth : R.drawable.ic_bluetooth_disconnect, 0, 0, 0);
        binding.indexBluetoothTV.setText(connectText);
        binding.indexBluetoothTV.setContentDescription(getString(R.string.connection_description, connectText));
    }

    private void updateCharging(Boolean isCharging) {
        Log.i(TAG, "device charging status: " + isCharging);

        // Stored so that a later battery update draws the icon with the right charging state.
        charging = isCharging;

        binding.indexBatteryTV.setCompoundDrawablesWithIntrinsicBounds(PD100Helper.getBatteryIcon(batteryLevel, isCharging), 0, 0, 0);
    }

    private void onCleanWarningClick(View view) {
        // Both selection bounds at -1 means the text view holds no selection; only then does a tap
        // on the warning open the teach screen with autoClick 1.
        if (binding.indexCleanWarningTV.getSelectionStart() == -1 && binding.indexCleanWarningTV.getSelectionEnd() == -1) {
            navigateSafety(MainIndexFragmentDirections.actionIndexFragmentToTeachFragment(1));
        }
    }

    private void updateCalibration(Long calibrationTime) {
        // A stored time of 0 is treated as now, so the age comes out as 0 days.
        long lastTime = 0 == calibrationTime ? System.currentTimeMillis() : calibrationTime;
        long current = System.currentTimeMillis();
        Log.d(TAG, "getTargetDeviceCalibrationTime: current - last = " + Math.max(current - lastTime, 0));
        // Whole days since the last calibration, with a time in the future clamped to 0; for
        // example, 10 days ago gives 864,000,000 ms / 86,400,000 = 10.
        long diff = Math.max(current - lastTime, 0) / (24 * 60 * 60 * 1000);
        Log.d(TAG, "getTargetDeviceCalibrationTime: diff = " + diff);
        binding.indexLastCorrect.setContentDescription(getString(R.string.index_fragment_last_calibrate_time_description, diff));
        String go = getString(R.string.index_fragment_go_teach);
        // Before the first clean, the calibration widgets give way to the first-teach prompt and
        // image; after it, the age picks which warning is shown.
        if (!viewModel.isFirstClean()) {
            binding.indexBCalibrate.setVisibility(View.VISIBLE);
            binding.indexInfo.setVisibility(View.VISIBLE);
            binding.indexFirstTeachTV.setVisibility(View.INVISIBLE);
            binding.indexIconIV.setImageResource(R.drawable.pic_cleaning);

            String notifyText;
            // An age of 180 days or more switches to the strong notice, a red age number and the
            // must-clean image; 179 days or fewer keeps the normal notice in green.
            if (diff >= (6 * 30)) {
                notifyText = getString(R.string.index_fragment_notify_strong, go);
                binding.indexLastCorrectNumTV.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.mainRed, null));
                binding.indexIconIV.setImageResource(R.drawable.pic_must_clean);
                binding.indexCircleIV.setContentDescription(getString(R.string.index_fragment_image_need_calibrate_description));
            } else {
                notifyText = getString(R.string.index_fragment_notify, go);
                binding.indexLastCorrectNumTV.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.mainGreen, null));
                binding.indexIconIV.setImageResource(R.drawable.pic_cleaning);
                binding.indexCircleIV.setContentDescription(getString(R.string.index_fragment_image_calibrated_description));
            }

            SpannableString spannable = new SpannableString(notifyText);

            // Both spans run from the first occurrence of the go text to the end of the notice,
            // making that tail the clickable, colored link.
            spannable.setSpan(new TeachLinkSpan(this), notifyText.indexOf(go), notifyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.mainBlack, null)), notifyText.indexOf(go), notifyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.indexCleanWarningTV.setText(spannable);
            binding.indexCleanWarningTV.setHighlightColor(ResourcesCompat.getColor(getResources(), R.color.touchablePressed, null));
            // The link movement method is what dispatches taps on the text to the TeachLinkSpan's
            // onClick.
            binding.indexCleanWarningTV.setMovementMethod(LinkMovementMethod.getInstance());
            binding.indexCleanWarningTV.setOnClickListener(this::onCleanWarningClick);
            binding.indexLastCorrectNumTV.setText(String.valueOf(diff));
        } else {
            binding.indexBCalibrate.setVisibility(View.GONE);
            binding.indexInfo.setVisibility(View.INVISIBLE);
            binding.indexFirstTeachTV.setVisibility(View.VISIBLE);
            binding.indexIconIV.setImageResource(R.drawable.pic_first_clean);
            binding.indexCircleIV.setContentDescription(getString(R.string.index_fragment_image_first_description));
        }
    }

    private void updateConnectionTime(Long connectionTime) {
        Log.d(TAG, "getTargetDeviceConnectionTime: " + connectionTime);
        // A time of 0 leaves the previous text and description in place.
        if (0 != connectionTime) {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(connectionTime);

            // Formats as hour:minute followed by year/month/day in the default locale, used for
            // both the label and its spoken description.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm yyyy/MM/dd", Locale.getDefault());
            binding.indexConnectTimeTV.setText(sdf.format(calendar.getTime()));
            binding.connectL.setContentDescription(getString(R.string.index_fragment_connect_time_description, sdf.format(calendar.getTime())));
        }
    }

    private boolean onMoreMenuItemClick(MenuItem item) {
        // Returns true for the three handled items so the popup treats the click as consumed; any
        // other id returns false.
        int itemId = item.getItemId();
        if (itemId == R.id.index_setting) {
            Intent intent = new Intent(getContext(), SettingActivity.class);
            // Started through the host activity, so the result goes to the activity, not to this
            // fragment.
            activity.startActivityForResult(intent, MainActivity.REQUEST_SETTING);
            return true;
        } else if (itemId == R.id.index_teach) {
            // Opens the teach screen with autoClick -1, whereas the warning text and link pass 1.
            navigateSafety(MainIndexFragmentDirections.actionIndexFragmentToTeachFragment(-1));
            return true;
        } else if (itemId == R.id.index_shutdown) {
            // Posting lets the view model act on the action off the click path.
            viewModel.doAction.postValue(MainViewModel.REQUEST_SHUTDOWN);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach");
        // Kept as an Activity for opening the context menu and starting the settings screen.
        this.activity = (Activity) context;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.indexMoreIV) {
            // Goes through the context menu registered in onCreateView, whose callback in this
            // fragment shows the popup menu anchored on this view.
            activity.openContextMenu(view);
        } else if (id == R.id.indexB_clean) {
            // The clean and calibrate buttons only post a request; the view model decides what
            // follows.
            viewModel.doAction.postValue(MainViewModel.REQUEST_WASH);
        } else if (id == R.id.indexB_calibrate) {
            viewModel.doAction.postValue(MainViewModel.REQUEST_CALIBRATE);
        } else if (id == R.id.indexIconIV) {
            Log.d(TAG, "onClick: do nothing");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Scoped to the activity, so every fragment that asks with the same activity gets the same
        // MainViewModel instance.
        viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel.class);
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        this.activity.getMenuInflater();
        // A PopupMenu anchored on the tapped view is shown from inside the context menu callback,
        // and its item clicks go to onMoreMenuItemClick.
        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        popupMenu.inflate(R.menu.index_more);
        popupMenu.setOnMenuItemClickListener(this::onMoreMenuItemClick);
        popupMenu.show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = ActivityIndexBinding.inflate(inflater, container, false);

        // Registering is what lets openContextMenu on this view reach onCreateContextMenu.
        registerForContextMenu(binding.indexMoreIV);
        binding.indexBClean.setOnClickListener(this);
        binding.indexBCalibrate.setOnClickListener(this);
        binding.indexMoreIV.setOnClickListener(this);

        AccessibilityUtils.setTitleDelegate(binding.indexLogo);
        AccessibilityUtils.setTextDelegate(binding.indexFirstTeachTV);
        AccessibilityUtils.setTextDelegate(binding.indexBluetoothTV);
        AccessibilityUtils.setTextDelegate(binding.indexBatteryTV);
        AccessibilityUtils.setTextDelegate(binding.connectL);
        AccessibilityUtils.setTextDelegate(binding.indexLastCorrect);
        AccessibilityUtils.setImageDelegate(binding.indexCircleIV);
        AccessibilityUtils.setButtonDelegate(binding.indexMoreIV);
        AccessibilityUtils.setButtonDelegate(binding.indexBCalibrate);
        AccessibilityUtils.setButtonDelegate(binding.indexBClean);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        device = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every observer added in onResume, so no redraws happen while paused and the next
        // resume registers them afresh.
        viewModel.currentBattery.removeObserver(batteryObserver);
        viewModel.deviceMode.removeObserver(modeObserver);
        viewModel.deviceConnected.removeObserver(connectedObserver);
        viewModel.isCharging.removeObserver(chargingObserver);
        viewModel.targetDevice.removeObserver(deviceObserver);
        viewModel.lastCalibrationTime.removeObserver(calibrationObserver);
        viewModel.lastConnectionTime.removeObserver(connectionTimeObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts false to hideNavBottom each time this screen resumes.
        viewModel.hideNavBottom.postValue(false);
        // Observing with the view lifecycle owner also stops delivery once the view is destroyed.
        viewModel.currentBattery.observe(getViewLifecycleOwner(), batteryObserver);
        viewModel.targetDevice.observe(getViewLifecycleOwner(), deviceObserver);
        viewModel.deviceMode.observe(getViewLifecycleOwner(), modeObserver);
        viewModel.deviceConnected.observe(getViewLifecycleOwner(), connectedObserver);
        viewModel.isCharging.observe(getViewLifecycleOwner(), chargingObserver);
        viewModel.lastCalibrationTime.observe(getViewLifecycleOwner(), calibrationObserver);
        viewModel.lastConnectionTime.observe(getViewLifecycleOwner(), connectionTimeObserver);
    }
}
