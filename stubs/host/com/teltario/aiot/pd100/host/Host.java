/*
 * Plays the Android system's part around Robolectric activities. It keeps its own back stack in
 * screens and moves each activity through the lifecycle. In idle() it pumps the loopers, starts
 * requested activities, pops finished ones and answers permission requests until nothing is left
 * to do. Unlike Android, it shows no permission dialog, and idle() gives up without error after
 * 1000 rounds.
 */
package com.teltario.aiot.pd100.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.teltario.aiot.pd100.repository.BTRepository;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.utils.BackupHelper;
import com.teltario.aiot.pd100.utils.CsvUtils;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The Android system's part that Robolectric leaves to the caller, and no more: the app's services
 * are created when bound and their binders handed back (Robolectric's real bound services), the
 * activity an intent names is started and its result delivered, permission requests are answered
 * as a user would, Bluetooth and location are on, the notification sound can play, the manifest's
 * content providers are created, and the PD100 device stand-in is switched on.
 * Started services live while bound. Intents for other apps get the answer registered for their
 * action (Bluetooth's enable request turns Bluetooth on), or none.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final PD100Device device = new PD100Device();
    public boolean grantPermissions = true;
    public final List<Screen> screens = new ArrayList<>();
    private final Map<String, Function<Intent, Instrumentation.ActivityResult>> answers = new HashMap<>();
    private final Map<Activity, ShadowActivity.PermissionsRequest> answered = new IdentityHashMap<>();
    private Activity lastActivity;

    /** An activity the host started, with who asked for it and for which result. */
    public static class Screen {
        public final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;
        boolean resumed = true, stopped;

        Screen(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public Host() {
        // A new process: no singleton left bound to an earlier run's Application or folders.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        CsvUtils.instance = null;
        BackupHelper.instance = null;
        System.setProperty("robolectric.bindRealServices", "true");
        // Android calls onServiceDisconnected only when a service dies, not on unbind
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        installProviders();
        setBluetooth(true);
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        answer(BluetoothAdapter.ACTION_REQUEST_ENABLE, intent -> {
            setBluetooth(true);
            return new Instrumentation.ActivityResult(Activity.RESULT_OK, null);
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        device.start();
    }

    /** Android creates the manifest's content providers as the app starts; Robolectric does not. */
    private void installProviders() {
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setBluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    /** What the system screen for an action answers (a null result: none). */
    public void answer(String action, Function<Intent, Instrumentation.ActivityResult> answer) {
        answers.put(action, answer);
    }

    public Activity launch(Class<? extends Activity> activity) {
        return launch(new Intent(app, activity));
    }

    public Activity launch(Intent intent) {
        start(intent, null, -1);
        idle();
        return top();
    }

    public Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
    }

    /** Runs what is due now, on the main and the other loopers, until nothing more happens. */
    public void idle() {
        for (int round = 0; round < 1000; round++) {
            for (Looper looper : otherLoopers()) {
                shadowOf(looper).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            boolean quiet = true;
            for (Looper looper : otherLoopers()) {
                quiet &= shadowOf(looper).isIdle();
            }
            if (quiet && !startNext() && !finishNext() && !answerPermissions() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    private static List<Looper> otherLoopers() {
        List<Looper> loopers = new ArrayList<>();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                loopers.add(looper);
            }
        }
        return loopers;
    }

    /** The user leaves the app (Home): the shown activity is paused and stopped. */
    public void home() {
        if (!screens.isEmpty()) {
            background(screens.get(screens.size() - 1));
        }
        idle();
    }

    /** Moves Robolectric's clock on in steps of a second, running what falls due. */
    public void idleFor(long millis) {
        idle();
        for (long left = millis; left > 0; left -= 1000) {
            ShadowLooper.idleMainLooper(Math.min(1000, left), java.util.concurrent.TimeUnit.MILLISECONDS);
            idle();
        }
    }

    /** Destroys the activities, turns the device off, and ends the process's app state. */
    public void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen screen = screens.get(i);
            background(screen);
            screen.controller.destroy();
        }
        screens.clear();
        // the process lifecycle stops 700 ms after the last activity paused
        idleFor(1000);
        device.stop();
        idle();
        System.clearProperty("robolectric.bindRealServices");
        if (DeviceDatabase.instance != null) {
            DeviceDatabase.instance.close();
            DeviceDatabase.instance = null;
        }
        if (RecordDatabase.instance != null) {
            RecordDatabase.instance.close();
            RecordDatabase.instance = null;
        }
        SPRepository.instance = null;
        BTRepository.instance = null;
    }

    private void start(Intent intent, Activity caller, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            Function<Intent, Instrumentation.ActivityResult> answer = answers.get(intent.getAction());
            Instrumentation.ActivityResult result = answer == null ? null : answer.apply(intent);
            Screen screen = screenOf(caller);
            if (result != null && screen != null && requestCode >= 0) {
                boolean resumed = screen.resumed;
                if (resumed) {
                    screen.controller.pause();
                }
                shadowOf(caller).receiveResult(intent, result.getResultCode(), result.getResultData());
                if (resumed) {
                    screen.controller.resume();
                }
            }
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(component.getClassName(), e);
        }
        int flags = intent.getFlags();
        // Only the SINGLE_TOP and CLEAR_TOP flags are read, and a manifest launch mode is not.
        // Other flags such as NEW_TASK or CLEAR_TASK change nothing here. CLEAR_TOP without
        // SINGLE_TOP hands the intent to the existing activity, where Android, for a standard
        // launch mode, would finish that activity and create it again.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen screen = screens.get(i);
            boolean isTop = i == screens.size() - 1;
            if (screen.controller.get().getClass() == type && !screen.controller.get().isFinishing()
                    && ((isTop && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                for (Screen above : screens.subList(i + 1, screens.size())) {
                    above.controller.get().finish();
                }
                screen.controller.newIntent(intent);
                if (isTop) {
                    foreground(screen);
                }
                return;
            }
        }
        Screen previous = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (previous != null && previous.resumed) {
            previous.controller.pause();
            previous.resumed = false;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        lastActivity = controller.get();
        if (lastActivity.isFinishing()) {
            // finish() in onCreate: Android goes straight to onDestroy and shows nothing
            controller.destroy();
            if (previous != null) {
                foreground(previous);
            }
            return;
        }
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        screens.add(new Screen(controller, caller, intent, requestCode));
        if (previous != null) {
            background(previous);
        }
    }

    private boolean startNext() {
        if (lastActivity == null) {
            return false;
        }
        ShadowActivity.IntentForResult next = shadowOf(lastActivity).getNextStartedActivityForResult();
        if (next == null) {
            return false;
        }
        shadowOf(app).getNextStartedActivity();
        start(next.intent, top(), next.requestCode);
        return true;
    }

    private boolean finishNext() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen screen = screens.get(i);
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            screens.remove(i);
            background(screen);
            Screen below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
            if (below != null && below.stopped) {
                below.controller.restart();
                below.stopped = false;
            }
            if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.isDestroyed()) {
                shadowOf(screen.caller).receiveResult(screen.intent,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (below != null) {
                foreground(below);
            }
            screen.controller.destroy();
            return true;
        }
        return false;
    }

    /**
     * Every permission in a request gets the same answer, taken from grantPermissions, at once and
     * without a dialog; Android would ask the user and could return mixed results.
     */
    private boolean answerPermissions() {
        for (Screen screen : screens) {
            Activity activity = screen.controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || answered.get(activity) == request) {
                continue;
            }
            answered.put(activity, request);
            int[] results = new int[request.requestedPermissions.length];
            if (grantPermissions) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                shadowOf(app).denyPermissions(request.requestedPermissions);
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            return true;
        }
        return false;
    }

    private Screen screenOf(Activity activity) {
        for (Screen screen : screens) {
            if (screen.controller.get() == activity) {
                return screen;
            }
        }
        return null;
    }

    private static void background(Screen screen) {
        if (screen.resumed) {
            screen.controller.pause();
            screen.resumed = false;
        }
        if (!screen.stopped) {
            screen.controller.stop();
            screen.stopped = true;
        }
    }

    private static void foreground(Screen screen) {
        if (screen.stopped) {
            screen.controller.restart();
            screen.stopped = false;
        }
        if (!screen.resumed) {
            screen.controller.resume();
            screen.resumed = true;
        }
    }
}
