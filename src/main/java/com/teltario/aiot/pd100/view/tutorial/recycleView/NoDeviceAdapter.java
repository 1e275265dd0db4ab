/*
 * Shows a list of plain description strings, one text row each, with no selection or click
 * handling. The list passed in is kept as is, so the row count follows its current size each time
 * the view asks.
 */
package com.teltario.aiot.pd100.view.tutorial.recycleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;

import java.util.List;

public class NoDeviceAdapter extends RecyclerView.Adapter<NoDeviceAdapter.DescriptionViewHolder> {
  public final List<String> descriptions;

  public NoDeviceAdapter(List<String> descriptions) {
    this.descriptions = descriptions;
  }

  @Override
  public void onBindViewHolder(@NonNull DescriptionViewHolder holder, int position) {
    String description = descriptions.get(position);
    holder.description.setText(description);
    // Applies the shared text accessibility delegate on every bind, so a recycled row keeps it.
    AccessibilityUtils.setTextDelegate(holder.description);
  }

  @NonNull
  @Override
  public DescriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.recycle_view_no_device_description_list_item, parent, false);
    return new DescriptionViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return descriptions.size();
  }

  public static class DescriptionViewHolder extends RecyclerView.ViewHolder {
    public final TextView description;

    public DescriptionViewHolder(View itemView) {
      super(itemView);
      // Holds only the one text view that onBindViewHolder fills.
      description = itemView.findViewById(R.id.no_device_descriptionTV);
    }
  }
}
