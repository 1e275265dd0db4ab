package com.teltario.aiot.pd100.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;

import com.teltario.aiot.pd100.LaunchActivity;
import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.host.Host;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.view.MainActivity;

import org.robolectric.shadows.ShadowPopupMenu;

import java.util.function.BooleanSupplier;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/** The app after its tutorial, with the PD100 stand-in paired and the main screen shown. */
class PairedMain {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    final Host host = new Host();
    final SPRepository sp = SPRepository.getInstance(host.app);
    MainActivity main;

    /** Stores the paired device as the tutorial leaves it, calibrated {@code days} ago. */
    void pair(long days) {
        // Marks the tutorial as done so the launch goes to the main screen.
        sp.setPrefBoolean("tutorial_done", true);
        Device device = new Device(host.device.address, host.device.name);
        device.setCalibration_time(System.currentTimeMillis() - days * DAY);
        store(device);
    }

    void store(Device device) {
        // Runs on an io thread and blocks until the write ends; the idle afterwards lets the
        // screen's observers run.
        Completable.fromAction(() -> DeviceDatabase.getInstance(host.app).deviceDao().addDevice(device))
                .subscribeOn(Schedulers.io()).blockingAwait();
        host.idle();
    }

    Device device() {
        // Returns the first stored device; with none stored, get(0) throws
        // IndexOutOfBoundsException.
        return DeviceDatabase.getInstance(host.app).deviceDao().getDevices().subscribeOn(Schedulers.io()).blockingGet().get(0);
    }

    /** Runs the app until the check holds (at most 5 s): Room and Rx io work runs on real threads. */
    void until(BooleanSupplier check) throws InterruptedException {
        // 500 tries of 10 ms is about 5 s. On timeout it simply returns, and the caller's next
        // assert reports the failure.
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            host.idle();
            Thread.sleep(10);
        }
        host.idle();
    }

    MainActivity launch() throws InterruptedException {
        main = (MainActivity) host.launch(LaunchActivity.class);
        // Three seconds for the launch screen to hand over, then a wait until main has read the
        // device's base info.
        host.idleFor(3000);
        until(() -> Boolean.TRUE.equals(main.viewModel.deviceGetBaseInfo.getValue()));
        return main;
    }

    <T extends View> T view(int id) {
        // Looks in the top activity, which is not always main.
        return host.top().findViewById(id);
    }

    void tap(int id) {
        view(id).performClick();
        host.idleFor(1000);
    }

    /** Opens the "more" menu of the shown screen and picks an item. */
    void menu(int item) {
        tap(R.id.indexMoreIV);
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // Invokes the popup's listener with the item from its own menu, instead of clicking a
        // view.
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(item));
        host.idleFor(1000);
    }

    /**
     * Gives the arguments and destination of the screen main currently shows.
     */
    NavBackStackEntry screen() {
        NavHostFragment nav = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity);
        return nav.getNavController().getCurrentBackStackEntry();
    }

    int destination() {
        return screen().getDestination().getId();
    }
}
