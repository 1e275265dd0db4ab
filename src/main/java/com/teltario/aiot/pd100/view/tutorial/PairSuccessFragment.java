/*
 * Shows the pairing-succeeded screen and decides where Next leads. Each resume loads the stored
 * devices from the view model on an IO thread. The main-thread callback copies the first device's
 * calibration value into calibrationValue. Next finishes the tutorial when that value is non-zero
 * and otherwise opens the start-calibration screen, so pressing Next before loading completes
 * takes the calibration path.
 */
package com.teltario.aiot.pd100.view.tutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.viewmodel.TutorialViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PairSuccessFragment extends BaseFragment {

    public static TutorialViewModel viewModel;
    /**
     * Zero means no known calibration; it stays zero when the device list is empty or loading
     * fails.
     */
    public float calibrationValue = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(requireActivity()).get(TutorialViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tutorial_pair_success, container, false);
        root.findViewById(R.id.pairSuccessB_next).setOnClickListener(this::onNextClicked);
        AccessibilityUtils.setImageDelegate(root.findViewById(R.id.pairSuccessIV));
        AccessibilityUtils.setTextDelegate(root.findViewById(R.id.pairSuccessTV));
        AccessibilityUtils.setButtonDelegate(root.findViewById(R.id.pairSuccessB_next));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query is subscribed again on every resume, and addDisposable hands the subscription
        // to BaseFragment.
        addDisposable(viewModel.getDevices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((devices) -> {
                    onDevicesLoaded(devices);
                }, this::onDevicesError));
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.handleUISetting(this.getClass().getSimpleName());
    }

    private void onNextClicked(View v) {
        // Exact comparison with zero: a stored 0.0 leads to calibration, while 1.25 finishes the
        // tutorial.
        if (calibrationValue != 0) {
            viewModel.setTutorialDone();
        } else {
            navigateSafety(PairSuccessFragmentDirections.actionOobePairSuccessToOobeStartCalibrate());
        }
    }

    private void onDevicesLoaded(List<Device> devices) {
        Log.d(TAG, "onSuccess: device = " + devices.size());
        if (devices.size() > 0) {
            // Only the first device in the list is read; any others are ignored.
            calibrationValue = devices.get(0).getCalibration_value();
            Log.d(TAG, "device calibration value: " + calibrationValue);
        }
    }

    private void onDevicesError(Throwable e)
    {
        // Errors are only logged, and calibrationValue keeps its previous value.
        Log.e(TAG, "onError: ", e);

    }
}
