/*
 * Shows the screen for when no device was found, with a list of hint messages taken from the
 * no_device_notify string array and a restart button. Restart pops the top entry off the back
 * stack, returning to the previous screen, while back pops toward oobe_charge. The view model is
 * used only to pass this class's simple name to handleUISetting on start.
 */
package com.teltario.aiot.pd100.view.tutorial;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.DividerItemDecoratorWithoutLast;
import com.teltario.aiot.pd100.view.tutorial.recycleView.NoDeviceAdapter;
import com.teltario.aiot.pd100.viewmodel.TutorialViewModel;

import java.util.Arrays;
import java.util.List;

public class NoDeviceFragment extends BaseFragment {

    public static TutorialViewModel viewModel;
    /**
     * Built with Arrays.asList, so it is fixed-size and backed by the resource array; adding or
     * removing entries throws UnsupportedOperationException.
     */
    public List<String> notifyMessages;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(requireActivity()).get(TutorialViewModel.class);
        // Loaded in onCreate, so rebuilding the view reuses the same messages.
        notifyMessages = Arrays.asList(requireActivity().getResources().getStringArray(R.array.no_device_notify));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tutorial_no_device, container, false);

        RecyclerView deviceRV = root.findViewById(R.id.noDeviceRV);
        deviceRV.setLayoutManager(new LinearLayoutManager(root.getContext()));
        Drawable dividerDrawable = ContextCompat.getDrawable(root.getContext(), R.drawable.divider);
        deviceRV.addItemDecoration(new DividerItemDecoratorWithoutLast(dividerDrawable));
        deviceRV.setAdapter(new NoDeviceAdapter(notifyMessages));

        root.findViewById(R.id.noDeviceB_restart).setOnClickListener(this::onRestartClicked);
        AccessibilityUtils.setImageDelegate(root.findViewById(R.id.noDeviceIV));
        AccessibilityUtils.setButtonDelegate(root.findViewById(R.id.noDeviceB_restart));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.handleUISetting(this.getClass().getSimpleName());
    }

    private void onRestartClicked(View v) {
        // popBackStack with no destination removes only this screen.
        popBackStack();
    }

    @Override
    public void onBackPressed() {
        popBackStack(R.id.oobe_charge, false);
    }
}
