/*
 * Shows the stored records from the activity-scoped MainViewModel as a sortable list, lets the
 * user pick records to delete or share, and pulls new records from a connected BLE device through
 * pull-to-refresh. The triggerMore LiveData string acts as a mode switch: "none", "delete" and
 * "share" swap the title, bottom bar, sort bar and adapter checkboxes, while "shareWeekly" and
 * "contextMenu" trigger one-off actions. An adapter data observer keeps the bottom OK button and
 * the share count in step with the checked items. LiveData observers are attached in onResume and
 * removed in onPause. Sync callbacks from the device update the refresh header on the UI thread,
 * and each ending path posts a reset two seconds later that re-enables pulling; sort type and
 * order persist in shared preferences and in the saved instance state.
 */
package com.teltario.aiot.pd100.view.main;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.databinding.ActivityHistoryBinding;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.service.BluetoothLeConnectDevice;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.dialog.ListViewDialogFragment;
import com.teltario.aiot.pd100.view.main.recycleView.HistoryAdapter;
import com.teltario.aiot.pd100.view.main.view.HistoryHeader;
import com.teltario.aiot.pd100.viewmodel.MainViewModel;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click handler for its own views, as listener for device sync progress and as the spring
 * view's refresh listener; all three roles work on the same binding, adapter and header fields.
 */
public class HistoryFragment extends BaseFragment implements
        View.OnClickListener,
        BluetoothLeConnectDevice.SyncListener,
        SpringView.OnFreshListener {
    /**
     * Observers are held in final fields so that onPause can remove the exact instances onResume
     * registered; a fresh method reference would be a different object.
     */
    public final Observer<List<Record>> recordsObserver = this::onRecordsChanged;
    /**
     * Each mode branch sets the bottom navigation flag, the bottom bar, the sort and overflow
     * controls, the title and checkbox mode together, so switching back to "none" undoes
     * everything "delete" or "share" changed. A string matching no case leaves the screen as it
     * is.
     */
    public final Observer<String> triggerMoreObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            Log.d(TAG, "onChanged: "+ s);
            switch (s) {
                case "none":
                    viewModel.hideNavBottom.postValue(false);
                    binding.historySelectBottomLayout.setVisibility(View.GONE);
                    binding.historySortLayout.setVisibility(View.VISIBLE);
                    binding.historyContextMenu.setVisibility(View.VISIBLE);
                    binding.historyTitleTV.setText(getString(R.string.history_fragment_title));
                    // Copying the new title into the content description makes screen readers read
                    // the changed title rather than a stale one.
                    binding.historyTitleTV.setContentDescription(binding.historyTitleTV.getText());
                    adapter.showCheckBox(false);
                    break;
                case "delete":
                    viewModel.hideNavBottom.postValue(true);
                    binding.historySelectBottomOKTV.setText(getString(R.string.history_fragment_delete));
                    binding.historySelectBottomLayout.setVisibility(View.VISIBLE);
                    binding.historySortLayout.setVisibility(View.GONE);
                    binding.historyContextMenu.setVisibility(View.GONE);
                    binding.historyTitleTV.setText(getString(R.string.history_fragment_title_delete));
                    binding.historyTitleTV.setContentDescription(binding.historyTitleTV.getText());
                    adapter.showCheckBox(true);
                    break;
                case "share":
                    viewModel.hideNavBottom.postValue(true);
                    binding.historySelectBottomOKTV.setText(getString(R.string.share));
                    binding.historySelectBottomLayout.setVisibility(View.VISIBLE);
                    binding.historySortLayout.setVisibility(View.GONE);
                    binding.historyContextMenu.setVisibility(View.GONE);
                    // The title starts with a count of 0 because no record is checked on entering
                    // share mode; adapterDataObserver rewrites it as records are checked.
                    binding.historyTitleTV.setText(getString(R.string.history_fragment_title_share, 0));
                    binding.historyTitleTV.setContentDescription(binding.historyTitleTV.getText());
                    adapter.showCheckBox(true);
                    break;
                case "shareWeekly":
                    viewModel.hideNavBottom.postValue(true);
                    // Weekly sharing skips the checkbox mode and opens the share screen at once
                    // with an empty record array.
                    navigateSafety(HistoryFragmentDirections.actionHistoryFragmentToShareFragment(new Record[0]));
                    break;
                case "contextMenu":
                    // Opening the context menu in code reaches onCreateContextMenu, which shows
                    // the same popup as tapping the overflow icon.
                    activity.openContextMenu(binding.historyMoreIV);
                    break;
            }
        }
    };
    /**
     * Runs when the adapter reports a general data change. In share and delete mode the OK button
     * is enabled only while at least one record is checked; only share mode also rewrites and
     * announces the title, so checking three records gives the share title formatted with 3.
     */
    public final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewModel.getTriggerMore().equals("share")) {
                if (adapter.getCheckedRecord().size()>0){
                    binding.historySelectBottomOKTV.setTextColor(ResourcesCompat.getColor(getResources(), R.color.buttonEnable, null));
                    binding.historySelectBottomOKTV.setEnabled(true);
                } else {
                    binding.historySelectBottomOKTV.setTextColor(ResourcesCompat.getColor(getResources(), R.color.buttonDisable, null));
                    binding.historySelectBottomOKTV.setEnabled(false);
                }
                binding.historyTitleTV.setText(getString(R.string.history_fragment_title_share, adapter.getCheckedRecord().size()));
                AccessibilityUtils.sendAnnouncement(binding.getRoot().getContext(),
                        binding.historyTitleTV.getText().toString());
            } else if (viewModel.getTriggerMore().equals("delete")) {
                if (adapter.getCheckedRecord().size()>0){
                    binding.historySelectBottomOKTV.setTextColor(ResourcesCompat.getColor(getResources(), R.color.buttonEnable, null));
                    binding.historySelectBottomOKTV.setEnabled(true);
                } else {
                    binding.historySelectBottomOKTV.setTextColor(ResourcesCompat.getColor(getResources(), R.color.buttonDisable, null));
                    binding.historySelectBottomOKTV.setEnabled(false);
                }
            }
        }
    };
    /**
     * Keeps the latest device in bleDevice, which onRefresh and onRecordsChanged read; a null
     * value clears it.
     */
    public final Observer<BluetoothLeConnectDevice> bleServiceObserver = new Observer<BluetoothLeConnectDevice>() {
        @Override
        public void onChanged(BluetoothLeConnectDevice bluetoothLeConnectDevice) {
            bleDevice = bluetoothLeConnectDevice;
            if (bleDevice != null) {
                // A connected state triggers an automatic pull-to-refresh one second later; other
                // states leave the list alone.
                if (bleDevice.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                    binding.historySpringView.callFreshDelay(1000);
                }
            }
        }
    };
    /**
     * Receives a record id from the view model and opens that record's detail screen.
     */
    public final Observer<Long> showRecordDetailObserver = this::navigateToRecord;

    public Activity activity;
    public MainViewModel viewModel;
    public ActivityHistoryBinding binding;
    public HistoryAdapter adapter;
    public HistoryHeader header;
    public BluetoothLeConnectDevice bleDevice;
    /**
     * The fragment's own copy of the displayed list; it is final and refilled in place, passed to
     * adapter.refreshList and written to the saved instance state.
     */
    public final ArrayList<Record> records = new ArrayList<>();
    /**
     * Stored under the "history_order" preference, defaulting to true, and flipped by tapping
     * historyOrderTV.
     */
    public boolean isDownward = true;
    public int sortType = 0; // 0 sorts by time
    /**
     * A syncTotal of 0 means no progress has been reported in the current sync; onRefresh resets
     * it and the first onSyncRunning call sets it.
     */
    public int syncTotal = 0;
    public int syncDone = 0;
    public SPRepository spRepository;

    /**
     * The sort dialog hands back the tapped TextView; its text is mapped back to an index, saved
     * to preferences first and then applied. Picking the entry at index 3 of sort_type returns
     * early and changes nothing.
     */
    private void onSortItemSelected(View view) {
        String currentType = ((TextView) view).getText().toString();
        if (currentType.equals(getResources().getStringArray(R.array.sort_type)[3])) return;

        spRepository.setPrefInt("history_sort_type", indexOfSortType(currentType));
        updateSortType(indexOfSortType(currentType));
    }

    private void onRecordsChanged(List<Record> sortedRecords) {
        // A copy is filtered, so the view model's cached list keeps the washing record.
        if (bleDevice != null) {
            Record washingRecord = bleDevice.getWashingRecord(); // 用washingRecord來濾除sortedRecords重複的記錄，避免顯示兩次記錄
            if (washingRecord != null) {
                sortedRecords = new ArrayList<>(sortedRecords);
                sortedRecords.remove(washingRecord);
                // Besides the equal record, the first record sharing the washing record's start
                // timestamp is dropped as well. The break is needed because removing from the list
                // inside a for-each loop would throw ConcurrentModificationException on the next
                // step.
                for (Record sortedRecord : sortedRecords) {
                    if (sortedRecord.getTimestamp_start() == washingRecord.getTimestamp_start()) {
                        sortedRecords.remove(sortedRecord);
                        break;
                    }
                }
            }
        }

        // An empty list shows the empty text and hides the overflow and sort controls, since there
        // is nothing to sort, delete or share.
        if (sortedRecords.size()==0) {
            binding.historyEmptyTV.setVisibility(View.VISIBLE);
            binding.historyMoreIV.setVisibility(View.GONE);
            binding.historySortLayout.setVisibility(View.GONE);
        } else {
            binding.historyEmptyTV.setVisibility(View.GONE);
            binding.historyMoreIV.setVisibility(View.VISIBLE);
            // The sort bar comes back only outside checkbox mode, so a records update during
            // delete or share does not reveal it under the bottom bar.
            if (!adapter.isCheckboxShown()) binding.historySortLayout.setVisibility(View.VISIBLE);
        }
        records.clear();
        records.addAll(sortedRecords);
        Log.d(TAG, "getDeviceRecordContinues: refresh list");
        adapter.refreshList(sortType, records);
    }

    /**
     * Check state is cleared first so each new mode starts with nothing checked. Deletion allows
     * any number of checked records, while both share modes cap the count at 10. Returning false
     * for an unknown item leaves that item to the default menu handling.
     */
    private boolean onMoreMenuItemSelected(MenuItem menuItem) {
        if (adapter!=null) adapter.clearCheckState();
        switch (menuItem.getItemId()) {
            case R.id.history_delete:
                adapter.setMaxCheckedCount(Integer.MAX_VALUE);
                viewModel.triggerMore.postValue("delete");
                break;
            case R.id.history_share:
                adapter.setMaxCheckedCount(10);
                viewModel.triggerMore.postValue("share");
                break;
            case R.id.history_share_weekly:
                adapter.setMaxCheckedCount(10);
                viewModel.triggerMore.postValue("shareWeekly");
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context is cast to Activity and kept for openContextMenu and runOnUiThread;
        // onDetach sets it back to null.
        activity = (Activity) context;
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        // Back press does not pop this fragment; it posts the index destination id through the
        // view model.
        viewModel.navigationView.postValue(R.id.activity_index);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.historyBadgeIV) {
            navigateSafety(HistoryFragmentDirections.actionHistoryFragmentToBadgeFragment());
        } else if ( id == R.id.historySelectBottomOKTV ) {
            // The checked list is taken before any mode change, because clearCheckState below
            // discards the selection.
            List<Record> checkedRecord = adapter.getCheckedRecord();
            if (viewModel.getTriggerMore().equals("delete")) {
                for (Record record : checkedRecord) {
                    viewModel.deleteRecord(record);
                }
            } else if (viewModel.getTriggerMore().equals("share")) {
                navigateSafety(HistoryFragmentDirections.actionHistoryFragmentToShareFragment(checkedRecord.toArray(new Record[0])));
            } else {
                Log.e(TAG, "unknown bottom action");
            }
            // For delete, share and an unknown mode alike, the screen returns to "none"; the value
            // is posted, so triggerMoreObserver restores the layout on a later main-thread pass.
            viewModel.triggerMore.postValue("none");
            adapter.clearCheckState();
        } else if ( id == R.id.historySelectBottomCancelTV ) {
            viewModel.triggerMore.postValue("none");
            adapter.clearCheckState();
        } else if ( id == R.id.historyMoreIV ) {
            // historyMoreIV is registered for a context menu, so this call goes through
            // onCreateContextMenu.
            activity.openContextMenu(view);
        } else if ( id == R.id.historySortBoxTV ) {
            showSortDialog(((TextView) view).getText().toString());
        } else if ( id == R.id.historyOrderTV ) {
            isDownward = !isDownward;
            // The toggled direction is saved before the display update, so it survives a restart
            // even if the update fails.
            spRepository.setPrefBoolean("history_order", isDownward);
            updateOrderDisplay(isDownward);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so its LiveData values are shared with
        // anything else that asks the same activity for MainViewModel.
        viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel.class);
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The context menu itself gets no items; a PopupMenu anchored to the tapped view is shown
        // instead and routes its choices to onMoreMenuItemSelected.
        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        popupMenu.inflate(R.menu.history_more);
        popupMenu.setOnMenuItemClickListener(this::onMoreMenuItemSelected);
        popupMenu.show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ActivityHistoryBinding.inflate(inflater, container, false);
        registerForContextMenu(binding.historyMoreIV);
        binding.historyMoreIV.setOnClickListener(this);
        binding.historySelectBottomCancelTV.setOnClickListener(this);
        binding.historySelectBottomOKTV.setOnClickListener(this);
        binding.historyBadgeIV.setOnClickListener(this);
        binding.historyOrderTV.setOnClickListener(this);
        binding.historySortBoxTV.setOnClickListener(this);

        binding.historySpringView.setListener(this);
        binding.historySpringView.setEnableHeader(true);
        // The footer stays disabled, which is why onLoadmore has no body.
        binding.historySpringView.setEnableFooter(false);
        header = new HistoryHeader(getContext());
        binding.historySpringView.setHeader(header);
        binding.historyRecordRV.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext()));
        // The adapter must exist before updateSortType and updateOrderDisplay run below, because
        // both call into it.
        adapter = new HistoryAdapter(viewModel);
        // PREVENT_WHEN_EMPTY makes the RecyclerView hold back its restored scroll position until
        // the adapter has items.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        binding.historyRecordRV.setAdapter(adapter);
        // Registering this observer is what ties checkbox changes in the adapter to the bottom bar
        // and title.
        adapter.registerAdapterDataObserver(adapterDataObserver);
        AccessibilityUtils.setButtonDelegate(binding.historyOrderTV); //ButtonDelegate
        AccessibilityUtils.setButtonDelegate(binding.historySortBoxTV);
        AccessibilityUtils.setButtonDelegate(binding.historySelectBottomCancelTV);
        AccessibilityUtils.setButtonDelegate(binding.historySelectBottomOKTV);
        AccessibilityUtils.setTextDelegate(binding.historySpringView);
        AccessibilityUtils.setTextDelegate(binding.historyEmptyTV);
        AccessibilityUtils.setTitleDelegate(binding.historyTitleTV);

        // The preferences repository must be obtained before the saved sort type and order are
        // read from it.
        spRepository = SPRepository.getInstance(requireActivity().getApplication());
        sortType = spRepository.getPrefInt("history_sort_type", 0);
        // updateSortType builds the order button description from isDownward before the stored
        // direction is loaded; updateOrderDisplay right after overwrites it with the stored
        // direction.
        updateSortType(sortType);
        isDownward = spRepository.getPrefBoolean("history_order", true);
        updateOrderDisplay(isDownward);

        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the activity makes sync callbacks that arrive after detach skip their UI work.
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing these observers pairs with the registration in onResume, which adds them again
        // each time the fragment resumes.
        viewModel.triggerMore.removeObserver(triggerMoreObserver);
        viewModel.bleService.removeObserver(bleServiceObserver);
        viewModel.showRecordDetail.removeObserver(showRecordDetailObserver);
        viewModel.records.removeObserver(recordsObserver);
    }

    /**
     * triggerSync(this) registers the fragment for the sync callbacks. When it starts, the
     * progress counter is reset and a start status is announced. When it is refused, an error is
     * shown and a reset is posted two seconds later. With a disconnected device the refresh closes
     * at once and the method returns; with no device it closes but still falls through to the list
     * refresh.
     */
    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh: ");
        // The spring view is disabled for the whole sync, and only one of the reset methods or the
        // disconnected and no-device branches enable it again.
        binding.historySpringView.setEnable(false);

        if (bleDevice != null) {
            if (bleDevice.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                if (bleDevice.triggerSync(this)) { // Sync records
                    syncTotal = 0;
                    header.setStatus(HistoryHeader.SyncStatus.START);
                    AccessibilityUtils.sendAnnouncement(binding.getRoot().getContext(), header.getCurrentText());
                } else {
                    header.setStatus(HistoryHeader.SyncStatus.ERROR);
                    AccessibilityUtils.sendAnnouncement(binding.getRoot().getContext(), header.getCurrentText());

                    binding.historySpringView.postDelayed(this::resetAfterRefreshFailed, 2000);
                }
            } else {
                binding.historySpringView.onFinishFreshAndLoad();
                binding.historySpringView.setEnable(true);
                return;
            }
        } else {
            binding.historySpringView.onFinishFreshAndLoad();
            binding.historySpringView.setEnable(true);
        }

        // Re-sorts the records already on screen with the current sort type; new synced records
        // arrive through the records LiveData.
        adapter.refreshList(sortType, records);
    }

    /**
     * Closes the refresh header, puts it back to its initial status and allows pulling again; the
     * other two reset methods do the same after a cancelled or finished sync.
     */
    private void resetAfterRefreshFailed() {
        binding.historySpringView.onFinishFreshAndLoad();
        header.setStatus(HistoryHeader.SyncStatus.INIT);
        binding.historySpringView.setEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is emptied on resume and refilled when the records LiveData delivers its
        // current value to the newly active observer.
        records.clear();
        viewModel.triggerMore.observe(getViewLifecycleOwner(), triggerMoreObserver);
        viewModel.bleService.observe(getViewLifecycleOwner(), bleServiceObserver);
        viewModel.showRecordDetail.observe(getViewLifecycleOwner(), showRecordDetailObserver);
        viewModel.records.observe(getViewLifecycleOwner(), recordsObserver);
        // Runs on every resume, so opening the history list counts as having seen the new records.
        spRepository.setPrefInt("no_read_record_count", 0);// Clear the new records count
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
        outState.putInt("sortType", sortType);
        outState.putBoolean("order", isDownward);
        // The records are saved as a parcelable list so onViewStateRestored can redisplay them
        // before the LiveData delivers.
        outState.putParcelableArrayList("records", records);
    }

    @Override
    public void onLoadmore() {
    }

    @Override
    public void onSyncCanceled() {
        Log.d(TAG, "onSyncCanceled: canceled");
        // Sync callbacks may arrive off the main thread, so the view update is posted to the UI
        // thread; once the fragment has left its activity there is nothing to update.
        Activity activity = this.activity;
        if (activity != null) activity.runOnUiThread(this::showSyncError);
    }

    private void showSyncError() {
        header.setStatus(HistoryHeader.SyncStatus.ERROR);
        AccessibilityUtils.sendAnnouncement(binding.getRoot().getContext(), header.getCurrentText());

        // The error status stays visible for two seconds before the header is reset.
        binding.historySpringView.postDelayed(this::resetAfterSyncCanceled, 2000);
    }

    private void resetAfterSyncCanceled() {
        binding.historySpringView.onFinishFreshAndLoad();
        header.setStatus(HistoryHeader.SyncStatus.INIT);
        binding.historySpringView.setEnable(true);
    }

    @Override
    public void onSyncFinished() {
        Log.d(TAG, "onSyncFinished: finished");
        Activity activity = this.activity;
        if (activity != null) activity.runOnUiThread(this::showSyncFinished);
    }

    private void showSyncFinished() {
        // A total still at 0 at the end means no progress callback arrived, so the header reports
        // no new data instead of a finished transfer.
        if (syncTotal == 0) {
            header.setStatus(HistoryHeader.SyncStatus.NO_NEW_DATA);
        } else {
            header.setStatus(HistoryHeader.SyncStatus.FINISH);
        }
        AccessibilityUtils.sendAnnouncement(binding.getRoot().getContext(), header.getCurrentText());

        binding.historySpringView.postDelayed(this::resetAfterSyncFinished, 2000);
    }

    private void resetAfterSyncFinished() {
        binding.historySpringView.onFinishFreshAndLoad();
        header.setStatus(HistoryHeader.SyncStatus.INIT);
        binding.historySpringView.setEnable(true);
    }

    @Override
    public void onSyncRunning(int countLeft, int countTotal) {
        Log.d(TAG, "onSyncRunning: " + countLeft + "/" + countTotal);
        if (syncTotal == 0) {
            syncTotal = countTotal - countLeft;
            syncDone = 0;
        } else {
            syncDone++;
        }
        Activity activity = this.activity;
        if (activity != null) activity.runOnUiThread(this::showSyncProgress);
    }

    private void showSyncProgress() {
        // The data count is set before the status so the syncing text, and its announcement,
        // include the current numbers.
        header.setDataCount(syncDone, syncTotal);
        header.setStatus(HistoryHeader.SyncStatus.SYNCING);
        AccessibilityUtils.sendAnnouncement(binding.getRoot().getContext(), header.getCurrentText());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d(TAG, "onViewStateRestored: ");
        if (savedInstanceState != null) {
            // Saved values replace the sort type and order loaded from preferences in
            // onCreateView, and the restored records are sorted again for the adapter.
            sortType = savedInstanceState.getInt("sortType", 0);
            isDownward = savedInstanceState.getBoolean("order", true);
            records.clear();
            records.addAll(savedInstanceState.getParcelableArrayList("records"));
            adapter.refreshList(sortType, records);
            Log.d(TAG, "onViewStateRestored: refresh list");
        }
    }

    /**
     * Finds the position of a sort label in sort_type, falling back to 0 when nothing matches. The
     * loop stops one short of the end, so the last entry is never matched; a label equal to the
     * entry at index 2 returns 2.
     */
    public final int indexOfSortType(String type) {
        int targetPosition = 0;
        String[] sortTypes = getResources().getStringArray(R.array.sort_type);
        for(int index=0; index<sortTypes.length-1; index++) {
            if (type.equals(sortTypes[index])) {
                targetPosition = index;
                break;
            }
        }
        return targetPosition;
    }

    /**
     * Chooses the description from the direction and from sortType, where 0 means time and any
     * other value means text, and the icon from the direction alone; sortType must already be set.
     * The new description is announced to accessibility services.
     */
    public final void updateOrderDisplay(boolean order) {
        isDownward = order;
        adapter.setDownward(isDownward);
        String description;
        int drawableId;
        if (isDownward) {
            if (sortType==0) {
                description = getString(R.string.history_fragment_order_type_time_description,
                        getString(R.string.history_fragment_order_time_downward_description));
            } else {
                description = getString(R.string.history_fragment_order_type_word_description,
                        getString(R.string.history_fragment_order_word_downward_description));
            }
            drawableId = R.drawable.ic_history_sort_down;
        } else {
            if (sortType==0) {
                description = getString(R.string.history_fragment_order_type_time_description,
                        getString(R.string.history_fragment_order_time_upward_description));
            } else {
                description = getString(R.string.history_fragment_order_type_word_description,
                        getString(R.string.history_fragment_order_word_upward_description));
            }
            drawableId = R.drawable.ic_history_sort_up;

        }
        binding.historyOrderTV.setContentDescription(description);
        binding.historyOrderTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        AccessibilityUtils.sendAnnouncement(binding.historyOrderTV.getContext(),
                binding.historyOrderTV.getContentDescription().toString());
    }

    /**
     * Sets the sort box label, switches the order button between time and text wording using the
     * current direction, and passes the sort type to the adapter. Unlike updateOrderDisplay it
     * announces nothing.
     */
    public final void updateSortType(int type) {
        sortType = type;
        String[] types = getResources().getStringArray(R.array.sort_type);
        binding.historySortBoxTV.setText(types[type]);
        binding.historySortBoxTV.setContentDescription(getString(R.string.history_fragment_sort_type_description, types[type]));
        if (type==0) {
            binding.historyOrderTV.setText(getString(R.string.history_fragment_sort_according_time));
            binding.historyOrderTV.setContentDescription(getString(R.string.history_fragment_order_type_time_description,
                    isDownward ? getString(R.string.history_fragment_order_time_downward_description):
                    getString(R.string.history_fragment_order_time_upward_description)));
        } else {
            binding.historyOrderTV.setText(getString(R.string.history_fragment_sort_according_text));
            binding.historyOrderTV.setContentDescription(getString(R.string.history_fragment_order_type_word_description,
                    isDownward ? getString(R.string.history_fragment_order_word_downward_description):
                    getString(R.string.history_fragment_order_word_upward_description)));
        }

        adapter.setSortType(sortType);
    }

    /**
     * The current label is handed to the dialog as its current item, and a selection returns
     * through onSortItemSelected.
     */
    public final void showSortDialog(String currentType) {
        ListViewDialogFragment dialogFragment = new ListViewDialogFragment();
        dialogFragment
                .setCurrentItem(currentType)
                .setListener(this::onSortItemSelected)
                .show(getParentFragmentManager(), null);
    }

    /**
     * Navigates through navigateSafety with the id posted to the showRecordDetail LiveData.
     */
    private void navigateToRecord(Long recordId) {
        navigateSafety(HistoryFragmentDirections.actionHistoryFragmentToRecordFragment(recordId));
    }
}
