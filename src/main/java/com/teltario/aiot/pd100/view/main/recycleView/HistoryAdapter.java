/*
 * Lists history Record rows sorted by one of three rules, with a check mode for picking up to
 * maxCheckedCount rows. refreshList takes a new list, carries checked rows over by id, stores the
 * sort type and calls orderChange. orderChange sorts records in place and rebinds every row;
 * setDownward and setSortType re-sort the same way. Outside check mode a tap posts the row's id to
 * the MainViewModel's showRecordDetail, while inside it a tap toggles selection. A long press
 * outside check mode posts "contextMenu" to triggerMore. lastPosition remembers the last touched
 * row so the rebind can return focus to it.
 */
package com.teltario.aiot.pd100.view.main.recycleView;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.PD100Helper;
import com.teltario.aiot.pd100.viewmodel.MainViewModel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.RecordViewHolder> {

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final LinearLayout stateLayout;
        public final ImageView arrowView;
        public final TextView timeView, locationView, foodView, noteView, startTimeView;
        public final ConstraintLayout layout;
        /**
         * Set on every bind, so a click posts the id of the record currently shown rather than one
         * from before recycling.
         */
        public long recordId;


        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.recordCB);
            stateLayout = itemView.findViewById(R.id.recordState);
            arrowView = itemView.findViewById(R.id.recordArrowIV);
            timeView = itemView.findViewById(R.id.recordTimeTV);
            locationView = itemView.findViewById(R.id.recordLocationTV);
            foodView = itemView.findViewById(R.id.recordFoodTV);
            noteView = itemView.findViewById(R.id.recordNoteTV);
            startTimeView = itemView.findViewById(R.id.recordStartTimeTV);
            layout = itemView.findViewById(R.id.recordLayout);
        }
    }

    /**
     * Set in onCreateViewHolder and read by onBindViewHolder for colors and the description, so
     * binding relies on a holder having been created.
     */
    public Context context;
    public final MainViewModel viewModel;
    /**
     * True while checkboxes are shown; it switches taps from opening details to selecting rows.
     */
    public boolean checkMode = false;
    /**
     * Sort direction. false reverses each comparator, except the start-time tie-break in the food
     * and store sorts.
     */
    public boolean downward = true;
    /**
     * Starts at 0, so no row can be checked until setMaxCheckedCount raises it.
     */
    public int maxCheckedCount = 0;

    /**
     * 1 sorts by food, 2 by store, and any other value by time interval.
     */
    public int sortType = 0;
    /**
     * Position whose view requests focus when it is rebound; both a click and a long click set it.
     */
    public int lastPosition = 0;

    public HistoryAdapter(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    // data set
    public List<Record> records = new ArrayList<>();
    /**
     * Records chosen in check mode. contains() on this list decides each checkbox's state, and
     * refreshList rebuilds it from the new list's objects.
     */
    public List<Record> checkedRecords = new ArrayList<>();

    private void onItemClick(HistoryAdapter.RecordViewHolder holder, Record record, final int position, View v) {
        if (!checkMode) {
            viewModel.showRecordDetail.postValue(holder.recordId);
        } else {
            // A checked record is unchecked. An unchecked one is added only while fewer than
            // maxCheckedCount are checked, so with a limit of 3 a fourth tap adds nothing, though
            // the rows are still rebound.
            if (checkedRecords.contains(record)) {
                checkedRecords.remove(record);
            } else if (checkedRecords.size() < maxCheckedCount) {
                checkedRecords.add(record);
            }
            // Rebinds every row so each checkbox matches checkedRecords. The rebind runs on a
            // later layout pass, after lastPosition is set, so the tapped row regains focus.
            notifyDataSetChanged();
            lastPosition = position;
        }
    }

    private boolean onItemLongClick(int position, View v) {
        if (!checkMode) {
            viewModel.triggerMore.postValue("contextMenu");
        }
        lastPosition = position;
        // Returning true consumes the long press, so no click follows it. In check mode it only
        // records the position.
        return true;
    }

    private int compareByFood(Record o1, Record o2) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        // A null food sorts as an empty string. Ties fall back to the later start time first,
        // whatever the direction.
        final long result = collator.compare((o1.getFood() == null)? "" : o1.getFood(), (o2.getFood() == null)? "" : o2.getFood());
        if (result == 0) {
            final long time_result = o1.getTimestamp_start() - o2.getTimestamp_start();
            return time_result > 0 ? -1 : time_result == 0 ? 0 : 1;
        }
        // Downward puts the later-collating text first. For "apple" vs "banana" the result is
        // negative, so it returns 1 and banana comes first; otherwise apple comes first.
        return (downward ? (result > 0) : (result <= 0))? -1 : 1;
    }

    private int compareByStore(Record o1, Record o2) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        // Same rule as compareByFood, applied to the store name.
        final long result = collator.compare((o1.getStore() == null)? "" : o1.getStore(), (o2.getStore() == null)? "" : o2.getStore());
        if (result == 0) {
            final long time_result = o1.getTimestamp_start() - o2.getTimestamp_start();
            return time_result > 0 ? -1 : time_result == 0 ? 0 : 1;
        }
        return (downward ? (result > 0) : (result <= 0))? -1 : 1;
    }

    private int compareByTimeInterval(Record o1, Record o2) {
        int result;
        // Rows without a time interval come first when downward and last otherwise. Two such rows
        // are ordered by start time, with the later one first when downward.
        if (TextUtils.isEmpty(o1.getTime_interval())) {
            if (TextUtils.isEmpty(o2.getTime_interval())) {
                final long time_result = o1.getTimestamp_start() - o2.getTimestamp_start();
                if (downward) result = time_result > 0 ? -1 : time_result == 0 ? 0 : 1;
                else result = time_result > 0 ? 1 : time_result == 0 ? 0 : -1;
            } else result = (downward) ? -1 : 1;
        } else if (TextUtils.isEmpty(o2.getTime_interval())) {
            result = (downward) ? 1 : -1;
        } else {
            // Two rows that both have an interval are ordered by id. Downward puts the higher id
            // first (ids 5 and 3 give -1, so 5 leads); otherwise the lower id comes first.
            final long idResult = o1.getId() - o2.getId();
            if (downward) result = idResult <= 0 ? 1 : -1;
                else result = idResult > 0 ? 1 : -1;
        }
        return result;
    }

    public void orderChange() {
        switch (sortType) {
            default:
                // default covers sortType 0 and any value not listed.
                Collections.sort(records, (o1, o2) -> compareByTimeInterval(o1, o2));
                break;
            case 1:
                Collections.sort(records, (o1, o2) -> compareByFood(o1, o2));
                break;
            case 2:
                Collections.sort(records, (o1, o2) -> compareByStore(o1, o2));
                break;
        }
        // Sorting reorders records in place, so every row is rebound.
        this.notifyDataSetChanged();
    }

    public void refreshList(int sortType, List<Record> list) {
        // A null list leaves the records, the selection and the sort type unchanged.
        if (list == null) return;

        // update checked records
        List<Record> newCheckedRecords = new ArrayList<>();
        // Each new record whose id matches a checked record in the old list is carried over, so
        // later contains() checks compare against objects that are in the new list. Checked rows
        // missing from the new list drop out of the selection.
        for (Record r1 : list) {
            for (Record r2: records) {
                if (r1.getId() == r2.getId() && checkedRecords.contains(r2)) {
                    newCheckedRecords.add(r1);
                    break;
                }
            }
        }

        this.sortType = sortType;
        // The list is kept by reference and sorted in place by orderChange.
        this.records = list;
        this.checkedRecords = newCheckedRecords;
        orderChange();
    }

    public void setDownward(boolean downward) {
        this.downward = downward;
        orderChange();
    }

    public void setSortType(int type) {
        sortType = type;
        orderChange();
    }

    // check box
    public void showCheckBox(boolean show) {
        checkMode = show;
        // Rebinds all rows to swap checkboxes and arrows; the selection is left as it is.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryAdapter.RecordViewHolder holder, final int position) {
        Resources res = holder.itemView.getContext().getResources();
        Record record = records.get(position);
        // start time
        if (!TextUtils.isEmpty(record.getTime_interval())) {
            // An interval label takes precedence over the formatted start timestamp.
            holder.startTimeView.setText(record.getTime_interval());
        } else {
            holder.startTimeView.setText(PD100Helper.parseTimestamp(record.getTimestamp_start()));
        }
        // record id for viewmodel data trigger
        holder.recordId = record.getId();

        // time duration
        holder.timeView.setText(PD100Helper.calculateTimestamp(record.getTimestamp_start(), record.getTimestamp_stop()));

        // food
        if (TextUtils.isEmpty(record.getFood())) {
            holder.foodView.setText(res.getString(R.string.record_detail_no_data));
            holder.foodView.setTextColor(ContextCompat.getColor(context, R.color.mainGray));
        } else {
            holder.foodView.setText(record.getFood());
            holder.foodView.setTextColor(ContextCompat.getColor(context, R.color.mainBlack));
        }

        if(TextUtils.isEmpty(record.getStore())){
            holder.locationView.setText(res.getString(R.string.record_detail_no_data));
            holder.locationView.setTextColor(ContextCompat.getColor(context, R.color.mainGray));
        } else {
            holder.locationView.setText(record.getStore());
            holder.locationView.setTextColor(ContextCompat.getColor(context, R.color.mainBlack));
        }

        // note
        if (TextUtils.isEmpty(record.getNote())) {
            holder.noteView.setText(res.getString(R.string.record_detail_no_data));
            holder.noteView.setTextColor(ContextCompat.getColor(context, R.color.mainGray));
        } else {
            holder.noteView.setText(record.getNote());
            holder.noteView.setTextColor(ContextCompat.getColor(context, R.color.mainBlack));
        }

        // light icon and color
        switch (record.getLight()) {
            case 2: // green
                holder.startTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_light_green, 0, 0, 0);
                holder.stateLayout.setBackgroundResource(R.drawable.record_state_background_green);

                holder.startTimeView.setTextColor(ResourcesCompat.getColor(holder.itemView.getContext().getResources(), R.color.historyRecordGreenText, null));
                break;
            case 1: // yellow
                holder.startTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_light_yellow, 0, 0, 0);
                holder.stateLayout.setBackgroundResource(R.drawable.record_state_background_yellow);

                holder.startTimeView.setTextColor(ResourcesCompat.getColor(holder.itemView.getContext().getResources(), R.color.historyRecordYellowText, null));
                break;
            case 0: // red
                holder.startTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_light_red, 0, 0, 0);
                holder.stateLayout.setBackgroundResource(R.drawable.record_state_background_red);

                holder.startTimeView.setTextColor(ResourcesCompat.getColor(holder.itemView.getContext().getResources(), R.color.historyRecordRedText, null));
                break;
            case -1: // gray
                holder.startTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_light_gray, 0, 0, 0);
                holder.stateLayout.setBackgroundResource(R.drawable.record_state_background_gray);

                holder.startTimeView.setTextColor(ResourcesCompat.getColor(holder.itemView.getContext().getResources(), R.color.historyRecordGrayText, null));
            default:
                break;
        }

        if (checkMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
        }

        // Set on every bind because holders are recycled between rows.
        holder.checkBox.setChecked(checkedRecords.contains(record));

        // position and record are captured at bind time; the notifyDataSetChanged after each sort
        // or toggle binds them again.
        holder.layout.setOnClickListener(v -> onItemClick(holder, record, position, v));
        holder.layout.setOnLongClickListener(v -> onItemLongClick(position, v));

        // Accessibility
        AccessibilityUtils.setButtonDelegate(holder.itemView);
        // Empty food, store and note become empty strings here rather than the no-data text shown
        // on screen.
        holder.itemView.setContentDescription(context.getString(R.string.history_fragment_item_description,
                holder.startTimeView.getText(),
                (TextUtils.isEmpty(record.getFood()))? "" : record.getFood(),
                PD100Helper.getTimeString(record.getTimestamp_start(), record.getTimestamp_stop()),
                PD100Helper.getLightString(record.getLight()),
                (TextUtils.isEmpty(record.getStore()))? "" : record.getStore(),
                (!TextUtils.isEmpty(record.getNote()))? record.getNote() : ""));

        // focus update
        if (position == lastPosition) {
            holder.itemView.requestFocus();
        }
    }

    @NonNull
    @Override
    public HistoryAdapter.RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_view_record_item, parent, false);
        return new HistoryAdapter.RecordViewHolder(itemView);
    }

    public void clearCheckState() {
        // Does not notify; rows keep their checked look until the next rebind.
        checkedRecords.clear();
    }

    public List<Record> getCheckedRecord() {
        // Returns the live list, so changes made by the caller alter the selection directly.
        return checkedRecords;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public boolean isCheckboxShown() {
        return checkMode;
    }

    public void setMaxCheckedCount(int maxCheckedCount) {
        this.maxCheckedCount = maxCheckedCount;
    }
}
