// Small replacement for the FlowLayout library (com.zhy.view.flowlayout), written from this app's calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's TagFlowLayout, it neither saves the selection across instance-state
 * restores nor offers an OnSelectListener, so the tag-click listener is the only thing told of a
 * change.
 */
public class TagFlowLayout extends FlowLayout {
    private final int maxSelect;
    private TagAdapter<?> adapter;
    private OnTagClickListener listener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int id = context.getResources().getIdentifier("max_select", "attr", context.getPackageName());
        if (attrs != null && id != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            maxSelect = a.getInt(0, -1);
            a.recycle();
        } else {
            maxSelect = -1;
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        if (this.adapter != null) this.adapter.layout = null;
        this.adapter = adapter;
        adapter.layout = this;
        rebuild();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        TagAdapter<Object> a = (TagAdapter<Object>) adapter;
        for (int i = 0; i < a.getCount(); i++) {
            View child = a.getView(this, i, a.getItem(i));
            TagView tagView = new TagView(getContext());
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            tagView.setLayoutParams(lp != null ? generateLayoutParams(lp) : generateDefaultLayoutParams());
            child.setDuplicateParentStateEnabled(true);
            tagView.addView(child, new TagView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tagView.setChecked(a.selected.contains(i));
            final int position = i;
            tagView.setOnClickListener(v -> onTagTapped(tagView, position));
            addView(tagView);
        }
    }

    private void onTagTapped(TagView tagView, int position) {
        if (tagView.isChecked()) {
            tagView.setChecked(false);
            adapter.selected.remove(position);
        } else if (maxSelect == 1) {
            for (int i = 0; i < getChildCount(); i++) ((TagView) getChildAt(i)).setChecked(false);
            adapter.selected.clear();
            tagView.setChecked(true);
            adapter.selected.add(position);
        } else if (maxSelect < 0 || adapter.selected.size() < maxSelect) {
            tagView.setChecked(true);
            adapter.selected.add(position);
        }
        if (listener != null) listener.onTagClick(tagView, position, this);
    }
}
