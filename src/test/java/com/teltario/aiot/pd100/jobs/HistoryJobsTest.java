/*
 * Drives the History tab of MainActivity through a Host after storing the device and the finished
 * tutorial: listing, sorting and ordering records, syncing records from the host device while the
 * header shows each state, and deleting. The static openHistory launches LaunchActivity, idles,
 * taps the History tab and idles again. addRecord and stored write and read the record database
 * through io, which runs the call on the io scheduler and blocks for its result. column, tapRow,
 * chooseSort and chooseMore read and operate the list, the sort dialog and the more menu, each
 * idling afterwards so the screen settles. The h1000dp qualifier gives a tall screen, so the rows
 * these tests use are all laid out.
 */
package com.teltario.aiot.pd100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.teltario.aiot.pd100.LaunchActivity;
import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.host.Host;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.view.MainActivity;
import com.teltario.aiot.pd100.viewmodel.MainViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** The history screen as a user runs it: list, sort and order, sync from the device, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HistoryJobsTest {
    private final Host host = new Host();
    /**
     * Both are fields, so each test gets its own Host and the SPRepository of that host's app.
     */
    private final SPRepository sp = SPRepository.getInstance(host.app);
    private MainActivity main;

    @After
    public void close() {
        host.close();
    }

    /**
     * Blocking on the io scheduler keeps Room calls off the main thread, which Room rejects by
     * default.
     */
    static <T> T io(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** The phone after the tutorial, paired with the stand-in, on the History tab. */
    private void openHistory() {
        main = openHistory(host, 500);
    }

    /** Paired, on the History tab of a launched app, after settleMs. */
    static MainActivity openHistory(Host host, long settleMs) {
        // The tutorial flag and the device row are stored before launch, so they are in place when
        // the app first reads them.
        SPRepository.getInstance(host.app).setPrefBoolean("tutorial_done", true);
        io(() -> {
            DeviceDatabase.getInstance(host.app).deviceDao().addDevice(new Device(host.device.address, host.device.name));
            return true;
        });
        // The cast expects the launch to end on MainActivity; any other top activity fails here
        // with a ClassCastException.
        MainActivity main = (MainActivity) host.launch(LaunchActivity.class);
        host.idleFor(3000);
        main.findViewById(R.id.activity_history).performClick();
        host.idleFor(settleMs);
        return main;
    }

    static long addRecord(long start, int light, String food, String store) {
        // Every record gets this fixed device address and a stop time 125000 ms after its start;
        // the inserted row id is returned, which the first test compares with the opened record's
        // recordId.
        Record record = new Record("D0:5F:B8:10:00:01", 3.3f, start, light);
        record.setTimestamp_stop(start + 125000);
        record.setFood(food);
        record.setStore(store);
        return io(() -> RecordDatabase.getInstance(RuntimeEnvironment.getApplication()).recordDao().addRecord(record));
    }

    static List<Record> stored() {
        return io(() -> RecordDatabase.getInstance(RuntimeEnvironment.getApplication()).recordDao().getDeviceRecord().blockingGet());
    }

    private RecyclerView list() {
        return main.findViewById(R.id.historyRecordRV);
    }

    /** The text of one view of every row, in list order. */
    private List<String> column(int id) {
        // Idles 100 ms first so the adapter binds the latest data; a row that is not laid out has
        // no view holder and would throw here.
        host.idleFor(100);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list().findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private void tapRow(int position) {
        list().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recordLayout).performClick();
        host.idle();
    }

    private void chooseSort(int position) {
        main.findViewById(R.id.historySortBoxTV).performClick();
        host.idle();
        // As the tests use it, position 1 sorts by Food, 2 by Place and 3 cancels.
        RecyclerView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.sortList);
        sorts.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sortItem).performClick();
        host.idle();
    }

    private void chooseMore(int item) {
        main.findViewById(R.id.historyMoreIV).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        host.idle();
    }

    private int destination() {
        NavHostFragment nav = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity);
        return nav.getNavController().getCurrentDestination().getId();
    }

    @Test
    public void historyListsSortsAndOrdersRecordsHidesTheWashInProgressAndOpensARecord() {
        sp.setPrefInt("no_read_record_count", 3);
        openHistory();
        // Opening the tab resets the unread count from 3 to 0 and hides the tab badge; an empty
        // list shows the empty text and hides the sort bar.
        assertEquals(0, sp.getPrefInt("no_read_record_count", -1));
        assertFalse(((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getBadge(R.id.activity_history).isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.historyEmptyTV).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.historySortLayout).getVisibility());

        long apple = addRecord(1700000000000L, 2, "Apple", "Home");
        addRecord(1700100000000L, 1, "Cabbage", "Market");
        // A null food is shown as "Not set"; the interval record has light -1, no stop time and
        // only a time interval.
        addRecord(1700200000000L, 0, null, null);
        Record interval = new Record(host.device.address, 3.3f, 1700300000000L, -1);
        interval.setFood("Tomato");
        interval.setTime_interval("2023/11/01 - 2023/11/02");
        io(() -> RecordDatabase.getInstance(host.app).recordDao().addRecord(interval));
        host.idleFor(500);
        assertEquals(View.GONE, main.findViewById(R.id.historyEmptyTV).getVisibility());
        // newest first; a record known only by its time interval goes after those with a start time
        assertEquals(Arrays.asList("Not set", "Cabbage", "Apple", "Tomato"), column(R.id.recordFoodTV));
        assertEquals("2023/11/01 - 2023/11/02", column(R.id.recordStartTimeTV).get(3));

        // Toggling the order stores history_order as false and reverses the list, so the interval
        // record comes first.
        main.findViewById(R.id.historyOrderTV).performClick();
        assertFalse(sp.getPrefBoolean("history_order", true));
        assertEquals(Arrays.asList("Tomato", "Apple", "Cabbage", "Not set"), column(R.id.recordFoodTV));
        chooseSort(1);
        assertEquals(1, sp.getPrefInt("history_sort_type", 0));
        assertEquals(Arrays.asList("Not set", "Apple", "Cabbage", "Tomato"), column(R.id.recordFoodTV));
        chooseSort(3); // cancel keeps the sort
        assertEquals(1, sp.getPrefInt("history_sort_type", 0));
        assertEquals("Food", ((TextView) main.findViewById(R.id.historySortBoxTV)).getText().toString());
        chooseSort(2);
        // Place sort puts both records without a store, shown as "Not set", before Home and
        // Market.
        assertEquals(Arrays.asList("Not set", "Not set", "Home", "Market"), column(R.id.recordLocationTV));

        // back goes home; the sort and order come back with the screen
        main.onBackPressed();
        host.idle();
        assertEquals(R.id.activity_index, destination());
        main.findViewById(R.id.activity_history).performClick();
        host.idleFor(3000);
        assertEquals("Place", ((TextView) main.findViewById(R.id.historySortBoxTV)).getText().toString());
        assertEquals(Arrays.asList("Not set", "Not set", "Home", "Market"), column(R.id.recordLocationTV));

        // a wash started on the device is written to the database but not listed until it ends
        MainViewModel viewModel = ViewModelProviders.of(main).get(MainViewModel.class);
        viewModel.bleService.getValue().setDeviceMode(1);
        host.idleFor(20000);
        assertEquals(5, stored().size());
        assertEquals(4, list().getAdapter().getItemCount());
        host.idleFor(100000);
        assertEquals(5, list().getAdapter().getItemCount());

        chooseSort(0);
        // After chooseSort(0), the row is looked up by its food text rather than a fixed position,
        // and tapping it opens RecordFragment with Apple's inserted id as recordId.
        tapRow(column(R.id.recordFoodTV).indexOf("Apple"));
        assertEquals(R.id.RecordFragment, destination());
        NavController nav = ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity)).getNavController();
        assertEquals(apple, nav.getCurrentBackStackEntry().getArguments().getLong("recordId"));
    }

    /** A finger pulling the list down from its top. */
    private void pull() {
        // Goes down at y 50, makes twelve moves from 100 to 650 in steps of 50, and comes up at
        // 650; every event carries the same time t.
        View spring = main.findViewById(R.id.historySpringView);
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 650; y += 50) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 650, 0));
    }

    @Test
    public void syncFetchesTheDeviceRecordsWhenHistoryOpensAndOnPullWithTheHeaderShowingEachState() {
        // The two device records exist before History opens, so the sync started on opening
        // fetches them.
        host.device.addRecord(1700000000000L, 2, 3.1f, 3.0f);
        host.device.addRecord(1700003600000L, 1, 3.1f);
        openHistory();
        TextView header = main.findViewById(R.id.HistoryHeader_Text);
        List<String> shown = new ArrayList<>();
        // afterTextChanged runs after each change, so shown records every header text in order.
        header.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        host.idleFor(1000);
        assertEquals(Arrays.asList("Syncing records…", "Syncing 0/2", "Syncing 1/2", "Syncing 2/2", "Sync complete"), shown);
        assertEquals(2, list().getAdapter().getItemCount());
        host.idleFor(2000);
        assertEquals(View.INVISIBLE, header.getVisibility());

        shown.clear();
        // A second pull with nothing new on the device shows only the start and complete texts.
        pull();
        host.idleFor(2000);
        assertEquals(Arrays.asList("Syncing records…", "Sync complete"), shown);

        // the link drops during a sync: error for two seconds, then the list can be pulled again
        host.device.addRecord(1700007200000L, 0, 3.1f);
        host.idleFor(1000);
        shown.clear();
        pull();
        // Going out of range right after the pull makes the sync fail, and the third record is not
        // stored, leaving 2.
        host.device.setOutOfRange(true);
        host.idleFor(1000);
        assertEquals(Arrays.asList("Syncing records…", "Sync failed"), shown);
        host.idleFor(2000);
        assertEquals(View.INVISIBLE, header.getVisibility());
        assertEquals(2, stored().size());

        // while disconnected a pull asks nothing of the device and closes again; back in range
        // the next pull fetches the record the failed sync missed
        shown.clear();
        pull();
        host.idleFor(1000);
        assertTrue(shown.isEmpty());
        host.device.setOutOfRange(false);
        // After leaving out-of-range, the connection check reconnects, so the next pull can fetch
        // the missed record: 0/1, then 1/1.
        ViewModelProviders.of(main).get(MainViewModel.class).checkDeviceConnection(host.device.address);
        host.idleFor(1000);
        pull();
        host.idleFor(1000);
        assertEquals(Arrays.asList("Syncing records…", "Syncing 0/1", "Syncing 1/1", "Sync complete"), shown);
        assertEquals(3, stored().size());

        // deleted records stay deleted: the device lists only the records it has not yet sent
        chooseMore(R.id.history_delete);
        // Rows 0 and 1 are deleted, leaving 1 stored, and the pull that follows does not bring
        // them back.
        tapRow(0);
        tapRow(1);
        main.findViewById(R.id.historySelectBottomOKTV).performClick();
        host.idleFor(500);
        pull();
        host.idleFor(1000);
        assertEquals(1, stored().size());

        // with the connect service gone a pull closes again
        main.connectServiceConn.onServiceDisconnected(null);
        host.idleFor(2000);
        pull();
        host.idleFor(1000);
        assertEquals(View.INVISIBLE, ((View) header.getParent()).getVisibility());
    }

    @Test
    public void aSyncRunningWhenTheUserLeavesHistoryStoresAllRecords() {
        for (int i = 0; i < 20; i++) {
            // Twenty records one hour (3600000 ms) apart are queued; the user leaves History 200
            // ms into the sync, and all 20 are stored within 10 s.
            host.device.addRecord(1700000000000L + i * 3600000L, 2, 3.1f, 3.0f);
        }
        main = openHistory(host, 0);
        host.idleFor(200);
        main.findViewById(R.id.activity_index).performClick();
        host.idleFor(10000);
        assertEquals(20, stored().size());
    }

    @Test
    public void deleteRemovesTheCheckedRecordsAndCancelKeepsThem() {
        addRecord(1700000000000L, 2, "Apple", "Home");
        addRecord(1700100000000L, 1, "Cabbage", "Market");
        addRecord(1700200000000L, 0, "Tomato", null);
        openHistory();
        chooseMore(R.id.history_delete);
        View ok = main.findViewById(R.id.historySelectBottomOKTV);
        assertEquals("Select records to delete", ((TextView) main.findViewById(R.id.historyTitleTV)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.bottom_navigation).getVisibility());
        // In delete mode the title changes, the bottom navigation is hidden, and OK stays disabled
        // until a row is checked.
        assertFalse(ok.isEnabled());
        // Newest first, rows 0 and 2 are Tomato and Apple, so deleting them leaves only Cabbage.
        tapRow(0);
        tapRow(2);
        assertTrue(ok.isEnabled());
        assertEquals(View.VISIBLE, list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recordCB).getVisibility());
        ok.performClick();
        host.idleFor(500);
        assertEquals(Arrays.asList("Cabbage"), column(R.id.recordFoodTV));
        assertEquals(1, stored().size());
        assertEquals("History", ((TextView) main.findViewById(R.id.historyTitleTV)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation).getVisibility());

        chooseMore(R.id.history_delete);
        tapRow(0);
        // Cancelling after checking a row keeps the stored count at 1 and hides the checkboxes
        // again.
        main.findViewById(R.id.historySelectBottomCancelTV).performClick();
        host.idleFor(500);
        assertEquals(1, stored().size());
        assertEquals(View.GONE, list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recordCB).getVisibility());
    }
}
