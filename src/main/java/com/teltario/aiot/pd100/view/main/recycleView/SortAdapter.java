/*
 * Shows an array of sort option labels as a list and colors each one: the label equal to
 * selectedItem gets the current color, the last label the cancel color, and the rest the other
 * color. Every label shares one caller-supplied click listener, which tells options apart by the
 * clicked view.
 */
package com.teltario.aiot.pd100.view.main.recycleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {
    public final String[] items;
    public final String selectedItem;
    public final View.OnClickListener clickListener;

    public SortAdapter(String[] items, String selectedItem, View.OnClickListener clickListener) {
        this.items = items;
        this.selectedItem = selectedItem;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    @NonNull
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_view_sort_item, parent, false);
        return new SortViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        holder.label.setText(items[position]);
        holder.label.setOnClickListener(clickListener);
        // The selected check runs first, so a last item that is also selected is colored as
        // current, not cancel. With items {A, B, Cancel} and selectedItem B, A gets the other
        // color, B the current color and Cancel the cancel color.
        if (items[position].equals(selectedItem)) {
            holder.label.setTextColor(ResourcesCompat.getColor(holder.label.getContext().getResources(), R.color.sortDialogCurrent, null));
        } else if (position == items.length - 1) {
            holder.label.setTextColor(ResourcesCompat.getColor(holder.label.getContext().getResources(), R.color.sortDialogCancel, null));
        } else {
            holder.label.setTextColor(ResourcesCompat.getColor(holder.label.getContext().getResources(), R.color.sortDialogOther, null));
        }
    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.sortItem);
        }
    }
}
