/*
 * Shows the notification settings: a switch that turns notifications on or off, a washing debug
 * switch, and a row naming the chosen error ringtone. Saved values are read from SPRepository when
 * the view is built. Each switch change is written back at once and announced for accessibility,
 * and tapping the ringtone row opens the ringtone screen for the error sound.
 */
package com.teltario.aiot.pd100.view.setting;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProviders;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.PD100Helper;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.viewmodel.SettingViewModel;

import io.reactivex.annotations.NonNull;

/**
 * One listener object handles both switches and the error ringtone row, telling them apart by view
 * id.
 */
public class NotifyFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SPRepository repository;
    /**
     * Static and activity-scoped like the backup screen's, so it holds the SettingViewModel of the
     * host activity.
     */
    private static SettingViewModel viewModel;

    public NotifyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(requireActivity()).get(SettingViewModel.class);


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.setting_notify, container, false);
        // The repository is fetched here rather than in onCreate, before any listener is attached,
        // so onCheckedChanged always finds it set.
        repository = SPRepository.getInstance(requireActivity().getApplication());
        // When unset, notifications default to on and debug to off; the error ring defaults to the
        // URI string of PD100Helper's default ringtone.
        boolean notifyEnabled = repository.getPrefBoolean("notify_enable", true);
        boolean debugEnabled = repository.getPrefBoolean("washing_debug_enable", false);
        String errorRing = repository.getPrefString(
                "notify_error_ring", PD100Helper.getDefaultRingtone(requireContext()).toString());
        SwitchCompat notifyEnableSwitch = v.findViewById(R.id.notifyEnableS);
      SwitchCompat debugSwitch = v.findViewById(R.id.notifyDebugS);
        View errorLayout=v.findViewById(R.id.notifyErrorLayout);
        errorLayout.setOnClickListener(this);
        // The stored state is applied before the listener is attached, so restoring it neither
        // writes the preference again nor makes an announcement.
        notifyEnableSwitch.setChecked(notifyEnabled);
        notifyEnableSwitch.setOnCheckedChangeListener(this);
      debugSwitch.setChecked(debugEnabled);
      debugSwitch.setOnCheckedChangeListener(this);
      // Set Error Sound
        TextView notifyErrorTV=v.findViewById(R.id.notifyErrorTV);
        // An empty URI string means no sound was chosen, so a placeholder text is shown and no
        // ringtone lookup is made. A sound that can no longer be opened (e.g. deleted) shows the
        // same placeholder.
        if (!TextUtils.isEmpty(errorRing)) {
            // getRingtone returns null when the URI cannot be resolved, and that case falls back
            // to the placeholder text.
            Ringtone ringtone = RingtoneManager.getRingtone(
                    requireContext(), Uri.parse(errorRing));
            if (ringtone != null) {
                notifyErrorTV.setText(ringtone.getTitle(requireContext()));
            } else {
                notifyErrorTV.setText(R.string.setting_fragment_notify_sound_null);
            }
        } else {
            notifyErrorTV.setText(R.string.setting_fragment_notify_sound_null);
        }

        // The title and switches get accessibility delegates and fixed labels so screen readers
        // announce them as text and buttons.
        AccessibilityUtils.setTextDelegate(v.findViewById(R.id.notifyTitle));
        AccessibilityUtils.setButtonDelegate(notifyEnableSwitch);
        notifyEnableSwitch.setContentDescription(getString(R.string.setting_fragment_notify_enable));
        AccessibilityUtils.setButtonDelegate(v.findViewById(R.id.notifyErrorTV));
        // Built after the text is set, so the description reads the label followed by the current
        // sound name or the placeholder.
        v.findViewById(R.id.notifyErrorTV).setContentDescription(getString(R.string.setting_fragment_notify_error)+notifyErrorTV.getText());
        AccessibilityUtils.setButtonDelegate(debugSwitch);
        debugSwitch.setContentDescription(getString(R.string.setting_fragment_notify_debug));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.handleUISetting(this.getClass().getSimpleName());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch writes its own key; any other view still triggers the announcement below.
        int id = buttonView.getId();
        if (id == R.id.notifyEnableS) {
            // save Preference
            repository.setPrefBoolean("notify_enable", isChecked);
        } else if (id == R.id.notifyDebugS) {
            // save Preference
            repository.setPrefBoolean("washing_debug_enable", isChecked);
        }
        // The announcement pairs "enabled" or "disabled" with the switch's content description set
        // in onCreateView.
        AccessibilityUtils.sendAnnouncement(buttonView.getContext(),
                getString(isChecked ? R.string.enabled_description : R.string.disabled_description,
                        buttonView.getContentDescription()));

    }

    @Override
    public void onClick(View v) {
        // Only the error row is clickable here, and navigateSafety performs the navigation.
        if (v.getId() == R.id.notifyErrorLayout){
            // RINGTONE_TYPE_FAIL tells the ringtone screen that it is choosing the error sound.
            navigateSafety(NotifyFragmentDirections.actionSettingNotifyToSettingRingtone(RingtoneFragment.RINGTONE_TYPE_FAIL));
      }
    }
}
