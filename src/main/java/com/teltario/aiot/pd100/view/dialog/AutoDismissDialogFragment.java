/*
 * Shows a dialog with a title, an optional content line and an image, and closes itself after a
 * set delay. Callers fill the public fields through the chained setters before showing;
 * onCreateView copies those fields into the inflated layout, and the delay runs only while the
 * fragment is resumed: onResume starts it and onPause stops it.
 */
package com.teltario.aiot.pd100.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.teltario.aiot.pd100.databinding.DialogAutoDismissBinding;

public class AutoDismissDialogFragment extends DialogFragment {

    /**
     * Kept in a field so the same Runnable object is posted in onResume and removed in onPause; a
     * new method reference each time would not match, and removeCallbacks would leave the pending
     * dismiss in place.
     */
    public final Runnable dismissRunnable = this::dismiss;
    public DialogAutoDismissBinding binding;
    public String title;
    public String content;
    public int image;
    /**
     * Delay in milliseconds; left at 0, the dismiss is posted with no delay right after resume.
     */
    public long dismissTime;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Remove title and background
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Set Content
        binding = DialogAutoDismissBinding.inflate(inflater, container, false);
        binding.autoDismissTitle.setText(title);
        // A null or empty content hides the content line entirely, while the title is set as
        // given, even when null.
        if (TextUtils.isEmpty(content)) {
            binding.autoDismissContent.setVisibility(View.GONE);
        } else {
            binding.autoDismissContent.setText(content);
        }

        binding.autoDismissImg.setImageResource(image);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.getRoot().removeCallbacks(dismissRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The full delay restarts on every resume, so a dialog paused 2 seconds into a 5 second
        // delay stays up another 5 seconds once resumed.
        binding.getRoot().postDelayed(dismissRunnable, dismissTime);
    }

    /**
     * Set custom dialog style
     *
     * @param style dialog style, e.g. DialogFragment.STYLE_NORMAL
     * @param theme theme resource id like "android.R.style.Theme.Material.Light.Dialog.Alert"
     */
    public AutoDismissDialogFragment setCustomStyle(int style, int theme) {
        super.setStyle(style, theme);
        return this;
    }

    /**
     * Set dismiss time
     *
     * @param time milliseconds
     */
    public AutoDismissDialogFragment setDismissTime(long time) {
        this.dismissTime = time;
        return this;
    }

    /**
     * Set dialog image
     *
     * @param resId Resource Id
     */
    public AutoDismissDialogFragment setImage(int resId) {
        this.image = resId;
        return this;
    }

    /**
     * Set Dialog title
     *
     * @param title title
     */
    public AutoDismissDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Set Dialog content
     *
     * @param content content
     */
    public AutoDismissDialogFragment setContent(String content) {
        this.content = content;
        return this;
    }
}
