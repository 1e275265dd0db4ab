/*
 * Shows two sections, each a title over a nested list of tags: row 0 lists favoriteList, and row 1
 * lists every tag in tagList under a title chosen by tagType. Both nested lists report favorite
 * and delete actions back here. These edit the shared lists in place and post them to the view
 * model's LiveData. Both sections use the same favoriteList, so a change made in one section also
 * changes the data behind the other.
 */
package com.teltario.aiot.pd100.view.main.recycleView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.view.main.TagFragment;
import com.teltario.aiot.pd100.viewmodel.MainViewModel;

import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagListViewHolder>
        implements TagItemAdapter.onTagListener {
    private static final String TAG = "TagListAdapter";
    public final List<String> tagList;
    public final List<String> favoriteList;
    public final int tagType; // 2: names, 1: locations
    public final MainViewModel viewModel;
    /**
     * Set in onCreateViewHolder and used by onBindViewHolder for the divider.
     */
    public Context context;

    public TagListAdapter(int tagType, MainViewModel viewModel, List<String> tagList, List<String> favoriteList) {
        this.tagType = tagType;
        this.tagList = tagList;
        this.favoriteList = favoriteList;
        this.viewModel = viewModel;
    }

    @Override
    public int getItemCount() {
        // Always two rows: favorites, then the full list.
        return 2;
    }

    @Override
    @NonNull
    public TagListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.recycle_view_tag_combine_item, parent, false);
        return new TagListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagListViewHolder holder, int position) {
        if (position == 0) {
            holder.titleView.setText(R.string.tag_favorite);
            // The favorites row passes favoriteList as both items and favorites, so every row in
            // it starts checked.
            TagItemAdapter adapter = new TagItemAdapter(TagFragment.TYPE_FAVORITE, favoriteList, favoriteList, this);
            holder.listView.setAdapter(adapter);
        } else {
            if (tagType == TagFragment.TYPE_NAME) {
                holder.titleView.setText(R.string.tag_all_name);
            } else if (tagType == TagFragment.TYPE_LOCATION) {
                holder.titleView.setText(R.string.tag_all_location);
            }
            // A tagType other than name or location leaves the title text unchanged.
            TagItemAdapter adapter = new TagItemAdapter(tagType, tagList, favoriteList, this);
            holder.listView.setAdapter(adapter);
        }
        AccessibilityUtils.setTitleDelegate(holder.titleView);

        // add a item divider, once per list, as a row can be bound again
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.divider);
        if (drawable != null && holder.listView.getItemDecorationCount() == 0) {
            dividerItemDecoration.setDrawable(drawable);
            holder.listView.addItemDecoration(dividerItemDecoration);
        }
    }

    @Override
    public void onDelete(int tagType, String tagValue) {
        Log.d(TAG, "onDelete: from " + tagType + ", item: " + tagValue);
        if (favoriteList.contains(tagValue)) {
            favoriteList.remove(tagValue);
            viewModel.favoriteTagList.postValue(favoriteList);
        }
        if (tagList.contains(tagValue)) {
            tagList.remove(tagValue);
            viewModel.tagList.postValue(tagList);
        }
    }

    @Override
    public void onFavorite(int tagType, boolean isAdd, String tagValue) {
        Log.v(TAG, "onFavorite: from " + tagType + ", isAdd? " + isAdd + ", item: " + tagValue);
        if (isAdd) {
            if (!favoriteList.contains(tagValue)) {
                favoriteList.add(tagValue);
                viewModel.favoriteTagList.postValue(favoriteList);
            }
        } else {
            if (favoriteList.contains(tagValue)) {
                favoriteList.remove(tagValue);
                viewModel.favoriteTagList.postValue(favoriteList);
            }
        }
    }

    public static class TagListViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final RecyclerView listView;

        public TagListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tag_item_title);
            this.listView = itemView.findViewById(R.id.tag_item_list);
        }
    }
}
