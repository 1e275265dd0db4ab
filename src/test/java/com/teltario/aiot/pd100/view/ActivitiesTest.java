/*
 * Drives the app's activities through Host under Robolectric. Each test launches LaunchActivity,
 * lets the host idle so posted work and navigation settle, then checks which activity or
 * navigation destination ends up on top. pairedMain marks the tutorial done and stores the host's
 * device in the device database before launching, so the launch routes to MainActivity with a
 * known paired device. close releases the host after every test.
 */
package com.teltario.aiot.pd100.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;

import com.teltario.aiot.pd100.LaunchActivity;
import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.host.Host;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.viewmodel.MainViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/** The activities as the host runs them: launch routing, the wash request, the unbind result. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own Host, and
     * close releases it afterwards.
     */
    private final Host host = new Host();

    @After
    public void close() {
        host.close();
    }

    /** A phone that finished the tutorial with the stand-in paired, on the main screen. */
    private MainActivity pairedMain() {
        SPRepository.getInstance(host.app).setPrefBoolean("tutorial_done", true);
        // The insert runs on the io scheduler and blockingAwait waits for it, so the row is stored
        // before LaunchActivity reads the device list.
        Completable.fromAction(() -> DeviceDatabase.getInstance(host.app).deviceDao()
                        .addDevice(new Device(host.device.address, host.device.name)))
                .subscribeOn(Schedulers.io()).blockingAwait();
        MainActivity main = (MainActivity) host.launch(LaunchActivity.class);
        // Advances the host by 3000 ms before returning, so callers get a main screen whose
        // start-up work has had time to finish; the wash test relies on this when it checks the
        // connection.
        host.idleFor(3000);
        return main;
    }

    @Test
    public void launchOpensTheTutorialUntilItIsDoneThenMain() {
        Activity tutorial = host.launch(LaunchActivity.class);
        assertTrue(tutorial instanceof TutorialActivity);
        // Finishing and idling removes the tutorial before the flag is set, so the second launch
        // reads the new flag rather than reusing the first screen.
        tutorial.finish();
        host.idle();
        SPRepository.getInstance(host.app).setPrefBoolean("tutorial_done", true);
        assertTrue(host.launch(LaunchActivity.class) instanceof MainActivity);
    }

    @Test
    public void washRequestPutsTheDeviceInModeOneAndOpensTheCleanScreen() {
        MainActivity main = pairedMain();
        assertTrue(ViewModelProviders.of(main).get(MainViewModel.class).isDeviceConnect());
        // Posting REQUEST_WASH to doAction is the only trigger here; after 2000 ms the test
        // expects the host's device in mode 1 and the nav host on CleanFragment.
        ViewModelProviders.of(main).get(MainViewModel.class).doAction.setValue(MainViewModel.REQUEST_WASH);
        host.idleFor(2000);
        assertEquals(1, host.device.mode);
        NavHostFragment nav = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity);
        assertEquals(R.id.CleanFragment, nav.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void removingTheDeviceInSettingsReturnsToTheTutorial() {
        MainActivity main = pairedMain();
        main.startActivityForResult(new Intent(main, SettingActivity.class), MainActivity.REQUEST_SETTING);
        host.idle();
        // Clicking remove-bond opens a confirmation, and pressing its positive button starts the
        // unbinding.
        host.top().findViewById(R.id.setting_removeBond).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idleFor(2000);
        assertTrue(host.top() instanceof TutorialActivity);
        // Unbinding ends with the tutorial on top and the main activity finishing, so the result
        // of REQUEST_SETTING closes main rather than leaving it under the tutorial.
        assertTrue(main.isFinishing());
    }
}
