/*
 * Lists tag strings, each with a favorite checkbox and a delete button, and forwards both actions
 * to an onTagListener along with the adapter's tagType and the row's text. Both controls carry the
 * row's name view under the tag_item_name key, so one adapter instance can listen for every row
 * and read the tag text at click time. A row's checkbox is checked when its text is in favorites.
 */
package com.teltario.aiot.pd100.view.main.recycleView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;

import java.util.List;

public class TagItemAdapter extends RecyclerView.Adapter<TagItemAdapter.TagItemViewHolder>
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public final List<String> items;
    public final List<String> favorites;
    public final onTagListener listener;
    public final int tagType;

    public TagItemAdapter(int tagType, List<String> items, List<String> favorites, onTagListener listener) {
        this.tagType = tagType;
        this.items = items;
        this.favorites = favorites;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public TagItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_view_tag_item, parent, false);
        if (view.getTag() == null)
            return new TagItemViewHolder(view);
        else
            return (TagItemViewHolder) view.getTag();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the tag text through the name view stored on the checkbox at bind, so a recycled
        // row reports its current text.
        String item = ((TextView) buttonView.getTag(R.id.tag_item_name)).getText().toString();
        listener.onFavorite(tagType, isChecked, item);
    }

    @Override
    public void onClick(View view) {
        String item = ((TextView) view.getTag(R.id.tag_item_name)).getText().toString();
        listener.onDelete(tagType, item);
    }

    @Override
    public void onBindViewHolder(@NonNull TagItemViewHolder holder, int position) {
        holder.nameView.setText(items.get(position));
        // The listener is set before setChecked, so a state change made while binding also calls
        // onFavorite, with the state that favorites already holds; TagListAdapter's contains
        // checks make that call change nothing.
        holder.favoriteCheck.setOnCheckedChangeListener(this);
        holder.favoriteCheck.setTag(R.id.tag_item_name, holder.nameView);
        holder.favoriteCheck.setChecked(favorites.contains(items.get(position)));
        Context context = holder.favoriteCheck.getContext();
        // Built after setChecked, so the description names the bound state.
        holder.favoriteCheck.setContentDescription(context.getString(R.string.tag_favorite_description, holder.favoriteCheck.isChecked()?context.getString(R.string.tag_favorite_check):context.getString(R.string.tag_favorite_uncheck)));
        holder.deleteButton.setOnClickListener(this);
        holder.deleteButton.setTag(R.id.tag_item_name, holder.nameView);

        AccessibilityUtils.setButtonDelegate(holder.favoriteCheck);
        AccessibilityUtils.setButtonDelegate(holder.deleteButton);
    }

    /**
     * isAdd is the checkbox's new state and tagValue is the row's text.
     */
    public interface onTagListener {
        void onFavorite(int tagType, boolean isAdd, String tagValue);

        void onDelete(int tagType, String tagValue);
    }

    public static class TagItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final CheckBox favoriteCheck;
        public final ImageView deleteButton;

        public TagItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.deleteButton = itemView.findViewById(R.id.tag_item_delete);
            this.nameView = itemView.findViewById(R.id.tag_item_name);
            this.favoriteCheck = itemView.findViewById(R.id.tag_item_favorite);
        }

    }
}
