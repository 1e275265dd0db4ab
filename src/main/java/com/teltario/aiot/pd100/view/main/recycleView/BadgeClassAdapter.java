/*
 * Shows one item per badge class, inflated from badge_class, with the class title, image and
 * count. The list is held by reference and updated in place through setClass, which keeps
 * positions stable. Binding reads the list fresh each time, so a notify after setClass redraws the
 * new count.
 */
package com.teltario.aiot.pd100.view.main.recycleView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.BadgeUtils;

import java.util.List;

public class BadgeClassAdapter extends RecyclerView.Adapter<BadgeClassAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; setClass calls set() on it, so it must be a mutable list.
     */
    public final List<BadgeUtils.BadgeClass> classes;

    public BadgeClassAdapter(List<BadgeUtils.BadgeClass> classes) {
        this.classes = classes;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView countView;
        public final ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.badge_class_title);
            countView = view.findViewById(R.id.badge_class_count);
            imageView = view.findViewById(R.id.badge_class_img);
        }
    }

    @NonNull
    @Override
    public BadgeClassAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.badge_class, parent, false);
        // Forces each item to match the parent in both width and height, overriding the inflated
        // layout's own params, so one class fills the whole RecyclerView.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(itemView);
    }

    /**
     * Replaces an entry that has the same name() in its place, so the page order stays that of
     * getAllBadgeClass(). Nothing is notified; the caller does that.
     */
    public void setClass(BadgeUtils.BadgeClass badgeClass) {
        // Does not stop at the first match: every entry with that name is replaced, and a name
        // that matches no entry changes nothing.
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).name().equals(badgeClass.name())) {
                classes.set(i, badgeClass);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BadgeClassAdapter.ViewHolder holder, final int position) {
        holder.titleView.setText(classes.get(position).getTitleResId());
        holder.imageView.setImageResource(classes.get(position).getImageResId());
        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // id.
        holder.countView.setText(String.valueOf(classes.get(position).getCount()));

        Context context = holder.itemView.getContext();
        AccessibilityUtils.setTextDelegate(holder.itemView);
        // Reads the text already set on the two views, so the spoken description matches what is
        // shown.
        holder.itemView.setContentDescription(context.getString(R.string.badge_type_description, holder.titleView.getText(), holder.countView.getText()));
    }

    public int getItemCount() {
        return classes.size();
    }
}
