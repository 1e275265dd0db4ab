/*
 * Renders the backup settings list: action rows keyed "backup", "recovery", "delete_backup" and
 * "google_account" that report taps by key, and an "auto_backup" row with a switch. Each position
 * reads its title and key from parallel lists and an optional subtitle from values. The stored
 * Google account replaces the subtitle of the "google_account" row. Row taps go through
 * dispatchItemClick to the listener, while switch changes go to the checkListener given at
 * construction. refreshGoogleAccount and setBackupEnabled store new state and rebind every row.
 */
package com.teltario.aiot.pd100.view.setting.recycleView;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;

import java.util.List;
import java.util.Locale;

public class SettingBackupAdapter extends RecyclerView.Adapter<SettingBackupAdapter.BackupViewHolder> {
    public final List<String> titles;
    public final List<String> keys;
    /**
     * May be shorter than titles. Positions at or beyond its size show no subtitle.
     */
    public final List<String> values;
    public final CompoundButton.OnCheckedChangeListener checkListener;

    /**
     * Unboxed when an "auto_backup" row binds, so it must be non-null by then.
     */
    public Boolean backupEnabled;
    public String googleAccount;

    public OnItemClickListener itemClickListener;

    public static class BackupViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;
        public final SwitchCompat toggle;
        public final ConstraintLayout layout;

        public BackupViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.backupTitleTV);
            subtitleView = itemView.findViewById(R.id.backupSubtitleTV);
            toggle = itemView.findViewById(R.id.backupS);
            layout = itemView.findViewById(R.id.backupLayout);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull String key);
    }

    public SettingBackupAdapter(List<String> titles, List<String> keys, List<String> values, CompoundButton.OnCheckedChangeListener checkListener, Boolean backupEnabled) {
        this.titles = titles;
        this.keys = keys;
        this.values = values;
        this.checkListener = checkListener;
        this.backupEnabled = backupEnabled;
    }

    @NonNull
    @Override
    public BackupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.recycle_view_backup_item, parent, false);
        return new BackupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BackupViewHolder holder, int position) {
        final String title = titles.get(position);
        final String key = keys.get(position);

        String subTitle = "";
        // Example: with three titles and two values, position 2 hides the subtitle view and
        // subTitle stays empty, so the content description is the title alone.
        if (values.size() > position) {
            if ((key.equals("google_account")) && (!TextUtils.isEmpty(googleAccount))) {
                subTitle = googleAccount;
            } else {
                subTitle = values.get(position);
            }
            holder.subtitleView.setText(subTitle);
            holder.subtitleView.setTextLocale(Locale.ENGLISH);
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        holder.titleView.setText(title);
        holder.layout.setOnClickListener(v -> dispatchItemClick(key, v));
        // Spell out the account address so screen readers read it naturally
        holder.layout.setContentDescription(title + subTitle.replace("@", " at ").replace("_", " ").replace(".", " dot "));

        // Action rows hide the switch and attach the button delegate to the whole row. The
        // "auto_backup" row shows the switch, gives it the button delegate and gives the row the
        // text delegate. Other keys leave the toggle as the recycled holder had it.
        switch (key) {
            case "backup":
            case "recovery":
            case "delete_backup":
            case "google_account":
                holder.subtitleView.setTextLocale(Locale.ENGLISH);
                holder.toggle.setVisibility(View.GONE);
                AccessibilityUtils.setButtonDelegate(holder.layout);
                break;
            case "auto_backup":
                // An action row may have hidden the toggle of a recycled holder. The listener is
                // detached while the stored state is set, so binding reports no user change.
                holder.toggle.setVisibility(View.VISIBLE);
                holder.toggle.setOnCheckedChangeListener(null);
                holder.toggle.setChecked(backupEnabled);
                holder.toggle.setOnCheckedChangeListener(checkListener);
                AccessibilityUtils.setButtonDelegate(holder.toggle);
                holder.toggle.setContentDescription(title);
                AccessibilityUtils.setTextDelegate(holder.layout);
                break;
            default:
                break;

        }
    }

    /**
     * Only the key reaches the listener. A tap with no listener set does nothing.
     */
    private void dispatchItemClick(@NonNull String key, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(key);
        }
    }

    /**
     * A null or empty account keeps the values entry as the subtitle of the "google_account" row.
     */
    public void refreshGoogleAccount(String account) {
        this.googleAccount = account;
        notifyDataSetChanged();
    }

    /**
     * Rebinding reapplies the state to the switch with its listener detached, so checkListener is
     * not called for this change.
     */
    public void setBackupEnabled(boolean backupEnabled) {
        this.backupEnabled = backupEnabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
