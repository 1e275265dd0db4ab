/*
 * Runs the searching screen: the first resume sets scanActionFlag true to start a scan, then the
 * screen waits for the view model's scan-finished signal. A failed scan goes straight to the
 * no-device screen. A completed scan waits three seconds on the handler and then goes to the
 * device list if scanDevices is non-empty, otherwise to the no-device screen. scanStarted and
 * timeoutPending stop a scan or a delayed move from being started twice, and onPause cancels the
 * observer and any pending move.
 */
package com.teltario.aiot.pd100.view.tutorial;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.viewmodel.TutorialViewModel;

import java.util.List;
import java.util.Objects;

public class FindingFragment extends BaseFragment {

    public static TutorialViewModel viewModel;
    /**
     * True from the moment this screen requests a scan until the scan-finished observer fires; it
     * stops onResume from requesting a second scan when the screen comes back to the front
     * mid-scan.
     */
    public boolean scanStarted = false;
    /**
     * True while a delayed move sits in handler's queue; onTimeout or onPause clears it.
     */
    public boolean timeoutPending = false;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so the delayed
     * move runs on that thread.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        viewModel = ViewModelProviders.of(requireActivity()).get(TutorialViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tutorial_finding, container, false);
        AccessibilityUtils.setImageDelegate(root.findViewById(R.id.findingIV));
        AccessibilityUtils.setTextDelegate(root.findViewById(R.id.findingTV));
        AccessibilityUtils.setTextDelegate(root.findViewById(R.id.findingDescriptionTV));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if (!scanStarted) {
            viewModel.scanActionFlag.setValue(true);
            scanStarted = true;
        }
        // Added on every resume and removed on pause or by the observer itself after its first
        // value.
        viewModel.observeScanFinished(getViewLifecycleOwner(), scanFinishedObserver);

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        viewModel.handleUISetting(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any pending 3-second move, so it never navigates after the screen has left the
        // front; the next finished scan queues a new one.
        handler.removeCallbacksAndMessages(null);
        timeoutPending = false;
        viewModel.removeScanFinishedObserver(scanFinishedObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onBackPressed() {
        // Back stops the scan flag before moving to the charging screen.
        viewModel.scanActionFlag.setValue(false);
        navigateSafety(FindingFragmentDirections.actionOobeFindingToOobeCharging());
    }

    public final Observer<Boolean> scanFinishedObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isCompleted) {
            // Cleared here so that the next onResume requests a fresh scan.
            scanStarted = false;
            // The observer removes itself after the first value, so each scan request gets one
            // response.
            viewModel.removeScanFinishedObserver(this);
            // requireNonNull throws if scanDevices holds no list, even though the value is only
            // logged here.
            Log.d(TAG, "get: " + isCompleted + ", size: " + Objects.requireNonNull(viewModel.scanDevices.getValue()).size());
            if (isCompleted) {
                if (!timeoutPending) {
                    timeoutPending = true;
                    Log.d(TAG, "onChanged: delay 3 secs");
                    // Example: a scan that completes at time t moves the screen at t+3000 ms;
                    // another completed value before then finds timeoutPending true and queues
                    // nothing.
                    handler.postDelayed(() -> {
                        onTimeout();
                    }, 3000);
                }
            } else {
                navigateSafety(FindingFragmentDirections.actionOobeFindingToOobeNoDevice());
            }
        }

        private void onTimeout() {
            Log.d(TAG, "run: times up");
            // The list is read when the timer fires rather than when the scan finished, so devices
            // added during the three seconds still count.
            List<BluetoothDevice> devices = Objects.requireNonNull(viewModel.scanDevices.getValue());
            // If the scan finished but found nothing, it goes to the no-device screen, as a failed
            // scan does.
            if (devices.size() != 0) {
                navigateSafety(FindingFragmentDirections.actionOobeFindingToOobeFindDevice());
            } else {
                navigateSafety(FindingFragmentDirections.actionOobeFindingToOobeNoDevice());
            }
            timeoutPending = false;
        }
    };
}
