/*
 * Shows one stored measurement record: a coloured status bar with its start time and duration, a
 * line chart of its detail readings, and an editable tag list, plus a share dialog and a
 * portrait/landscape toggle. On the first resume the record is loaded by the recordId navigation
 * argument on an RxJava io thread and cached in currentRecord. Later resumes redraw from that
 * cache, and onPause writes it back through the view model. In landscape, back and share are not
 * done at once: they are stored in pendingAction and the activity is forced to portrait.
 * onConfigurationChanged then rebuilds the view, and showRecord runs the stored action once the
 * chart is drawn.
 */
package com.teltario.aiot.pd100.view.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.repository.db.RecordDetail;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.KeyboardManager;
import com.teltario.aiot.pd100.utils.PD100Helper;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.DividerItemDecoratorWithoutLast;
import com.teltario.aiot.pd100.view.dialog.RecordShareDialogBuilder;
import com.teltario.aiot.pd100.view.main.recycleView.RecordTagAdapter;
import com.teltario.aiot.pd100.viewmodel.MainViewModel;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to keyboard visibility to drop tag focus, to layout changes of the tag list to keep the
 * last tag in view, and to clicks on the back, share and mode buttons.
 */
public class RecordFragment extends BaseFragment implements KeyboardManager.KeyboardVisibilityListener, View.OnLayoutChangeListener, View.OnClickListener {
    public ViewGroup chartContainer;
    public LineChart chart;
    public TextView startTimeText;
    public TextView durationLabelText;
    public TextView durationText;
    public LinearLayout recordBar;
    public RecordTagAdapter tagAdapter;
    public RecyclerView recyclerView;
    /**
     * Taken from the activity's ViewModelProvider, so it is the same instance that other fragments
     * of that activity get with the same call.
     */
    public static MainViewModel viewModel;
    public Activity activity;
    public KeyboardManager keyboardManager;
    /**
     * Null until the database load delivers; after that it is reused on every resume and written
     * back in onPause.
     */
    public Record currentRecord;
    /**
     * Survives the detach/attach done on an orientation change, because the fragment object is
     * kept and onCreate does not run again.
     */
    public PendingAction pendingAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel.class);
        compositeDisposable = new CompositeDisposable();
        keyboardManager = new KeyboardManager(requireActivity());
        // INIT is handled like NONE by showRecord; onViewStateRestored runs after this and may
        // replace it with a saved value.
        pendingAction = PendingAction.INIT;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        View rootView = inflater.inflate(R.layout.activity_record, container, false);
        chart = rootView.findViewById(R.id.record_line_chart);
        chartContainer = rootView.findViewById(R.id.record_chart_with_description);
        recyclerView = rootView.findViewById(R.id.record_recycler_view);
        startTimeText = rootView.findViewById(R.id.record_startTimeTV);
        durationLabelText = rootView.findViewById(R.id.record_during_labelTV);
        durationText = rootView.findViewById(R.id.record_duringTV);
        recordBar = rootView.findViewById(R.id.record_bar);

        // All three buttons share onClick, which branches on the view id.
        rootView.findViewById(R.id.record_change_mode).setOnClickListener(this);
        rootView.findViewById(R.id.record_title_back).setOnClickListener(this);
        rootView.findViewById(R.id.record_title_share).setOnClickListener(this);

        AccessibilityUtils.setTitleDelegate(rootView.findViewById(R.id.record_titleTV));
        AccessibilityUtils.setButtonDelegate(rootView.findViewById(R.id.record_change_mode));
        AccessibilityUtils.setTextDelegate(recordBar);
        AccessibilityUtils.setChartDelegate(chartContainer);

        return rootView;
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: action = " + pendingAction);
        super.onResume();
        activity = requireActivity();
        // A fresh adapter is made on each resume because the view may have been rebuilt;
        // showRecord fills it through setRecord.
        tagAdapter = new RecordTagAdapter(getContext(), navController);
        if (recyclerView != null) {
            // This runs on each resume against the same RecyclerView, so the divider is added only
            // once and the layout listener is removed before it is added again.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new DividerItemDecoratorWithoutLast(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_2, null)));
            }
            recyclerView.setAdapter(tagAdapter);
            recyclerView.removeOnLayoutChangeListener(this);
            recyclerView.addOnLayoutChangeListener(this);
        }
        // Only the first resume hits the database; a record cached from an earlier pass is drawn
        // again straight away.
        if (currentRecord == null) {
            long id = RecordFragmentArgs.fromBundle(requireArguments()).getRecordId();
            Log.d(TAG, "onResume: id " + id);
            // The query runs on the io scheduler and the result is delivered on the main thread,
            // because showRecord touches views; failures only reach the log.
            addDisposable(RecordDatabase.getInstance(getContext()).recordDao().getRecordById(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showRecord, this::logLoadError));
        } else {
            showRecord(currentRecord);
        }
        keyboardManager.registerKeyboardListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is saved while the first load is still pending, because currentRecord is still
        // null then.
        if (currentRecord != null) {
            viewModel.updateRecord(currentRecord);
        }
        tagAdapter.clearFocus();
        // Set again in onResume, so this reference is non-null only while the fragment is resumed.
        activity = null;
        // Pairs with the registerKeyboardListener call at the end of onResume.
        keyboardManager.unregisterKeyboardListener();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: ");
        super.onSaveInstanceState(outState);
        // Keeps a back or share requested in landscape if the activity itself is recreated, so it
        // still runs once the record is shown again.
        outState.putSerializable("action", pendingAction);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onViewStateRestored: ");
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                // Replaces the INIT set in onCreate; if the read or the cast throws, NONE is used
                // so no stale action runs.
                pendingAction = (PendingAction) savedInstanceState.getSerializable("action");
            } catch (Exception e) {
                Log.e(TAG, "onViewStateRestored: ", e);
                pendingAction = PendingAction.NONE;
            }
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible, int diffFromLastMeasure) {
        Log.d(TAG, "onKeyboardVisibilityChanged: " + visible + ", diff:" + diffFromLastMeasure);
        // Only hiding the keyboard clears focus; showing it leaves the edited tag focused.
        if (!visible) {
            tagAdapter.clearFocus();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged: ");
        super.onConfigurationChanged(newConfig);
        // Detaching and reattaching with commitNow makes the view be created again at once, so the
        // layout for the new orientation is inflated and onResume redraws from currentRecord.
        getParentFragmentManager().beginTransaction().detach(this).commitNow();
        // The fragment is marked primary navigation fragment again after it is reattached.
        getParentFragmentManager().beginTransaction().attach(this).setPrimaryNavigationFragment(this).commitNow();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        // In landscape, back first returns to portrait; the pop happens in showRecord once the
        // rebuilt view has drawn the chart.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pendingAction = PendingAction.BACK;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            viewModel.hideNavBottom.postValue(false);
            super.onBackPressed();
        }
    }

    /**
     * Caches the record, styles the status bar, passes the record to the tag adapter, then asks
     * the view model for the detail readings. The chart, the pending action and the accessibility
     * texts are all handled in that callback.
     */
    public final void showRecord(@NonNull Record record) {
        currentRecord = record;
        // recordBar is set in onCreateView, so the status bar is styled only once the view exists.
        if (recordBar != null) {
            Log.d(TAG, "getRecord: " + record.toString());
            int textColor;
            int iconDrawableId;
            // Light 0 is red, 1 yellow and 2 green; 3 and any other value fall to gray.
            switch (record.getLight()) {
                case 0:
                    recordBar.setBackgroundResource(R.drawable.record_state_background_red);
                    textColor = ResourcesCompat.getColor(getResources(), R.color.historyRecordRedText, null);
                    iconDrawableId = R.drawable.ic_light_red;
                    break;
                case 1:
                    recordBar.setBackgroundResource(R.drawable.record_state_background_yellow);
                    textColor = ResourcesCompat.getColor(getResources(), R.color.historyRecordYellowText, null);
                    iconDrawableId = R.drawable.ic_light_yellow;
                    break;
                case 2:
                    recordBar.setBackgroundResource(R.drawable.record_state_background_green);
                    textColor = ResourcesCompat.getColor(getResources(), R.color.historyRecordGreenText, null);
                    iconDrawableId = R.drawable.ic_light_green;
                    break;
                case 3:
                default:
                    recordBar.setBackgroundResource(R.drawable.record_state_background_gray);
                    textColor = ResourcesCompat.getColor(getResources(), R.color.historyRecordGrayText, null);
                    iconDrawableId = R.drawable.ic_light_gray;
            }
            startTimeText.setCompoundDrawablesWithIntrinsicBounds(iconDrawableId, 0, 0, 0);
            startTimeText.setTextColor(textColor);
            durationLabelText.setTextColor(textColor);
            durationText.setTextColor(textColor);
            // An interval text stored on the record wins; otherwise the start timestamp is
            // formatted.
            if (!TextUtils.isEmpty(record.getTime_interval())) {
                startTimeText.setText(record.getTime_interval());
            } else {
                startTimeText.setText(PD100Helper.parseTimestamp(record.getTimestamp_start()));
            }
            durationText.setText(PD100Helper.calculateTimestamp(record.getTimestamp_start(), record.getTimestamp_stop()));
        }
        tagAdapter.setRecord(record);
        List<Entry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();


        viewModel.getRecordDetail(record.getTimestamp_start(), details -> {
            // Each detail index is one 15-second slot. preIndex is the last index kept, and -1
            // lets index 0 be the first one.
            long preIndex = -1; // for getting the x-axis position for chart
            for (RecordDetail item : details) {
                // Fills skipped slots with y = -1, below the left axis minimum of 0.05. For
                // example, indices 0, 1, 4 give x = 0, 15, filler at 30 and 45, then 60.
                for (long i = preIndex + 1; i < item.getIndex(); i++) {
                    entries.add(new Entry(15 * i, -1));
                    colors.add(PD100Helper.getColorFromLight(-1, getResources()));
                    Log.v(TAG, "add empty data index= " + i);
                }
                // Only an index equal to the last kept one is dropped, so a repeat that comes
                // straight after its twin is ignored.
                if (preIndex != item.getIndex()) {
                    // Clamped to 0.06..0.4, inside the left axis range 0.05..0.41: a mapped 0.5
                    // becomes 0.4 and a mapped 0.01 becomes 0.06.
                    double value = Math.min(Math.max(PD100Helper.mappingVoltageToChart(item.getValue(), record.getCalibration()), 0.06f), 0.4f);
                    // Colours run parallel to entries, one per point; the point at index 0 gets a
                    // transparent circle.
                    colors.add(item.getIndex() == 0 ? Color.TRANSPARENT : PD100Helper.getColorFromLight(item.getLight(), getResources()));
                    // Convert unit to the second
                    entries.add(new Entry(item.getIndex() * 15, (float) value));
                    // get the previous position
                    preIndex = item.getIndex();
                    Log.v(TAG, "x =" + item.getIndex() + ", y =" + value + ", cal =" + record.getCalibration() + ", light =" + item.getLight());
                } else {
                    Log.e(TAG, "getRecord: get same elements " + preIndex + ", ignore");
                }
            }
            // The size counts filler entries too, so gaps widen the axis and affect the circle and
            // label rules.
            configureChart(chart, entries.size());
            setChartData(chart, entries, colors);

            // A share or back stored in landscape runs here, after the chart has data. It is reset
            // to NONE first so a later redraw does not repeat it.
            if (pendingAction.equals(PendingAction.SHARE)) {
                pendingAction = PendingAction.NONE;
                requestShare();
            } else if (pendingAction.equals(PendingAction.BACK)) {
                pendingAction = PendingAction.NONE;
                viewModel.hideNavBottom.postValue(false);
                // Returning skips the accessibility texts and the nav-bar hiding, since the screen
                // is being left.
                popBackStack();
                return;
            }
            recordBar.setContentDescription(getString(R.string.record_fragment_record_bar_description,
                    PD100Helper.getLightString(currentRecord.getLight()),
                    startTimeText.getText(),
                    PD100Helper.getTimeString(currentRecord.getTimestamp_start(), currentRecord.getTimestamp_stop())
            ));
            chartContainer.setContentDescription(getString(R.string.record_fragment_chart_description,
                    PD100Helper.getLightString(currentRecord.getLight())));
            // The bottom navigation stays hidden while a record is shown; every back path posts
            // false before leaving.
            viewModel.hideNavBottom.postValue(true);
        });
    }

    public final void setChartData(LineChart chart, List<Entry> values, List<Integer> colors) {
        Log.e(TAG, "setChartData: ");
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        LineDataSet lineDataSet = new LineDataSet(values, "");
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setLineWidth(3f);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setColor(ResourcesCompat.getColor(getResources(), R.color.chartLine, null));
        // Circles are drawn in landscape or when there are fewer than 32 points, so a dense
        // portrait chart shows only the line.
        lineDataSet.setDrawCircles(isLandscape || values.size() < 32);
        lineDataSet.setCircleRadius(4.0f);
        lineDataSet.setCircleHoleRadius(3.0f);
        lineDataSet.setCubicIntensity(0.2f);
        // One colour per entry, built in showRecord, which gives each point the colour of its
        // light value.
        lineDataSet.setCircleColors(colors);
        lineDataSet.setCircleHoleColor(Color.TRANSPARENT);
        lineDataSet.setDrawCircleHole(isLandscape || values.size() < 32);
        lineDataSet.setHighlightEnabled(false);

        LineData data = new LineData(lineDataSet);
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Resets the chart and sets up its axes for size points, each 15 x-units apart. It leaves an
     * empty LineData in place until setChartData supplies the real set.
     */
    public final void configureChart(LineChart chart, int size) {
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setDragEnabled(true);
        chart.setExtraOffsets(0, 0, 0, 10);
        chart.clear();

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(ResourcesCompat.getColor(getResources(), R.color.chartText, null));
        xAxis.setTextSize(14f);
        xAxis.setYOffset(10f);
        // Example: a portrait chart with 20 points uses 32 slots, so the x maximum is 480 (eight
        // minutes); with 100 points it is 1500.
        int limit = isLandscape ? 64 : 32;
        xAxis.setAxisMaximum(Math.max(size, limit) * 15);
        // Starting at -3 leaves a small margin left of the first point at x = 0.
        xAxis.setAxisMinimum(-3f);
        // Landscape always shows 64 slots (a window 963 wide) and is dragged to see the rest;
        // portrait shows the whole axis, with 0.2 of a slot to spare.
        if (isLandscape) {
            chart.setVisibleXRangeMaximum(15 * (limit + 0.2f));
            chart.setVisibleXRangeMinimum(15 * (limit + 0.2f));
        } else {
            chart.setVisibleXRangeMaximum(15 * (Math.max(size, limit) + 0.2f));
            chart.setVisibleXRangeMinimum(15 * (Math.max(size, limit) + 0.2f));
        }
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // One label position per 15-second slot, plus one for the end.
        xAxis.setAxisMaxLabels(Math.max(size, limit) + 1);
        xAxis.setLabelCount(Math.max(size, limit) + 1, false);
        xAxis.setAxisLineColor(ResourcesCompat.getColor(getResources(), R.color.chartAxis, null));
        xAxis.setGranularity(15f);
        xAxis.setGridColor(ResourcesCompat.getColor(getResources(), R.color.chartGrid, null));
        xAxis.setAxisLineWidth(2.0f);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Only whole minutes get a label, showing the minute count: 120 gives "2" and 135
                // gives "".
                if (Math.round(value) % 60 == 0) {
                    int minutes = Math.round(value) / 60;
                    // Dense portrait charts (more than 64 points) keep only every fifth minute:
                    // with 80 points, 300 shows "5" and 240 shows nothing.
                    if (!isLandscape && size > 64) {
                        int groupNumber = Math.round(value / 60f);
                        if (groupNumber % 5 == 0) {
                            return String.valueOf(minutes);
                        } else {
                            return "";
                        }
                    }
                    return String.valueOf(minutes);
                } else {
                    return "";
                }
            }
        });

        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // The fixed 0.05..0.41 range just encloses the clamped values; fillers at -1 fall below
        // it.
        leftAxis.setAxisMinimum(0.05f);
        leftAxis.setAxisMaximum(0.41f);
        leftAxis.setDrawLabels(false);
        leftAxis.setGranularity(0.5f);
        leftAxis.setAxisLineWidth(7f);
        // Placeholder data so the chart has a LineData object before setChartData replaces it.
        chart.setData(new LineData());
        chart.invalidate();
    }

    private void logLoadError(Throwable e) {
        Log.e(TAG, "getRecordById: ", e);
    }

    private void scrollToLatest() {
        if (recyclerView != null) {
            // The last index is one less than the item count.
            recyclerView.scrollToPosition(tagAdapter.getItemCount() - 1);
        }
    }

    /**
     * Back and share act at once in portrait. In landscape they are stored in pendingAction and
     * portrait is requested; showRecord finishes them after the rebuild.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (id == R.id.record_title_back) {
            if (isLandscape) {
                chart.invalidate();
                pendingAction = PendingAction.BACK;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                viewModel.hideNavBottom.postValue(false);
                popBackStack();
            }
        } else if (id == R.id.record_title_share) {
            if (isLandscape) {
                chart.invalidate();
                pendingAction = PendingAction.SHARE;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                requestShare();
            }
        } else if (id == R.id.record_change_mode) {
            // The mode toggle clears any stored action so the rebuild it triggers does not also
            // leave or share.
            pendingAction = PendingAction.NONE;
            if (isLandscape) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * The capture is posted to the container's message queue instead of running inside the current
     * call, after work already queued for that view.
     */
    public final void requestShare() {
        chartContainer.post(this::showShareDialog);
    }

    private void showShareDialog() {
        chartContainer.setDrawingCacheEnabled(true);
        // The drawing cache is copied into a new bitmap so the image outlives the cache that is
        // switched off on the next line.
        Bitmap bitmap = Bitmap.createBitmap(chartContainer.getDrawingCache());
        chartContainer.setDrawingCacheEnabled(false);
        // Without an interval text, the date is the formatted start timestamp cut at its first
        // space.
        String timeInterval = TextUtils.isEmpty(currentRecord.getTime_interval()) ?
                PD100Helper.parseTimestamp(currentRecord.getTimestamp_start()).split(" ")[0] :
                currentRecord.getTime_interval();
        AlertDialog shareDialog = new RecordShareDialogBuilder(activity)
                .setLight(currentRecord.getLight())
                .setName(currentRecord.getFood())
                .setLocation(currentRecord.getStore())
                .setDate(timeInterval)
                .setTime(PD100Helper.calculateTimestamp(currentRecord.getTimestamp_start(), currentRecord.getTimestamp_stop()))
                .setChartImage(bitmap)
                .setNegativeButton(R.string.badge_share_next_time, null)
                .setPositiveButton(R.string.share, null).show();
        // Setting the listener on the button after show() replaces AlertDialog's default handling,
        // so pressing share does not dismiss the dialog.
        shareDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((view) -> shareScreenshot(shareDialog, view));
    }

    private void shareScreenshot(AlertDialog shareDialog, View view) {
        // Hands the dialog window and its share layout to the helper, which captures and shares
        // them.
        PD100Helper.getScreenShotAndShare(getContext(), shareDialog.getWindow(), shareDialog.getWindow().findViewById(R.id.dialog_share_layout));
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A shrinking bottom edge, such as when the keyboard opens, scrolls to the last tag; it is
        // posted so it runs after this layout pass.
        if (bottom < oldBottom) {
            recyclerView.post(this::scrollToLatest);
        }
    }

    /**
     * Work deferred across an orientation change. INIT is the start value, BACK and SHARE are run
     * by showRecord, and NONE means nothing is waiting.
     */
    public enum PendingAction {
        INIT, BACK, SHARE, NONE;
    }
}
