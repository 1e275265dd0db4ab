/*
 * Shows calibration stages as a vertical trace, with one row per stage name. A single
 * current-stage index decides each row's dot: rows before it are green and marked finished, the
 * row at it is orange and announced to accessibility, and rows after it are empty. setStage
 * changes the index and rebinds every row. The view type only decides which connecting lines a row
 * shows: the first row hides its top line and divider, and the last row hides its bottom line.
 */
package com.teltario.aiot.pd100.view.tutorial.recycleView;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;

import java.util.List;

public class CalibrationStateAdapter extends RecyclerView.Adapter<CalibrationStateAdapter.TraceViewHolder> {
  public final List<String> stages;
  /**
   * Starts at -1, which is below every position, so all dots are empty until the first setStage.
   */
  public int stage = -1;

  public CalibrationStateAdapter(List<String> stages) {
    this.stages = stages;
  }

  public void setStage(int stage) {
    Log.d("CalibrationStateAdapter", "setStage: " + stage);
    // With three stages: 1 makes row 0 green, row 1 orange and row 2 empty. 3 makes all rows green
    // and announces none. 4 is ignored. Repeating the current value skips a rebind and a repeated
    // announcement.
    if (stage > stages.size() || this.stage == stage) return;
    this.stage = stage;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(@NonNull TraceViewHolder holder, int position) {
    final String stageName = stages.get(position);
    holder.calibratingText.setText(stageName);
    if (getItemViewType(position) == TraceViewHolder.TYPE_HEADER) {
      holder.topLine.setVisibility(View.INVISIBLE);
      holder.divider.setVisibility(View.INVISIBLE);
    } else if (getItemViewType(position) == TraceViewHolder.TYPE_FOOTER) {
      holder.topLine.setVisibility(View.VISIBLE);
      holder.bottomLine.setVisibility(View.INVISIBLE);
    } else {
      holder.topLine.setVisibility(View.VISIBLE);
      holder.bottomLine.setVisibility(View.VISIBLE);
    }

    if (this.stage == position) { // This stage start calibrating.
      holder.dot.setImageResource(R.drawable.dot_orange);
      holder.calibratingText.setContentDescription(holder.calibratingText.getContext().getString(R.string.unfinished_description, stageName));
      // Runs on every bind of the current row, including rebinds from setStage or scrolling back
      // to it.
      AccessibilityUtils.sendAnnouncement(holder.calibratingText.getContext(), stageName);
    } else if (this.stage > position) {
      holder.dot.setImageResource(R.drawable.dot_green);
      holder.calibratingText.setContentDescription(holder.calibratingText.getContext().getString(R.string.finished_description, stageName));
    } else {
      holder.dot.setImageResource(R.drawable.dot_empty);
      holder.calibratingText.setContentDescription(holder.calibratingText.getContext().getString(R.string.unfinished_description, stageName));
    }
    AccessibilityUtils.setTextDelegate(holder.calibratingText);
  }

  @NonNull
  @Override
  public TraceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.recycle_view_calibrating_trace_item, parent, false);
    return new TraceViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return stages.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Position 0 is tested first, so a one-stage list shows only the header layout and never the
    // footer.
    if (position == 0) return TraceViewHolder.TYPE_HEADER;
    else if (position == stages.size() - 1) return TraceViewHolder.TYPE_FOOTER;
    return TraceViewHolder.TYPE_NORMAL;
  }

  public static class TraceViewHolder extends RecyclerView.ViewHolder {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Only needs to differ from the other two types. Nothing here compares it with any other
     * value.
     */
    private static final int TYPE_FOOTER = 17;
    public final TextView calibratingText;
    public final TextView topLine;
    public final ImageView dot;
    public final TextView bottomLine;
    public final View divider;

    public TraceViewHolder(View itemView) {
      super(itemView);
      calibratingText = itemView.findViewById(R.id.calibratingTV);
      topLine = itemView.findViewById(R.id.tvTopLine);
      dot = itemView.findViewById(R.id.ivDot);
      bottomLine = itemView.findViewById(R.id.tvBottomLine);
      divider = itemView.findViewById(R.id.tvDividerLine);
    }
  }
}
