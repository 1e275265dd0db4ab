/*
 * Runs the calibration progress screen. A Timer walks a list of steps over about 25 seconds, while
 * LiveData on the activity-scoped TutorialViewModel reports success, failure and device mode.
 * Timer ticks, failures and the 30-second timeout all pass through CalibrateHandler on the main
 * looper as message codes. onResume arms the observers, the timeout and the timer, and onPause
 * tears them down and resets the flags. finishCalibration ends the screen in one of three ways: it
 * finishes the activity when the screen was opened with calibrate=true, navigates to the success
 * screen after a success, or pops back to the start-calibrate screen.
 */
package com.teltario.aiot.pd100.view.tutorial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.databinding.TutorialCalibratingBinding;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.tutorial.recycleView.CalibrationStateAdapter;
import com.teltario.aiot.pd100.viewmodel.TutorialViewModel;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CalibratingFragment extends BaseFragment {
    public static TutorialViewModel viewModel;

    public CalibrateHandler handler;
    public CalibrationStateAdapter stateAdapter;
    public AlertDialog dialog;

    /**
     * Milliseconds each step is shown, derived in onCreateView from the step count; the timer
     * ticks at half this period.
     */
    public int stepDuration = 0;
    public boolean calibrateSuccess = false;
    /**
     * Copied from the "calibrate" argument. When true, finishCalibration closes the activity
     * whatever the outcome.
     */
    public boolean triggerFromMain = false;
    /**
     * Set when the device reports mode 2 or when the user confirms stop; once set, the next non-2
     * mode report ends calibration.
     */
    public boolean hasStarted = false;

    public Timer progressTimer = new Timer();
    /**
     * Counts half-step ticks on the Timer thread. It is never reset, so after a pause and resume
     * the progress continues from the stage it had reached.
     */
    public int tickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(requireActivity()).get(TutorialViewModel.class);
        // Created here rather than in the field initializer because the handler's constructor
        // needs requireActivity() for the main looper.
        handler = new CalibrateHandler(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TutorialCalibratingBinding calibratingBinding = TutorialCalibratingBinding.inflate(inflater, container, false);

        if (getArguments() != null) {
            // A missing key gives false, the same default that CalibratingFragmentArgs uses.
            triggerFromMain = getArguments().getBoolean("calibrate", false);
        }

        calibratingBinding.calibratingRV.setLayoutManager(new LinearLayoutManager(
                calibratingBinding.getRoot().getContext())
        );
        List<String> items = Arrays.asList(getResources().getStringArray(R.array.calibrate_step_list));
        // Spreads 25 seconds over the steps. For example, 5 items give round(25000/5) = 5000 ms
        // per step and a 2500 ms timer period.
        stepDuration = Math.round(25000.0F / items.size());

        stateAdapter = new CalibrationStateAdapter(items);
        calibratingBinding.calibratingRV.setAdapter(stateAdapter);

        calibratingBinding.calibratingBEnd.setOnClickListener(this::onStopClick);

        AccessibilityUtils.setButtonDelegate(calibratingBinding.calibratingBEnd);

        return calibratingBinding.getRoot();
    }



    @Override
    public void onPause() {
        super.onPause();
        if (progressTimer != null){
            // A cancelled Timer cannot be scheduled again, which is why onResume creates a new
            // one.
            progressTimer.cancel();
        }
        // The timeout and the observers are set again in onResume.
        handler.removeMessages(-2);
        // Clearing these before onResume observes again stops a second observer from piling up on
        // every resume.
        viewModel.calibrationUpdateFlag.removeObservers(getViewLifecycleOwner());
        viewModel.calibrationFail.removeObservers(getViewLifecycleOwner());
        viewModel.deviceMode.removeObservers(getViewLifecycleOwner());
        // A success or start seen before the pause does not carry over, so the observers in the
        // next onResume decide afresh.
        calibrateSuccess = false;
        hasStarted = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.handleUISetting(getClass().getSimpleName());
        // Any emitted value counts as success. The observer removes itself so that only the first
        // emission triggers finishCalibration; if the LiveData already holds a value, it is
        // delivered as soon as the view lifecycle is active.
        viewModel.calibrationUpdateFlag.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Log.d("CalibratingFragment", "calibrationUpdateFlag: calibrate success");
                viewModel.calibrationUpdateFlag.removeObserver(this);
                calibrateSuccess = true;
                finishCalibration();
            }
        });
        viewModel.calibrationFail.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Log.d("CalibratingFragment", "calibrationFail: get error event");
                viewModel.calibrationFail.removeObserver(this);
                // Failure goes through the handler rather than straight to the dialog, so it gets
                // the same visibility check as the other messages.
                CalibratingFragment.this.handler.sendEmptyMessage(-1);
            }
        });

        viewModel.deviceMode.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer mode) {
                Log.d("CalibratingFragment", "deviceModeObserver: mode=" + mode + " hasStart?"+ hasStarted);
                // Mode 2 marks calibration as running. A later mode other than 2 ends it, but only
                // while no fail, timeout or stop dialog is on screen, so a showing dialog is
                // answered first.
                if (2 == mode) {
                    hasStarted = true;
                } else if (hasStarted && (dialog == null || !dialog.isShowing())) {
                    viewModel.deviceMode.removeObserver(this);
                    finishCalibration();
                }
            }
        });

        // The timeout fires 5 seconds after the 25-second progress span ends, unless
        // finishCalibration or a failure removes it first.
        handler.sendEmptyMessageDelayed(-2, 30000L);

        //  add calibrate progress listener;
        progressTimer = new Timer();
        // run() executes on the Timer thread and only posts to the main-thread handler. Sending
        // tickCount / 2 posts each stage twice: with a 2500 ms period the codes are 0, 0, 1, 1, 2
        // and so on.
        progressTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                CalibratingFragment.this.handler.sendEmptyMessage(tickCount / 2);
                tickCount++;
            }
        }, 0, stepDuration/2);

    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * fragment alive.
     */
    public static class CalibrateHandler extends Handler {
        public final WeakReference<CalibratingFragment> fragmentRef;

        public CalibrateHandler(CalibratingFragment fragment) {
            super(fragment.requireActivity().getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Log.d("CalibratingFragment", "handleMessage: receive msg = " + msg);
            CalibratingFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment is gone or hidden are dropped, so no dialog
            // is built on a detached screen.
            if (fragment == null || !fragment.isVisible()) {
                return;
            }

            // -1: calibration error, -2: timeout, other values: current step
            if (msg.what == -1) {
                fragment.progressTimer.cancel();
                // Drops the pending timeout so that a timeout dialog cannot replace the fail
                // dialog later.
                removeMessages(-2);
                fragment.showFailDialog(fragment.getContext());
            } else if (msg.what == -2) {
                fragment.progressTimer.cancel();
                fragment.showTimeoutDialog(fragment.getContext());
            } else {
                fragment.stateAdapter.setStage(msg.what);
            }
        }

    }

    /**
     * Called on success, on a device mode change and from the fail or timeout confirmation. It
     * removes the timeout and cancels the timer first so that no later message can reopen a
     * dialog, and checks triggerFromMain before calibrateSuccess.
     */
    public final void finishCalibration() {
        Log.d("CalibratingFragment", "calibrationFinish: success?" + calibrateSuccess + " triggerFromMain?" + triggerFromMain);
        handler.removeMessages(-2);
        progressTimer.cancel();

        if (triggerFromMain) {
            requireActivity().finish();
        } else if (calibrateSuccess) {
            //navigate to success
            navigateSafety(CalibratingFragmentDirections.actionOobeCalibratingToOobeCalibrateSuccess());
        } else {
            //navigate back to start
            popBackStack(R.id.oobe_start_calibrate, false);
        }
    }

    /**
     * Any dialog already showing is dismissed first, so at most one is tracked in dialog. Because
     * the dialog is not cancelable, only its button closes it, and confirming calls
     * finishCalibration with calibrateSuccess still false unless success was already seen.
     */
    public final void showFailDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AlertDialog.Builder(context, R.style.general_dialog)
                .setTitle(R.string.dialog_calibrating_fail_title)
                .setMessage(R.string.dialog_calibrating_fail_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_know, this::onFailConfirmed)
                .show();
    }

    public final void showTimeoutDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AlertDialog.Builder(context, R.style.general_dialog)
                .setTitle(R.string.dialog_calibrating_timeout_title)
                .setMessage(R.string.dialog_calibrating_timeout_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_know, this::onTimeoutConfirmed)
                .show();

    }

    /**
     * The negative button just closes the dialog and leaves calibration running.
     */
    public final void showStopDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AlertDialog.Builder(context, R.style.general_dialog)
                .setTitle(R.string.dialog_calibrating_stop_title)
                .setMessage(R.string.dialog_calibrating_stop_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, this::onStopConfirmed)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void onFailConfirmed(DialogInterface dialog, int which) {
        finishCalibration();
    }

    private void onTimeoutConfirmed(DialogInterface dialog, int which) {
        finishCalibration();
    }

    private void onStopClick(View view) {
        Log.d("CalibratingFragment", "try to stop calibrate");
        showStopDialog(getContext());
    }

    private void onStopConfirmed(DialogInterface dialog, int which) {
        // Does not leave the screen itself. Setting hasStarted lets the next non-2 deviceMode
        // report, with no dialog showing, run finishCalibration.
        hasStarted = true;
        viewModel.calibrateActionFlag.setValue(false);
    }
}
