/*
 * Shows the Bluetooth devices a scan has found in a list and lets the user start pairing with the
 * device the adapter marks as the target. It reads everything from the activity-scoped
 * TutorialViewModel. onCreateView builds the list from scanDevices, which must already hold a
 * list. While the screen is resumed, a scan-finished observer refreshes that list. Start stores
 * the chosen device's address and name in pairDevice, clears scanActionFlag and moves to the
 * pairing screen, while back clears the flag and pops back to the oobe_charge destination.
 */
package com.teltario.aiot.pd100.view.tutorial;

import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.DividerItemDecoratorWithoutLast;
import com.teltario.aiot.pd100.view.tutorial.recycleView.FindDeviceAdapter;
import com.teltario.aiot.pd100.viewmodel.TutorialViewModel;

import java.util.List;
import java.util.Objects;

public class FindDeviceFragment extends BaseFragment {

    /**
     * Static, so every instance shares it; it is set from the activity scope so this screen sees
     * the same scan results as the other tutorial screens.
     */
    public static TutorialViewModel tutorialViewModel;

    public FindDeviceAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        tutorialViewModel = ViewModelProviders.of(requireActivity()).get(TutorialViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tutorial_find_device, container, false);
        Log.d(TAG, "onCreateView");
        RecyclerView deviceRV = root.findViewById(R.id.findDeviceRV);
        deviceRV.setLayoutManager(new LinearLayoutManager(root.getContext()));

        Drawable dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider);
        deviceRV.addItemDecoration(new DividerItemDecoratorWithoutLast(dividerDrawable));

        // requireNonNull throws if scanDevices does not hold a list yet, so the scan screen must
        // have filled it before this view is built.
        List<BluetoothDevice> devices = Objects.requireNonNull(tutorialViewModel.scanDevices.getValue());
        deviceRV.setAdapter(adapter = new FindDeviceAdapter(devices));
        root.findViewById(R.id.findDeviceB_start).setOnClickListener(this::onStartClicked);
        AccessibilityUtils.setImageDelegate(root.findViewById(R.id.findDeviceIV));
        AccessibilityUtils.setButtonDelegate(root.findViewById(R.id.findDeviceB_start));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Registered on resume and removed on pause, so the list refreshes only while the screen
        // is in front; getViewLifecycleOwner needs the view from onCreateView to exist.
        tutorialViewModel.observeScanFinished(getViewLifecycleOwner(), scanFinishedObserver);
    }

    @Override
    public void onStart() {
        super.onStart();
        tutorialViewModel.handleUISetting(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        tutorialViewModel.removeScanFinishedObserver(scanFinishedObserver);
    }

    @Override
    public void onBackPressed() {
        // Back turns scanActionFlag off before leaving, then pops back toward oobe_charge with the
        // flag false.
        tutorialViewModel.scanActionFlag.setValue(false);
        popBackStack(R.id.oobe_charge, false);
    }

    public final Observer<Boolean> scanFinishedObserver= new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isCompleted) {
            // isCompleted is unboxed, so a null value would throw; the adapter check covers a
            // signal arriving before onCreateView has built the list.
            if (isCompleted && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void onStartClicked(View v) {
        BluetoothDevice targetDevice = adapter.getTargetDevice();
        // pairDevice is set before navigating, so it already holds the chosen address and name
        // when the pairing screen starts.
        tutorialViewModel.pairDevice.setValue(new Device(targetDevice.getAddress(), targetDevice.getName()));
        tutorialViewModel.scanActionFlag.setValue(false);
        navigateSafety(FindDeviceFragmentDirections.actionOobeFindDeviceToOobePairing());
    }
}
