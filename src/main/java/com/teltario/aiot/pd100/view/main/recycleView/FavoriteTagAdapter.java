/*
 * Splits a list of tag strings into pages of seven, one RecyclerView item per page, with each page
 * showing its slice in a TagFlowLayout. Each tag chip is inflated from share_comment, announced as
 * a button and given a formatted content description. It also receives the shared tag object when
 * one was supplied. The click listener, when given, is attached to every page's flow layout.
 */
package com.teltario.aiot.pd100.view.main.recycleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class FavoriteTagAdapter extends RecyclerView.Adapter<FavoriteTagAdapter.TagViewHolder> {

    public final List<String> tags;
    /**
     * Used as a String.format pattern with each tag's text as the only argument, giving that
     * chip's content description.
     */
    public final String descriptionFormat;
    public final Object tag;
    public final TagFlowLayout.OnTagClickListener tagClickListener;

    public FavoriteTagAdapter(List<String> tags, String tagDescription, TagFlowLayout.OnTagClickListener tagClickListener, Object tag) {
        this.tags = tags;
        this.descriptionFormat = tagDescription;
        this.tag = tag;
        this.tagClickListener = tagClickListener;
    }

    @Override
    public int getItemCount() {
        // Ceiling division by seven: 15 tags give 15/7 + 1 = 3 pages, 14 tags give 2, and an empty
        // list gives 0.
        if (tags.size() % 7 != 0) return tags.size() / 7 + 1;
        else return tags.size() / 7;
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteTagAdapter.TagViewHolder holder, int position) {
        List<String> subTags;
        // Up to seven tags fit one page, so the full list is used. Beyond that, page 2 of 15 tags
        // takes subList(14, 15), a single tag, with min() clamping the end of the last page.
        if (tags.size() > 7) {
            int end = Math.min((position * 7) + 7, tags.size());
            subTags = tags.subList(position * 7, end);
            holder.tagLayout.setAdapter(createTagAdapter(subTags));
        } else {
            holder.tagLayout.setAdapter(createTagAdapter(tags));
        }

        // With a null listener nothing is set, so this adapter attaches no click handler to the
        // chips.
        if (tagClickListener != null) {
            holder.tagLayout.setOnTagClickListener(tagClickListener);
        }
    }

    @NonNull
    @Override
    public FavoriteTagAdapter.TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_view_favorite_tag_item, parent, false);
        return new FavoriteTagAdapter.TagViewHolder(itemView);
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public final TagFlowLayout tagLayout;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagLayout = itemView.findViewById(R.id.favorite_tag_layout);
        }
    }

    // views creator
    public final TagAdapter<String> createTagAdapter(List<String> tagList) {
        return new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.share_comment, parent, false);
                tv.setText(s);

                AccessibilityUtils.setButtonDelegate(tv);

                tv.setContentDescription(String.format(descriptionFormat, s));

                // When non-null, the same object is set as the view tag on every chip this adapter
                // creates.
                if (tag != null) tv.setTag(tag);
                return tv;
            }
        };
    }
}
