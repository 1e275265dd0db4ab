/*
 * Robolectric tests for the sharing flows that start from the history screen: one record's dialog,
 * a card of chosen records, the weekly card and a badge. Each test first stores records or badges,
 * then opens history with chooser intents captured into chosen instead of launched, and drives the
 * screens by taps, popup menu items and dialog buttons. sharedImage then takes the last captured
 * chooser, checks the ACTION_SEND it wraps, and decodes share_card.png from the external cache;
 * its width is compared with the view it pictures. The fixed 360×640dp xhdpi screen and native
 * graphics mode give views real sizes and let the written PNG decode.
 */
package com.teltario.aiot.pd100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.host.Host;
import com.teltario.aiot.pd100.repository.db.Badge;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.repository.db.RecordDetail;
import com.teltario.aiot.pd100.utils.KeyboardManager;
import com.teltario.aiot.pd100.view.MainActivity;
import com.teltario.aiot.pd100.view.main.ShareFragment;
import com.teltario.aiot.pd100.view.main.view.ShareCardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Sharing: one record, a card of chosen records, the weekly card, and a badge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;
    private final Host host = new Host();
    /**
     * Every chooser intent started during the test, oldest first; the last one is the latest
     * share.
     */
    private final List<Intent> chosen = new ArrayList<>();
    /**
     * Set by openHistory; every helper that uses it must run after that.
     */
    private MainActivity main;

    @After
    public void close() {
        host.close();
    }

    private void openHistory() {
        // The answer is registered before history opens, so every later chooser is added to
        // chosen.
        host.answer(Intent.ACTION_CHOOSER, intent -> {
            chosen.add(intent);
            return null;
        });
        main = HistoryJobsTest.openHistory(host, 2000);
    }

    /** Scrolls the history list to the row and taps it. */
    private void tapRow(int position) {
        RecyclerView list = main.findViewById(R.id.historyRecordRV);
        list.scrollToPosition(position);
        host.idleFor(100);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recordLayout).performClick();
        host.idleFor(100);
    }

    /**
     * The item click goes through the popup shadow's stored listener, and then the host idles 500
     * ms.
     */
    private void chooseMore(int item) {
        main.findViewById(R.id.historyMoreIV).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        host.idleFor(500);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void rotate(String orientation) {
        // The "+" prefix adds the orientation to the current qualifiers, and only the controller
        // holding main gets the configuration change.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        for (Host.Screen screen : host.screens) {
            if (screen.controller.get() == main) {
                screen.controller.configurationChange();
            }
        }
        host.idleFor(500);
    }

    /** The picture the last share sent: ACTION_SEND of share_card.png through the app's FileProvider. */
    private Bitmap sharedImage() throws IOException {
        // Needs at least one captured chooser; its EXTRA_INTENT holds the real send intent.
        Intent send = chosen.get(chosen.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse("content://com.teltario.aiot.pd100.provider/share/share_card.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The image must decode, so the file is a complete picture and not just a name in the
        // intent.
        byte[] png = Files.readAllBytes(new File(host.app.getExternalCacheDir(), "share_card.png").toPath());
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(image);
        return image;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static Record record(long start, int light, String food, String store) {
        // Every record has the same device address and lasts 125 s, from its start to its stop.
        Record record = new Record("D0:5F:B8:10:00:01", 3.3f, start, light);
        record.setTimestamp_stop(start + 125000);
        record.setFood(food);
        record.setStore(store);
        return record;
    }

    @Test
    public void shareOneRecordSendsThePictureOfItsDialogAlsoFromLandscape() throws IOException {
        long start = 1700000000000L;
        HistoryJobsTest.addRecord(start, 1, "Apple", "Home");
        HistoryJobsTest.io(() -> {
            for (int i = 0; i < 9; i++) {
                // Nine detail points falling by 0.02 each: 3.20, 3.18, and so on down to 3.04.
                RecordDatabase.getInstance(host.app).recordDetailDao().addRecordDetail(new RecordDetail(i, start, 3.2f - 0.02f * i, 1));
            }
            return true;
        });
        openHistory();
        tapRow(0);
        main.findViewById(R.id.record_title_share).performClick();
        host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Apple", text(dialog, R.id.dialog_share_name));
        assertEquals("Place: Home", text(dialog, R.id.dialog_share_location));
        assertEquals("Date: 2023/11/14", text(dialog, R.id.dialog_share_date));
        assertEquals("Washing time: 2'5''", text(dialog, R.id.dialog_share_time));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle();
        // The picture is as wide as the dialog's share layout, and sharing leaves the dialog open.
        assertEquals(dialog.findViewById(R.id.dialog_share_layout).getWidth(), sharedImage().getWidth());
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // in landscape the screen turns to portrait first and the dialog follows
        main.findViewById(R.id.record_change_mode).performClick();
        rotate("land");
        main.findViewById(R.id.record_title_share).performClick();
        // In landscape, share first asks for portrait; once portrait is applied, a new dialog is
        // open.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        rotate("port");
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareCardOfUpToTenChosenRecordsCountsThemAndKeepsItsEditedTitle() throws IOException {
        String[] foods = {"Apple", "Cabbage", "Apple", "Tomato", "Apple", "Cabbage", "Apple", "Tomato", "Cabbage", null, "Kale"};
        String[] stores = {"Home", "Market", "Market", null, "Market", "Home", "Market", "Home", null, "Home", "Farm"};
        // Eleven records, one per day going back; i % 3 == 0 sets light 2 for i = 0, 3, 6, 9 and
        // light 1 for the rest.
        for (int i = 0; i < 11; i++) {
            HistoryJobsTest.addRecord(1700000000000L - i * DAY, i % 3 == 0 ? 2 : 1, foods[i], stores[i]);
        }
        openHistory();
        chooseMore(R.id.history_share);
        for (int i = 0; i < 11; i++) {
            tapRow(i);
        }
        // Tapping all eleven rows selects only ten, so the eleventh, Kale at Farm, stays out of
        // the card.
        assertEquals("10 selected", text(main.findViewById(android.R.id.content), R.id.historyTitleTV));
        main.findViewById(R.id.historySelectBottomOKTV).performClick();
        host.idleFor(500);

        View card = main.findViewById(R.id.share_scroll_view).findViewWithTag("shareCard0");
        // Of the ten: four have light 2; Apple appears four times, Cabbage three and Tomato twice;
        // 20'50'' is 1250 s in all.
        assertEquals("10", text(card, R.id.share_card_record_count));
        assertEquals("4", text(card, R.id.share_card_record_light_count));
        assertEquals("Market", text(card, R.id.share_card_record_location));
        assertEquals("Apple、Cabbage、Tomato", text(card, R.id.share_card_record_veg));
        assertEquals("20'50''", text(card, R.id.share_card_record_time));
        EditText title = main.findViewById(R.id.share_card_title);
        assertEquals("My clean produce", title.getText().toString());

        // a tag tapped once is chosen, tapped again becomes the title; an edited title replaces it
        View tags = main.findViewById(R.id.share_record_comments);
        RecordJobsTest.clickTag(tags, "Washed and ready");
        RecordJobsTest.clickTag(tags, "Washed and ready");
        assertEquals("Washed and ready", title.getText().toString());
        title.setText("Our best week");
        ((KeyboardManager.KeyboardVisibilityListener) shown()).onKeyboardVisibilityChanged(false, 0);
        assertEquals(new HashSet<>(Arrays.asList("My clean produce", "Our best week", "Fresh and safe")),
                PreferenceManager.getDefaultSharedPreferences(host.app).getStringSet("share_tags0", null));

        main.findViewById(R.id.share_execute).performClick();
        host.idle();
        assertEquals(card.getWidth(), sharedImage().getWidth());
    }

    /** The three bars of a weekly card: percentage and bar picture, left to right. */
    private List<Object> bars(View card) {
        List<Object> bars = new ArrayList<>();
        for (int id : new int[]{R.id.share_card_total_1, R.id.share_card_total_2, R.id.share_card_total_3}) {
            TextView bar = card.findViewById(id);
            bars.add(bar.getText().toString());
            // Drawables loaded from the same resource share a ConstantState, so these compare
            // equal to the ones built in expected().
            bars.add(bar.getBackground().getConstantState());
        }
        return bars;
    }

    private List<Object> expected(Object... percentsAndBars) {
        List<Object> bars = new ArrayList<>();
        for (Object item : percentsAndBars) {
            // Any Integer is treated as a drawable resource id, which is why percentages are
            // passed as strings.
            bars.add(item instanceof Integer ? ContextCompat.getDrawable(main, (Integer) item).getConstantState() : item);
        }
        return bars;
    }

    private List<Object> weekly(int green, int yellow, int red) {
        List<Record> records = new ArrayList<>();
        for (int i = 0; i < green + yellow + red; i++) {
            // Lights are given in order, green (2) first, then yellow (1), then red (0), with
            // starts 1 ms apart; the card is built off-screen from these records.
            records.add(record(1700000000000L + i, i < green ? 2 : i < green + yellow ? 1 : 0, null, null));
        }
        ShareCardView card = new ShareCardView(main);
        card.setWeeklyContent(records);
        return bars(card);
    }

    @Test
    public void weeklyCardCountsTheLastSevenDaysWithBarsChosenByTheTiePattern() throws IOException {
        long now = System.currentTimeMillis();
        // Records at 1, 2, 3, 6 and 8 days ago; only the 8-day one falls outside the week, so the
        // card counts four.
        HistoryJobsTest.addRecord(now - DAY, 2, null, null);
        HistoryJobsTest.addRecord(now - 2 * DAY, 2, null, null);
        HistoryJobsTest.addRecord(now - 3 * DAY, 1, null, null);
        HistoryJobsTest.addRecord(now - 6 * DAY, 0, null, null);
        HistoryJobsTest.addRecord(now - 8 * DAY, 0, null, null);
        openHistory();
        chooseMore(R.id.history_share_weekly);
        View card = main.findViewById(R.id.share_scroll_view).findViewWithTag("shareCard1");
        assertEquals("This week I washed 4 times", text(card, R.id.share_card_total_count));
        assertEquals("My washing week", text(card, R.id.share_card_title));
        // green 2 over yellow 1 = red 1
        assertEquals(expected("25%", R.drawable.pic_y_s, "50%", R.drawable.pic_g_l, "25%", R.drawable.pic_r_s), bars(card));
        main.findViewById(R.id.share_execute).performClick();
        host.idle();
        assertEquals(card.getWidth(), sharedImage().getWidth());

        // 3, 2, 1 out of 6 gives 50%, 33% and 16%, so 1/6 is cut down rather than rounded; with 2,
        // 2, 1 the bars go green, red, yellow; equal counts and an empty week give medium bars and
        // 0% without failing.
        assertEquals(expected("50%", R.drawable.pic_g_l, "33%", R.drawable.pic_y_m, "16%", R.drawable.pic_r_s), weekly(3, 2, 1));
        assertEquals(expected("40%", R.drawable.pic_g_l, "20%", R.drawable.pic_r_s, "40%", R.drawable.pic_y_l), weekly(2, 2, 1));
        assertEquals(expected("33%", R.drawable.pic_g_m, "33%", R.drawable.pic_y_m, "33%", R.drawable.pic_r_m), weekly(1, 1, 1));
        assertEquals(expected("0%", R.drawable.pic_g_m, "0%", R.drawable.pic_y_m, "0%", R.drawable.pic_r_m), weekly(0, 0, 0));
    }

    /** Share tapped as the weekly screen opens, before its card is built, does nothing; then it shares the card. */
    @Test
    public void shareTappedBeforeTheWeeklyCardIsBuiltWaitsForTheCard() throws IOException {
        HistoryJobsTest.addRecord(System.currentTimeMillis() - DAY, 2, null, null);
        openHistory();
        // Share is clicked the moment a ShareFragment resumes, including nested fragments, which
        // is before the weekly card exists.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof ShareFragment) {
                    f.requireView().findViewById(R.id.share_execute).performClick();
                }
            }
        }, true);
        chooseMore(R.id.history_share_weekly);
        // The early tap started no chooser; the later tap shares the built card.
        assertTrue(chosen.isEmpty());
        View card = main.findViewById(R.id.share_scroll_view).findViewWithTag("shareCard1");
        main.findViewById(R.id.share_execute).performClick();
        host.idle();
        assertEquals(card.getWidth(), sharedImage().getWidth());
    }

    @Test
    public void badgesShowThisWeeksWashesAndShareOnlyEarnedLevels() throws IOException {
        HistoryJobsTest.io(() -> {
            // Three washes are logged this week, and the washing_green badge has a count of 12.
            RecordDatabase.getInstance(host.app).badgeDao().addBadge(new Badge("week_washing", 0, System.currentTimeMillis(), 3));
            RecordDatabase.getInstance(host.app).badgeDao().addBadge(new Badge("washing_green", 0, 100, 12));
            return true;
        });
        openHistory();
        main.findViewById(R.id.historyBadgeIV).performClick();
        host.idleFor(500);
        assertEquals("3", text(main.findViewById(android.R.id.content), R.id.badge_count));
        RecyclerView levels = main.findViewById(R.id.badge_content_recycler_view);
        // Six levels are listed; tapping row 2 opens no dialog, while tapping row 1, Green
        // Regular, opens its share dialog.
        assertEquals(6, levels.getAdapter().getItemCount());
        assertEquals("Green Regular", text(levels.findViewHolderForAdapterPosition(1).itemView, R.id.badge_name));
        Dialog before = ShadowDialog.getLatestDialog();
        levels.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.badge_layout).performClick();
        host.idle();
        assertSame(before, ShadowDialog.getLatestDialog());

        levels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.badge_layout).performClick();
        host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You earned the Green Regular badge!", text(dialog, R.id.badge_share_title));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle();
        // The shared picture is as wide as the badge dialog's share layout.
        assertEquals(dialog.findViewById(R.id.badge_share_layout).getWidth(), sharedImage().getWidth());
    }
}
