/*
 * Exercises one record's screen and the tag lists it opens, on a 1000dp-tall screen so
 * RecyclerView binds the rows the tests reach by adapter position. Records and detail samples are
 * written through HistoryJobsTest.io, and then HistoryJobsTest.openHistory brings up the History
 * tab. A row tap moves to RecordFragment, where the tests edit the food, place and note rows,
 * switch orientation, or open the tag screen. Results are checked in three places: the views, the
 * Record read back by id from RecordDatabase, and CSV files the tag screen writes under the app's
 * files directory. find walks a view tree for a TextView with given text and backs clickTag.
 */
package com.teltario.aiot.pd100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.host.Host;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.repository.db.RecordDetail;
import com.teltario.aiot.pd100.view.MainActivity;
import com.teltario.aiot.pd100.view.dialog.EditTextDialogBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** One record's screen (status, chart, tags, note, landscape) and the tag lists it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class RecordJobsTest {
    /**
     * Each test gets a new host, which close releases after the test.
     */
    private final Host host = new Host();
    private MainActivity main;

    @After
    public void close() {
        host.close();
    }

    /** Paired, with the given records stored, on the History tab. */
    private void openHistory() {
        // Reuses HistoryJobsTest's setup and keeps the MainActivity it returns, which every lookup
        // below goes through.
        main = HistoryJobsTest.openHistory(host, 2000);
    }

    /**
     * The click goes to recordLayout inside the row, not to the row view. It throws
     * NullPointerException if that position is not bound. Half a second of idle lets the
     * navigation to RecordFragment settle.
     */
    private void tapRow(int position) {
        RecyclerView list = main.findViewById(R.id.historyRecordRV);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recordLayout).performClick();
        host.idleFor(500);
    }

    /** The row of the record screen's list: 0 food, 1 place, 2 note. */
    private View row(int position) {
        // Reads the record screen's list, which exists only in the portrait layout.
        RecyclerView list = main.findViewById(R.id.record_recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int destination() {
        // Reads the current destination of main's nav controller, so tests can tell RecordFragment
        // from the history screen.
        NavHostFragment nav = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity);
        return nav.getNavController().getCurrentDestination().getId();
    }

    private void rotate(String orientation) {
        // The "+" prefix adds the orientation to the current qualifiers instead of replacing them,
        // which keeps h1000dp.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        for (Host.Screen screen : host.screens) {
            // Only the screen whose controller holds main receives the configuration change.
            if (screen.controller.get() == main) {
                screen.controller.configurationChange();
            }
        }
        host.idleFor(500);
    }

    private int color(int id) {
        // Resolves the color with a null theme, the same way for expected values on every test.
        return ResourcesCompat.getColor(main.getResources(), id, null);
    }

    @Test
    public void recordShowsItsStatusChartAndTagsSavesEditsOnLeavingAndTurnsToLandscape() {
        // The record and all its detail samples share this start time.
        long start = 1700000000000L;
        long id = HistoryJobsTest.addRecord(start, 2, "Apple", "Home");
        HistoryJobsTest.io(() -> {
            // Writes 35 samples for slots 0 to 35, skipping slot 10, with values falling 0.01 per
            // slot from 3.2. Slot 20 is then written a second time with 2.0.
            for (int i = 0; i < 36; i++) {
                if (i != 10) {
                    RecordDatabase.getInstance(host.app).recordDetailDao().addRecordDetail(new RecordDetail(i, start, 3.2f - 0.01f * i, 2));
                }
            }
            RecordDatabase.getInstance(host.app).recordDetailDao().addRecordDetail(new RecordDetail(20, start, 2.0f, 2));
            return true;
        });
        // This second record sits one day earlier. Its time_interval text is what the record
        // screen shows in place of a start time.
        Record synced = new Record(host.device.address, 3.3f, start - PairedMain.DAY, -1);
        synced.setTime_interval("2023/11/01 - 2023/11/02");
        HistoryJobsTest.io(() -> RecordDatabase.getInstance(host.app).recordDao().addRecord(synced));
        openHistory();

        // a record known by its time interval: gray, the interval instead of a start time
        tapRow(1);
        // The interval record shows its interval string in the gray text color.
        TextView startTime = main.findViewById(R.id.record_startTimeTV);
        assertEquals("2023/11/01 - 2023/11/02", startTime.getText().toString());
        assertEquals(color(R.color.historyRecordGrayText), startTime.getCurrentTextColor());
        main.findViewById(R.id.record_title_back).performClick();
        host.idleFor(500);

        // Row 0 is the record with detail samples, shown in the green text color.
        tapRow(0);
        startTime = main.findViewById(R.id.record_startTimeTV);
        assertEquals(color(R.color.historyRecordGreenText), startTime.getCurrentTextColor());
        assertEquals("2'5''", ((TextView) main.findViewById(R.id.record_duringTV)).getText().toString());
        // 36 slots of 15 s: the missing sample is a gap, the repeated one drawn once
        assertEquals(36 * 15, ((LineChart) main.findViewById(R.id.record_line_chart)).getXAxis().getAxisMaximum(), 0.01f);
        // The bottom navigation is hidden on the record screen and shows again after the return to
        // history.
        assertEquals(View.GONE, main.findViewById(R.id.bottom_navigation).getVisibility());

        // food from the favourite tags; a note over 150 characters is refused with a warning
        ViewGroup favourites = row(0).findViewById(R.id.record_recycler_view_tag_pager);
        // Tapping the favourite Tomato replaces the food Apple in row 0's field.
        clickTag(favourites, "Tomato");
        host.idleFor(100);
        assertEquals("Tomato", ((EditText) row(0).findViewById(R.id.record_recycler_view_edit_text)).getText().toString());
        EditText note = row(2).findViewById(R.id.record_recycler_view_edit_text);
        note.requestFocus();
        // Sixteen copies of ten digits type 160 characters. The field keeps 151, one over the 150
        // allowed, and the warning shows once focus leaves.
        note.setText(String.join("", Collections.nCopies(16, "0123456789")));
        note.clearFocus();
        assertEquals(151, note.getText().length());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.record_recycler_view_warning).getVisibility());
        // A short note hides the warning again.
        note.requestFocus();
        note.setText("Rinsed twice");
        note.clearFocus();
        assertEquals(View.GONE, row(2).findViewById(R.id.record_recycler_view_warning).getVisibility());

        // landscape: 64 slots; back turns to portrait first, then leaves, and the edits are stored
        main.findViewById(R.id.record_change_mode).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        rotate("land");
        // The landscape layout has no record list.
        assertNull(main.findViewById(R.id.record_recycler_view));
        // Landscape widens the chart to 64 slots of 15 s, so the X axis ends at 960.
        assertEquals(64 * 15, ((LineChart) main.findViewById(R.id.record_line_chart)).getXAxis().getAxisMaximum(), 0.01f);
        // The first back only asks for portrait and stays on RecordFragment. The leave happens
        // once the port qualifier is applied.
        main.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(R.id.RecordFragment, destination());
        rotate("port");
        assertEquals(R.id.activity_history, destination());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation).getVisibility());
        // The record is saved on leaving: the food is the tag, the place stays Home, and the note
        // is the short text.
        Record saved = HistoryJobsTest.io(() -> RecordDatabase.getInstance(host.app).recordDao().getRecordById(id).blockingGet());
        assertEquals("Tomato", saved.getFood());
        assertEquals("Home", saved.getStore());
        assertEquals("Rinsed twice", saved.getNote());
    }

    /** Food typed and, with the field still focused, a favourite tag tapped: the tag is shown and stored. */
    @Test
    public void aFavouriteTagTappedWhileTypingTheFoodReplacesTheTypedText() {
        long id = HistoryJobsTest.addRecord(1700000000000L, 2, "Apple", "Home");
        openHistory();
        tapRow(0);
        EditText food = row(0).findViewById(R.id.record_recycler_view_edit_text);
        // Pear is typed and the field still has focus when the tag is tapped. The tag wins on
        // screen and in the stored record after back.
        food.requestFocus();
        food.setText("Pear");
        clickTag(row(0).findViewById(R.id.record_recycler_view_tag_pager), "Tomato");
        host.idleFor(100);
        assertEquals("Tomato", ((EditText) row(0).findViewById(R.id.record_recycler_view_edit_text)).getText().toString());
        main.findViewById(R.id.record_title_back).performClick();
        host.idleFor(500);
        Record saved = HistoryJobsTest.io(() -> RecordDatabase.getInstance(host.app).recordDao().getRecordById(id).blockingGet());
        assertEquals("Tomato", saved.getFood());
    }

    /** Taps the favourite tag with this text in a tag pager. */
    static void clickTag(View pager, String text) {
        // The matching TextView sits inside the clickable tag view, so its parent is clicked. A
        // missing tag ends in NullPointerException.
        View tag = find(pager, text);
        ((View) tag.getParent()).performClick();
    }

    /**
     * Searches depth-first and returns the first exact text match in child order, or null when
     * nothing matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Row 0 opens the food tag screen and row 1 the place tag screen, each with one Apple/Home
     * record stored.
     */
    private void openRecordTags(int row) {
        HistoryJobsTest.addRecord(1700000000000L, 2, "Apple", "Home");
        openHistory();
        tapRow(0);
        row(row).findViewById(R.id.record_recycler_view_tag).performClick();
        host.idleFor(500);
    }

    /** The file the tag screen keeps a list in. */
    private List<String> csv(String name) throws IOException {
        // Reads the file line by line from getFilesDir. It throws if the tag screen has not
        // written that file yet.
        return Files.readAllLines(new File(host.app.getFilesDir(), name).toPath());
    }

    /** Types into the add dialog; returns it still open, or null once OK closed it. */
    private AlertDialog addTag(String name) {
        main.findViewById(R.id.tag_add).performClick();
        host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext_edittext)).setText(name);
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // A disabled OK means the dialog's checks rejected the name, so the dialog is returned
        // without a click.
        if (!ok.isEnabled()) {
            return dialog;
        }
        ok.performClick();
        host.idle();
        // OK may leave the dialog open when a check fails after the click, as the duplicate name
        // does.
        return dialog.isShowing() ? dialog : null;
    }

    /** The tag rows the search shows. */
    private RecyclerView search(String text) {
        ((EditText) main.findViewById(R.id.tag_search)).setText(text);
        host.idleFor(100);
        return main.findViewById(R.id.tag_recycler_view);
    }

    @Test
    public void tagListsAddWithChecksFavouriteDeleteAndSearchRewritingTheLanguagesCsv() throws IOException {
        openRecordTags(0);
        assertEquals("+ Add food", ((TextView) main.findViewById(R.id.tag_add)).getText().toString());
        // The food list file starts with ten names in alphabetical order.
        assertEquals(Arrays.asList("Apple", "Blueberry", "Cabbage", "Carrot", "Cucumber", "Grapes", "Lettuce", "Spinach",
                "Strawberry", "Tomato"), csv("c_nameen.csv"));

        // An empty name closes the dialog without adding anything: after the later Kale add, the
        // file has 11 lines, not 12.
        assertNull(addTag(""));
        // A duplicate name keeps the dialog open with the "already exists" warning.
        AlertDialog same = addTag("Spinach");
        assertEquals("This tag already exists", ((TextView) same.findViewById(R.id.dialog_edittext_warning)).getText().toString());
        same.dismiss();
        // Watercresses has 12 characters, and the dialog stays open with its warning visible.
        AlertDialog tooLong = addTag("Watercresses");
        assertEquals(View.VISIBLE, tooLong.findViewById(R.id.dialog_edittext_warning).getVisibility());
        tooLong.dismiss();
        // a name filled in before the dialog shows is checked the same way
        EditTextDialogBuilder filled = new EditTextDialogBuilder(main).setMaxLength(10, "too long").setText("Watercresses");
        filled.setPositiveButton(R.string.dialog_ok, null);
        AlertDialog prefilled = filled.show();
        assertFalse(prefilled.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        prefilled.dismiss();
        assertNull(addTag("Kale"));
        assertEquals(11, csv("c_nameen.csv").size());
        // Kale lands at index 6, between Grapes and Lettuce, so the file stays alphabetical.
        assertEquals("Kale", csv("c_nameen.csv").get(6));

        RecyclerView found = search("Kale");
        assertEquals(1, found.getAdapter().getItemCount());
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tag_item_favorite).performClick();
        host.idle();
        // The favourite toggle adds Kale to the favourites file, which is also kept alphabetical.
        assertEquals(Arrays.asList("Apple", "Kale", "Lettuce", "Strawberry", "Tomato"), csv("f_nameen.csv"));
        // "Cu" matches one row, Cucumber, and its delete button removes it from the food file.
        found = search("Cu");
        assertEquals(1, found.getAdapter().getItemCount());
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tag_item_delete).performClick();
        host.idle();
        assertEquals(-1, csv("c_nameen.csv").indexOf("Cucumber"));
        main.findViewById(R.id.tag_search_cancel).performClick();
        host.idle();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.tag_recycler_view)).getAdapter().getItemCount());

        // back on the record, the new favourite is offered
        main.findViewById(R.id.tag_title_back).performClick();
        host.idleFor(500);
        // Back on the record, the food row's favourite pager now offers Kale.
        assertNotNull(find(row(0).findViewById(R.id.record_recycler_view_tag_pager), "Kale"));
    }

    @Test
    @Config(qualifiers = "+zh")
    public void aChineseSystemKeepsItsOwnPlaceList() throws IOException {
        // With the zh qualifier the place list is kept in c_location.csv, without the en suffix,
        // and no English file is created.
        openRecordTags(1);
        assertNull(addTag("菜市場"));
        assertTrue(csv("c_location.csv").contains("菜市場"));
        assertFalse(new File(host.app.getFilesDir(), "c_locationen.csv").exists());
        // After one add the file has seven lines.
        assertEquals(7, csv("c_location.csv").size());
    }
}
