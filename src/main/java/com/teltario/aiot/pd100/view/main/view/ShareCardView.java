/*
 * Builds a shareable summary card inside this LinearLayout, either from an array of records
 * (setRecordContent) or from a list of history records (setWeeklyContent), by inflating a layout
 * into itself and filling its views. Both paths load editable title tags: defaults come from a
 * string array, and a saved string set in the default SharedPreferences under "share_tags" plus
 * contentType replaces them when it is non-empty. A TagFlowLayout shows the tags, onTagClick
 * selects or copies a tag into the title, and saveTag writes the edited title back into the list
 * and preferences. The weekly path counts light levels 2, 1 and 0, fills three parallel bar lists
 * through addBar and picks one of four inner layouts by how the counts tie. titleEditText is only
 * set by the two content methods, so one of them must run before saveTag, onTagClick or
 * afterTextChanged is called.
 */
package com.teltario.aiot.pd100.view.main.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.StrokedTextSpan;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

/**
 * Acts as its own tag-click listener and title TextWatcher, so the content methods can register
 * this instance directly.
 */
public class ShareCardView extends LinearLayout implements TagFlowLayout.OnTagClickListener, TextWatcher {

    /**
     * Prefix of the view tag put on the card, followed by contentType: "shareCard0" for the record
     * card, "shareCard1" for the weekly card.
     */
    public static final String TAG_SHARE_CARD = "shareCard";

    private final static String TAG = "ShareCardView";

    /**
     * Parallel lists filled only by addBar: the entries at one index in all three lists describe
     * the same bar, and setWeeklyContent reads indices 0 to 2.
     */
    public final List<Integer> backgroundResIds = new ArrayList<>();
    public final List<String> percentTexts = new ArrayList<>();
    public final List<Integer> shadowColors = new ArrayList<>();

    /**
     * Points at the title field inflated by the last content method call; it stays null until
     * then.
     */
    public AppCompatEditText titleEditText;

    /**
     * Static, so it is shared by every instance and the last content method called on any instance
     * decides it: 0 for the record card, 1 for the weekly card.
     */
    public static int contentType = 0;

    /**
     * Assigned by both content methods before any read or write of the saved tags.
     */
    public SharedPreferences preferences;

    /**
     * Defaults are appended here, then the whole list is replaced by a copy of the saved set when
     * that set is non-empty, so saved tags come back in HashSet order, not their old order.
     */
    public List<String> tagList = new ArrayList<>();

    /**
     * Built by initTagAdapter on whatever list tagList points at during that call.
     */
    public TagAdapter<String> tagAdapter;

    /**
     * Index in tagList of the tag whose text is shown in the title; it starts at 0.
     */
    public int selectedTag = 0;

    public ShareCardView(Context context) {
        this(context, null);
    }

    public ShareCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShareCardView(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the shared static type, so it reflects the last content method run on any instance.
     */
    public int getCheckedType() {
        return contentType;
    }

    /**
     * The content methods call this after tagList may have been replaced by the saved set, so the
     * adapter wraps the final list rather than the discarded default one.
     */
    public final void initTagAdapter() {
        // 初始化 Adapter
        tagAdapter = new TagAdapter<String>(tagList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // The cast requires the root of the share_comment layout to be a TextView.
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.share_comment, parent, false);
                tv.setText(s);
                // The spoken description marks a tag as selected only when its position equals
                // selectedTag, and it formats the tag text into the chosen string.
                tv.setContentDescription(getContext().getString(
                        position == selectedTag ? R.string.selected_description : R.string.unselected_description, s));
                AccessibilityUtils.setButtonDelegate(tv);

                return tv;
            }
        };
    }

    /**
     * Acts on the checked state the tag view reports: an unchecked tag is forced back into the
     * selection, and a checked tag has its text copied into the title. Returns true to mark the
     * click as handled.
     */
    @Override
    public boolean onTagClick(View view, int position, FlowLayout flowLayout) {
        TagView tagView = (TagView) view;
        Log.d(TAG, "onTagClick: " + position + "," + tagView.isChecked());
        if (!tagView.isChecked()) {
            // Forcing the selection and refreshing redraws every tag; selectedTag is left as it
            // was in this branch.
            tagAdapter.setSelectedList(position);
            tagAdapter.notifyDataChanged();
        } else {
            // Only this branch moves selectedTag, so a later saveTag overwrites the tag that was
            // copied here.
            titleEditText.setText(tagList.get(position));
            selectedTag = position;
        }
        return true;
    }

    /**
     * Replaces the selected tag with the title text and saves the whole list, or restores the
     * title when it was cleared. With tags [A, B, C], selectedTag 2 and the title edited to "A",
     * the list becomes [A, B, A], indexOf gives 0, so selection moves to the first "A", and the
     * stored set is {A, B}.
     */
    public void saveTag() {
        Log.d(TAG, "saveTag: ");

        if (titleEditText.getText() == null) {
            return;
        }

        String cmt = titleEditText.getText().toString();

        // Clearing focus first lets afterTextChanged, which does nothing while the title is
        // focused, restyle the text through the focus listener on the weekly card that has one.
        titleEditText.clearFocus();

        if (!TextUtils.isEmpty(cmt)) {

            tagList.set(selectedTag, cmt);
            tagAdapter.notifyDataChanged();
            // indexOf returns the first match, so a title equal to an earlier tag moves the
            // selection to that earlier index.
            int index = tagList.indexOf(cmt);
            selectedTag = index;
            tagAdapter.setSelectedList(index);

            // A set drops duplicate tags, so the saved list can be shorter than tagList.
            Set<String> set = new HashSet<>(tagList);

            // apply() writes in the background; the key carries contentType so the record and
            // weekly cards keep separate tag sets.
            preferences.edit().putStringSet("share_tags" + contentType, set).apply();

        } else {
            titleEditText.setText(tagList.get(selectedTag));
        }

    }

    /**
     * Fills the record card. Defaults are appended to tagList, not assigned to it, so each call
     * adds the array again when no saved set replaces the list.
     */
    public void setRecordContent(Record[] records) {
        contentType = 0;
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        Collections.addAll(this.tagList, getContext().getResources().getStringArray(R.array.share_record_tag));
        Set<String> set = preferences.getStringSet("share_tags" + contentType, new HashSet<>());
        if (!set.isEmpty()) {
            this.tagList = new ArrayList<>(set);
        }

        initTagAdapter();

        // With a parent given and no attach flag, inflate attaches the layout to this view and
        // returns this view, so the lookups below search the whole card.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.share_card_record, this);

        LinearLayout llCard = root.findViewById(R.id.share_card);

        TextView tvVeg = root.findViewById(R.id.share_card_record_veg);
        TextView tvLocation = root.findViewById(R.id.share_card_record_location);
        TextView tvSubtitle = root.findViewById(R.id.share_subtitle);
        TextView tvTime = root.findViewById(R.id.share_card_record_time);
        TextView tvCount = root.findViewById(R.id.share_card_record_count);
        TextView tvLightCount = root.findViewById(R.id.share_card_record_light_count);
        TagFlowLayout tagFlowLayout = root.findViewById(R.id.share_record_comments);

        AppCompatEditText editText = root.findViewById(R.id.share_card_title);

        // The adapter is attached before the selection is set, and the click listener is
        // registered on this instance.
        tagFlowLayout.setAdapter(tagAdapter);
        tagAdapter.setSelectedList(selectedTag);
        tagFlowLayout.setOnTagClickListener(this);

        llCard.setTag(TAG_SHARE_CARD + contentType);

        tvCount.setText(String.valueOf(records.length));
        // The title starts as the selected tag's text, and the field is kept for saveTag and
        // onTagClick.
        editText.setText(tagList.get(selectedTag));
        titleEditText = editText;
        // Light level 2 is the value counted here; the same count is computed again for the
        // description below.
        tvLightCount.setText(String.valueOf(countByLight(records, 2)));

        tvLocation.setText(getPopularLocation(records));

        tvVeg.setText(getPopularName(records));

        tvTime.setText(getTotalTime(records));

        // The spoken description replaces the double mark before the single one. "3'25''" becomes
        // "3'25秒" and then "3分25秒"; in the other order each mark of the pair would turn into 分.
        llCard.setContentDescription(getContext().getString(
                R.string.share_card_description,
                tvVeg.getText(),
                tvLocation.getText(),
                records.length,
                countByLight(records, 2),
                tvTime.getText().toString().replace("''", "秒").replace("'", "分")));

        tvSubtitle.setText(getContext().getString(R.string.share_record, records.length));
        // The subtitle's view tag is 0 here and 1 on the weekly card.
        tvSubtitle.setTag(0);
        tvSubtitle.setContentDescription(tvSubtitle.getText());

        AccessibilityUtils.setTextDelegate(tvSubtitle);
        AccessibilityUtils.setImageDelegate(llCard);
        AccessibilityUtils.setTextDelegate(root.findViewById(R.id.share_comment_title));
    }

    /**
     * Linear count of records with exactly this light value; an empty array gives 0.
     */
    public final int countByLight(Record[] records, int lightLevel) {
        int count = 0;

        for (Record record : records) {
            if (record.getLight() == lightLevel) {
                count++;
            }
        }

        return count;
    }

    /**
     * Counts records per non-empty store name and returns the one with the highest count, or an
     * empty string when no record has a store.
     */
    public final String getPopularLocation(Record[] records) {

        ArrayMap<String, Integer> statisticsMap = new ArrayMap<>();
        for (Record record : records) {
            String location = record.getStore();
            if (TextUtils.isEmpty(location)) {
                continue;
            }
            if (statisticsMap.containsKey(location)) {
                statisticsMap.put(location, Objects.requireNonNull(statisticsMap.get(location)) + 1);
            } else {
                statisticsMap.put(location, 1);
            }
        }

        String location = "";

        // Only a strictly greater count replaces the current pick, so among tied stores the one
        // the ArrayMap iterates first wins. The starting empty value stands for "nothing picked
        // yet", which works because empty names were skipped above.
        for (String key : statisticsMap.keySet()) {
            Log.d(TAG, "getPopularLocation: " + key + "[" + statisticsMap.get(key) + "]");
            if (location.equals("") || Objects.requireNonNull(statisticsMap.get(key)) > Objects.requireNonNull(statisticsMap.get(location))) {
                location = key;
            }
        }

        return location;
    }

    /**
     * Counts records per non-empty food name and joins up to three of the most frequent with "、".
     * For counts rice 5, egg 3, fish 1 the result is "rice、egg、fish"; with no named records it is
     * an empty string.
     */
    public final String getPopularName(Record[] records) {
        ArrayMap<String, Integer> statisticsMap = new ArrayMap<>();
        for (Record record : records) {
            String name = record.getFood();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (statisticsMap.containsKey(name)) {
                statisticsMap.put(name, Objects.requireNonNull(statisticsMap.get(name)) + 1);
            } else {
                statisticsMap.put(name, 1);
            }
        }

        Log.d(TAG, "getPopularName: " + statisticsMap.toString());

        List<String> list = new ArrayList<>(statisticsMap.keySet());

        // Sorts ascending by count, and the reverse turns that into descending. Because the sort
        // is stable, the reverse also flips the order of names with equal counts.
        Collections.sort(list, (o1, o2) -> Objects.requireNonNull(statisticsMap.get(o1)).compareTo(Objects.requireNonNull(statisticsMap.get(o2))));
        Collections.reverse(list);

        Log.d(TAG, "getPopularName: " + list.toString());

        // Bounding by the list size lets fewer than three names through without an index error.
        List<String> names = list.subList(0, Math.min(list.size(), 3));

        StringBuilder stringBuilder = new StringBuilder();

        for (String name : names) {
            stringBuilder.append(name);
            stringBuilder.append("、");
        }

        // Removes the single trailing separator left by the loop; the length check keeps an empty
        // result from throwing.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        Log.d(TAG, "getPopularName: " + stringBuilder.toString());

        return stringBuilder.toString();
    }

    /**
     * Sums stop minus start over all records as milliseconds and formats the total as minutes and
     * seconds. A total of 205500 ms gives 205500 / 60000 = 3 minutes and (205500 % 60000) / 1000 =
     * 25 seconds, so the result is "3'25''". The division drops leftover milliseconds.
     */
    public final String getTotalTime(Record[] records) {
        long totalTime = 0;
        for (Record record : records) {
            totalTime += (record.getTimestamp_stop() - record.getTimestamp_start());
        }

        Log.d(TAG, "getTotalTime: totalTime = " + totalTime);

        int min = (int) (totalTime / (1000 * 60));
        Log.d(TAG, "getTotalTime: min = " + min);

        int sec = (int) (totalTime % (1000 * 60) / 1000);
        Log.d(TAG, "getTotalTime: sec = " + sec);

        return min + "'" + sec + "''";
    }


    /**
     * Fills the weekly card: it counts records by light level, picks bar drawables and an inner
     * layout by the tie pattern of the counts, then swaps that layout into the card and styles its
     * texts.
     */
    public void setWeeklyContent(List<Record> histories) {
        contentType = 1;

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        Collections.addAll(this.tagList, getContext().getResources().getStringArray(R.array.share_total_tag));

        Set<String> set = preferences.getStringSet("share_tags" + contentType, new HashSet<>());
        if (!set.isEmpty()) {
            this.tagList = new ArrayList<>(set);
        }

        initTagAdapter();

        // Default layout; each branch below sets its own.
        int layoutResId = R.layout.share_card_total_4;

        // Attaches the outer layout to this view; its card container is emptied and refilled with
        // the chosen inner layout further down.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_card_total,
                this);

        LinearLayout card = view.findViewById(R.id.share_card);

        TagFlowLayout tagFlowLayout = view.findViewById(R.id.share_total_comments);
        tagFlowLayout.setAdapter(tagAdapter);
        tagAdapter.setSelectedList(selectedTag);
        tagFlowLayout.setOnTagClickListener(this);

        int count = 0;
        if (!histories.isEmpty()) {
            backgroundResIds.clear();
            percentTexts.clear();
            // The counts are doubles so that value * 100 / count below is floating-point division.
            double g = 0;
            double y = 0;
            double r = 0;
            count = histories.size();
            for (Record record : histories) {
                Log.v(TAG, "onBindViewHolder: " + record.toString());
                final int light = record.getLight();
                // A light value other than 0, 1 or 2 still adds to count but to no bar, so the
                // three percentages can then sum to less than 100.
                switch (light) {
                    case 2:
                        g++;
                        break;
                    case 1:
                        y++;
                        break;
                    case 0:
                        r++;
                        break;
                }
            }

            Log.d(TAG, "onBindViewHolder: G[" + g + "], Y[" + y + "], R[" + r + "]");

            // A sorted copy classifies the tie pattern: array[0] is the smallest count and
            // array[2] the largest, while g, y and r keep their identities.
            double[] array = new double[]{g, y, r};

            Arrays.sort(array);

            // All three counts equal: three medium bars in green, yellow, red order, keeping the
            // default layout.
            if (array[0] == array[2]) {

                // Case 4: g = y = r
                Log.d(TAG, "onBindViewHolder: case 4");
                Log.d(TAG, "onBindViewHolder: g = y = r");

                addBar(R.drawable.pic_g_m, g * 100 / count, R.color.shareCardGreenShadow);
                addBar(R.drawable.pic_y_m, y * 100 / count, R.color.shareCardYellowShadow);
                addBar(R.drawable.pic_r_m, r * 100 / count, R.color.shareCardRedShadow);

            } else if (array[0] == array[1]) {
                // Case 3: g > y = r / y > g = r / r > g = y

                Log.d(TAG, "onBindViewHolder: case 3");


                // Since the other two counts are equal and smaller, matching the largest against
                // each variable finds the single larger one. Here the larger bar goes in the
                // middle position with a large drawable and the two smaller ones are small; for
                // g=5, y=2, r=2 the order is yellow, green, red.
                if (array[2] == g) {
                    // g > y = r
                    Log.d(TAG, "onBindViewHolder: g > y = r");

                    addBar(R.drawable.pic_y_s, y * 100 / count, R.color.shareCardYellowShadow);
                    addBar(R.drawable.pic_g_l, g * 100 / count, R.color.shareCardGreenShadow);
                    addBar(R.drawable.pic_r_s, r * 100 / count, R.color.shareCardRedShadow);
                } else if (array[2] == y) {
                    // y > g = r
                    Log.d(TAG, "onBindViewHolder: o > y = r");

                    addBar(R.drawable.pic_g_s, g * 100 / count, R.color.shareCardGreenShadow);
                    addBar(R.drawable.pic_y_l, y * 100 / count, R.color.shareCardYellowShadow);
                    addBar(R.drawable.pic_r_s, r * 100 / count, R.color.shareCardRedShadow);
                } else {
                    // r > g = y
                    Log.d(TAG, "onBindViewHolder: r > g = y");

                    addBar(R.drawable.pic_g_s, g * 100 / count, R.color.shareCardGreenShadow);
                    addBar(R.drawable.pic_r_l, r * 100 / count, R.color.shareCardRedShadow);
                    addBar(R.drawable.pic_y_s, y * 100 / count, R.color.shareCardYellowShadow);
                }

                layoutResId = R.layout.share_card_total_3;


            } else if (array[1] == array[2]) {
                // Case 2: g < y = r / y < g = r / r < g = y
                Log.d(TAG, "onBindViewHolder: case 2");
                // Two counts share the top value: the smaller one goes in the middle position with
                // a small drawable and the two larger ones flank it with large drawables.
                if (array[0] == g) {
                    // y = r > g
                    Log.d(TAG, "onBindViewHolder: y = r > g");

                    addBar(R.drawable.pic_y_l, y * 100 / count, R.color.shareCardYellowShadow);
                    addBar(R.drawable.pic_g_s, g * 100 / count, R.color.shareCardGreenShadow);
                    addBar(R.drawable.pic_r_l, r * 100 / count, R.color.shareCardRedShadow);
                } else if (array[0] == y) {
                    // g = r > y
                    Log.d(TAG, "onBindViewHolder: g = r > y");

                    addBar(R.drawable.pic_g_l, g * 100 / count, R.color.shareCardGreenShadow);
                    addBar(R.drawable.pic_y_s, y * 100 / count, R.color.shareCardYellowShadow);
                    addBar(R.drawable.pic_r_l, r * 100 / count, R.color.shareCardRedShadow);
                } else {
                    // g = y > r
                    Log.d(TAG, "onBindViewHolder: g = y > r");

                    addBar(R.drawable.pic_g_l, g * 100 / count, R.color.shareCardGreenShadow);
                    addBar(R.drawable.pic_r_s, r * 100 / count, R.color.shareCardRedShadow);
                    addBar(R.drawable.pic_y_l, y * 100 / count, R.color.shareCardYellowShadow);
                }

                layoutResId = R.layout.share_card_total_2;

            } else {
                // case 1: g < y < r / g < r < y / g > y > r / g > r > y /
                // r < y < g / r < g < y / r > g > y / r > y > g

                Log.d(TAG, "onBindViewHolder: case 1");

                // All counts differ: the largest is added first with a large drawable, then the
                // middle one with a medium drawable, then the smallest with a small one. For g=6,
                // y=3, r=1 with count 10 the bars are green 60%, yellow 30%, red 10%.
                if (array[2] == g) {
                    // g > x > x
                    addBar(R.drawable.pic_g_l, g * 100 / count, R.color.shareCardGreenShadow);
                    if (array[1] == y) {
                        // x = y
                        // g > y > r
                        Log.d(TAG, "onBindViewHolder: g > y > r");
                        addBar(R.drawable.pic_y_m, y * 100 / count, R.color.shareCardYellowShadow);
                        addBar(R.drawable.pic_r_s, r * 100 / count, R.color.shareCardRedShadow);
                    } else {
                        // x = r
                        // g > r > y
                        Log.d(TAG, "onBindViewHolder: g > r > y");
                        addBar(R.drawable.pic_r_m, r * 100 / count, R.color.shareCardRedShadow);
                        addBar(R.drawable.pic_y_s, y * 100 / count, R.color.shareCardYellowShadow);
                    }
                } else if (array[2] == y) {
                    // y > x > x
                    addBar(R.drawable.pic_y_l, y * 100 / count, R.color.shareCardYellowShadow);
                    if (array[1] == g) {
                        // x = g
                        // y > g > r
                        Log.d(TAG, "onBindViewHolder: y > g > r");
                        addBar(R.drawable.pic_g_m, g * 100 / count, R.color.shareCardGreenShadow);
                        addBar(R.drawable.pic_r_s, r * 100 / count, R.color.shareCardRedShadow);
                    } else {
                        // x = r
                        // y > r > g
                        Log.d(TAG, "onBindViewHolder: y > r > g");
                        addBar(R.drawable.pic_r_m, r * 100 / count, R.color.shareCardRedShadow);
                        addBar(R.drawable.pic_g_s, g * 100 / count, R.color.shareCardGreenShadow);
                    }
                } else {
                    // r > x > x
                    addBar(R.drawable.pic_r_l, r * 100 / count, R.color.shareCardRedShadow);
                    if (array[1] == g) {
                        // x = g
                        // r > g > y
                        Log.d(TAG, "onBindViewHolder: r > g > y");
                        addBar(R.drawable.pic_g_m, g * 100 / count, R.color.shareCardGreenShadow);
                        addBar(R.drawable.pic_y_s, y * 100 / count, R.color.shareCardYellowShadow);
                    } else {
                        // x = y
                        // r > y > g
                        Log.d(TAG, "onBindViewHolder: r > y > g");
                        addBar(R.drawable.pic_y_m, y * 100 / count, R.color.shareCardYellowShadow);
                        addBar(R.drawable.pic_g_s, g * 100 / count, R.color.shareCardGreenShadow);
                    }
                }

                layoutResId = R.layout.share_card_total_1;
            }

            // The spoken percentages use integer arithmetic and truncate: g=1 with count=3 gives
            // 100 / 3 = 33.
            card.setContentDescription(getContext().getString(R.string.share_card_total_description,
                    count,
                    ((int) g) * 100 / count,
                    ((int) y) * 100 / count,
                    ((int) r) * 100 / count
            ));

        } else {
            // With no history, three medium bars at 0% and the all-equal layout are used, and
            // count stays 0 for the subtitle.
            Log.e(TAG, "onBindViewHolder: history data empty?");
            addBar(R.drawable.pic_g_m, 0, R.color.shareCardGreenShadow);
            addBar(R.drawable.pic_y_m, 0, R.color.shareCardYellowShadow);
            addBar(R.drawable.pic_r_m, 0, R.color.shareCardRedShadow);
            card.setContentDescription(getContext().getString(R.string.share_card_total_description, 0, 0, 0, 0));
            layoutResId = R.layout.share_card_total_4;
        }

        // The inner layout is inflated without attaching it, and the card is emptied before adding
        // it, so it replaces whatever the outer layout placed in the card.
        View inner = LayoutInflater.from(getContext()).inflate(layoutResId, card, false);
        card.removeAllViews();
        card.addView(inner);
        // The card tag is set only after the views are swapped.
        card.setTag(TAG_SHARE_CARD + contentType);

        ImageView background = inner.findViewById(R.id.share_card_bg);

        AppCompatEditText editText = inner.findViewById(R.id.share_card_title);
        titleEditText = editText;
        // Picks one of three backgrounds at random. Only the first attaches the text watcher and
        // focus listener, so the stroked title styling happens only with that background; the
        // other two use a dark text colour and a black cursor instead.
        switch (new Random().nextInt(3)) {
            case 0:
                background.setImageResource(R.drawable.pic_card_2_bg);
                editText.addTextChangedListener(this);
                editText.setOnFocusChangeListener((v, hasFocus) -> onTitleFocusChange(editText, v, hasFocus));
                setCursorDrawable(editText, R.drawable.share_title_cursor);
                break;
            case 1:
                background.setImageResource(R.drawable.pic_card_2_1_bg);
                editText.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.share_title_text_color_2));
                setCursorDrawable(editText, R.drawable.share_title_cursor_black);

                break;
            case 2:
                background.setImageResource(R.drawable.pic_card_2_2_bg);
                editText.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.share_title_text_color_2));
                setCursorDrawable(editText, R.drawable.share_title_cursor_black);

                break;
        }

        SpannableStringBuilder sb1 = new SpannableStringBuilder();
        // The text is set after the watcher is attached, so on the first background
        // afterTextChanged runs for the initial title while it is unfocused and applies the
        // stroked style.
        editText.setText(tagList.get(selectedTag));

        TextView cnt = inner.findViewById(R.id.share_card_total_count);

        // The first three entries added by addBar, in the order the branch above added them, fill
        // share_card_total_1 to 3.
        TextView tv1 = inner.findViewById(R.id.share_card_total_1);
        tv1.setBackgroundResource(backgroundResIds.get(0));
        // The percentage text is appended first, so the stroked span covers exactly its full
        // length.
        sb1.append(percentTexts.get(0)).setSpan(getStrokedTextSpan(shadowColors.get(0), 2F, R.color.mainWhite), 0, sb1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv1.setText(sb1, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder sb2 = new SpannableStringBuilder();
        TextView tv2 = inner.findViewById(R.id.share_card_total_2);
        tv2.setBackgroundResource(backgroundResIds.get(1));
        sb2.append(percentTexts.get(1)).setSpan(getStrokedTextSpan(shadowColors.get(1), 2F, R.color.mainWhite), 0, sb2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv2.setText(sb2, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder sb3 = new SpannableStringBuilder();
        TextView tv3 = inner.findViewById(R.id.share_card_total_3);
        tv3.setBackgroundResource(backgroundResIds.get(2));
        sb3.append(percentTexts.get(2)).setSpan(getStrokedTextSpan(shadowColors.get(2), 2F, R.color.mainWhite), 0, sb3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv3.setText(sb3, TextView.BufferType.SPANNABLE);

        // Builds the subtitle as prefix, the count padded with spaces, then suffix, each range
        // with its own span. For count 12 and a prefix of length p, the middle span covers p to p
        // + 4, which is " 12 ".
        SpannableStringBuilder sb = new SpannableStringBuilder(getContext().getString(R.string.share_card_total_subtitle_prefix));

        int indexPrefix = sb.length();

        sb.setSpan(getStrokedTextSpan(R.color.shareCardTextBorder, 2F, R.color.mainWhite), 0, indexPrefix, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String text = String.valueOf(count);
        sb.append(" ").append(text).append(" ");
        sb.setSpan(getStrokedTextSpan(R.color.shareCardTextBorder, 2F, R.color.shareCardTotalCount), indexPrefix, indexPrefix + text.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        int suffixIndex = sb.length();

        sb.append(getContext().getString(R.string.share_card_total_subtitle_suffix));

        sb.setSpan(getStrokedTextSpan(R.color.shareCardTextBorder, 2F, R.color.mainWhite), suffixIndex, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        cnt.setText(sb, TextView.BufferType.SPANNABLE);

        TextView tvSubtitle = view.findViewById(R.id.share_subtitle);
        // contentType was set to 1 at the top of this method, so the subtitle is made not
        // clickable here.
        tvSubtitle.setClickable(contentType != 1);
        tvSubtitle.setTag(1);

        AccessibilityUtils.setImageDelegate(card);
        AccessibilityUtils.setTextDelegate(tvSubtitle);
        AccessibilityUtils.setTextDelegate(view.findViewById(R.id.share_comment_title));
    }

    /**
     * Appends one bar to the three parallel lists; the cast truncates the percentage, so 66.67
     * becomes "66%".
     */
    public final void addBar(@DrawableRes int backgroundResId, double percent, @ColorRes int shadowColor) {
        backgroundResIds.add(backgroundResId);
        percentTexts.add((int) percent + "%");
        shadowColors.add(shadowColor);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both colour arguments are resource ids, resolved here to colour values before the span is
     * built.
     */
    public StrokedTextSpan getStrokedTextSpan(int color, float width, int strokeColor) {
        return new StrokedTextSpan(ContextCompat.getColor(getContext(), color), width, ContextCompat.getColor(getContext(), strokeColor));
    }

    /**
     * Gaining focus puts a span built from the transparent and dark-blue colours over the current
     * text. Losing focus calls afterTextChanged, which now passes its focus check and reapplies
     * the white, bordered style.
     */
    private void onTitleFocusChange(AppCompatEditText editText, View v, boolean hasFocus) {
        if (hasFocus) {
            StrokedTextSpan span = getStrokedTextSpan(R.color.mainTransparent, 2F, R.color.mainDarkBlue);
            Editable text = editText.getEditableText();
            text.setSpan(span, 0, editText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            afterTextChanged(editText.getEditableText());
        }
    }

    /**
     * Returns early while the title is focused, so nothing is restyled during editing. Empty text
     * gets no span.
     */
    @Override
    public void afterTextChanged(Editable text) {
        if (titleEditText.isFocused()) {
            return;
        }

        if (text != null && text.length() > 0) {

            StrokedTextSpan span = getStrokedTextSpan(R.color.shareCardTextBorder, 2F, R.color.mainWhite);

            text.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * From Android Q the public setter is used; below that the private TextView field is set by
     * reflection. Any exception there is only printed, and the cursor keeps its default drawable.
     */
    public final void setCursorDrawable(EditText editText, @DrawableRes int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.setTextCursorDrawable(resId);
        } else {
            // Older platforms have no public API for the cursor drawable
            try {
                Class<?> clazz = TextView.class;
                Field field = clazz.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(editText, resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
