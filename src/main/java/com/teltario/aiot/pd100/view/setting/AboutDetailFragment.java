/*
 * Shows one of three About detail texts, chosen by a required "tag" string taken from the
 * fragment's arguments. onCreate fetches the activity-scoped SettingViewModel. onCreateView
 * inflates the layout, reads the tag and binds the main and GAID text views. onResume reports the
 * screen plus tag to the view model and then fills the views for "open", "use" or "private".
 * Because onResume reads fields set in onCreateView, the fragment lifecycle order (create view
 * before resume) is what keeps them set.
 */
package com.teltario.aiot.pd100.view.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.CustomTypefaceSpan;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.viewmodel.SettingViewModel;

import io.reactivex.annotations.NonNull;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutDetailFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance and reassigned to the current activity's view
     * model on each onCreate.
     */
    public static SettingViewModel viewModel;
    public TextView detailText, gaidText;
    /**
     * Filled in onCreateView from the navigation arguments and used by onResume to pick the
     * content branch.
     */
    public String tag;

    public AboutDetailFragment() {
    }

    /**
     * Builds the license text from the raw resource one line at a time; on any exception it logs
     * and returns "", so the "open" screen then shows the template with an empty license.
     */
    public final String readLicense() {
        InputStream inputStream = getResources().openRawResource(R.raw.license);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            StringBuilder builder = new StringBuilder();
            String inputLine = bufferedReader.readLine();
            while (inputLine != null) {
                builder.append(inputLine.trim()).append("\n");
                inputLine = bufferedReader.readLine();
            }
            bufferedReader.close();
            inputStream.close();
            return builder.toString();
        } catch (Exception e) {
            Log.e(TAG, "readLicense: " + e.getMessage());
            return "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(requireActivity()).get(SettingViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setting_about_detail, container, false);
        AboutDetailFragmentArgs args = AboutDetailFragmentArgs.fromBundle(requireArguments());
        tag = args.getTag();
        detailText = rootView.findViewById(R.id.settingAboutDetailTV);
        gaidText = rootView.findViewById(R.id.settingAboutGaid);
        AccessibilityUtils.setTextDelegate(detailText);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a key of the form "AboutDetailFragment_open", so each tag counts as its own
        // screen.
        viewModel.handleUISetting(this.getClass().getSimpleName() + "_" + tag);
        Log.d(TAG, "onResume: tag = " + tag);
        // Any tag other than these three leaves both text views as inflated.
        switch (tag) {
            case "open":
                detailText.setTextSize(14);
                // The whole license is passed as the format argument of the "open" string
                // resource.
                detailText.setText(getString(R.string.setting_fragment_about_open_content, readLicense()));
                break;
            case "use":
                // getText keeps the resource's annotation markup as Annotation spans, which a
                // plain string lookup would lose.
                SpannedString spanned = (SpannedString) getText(R.string.setting_fragment_about_use_content);
                Annotation[] notes = spanned.getSpans(0, spanned.length(), Annotation.class);
                // A mutable copy of the same text is needed to add spans, and offsets read from
                // the original still match it.
                SpannableString spannableString = new SpannableString(spanned);
                for (Annotation note : notes) {
                    switch (note.getKey()) {
                        case "font":
                            // Only font="title" annotations get a sans-serif CustomTypefaceSpan;
                            // other keys and values are skipped.
                            if (note.getValue().equals("title")) {
                                spannableString.setSpan(new CustomTypefaceSpan("", Typeface.SANS_SERIF), spanned.getSpanStart(note), spanned.getSpanEnd(note), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            break;
                    }
                }
                detailText.setText(spannableString);
                // Without LinkMovementMethod, links in the text would be shown but would not
                // respond to taps.
                detailText.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case "private":
                // Falls back to "" when no "gaid" preference is stored, so the formatted line then
                // shows no identifier.
                String gaid = SPRepository.getInstance(this.requireActivity().getApplication()).getPrefString("gaid", "");
                String id = getString(R.string.setting_fragment_about_privacy_gaid, gaid);
                detailText.setText(R.string.setting_fragment_about_privacy);
                gaidText.setText(id);
                detailText.setMovementMethod(LinkMovementMethod.getInstance());
                break;
        }

    }
}
