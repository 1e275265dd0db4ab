/*
 * Shows the calibration-success step of the tutorial. The Next button calls setTutorialDone on the
 * activity-scoped TutorialViewModel, and onStart passes the fragment's simple class name to
 * handleUISetting. Accessibility delegates are attached to the image, the text and the button when
 * the view is inflated.
 */
package com.teltario.aiot.pd100.view.tutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.viewmodel.TutorialViewModel;

public class CalibrateSuccessFragment extends BaseFragment {

    /**
     * Static, so it holds the view model assigned by the most recently created instance; onCreate
     * sets it before onStart or the click handler read it.
     */
    public static TutorialViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this is the same TutorialViewModel instance that the other
        // tutorial fragments in that activity get.
        viewModel = ViewModelProviders.of(requireActivity()).get(TutorialViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tutorial_calibrate_success, container, false);

        root.findViewById(R.id.calibrateSuccessB_next).setOnClickListener(this::onNextClick);

        AccessibilityUtils.setImageDelegate(root.findViewById(R.id.calibrateSuccessIV));
        AccessibilityUtils.setTextDelegate(root.findViewById(R.id.calibrateSuccessTV));
        AccessibilityUtils.setButtonDelegate(root.findViewById(R.id.calibrateSuccessB_next));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.handleUISetting(getClass().getSimpleName());
    }

    private void onNextClick(View view) {
        Log.d(TAG, "onClick: ");
        viewModel.setTutorialDone();
    }

}
