/*
 * Shows a settings list of titles, one row per position of the parallel titles and keys lists, and
 * reports row taps by key. onBindViewHolder pairs each position with its title and key, attaches
 * the button accessibility delegate to the title, and routes layout taps through dispatchItemClick
 * to the listener given to setOnItemClickListener. The "name" row gets no click handler.
 */
package com.teltario.aiot.pd100.view.setting.recycleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;

import java.util.List;

public class SettingAboutAdapter extends RecyclerView.Adapter<SettingAboutAdapter.AboutViewHolder> {
    /**
     * Parallel to keys by position. Its size sets the row count, so keys must hold at least as
     * many entries or binding fails on the index.
     */
    public final List<String> titles;
    public final List<String> keys;
    /**
     * Optional. While it is null, taps are ignored.
     */
    public OnItemClickListener itemClickListener;

    public static class AboutViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ConstraintLayout layout;

        public AboutViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.settingAboutLayout);
            titleView = itemView.findViewById(R.id.settingAboutTV);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String key);
    }

    public SettingAboutAdapter(List<String> titles, List<String> keys) {
        this.titles = titles;
        this.keys = keys;
    }

    @NonNull
    @Override
    public SettingAboutAdapter.AboutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.setting_about_item, parent, false);

        return new AboutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AboutViewHolder holder, int position) {
        final String title = titles.get(position);
        final String key = keys.get(position);

        holder.titleView.setText(title);
        AccessibilityUtils.setButtonDelegate(holder.titleView);
        holder.titleView.setContentDescription(title);

        // The "name" row has its click listener cleared and stays inert, also on a recycled
        // holder; every other key reports clicks through dispatchItemClick.
        if (!key.equals("name")) {
            holder.layout.setOnClickListener(v -> dispatchItemClick(key, v));
        } else {
            holder.layout.setOnClickListener(null);
        }
    }

    /**
     * The listener is read at tap time, so one set after binding still receives taps. With none
     * set, the tap is dropped.
     */
    private void dispatchItemClick(@NonNull String key, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, key);
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
