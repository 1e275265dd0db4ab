/*
 * Shows a dialog that moves through three states (in progress, success and fail), each with its
 * own title, message, image and button given as resource ids. The view is built in onCreateDialog
 * and reused by onCreateView, which observes resultLiveData: null draws the progress state, and
 * true or false draws success or fail through updateState. setFinish posts the result. An optional
 * CountDownTimer from setTimer starts in show and ticks once a second to a callback; with no
 * callback, it forces the fail state when time runs out. Dismissal cancels the timer.
 */
package com.teltario.aiot.pd100.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.databinding.DialogViewWithProgressBinding;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.bumptech.glide.Glide;

public class AutoProgressDialogFragment extends DialogFragment {
    /**
     * Image id that selects the animated loading image; since int fields default to 0, an image
     * that was never set also shows the loading animation.
     */
    public static final int PROGRESS = 0;
    /**
     * Image id that hides the whole image area.
     */
    public static final int NO_IMAGE = -1;

    /**
     * Starts as null, so the observer added in onCreateView first receives null and draws the
     * progress state.
     */
    public final MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>(null);

    public DialogViewWithProgressBinding binding;

    /**
     * Each is a resource id, and 0 hides the matching title, message or button; for the image
     * fields 0 is PROGRESS, and NO_IMAGE hides the area.
     */
    public int title, message, image, finishButtonText, cancelButtonText,
            successTitle, successMessage, successImage,
            failTitle, failMessage, failImage;

    /**
     * Read in onCreateDialog and used to turn the 24dp bottom padding into pixels.
     */
    public float density = 1.0f;

    public DialogInterface.OnClickListener finishListener, cancelListener;

    public CountDownTimer timer;

    /**
     * Success and fail share the finish button and listener, while the progress state uses the
     * cancel button.
     */
    private void updateState(Boolean isSuccess) {
        if (isSuccess == null) { // Progress
            setupTitle(title);
            setupContent(message);
            setupImage(image);
            setupButton(cancelButtonText, cancelListener); // setup cancel button
        } else if (isSuccess) { // Success
            setupTitle(successTitle);
            setupContent(successMessage);
            setupImage(successImage);
            setupButton(finishButtonText, finishListener);
        } else { // Fail
            setupTitle(failTitle);
            setupContent(failMessage);
            setupImage(failImage);
            setupButton(finishButtonText, finishListener);
        }
    }


    /**
     * Both the cancel and the finish button pass BUTTON_POSITIVE as the which argument; the dialog
     * is dismissed after the listener returns, or directly when no listener is set.
     */
    private void onButtonClick(DialogInterface.OnClickListener buttonListener, View view) {
        if (buttonListener != null) {
            buttonListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        }
        dismiss();
    }

    public final void setupButton(int buttonTextRes, DialogInterface.OnClickListener onClickListener) {
        // A 0 id hides the button and pads the root's bottom by 24dp instead (48 px at density
        // 2.0); a visible button clears that padding again.
        if (buttonTextRes == 0) { // invisible button
            binding.getRoot().setPadding(0,0,
                    0, (int)(24 * density));
            binding.button.setVisibility(View.GONE);
        } else {
            binding.getRoot().setPadding(0,0,
                    0, 0);
            binding.button.setVisibility(View.VISIBLE);
            binding.button.setText(buttonTextRes);
            binding.button.setOnClickListener(
                    view -> onButtonClick(onClickListener, view));
        }
    }

    public final void setupImage(int resId) {
        // Clears any Glide request on the image view first, so a running loading animation does
        // not keep drawing over the static image or the hidden area.
        Glide.with(binding.getRoot()).clear(binding.customDialogProgressImg);

        if (resId == NO_IMAGE) { // invisible image part
            binding.customDialogImgLayout.setVisibility(View.GONE);
        } else if (resId == PROGRESS) { // progress
            binding.customDialogImgLayout.setVisibility(View.VISIBLE);
            Glide.with(binding.getRoot()).load(R.drawable.loading)
                    .into(binding.customDialogProgressImg);
        } else { // static image
            // The percent text is hidden only for a static image; the progress and NO_IMAGE
            // branches leave its visibility as it was.
            setProgress(-1);
            binding.customDialogImgLayout.setVisibility(View.VISIBLE);
            binding.customDialogProgressImg.setImageResource(resId);
        }
    }

    public final void setupContent(int messageRes) {
        if (messageRes == 0) {
            binding.customDialogContent.setVisibility(View.GONE);
        } else {
            binding.customDialogContent.setVisibility(View.VISIBLE);
            binding.customDialogContent.setText(messageRes);
        }
    }

    public final void setupTitle(int title) {
        if (title == 0) {
            binding.customDialogTitle.setVisibility(View.GONE);
        } else {
            binding.customDialogTitle.setVisibility(View.VISIBLE);
            binding.customDialogTitle.setText(title);
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The binding is created here, before onCreateView, because the same root view is given to
        // the AlertDialog and also returned from onCreateView.
        binding = DialogViewWithProgressBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        // A view can have only one parent, so the root is detached from any earlier parent before
        // it goes to setView.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        density = getResources().getDisplayMetrics().density;

        // accessibility
        view.setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // title and message are resource ids (0 for none), so their text is looked up here.
        view.setContentDescription((title != 0 ? getString(title) : "") + "\uFF0C"
                + (message != 0 ? getString(message) : ""));
        AccessibilityUtils.setTextDelegate(view);

        // Cancelability follows the fragment's own isCancelable setting.
        return new AlertDialog.Builder(requireActivity())
                .setView(view)
                .setCancelable(isCancelable())
                .create();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Bound to the view lifecycle, so a result posted while no view is active is applied when
        // the next view starts observing, using the latest value.
        resultLiveData.observe(getViewLifecycleOwner(), this::updateState);

        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Stops the countdown on any dismissal so its ticks and timeout no longer reach the
        // callback or change the state.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Set cancel button
     *
     * @param textId   button text res id
     * @param listener textBtn OnClickListener
     */
    public AutoProgressDialogFragment setCancelButton(int textId,
                                                      DialogInterface.OnClickListener listener) {
        cancelButtonText = textId;
        this.cancelListener = listener;
        return this;
    }

    /**
     * postValue may be called from any thread, and the state change happens later on the main
     * thread; cancelling the timer keeps the timeout from overriding this result.
     */
    public void setFinish(boolean isSuccess) {
        resultLiveData.postValue(isSuccess);

        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Set finish button
     *
     * @param textId   button text res id
     * @param listener textBtn OnClickListener
     */
    public AutoProgressDialogFragment setFinishButton(int textId,
                                                      DialogInterface.OnClickListener listener) {
        finishButtonText = textId;
        this.finishListener = listener;
        return this;
    }

    /**
     * Set progress
     *
     * @param progress >=0 : set, <0 : hide progress text
     */
    public void setProgress(long progress) {
        // Does nothing before onCreateDialog has created the binding; a value such as 42 is passed
        // as a long argument to the progress_percent string.
        if (binding != null) {
            if (progress < 0) {
                binding.customDialogProgress.setVisibility(View.GONE);
            } else {
                binding.customDialogProgress.setVisibility(View.VISIBLE);
                binding.customDialogProgress.setText(getString(R.string.progress_percent, progress));
            }
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // The timer starts only if setTimer was called before show.
        super.show(manager, tag);
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * Set custom dialog style
     *
     * @param style dialog style
     * @param theme theme res id
     */
    public AutoProgressDialogFragment setCustomStyle(int style, int theme) {
        super.setStyle(style, theme);
        return this;
    }
    /**
     * Set fail image
     *
     * @param resId image res id, only accept static image
     */
    public AutoProgressDialogFragment setFailImage(int resId) {
        failImage = resId;
        return this;
    }
    public AutoProgressDialogFragment setFailMessage(int resId) {
        failMessage = resId;
        return this;
    }

    /**
     * Set fail title
     *
     * @param resId title res id
     */
    public AutoProgressDialogFragment setFailTitle(int resId) {
        this.failTitle = resId;
        return this;
    }
    /**
     * Set Dialog image
     *
     * @param resId image res id, only accept static image
     */
    public AutoProgressDialogFragment setImage(int resId) {
        this.image = resId;
        return this;
    }

    /**
     * Set Dialog content
     *
     * @param resId content res id
     */
    public AutoProgressDialogFragment setMessage(int resId) {
        this.message = resId;
        return this;
    }

    /**
     * Set Success image
     *
     * @param resId image res id, only accept static image
     */
    public AutoProgressDialogFragment setSuccessImage(int resId) {
        successImage = resId;
        return this;
    }

    /**
     * Set success content
     *
     * @param resId content res id
     */
    public AutoProgressDialogFragment setSuccessMessage(int resId) {
        successMessage = resId;
        return this;
    }

    /**
     * Set success title
     *
     * @param resId title res id
     */
    public AutoProgressDialogFragment setSuccessTitle(int resId) {
        this.successTitle = resId;
        return this;
    }

    /**
     * Set Timer
     *
     * @param timeInMillis total milliseconds
     * @param callback     Callback
     */
    public AutoProgressDialogFragment setTimer(long timeInMillis,
                                               TimerCallback callback) {
        // Counts down from timeInMillis with ticks every 1000 ms; 5000 gives ticks near 5000,
        // 4000, 3000, 2000 and 1000 remaining, then onFinish.
        this.timer = new CountDownTimer(timeInMillis, 1000) {
            @Override
            public void onFinish() {
                // Ignores the timeout if the dialog is no longer shown.
                if (!AutoProgressDialogFragment.this.isVisible()) return;

                // With a callback, the timeout is reported as 0 remaining and the callback decides
                // the outcome; without one, a dialog still in progress switches to fail, and a
                // result already set is left alone.
                if (callback != null) {
                    callback.onRemain(0, AutoProgressDialogFragment.this);
                } else {
                    if (resultLiveData.getValue() == null) {
                        setFinish(false);
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (callback != null) {
                    callback.onRemain(millisUntilFinished, AutoProgressDialogFragment.this);
                }
            }
        };
        return this;
    }

    /**
     * Set Dialog title
     *
     * @param resId title res id
     */
    public AutoProgressDialogFragment setTitle(int resId) {
        this.title = resId;
        return this;
    }

    /**
     * Receives the remaining time on each tick and 0 at timeout, together with the dialog, on
     * which the callback can call setFinish or setProgress.
     */
    public interface TimerCallback {
        /**
         * Callback for remainingTime
         *
         * @param remainingMillis remaining milliseconds
         * @param thiz            this Dialog
         */
        void onRemain(long remainingMillis,
                      AutoProgressDialogFragment thiz);
    }
}
