/*
 * Runs a background HandlerThread that receives dialog events from NotifyService through its
 * DialogCallback and shows the matching dialog on the activity's UI thread. startCallback
 * registers with the service and starts the thread; onLooperPrepared then builds messageHandler on
 * that thread, and triggerDialogEvent forwards each service Message to it. handleMessage reads an
 * "event" int from the Message's Bundle, moves to the UI thread and calls the matching static
 * dispatch method, which forwards to an instance show method. Each dialog field keeps the last
 * dialog built, so a new one is normally not stacked on a dialog that is still showing.
 * stopCallback unregisters from the service and quits the thread.
 */
package com.teltario.aiot.pd100.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.service.NotifyService;
import com.teltario.aiot.pd100.view.SettingActivity;
import com.teltario.aiot.pd100.view.dialog.BadgeShareDialogBuilder;
import com.teltario.aiot.pd100.view.dialog.TextDialogWithNumberBuilder;

import java.lang.ref.WeakReference;
import java.util.List;

public class NotifyHandler extends HandlerThread implements NotifyService.DialogCallback {

    private static final String TAG = "NotifyHandler";

    /**
     * Weak references keep this long-lived thread from holding the Activity or service in memory;
     * once the activity is collected, incoming events are dropped.
     */
    public final WeakReference<Activity> activityRef;
    public final WeakReference<NotifyService> serviceRef;
    /**
     * This stays null until onLooperPrepared runs on the new thread, and triggerDialogEvent
     * discards any message that arrives before then.
     */
    public Handler messageHandler;

    /**
     * These fields hold the last dialog of each kind and are compared against isShowing() before a
     * replacement is built.
     */
    public Dialog usageDialog;
    public AlertDialog washingErrorDialog;
    public AlertDialog cleanWarningDialog;
    public Dialog deviceErrorDialog;
    public Dialog badgeDialog;
    public Dialog updateDialog;

    public NotifyHandler(Activity activity, NotifyService service) {
        super(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        serviceRef = new WeakReference<>(service);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Takes the badge layout from the badge dialog's window and passes it, together with that
     * window, to PD100Helper for a screenshot share; it depends on badgeDialog having just been
     * set by showBadgeDialog.
     */
    private void shareScreenshot(Context context, DialogInterface dialog, int which) {
        View badgeLayout = badgeDialog.getWindow().findViewById(R.id.badge_share_layout);
        PD100Helper.getScreenShotAndShare(context, badgeDialog.getWindow(), badgeLayout);
    }

    /**
     * The context passed in is the activity from handleMessage, so starting SettingActivity with
     * this action string needs no new-task flag.
     */
    public static void openFirmwareUpdate(Context context, DialogInterface dialog, int which) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.setAction("update_firmware");
        context.startActivity(intent);
    }


    /**
     * Each static dispatch method only forwards to the same-named instance method on the given
     * handler.
     */
    public static void dispatchBadgeDialog(NotifyHandler nh, final Context context, String kind, int count) {
        nh.showBadgeDialog(context, kind, count);
    }

    public final void showBadgeDialog(Context context, String kind, int count) {
        // Only the "washing_green" kind is handled; any other kind, including null, shows nothing,
        // as does a call made while a badge dialog is still showing.
        if ((badgeDialog == null || !badgeDialog.isShowing()) && "washing_green".equals(kind)) {
            BadgeShareDialogBuilder dialogBuilder = new BadgeShareDialogBuilder(context);
            List<BadgeUtils.BadgeClass> badges = BadgeUtils.getAllBadgeClass();
            for (BadgeUtils.BadgeClass badge : badges) {
                // In the GreenLight class, the count is stored and then matched exactly against
                // each archived badge's threshold. For example, a count of 10 shows a dialog only
                // if some badge has a threshold of 10.
                if (badge.equals(BadgeUtils.BadgeClass.GreenLight)) {
                    badge.setCount(count);
                    List<BadgeUtils.Badge> archivedBadges = java.util.Arrays.asList(badge.getArchivedBadges());
                    for (BadgeUtils.Badge archivedBadge : archivedBadges) {
                        if (archivedBadge.getThreshold() == count) {
                            badgeDialog = dialogBuilder.setBadge(archivedBadge)
                                    .setCancelable(false)
                                    .setNegativeButton(R.string.badge_share_next_time, null)
                                    .setPositiveButton(R.string.badge_share_share, (dialog, which) -> {
                                        shareScreenshot(context, dialog, which);
                                    })
                                    .show();
                            // Returning after the first match means at most one badge dialog is
                            // built per call.
                            return;
                        }
                    }
                }
            }
        }

    }

    public static void dispatchUpdateDialog(NotifyHandler nh, final Context context) {
        nh.showUpdateDialog(context);
    }

    public final void showUpdateDialog(Context context) {
        if (updateDialog == null || !updateDialog.isShowing()) {
            updateDialog = new TextDialogWithNumberBuilder(context)
                    .setTitle(R.string.dialog_update_title)
                    .setMessage(R.string.dialog_update_message)
                    .setNumberMessages(R.string.dialog_update_message_1, R.string.dialog_update_message_2)
                    .setBelowMessage(R.string.dialog_update_message_last)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_update_button_update, (dialog, which) -> {
                        openFirmwareUpdate(context, dialog, which);
                    })
                    .setNegativeButton(R.string.dialog_update_button_later, null)
                    .show();

        }
    }

    public static void dispatchCleanWarningDialog(NotifyHandler nh, final Context context, String message) {
        nh.showCleanWarningDialog(context, message);
    }

    public final void showCleanWarningDialog(Context context, String message) {
        // The first call builds the dialog even when the message is empty. After that, a new
        // dialog appears only when the previous one is closed and the message is non-empty.
        if (cleanWarningDialog == null
                || (!cleanWarningDialog.isShowing() && !TextUtils.isEmpty(message))) {
                    this.cleanWarningDialog = new TextDialogWithNumberBuilder(context)
                            .setTitle(R.string.dialog_clean_warning_title)
                            .setMessage(message)
                            .setNumberMessages(R.string.dialog_clean_warning_message_1, R.string.dialog_clean_warning_message_2)
                            .setCancelable(false)
                            .setPositiveButton(R.string.dialog_know, null)
                            .show();
        }
    }

    public static void dispatchDeviceErrorDialog(NotifyHandler nh, final Context context) {
        nh.showDeviceErrorDialog(context);
    }

    public final void showDeviceErrorDialog(Context context) {
        if (deviceErrorDialog == null || !deviceErrorDialog.isShowing()) {
            // This dialog reuses the clean-warning title but shows the device-error message lines.
            this.deviceErrorDialog = new TextDialogWithNumberBuilder(context)
                    .setTitle(R.string.dialog_clean_warning_title)
                    .setMessage(R.string.notify_device_error_message)
                    .setNumberMessages(R.string.notify_device_error_message_1, R.string.notify_device_error_message_2)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_know, null)
                    .show();

        }
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        Log.d(TAG, "onLooperPrepared: ");
        // The Handler is created here because the thread's looper exists only once
        // onLooperPrepared runs, so its messages are handled on this background thread.
        messageHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                Log.d(TAG, "handleMessage: " + msg.toString());
                Activity activity = getActivityRef(NotifyHandler.this).get();
                if (activity == null) {
                    return;
                }
                // The bundle is read on the background thread and then captured by the UI lambda;
                // dialogs must be created on the UI thread.
                Bundle data = msg.getData();
                int type = data.getInt("event");
                activity.runOnUiThread(() -> {

                    Log.d(TAG, " handleMessage: " + type);
                    switch (type) {
                        case NotifyService.EVENT_NONE:
                            Log.d(TAG, "handleMessage: no dialog needed");
                            break;
                        case NotifyService.EVENT_FIRMWARE_UPDATE:
                            dispatchUpdateDialog(NotifyHandler.this, activity);
                            break;
                        case NotifyService.EVENT_WASHING_STATUS:
                            // Defaulting to "" and then checking for emptiness means a missing or
                            // blank message shows no clean-warning dialog.
                            String warningMessage = data.getString("message", "");
                            if (!TextUtils.isEmpty(warningMessage)) {
                                dispatchCleanWarningDialog(NotifyHandler.this, activity, warningMessage);
                            }
                            break;
                        case NotifyService.EVENT_BADGE_GET:
                            String badgeClass = data.getString("kind");
                            // A missing "condition" reads as 0, so only a badge with threshold 0
                            // could match.
                            int count = data.getInt("condition");
                            dispatchBadgeDialog(NotifyHandler.this, activity, badgeClass, count);
                            break;
                        case NotifyService.EVENT_WASHING_STATUS_DEVICE_ERROR:
                            dispatchDeviceErrorDialog(NotifyHandler.this, activity);
                            break;
                        case NotifyService.EVENT_WASHING_ERROR:
                            // An empty error message still reaches the dialog method, whose guard
                            // shows it only if no washing-error dialog has been built yet.
                            String washingErrorMessage = data.getString("error", "");
                            dispatchWashingErrorDialog(NotifyHandler.this, activity, washingErrorMessage);
                            break;
                        case NotifyService.EVENT_UV_LED_ERROR:
                            dispatchUsageDialog(NotifyHandler.this, activity);
                            break;

                    }
                });
            }
        };
    }

    public static void dispatchUsageDialog(NotifyHandler nh, Context context) {
        nh.showUsageDialog(context);
    }

    /**
     * Unlike the other dialogs, this one is not set non-cancelable, so the user can dismiss it
     * with back or an outside tap.
     */
    public final void showUsageDialog(Context context) {
        if (usageDialog == null || !usageDialog.isShowing()) {
            usageDialog = new AlertDialog.Builder(context, R.style.general_dialog)
                    .setTitle(R.string.dialog_usage_title)
                    .setMessage(R.string.dialog_usage_message)
                    .setPositiveButton(R.string.dialog_know, null).show();
        }
    }

    public static void dispatchWashingErrorDialog(NotifyHandler nh, Context context, String message) {
        nh.showWashingErrorDialog(context, message);
    }

    public final void showWashingErrorDialog(Context context, String message) {
        if (washingErrorDialog == null
                || (!washingErrorDialog.isShowing() && !TextUtils.isEmpty(message))) {
            // just show dialog
            washingErrorDialog = new AlertDialog.Builder(context, R.style.general_dialog)
                    .setTitle(R.string.dialog_washing_error_title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_know, null)
                    .create();
            washingErrorDialog.show();
        }
    }


    /**
     * Registering before start() means events can reach triggerDialogEvent before the looper is
     * ready; those are dropped. Calling start() a second time on the same thread throws
     * IllegalThreadStateException, so this runs once per instance.
     */
    public void startCallback() {
        Log.d(TAG, "startCallback: ");
        if (serviceRef.get() != null) {
            serviceRef.get().addCallback(this);
        }
        start();
    }

    public void stopCallback() {
        Log.d(TAG, "stopCallback: ");
        if (serviceRef.get() != null) {
            serviceRef.get().removeCallback(this);
        }
        // quitSafely lets messages that are already due finish and then ends the looper; a stopped
        // instance cannot be started again.
        quitSafely();
    }

    /**
     * The anonymous Handler in onLooperPrepared reads the activity through this accessor.
     */
    public static WeakReference<Activity> getActivityRef(NotifyHandler nh) {
        return nh.activityRef;
    }

    @Override
    public void triggerDialogEvent(Message msg) {
        Log.d(TAG, "triggerDialogEvent: " + msg.toString());
        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }
}
