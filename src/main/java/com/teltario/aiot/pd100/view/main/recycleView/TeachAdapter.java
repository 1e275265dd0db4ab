/*
 * Lists the TeachItem entries as clickable titles, one row per enum constant in declaration order.
 * A click hands the row's TeachItem to the TeachItemCallback, which decides what to do with it.
 * Each entry carries a title resource and two page addresses, url and urlEn, and choosing between
 * them is left to the callback.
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
import com.google.android.gms.common.util.ArrayUtils;

import java.util.List;

public class TeachAdapter extends RecyclerView.Adapter<TeachAdapter.TeachItemViewHolder> {
    public final TeachItemCallback callback;

    public TeachAdapter(TeachItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The row count follows the enum, so adding a constant adds a row.
        return TeachItem.values().length;
    }

    @Override
    @NonNull
    public TeachItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_view_teach_item, parent, false);
        return new TeachItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeachItemViewHolder holder, int position) {
        // getAllItems lists values() in declaration order, so positions match the count from
        // getItemCount.
        TeachItem teachItem = TeachItem.getAllItems().get(position);
        holder.item.setText(teachItem.getTitleResId());
        // The lambda captures this row's item, so a recycled holder gets a fresh listener on each
        // bind.
        holder.item.setOnClickListener((item -> handleItemClick(teachItem, item)));
        AccessibilityUtils.setButtonDelegate(holder.item);
    }

    /**
     * The clicked view is not used; only the item is forwarded.
     */
    private void handleItemClick(TeachItem teachItem, View itemView) {
        callback.onClickTeachItem(teachItem);
    }

    /**
     * Each constant pairs a title string resource with a default page address and an English one,
     * urlEn.
     */
    public enum TeachItem {
        UseGuide(R.string.teach_use_guide, "https://guide.example/usage.html", "https://guide.example/usage_ww.html"),
        ClearGuide(R.string.teach_clear_guide, "https://guide.example/clean.html", "https://guide.example/clean_ww.html"),
        VegetableForm(R.string.teach_vegetable_form, "https://guide.example/veglist.html", "https://guide.example/veglist_ww.html"),
        FAQ(R.string.teach_faq, "https://vendor.example/tw/support/FAQ/1043803", "https://vendor.example/us/support/FAQ/1043803");

        public final int titleResId;
        public final String url;
        public final String urlEn;

        TeachItem(int titleResId, String url, String urlEn) {
            this.url = url;
            this.urlEn = urlEn;
            this.titleResId = titleResId;
        }

        public static List<TeachItem> getAllItems() {
            return ArrayUtils.toArrayList(TeachItem.values());
        }

        public int getTitleResId() {
            return titleResId;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlEn() {
            return urlEn;
        }
    }

    public interface TeachItemCallback {
        void onClickTeachItem(TeachItem teachItem);
    }

    public static class TeachItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView item;

        public TeachItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.item = itemView.findViewById(R.id.teach_title);
        }
    }
}
