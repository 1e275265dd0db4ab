/*
 * Shows the charging step of the tutorial and checks permissions, privacy consent, Bluetooth and
 * location before moving on. onCreate finishes the activity with RESULT_CANCELED if the Bluetooth
 * hardware check fails, then runs PD100Helper's permission check. Each onResume rebuilds GPSUtils
 * and subscribes to viewModel.getDevices(), jumping to the pair-success screen when a non-empty
 * list arrives. The Next button runs the permission check, then the privacy callback, then
 * checkBluetoothAndGps. That method re-runs after the Bluetooth request returns or GPS turns on,
 * until both are ready and it navigates to the finding screen.
 */
package com.teltario.aiot.pd100.view.tutorial;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.teltario.aiot.pd100.MyApplication;
import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.GPSUtils;
import com.teltario.aiot.pd100.utils.PD100Helper;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.viewmodel.TutorialViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChargeFragment extends BaseFragment {

    public static TutorialViewModel viewModel;
    public GPSUtils gpsUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(requireActivity()).get(TutorialViewModel.class);

        // finish() does not stop this method, so the permission check below still runs after a
        // failed hardware check.
        if (!PD100Helper.checkBluetoothHW(requireActivity())) {
            requireActivity().setResult(Activity.RESULT_CANCELED);
            requireActivity().finish();
        }
        if (PD100Helper.checkPermissionsFragment(requireActivity(), this)) {
            Log.d(TAG, "permission is granted");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tutorial_charge, container, false);

        root.findViewById(R.id.chargeB_next).setOnClickListener(this::onNextClick);

        AccessibilityUtils.setImageDelegate(root.findViewById(R.id.chargeIV));
        AccessibilityUtils.setTextDelegate(root.findViewById(R.id.chargeTV));
        AccessibilityUtils.setButtonDelegate(root.findViewById(R.id.chargeB_next));
        return root;
    }


    @Override
    public void onStart() {
        super.onStart();
        viewModel.handleUISetting(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getContext() != null) {
            // Rebuilt on every resume. If getContext() is null, the previous instance, or null,
            // stays, and checkBluetoothAndGps treats a null gpsUtils as ready.
            gpsUtils = new GPSUtils(getContext());
        }
        // Runs on every resume, so each return to this screen adds another subscription through
        // addDisposable.
        observeDevices();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PD100Helper.SCAN_PERMISSIONS_CODE && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onRequestPermissionsResult: permission granted");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code and result code lands here, including a refused Bluetooth prompt, so
        // the check asks again while viewModel.needSetBluetooth() returns true.
        checkBluetoothAndGps();
    }

    private void onNextClick(View view) {
        // Passes the parent fragment as the requester here, whereas onCreate passes this fragment.
        if (PD100Helper.checkPermissionsFragment(requireActivity(), getParentFragment())) {
            checkPrivacyAndContinue();
        }
    }

    public final void checkPrivacyAndContinue(){
        Activity activity = requireActivity();
        ((MyApplication) activity.getApplication()).determineAdvertisingInfo(
                activity, new MyApplication.PrivacyAgreeCallback() {
                    @Override
                    public void onAgree(String message) {
                        Log.d(TAG, "onAgree: pass " + message);
                        checkBluetoothAndGps();
                    }

                    @Override
                    public void onIgnore() {
                        Log.d(TAG, "onIgnore: pass");
                        checkBluetoothAndGps();
                    }

                    @Override
                    public void onDisagree() {
                        // Only logs, so the user stays on this screen with nothing else changed.
                        Log.e(TAG, "onDisagree: back to first page");
                    }
                });
    }

    public final void checkBluetoothAndGps() {
        if(viewModel.needSetBluetooth()){
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Returns at once; flow continues in onActivityResult, which does not look at this
            // request code.
            startActivityForResult(enableBTIntent, 1);
            return;
        }
        if(gpsUtils != null && !gpsUtils.isLocationEnable()) {
            // The listener re-enters this method only when GPS reports enabled.
            gpsUtils.turnGPSOn(gpsListener);
        }
        else {
            navigateSafety(ChargeFragmentDirections.actionOobeChargeToOobeFinding());
        }
    }
    /**
     * Built as a method reference when the fragment is constructed, so the same listener object is
     * passed on every GPS request.
     */
    public final GPSUtils.onGpsListener gpsListener = this::onGpsStatusChanged;

    private void onGpsStatusChanged(boolean isGPSEnable){
        Log.e(TAG, "gpsStatus: " + isGPSEnable);
        if(isGPSEnable) {
            checkBluetoothAndGps();
        }
    }

    public final void observeDevices(){
        addDisposable(viewModel.getDevices().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDevicesLoaded, this::onDevicesError));
    }

    private void onDevicesError(Throwable throwable) {
        Log.e(TAG, "checkPairDone onError: ", throwable);
    }

    private void onDevicesLoaded(List devices) {
        Log.d(TAG, "checkPairDone onSuccess: " + devices.size());
        // An empty list leaves the user here to continue with the Next button.
        if (devices.size() != 0) {
            navigateSafety(ChargeFragmentDirections.actionOobeChargeToOobePairSuccess());
        }
    }

}
