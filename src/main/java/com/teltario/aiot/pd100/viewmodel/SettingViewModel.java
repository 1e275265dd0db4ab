/*
 * Backs the settings screens with LiveData for the toolbar title, the device-connection flag,
 * update, backup and recovery progress, the Bluetooth service and an erase result. Each field has
 * an observe/remove pair, so fragments can attach observers through methods. Device queries are
 * handed out as Rx types for callers to schedule, and the class can also clear or recreate the
 * databases. Progress setters use postValue and can be called from any thread, while the other
 * setters use setValue and must run on the main thread.
 */
package com.teltario.aiot.pd100.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.BTRepository;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.service.BluetoothLeConnectDevice;
import com.teltario.aiot.pd100.utils.SingleLiveEvent;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SettingViewModel extends AndroidViewModel {
    /**
     * Set by handleUISetting from a fragment tag.
     */
    public final MutableLiveData<String> titleString = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deviceConnection = new MutableLiveData<>();
    public final MutableLiveData<Integer> updateProgress = new SingleLiveEvent<>();
    public final MutableLiveData<Integer> backupProgress = new SingleLiveEvent<>();
    public final MutableLiveData<Integer> recoveryProgress = new SingleLiveEvent<>();
    public final MutableLiveData<BluetoothLeConnectDevice> bleServiceLiveData = new MutableLiveData<>();
    /**
     * Starts unset (null), and in this class it is only ever set to true, through
     * setEraseEmmcSuccess.
     */
    public final MutableLiveData<Boolean> eraseEmmcSuccess = new MutableLiveData<>();
    public final DeviceDatabase deviceDatabase;

    public SettingViewModel(Application application) {
        super(application);
        deviceDatabase = DeviceDatabase.getInstance(application);
        // Seeds false so observers get a defined value as soon as they attach.
        deviceConnection.setValue(false);
    }

    /**
     * Empties every table of both databases on the calling thread. Room's clearAllTables refuses
     * to run on the main thread, which is why clearDB wraps this call.
     */
    private void clearDatabases() {
        RecordDatabase.getInstance(getApplication()).clearAllTables();
        DeviceDatabase.getInstance(getApplication()).clearAllTables();
    }

    /**
     * Returns at once while the clearing runs on an io thread; failures are only logged, so
     * callers get no signal when it finishes.
     */
    public void clearDB() {
        Completable.fromAction(this::clearDatabases)
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d("SettingViewModel", "clearDB onComplete: ");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("SettingViewModel", "clearDB onError: ", e);
                    }
                });
    }

    /**
     * Maps a fragment tag to its title string; a tag that is not listed leaves the current title
     * unchanged. Uses setValue, so it must be called on the main thread.
     */
    public void handleUISetting(String tag) {
        switch (tag) {
            case "SettingIndexFragment":
                titleString.setValue(getApplication().getResources().getString(R.string.setting_fragment_index_title));
                break;
            case "RingtoneFragment":
                titleString.setValue(getApplication().getResources().getString(R.string.ringtone_title));
                break;
            case "BackupFragment":
                titleString.setValue(getApplication().getResources().getString(R.string.setting_fragment_backup_title));
                break;
            case "VersionFragment":
                titleString.setValue(getApplication().getResources().getString(R.string.setting_fragment_version_title));
                break;
            case "AboutFragment":
                titleString.setValue(getApplication().getResources().getString(R.string.setting_fragment_about_title));
                break;
            case "NotifyFragment":
                titleString.setValue(getApplication().getResources().getString(R.string.setting_fragment_notify_title));
                break;
            case "AboutDetailFragment_use":
                titleString.setValue(getApplication().getResources().getString(R.string.setting_fragment_about_use_title));
                break;
            case "AboutDetailFragment_private":
                titleString.setValue(getApplication().getResources().getString(R.string.setting_fragment_about_private_title));
                break;
            case "AboutDetailFragment_open":
                titleString.setValue(getApplication().getResources().getString(R.string.setting_fragment_about_open_title));
                break;
        }
    }

    /**
     * Returned without a scheduler: the caller picks subscribeOn and observeOn.
     */
    public Single<List<Device>> getDevices() {
        return deviceDatabase.deviceDao().getDevices();
    }

    /**
     * True when the BTRepository setting is off, the inverse of MainViewModel.checkBTSetting.
     */
    public boolean needSetBluetooth() {
        return !BTRepository.getInstance().getBTSetting();
    }

    /**
     * The observe methods tie delivery to the owner's lifecycle; the matching remove methods
     * detach one observer before that owner is destroyed.
     */
    public void observeBackupProgress(LifecycleOwner owner, Observer<Integer> observer) {
        backupProgress.observe(owner, observer);
    }

    public void observeBleService(LifecycleOwner owner, Observer<BluetoothLeConnectDevice> observer) {
        bleServiceLiveData.observe(owner, observer);
    }

    /**
     * Continuous device-list stream, again left for the caller to schedule and dispose.
     */
    public Flowable<List<Device>> observeDevice() {
        return deviceDatabase.deviceDao().getDevicesContinues();
    }

    public void observeDeviceConnection(LifecycleOwner owner, Observer<Boolean> observer) {
        deviceConnection.observe(owner, observer);
    }

    public void observeEraseEmmcSuccess(LifecycleOwner owner, Observer<Boolean> observer) {
        eraseEmmcSuccess.observe(owner, observer);
    }

    public void observeRecoveryProgress(LifecycleOwner owner, Observer<Integer> observer) {
        recoveryProgress.observe(owner, observer);
    }

    public void observeTitleString(LifecycleOwner owner, Observer<String> observer) {
        titleString.observe(owner, observer);
    }

    public void observeUpdateProgress(LifecycleOwner owner, Observer<Integer> observer) {
        updateProgress.observe(owner, observer);
    }

    public void recreateRecordDB() {
        // Runs on the calling thread; MainViewModel.initRecordObserver calls the same recreate
        // before reopening its record stream.
        RecordDatabase.recreateDB(getApplication());
    }

    public void removeBackupProgressObserver(Observer<Integer> observer) {
        backupProgress.removeObserver(observer);
    }

    public void removeBleServiceObserver(Observer<BluetoothLeConnectDevice> observer) {
        bleServiceLiveData.removeObserver(observer);
    }

    public void removeDeviceConnectionObserver(Observer<Boolean> observer) {
        deviceConnection.removeObserver(observer);
    }

    public void removeEraseEmmcSuccessObserver(Observer<Boolean> observer) {
        eraseEmmcSuccess.removeObserver(observer);
    }

    public void removeRecoveryProgressObserver(Observer<Integer> observer) {
        recoveryProgress.removeObserver(observer);
    }

    public void removeTitleStringObserver(Observer<String> observer) {
        titleString.removeObserver(observer);
    }

    public void removeUpdateProgressObserver(Observer<Integer> observer) {
        updateProgress.removeObserver(observer);
    }

    public void setBackupProgress(int progress) {
        // postValue makes the progress setters callable from worker threads; if several values are
        // posted before the main thread runs, observers see only the last one.
        backupProgress.postValue(progress);
    }

    public void setBleService(BluetoothLeConnectDevice service) {
        // Unlike the progress setters, this and the next two use setValue, which must be called on
        // the main thread and notifies active observers at once.
        bleServiceLiveData.setValue(service);
    }

    public void setDeviceConnect(Boolean status) {
        deviceConnection.setValue(status);
    }

    public void setEraseEmmcSuccess() {
        // Always stores true; there is no matching reset here.
        eraseEmmcSuccess.setValue(true);
    }

    public void setRecoveryProgress(int progress) {
        recoveryProgress.postValue(progress);
    }

    public void setUpdateProgress(int progress) {
        updateProgress.postValue(progress);
    }
}
