/*
 * Shows a washing session run by a Bluetooth LE device: a looping animation until readings arrive,
 * then a line chart of the readings, the elapsed time, the battery level and the connection
 * status. onResume subscribes observers to LiveData fields of the activity-scoped MainViewModel,
 * and onPause removes them again. The connectionState string is changed by those observers and by
 * the end button, and it decides both the animation and how a device mode change is read. Once the
 * BLE service is delivered, startGetWashData takes its washing record and observes its details and
 * timing. Those feed showRecordDetails and showRecordTime, which redraw the chart and the clock.
 */
package com.teltario.aiot.pd100.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.databinding.ActivityCleanBinding;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.repository.db.RecordDetail;
import com.teltario.aiot.pd100.service.BluetoothLeConnectDevice;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.PD100Helper;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.MainActivity;
import com.teltario.aiot.pd100.view.SettingActivity;
import com.teltario.aiot.pd100.viewmodel.MainViewModel;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CleanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so every instance shares it; onCreate assigns it from the activity's provider, which
     * gives the same instance the hosting activity holds.
     */
    public static MainViewModel mainViewModel;
    public Activity activity;
    public ActivityCleanBinding binding;
    public AnimationDrawable cleaningAnimation;
    // declare for ble connection
    public BluetoothLeConnectDevice bleService;
    /**
     * Expected values are "disconnected", "connected", "warm_up" and "wash_with_data";
     * showAnimation switches on these exact strings and ignores any other value.
     */
    public String connectionState = "disconnected";
    // - record related
    public Record washingRecord = null;
    /**
     * Becomes true when mode 1 is first seen; after that, onModeChanged no longer asks the device
     * to enter mode 1, and later non-1 modes go to the stop branch.
     */
    public boolean washingStarted = false;
    /**
     * Written by showRecordTime and read by showRecordDetails for the chart description, so the
     * description uses the last time that was received.
     */
    public long minutes, seconds;
    /**
     * Cleared when the user taps the end button, so the stop toast appears only when the device
     * ends the wash itself.
     */
    public boolean showStopToast = true;

    public CleanFragment() {
    }

    /* bluetooth connection changed */
    public final Observer<Boolean> connectionObserver = this::onConnectionChanged;
    private void onConnectionChanged(Boolean connected) {
        if (connected) {
            Log.d(TAG, "connectionObserver: connected");
            binding.cleanBluetoothTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bluetooth_2, 0, 0, 0);
            binding.cleanBluetoothTV.setText(R.string.bluetooth_connect);
            connectionState = "connected";
        } else {
            Log.d(TAG, "connectionObserver: disconnected");
            binding.cleanBluetoothTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bluetooth_disconnect, 0, 0, 0);
            binding.cleanBluetoothTV.setText(R.string.bluetooth_disconnect);
            binding.cleanTimeMinute.setText("--");
            binding.cleanTimeSecond.setText("--");
            connectionState = "disconnected";
        }
        // Built from the text set just above in either branch, so it must stay after those setText
        // calls.
        binding.cleanBluetoothTV.setContentDescription(getString(R.string.connection_description, binding.cleanBluetoothTV.getText()));
    }

    /* battery changed */
    public final Observer<Integer> batteryObserver = this::onBatteryChanged;
    /**
     * Sets the icon, the percent label and the spoken description from the same value.
     */
    private void onBatteryChanged(Integer battery) {
        Log.i(TAG, "battery: " + battery);
        binding.cleanBatteryTV.setCompoundDrawablesWithIntrinsicBounds(PD100Helper.getBatteryIcon(battery, false), 0, 0, 0);
        binding.cleanBatteryTV.setText(getString(R.string.battery_percent, battery));
        binding.cleanBatteryTV.setContentDescription(getString(R.string.battery_description, battery));

    }

    /* ble service changed */
    public final Observer<BluetoothLeConnectDevice> bleServiceObserver = new Observer<BluetoothLeConnectDevice>() {
        @Override
        public void onChanged(BluetoothLeConnectDevice bluetoothLeConnectDevice) {
            // Cached for onModeChanged, onClick and connectTargetDevice; a null value only logs
            // and leaves those callers skipping their service calls.
            bleService = bluetoothLeConnectDevice;
            if (bleService == null) {
                Log.e(TAG, "bleServiceObserver: ble service disconnect");
            } else {
                Log.d(TAG, "bleServiceObserver: ble service connected");
                // check is starting with previos data
                if (bleService.getWashingRecord() == null) {
                    Log.d(TAG, "bleServiceObserver: start with warm up observer");
                    // initial startWashingFlag observer for starting warm up
                    mainViewModel.startWashingFlag.observe(getViewLifecycleOwner(), startWashingObserver);
                } else {
                    Log.d(TAG, "bleServiceObserver: starting with existed data");
                    startGetWashData();
                }
            }
        }
    };

    /* mode observer handle washing start and stop */
    public final Observer<Integer> modeObserver = this::onModeChanged;
    /**
     * Mode 1 marks the wash as started and mode -1 triggers a reconnect. For any other mode, the
     * state decides: if connected and not yet washing, the app asks the device for mode 1;
     * otherwise the wash is treated as ended. Example: after the end button sets connectionState
     * to "disconnected" and showStopToast to false, the device's mode 0 reaches the last branch
     * and navigates back to the index screen without a toast.
     */
    private void onModeChanged(Integer mode) {
        Log.d(TAG, "modeObserver: mode = " + mode + ", washing state = " + connectionState);
        if (mode == 1) {
            Log.d(TAG, "modeObserver: washing start");
            washingStarted = true;
            // get washing data if enter in the middle of washing
            if (bleService != null && bleService.getWashingRecord() != null) {
                // "wash_with_data" hides the animation; "warm_up" keeps it running until chart
                // data arrives.
                connectionState = "wash_with_data";
            } else {
                connectionState = "warm_up";
            }
        } else if (mode == -1) {
            Log.d(TAG, "modeObserver: disconnect");
            connectionState = "disconnected";
            // connectTargetDevice connects only if bleService is already set.
            connectTargetDevice();
        } else if (connectionState.equals("connected") && !washingStarted) {
            Log.d(TAG, "modeObserver: trigger washing mode by app, waiting mode change");
            if (bleService != null) {
                bleService.setDeviceMode(1);
            }
        } else {
            Log.d(TAG, "modeObserver: stop washing mode by device");
            connectionState = "disconnected";
            // device wash done, not user click wash
            if (showStopToast) {
                // show stop toast
                String toast = getString(R.string.clean_stop_by_device_toast);
                // The span covers the whole toast text and draws it at 1.35 times the normal size.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(toast);
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.35f);
                spannableStringBuilder.setSpan(relativeSizeSpan, 0, toast.length(), 0);
                Toast t = Toast.makeText(activity, spannableStringBuilder, Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
            navigateSafety(CleanFragmentDirections.actionCleanFragmentToIndexFragment());
        }
        // Runs after every branch, so the animation always matches the state just chosen.
        showAnimation(connectionState);
    }

    /* start washing flag changed */
    private void onStartWashingChanged(Boolean isStart) {
        // Only true starts fetching; the false that startGetWashData posts when re-arming is
        // ignored here.
        Log.d(TAG, "startWashingObserver = " + isStart);
        if (isStart) {
            startGetWashData();
        }
    }

    public final Observer<Boolean> startWashingObserver = this::onStartWashingChanged;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context must be an Activity for this cast; the reference is held until onDetach
        // clears it.
        activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.indexMoreIV) {
            // Opening the context menu reaches onCreateContextMenu, because onCreateView
            // registered this view.
            activity.openContextMenu(v);
        } else if (id == R.id.cleanB_end) {
            //finish wash
            showStopToast = false;
            connectionState = "disconnected";
            // If the device accepts mode 0, navigation is left to the mode observer's stop branch;
            // without a service, or if the request fails, the screen is left at once.
            if (bleService != null && bleService.setDeviceMode(0)) {
                Log.d(TAG, "onClick: success set device mode, wait for mode change");
            } else {
                navigateSafety(CleanFragmentDirections.actionCleanFragmentToIndexFragment());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the LiveData fields observed below are shared with the
        // activity.
        mainViewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel.class);
        mainViewModel.disableFirstClean();

    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Shows a PopupMenu anchored to the tapped view instead of filling the supplied context
        // menu; item taps go to onContextMenuItemSelected.
        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        popupMenu.inflate(R.menu.index_more);
        popupMenu.setOnMenuItemClickListener(this::onContextMenuItemSelected);
        popupMenu.show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // Every other method reads binding, so they depend on it being created here first.
        binding = ActivityCleanBinding.inflate(inflater, container, false);
        registerForContextMenu(binding.indexMoreIV);
        binding.indexMoreIV.setOnClickListener(this);
        binding.cleanBEnd.setOnClickListener(this);
        binding.cleanCleaningIV.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.clean_loading, null));
        // The cast requires clean_loading to inflate as an AnimationDrawable.
        cleaningAnimation = (AnimationDrawable) binding.cleanCleaningIV.getDrawable();
        AccessibilityUtils.setTitleDelegate(binding.cleanLogo);
        AccessibilityUtils.setButtonDelegate(binding.cleanBEnd);
        AccessibilityUtils.setChartDelegate(binding.cleanChartWithDescription);
        AccessibilityUtils.setTextDelegate(binding.cleanTime);
        AccessibilityUtils.setTextDelegate(binding.cleanBatteryTV);
        AccessibilityUtils.setTextDelegate(binding.cleanBluetoothTV);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "onDetach: ");
        super.onDetach();
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        mainViewModel.deviceMode.removeObserver(modeObserver);
        mainViewModel.deviceConnected.removeObserver(connectionObserver);
        // Uses removeObservers for the view owner, because startWashingObserver may have been
        // added either by bleServiceObserver or by startGetWashData.
        mainViewModel.startWashingFlag.removeObservers(getViewLifecycleOwner());
        mainViewModel.bleService.removeObserver(bleServiceObserver);
        mainViewModel.currentBattery.removeObserver(batteryObserver);
        if (cleaningAnimation.isRunning()) {
            cleaningAnimation.stop();
        }
        // Resets to "connected" and drops the service, so onResume shows the animation again and
        // waits for bleServiceObserver to deliver the service again.
        connectionState = "connected";
        binding.cleanTimeMinute.setText("--");
        binding.cleanTimeSecond.setText("--");
        bleService = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the chart on every resume; points return only when the record observers deliver
        // data again.
        setupChart();
        mainViewModel.hideNavBottom.postValue(false);
        mainViewModel.deviceConnected.observe(getViewLifecycleOwner(), connectionObserver);
        mainViewModel.bleService.observe(getViewLifecycleOwner(), bleServiceObserver);
        mainViewModel.deviceMode.observe(getViewLifecycleOwner(), modeObserver);
        mainViewModel.currentBattery.observe(getViewLifecycleOwner(), batteryObserver);
        // Uses the state left by onPause, so the animation restarts before any data arrives.
        showAnimation(connectionState);
    }

    private boolean onContextMenuItemSelected(MenuItem item) {
        int id = item.getItemId();
        /* clean fragment */
        if (id == R.id.index_setting) {
            // Opens settings; the two later items open the teach screen or post a shutdown request
            // to the view model.
            Intent settingIntent = new Intent(getContext(), SettingActivity.class);
            // Started from the activity, so its result is delivered to the activity.
            activity.startActivityForResult(settingIntent, MainActivity.REQUEST_SETTING);
            return true;
        } else if (id == R.id.index_teach) {
            // Passes -1 as the teach screen's autoClick argument.
            navigateSafety(CleanFragmentDirections.actionCleanFragmentToTeachFragment(-1));
            return true;
        } else if (id == R.id.index_shutdown) {
            mainViewModel.doAction.postValue(MainViewModel.REQUEST_SHUTDOWN);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        // Leaves the back event unhandled here, so back presses do nothing on this screen.
        Log.e(TAG, "onBackPressed: ignore back button event");
    }

    /**
     * Each detail becomes a point at x = 15 × index; skipped indexes become points at y = -1,
     * below the y axis minimum of 0.05, each with its own colour. For example, indexes 0 and 3
     * give points at x 0, 15, 30 and 45, and the points at 15 and 30 are fillers.
     */
    private void showRecordDetails(List<RecordDetail> list) {
        Log.d(TAG, "recordDetails: " + list.size());
        List<Entry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        long lastIndex = -1;
        for (RecordDetail record : list) {
            // fill missing indexes with empty points
            while (lastIndex < record.getIndex()) {
                lastIndex = lastIndex + 1;
                if (lastIndex >= record.getIndex()) break;
                entries.add(new Entry(15L * lastIndex, -1));
                colors.add(PD100Helper.getColorFromLight(-1, getResources()));
                Log.v(TAG, "add empty data index= " + lastIndex);
            }
            double value = PD100Helper.mappingVoltageToChart(record.getValue(), washingRecord.getCalibration());
            // Clamps the value to between 0.06 and 0.4, inside the y axis range of 0.05 to 0.41
            // that setupChart sets.
            if (value < 0.06) {
                value = 0.06;
            } else if (value > 0.4) {
                value = 0.4;
            }

            // Index 0 gets colour 0, a fully transparent ARGB value, so its circle is not drawn
            // visibly.
            int color = record.getIndex() == 0 ? 0 : PD100Helper.getColorFromLight(record.getLight(), getResources());
            colors.add(color);

            entries.add(new Entry(15L * record.getIndex(), (float) value));
            lastIndex = record.getIndex();
        }
        drawChart(entries, colors);

        // The description uses the light value of the last detail and the time fields set by
        // showRecordTime.
        if (!list.isEmpty()) {
            //display or clean fragment's description
            binding.cleanChartWithDescription.setContentDescription(
                    getString(R.string.clean_fragment_chart_description, minutes, seconds, PD100Helper.getLightString(list.get(list.size() - 1).getLight())));
            //send short description
            AccessibilityUtils.sendAnnouncement(binding.getRoot().getContext(),
                    getString(R.string.clean_fragment_chart_short_description, minutes, seconds, PD100Helper.getLightString(list.get(list.size() - 1).getLight())));
        }
    }

    private void showRecordTime(Record record) {
        // Timestamps are in milliseconds; for example, a gap of 125000 ms gives 125 s, shown as 2
        // minutes and 5 seconds.
        long duration = (record.getTimestamp_stop() - record.getTimestamp_start()) / 1000;
        minutes = duration / 60;
        seconds = duration % 60;
        binding.cleanTimeMinute.setText(String.valueOf(minutes));
        binding.cleanTimeSecond.setText(String.valueOf(seconds));
        binding.cleanTime.setContentDescription(
                getString(R.string.clean_fragment_time_description, minutes, seconds));
    }

    public final void drawChart(List<Entry> entries, List<Integer> colors) {
        // The first non-empty draw switches the state to "wash_with_data", which hides the
        // animation.
        if (entries.size() > 0) {
            connectionState = "wash_with_data";
            showAnimation(connectionState);
        }

        LineDataSet lineDataSet = new LineDataSet(entries, "");
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setLineWidth(3);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setColor(ResourcesCompat.getColor(getResources(), R.color.chartLine, null));
        lineDataSet.setCircleRadius(5);
        lineDataSet.setCircleHoleRadius(4);
        lineDataSet.setCircleColors(colors);
        lineDataSet.setCircleHoleColor(Color.TRANSPARENT);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setHighlightEnabled(false);
        LineData lineData = new LineData(lineDataSet);
        XAxis xAxis = binding.cleanLineChart.getXAxis();
        // setupChart fixes the axis maximum at 480, which is 15 × 32; from 32 entries on, the
        // maximum is reset so the axis grows with the data.
        if (lineData.getEntryCount() >= 32) {
            xAxis.resetAxisMaximum();
        }
        YAxis leftAxis = binding.cleanLineChart.getAxisLeft();
        binding.cleanLineChart.setData(lineData);
        // 15 × 32 + 3 = 483 spans the full -3 to 480 axis; setting both the minimum and the
        // maximum to this width keeps 32 intervals on screen at all times.
        float visibleWidth = 15 * 32 + 3;
        binding.cleanLineChart.setVisibleXRangeMaximum(visibleWidth);
        binding.cleanLineChart.setVisibleXRangeMinimum(visibleWidth);
        binding.cleanLineChart.invalidate();

        // Once the last x passes 33, which first happens at index 3 (x = 45), the view scrolls to
        // the axis maximum over 500 ms.
        if (lineData.getXMax() > 33) {
            binding.cleanLineChart.moveViewToAnimated(xAxis.getAxisMaximum(), 0, leftAxis.getAxisDependency(), 500);
        }
    }

    public final void setupChart() {
        binding.cleanLineChart.getDescription().setEnabled(false);
        binding.cleanLineChart.setDrawGridBackground(false);
        binding.cleanLineChart.setScaleEnabled(false);
        binding.cleanLineChart.setDragXEnabled(true);
        binding.cleanLineChart.getAxisRight().setEnabled(false);
        binding.cleanLineChart.setExtraOffsets(0, 0, 0, 10);
        binding.cleanLineChart.clear();
        binding.cleanLineChart.getLegend().setEnabled(false);
        XAxis xAxis = binding.cleanLineChart.getXAxis();
        xAxis.setTextColor(ResourcesCompat.getColor(getResources(), R.color.chartText, null));
        xAxis.setTextSize(14);
        xAxis.setYOffset(10);
        // With a granularity of 15, the range from -3 to 480 holds 33 label positions, matching
        // the label count below.
        xAxis.setAxisMaximum(480f);
        xAxis.setAxisMinimum(-3f);
        float visibleWidth = 15 * 32 + 3;
        binding.cleanLineChart.setVisibleXRangeMaximum(visibleWidth);
        binding.cleanLineChart.setVisibleXRangeMinimum(visibleWidth);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMaxLabels(32+1);
        xAxis.setLabelCount(32+1, false);
        xAxis.setAxisLineColor(ResourcesCompat.getColor(getResources(), R.color.chartAxis, null));
        xAxis.setGranularity(15f);
        xAxis.setDrawGridLinesBehindData(true);
        xAxis.setGridColor(ResourcesCompat.getColor(getResources(), R.color.chartGrid, null));
        xAxis.setAxisLineWidth(3);
        xAxis.setDrawGridLines(false);
        // Labels only multiples of 60, showing value / 60; for example, 120 gives "2" and 135
        // gives an empty label.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (Math.round(value) % 60 == 0) {
                    return String.valueOf(Math.round(value) / 60);
                } else {
                    return "";
                }
            }
        });
        YAxis leftAxis = binding.cleanLineChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // Slightly wider than the 0.06 to 0.4 clamp in showRecordDetails, so clamped points stay
        // inside the plot.
        leftAxis.setAxisMinimum(0.05f);
        leftAxis.setAxisMaximum(0.41f);
        leftAxis.setDrawLabels(false);
        leftAxis.setGranularity(0.5f);
        leftAxis.setAxisLineWidth(8.7f);
        LineData lineData = new LineData();
        binding.cleanLineChart.setData(lineData);
        binding.cleanLineChart.invalidate();
    }

    /**
     * The parameter shadows the field, so callers decide which state is drawn; "wash_with_data"
     * hides the image but does not stop the animation.
     */
    public final void showAnimation(String connectionState) {
        Log.d(TAG, "showAnimation: " + connectionState);
        switch (connectionState) {
            case "disconnected":
            case "connected":
            case "warm_up":
                binding.cleanCleaningIV.setVisibility(View.VISIBLE);
                if (!cleaningAnimation.isRunning()) {
                    cleaningAnimation.start();
                }
                break;
            case "wash_with_data":
                binding.cleanCleaningIV.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public final void connectTargetDevice() {
        // Queries the stored devices on the IO scheduler and connects on the main thread to the
        // address of the first device in the result.
        DeviceDatabase.getInstance(getContext()).deviceDao().getDevices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Device>>() {
                    @Override
                    public void onSuccess(@NonNull List<Device> devices) {
                        Log.d(TAG, "connectTargetDevice onSuccess: ");
                        //connect target device
                        if (bleService != null) {
                            bleService.connect(devices.get(0).getAddress());

                        } else {
                            Log.d(TAG, "connectTargetDevice onSuccess: ble service is null");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "connectTargetDevice onError: ", e);
                    }
                });

    }

    public final void startGetWashData() {
        Log.d(TAG, "startGetWashData: remove washing flag observer");
        // avoid being call twice when start or restore washing
        mainViewModel.startWashingFlag.removeObservers(getViewLifecycleOwner());
        if (bleService == null) {
            Log.e(TAG, "startGetWashData: ble service is null");
            return;
        }

        // get wash record from the ble service
        washingRecord = bleService.getWashingRecord();
        if (washingRecord != null) {
            Log.d(TAG, "startGetWashData: " + washingRecord);
            // The details are looked up by the record's start timestamp and the timing by its id;
            // both are tied to the view lifecycle, so they stop with the view.
            mainViewModel.getRecordDetailContinues(washingRecord.getTimestamp_start())
                    .observe(getViewLifecycleOwner(), this::showRecordDetails);
            mainViewModel.getRecordContinues(washingRecord.getId())
                    .observe(getViewLifecycleOwner(), this::showRecordTime);
        } else {
            Log.e(TAG, "startGetWashData: record is null, observe start washing flag again");
            // wash record is not ready, observer start washing again
            mainViewModel.startWashingFlag.postValue(false);
            mainViewModel.startWashingFlag.observe(getViewLifecycleOwner(), startWashingObserver);
        }
    }
}
