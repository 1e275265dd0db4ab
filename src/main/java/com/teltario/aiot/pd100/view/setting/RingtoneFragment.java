/*
 * Shows a list of ringtones for failure notifications, plays the one the user taps and stores its
 * URI under the preference key "notify_error_ring". onCreate gets the preference repository and
 * the activity-scoped SettingViewModel. onCreateView reads the navigation argument to pick the
 * list and gives the stored URI to SettingRingtoneAdapter, which calls back into
 * onRingtoneSelected when a row is chosen. The single Ringtone field holds whatever is playing, so
 * a new selection or onPause can stop it.
 */
package com.teltario.aiot.pd100.view.setting;

import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.PD100Helper;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.DividerItemDecoratorWithoutLast;
import com.teltario.aiot.pd100.view.setting.recycleView.SettingRingtoneAdapter;
import com.teltario.aiot.pd100.viewmodel.SettingViewModel;

import io.reactivex.annotations.NonNull;

public class RingtoneFragment extends BaseFragment implements SettingRingtoneAdapter.onRingtoneSelectCallback {
    /**
     * Static, so every instance shares it, and it is replaced each time onCreate runs in any of
     * them.
     */
    public static SettingViewModel settingViewModel;
    public SPRepository spRepository;
    public SettingRingtoneAdapter adapter;
    /**
     * Value of the "ringtone_type" navigation argument that selects the failure-notification list;
     * it is the only case onCreateView handles.
     */
    public static final int RINGTONE_TYPE_FAIL = 1;

    public Ringtone ringtone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spRepository = SPRepository.getInstance(requireActivity().getApplication());
        settingViewModel = ViewModelProviders.of(requireActivity()).get(SettingViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String ringtonePref;
        View view = null;
        // Only RINGTONE_TYPE_FAIL inflates a layout; any other argument value leaves view null,
        // and that null is what gets returned.
        switch (RingtoneFragmentArgs.fromBundle(requireArguments()).getRingtoneType()) {
            case RINGTONE_TYPE_FAIL:
                // Falls back to the device default ringtone URI, as a string, when no choice has
                // been saved yet.
                ringtonePref = spRepository.getPrefString(
                        "notify_error_ring",
                        PD100Helper.getDefaultRingtone(getContext()).toString()
                );
                view = inflater.inflate(R.layout.setting_ringtone, container, false);
                RecyclerView ringView = view.findViewById(R.id.ringtone_recycler_view);
                Drawable divider = ResourcesCompat.getDrawable(
                        getResources(),
                        R.drawable.divider,
                        null
                );
                DividerItemDecoratorWithoutLast dividerItemDecorator = new DividerItemDecoratorWithoutLast(divider);
                ringView.addItemDecoration(dividerItemDecorator);
                adapter = new SettingRingtoneAdapter(ringtonePref, getContext(), this);
                ringView.setAdapter(adapter);
                AccessibilityUtils.setTextDelegate(view.findViewById(R.id.ringtoneTitle));
                break;
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground, so a preview does not keep
        // sounding.
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
    }

    @Override
    public void onRingtoneSelected(String uri) {
        // Stopping the previous preview first keeps two ringtones from sounding at once.
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        // An empty URI plays nothing, but it is still marked selected and saved below, so the
        // empty string becomes the stored choice.
        if (!TextUtils.isEmpty(uri)) {
            ringtone = RingtoneManager.getRingtone(getContext(), Uri.parse(uri));
            ringtone.play();
        }
        adapter.setSelected(uri);
        // A full refresh lets the old row lose its mark and the new row gain it.
        adapter.notifyDataSetChanged();
        spRepository.setPrefString("notify_error_ring", uri);
    }

    @Override
    public void onStart() {
        super.onStart();
        settingViewModel.handleUISetting(getClass().getSimpleName());
    }
}
