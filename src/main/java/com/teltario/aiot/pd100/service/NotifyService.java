/*
 * Runs as a bound, sticky Android service that turns device events into system notifications and
 * in-app dialog messages. Events arrive as local broadcasts whose actions are the channel IDs. The
 * receiver may post a notification when the application is not at foreground, raises a static flag
 * and calls handleDialogEventSend, which sends one Message per raised flag to each registered
 * DialogCallback. initialListener watches record queries and keeps the washing, week washing and
 * green light badges counted, broadcasting back to the same receiver when a green light threshold
 * is reached. onCreate must run first, since it builds the state the other methods use.
 */
package com.teltario.aiot.pd100.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LifecycleObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltario.aiot.pd100.MyApplication;
import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Badge;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.utils.BadgeUtils;
import com.teltario.aiot.pd100.view.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shares its event state through static fields, so every value below lives as long as the process,
 * not as long as one service instance.
 */
public class NotifyService extends Service implements LifecycleObserver {

    private static final String TAG = "NotifyService";

    /**
     * Each channel ID is also a local broadcast action: onCreate adds all seven to the receiver's
     * filter. Notifications are posted on only four of them (badge, battery, firmware update, wash
     * status and wash error), and only five are created as system channels.
     */
    public static final String CHANNEL_ID_BADGE = "PD100_BADGE";
    public static final String CHANNEL_ID_BATTERY = "PD100_BATTERY";
    public static final String CHANNEL_ID_FIRMWARE_UPDATE = "PD100_FIRMWARE_UPDATE";
    public static final String CHANNEL_ID_WASH_ERROR = "PD100_WASH_ERROR";
    public static final String CHANNEL_ID_WASH_STATUS_ERROR = "PD100_WASH_STATUS_DEVICE_ERROR";
    public static final String CHANNEL_ID_WASH_STATUS = "PD100_WASH_STATUS";
    public static final String CHANNEL_ID_UV_LED_ERROR = "PD100_UV_LED_ERROR";

    /**
     * Set on the intent of every notification, together with the extra "notification" = "clicked",
     * so the opened activity can tell it was started from a notification.
     */
    public static final String ACTION_CLICK_NOTIFICATION = "com.teltario.aiot.pd100.action.CLICK_NOTIFICATION";

    /**
     * These codes go into the "event" key of each dialog Message. They are also the notification
     * ids, so a new notification of the same kind replaces the old one, and the battery
     * notification can be cancelled by EVENT_BATTERY_LOW alone.
     */
    public static final int EVENT_NONE = 0;
    public static final int EVENT_FIRMWARE_UPDATE = 1;
    public static final int EVENT_WASHING_STATUS = 2;
    public static final int EVENT_BATTERY_LOW = 3;
    public static final int EVENT_BADGE_GET = 4;
    public static final int EVENT_WASHING_STATUS_DEVICE_ERROR = 5;
    public static final int EVENT_WASHING_ERROR = 6;
    public static final int EVENT_UV_LED_ERROR = 7;

    /**
     * Except batteryNotified, each flag is raised by the receiver or a record check and cleared by
     * handleDialogEventSend when it is delivered. batteryNotified is never touched there: it stays
     * true until a battery broadcast with "shown" false arrives.
     */
    public static final AtomicBoolean batteryNotified = new AtomicBoolean(false);
    public static final AtomicBoolean greenBadgeFlag = new AtomicBoolean(false);
    public static final AtomicBoolean firmwareUpdateFlag = new AtomicBoolean(false);
    public static final AtomicBoolean washStatusFlag = new AtomicBoolean(false);
    // wash status device error, three continuous failed records
    public static final AtomicBoolean deviceErrorFlag = new AtomicBoolean(false);
    // wash error, voltage or temperature
    public static final AtomicBoolean washErrorFlag = new AtomicBoolean(false);
    // uv led error
    public static final AtomicBoolean uvLedErrorFlag = new AtomicBoolean(false);

    /**
     * Written by the green light badge path with the threshold just reached, then copied into the
     * "condition" key of the badge dialog message.
     */
    public static int badgeCondition = 0;

    /**
     * Filled by the receiver before the matching flag is raised, so handleDialogEventSend reads
     * the text of the latest event. washStatusMessage is reset to empty on each wash status
     * broadcast.
     */
    public static String washStatusMessage = "";
    public static String washErrorMessage = "";

    /**
     * All three are null until onCreate, so callers must not use them on an instance that has not
     * been created yet.
     */
    public List<DialogCallback> callbacks;
    public LocalBroadcastManager broadcastManager;
    public CompositeDisposable disposables;

    public final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        @NonNull
        public NotifyService getService() {
            return NotifyService.this;
        }
    }

    /**
     * The null check covers calls before onCreate. After onDestroy has disposed the composite,
     * RxJava disposes anything added to it at once, so late subscriptions do not run on.
     */
    public final void addDisposable(@NonNull Disposable disposable) {
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Receives the local broadcasts for device events.
     */
    public final BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        // LocalBroadcastManager delivers on the main thread, so this handler,
        // handleDialogEventSend and the callbacks it reaches all run there.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: " + intent.toString());

            String action = intent.getAction();

            // A broadcast without an action matches no case and is dropped before any state
            // changes.
            if (TextUtils.isEmpty(action)) return;

            // Notifications for badges, firmware updates, wash alarms and wash errors are posted
            // only while the application reports it is not at foreground. The flags and dialog
            // pass run either way.
            boolean useNotify = !((MyApplication) getApplication()).isAtForeground();

            Log.d(TAG, "onReceive: " + action + " useNotify = " + useNotify);

            Bundle bundle;
            String title;
            String message;
            int error;
            int status;
            int threshold;

            switch (action) {
                case CHANNEL_ID_BADGE:
                    // -1 stands for a missing extra. In that case nothing is posted, no flag is
                    // set and no dialog pass runs.
                    threshold = intent.getIntExtra("threshold", -1);

                    if (threshold != -1) {

                        if (useNotify) {
                            title = getString(R.string.notify_badge_title);
                            message = getString(R.string.notify_badge_message, threshold);

                            sendNotifyFromService(NotifyService.this,
                                    CHANNEL_ID_BADGE,
                                    title,
                                    message,
                                    NotificationCompat.PRIORITY_DEFAULT,
                                    EVENT_BADGE_GET);
                        }
                        greenBadgeFlag.set(true);
                        handleDialogEventSend();
                    } else {
                        Log.e(TAG, "onReceive: threshold is -1");
                    }
                    break;
                case CHANNEL_ID_BATTERY:
                    // This case ignores useNotify and the notify_enable preference: a low battery
                    // is posted even while the application is at foreground.
                    boolean battery = intent.getBooleanExtra("shown", false);
                    if (battery) {
                        // getAndSet turns the flag on and returns its old value, so only the first
                        // "shown" broadcast posts. Repeats are silent until a "shown" false
                        // broadcast cancels the notification and re-arms the flag.
                        if (!batteryNotified.getAndSet(true)) {
                            // only show first warning
                            sendNotifyFromService(NotifyService.this,
                                    CHANNEL_ID_BATTERY,
                                    getString(R.string.notify_battery_low_title),
                                    getString(R.string.notify_battery_low_message),
                                    NotificationCompat.PRIORITY_DEFAULT,
                                    EVENT_BATTERY_LOW);
                        }
                    } else {
                        // close update battery set false
                        NotificationManagerCompat.from(getApplicationContext())
                                .cancel(EVENT_BATTERY_LOW);
                        batteryNotified.set(false);
                    }
                    break;
                case CHANNEL_ID_FIRMWARE_UPDATE:
                    if (useNotify) {
                        title = getString(R.string.notify_update_title);
                        message = getString(R.string.notify_update_message);
                        sendNotifyFromService(NotifyService.this,
                                CHANNEL_ID_FIRMWARE_UPDATE,
                                title,
                                message,
                                NotificationCompat.PRIORITY_MAX,
                                EVENT_FIRMWARE_UPDATE);
                    }

                    // Same effect as set(true): the flag ends up true whether or not it already
                    // was.
                    getFirmwareUpdateFlag().compareAndSet(false, true);

                    handleDialogEventSend();
                    break;
                case CHANNEL_ID_WASH_STATUS:

                    // Without extras the case returns before the message is reset, leaving the
                    // previous wash status text in place.
                    bundle = intent.getExtras();
                    if (bundle == null) {
                        Log.e(TAG, "onReceive: wash status bundle is null");
                        return;
                    }

                    // A missing "status" becomes -1 and falls into the unexpected-status branch
                    // below.
                    status = bundle.getInt("status", -1);

                    // reset status message
                    setWashStatusMessage("");

                    // With notifications turned off in preferences this returns before the flag or
                    // dialog pass. washStatusMessage has already been reset to empty.
                    if (!isNotifyEnabledFor(NotifyService.this)) {
                        Log.e(TAG, "onReceive: notify not enable");
                        return;
                    }

                    // Status 0 posts its notification even in the foreground and then returns: a
                    // finished wash never raises washStatusFlag or runs a dialog pass.
                    if (status == 0) {
                        title = getString(R.string.notify_wash_done_title);
                        message = getString(R.string.notify_wash_done_message);

                        sendNotifyFromService(NotifyService.this,
                                CHANNEL_ID_WASH_STATUS,
                                title,
                                message,
                                NotificationCompat.PRIORITY_DEFAULT,
                                EVENT_WASHING_STATUS);

                        return;
                    }

                    // Status 1 and 2 differ only in their texts. The notification gets the notify_
                    // string, while the dialog later gets the dialog_ string stored in
                    // washStatusMessage.
                    if (status == 1) {
                        title = getString(R.string.notify_wash_alarm_title);
                        message = getString(R.string.notify_wash_alarm_message_yellow);

                        setWashStatusMessage(getString(R.string.dialog_clean_warning_message_yellow));
                    } else if (status == 2) {
                        title = getString(R.string.notify_wash_alarm_title);
                        message = getString(R.string.notify_wash_alarm_message_red);

                        setWashStatusMessage(getString(R.string.dialog_clean_warning_message_red));
                    } else {
                        Log.e(TAG, "onReceive: wash status receive unexpected status " + status);
                        return;
                    }

                    if (useNotify) {
                        sendNotifyFromService(NotifyService.this,
                                CHANNEL_ID_WASH_STATUS,
                                title,
                                message,
                                NotificationCompat.PRIORITY_DEFAULT,
                                EVENT_WASHING_STATUS);
                    }

                    getWashStatusFlag().set(true);
                    handleDialogEventSend();
                    break;
                case CHANNEL_ID_WASH_STATUS_ERROR:

                    Log.d(TAG, "onReceive: wash status error, check record");
                    // The check runs on a database query, so the dialog, if any, comes later from
                    // checkDeviceRecords and not from this call.
                    triggerDeviceRecordCheck(NotifyService.this, useNotify);
                    break;
                case CHANNEL_ID_UV_LED_ERROR:

                    // A UV LED error never posts a notification. It only raises the flag for the
                    // dialog pass.
                    getUvLedErrorFlag().set(true);

                    handleDialogEventSend();
                    break;
                case CHANNEL_ID_WASH_ERROR:

                    bundle = intent.getExtras();
                    if (bundle == null) {
                        Log.e(TAG, "onReceive: wash error bundle is null");
                        return;
                    }

                    // Error 0 selects the voltage text, and 1 or 2 select the temperature text.
                    // For example, error 2 stores notify_wash_error_message_temperature. A missing
                    // key gives -1, which returns with no notification, flag or dialog.
                    error = bundle.getInt("error", -1);

                    Log.e(TAG, "onReceive: wash error = " + error);

                    if (error == 0) {
                        setWashErrorMessage(getString(R.string.notify_wash_error_message_voltage));
                    } else if (error == 1 || error == 2) {
                        setWashErrorMessage(getString(R.string.notify_wash_error_message_temperature));
                    } else {
                        Log.e(TAG, "onReceive: wash error receive unexpected status " + error);
                        return;
                    }

                    if (useNotify) {
                        title = getString(R.string.notify_wash_error_title);
                        message = getWashErrorMessage();

                        sendNotifyFromService(NotifyService.this,
                                CHANNEL_ID_WASH_ERROR,
                                title,
                                message,
                                NotificationCompat.PRIORITY_DEFAULT,
                                EVENT_WASHING_ERROR);
                    }

                    getWashErrorFlag().set(true);

                    handleDialogEventSend();
                    break;
                default:
                    Log.e(TAG, "onReceive: event not match");
            }
        }
    };

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate, Thread ID: " + Thread.currentThread().getId());

        super.onCreate();

        // The list must exist before the receiver is registered, since every handled event ends in
        // handleDialogEventSend iterating it.
        callbacks = new ArrayList<>();

        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CHANNEL_ID_BADGE);
        intentFilter.addAction(CHANNEL_ID_BATTERY);
        intentFilter.addAction(CHANNEL_ID_FIRMWARE_UPDATE);
        intentFilter.addAction(CHANNEL_ID_WASH_STATUS);
        intentFilter.addAction(CHANNEL_ID_WASH_STATUS_ERROR);
        intentFilter.addAction(CHANNEL_ID_WASH_ERROR);
        intentFilter.addAction(CHANNEL_ID_UV_LED_ERROR);
        broadcastManager.registerReceiver(notifyReceiver, intentFilter);

        disposables = new CompositeDisposable();

        // Notification channels exist only from Android 8.0 on. On older releases the builder's
        // channel ID is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand: " + Thread.currentThread().getId());
        // START_STICKY makes the system recreate the service after it is killed. The start intent,
        // possibly null then, is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // dispose, not clear, so the composite refuses later subscriptions too. The receiver is
        // unregistered as well, so no broadcast reaches a destroyed instance.
        if (disposables != null) {
            disposables.dispose();
        }
        broadcastManager.unregisterReceiver(notifyReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Receives one Message per delivered event. Only the data bundle is set, holding "event" and,
     * depending on the event, "kind", "condition", "error" or "message".
     */
    public interface DialogCallback {
        void triggerDialogEvent(Message msg);
    }

    /**
     * The contains check, by equals, keeps a callback that registers twice from getting each
     * message twice.
     */
    public void addCallback(DialogCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(DialogCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * send message to which activity start
     */
    public void handleDialogEventSend() {

        // Flags are checked in a fixed order: badge, firmware, device error, wash error, wash
        // status, UV LED. Each raised flag is cleared and sent once per callback. For example,
        // with firmware and wash status raised and two callbacks, four messages go out, firmware
        // first, and no EVENT_NONE. A flag raised while no callback is registered is still cleared
        // here.
        boolean skip = false;
        if (greenBadgeFlag.getAndSet(false)) {
            skip = true;
            for (DialogCallback callback : callbacks) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("event", EVENT_BADGE_GET);
                bundle.putString("kind", "washing_green");
                bundle.putInt("condition", badgeCondition);
                msg.setData(bundle);
                callback.triggerDialogEvent(msg);
            }
        }

        if (firmwareUpdateFlag.getAndSet(false)) {
            skip = true;
            for (DialogCallback callback : callbacks) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("event", EVENT_FIRMWARE_UPDATE);
                msg.setData(bundle);
                callback.triggerDialogEvent(msg);
            }
        }

        if (deviceErrorFlag.getAndSet(false)) {
            skip = true;
            for (DialogCallback callback : callbacks) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("event", EVENT_WASHING_STATUS_DEVICE_ERROR);
                // The "error" text is whatever washErrorMessage holds at this moment.
                bundle.putString("error", getWashErrorMessage());
                msg.setData(bundle);
                callback.triggerDialogEvent(msg);
            }
        }

        if (washErrorFlag.getAndSet(false)) {
            skip = true;
            for (DialogCallback callback : callbacks) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("event", EVENT_WASHING_ERROR);
                bundle.putString("error", getWashErrorMessage());
                msg.setData(bundle);
                callback.triggerDialogEvent(msg);
            }
        }

        if (washStatusFlag.getAndSet(false)) {
            skip = true;
            for (DialogCallback callback : callbacks) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("event", EVENT_WASHING_STATUS);
                bundle.putString("message", washStatusMessage);
                msg.setData(bundle);
                callback.triggerDialogEvent(msg);
            }
        }

        if (uvLedErrorFlag.getAndSet(false)) {
            skip = true;
            for (DialogCallback callback : callbacks) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("event", EVENT_UV_LED_ERROR);
                msg.setData(bundle);
                callback.triggerDialogEvent(msg);
            }
            // if no record error, send EVENT_NONE
        }

        // When no flag was raised, each callback still gets one EVENT_NONE message, so a caller
        // running a pass always hears back.
        if (!skip) {
            for (DialogCallback callback : callbacks) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("event", EVENT_NONE);
                msg.setData(bundle);
                callback.triggerDialogEvent(msg);
            }
        }
    }


    /**
     * Needs onCreate to have run, since disposables is cleared here without a null check. Clearing
     * first drops any earlier subscriptions, so calling this twice leaves one set of listeners,
     * not two.
     */
    public void initialListener() {
        Log.d(TAG, "initialListener clear all disposable");
        disposables.clear();

        Log.d(TAG, "initialListener: add washing record disposable");
        addDisposable(
                RecordDatabase.getInstance(getApplicationContext()).recordDao().getDeviceRecordContinues()
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                dialogRecords -> {
                                    // Both record queries are taken to deliver whole lists on each
                                    // change, and only the last element is counted. An empty list
                                    // changes nothing.
                                    int recordCount = dialogRecords.size();

                                    if (recordCount != 0) {
                                        Record dialogRecord
                                                = dialogRecords.get(dialogRecords.size() - 1);

                                        // The badge updates run one at a time on the single thread, in the
                                        // order of the emissions, so an older record's update never runs
                                        // after a newer one's and counts it again.
                                        addDisposable(
                                                RecordDatabase.getInstance(getApplication()).badgeDao()
                                                        .getBadgeWithKind("washing")
                                                        .subscribeOn(Schedulers.single())
                                                        .subscribe(badges -> {
                                                            if (badges.size() != 0) {
                                                                Badge badge = badges.get(0);

                                                                // A record whose start time is already stored on the
                                                                // badge was counted, so a repeated delivery of the
                                                                // same latest record leaves the count unchanged.
                                                                if (dialogRecord.getTimestamp_start()
                                                                        == badge.getRecord_timestamp()) {
                                                                    return;
                                                                }

                                                                badge.setTimes((int) badge.getTimes() + 1);
                                                                badge.setRecord_timestamp(dialogRecord.getTimestamp_start());
                                                                badge.setTimestamp(System.currentTimeMillis());

                                                                RecordDatabase.getInstance(getApplication()).badgeDao()
                                                                        .updateBadge(badge);
                                                            } else {
                                                                long id =
                                                                        RecordDatabase.getInstance(getApplication()).badgeDao()
                                                                                .addBadge(new Badge(
                                                                                "washing",
                                                                                dialogRecord.getTimestamp_start(),
                                                                                0,
                                                                                1));

                                                                Log.d(TAG, "initialListener: add badge id = " + id);
                                                            }
                                                        })
                                        );

                                        addDisposable(
                                                RecordDatabase.getInstance(getApplication()).badgeDao()
                                                        .getBadgeWithKind("week_washing")
                                                        .subscribeOn(Schedulers.single())
                                                        .subscribe(badges -> {
                                                            if (badges.size() != 0) {
                                                                Badge badge = badges.get(0);

                                                                if (dialogRecord.getTimestamp_start()
                                                                        == badge.getRecord_timestamp()) {
                                                                    return;
                                                                }

                                                                // The week badge keeps its window end in condition.
                                                                // 604800000 ms is seven days. If a record starts
                                                                // after the window ends, the count restarts. For
                                                                // example, condition 1000 and start 2000 reset times
                                                                // to 0, set condition to 604802000, and times
                                                                // becomes 1.
                                                                int times = (int) badge.getTimes();
                                                                if (dialogRecord.getTimestamp_start()
                                                                        > (long) badge.getCondition()) {
                                                                    times = 0;
                                                                    badge.setCondition(
                                                                            dialogRecord.getTimestamp_start()
                                                                                    + 604800000L);
                                                                }

                                                                // The timestamp is stored whether or not the window
                                                                // restarted, so the same record is skipped next
                                                                // time.
                                                                badge.setRecord_timestamp(dialogRecord.getTimestamp_start());

                                                                badge.setTimes(++times);
                                                                badge.setTimestamp(System.currentTimeMillis());

                                                                RecordDatabase.getInstance(getApplication()).badgeDao()
                                                                        .updateBadge(badge);
                                                            } else {
                                                                long id = RecordDatabase.getInstance(getApplication())
                                                                        .badgeDao()
                                                                        .addBadge(
                                                                        new Badge(
                                                                                "week_washing",
                                                                                dialogRecord.getTimestamp_start(),
                                                                                Calendar.getInstance(Locale.getDefault())
                                                                                        .getTime()
                                                                                        .getTime()
                                                                                        + 604800000L,
                                                                                1));

                                                                Log.d(TAG, "initialListener: add badge id = " + id);

                                                                // Only the first week badge creation triggers a
                                                                // dialog pass here; later updates do not. It runs on
                                                                // the main thread, where the callbacks are changed.
                                                                AndroidSchedulers.mainThread().scheduleDirect(this::handleDialogEventSend);
                                                            }
                                                        })
                                        );
                                    }
                                },
                                throwable -> {
                                    // something error
                                    Log.e(TAG, "getDeviceRecordContinues: ", throwable);
                                }
                        )
        );

        Log.d(TAG, "initialListener: add green light disposable");

        // Watches the records returned by getStateRecordContinues(2) and counts the latest one
        // toward the green light badge.
        addDisposable(RecordDatabase.getInstance(getApplicationContext()).recordDao().getStateRecordContinues(2)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        greenRecords -> {
                            Log.v(TAG, "getStateRecordContinues: ");

                            int count = greenRecords.size();
                            if (count != 0) {
                                Record greenRecord = greenRecords.get(count - 1);

                                Log.v(TAG, "green records size: " + greenRecords.size());

                                // load the green light badge (a new one when missing), count the latest record
                                // and broadcast when the next threshold is reached; like the washing badges
                                // above, one at a time in the order of the emissions
                                addDisposable(RecordDatabase.getInstance(getApplication()).badgeDao()
                                        .getBadgeWithKind("washing_green")
                                        .subscribeOn(Schedulers.single())
                                        .subscribe(
                                                badges -> {
                                                    Badge badge;

                                                    if (badges.size() != 0) {
                                                        badge = badges.get(0);
                                                    } else {
                                                        // A new badge starts with record timestamp 0, so the
                                                        // first real record always passes the duplicate
                                                        // check below.
                                                        badge = new Badge("washing_green", 0L, 0.0, 0.0);
                                                    }

                                                    if (greenRecord.getTimestamp_start()
                                                            == badge.getRecord_timestamp()) {
                                                        return;
                                                    }

                                                    // The count before this record is set on the badge
                                                    // class. The threshold of the first archived entry
                                                    // that is an UnknownBadge is then taken as the next
                                                    // one to reach.
                                                    BadgeUtils.BadgeClass badgeClass = BadgeUtils.BadgeClass.GreenLight;
                                                    badgeClass.setCount((int) badge.getTimes());

                                                    int target = -1;
                                                    for (BadgeUtils.Badge b :
                                                            badgeClass.getArchivedBadges()) {
                                                        if (b instanceof BadgeUtils.UnknownBadge) {
                                                            target = b.getThreshold();
                                                            break;
                                                        }
                                                    }

                                                    Log.d(TAG, "next threshold: " + target);

                                                    // For example, times 4 and target 5: times becomes
                                                    // 5, 5 >= 5, and threshold 5 is archived and
                                                    // broadcast.
                                                    badge.setTimes(badge.getTimes() + 1);
                                                    badge.setRecord_timestamp(greenRecord.getTimestamp_start());
                                                    badge.setTimestamp(System.currentTimeMillis());

                                                    // The count compared here already includes this
                                                    // record. With every badge earned (target -1) there is
                                                    // nothing to archive.
                                                    if (target != -1 && badge.getTimes() >= target) {
                                                        Log.d(TAG, "record times: " + badge.getTimes() + ", archive badge");
                                                        // condition keeps the last threshold reached, and
                                                        // badgeCondition carries it to the dialog that the
                                                        // broadcast triggers.
                                                        badge.setCondition(target);

                                                        // archive
                                                        badgeCondition = target;

                                                        // This broadcast goes to this service's own
                                                        // receiver, whose CHANNEL_ID_BADGE case posts a
                                                        // notification in the background, raises
                                                        // greenBadgeFlag and runs a dialog pass on the main
                                                        // thread.
                                                        Intent intent = new Intent(CHANNEL_ID_BADGE);
                                                        intent.putExtra("threshold", target);
                                                        broadcastManager.sendBroadcast(intent);
                                                    }

                                                    // save to database
                                                    long id = RecordDatabase.getInstance(getApplication()).badgeDao()
                                                            .addBadge(badge);
                                                    Log.d(TAG, "save " + badge.toString() + ", id = " + id);
                                                }
                                        )
                                );
                            }
                        },
                        throwable -> {
                            // something error happen
                            Log.e(TAG, "getStateRecordContinues: ", throwable);
                        })
        );
    }

    /**
     * While washing, every record and badge subscription is dropped. When washing ends,
     * initialListener rebuilds them.
     */
    public void setIsWashing(boolean isWashing) {
        Log.d(TAG, "setIsWashing: " + isWashing);

        if (isWashing) {
            // remove listener
            disposables.clear();
        } else {
            initialListener();
        }
    }

    // raises the device error when the latest three records failed within 8 minutes of each other
    public final void checkDeviceRecords(final boolean useNotify) {
        // Runs once per call and is not cleared by the others. Its result is handled on the main
        // thread, where it may notify and run a dialog pass.
        addDisposable(
                RecordDatabase.getInstance(this).recordDao().getDeviceRecord()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                dialogRecords -> {
                                    Log.d(TAG, "checkRecordHasContinuousError: size = " + dialogRecords.size());
                                    int length = dialogRecords.size();
                                    if (length > 0) {

                                        // After the reversal, the loop goes from the last record
                                        // the query returned toward the first.
                                        Collections.reverse(dialogRecords);

                                        boolean send = false;
                                        // The first gap is measured from now, so the newest
                                        // counted record must have stopped within 480000 ms, or 8
                                        // minutes, of this check.
                                        long last = System.currentTimeMillis();

                                        int failCount = 0;
                                        for (Record record : dialogRecords) {
                                            Log.d(TAG, "checkRecordHasContinuousError: read record = " + record.toString());
                                            // Meeting a record with a non-zero light before three
                                            // are counted ends the check with no notification and
                                            // no dialog.
                                            if (record.getLight() != 0) {
                                                return;
                                            }

                                            // For example, at now = 1000000 with stop times
                                            // 900000, 600000 and 300000, the gaps are 100000,
                                            // 300000 and 300000. All are under 480000, so
                                            // failCount reaches 3.
                                            if (Math.abs(record.getTimestamp_stop() - last)
                                                    < 480000L) {
                                                // same error
                                                failCount++;
                                                last = record.getTimestamp_stop();
                                                Log.d(TAG, "checkRecordHasContinuousError: " + last + ", count" + failCount);

                                                if (failCount == 3) {
                                                    // threshold reached, show dialog
                                                    send = true;
                                                    break;
                                                }
                                            } else {
                                                // The first gap of 8 minutes or more ends the run.
                                                // Older records are not looked at.
                                                break;
                                            }
                                        }

                                        if (send) {
                                            if (useNotify) {
                                                Log.d(TAG, "checkRecordHasContinuousError: send notify");
                                                // The device error notification goes on the wash
                                                // status channel but with id
                                                // EVENT_WASHING_STATUS_DEVICE_ERROR, so it does not
                                                // replace a wash status notification.
                                                sendNotify(CHANNEL_ID_WASH_STATUS,
                                                        getString(R.string.notify_wash_alarm_title),
                                                        getString(R.string.notify_device_error_notify),
                                                        NotificationCompat.PRIORITY_DEFAULT,
                                                        EVENT_WASHING_STATUS_DEVICE_ERROR);
                                            }

                                            Log.d(TAG, "checkRecordHasContinuousError: use dialog");
                                            deviceErrorFlag.set(true);

                                            handleDialogEventSend();
                                        }
                                    }
                                },
                                throwable -> {
                                    Log.e(TAG, "checkRecordHasContinuousError: ", throwable);
                                }
                        )
        );
    }

    /**
     * Posts a notification that opens {@link MainActivity} when clicked.
     *
     * @param title   title
     * @param message message
     */
    public final void sendNotify(String channelID, String title, String message, int priority, int id) {
        // Posts at once and does not check the notify_enable preference or the foreground state.
        // Callers decide both.
        Log.e(TAG, "sendNotify: " + channelID
                + ", title = " + title
                + ", message = " + message
                + ", priority = " + priority
                + ", id = " + id);

        Intent notificationIntent = new Intent(NotifyService.this, MainActivity.class);
        notificationIntent.setAction(ACTION_CLICK_NOTIFICATION);
        notificationIntent.putExtra("notification", "clicked");

        // Set the proper intent flags
        notificationIntent.setFlags(
                // clear back stack
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        // reuse the activity when it is already on top
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );

        // Every notification builds an equal intent with request code 0, so they all resolve to
        // the same PendingIntent. Flags 0 keep any existing one as it is.
        PendingIntent pendingNotificationIntent
                = PendingIntent.getActivity(NotifyService.this,
                0,
                notificationIntent,
                0
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                NotifyService.this,
                channelID);

        // BigTextStyle shows the whole message when expanded, and auto cancel removes the
        // notification once it is tapped.
        builder.setContentTitle(title)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setColor(getResources().getColor(R.color.notify, null))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(priority)
                .setContentIntent(pendingNotificationIntent)
                .setChannelId(channelID)
                .setAutoCancel(true)
        ;

        // Posting with an id already shown replaces that notification instead of adding another.
        NotificationManagerCompat.from(this).notify(id, builder.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createNotificationChannels() {
        // Each channel uses its notification title as both name and description and gets
        // IMPORTANCE_HIGH. Creating a channel whose id already exists makes no duplicate, so
        // running this on every onCreate is harmless.
        String name = getString(R.string.notify_badge_title);
        String description = getString(R.string.notify_badge_title);
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel badgeChannel = new NotificationChannel(CHANNEL_ID_BADGE, name, importance);
        badgeChannel.setDescription(description);

        name = getString(R.string.notify_battery_low_title);
        description = getString(R.string.notify_battery_low_title);
        importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel batteryChannel = new NotificationChannel(CHANNEL_ID_BATTERY, name, importance);
        batteryChannel.setDescription(description);

        name = getString(R.string.notify_update_title);
        description = getString(R.string.notify_update_title);
        importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel updateChannel = new NotificationChannel(CHANNEL_ID_FIRMWARE_UPDATE, name, importance);
        updateChannel.setDescription(description);

        name = getString(R.string.notify_wash_alarm_title);
        description = getString(R.string.notify_wash_alarm_title);
        importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel washStatusChannel = new NotificationChannel(CHANNEL_ID_WASH_STATUS, name, importance);
        washStatusChannel.setDescription(description);

        name = getString(R.string.notify_wash_error_title);
        description = getString(R.string.notify_wash_error_title);
        importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel washErrorChannel = new NotificationChannel(CHANNEL_ID_WASH_ERROR, name, importance);
        washErrorChannel.setDescription(description);

        // Register the channels with the system. You can't change the importance
        // or other notification behaviors after this.
        NotificationManager notificationManager = getSystemService(NotificationManager.class);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(badgeChannel);
            notificationManager.createNotificationChannel(batteryChannel);
            notificationManager.createNotificationChannel(updateChannel);
            notificationManager.createNotificationChannel(washStatusChannel);
            notificationManager.createNotificationChannel(washErrorChannel);
        }
    }

    public final boolean isNotifyEnabled() {
        // Reads the "notify_enable" preference and counts a missing value as enabled.
        return SPRepository.getInstance(getApplication()).getPrefBoolean("notify_enable", true);
    }


    /**
     * Static helpers that forward to the given instance, so the receiver's anonymous class can
     * call them with NotifyService.this.
     */
    public static void sendNotifyFromService(@NonNull NotifyService service,
                                             String channelID,
                                             String title,
                                             String message,
                                             int priority,
                                             int id) {
        service.sendNotify(channelID,
                title,
                message,
                priority,
                id);
    }

    public static void triggerDeviceRecordCheck(@NonNull NotifyService service, boolean useNotify) {
        service.checkDeviceRecords(useNotify);
    }

    /**
     * These log helpers write under the same tag and text as the inline error handlers of the
     * record subscriptions.
     */
    public static void onDeviceRecordError(Throwable throwable) {
        // something error
        Log.e(TAG, "getDeviceRecordContinues: ", throwable);
    }

    public static void onCheckRecordError(Throwable throwable) {
        Log.e(TAG, "checkRecordHasContinuousError: ", throwable);
    }

    public static void onStateRecordError(Throwable throwable) {
        // something error happen
        Log.e(TAG, "getStateRecordContinues: ", throwable);
    }

    public static boolean isNotifyEnabledFor(@NonNull NotifyService service) {
        return service.isNotifyEnabled();
    }

    /**
     * The getters return the shared static instances themselves, so setting a flag through them
     * changes the flag that handleDialogEventSend reads.
     */
    public static AtomicBoolean getGreenBadgeFlag() {
        return greenBadgeFlag;
    }

    public static AtomicBoolean getFirmwareUpdateFlag() {
        return firmwareUpdateFlag;
    }

    public static AtomicBoolean getWashStatusFlag() {
        return washStatusFlag;
    }

    public static AtomicBoolean getWashErrorFlag() {
        return washErrorFlag;
    }

    public static AtomicBoolean getUvLedErrorFlag() {
        return uvLedErrorFlag;
    }

    public static AtomicBoolean getBatteryNotified() {
        return batteryNotified;
    }

    /**
     * Stores the text in the static field and returns the value passed in.
     */
    public static String setWashStatusMessage(String washStatusMessage) {
        NotifyService.washStatusMessage = washStatusMessage;
        return washStatusMessage;
    }

    public static String getWashErrorMessage() {
        return washErrorMessage;
    }

    public static String setWashErrorMessage(String washErrorMessage) {
        NotifyService.washErrorMessage = washErrorMessage;
        return washErrorMessage;
    }
}
