/*
 * Runs the tutorial step that starts calibration and then either moves on to the calibrating
 * screen or goes back to device finding. Start sets the shared view model's calibrateActionFlag
 * and posts a 60-second timeout, unless Bluetooth still needs to be set. The deviceMode observer
 * cancels that timeout and navigates once it sees mode 0 followed later by mode 2. Repair asks for
 * confirmation, then clears connectActionFlag and navigates to the finding screen. onPause drops
 * any pending timeout, so it can only fire while the fragment is resumed.
 */
package com.teltario.aiot.pd100.view.tutorial;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.viewmodel.TutorialViewModel;

public class StartCalibrateFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Static, so every instance shares one reference, and each onCreate replaces it with the view
   * model scoped to the hosting activity.
   */
  public static TutorialViewModel tutorialViewModel;
  /**
   * Created with no Looper argument, so it posts to the looper of the thread that constructs the
   * fragment. The only callback posted to it is the calibration timeout.
   */
  public final Handler handler = new Handler();
  /**
   * Set by mode 0 and cleared after navigating, so each move to the calibrating screen needs a
   * fresh stand-by.
   */
  public boolean hasBeenStandBy = false;

  /**
   * Fires only if mode 2 has not arrived within the delay. It resets the calibration flag so that
   * a later Start can set it again.
   */
  private void onCalibrationTimeout() {
    showConnectFailDialog(getContext());
    tutorialViewModel.calibrateActionFlag.setValue(false);
  }

  /**
   * Clears the connect flag before leaving for the finding screen.
   */
  private void onRepairConfirmed(final DialogInterface dialog, final int which) {
    tutorialViewModel.connectActionFlag.setValue(false);
    navigateSafety(StartCalibrateFragmentDirections.actionOobeStartCalibrateToOobeFinding());
  }

  private void onModeChanged(Integer mode) {
    Log.d(TAG, "onChanged: mode = " + mode + ", hasBeenStandBy = " + hasBeenStandBy);
    // Only move on to calibrating once the device has passed through stand-by (0) first.
    if (mode.intValue() == 2) {
      if (hasBeenStandBy) {
        // Removes the pending timeout so the fail dialog cannot show after calibration has begun.
        handler.removeCallbacksAndMessages(null);
        hasBeenStandBy = false;
        navigateSafety(StartCalibrateFragmentDirections.actionOobeStartCalibrateToOobeCalibrating());
      } else {
        Log.d(TAG, "onChanged: ignore from calibration page");
      }
    } else if (mode.intValue() == 0) {
      hasBeenStandBy = true;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tutorialViewModel =
        ViewModelProviders.of(requireActivity()).get(TutorialViewModel.class);
    // Set on each creation of this fragment, before any button is pressed.
    tutorialViewModel.connectActionFlag.setValue(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.tutorial_start_calibrate, container, false);
    view.findViewById(R.id.calibrateB_start).setOnClickListener(this);
    view.findViewById(R.id.calibrateB_repair).setOnClickListener(this);

    AccessibilityUtils.setImageDelegate(view.findViewById(R.id.calibrateIV));
    AccessibilityUtils.setTextDelegate(view.findViewById(R.id.calibrateTV));
    AccessibilityUtils.setButtonDelegate(view.findViewById(R.id.calibrateB_repair));
    AccessibilityUtils.setButtonDelegate(view.findViewById(R.id.calibrateB_start));

    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Cancels the timeout so its dialog is never built while the fragment is paused or gone. A
    // Start press before a pause therefore has no timeout after resuming.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onResume() {
    super.onResume();
    tutorialViewModel.handleUISetting(this.getClass().getSimpleName());
    // The observer from an earlier resume is removed first, so observing again on each resume
    // replaces the old one instead of stacking on top of it.
    tutorialViewModel.deviceMode.removeObservers(getViewLifecycleOwner());
    tutorialViewModel.deviceMode.observe(getViewLifecycleOwner(), this::onModeChanged);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.calibrateB_start:
        // When Bluetooth needs setting, this click only asks the user to enable it. Neither the
        // calibration flag nor the timeout is set here.
        if (tutorialViewModel.needSetBluetooth()) {
          Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
          startActivityForResult(enableBTIntent, 1);
        } else {
          tutorialViewModel.calibrateActionFlag.setValue(true);
          // After 60 sec, the calibration will be considered as failure.
          handler.postDelayed(this::onCalibrationTimeout, 60000L);
        }
        break;
      case R.id.calibrateB_repair:
        if (tutorialViewModel.needSetBluetooth()) {
          Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
          startActivityForResult(enableBTIntent, 1);
        } else {
          // The dialog builder needs a context, so a detached fragment ignores the click.
          if (getContext() == null) return;
          new AlertDialog.Builder(getContext(), R.style.general_dialog)
              .setTitle(R.string.dialog_repair_title)
              .setMessage(R.string.dialog_repair_message)
              .setPositiveButton(R.string.dialog_ok, this::onRepairConfirmed)
              .setNegativeButton(R.string.cancel, null)
              .show();
        }
        break;
    }
  }

  public final void showConnectFailDialog(Context context) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.general_dialog);
    alertDialog.setTitle(getString(R.string.dialog_connect_fail_title));
    alertDialog.setMessage(getString(R.string.dialog_connect_fail_message));
    // The single button only closes the dialog. The flag reset has already been done by the
    // caller.
    alertDialog.setPositiveButton(getString(R.string.dialog_know), StartCalibrateFragment::dismissDialog);
    alertDialog.show();
  }

  public static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
