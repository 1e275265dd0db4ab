/*
 * Application object that sets up screen scaling and then asks for privacy consent whenever the
 * device's advertising id differs from the one last accepted. It registers itself for activity
 * lifecycle events. Each start of a screen other than the launch and tutorial screens, and each
 * determineAdvertisingInfo call, queues a background check that compares the advertising id with
 * the stored "gaid" preference. A mismatch posts the consent dialog to the UI thread, and its
 * buttons either store the id or leave the app. The optional privacyCallback is shared state:
 * every path that reports to it clears it right after, so it is called at most once per
 * registration.
 */
package com.teltario.aiot.pd100;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.view.TutorialActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Reports the result of one consent check: onAgree with the accepted id, onDisagree after a
     * refusal, or onIgnore when no dialog was needed.
     */
    public interface PrivacyAgreeCallback {
        void onAgree(String gaid);
        void onDisagree();
        void onIgnore();
    }

    /**
     * Set in onCreate. Its "gaid" key holds the last accepted id, or an empty string after
     * tracking was limited.
     */
    public SPRepository spRepository;
    public PrivacyAgreeCallback privacyCallback;

    /**
     * Runs on the UI thread. The caller checks privacyCallback first, but a second check can post
     * this after the first has already cleared it, so it is checked again here.
     */
    private void ignoreLegalCallback() {
        if (privacyCallback != null) {
            privacyCallback.onIgnore();
            privacyCallback = null;
        }
    }

    private void ignoreLegalCallbackOnTrackingOff() {
        if (privacyCallback != null) {
            privacyCallback.onIgnore();
            privacyCallback = null;
        }
    }

    /**
     * Runs on a background thread, because the advertising id lookup blocks and must not run on
     * the main thread. An empty stored id, as on first run, never equals a real id, so in that
     * case the dialog is shown.
     */
    private void checkAdvertisingId(Activity activity) {
        try {
            AdvertisingIdClient.Info adInfo =
                    AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
            final boolean isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
            if (!isLimitAdTrackingEnabled) {
                final String gaid = adInfo.getId();
                android.util.Log.d("Application", "determineAdvertisingInfo: gaid = " + gaid);
                if (!spRepository.getPrefString("gaid", "").equals(gaid)) {
                    android.util.Log.e("Application", "determineAdvertisingInfo: gaid changed, show legal dialog");
                    showPrivacyDialogOnUiThread(activity, gaid);
                } else {
                    android.util.Log.d("Application", "determineAdvertisingInfo: same gaid");
                    if (privacyCallback != null) activity.runOnUiThread(this::ignoreLegalCallback);
                }
            } else {
                android.util.Log.e("Application", "determineAdvertisingInfo: ad tracking disabled");
                android.util.Log.d("Application", "determineAdvertisingInfo: close session");
                spRepository.setPrefString("gaid", ""); // make gaid changed next foreground
                if (privacyCallback != null) activity.runOnUiThread(this::ignoreLegalCallbackOnTrackingOff);
            }
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            android.util.Log.e("Application", "determineAdvertisingInfo: ", e);
        }
    }
    /**
     * Can be called from any thread; the dialog itself is always built on the UI thread.
     */
    public final void showPrivacyDialogOnUiThread(Activity activity, String gaid) {
        // A screen finished while the check ran has no window left to show the dialog on.
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) showPrivacyDialog(activity, gaid);
        });
    }

    /**
     * The id is stored before the callback runs, so a check started from inside onAgree finds the
     * same id and shows no second dialog.
     */
    private void onPrivacyAgreed(String gaid, DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        spRepository.setPrefString("gaid", gaid);
        if (privacyCallback != null) {
            privacyCallback.onAgree(gaid);
            privacyCallback = null;
        }
    }

    /**
     * With no pending callback, the dialog came from an ordinary screen start, and refusing closes
     * every activity in the task.
     */
    private void onPrivacyDisagreed(Activity activity, DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        if (privacyCallback != null) {
            privacyCallback.onDisagree();
            privacyCallback = null;
        } else {
            activity.finishAffinity();
        }
    }

    /**
     * The dialog can't be cancelled, so only the two buttons close it. The message view is looked
     * up on the shown dialog and may be absent, hence the null check.
     */
    private void showPrivacyDialog(Activity activity, String gaid) {
        TextView messageView = (TextView) new AlertDialog.Builder(activity, R.style.legal_dialog)
                .setTitle(R.string.dialog_privacy_title)
                .setMessage(R.string.dialog_privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_privacy_agree, (dialog, whichButton) -> onPrivacyAgreed(gaid, dialog, whichButton))
                .setNegativeButton(R.string.dialog_privacy_disagree, (dialog, whichButton) -> onPrivacyDisagreed(activity, dialog, whichButton))
                .show()
                .findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());  // Make the link clickable.
        }
    }

    /**
     * Replaces any earlier pending callback without notifying it, then starts a check for this
     * activity.
     */
    public void determineAdvertisingInfo(Activity activity, PrivacyAgreeCallback privacyCallback) {
        this.privacyCallback = privacyCallback;
        checkAdvertisingInfoAsync(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Every other screen start, including a return from the background, runs a fresh check.
        if (!(activity instanceof LaunchActivity) && !(activity instanceof TutorialActivity)) {
            checkAdvertisingInfoAsync(activity);
        }
        android.util.Log.d("Application", "onActivityStarted: start session");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // clear the WebView cache
        final WebView webView = new WebView(this);
        webView.clearCache(true);
        webView.destroy();

        AutoSize.checkAndInit(this);

        AutoSizeConfig.getInstance()
                .setExcludeFontScale(true)
                .setPrivateFontScale(1.05f);

        spRepository = SPRepository.getInstance(this);

        // Registered last, after spRepository is set, because the start callbacks read it.
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * AsyncTask.execute uses the shared serial executor, so queued checks run one at a time, in
     * the order they were started.
     */
    public final void checkAdvertisingInfoAsync(Activity activity) {
        AsyncTask.execute(() ->
                checkAdvertisingId(activity));
    }

    /**
     * True while at least one activity of the process is started or resumed.
     */
    public boolean isAtForeground() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
