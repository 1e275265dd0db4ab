/*
 * Lists the About entries in a RecyclerView and opens the detail screen for the entry that is
 * tapped. onCreate gets the activity-scoped SettingViewModel, builds the adapter from two
 * string-array resources and routes item clicks to openDetail. onCreateView attaches that adapter
 * to the list. onStart reports this screen's class name to the view model.
 */
package com.teltario.aiot.pd100.view.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.setting.recycleView.SettingAboutAdapter;
import com.teltario.aiot.pd100.viewmodel.SettingViewModel;

import io.reactivex.annotations.NonNull;

import java.util.Arrays;

public class AboutFragment extends BaseFragment {

    public SettingAboutAdapter adapter;
    /**
     * Static, so it is shared by every instance and reassigned on each onCreate.
     */
    public static SettingViewModel viewModel;

    public AboutFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(requireActivity()).get(SettingViewModel.class);
        // Built in onCreate rather than onCreateView, so the same adapter is reattached if the
        // view is recreated.
        adapter = new SettingAboutAdapter(Arrays.asList(getResources().getStringArray(R.array.setting_about)), Arrays.asList(getResources().getStringArray(R.array.setting_about_tag)));
        adapter.setOnItemClickListener((view, tag) -> {
            this.openDetail(view, tag);
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        View rootView = inflater.inflate(R.layout.setting_about, container, false);
        RecyclerView rv = rootView.findViewById(R.id.settingAboutRV);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        return rootView;
    }

    private void openDetail(View view, String tag) {
        Log.d(TAG, "onItemClick: ");
        // Passes the clicked tag as the "tag" argument that AboutDetailFragment reads through
        // AboutDetailFragmentArgs.fromBundle.
        navigateSafety(AboutFragmentDirections.actionSettingAboutToSettingAboutDetail(tag));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends the bare class name, unlike the detail screen, which also appends its tag.
        viewModel.handleUISetting(this.getClass().getSimpleName());
    }
}
