/*
 * Drives the pairing screen. Each resume sets connectActionFlag true and arms a 60-second timeout.
 * onCreate puts fresh deviceGetBaseInfo and deviceConnected LiveData on the shared view model and
 * observes them with this fragment as owner. Receiving base info moves to pair-success, while a
 * disconnect or the timeout shows a fail dialog and sets connectActionFlag false. The dialog's OK
 * pops back to oobe_finding.
 */
package com.teltario.aiot.pd100.view.tutorial;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.viewmodel.TutorialViewModel;

public class PairingFragment extends BaseFragment {

    public static TutorialViewModel viewModel;
    public AlertDialog failDialog;
    public Handler timeoutHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(requireActivity()).get(TutorialViewModel.class);
        // New LiveData objects start with no value, so values left by an earlier pairing attempt
        // are not delivered to these observers.
        viewModel.deviceGetBaseInfo = new MutableLiveData<>();
        // Observed with the fragment itself, not its view, as lifecycle owner.
        viewModel.deviceGetBaseInfo.observe(this, this::onBaseInfoReceived);
        viewModel.deviceConnected = new MutableLiveData<>();
        viewModel.deviceConnected.observe(this, this::onDeviceConnected);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tutorial_pairing, container, false);
        AccessibilityUtils.setImageDelegate(root.findViewById(R.id.pairingDeviceIV));
        AccessibilityUtils.setTextDelegate(root.findViewById(R.id.pairingDeviceTV));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.connectActionFlag.setValue(true);
        // A new Handler on each resume; onPause clears its callbacks, so the 60000 ms timeout
        // fires only if the screen stays in front for a full minute.
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(this::onPairingTimeout, 60000);
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.deviceGetBaseInfo.removeObservers(getViewLifecycleOwner());
        viewModel.deviceConnected.removeObservers(getViewLifecycleOwner());
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.handleUISetting(this.getClass().getSimpleName());
    }

    private void onBaseInfoReceived(Boolean isReceived) {
        Log.d(TAG, "deviceGetBaseInfo: " + isReceived);
        if (isReceived) {
            navigateSafety(PairingFragmentDirections.actionOobePairingToOobePairSuccess());
        }
    }

    private void onDeviceConnected(Boolean connected) {
        Log.d(TAG, "deviceConnected: " + connected);
        // Only false acts, and true is just logged; a null value would throw on unboxing.
        if (!connected) {
            // Cancels the timeout so that its fail steps do not run as well.
            timeoutHandler.removeCallbacksAndMessages(null);
            showPairFailDialog(getContext());
            viewModel.connectActionFlag.setValue(false);
        }
    }

    private void onPairingTimeout() {
        Log.d(TAG, "run: pairing timeout");
        showPairFailDialog(requireContext());
        // Stops listening so that a late connect or base-info value cannot navigate after the
        // failure.
        viewModel.deviceGetBaseInfo.removeObservers(this);
        viewModel.deviceConnected.removeObservers(this);
        viewModel.connectActionFlag.setValue(false);
    }

    public final void showPairFailDialog(Context context) {
        // The dialog is created once and kept, so a later failure does not stack a second one;
        // setCancelable(false) leaves OK as the only way out.
        if (failDialog == null) {
            failDialog = new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(R.string.dialog_pair_fail_title))
                    .setMessage(context.getResources().getString(R.string.dialog_pair_fail_message))
                    .setCancelable(false)
                    .setPositiveButton(context.getResources().getString(R.string.dialog_ok), (dialog, which) -> {
                        onFailDialogOk(dialog, which);
                    })
                    .show();
        }
    }

    private void onFailDialogOk(DialogInterface dialog, int which) {
        // Pops back to oobe_finding with the flag false, returning the user to the searching
        // screen.
        popBackStack(R.id.oobe_finding, false);
        dialog.dismiss();
    }
}
