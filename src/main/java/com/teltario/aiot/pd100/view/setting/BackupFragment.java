/*
 * Shows and runs backup, restore and deletion of the local record database and CSV files through
 * BackupHelper and a Google account, and displays the local data size and the last backup time.
 * Rows come from SettingBackupAdapter, and their tags are routed by handleItemClick to the backup,
 * recovery, delete and sign-in handlers. Backup and recovery each show a non-cancelable progress
 * dialog. BackupHelper reports progress back through the callback methods into SettingViewModel,
 * and the observers registered in onResume push it into the matching dialog. Request codes 5
 * (backup), 3 (recovery), 4 (delete) and 2 (auto backup) choose the dialog to finish, and let
 * onLogin resume the action that needed a sign-in.
 */
package com.teltario.aiot.pd100.view.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.databinding.SettingBackupBinding;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.BackupHelper;
import com.teltario.aiot.pd100.utils.CsvUtils;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.dialog.AutoProgressDialogFragment;
import com.teltario.aiot.pd100.view.setting.recycleView.SettingBackupAdapter;
import com.teltario.aiot.pd100.viewmodel.SettingViewModel;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * The fragment itself is the backup, recovery and login callback, so BackupHelper results arrive
 * on this instance.
 */
public class BackupFragment extends BaseFragment
    implements BackupHelper.BackupCallback, BackupHelper.RecoveryCallback, BackupHelper.LoginCallback {
  private SPRepository repository;
  private BackupHelper backupHelper;
  /**
   * Both dialogs stay null until the first handleBackup or handleRecovery call without a login,
   * and the progress observers skip updates while they are null.
   */
  private AutoProgressDialogFragment backupDialog;
  private AutoProgressDialogFragment recoveryDialog;
  /**
   * Static, so it holds the view model assigned by the most recently created instance of this
   * fragment.
   */
  private static SettingViewModel viewModel;

  // SettingBackupBinding setting_backup.xml
  private SettingBackupBinding binding;

  private SettingBackupAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The view model is scoped to the host activity, so it is the same SettingViewModel instance
    // that other settings fragments in that activity get.
    viewModel = ViewModelProviders.of(requireActivity()).get(SettingViewModel.class);
    repository = SPRepository.getInstance(requireActivity().getApplication());
    backupHelper = BackupHelper.getInstance(requireActivity());

    // Registered on every creation so that sign-ins started from this screen report to this
    // instance through onLogin.
    backupHelper.setLoginCallback(this);

    // Titles, tags and subtitles are parallel string arrays, and the tags are the keys that
    // handleItemClick switches on; the auto backup switch starts from the stored "auto_backup"
    // value, which is false when unset.
    adapter =
        new SettingBackupAdapter(
            Arrays.asList(getResources().getStringArray(R.array.setting_backup)),
            Arrays.asList(getResources().getStringArray(R.array.setting_backup_tag)),
            Arrays.asList(getResources().getStringArray(R.array.setting_backup_subtitle)),
            (switchButton, newIsChecked) ->
                handleAutoBackupChecked(switchButton, newIsChecked),
            repository.getPrefBoolean("auto_backup", Boolean.FALSE));
    adapter.setOnItemClickListener(key -> handleItemClick(key));
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    binding = SettingBackupBinding.inflate(inflater, container, false);
    // A "-" placeholder marks "no value yet"; handleRecovery compares the displayed time text
    // against this exact placeholder, so the two formats must stay the same.
    binding
        .settingBackupSize
        .setText(getString(R.string.setting_fragment_backup_size, "-"));
    // Screen readers get a "0" size instead of the dash shown on screen.
    binding
        .settingBackupSize
        .setContentDescription(getString(R.string.setting_fragment_backup_size, "0"));
    binding
        .settingBackupTime
        .setText(getString(R.string.setting_fragment_backup_time, "-"));
    binding
        .settingBackupTime
        .setContentDescription(getString(R.string.setting_fragment_backup_time, "無"));

    binding.settingBackupRV.setLayoutManager(
        new LinearLayoutManager(binding.settingBackupRV.getContext()));
    binding.settingBackupRV.setAdapter(adapter);
    // The stored account, or an empty string if none, is handed to the helper before any drive
    // call can be made from this screen.
    String googleAccountStr =
        repository.getPrefString("google_account", "");
    backupHelper.setGoogleAccount(googleAccountStr);
    adapter.refreshGoogleAccount(googleAccountStr);
    AccessibilityUtils.setTextDelegate(binding.settingBackupInfo);
    return binding.getRoot();
  }

  @Override
  public void onStart() {
    super.onStart();
    viewModel.handleUISetting(this.getClass().getSimpleName());
  }

  @Override
  public void onResume() {
    super.onResume();

    // Observers are attached on resume and removed in onPause, so each resume registers them
    // exactly once; the size is then recomputed because a recovery may have replaced files while
    // the screen was away.
    viewModel.observeBackupProgress(this, backupProgressObserver);
    viewModel.observeRecoveryProgress(this, recoveryProgressObserver);

    updateBackupSize();
  }

  @Override
  public void onPause() {
    Log.d(TAG, "onPause: ");
    super.onPause();

    viewModel.removeBackupProgressObserver(backupProgressObserver);
    viewModel.removeRecoveryProgressObserver(recoveryProgressObserver);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d(TAG, "onActivityResult: ");

    // Every activity result is forwarded with its request code, including the auth intent started
    // with code 1 in handleLastBackup; BackupHelper decides what to do with it.
    backupHelper.setDriveService(data, requestCode);

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackupComplete() {
    Log.d(TAG, "onBackupComplete: ");
    // 5 selects the backup dialog; the last backup time is then fetched again so the new backup
    // shows up.
    setDialogFinished(5);
    handleLastBackup();
  }

  @Override
  public void onBackupError(Throwable e) {
    Log.e(TAG, "onBackupError: ", e);
    // The throwable is compared with the helper's ERROR_BUSYING object, so only that case gets the
    // toast; every error marks the dialog as failed.
    if (BackupHelper.ERROR_BUSYING.equals(e)) {
      Toast.makeText(getContext(), R.string.backup_busying, Toast.LENGTH_LONG).show();
    }
    setDialogFinishedFalse(5);
  }

  @Override
  public void onBackupProgress(int progress) {
    Log.d(TAG, "onBackupProgress: " + progress);
    // Progress goes through the view model, and backupProgressObserver moves it into the dialog
    // while the fragment is resumed.
    viewModel.setBackupProgress(progress);
  }

  @Override
  public void onRecoveryComplete() {
    Log.d(TAG, "onRecoveryComplete: ");
    setDialogFinished(3);
    // After a restore the view model recreates the record database, and only then is the size
    // recomputed from the restored files.
    viewModel.recreateRecordDB();
    updateBackupSize();
    handleLastBackup();
  }

  @Override
  public void onRecoveryError(Throwable e) {
    Log.e(TAG, "onRecoveryError: ", e);
    if (BackupHelper.ERROR_BUSYING.equals(e)) {
      Toast.makeText(getContext(), R.string.backup_busying, Toast.LENGTH_LONG).show();
    }
    setDialogFinishedFalse(3);
  }

  @Override
  public void onRecoveryProgress(int progress) {
    Log.d(TAG, "onRecoveryProgress: " + progress);
    viewModel.setRecoveryProgress(progress);
  }

  private void handleAutoBackupChecked(CompoundButton switchButton, boolean newIsChecked) {
    // The listener receives the new state, so setting it back to !newIsChecked restores the switch
    // to where it was before the tap.
    if (!BackupHelper.isNetworkAvailable(getContext())) {
      Log.e(TAG, "onCheckedChanged: auto backup error, no internet");
      switchButton.setChecked(!newIsChecked);
      return;
    }
    // Turning on needs the drive service: when it is unavailable the switch is forced off, and
    // request code 2 makes a later onLogin turn auto backup on. Turning off needs no sign-in.
    if (newIsChecked && !backupHelper.isDriveServiceAvailable(2)) {
      switchButton.setChecked(false);
      return;
    }
    // The announcement reads "enabled" or "disabled" together with the switch's own content
    // description.
    AccessibilityUtils.sendAnnouncement(
        switchButton.getContext(),
        getString(
            newIsChecked ? R.string.enabled_description : R.string.disabled_description,
            switchButton.getContentDescription()));
    repository.setPrefBoolean("auto_backup", newIsChecked);
    // The adapter binds the switch from this value, so a later rebind keeps the user's choice.
    adapter.backupEnabled = newIsChecked;
  }

  private void handleItemClick(String tag) {
    // Keys come from the setting_backup_tag array; a tag not listed here does nothing.
    switch (tag) {
      case "recovery":
        handleRecovery(false);
        break;
      case "delete_backup":
        // Delete checks the network before anything is shown, while backup and recovery check
        // after opening their dialog so the failure appears in it.
        if (!BackupHelper.isNetworkAvailable(getContext())) {
          Log.e(TAG, "onItemClick: delete backup error, no internet");
          return;
        }
        handleDelete();
        break;
      case "google_account":
        // Request code 0 matches no case in onLogin, so a sign-in from the account row only stores
        // the account and reloads the backup time.
        backupHelper.requestSignIn(0);

        break;
      case "backup":
        handleBackup(false);
        break;
    }
  }

  /**
   * hasLogin is true when onLogin resumes a backup after a sign-in with code 5; the dialog is then
   * not rebuilt, so the one from the first attempt keeps receiving the result.
   */
  private void handleBackup(boolean hasLogin) {
    Log.d(TAG, "handleBackup: ");
    // A null context means the fragment is detached, and the dialog could not be shown.
    if(getContext()==null){
      Log.e(TAG, "handleBackup: context is null");
      return;
    }
    if (!hasLogin) {
      backupDialog =
          new AutoProgressDialogFragment()
              .setCustomStyle(DialogFragment.STYLE_NO_TITLE, R.style.general_dialog)
              .setImage(AutoProgressDialogFragment.PROGRESS)
              .setTitle(R.string.dialog_backup_backup_title)
              .setMessage(R.string.dialog_backup_net_message)
              .setCancelButton(
                  R.string.cancel, (dialog, which) -> backupHelper.cancelBackup())
              .setSuccessTitle(R.string.dialog_backup_success_title)
              .setSuccessImage(R.drawable.ic_settings_backup_ok)
              .setFailTitle(R.string.dialog_backup_fail_title)
              .setFailMessage(R.string.dialog_backup_fail_message)
              .setFailImage(R.drawable.ic_settings_backup_fail)
              .setFinishButton(R.string.dialog_bluetooth_ok, null);
      backupDialog.setCancelable(false);
      backupDialog.show(getParentFragmentManager(), null);
    }

    // Without a network the dialog just opened switches straight to its failure state.
    if (!BackupHelper.isNetworkAvailable(getContext())) {
      setDialogFinishedFalse(5);
      return;
    }
    // The helper reports back through onBackupProgress, onBackupComplete or onBackupError.
    backupHelper.doBackup(this);
  }

  private void handleDelete() {
    Log.d(TAG, "handleDelete: ");
    if(getContext() == null){
      Log.e(TAG, "handleDelete: context is null");
      return;
    }
    // Deletion only starts after the user confirms; DeleteCallback then refreshes the last backup
    // time.
    new AlertDialog.Builder(requireContext(), R.style.general_dialog)
        .setTitle(getString(R.string.dialog_backup_delete_title))
        .setMessage(getString(R.string.dialog_backup_delete_message))
        // ok action
        .setPositiveButton(
            getString(R.string.dialog_ok),
            (dialog, which) -> {
              backupHelper.deleteAllFiles(new DeleteCallback(this));
            })
        // cancel action
        .setNegativeButton(getString(R.string.cancel), null)
        .show();
  }

  /**
   * Same flow as handleBackup: hasLogin true means onLogin resumed it after a sign-in with code 3,
   * and the existing recovery dialog is reused.
   */
  private void handleRecovery(boolean hasLogin) {
    Log.d(TAG, "handleRecovery: ");
    if(getContext()==null){
      Log.e(TAG, "handleDelete: context is null");
      return;
    }
    // A time of "-" (the placeholder set in onCreateView, or no backup found by handleLastBackup)
    // stands for "no known backup" and recovery is refused.
    if (binding.settingBackupTime.getText().toString()
        .equals(getString(R.string.setting_fragment_backup_time, "-"))) {
      // The progress dialog is not opened when no backup is known.
      new AlertDialog.Builder(requireContext(), R.style.general_dialog)
          .setTitle(R.string.dialog_backup_alert_title)
          .setMessage(R.string.setting_fragment_backup_no_backup_file)
          .setPositiveButton(R.string.dialog_know, null)
          .show();
      return;
    }
    if (!hasLogin) {
      recoveryDialog =
          new AutoProgressDialogFragment()
              .setCustomStyle(DialogFragment.STYLE_NO_TITLE, R.style.general_dialog)
              .setImage(AutoProgressDialogFragment.PROGRESS)
              .setTitle(R.string.dialog_backup_recovering_title)
              .setMessage(R.string.dialog_backup_net_message)
              .setCancelButton(
                  R.string.cancel, (dialog, which) -> backupHelper.cancelRecovery())
              .setSuccessTitle(R.string.dialog_backup_recovery_success_title)
              .setSuccessImage(R.drawable.ic_settings_restore_ok)
              .setFailTitle(R.string.dialog_backup_recovery_fail_title)
              .setFailMessage(R.string.dialog_backup_recovery_fail_message)
              .setFailImage(R.drawable.ic_settings_restore_fail)
              .setFinishButton(R.string.dialog_bluetooth_ok, null);
      recoveryDialog.setCancelable(false);
      recoveryDialog.show(getParentFragmentManager(), null);
    }

    // Without a network the recovery dialog switches to its failure state.
    if (!BackupHelper.isNetworkAvailable(getContext())) {
      setDialogFinishedFalse(3);
      return;
    }
    // The backup file name is fetched first so the user can check the time range it covers before
    // anything is restored.
    backupHelper.getBackupFileName(
        new BackupHelper.BackupFileNameCallback() {
          @Override
          public void onError(Throwable throwable) {
            Log.e(TAG, "onError: ", throwable);
            setDialogFinishedFalse(3);
          }

          @Override
          public void onResult(String fileName) {
            // As in handleLastBackup, the name can arrive after the fragment is detached.
            if (getContext() != null) {
              showRecoveryDialog(getContext(), fileName);
            }
          }
        });
  }

  /**
   * The name is split on "_" and needs at least four parts, with the third and fourth holding
   * millisecond timestamps; for "x_y_1700000000000_1600000000000.db", endTime is "1600000000000"
   * after the extension is cut, and min/max give start 1600000000000 and end 1700000000000,
   * whatever their order in the name.
   */
  private void showRecoveryDialog(Context context, String fileName) {
    Log.d(TAG, "showRecoveryDialog: ");
    String message = getString(R.string.dialog_backup_check_message);
    String[] nameBlocks = fileName.split("_");
    // the third and fourth parts of the file name hold the time range of the records
    String endTime = nameBlocks[3].split("\\.")[0];
    long startTimestamp = Math.min(Long.parseLong(nameBlocks[2]), Long.parseLong(endTime));
    long endTimestamp = Math.max(Long.parseLong(nameBlocks[2]), Long.parseLong(endTime));
    // Both timestamps at 0 are treated as a backup without records, and a message with no dates is
    // used.
    if (startTimestamp == 0 && endTimestamp == 0) {
      Log.d(TAG, "showRecoveryDialog: start and end timestamps are 0");
      message = getString(R.string.dialog_backup_check_message_no_record);
    } else {
      Calendar startCalendar = Calendar.getInstance(Locale.getDefault());
      Calendar endCalendar = Calendar.getInstance(Locale.getDefault());
      startCalendar.setTimeInMillis(startTimestamp);
      endCalendar.setTimeInMillis(endTimestamp);
      // The check message is expected to hold two format slots, filled with the start and end
      // dates as yyyy/MM/dd in the device locale.
      SimpleDateFormat simpleDateFormat =
          new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
      message =
          String.format(
              message,
              simpleDateFormat.format(startCalendar.getTime()),
              simpleDateFormat.format(endCalendar.getTime()));
    }
    Log.d(TAG, "showRecoveryDialog: show dialog");
    new AlertDialog.Builder(context, R.style.general_dialog)
        .setTitle(R.string.dialog_backup_check_title)
        .setMessage(message)
        .setPositiveButton(
            R.string.dialog_ok,
            (dialog, which) -> {
              // Recovery starts only from this button; its progress and result come back through
              // this fragment's recovery callbacks.
              backupHelper.doRecovery(fileName, BackupFragment.this);
            })
        .setNegativeButton(R.string.cancel, (dialog, which) -> recoveryDialog.dismiss())
        .show();
  }

  // mark the backup (5) or recovery (3) progress dialog as finished
  private void setDialogFinished(int requestCode) {
    // Only 5 (backup) and 3 (recovery) have dialogs; any other code is ignored.
    switch (requestCode) {
      case 5:
        backupDialog.setFinish(true);
        break;
      case 3:
        recoveryDialog.setFinish(true);
        break;
    }
  }

  /**
   * Same mapping as setDialogFinished, but it switches the dialog to its failure state.
   */
  private void setDialogFinishedFalse(int requestCode) {
    switch (requestCode) {
      case 5:
        backupDialog.setFinish(false);
        break;
      case 3:
        recoveryDialog.setFinish(false);
        break;
    }
  }

  /**
   * The size is record.db plus every CSV path from CsvUtils, and any file that does not exist
   * counts as 0 bytes.
   */
  private void updateBackupSize() {
    File databaseFile =
        new File(
            requireActivity().getDatabasePath("record.db").getAbsolutePath());

    long fileSize = databaseFile.exists() ? databaseFile.length() : 0;
    for (String filePath : CsvUtils.getInstance(requireActivity()).getAllPath()) {

      File file = new File(filePath);
      if (file.exists()) {
        fileSize += file.length();
      }
    }
    // Decimal megabytes: a 1,500,000-byte database plus a 250,000-byte CSV gives 1750000 /
    // 1000000.0 = 1.750, shown with three decimals.
    double sizeInMB = fileSize / 1000000.0;
    binding.settingBackupSize.setText(
        getString(
            R.string.setting_fragment_backup_size,
            String.format(Locale.getDefault(), "%.3f", sizeInMB)));
    binding
        .settingBackupSize
        .setContentDescription(
            getString(
                R.string.setting_fragment_backup_size,
                String.format(Locale.getDefault(), "%.3f", sizeInMB)));
    // The info block's description joins the size and time descriptions, so a screen reader reads
    // both as one item.
    binding.settingBackupInfo.setContentDescription(
        binding.settingBackupSize.getContentDescription().toString()
            + binding.settingBackupTime.getContentDescription().toString());
  }

  /**
   * The timestamp comes back asynchronously, so the result handler checks that the fragment still
   * has a context before touching the binding.
   */
  public void handleLastBackup() {
    Log.d(TAG, "handleLastBackup: ");

    backupHelper.getBackupTimestamp(
        new BackupHelper.BackupTimestampCallback() {
          @Override
          public void onError(Throwable throwable) {
            Log.e(TAG, "handleLastBackup onError: ", throwable);
            // When Google needs the user to grant access, its intent is started with request code
            // 1, and the result returns through onActivityResult to the helper.
            if (throwable instanceof UserRecoverableAuthIOException) {
              startActivityForResult(
                  ((UserRecoverableAuthIOException) throwable).getIntent(),
                  1);
            }
          }

          @Override
          public void onResult(String lastBackupTime) {
            Log.d(TAG, "onResult: " + lastBackupTime);
            if (getContext() != null) {
              binding.settingBackupTime.setText(getString(R.string.setting_fragment_backup_time, lastBackupTime));
              binding.settingBackupTime.setContentDescription(
                  getString(R.string.setting_fragment_backup_time, lastBackupTime));
              binding.settingBackupInfo.setContentDescription(
                  binding.settingBackupSize.getContentDescription().toString()
                      + binding.settingBackupTime.getContentDescription().toString());
            }
          }
        });
  }

  // LoginCallback
  @Override
  public void onLogin(String account, int requestCode) {
    // The new account is shown and saved, the last backup time is reloaded, and then the action
    // that needed the sign-in is resumed by its request code; codes 0 and 1 resume nothing.
    Log.d(TAG, "onLogin: " + account + ", request = " + requestCode);
    adapter.refreshGoogleAccount(account);
    repository.setPrefString("google_account", account);
    handleLastBackup();
    switch (requestCode) {
      case 2:
        // Code 2 comes from the auto backup switch, which was forced off while there was no
        // sign-in, so it is turned on and saved here.
        adapter.setBackupEnabled(true);
        repository.setPrefBoolean("auto_backup", true);
        break;
      case 5:
        handleBackup(true);
        break;
      case 4:
        handleDelete();
        break;
      case 3:
        handleRecovery(true);
        break;
    }
  }

  // observer
  final Observer<Integer> backupProgressObserver =
      new Observer<Integer>() {
        @Override
        public void onChanged(final Integer progress) {

          // Progress above 100 is capped before it reaches the dialog.
          if (backupDialog == null) return;
          Log.v(TAG, "backupProgressObserver: " + progress);
          backupDialog.setProgress(Math.min(progress, 100));
        }
      };

  final Observer<Integer> recoveryProgressObserver =
      new Observer<Integer>() {
        @Override
        public void onChanged(final Integer progress) {

          // Null until the first recovery dialog is created, and values over 100 are capped as for
          // backups.
          if (recoveryDialog == null) return;
          Log.v(TAG, "recoveryProgressObserver: " + progress);
          recoveryDialog.setProgress(Math.min(progress, 100));
        }
      };

  /**
   * An inner class: the stored fragment is used only for TAG, while handleLastBackup runs on the
   * enclosing fragment.
   */
  private class DeleteCallback implements BackupHelper.DeleteBackupCallback {

    BackupFragment fragment;

    public DeleteCallback(BackupFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onComplete() {
      Log.d(fragment.TAG, "handleDelete onComplete: ");
      // After deletion the last backup time is fetched again so the screen shows what is left on
      // the drive.
      handleLastBackup();
    }

    @Override
    public void onError() {
      Log.e(fragment.TAG, "handleDelete onError: ");
    }
  }
}
