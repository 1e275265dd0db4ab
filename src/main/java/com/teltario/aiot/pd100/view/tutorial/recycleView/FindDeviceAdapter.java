/*
 * Lists discovered Bluetooth devices and keeps exactly one of them selected, starting with the
 * first. Tapping a row makes that row's device the selection and rebinds every row. Each row then
 * shows the check image only if its device address matches the selection. getTargetDevice hands
 * the current choice to the caller.
 */
package com.teltario.aiot.pd100.view.tutorial.recycleView;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;

import java.util.List;

public class FindDeviceAdapter extends RecyclerView.Adapter<FindDeviceAdapter.DeviceViewHolder> {
  public final List<BluetoothDevice> devices;
  public BluetoothDevice selectedDevice;

  public FindDeviceAdapter(List<BluetoothDevice> devices) {
    this.devices = devices;
    // Needs a non-empty list, since get(0) throws on an empty one.
    this.selectedDevice = devices.get(0);
  }

  private void onItemClick(DeviceViewHolder holder, View v) {
    // Read at click time rather than when the holder is built, so the position stays right after
    // the holder is recycled for another row.
    int position = holder.getLayoutPosition();
    selectedDevice = devices.get(position);
    Log.d("FindDeviceAdapter", "click device: " + selectedDevice.getName());
    // A full rebind is needed because both the old and the new selected rows change their image
    // and description.
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
    Log.d("FindDeviceAdapter", "onBindViewHolder: " + position);
    BluetoothDevice device = devices.get(position);
    holder.description.setText(device.getName());
    // Compared by address, not by object, so a different BluetoothDevice instance for the same
    // address still shows as selected.
    if (device.getAddress().equals(selectedDevice.getAddress())) {
      holder.image.setVisibility(View.VISIBLE);
      holder.description.setContentDescription(holder.description
          .getContext()
          .getString(R.string.selected_description, device.getName()));
    } else {
      holder.image.setVisibility(View.INVISIBLE);
      holder.description.setContentDescription(holder.description
          .getContext()
          .getString(R.string.unselected_description, device.getName()));
    }
    AccessibilityUtils.setTextDelegate(holder.description);
  }

  @NonNull
  @Override
  public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.recycle_view_find_device_list_item, parent, false);
    DeviceViewHolder holder = new DeviceViewHolder(view);
    // Attached once per holder, not on each bind.
    holder.layout.setOnClickListener(v -> onItemClick(holder, v));
    return holder;
  }

  @Override
  public int getItemCount() {
    return devices.size();
  }

  public BluetoothDevice getTargetDevice() {
    return this.selectedDevice;
  }

  public static class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final TextView description;
    public final ImageView image;
    public final LinearLayout layout;

    public DeviceViewHolder(View itemView) {
      super(itemView);
      description = itemView.findViewById(R.id.find_device_descriptionTV);
      image = itemView.findViewById(R.id.find_device_image);
      layout = itemView.findViewById(R.id.find_device_layout);
    }
  }
}
