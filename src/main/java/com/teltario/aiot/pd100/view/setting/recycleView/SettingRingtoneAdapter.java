/*
 * Lists notification sounds, or every sound type when there are none, as a choice list and reports
 * the chosen sound's URI. The constructor loads titles and a title-to-URI map from
 * RingtoneManager, then resolves the current URI to the title that starts checked. Rows are bound
 * from titles and compared against selectedTitle. A row tap flips that row's checkbox, looks the
 * URI up by the shown title, passes it to the callback and hands the selected-description string
 * to AccessibilityUtils.sendAnnouncement.
 */
package com.teltario.aiot.pd100.view.setting.recycleView;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingRingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final static String TAG = "SettingRingtoneAdapter";
    /**
     * Keyed by title and holding the same titles as the titles list, including the "none" entry
     * mapped to an empty string, so its size equals the row count.
     */
    public final Map<String, String> ringtoneUris;
    public final Context context;
    public final onRingtoneSelectCallback callback;
    public final List<String> titles = new ArrayList<>();
    /**
     * Empty when the current URI matches no loaded sound.
     */
    public String selectedTitle;

    public interface onRingtoneSelectCallback {
        void onRingtoneSelected(String uri);
    }

    public static class RingtoneViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final TextView titleView;
        public final LinearLayout itemLayout;

        public RingtoneViewHolder(@NonNull View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.ringtoneButton);
            titleView = itemView.findViewById(R.id.ringtoneText);
            itemLayout = itemView.findViewById(R.id.ringtoneItem);
        }
    }

    public SettingRingtoneAdapter(String currentUri, Context ctx, onRingtoneSelectCallback callback) {
        this.context = ctx;
        this.callback = callback;
        // Order matters: findTitle searches ringtoneUris, so the map must be loaded first.
        ringtoneUris = loadRingtones();
        selectedTitle = findTitle(currentUri);
    }

    public final Map<String, String> loadRingtones() {
        titles.clear();
        RingtoneManager ringtoneManager = new RingtoneManager(context);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = ringtoneManager.getCursor();
        // Fall back to every sound type when no notification sounds exist
        if (cursor.getCount() == 0) {
            ringtoneManager = new RingtoneManager(context);
            ringtoneManager.setType(RingtoneManager.TYPE_ALL);
            cursor = ringtoneManager.getCursor();
        }
        Map<String, String> ringtoneUris = new HashMap<>();
        // The "none" entry comes first in titles and maps to an empty URI, so passing "" to
        // findTitle selects it.
        ringtoneUris.put(context.getString(R.string.ringtone_none), "");
        titles.add(context.getString(R.string.ringtone_none));
        while (cursor.moveToNext()) {
            String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            // Each URI joins the cursor's base URI and row id: a base ending in /media with id 12
            // gives .../media/12.
            String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            Log.d(TAG, "getNotifications: read [" + title + "] : " + uri);
            // Only the first sound with a given title is kept. Later duplicates, or one titled
            // like the "none" entry, are skipped so that titles and the map stay in step.
            if (!ringtoneUris.containsKey(title)) {
                if (!titles.contains(title)) {
                    ringtoneUris.put(title, uri);
                    titles.add(title);
                }
            }
        }

        return ringtoneUris;
    }

    /**
     * currentUri must be non-null, since equals is called on it. The map iterates in hash order,
     * so if URIs repeat, which title comes back depends on that order.
     */
    public final String findTitle(String currentUri) {
        Log.d(TAG, "getSelectedTitle: " + currentUri);
        for (String title : ringtoneUris.keySet()) {
            if (currentUri.equals(ringtoneUris.get(title))) {
                Log.d(TAG, "getSelectedTitle: " + title);
                return title;
            }
        }
        Log.d(TAG, "getSelectedTitle: not found");
        return "";
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.recycle_view_ringtone_item, parent, false);
        return new RingtoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RingtoneViewHolder ringtoneHolder = (RingtoneViewHolder) holder;
        String key = titles.get(position);
        ringtoneHolder.titleView.setText(key);
        ringtoneHolder.checkBox.setChecked(key.equals(selectedTitle));
        // The checkbox ignores taps itself, so every tap lands on itemLayout, whose tag carries
        // the holder for onClick.
        ringtoneHolder.checkBox.setClickable(false);
        ringtoneHolder.itemLayout.setOnClickListener(this);
        ringtoneHolder.itemLayout.setTag(ringtoneHolder);

        AccessibilityUtils.setButtonDelegate(holder.itemView);
        holder.itemView.setContentDescription(key);
    }

    @Override
    public void onClick(View v) {
        RingtoneViewHolder holder = (RingtoneViewHolder) v.getTag();
        // Only the tapped row's checkbox flips, and selectedTitle and other rows stay as they are.
        // Tapping a checked row unchecks it but still reports its URI.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        Log.d(TAG, "onClick: " + holder.titleView.getText());
        String uri = ringtoneUris.get(holder.titleView.getText().toString());
        callback.onRingtoneSelected(uri);
        AccessibilityUtils.sendAnnouncement(v.getContext(), v.getContext().getString(R.string.selected_description, holder.titleView.getText()));
    }

    @Override
    public int getItemCount() {
        return ringtoneUris.size();
    }

    /**
     * Only updates selectedTitle. Rows show the change when they are next bound.
     */
    public void setSelected(String uri) {
        selectedTitle = findTitle(uri);
    }
}
