/*
 * Builds the top settings menu. Each row shows a title with an icon chosen by its key and
 * navigates to a sub-screen on tap. The "name" row instead shows the device serial number loaded
 * from the view model. onBindViewHolder tags each row layout with its key and registers the
 * adapter itself as click listener, and onClick reads that tag to pick the navigation action on
 * the NavController. setNavController must run before a navigable row is tapped, and setUpdateFlag
 * toggles the update dot on the "version" row; both rebind every row.
 */
package com.teltario.aiot.pd100.view.setting.recycleView;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.viewmodel.SettingViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SettingIndexAdapter extends RecyclerView.Adapter<SettingIndexAdapter.IndexViewHolder>
        implements View.OnClickListener {
    private static final String TAG = "SettingIndexAdapter";
    /**
     * Parallel to keys. titles sets the row count, and keys supply the tags used for icons,
     * accessibility text and navigation.
     */
    public final List<String> titles;
    public final List<String> keys;
    public final SettingViewModel viewModel;
    public NavController navController;
    /**
     * Read only by the "version" row. Set through setUpdateFlag so that rows are rebound.
     */
    public boolean updateAvailable = false;

    public static class IndexViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView serialView;
        public final ImageView notifyIcon;
        public final ImageView arrowIcon;
        public final ConstraintLayout layout;
        /**
         * Subscription of the latest serial lookup started for this holder, kept so that the next
         * bind can dispose it.
         */
        public Disposable serialQuery;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.settingIndexTV);
            notifyIcon = itemView.findViewById(R.id.settingNotifyIV);
            arrowIcon = itemView.findViewById(R.id.settingArrowIV);
            layout = itemView.findViewById(R.id.settingLayout);
            serialView = itemView.findViewById(R.id.settingSerialNo);
        }
    }

    public SettingIndexAdapter(List<String> titles, List<String> keys, SettingViewModel viewModel) {
        this.titles = titles;
        this.keys = keys;
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.setting_index_item, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {
        final String title = titles.get(position);
        final String key = keys.get(position);

        holder.titleView.setText(title);
        // The tag carries the key to onClick, since one listener instance serves every row.
        holder.layout.setTag(key);
        holder.layout.setOnClickListener(this);

        // Holders are recycled and would otherwise keep another row's state, so the update dot and
        // arrow start from their usual state, a pending serial query is dropped, and each branch
        // sets the rest explicitly.
        holder.notifyIcon.setVisibility(View.GONE);
        holder.arrowIcon.setVisibility(View.VISIBLE);
        if (holder.serialQuery != null) {
            holder.serialQuery.dispose();
        }
        // Only the "name" row hides the arrow and fetches data. "backup", "notify" and "about"
        // differ only in icon, and "version" also reflects updateAvailable. Unknown keys keep the
        // reset state and the plain title.
        switch (key) {
            case "name":
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_number, 0, 0, 0);
                holder.arrowIcon.setVisibility(View.GONE);
                // Starts a new device query on every bind of the "name" row; the holder keeps it so
                // that its next bind disposes it before the result can land on another row.
                holder.serialQuery = viewModel.getDevices()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<List<Device>>() {
                            @Override
                            public void onSuccess(@NonNull List<Device> list) {
                                // Runs on the main thread because of observeOn, so touching views
                                // is allowed. Only the first device counts, and an empty list or
                                // blank serial leaves the row unchanged. Example: a serial " AB12
                                // " is shown as "AB12", and the description becomes the title
                                // followed by "AB12".
                                if (list.size() > 0) {
                                    Device device = list.get(0);
                                    String sn = device.getSsn();
                                    if (!TextUtils.isEmpty(sn)) {
                                        sn = sn.trim();
                                        holder.serialView.setVisibility(View.VISIBLE);
                                        holder.serialView.setText(sn);
                                        AccessibilityUtils.setTextDelegate(holder.layout);
                                        holder.layout.setContentDescription(title + sn);
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // Failures are only logged, and the serial view is left as it was.
                                Log.e(TAG, "onError: ", e);
                            }
                        });
                break;
            case "backup":
                holder.layout.setContentDescription(title);
                holder.serialView.setVisibility(View.GONE);
                AccessibilityUtils.setButtonDelegate(holder.layout);
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_backup, 0, 0, 0);
                break;
            case "notify":
                holder.layout.setContentDescription(title);
                holder.serialView.setVisibility(View.GONE);
                AccessibilityUtils.setButtonDelegate(holder.layout);
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_notice, 0, 0, 0);
                break;
            case "version":
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_version, 0, 0, 0);
                holder.serialView.setVisibility(View.GONE);
                // With an update pending, the dot appears and a description string is appended to
                // the title for screen readers.
                if (updateAvailable) {
                    holder.notifyIcon.setVisibility(View.VISIBLE);
                    holder.layout.setContentDescription(title + holder.layout
                            .getContext()
                            .getString(R.string.setting_fragment_index_update_description));
                } else {
                    holder.notifyIcon.setVisibility(View.GONE);
                    holder.layout.setContentDescription(title);
                }
                AccessibilityUtils.setButtonDelegate(holder.layout);
                break;
            case "about":
                holder.layout.setContentDescription(title);
                holder.serialView.setVisibility(View.GONE);
                AccessibilityUtils.setButtonDelegate(holder.layout);
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_about, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Returns the row position for a key, or -1 when the key is absent. If keys repeat, the first
     * match wins.
     */
    public int getChildPosition(String key) {
        return keys.indexOf(key);
    }

    @Override
    public void onClick(View v) {
        // The cases match the keys bound above. "name" has no destination and reaches the default
        // branch, which only logs. navController is dereferenced here, so a tap on a navigable row
        // before setNavController throws.
        switch (v.getTag().toString()) {
            case "backup":
                navController.navigate(R.id.action_settingIndex_to_settingBackup);
                break;
            case "notify":
                navController.navigate(R.id.action_settingIndex_to_settingNotify);
                break;
            case "version":
                navController.navigate(R.id.action_settingIndex_to_settingVersion);
                break;
            case "about":
                navController.navigate(R.id.action_settingIndex_to_settingAbout);
                break;
            default:
                Log.e(TAG, "onClick: not expected tag = " + v.getTag().toString());
                break;
        }
    }

    /**
     * The rebind also restarts the serial lookup of the "name" row.
     */
    public void setNavController(NavController navController) {
        this.navController = navController;
        notifyDataSetChanged();
    }

    /**
     * Example: setUpdateFlag(true) rebinds all rows, so the "version" row shows the dot while
     * every other row resets it to hidden.
     */
    public void setUpdateFlag(boolean update) {
        this.updateAvailable = update;
        notifyDataSetChanged();
    }
}
