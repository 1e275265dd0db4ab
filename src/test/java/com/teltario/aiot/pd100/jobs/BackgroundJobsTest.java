/*
 * Runs wash, battery and notification scenarios against a paired app held in PairedMain, checking
 * dialogs, notifications, sounds, badge rows and preferences. launch() configures the host device,
 * pairs, launches, and only then fetches the notification manager and its shadow. Every test
 * therefore calls it first, because title() reads from that shadow. wash(light) sets the next
 * light value, taps clean, idles 20 s and waits until the home destination is current again.
 * dialog(text) polls the shown dialogs for one containing that text, and the host is closed after
 * each test.
 */
package com.teltario.aiot.pd100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.db.Badge;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.service.NotifyService;
import com.teltario.aiot.pd100.view.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/** Background jobs: wash outcome alerts, badge counting, low battery, notification tap, unread count. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * JUnit builds a new instance of the class for each test method, so every test gets its own
     * PairedMain and host.
     */
    private final PairedMain app = new PairedMain();
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @After
    public void close() {
        app.host.close();
    }

    private void launch() throws Exception {
        // Set before pair and launch, so the value is in place for every wash the test runs.
        app.host.device.washSamples = 2;
        app.pair(0);
        app.launch();
        // manager and notifications stay null until launch() has run, so title() must not be
        // called before it.
        manager = (NotificationManager) app.host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /**
     * From what each test then checks, 2 gives a green wash, 1 the yellow warning and 0 the red
     * one.
     */
    private void wash(int light) throws Exception {
        app.host.device.setNextLight(light);
        app.tap(R.id.indexB_clean);
        app.host.idleFor(20000);
        app.until(() -> app.destination() == R.id.activity_index);
    }

    /** The shown dialog with this text, once it shows (null if none does). */
    private AlertDialog dialog(String text) throws Exception {
        // A one-element array lets the lambda store its match, because a captured local variable
        // must be effectively final.
        AlertDialog[] found = new AlertDialog[1];
        app.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                ArrayList<View> views = new ArrayList<>();
                dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
                // isShowing is checked so that a dismissed dialog that is still in the shown list
                // with the same text is not returned again; if several match, the last one wins.
                if (dialog.isShowing() && !views.isEmpty()) {
                    found[0] = (AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private String string(int id) {
        return app.host.app.getString(id);
    }

    private String title(int id) {
        // Returns null when nothing is posted under this id, so assertNull(title(...)) checks that
        // no notification was made.
        Notification notification = notifications.getNotification(id);
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private void dismiss(AlertDialog dialog) {
        // Idles after the click so the dialog's handler finishes before the next wash starts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.host.idle();
    }

    /** A finished wash is notified even in front, unless notifications are off (then no warning either). */
    @Test
    public void washDoneIsNotifiedOnlyWithNotificationsOn() throws Exception {
        launch();
        wash(2);
        assertEquals(string(R.string.notify_wash_done_title), title(NotifyService.EVENT_WASHING_STATUS));

        // Clearing here makes the null checks below see only what washes with notify_enable off
        // would post.
        manager.cancelAll();
        app.sp.setPrefBoolean("notify_enable", false);
        wash(2);
        // wash(1) normally raises the yellow warning; with notifications off, dialog() must come
        // back with none.
        wash(1);
        assertNull(title(NotifyService.EVENT_WASHING_STATUS));
        assertNull(dialog(string(R.string.dialog_clean_warning_message_yellow)));
    }

    /** Yellow and red warn in a dialog (no notification in front), red plays the error sound, three reds in a row: device error. */
    @Test
    public void warningsErrorSoundAndTheDeviceErrorAfterThreeReds() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is recorded, so players.size() counts the sounds it
        // started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ((AudioManager) app.host.app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        launch();
        wash(1);
        dismiss(dialog(string(R.string.dialog_clean_warning_message_yellow)));
        assertNull(title(NotifyService.EVENT_WASHING_STATUS));
        assertTrue(players.isEmpty());

        wash(0);
        dismiss(dialog(string(R.string.dialog_clean_warning_message_red)));
        assertEquals(1, players.size());
        // With no ring preference set, the error sound is played from the system's default
        // notification URI.
        assertEquals(DataSource.toDataSource(app.host.app, Settings.System.DEFAULT_NOTIFICATION_URI), players.get(0).getDataSource());
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, players.get(0).getState());

        // An empty notify_error_ring means the later reds play nothing, which is why
        // players.size() is still 1 after two more reds.
        app.sp.setPrefString("notify_error_ring", "");
        wash(0);
        dismiss(dialog(string(R.string.dialog_clean_warning_message_red)));
        // The count of reds in a row here: the first red came from wash(0) above and the second
        // from the wash just before, so no device error yet; the third red, two lines below,
        // brings it up.
        assertNull(dialog(string(R.string.notify_device_error_message)));
        wash(0);
        assertNotNull(dialog(string(R.string.notify_device_error_message)));
        assertEquals(1, players.size());
        assertNull(title(NotifyService.EVENT_WASHING_STATUS_DEVICE_ERROR));
    }

    /** A wash error (low voltage) and a UV-LED error each show their dialog. */
    @Test
    public void washErrorAndUvLedErrorShowTheirDialogs() throws Exception {
        launch();
        // Going by the first assertion below, 0 is the code the app reports as the low-voltage
        // wash error.
        app.host.device.washError = 0;
        app.host.device.uvLedError = true;
        wash(2);
        assertNotNull(dialog(string(R.string.notify_wash_error_message_voltage)));
        assertNotNull(dialog(string(R.string.dialog_usage_title)));
        assertNull(title(NotifyService.EVENT_WASHING_ERROR));
    }

    /** In the background a warning is notified; its tap closes what is above main, which shows the waiting dialog. */
    @Test
    public void inTheBackgroundTheWarningIsNotifiedAndItsTapOpensMain() throws Exception {
        launch();
        // The light is set before tapping clean; moving to settings and then home lets the wash
        // end while the app is in the background.
        app.host.device.setNextLight(1);
        app.tap(R.id.indexB_clean);
        app.menu(R.id.index_setting);
        assertTrue(app.host.top() instanceof SettingActivity);
        app.host.home();
        app.host.idleFor(20000);
        assertEquals(string(R.string.notify_wash_alarm_title), title(NotifyService.EVENT_WASHING_STATUS));

        // The saved intent inside the notification's PendingIntent is what a tap would send, so
        // launching it through the host acts as the tap.
        Intent tap = shadowOf(notifications.getNotification(NotifyService.EVENT_WASHING_STATUS).contentIntent).getSavedIntent();
        assertEquals(NotifyService.ACTION_CLICK_NOTIFICATION, tap.getAction());
        app.host.launch(tap);
        assertSame(app.main, app.host.top());
        // One screen left shows that SettingActivity above main was closed.
        assertEquals(1, app.host.screens.size());
        assertNotNull(dialog(string(R.string.dialog_clean_warning_message_yellow)));
    }

    private Badge badge(String kind) {
        // The Room query runs on the io scheduler and blockingGet waits for it, keeping the query
        // off the main thread, which Room rejects by default. The first row of the kind is
        // returned, or null when there is none.
        List<Badge> badges = RecordDatabase.getInstance(app.host.app).badgeDao().getBadgeWithKind(kind)
                .subscribeOn(Schedulers.io()).blockingGet();
        return badges.isEmpty() ? null : badges.get(0);
    }

    /** Each wash counts (total, this week); the first green one earns the first badge and its dialog. */
    @Test
    public void washesAreCountedAndTheFirstGreenEarnsABadge() throws Exception {
        launch();
        wash(2);
        AlertDialog earned = dialog(app.host.app.getString(R.string.badge_share_title, string(R.string.badge_green_light_1)));
        assertNotNull(earned);
        earned.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The badge row is written asynchronously, so the test waits for it before the next wash.
        app.until(() -> badge("washing") != null);
        wash(1);
        app.until(() -> badge("washing").getTimes() == 2);
        wash(2);
        app.until(() -> badge("washing").getTimes() == 3);
        // The three washes were green, yellow, green, so washing and week_washing are 3, while
        // washing_green counts only the two greens. The third argument is the delta of the
        // floating-point assertEquals, so values must match exactly. Two greens do not bring the
        // second green badge dialog.
        assertEquals(3, badge("washing").getTimes(), 0);
        assertEquals(3, badge("week_washing").getTimes(), 0);
        assertEquals(2, badge("washing_green").getTimes(), 0);
        assertEquals(1, badge("washing_green").getCondition(), 0);
        assertNull(dialog(app.host.app.getString(R.string.badge_share_title, string(R.string.badge_green_light_2))));
    }

    /** Low battery is notified once until charging clears it. */
    @Test
    public void lowBatteryIsNotifiedOnceUntilCharging() throws Exception {
        launch();
        // 16 posts nothing and 15 posts the alert, so the alert starts at 15 or below; after
        // cancelAll, dropping to 14 does not post it again.
        app.host.device.setBattery(16);
        app.host.idle();
        assertNull(title(NotifyService.EVENT_BATTERY_LOW));
        app.host.device.setBattery(15);
        app.host.idle();
        assertEquals(string(R.string.notify_battery_low_title), title(NotifyService.EVENT_BATTERY_LOW));
        manager.cancelAll();
        app.host.device.setBattery(14);
        app.host.idle();
        assertNull(title(NotifyService.EVENT_BATTERY_LOW));
        // Charging on then off re-arms the alert, so it is posted again; turning charging on
        // removes the posted alert without any cancelAll from the test.
        app.host.device.setCharging(true);
        app.host.idle();
        app.host.device.setCharging(false);
        app.host.idle();
        assertEquals(string(R.string.notify_battery_low_title), title(NotifyService.EVENT_BATTERY_LOW));
        app.host.device.setCharging(true);
        app.host.idle();
        assertNull(title(NotifyService.EVENT_BATTERY_LOW));
    }

    /** Unread washes are counted on the History tab until it is opened. */
    @Test
    public void unreadWashesShowOnTheHistoryTabUntilOpened() throws Exception {
        launch();
        BottomNavigationView tabs = app.view(R.id.bottom_navigation);
        // The badge stays hidden until a wash is recorded; two washes give 2, and opening the tab
        // hides it and stores 0 for the unread count.
        assertFalse(tabs.getBadge(R.id.activity_history).isVisible());
        wash(2);
        wash(1);
        assertEquals(2, tabs.getBadge(R.id.activity_history).getNumber());
        assertTrue(tabs.getBadge(R.id.activity_history).isVisible());
        app.tap(R.id.activity_history);
        assertEquals(R.id.activity_history, app.destination());
        assertFalse(tabs.getBadge(R.id.activity_history).isVisible());
        assertEquals(0, app.sp.getPrefInt("no_read_record_count", -1));
    }
}
