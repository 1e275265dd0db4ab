/*
 * Lets the user edit a record's food name, location and note as three rows of a RecyclerView. Rows
 * 0 and 1 use a tag layout: an edit text, a pager of tags read from CSV by getTagAdapter, and a
 * button that opens the tag screen. Row 2 uses a comment layout with only an edit text. Nothing is
 * bound until setRecord supplies a record. Text is written back to the record in onFocusChange
 * when focus leaves and isValidInput passes. onTagClick writes a chosen tag straight to the record
 * and rebinds its row, and pageSelections keeps each row's pager page across rebinds.
 */
package com.teltario.aiot.pd100.view.main.recycleView;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.CsvUtils;
import com.teltario.aiot.pd100.view.main.RecordFragmentDirections;
import com.teltario.aiot.pd100.view.main.TagFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the listener for its own tag clicks, edit-text focus changes and tag-screen button
 * clicks, so each view carries its row position in its tag for these callbacks to read.
 */
public class RecordTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements TagFlowLayout.OnTagClickListener, View.OnFocusChangeListener, View.OnClickListener {
    private static final String TAG = "RecordTagAdapter";
    public final Context context;
    public final NavController navController;
    /**
     * String resource ids of the row titles, indexed by row position; its size sets the row count.
     */
    public final List<Integer> titles = new ArrayList<>();
    /**
     * View type per row, parallel to titles: 0 inflates the tag layout and 1 the comment layout.
     */
    public final List<Integer> viewTypes = new ArrayList<>();
    /**
     * Last selected pager page per row position, written by each row's page callback and read on
     * bind; a row with no entry starts on page 0.
     */
    public final ArrayMap<Integer, Integer> pageSelections = new ArrayMap<>();
    /**
     * Record being edited; every accepted edit and chosen tag is written into this object.
     */
    public Record record;
    /**
     * True while an edit text holds focus, as last reported to onFocusChange.
     */
    public boolean focused = false;
    /**
     * The RecyclerView captured in onCreateViewHolder, which clearFocus asks to take focus.
     */
    public ViewGroup recyclerParent;

    public RecordTagAdapter(Context context, NavController navController) {
        this.context = context;
        this.navController = navController;

        titles.clear();
        titles.add(R.string.record_fragment_food_name);
        titles.add(R.string.record_fragment_location);
        titles.add(R.string.record_fragment_note);

        viewTypes.clear();
        viewTypes.add(0);
        viewTypes.add(0);
        viewTypes.add(1);
    }

    /**
     * Builds the pager adapter for a tag row. Type 0 reads the name CSV and type 1 the location
     * CSV, each from a Chinese or an English file chosen by the locale's language, with a matching
     * description. Any other type gives an empty list and an empty description.
     */
    public final FavoriteTagAdapter getTagAdapter(int type, TagViewHolder holder) {
        Log.d(TAG, "getTagAdapter: " + type);
        String description = "";
        List<String> list = new ArrayList<>();
        // The locale comes from the system resources' configuration, so it follows the device
        // language setting.
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        String deviceLanguage = locale.getLanguage();
        Log.d(TAG, "getTagAdapter: current language = " + deviceLanguage);
        if (type == 1) {
            // Only the language code of Locale.CHINESE picks the Chinese file; every other
            // language falls to the English file.
            if (Locale.CHINESE.getLanguage().equals(deviceLanguage))
                list = CsvUtils.getInstance(context).readCSV(CsvUtils.CsvFile.Location, true);
            else
                list = CsvUtils.getInstance(context).readCSV(CsvUtils.CsvFile.EnglishLocation, true);
            description = context.getString(R.string.record_fragment_location_tag_description);
        } else if (type == 0) {
            if (Locale.CHINESE.getLanguage().equals(deviceLanguage))
                list = CsvUtils.getInstance(context).readCSV(CsvUtils.CsvFile.Name, true);
            else
                list = CsvUtils.getInstance(context).readCSV(CsvUtils.CsvFile.EnglishName, true);
            description = context.getString(R.string.record_fragment_name_tag_description);
        }
        Log.d(TAG, "getTagAdapter: "+list.toString());
        // onTagClick expects to find this holder in each tag text view's tag, which is how a
        // clicked tag leads back to its row.
        return new FavoriteTagAdapter(list, description, this, holder);
    }

    /**
     * Moves focus off an edit text by asking the RecyclerView to take it, which makes
     * onFocusChange save the field; it does nothing before the first view holder is created.
     */
    public void clearFocus() {
        if (recyclerParent != null)
            recyclerParent.requestFocus();
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for clearFocus.
        recyclerParent = parent;
        View view;
        Log.d(TAG, "onCreateViewHolder: " + viewType);
        // View type 0 (rows 0 and 1) gets the tag layout; any other type gets the comment layout.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.recycle_view_record_tag_item, parent, false);
            return new TagViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.recycle_view_record_comment_item, parent, false);
            return new CommentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Until setRecord is called the rows stay unbound; setRecord's notifyDataSetChanged then
        // binds them.
        if (record == null) return;

        if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentHolder = (CommentViewHolder) holder;
            commentHolder.nameView.setText(context.getString(titles.get(position)));
            AccessibilityUtils.setTitleDelegate(commentHolder.nameView);
            commentHolder.editText.setOnFocusChangeListener(this);
            commentHolder.editText.setText(this.record.getNote());
            // The edit text carries its row position and, under a second key, its warning view, so
            // onFocusChange can save to the right field and show the right warning.
            commentHolder.editText.setTag(position);
            commentHolder.editText.setTag(R.id.record_recycler_view_warning, commentHolder.warningView);
            commentHolder.editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            commentHolder.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // The filter lets in 151 characters while isValidInput allows 150, so one character
            // too many can be typed and then flagged: 151 characters fail on focus loss and show
            // the warning instead of being cut off silently.
            commentHolder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(151)});
        } else if (holder instanceof TagViewHolder) {
            TagViewHolder tagHolder = (TagViewHolder) holder;
            tagHolder.nameView.setText(context.getString(titles.get(position)));
            AccessibilityUtils.setTitleDelegate(tagHolder.nameView);
            tagHolder.editText.setOnFocusChangeListener(this);
            tagHolder.editText.setTag(position);
            tagHolder.editText.setTag(R.id.record_recycler_view_warning, tagHolder.warningView);
            // Same scheme as the note: with a configured maximum of N, the filter lets N+1
            // characters be typed, and that text then fails isValidInput and shows the warning.
            tagHolder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(context.getResources().getInteger(R.integer.tag_item_name_max_length) + 1)});
            tagHolder.tagView.setOnClickListener(this);
            // The button's tag holds the row position that onClick reads.
            tagHolder.tagView.setTag(position);
            AccessibilityUtils.setButtonDelegate(tagHolder.tagView);
            // The previous bind's page callback goes first, so it neither fires on this bind nor
            // writes under its old position later.
            tagHolder.pager.unregisterOnPageChangeCallback(tagHolder.pageCallback);
            // The row position doubles as the tag type: row 0 gets names and row 1 gets locations.
            tagHolder.pager.setAdapter(getTagAdapter(position, tagHolder));
            // Restores this row's page without animation before the new callback is registered, so
            // the new callback does not record the restore itself.
            tagHolder.pager.setCurrentItem(pageSelections.containsKey(position) ? pageSelections.get(position) : 0, false);
            // A new mediator ties the tabs to the pager's fresh adapter on every bind.
            new TabLayoutMediator(tagHolder.tabLayout, tagHolder.pager, (tab, pos) -> configureTab(tab, pos)).attach();
            tagHolder.pageCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int page) {
                    super.onPageSelected(page);
                    pageSelections.put(position, page);
                }
            };
            tagHolder.pager.registerOnPageChangeCallback(tagHolder.pageCallback);

            // Only rows 0 and 1 reach here: row 0 shows the food and row 1 the store.
            if (position == 0) {
                tagHolder.editText.setText(this.record.getFood());
            } else if (position == 1) {
                tagHolder.editText.setText(this.record.getStore());
            }
        }
    }

    private static void configureTab(TabLayout.Tab tab, int position) {
        // Tabs are left without text or icon.
    }

    /**
     * Tracks focus in focused. When focus leaves, valid text is saved to the record field chosen
     * by the row position (0 food, 1 store, 2 note) and the warning is hidden. Invalid text leaves
     * the record unchanged, shows the warning and announces its text for accessibility.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.d(TAG, "onFocusChange: " + hasFocus);
        focused = hasFocus;
        // Relies on the Integer row position that both branches of onBindViewHolder set on the
        // edit text.
        int pos = ((int) view.getTag());
        if (!hasFocus) { //focus leave
            String input = ((EditText) view).getText().toString();
            TextView warningView = (TextView) view.getTag(R.id.record_recycler_view_warning);
            if (isValidInput(input, pos)) {
                // if valid
                if (pos == 2) {
                    record.setNote(input);
                } else if (pos == 0) {
                    record.setFood(input);
                } else if (pos == 1) {
                    record.setStore(input);
                }
                warningView.setVisibility(View.GONE);
            } else {
                // if invalid
                warningView.setVisibility(View.VISIBLE);
                AccessibilityUtils.sendAnnouncement(view.getContext(), warningView.getText().toString());
            }
        }
    }

    /**
     * Rows 0 and 1 allow up to the configured maximum length and row 2 up to 150 characters. Empty
     * text passes, and any other position fails.
     */
    public final boolean isValidInput(String input, int position) {
        boolean pass = false;
        if (position == 0 || position == 1)
            pass = input.length() <= context.getResources().getInteger(R.integer.tag_item_name_max_length);
        else if (position == 2)
            pass = input.length() <= 150;
        return pass;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        Log.d(TAG, "onTagClick: ");
        TagView tv = (TagView) view;
        if (tv.isChecked()) {
            TextView favoriteTagTextView = (TextView) tv.getTagView();
            // The tag text view's tag must hold its row's TagViewHolder, and the row position is
            // then read from that holder's button.
            TagViewHolder tagViewHolder = (TagViewHolder) favoriteTagTextView.getTag();
            int pos = ((int) tagViewHolder.tagView.getTag());
            // While an edit text has focus, clearing focus triggers onFocusChange, which saves the
            // field's current text, so it runs before the chosen tag is set. The tag is then
            // unchecked.
            if (focused) {
                clearFocus();
                tv.setChecked(false);
            }
            // The warning is hidden because the field's text is replaced by the tag, which is not
            // run through isValidInput.
            tagViewHolder.warningView.setVisibility(View.GONE);
            if (pos == 0) {
                record.setFood(favoriteTagTextView.getText().toString());
            } else if (pos == 1){
                record.setStore(favoriteTagTextView.getText().toString());
            }
            // The row is rebound so the edit text shows the chosen tag.
            notifyItemChanged(pos);
        }
        return false;
    }

    /**
     * Replaces the record and rebinds every row from it; pageSelections is kept, so each pager
     * returns to its page.
     */
    public void setRecord(Record record) {
        this.record = record;
        notifyDataSetChanged();
    }

    /**
     * Handles the tag-screen buttons; tags other than 0 and 1 lead nowhere.
     */
    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick: " + view.getTag());
        if (((Integer) view.getTag()) == 0) {
            // Row 0 opens the tag screen with names, and row 1 with locations,
            // matching the tagType values used in TagListAdapter.
            navController.navigate(RecordFragmentDirections.actionRecordFragmentToTagFragment(TagFragment.TYPE_NAME));
        } else if (((Integer) view.getTag()) == 1) {
            navController.navigate(RecordFragmentDirections.actionRecordFragmentToTagFragment(TagFragment.TYPE_LOCATION));
        }
    }

    /**
     * Holder for the note row: title, edit text and warning.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public final EditText editText;
        public final TextView nameView;
        public final TextView warningView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.record_recycler_view_name);
            this.editText = itemView.findViewById(R.id.record_recycler_view_edit_text);
            this.warningView = itemView.findViewById(R.id.record_recycler_view_warning);
        }
    }

    /**
     * Holder for a tag row. pageCallback is the page listener registered on the last bind, kept so
     * the next bind can remove it.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public final EditText editText;
        public final TextView nameView;
        public final ViewPager2 pager;
        public final TabLayout tabLayout;
        public final TextView warningView;
        public final TextView tagView;
        public ViewPager2.OnPageChangeCallback pageCallback;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.record_recycler_view_name);
            this.tagView = itemView.findViewById(R.id.record_recycler_view_tag);
            this.editText = itemView.findViewById(R.id.record_recycler_view_edit_text);
            this.pager = itemView.findViewById(R.id.record_recycler_view_tag_pager);
            this.warningView = itemView.findViewById(R.id.record_recycler_view_warning);
            this.tabLayout = itemView.findViewById(R.id.record_recycler_view_tab_layout);
        }
    }
}
