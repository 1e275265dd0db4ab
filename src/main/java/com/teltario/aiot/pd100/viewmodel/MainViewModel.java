/*
 * Keeps the main screens' shared state in LiveData fields and fills most of them from database DAO
 * streams. The constructor subscribes to the battery, device list, calibration and connection-time
 * streams and to the record list, and each stream's values are posted into a LiveData through
 * LiveDataSubscriber. One-shot queries go through CallbackSingleObserver, which hands the result
 * to a DatabaseResult callback on the main thread. Deletes and updates run as Completables on an
 * io thread whose outcome is only logged. Bluetooth actions need bleService to be set first, and
 * the long-lived subscriptions sit in one CompositeDisposable that onCleared disposes.
 */
package com.teltario.aiot.pd100.viewmodel;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.teltario.aiot.pd100.repository.BTRepository;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.repository.db.RecordDetail;
import com.teltario.aiot.pd100.service.BluetoothLeConnectDevice;
import com.teltario.aiot.pd100.utils.SingleLiveEvent;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

/**
 * Holds the state shared by the main screens. Most streams are opened in the constructor and run
 * until onCleared disposes them.
 */
public class MainViewModel extends AndroidViewModel {
    public static final int REQUEST_WASH = 99;
    public static final int REQUEST_CALIBRATE = 100;
    public static final int REQUEST_SHUTDOWN = 101;

    /**
     * getRecordContinues and getRecordDetailContinues post into these same two instances on every
     * call and return them, so a screen keeps observing one object while the id changes.
     */
    public final MutableLiveData<Record> currentRecord = new MutableLiveData<>();
    public final MutableLiveData<List<RecordDetail>> currentRecordDetails = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hideNavBottom = new SingleLiveEvent<>();
    public final MutableLiveData<Boolean> deviceConnected = new MutableLiveData<>();
    public final MutableLiveData<Integer> deviceMode = new MutableLiveData<>();
    public final MutableLiveData<String> triggerMore = new SingleLiveEvent<>();
    public final MutableLiveData<Long> showRecordDetail = new SingleLiveEvent<>();
    public final MutableLiveData<List<Record>> records = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isCharging = new MutableLiveData<>();
    public final MutableLiveData<Boolean> startWashingFlag = new SingleLiveEvent<>();
    public final MutableLiveData<List<String>> tagList = new MutableLiveData<>();
    public final MutableLiveData<List<String>> favoriteTagList = new MutableLiveData<>();
    public final MutableLiveData<Integer> navigationView = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deviceGetBaseInfo = new MutableLiveData<>();
    public final MutableLiveData<BluetoothLeConnectDevice> bleService = new MutableLiveData<>();
    public final MutableLiveData<Integer> currentBattery = new MutableLiveData<>();
    public final MutableLiveData<Device> targetDevice = new MutableLiveData<>();
    public final MutableLiveData<Integer> doAction = new SingleLiveEvent<>();
    public final MutableLiveData<Long> lastCalibrationTime = new MutableLiveData<>();
    public final MutableLiveData<Float> calibrateValue = new MutableLiveData<>();
    public final MutableLiveData<Long> lastConnectionTime = new MutableLiveData<>();

    /**
     * spRepository backs the preference getters and setters at the end of the class;
     * deviceDatabase feeds the constructor streams and getFirmwareVersion.
     */
    public final SPRepository spRepository;
    public final DeviceDatabase deviceDatabase;
    /**
     * Not final because initRecordObserver reassigns it; every record query reads it at call time,
     * so it must be set before any of them run, which the constructor does.
     */
    public RecordDatabase recordDatabase;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Handles of the current record and detail subscriptions, kept so the next call can take the
     * old one out of disposables; null until the first call.
     */
    private Disposable recordDisposable;
    private Disposable recordDetailDisposable;

    public MainViewModel(Application application) {
        super(application);
        Log.e("MainViewModel", "MainViewModel: initial");
        spRepository = SPRepository.getInstance(application);
        deviceDatabase = DeviceDatabase.getInstance(application);
        // The constructor must run on the main thread because it ends with setValue calls. Battery
        // values are observed on the main thread and posted to currentBattery.
        disposables.add(deviceDatabase.deviceDao().getTargetDeviceBatteryContinues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LiveDataSubscriber<>(currentBattery)));
        // The device list goes to a throwaway LiveData; only the overridden onNext matters, and it
        // posts the first device as targetDevice. An empty list leaves targetDevice at its
        // previous value, so removing all devices does not clear it.
        disposables.add(deviceDatabase.deviceDao().getDevicesContinues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LiveDataSubscriber<List<Device>>(new MutableLiveData<>()) {
                    @Override
                    public void onNext(List<Device> devices) {
                        Log.d("MainViewModel", "onNext: ");
                        if (devices.size() > 0) {
                            targetDevice.postValue(devices.get(0));
                        }
                    }
                }));
        // These three streams have no observeOn, so onNext runs on an io thread; this works
        // because LiveDataSubscriber uses postValue, which hands the value to the main thread.
        disposables.add(deviceDatabase.deviceDao().getTargetDeviceCalibrationTimeContinues()
                .subscribeOn(Schedulers.io())
                .subscribeWith(new LiveDataSubscriber<>(lastCalibrationTime)));
        disposables.add(deviceDatabase.deviceDao().getTargetDeviceConnectionTimeContinues()
                .subscribeOn(Schedulers.io())
                .subscribeWith(new LiveDataSubscriber<>(lastConnectionTime)));
        disposables.add(deviceDatabase.deviceDao().getTargetDeviceCalibrationValueContinues()
                .subscribeOn(Schedulers.io())
                .subscribeWith(new LiveDataSubscriber<>(calibrateValue)));

        initRecordObserver();

        // Defaults are set synchronously. currentBattery shows 100 until the stream's first value
        // replaces it, because that value is posted and reaches the main thread only after the
        // constructor returns.
        deviceMode.setValue(-1);
        navigationView.setValue(0);
        deviceConnected.setValue(false);
        triggerMore.setValue("none");
        deviceGetBaseInfo.setValue(false);
        currentBattery.setValue(100);
    }

    /**
     * Reconnects only when both checks say the link is down: the deviceConnected flag is false or
     * unset, and the GATT state is STATE_DISCONNECTED. A link in STATE_CONNECTING is therefore not
     * restarted. When bleService is unset it only logs.
     */
    public void checkDeviceConnection(String targetDeviceMac) {
        BluetoothLeConnectDevice connectService = bleService.getValue();
        if (connectService == null) {
            Log.e("MainViewModel", "checkDeviceConnection: service is null");
            return;
        }

        if (!isDeviceConnect() && connectService.getConnectionState() == BluetoothGatt.STATE_DISCONNECTED) {
            // 觸發重新連線
            Log.d("MainViewModel", "checkDeviceConnection: reconnecting...");
            connectService.connect(targetDeviceMac);
        }
    }

    /**
     * Only sends the query; no reply comes back through this method, and nothing is sent while
     * bleService is unset.
     */
    public void checkDeviceMode() {
        BluetoothLeConnectDevice connectService = bleService.getValue();
        if (connectService == null) {
            Log.e("MainViewModel", "checkDeviceMode: service is null");
            return;
        }

        connectService.askDeviceMode();
    }

    /**
     * Returns at once while the delete runs on an io thread; failures are only logged, and the
     * subscription is not added to disposables, so onCleared does not cancel it.
     */
    public void deleteRecord(Record record) {
        Completable.fromAction(() -> deleteRecordFromDb(record))
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d("MainViewModel", "deleteRecord onComplete: ");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("MainViewModel", "deleteRecord onError: ", e);
                    }
                });
    }

    /**
     * The callback runs on the main thread and only on success; on an error CallbackSingleObserver
     * just logs, so the callback is never called.
     */
    public void getFirmwareVersion(DatabaseResult<String> callback) {
        deviceDatabase.deviceDao().getDeviceVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleObserver<>(callback));
    }

    /**
     * Every call feeds the same currentRecord. Calling this again disposes the earlier stream, so
     * only the latest id posts.
     */
    public MutableLiveData<Record> getRecordContinues(long recordId) {
        // Taking the old handle out with remove both drops it from the composite and ends that
        // stream; the new handle is then added so onCleared still covers it.
        if (recordDisposable != null) disposables.remove(recordDisposable);
        recordDisposable = recordDatabase.recordDao().getRecordContinues(recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LiveDataSubscriber<>(currentRecord));
        disposables.add(recordDisposable);
        return currentRecord;
    }

    /**
     * One-shot counterpart of getRecordDetailContinues, with the same callback rules as
     * getFirmwareVersion: main thread, success only.
     */
    public void getRecordDetail(long timestampStart, DatabaseResult<List<RecordDetail>> callback) {
        recordDatabase.recordDetailDao().getRecordDetail(timestampStart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleObserver<>(callback));
    }

    /**
     * The same holds here: each call feeds the shared currentRecordDetails and disposes the
     * earlier subscription.
     */
    public MutableLiveData<List<RecordDetail>> getRecordDetailContinues(long timestampStart) {
        // Same remove-then-add order as getRecordContinues, so this method keeps at most one
        // detail stream in disposables.
        if (recordDetailDisposable != null) disposables.remove(recordDetailDisposable);
        recordDetailDisposable = recordDatabase.recordDetailDao().getRecordDetailContinues(timestampStart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LiveDataSubscriber<>(currentRecordDetails));
        disposables.add(recordDetailDisposable);
        return currentRecordDetails;
    }

    /**
     * Results arrive through the callback rather than a LiveData, so each call is a separate
     * one-shot query.
     */
    public void getRecordsAfter(long timestamp, DatabaseResult<List<Record>> callback) {
        recordDatabase.recordDao().getRecordsAfter(timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleObserver<>(callback));
    }

    public void initRecordObserver() {
        // recreateDB runs before getInstance so that recordDatabase, and the records stream opened
        // on it, come from the instance obtained after recreation. The constructor calls this
        // before seeding its default values.
        RecordDatabase.recreateDB(getApplication());

        recordDatabase = RecordDatabase.getInstance(getApplication());
        disposables.add(recordDatabase.recordDao().getDeviceRecordContinues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LiveDataSubscriber<>(records)));
    }

    @Override
    protected void onCleared() {
        // Disposing the composite ends every stream added to it, including the current record and
        // detail streams; RxJava disposes anything added to it afterwards straight away.
        disposables.dispose();
        super.onCleared();
    }

    /**
     * An unset flag counts as disconnected.
     */
    public boolean isDeviceConnect() {
        Boolean connect = deviceConnected.getValue();
        if (connect == null) {
            return false;
        } else {
            return connect;
        }
    }

    /**
     * Same pattern as deleteRecord: io thread, outcome only logged, not tracked by disposables.
     */
    public void updateRecord(Record record) {
        Completable.fromAction(() -> updateRecordInDb(record))
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d("MainViewModel", "updateRecord onComplete: ");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("MainViewModel", "updateRecord onError: ", e);
                    }
                });
    }

    private void deleteRecordFromDb(Record record) {
        recordDatabase.recordDao().deleteRecord(record);
    }

    private void updateRecordInDb(Record record) {
        recordDatabase.recordDao().updateRecord(record);
    }

    /**
     * Receives one-shot query results; with the query methods above it is called on the main
     * thread.
     */
    public interface DatabaseResult<T> {
        void onResult(T t);
    }

    /**
     * Bridges a database stream into a LiveData. Because onNext uses postValue, it can run on any
     * thread. If several values arrive before the main thread handles them, observers see only the
     * last one. With a null liveData it only logs. An error ends the stream and is only logged, so
     * the LiveData keeps its last value.
     */
    public static class LiveDataSubscriber<T> extends DisposableSubscriber<T> {

        public final MutableLiveData<T> liveData;

        public LiveDataSubscriber(@Nullable MutableLiveData<T> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onComplete() {
            Log.d("AutoSubscriber", "onComplete: ");
        }

        @Override
        public void onError(Throwable e) {
            Log.e("AutoSubscriber", "onError: ", e);
        }

        @Override
        public void onNext(T t) {
            if (t instanceof List) {
                Log.v("AutoSubscriber", "onNext: list size = " + ((List<?>) t).size());
            } else {
                Log.v("AutoSubscriber", "onNext: value = " + t);
            }

            if (liveData != null) {
                liveData.postValue(t);
            }
        }
    }

    /**
     * Adapts a Single to DatabaseResult. On success it passes the value to the callback, if there
     * is one, and then disposes itself. An error is only logged and the callback is not called.
     */
    public static class CallbackSingleObserver<T> extends DisposableSingleObserver<T> {
        public final DatabaseResult<T> resultCallback;

        public CallbackSingleObserver(@Nullable DatabaseResult<T> resultCallback) {
            this.resultCallback = resultCallback;
        }

        @Override
        public void onError(Throwable e) {
            Log.e("AutoSingleObserver", "onError: ", e);
        }

        @Override
        public void onSuccess(T t) {
            Log.d("AutoSingleObserver", "onSuccess: " + t);
            if (resultCallback != null) {
                resultCallback.onResult(t);
            }
            dispose();
        }
    }

    // SP

    public boolean checkBTSetting() {
        // Reads the setting from the BTRepository singleton; SettingViewModel.needSetBluetooth
        // returns the negation of the same call.
        return BTRepository.getInstance().getBTSetting();
    }

    public void disableFirstClean() {
        // isFirstClean reads first_clean with a default of true, so it stays true until this has
        // been called once.
        spRepository.setPrefBoolean("first_clean", false);
    }

    public int getCurrentBattery() {
        // Unset reads as 0; since the constructor seeds 100, this fallback applies only if null is
        // stored later.
        Integer battery = currentBattery.getValue();
        if (battery == null) {
            return 0;
        } else {
            return battery;
        }
    }

    public String getTriggerMore() {
        String trigger = triggerMore.getValue();
        // Unset reads as an empty string, which differs from the constructor's seed "none".
        if (trigger == null) {
            return "";
        } else {
            return trigger;
        }
    }

    public boolean isCharging() {
        // Boolean.TRUE.equals treats both null and false as not charging.
        return Boolean.TRUE.equals(isCharging.getValue());
    }

    public Boolean isFirstClean() {
        // Defaults to true while first_clean has never been stored.
        return spRepository.getPrefBoolean("first_clean", true);
    }

    public Boolean isTutorialDone() {
        // With no stored value the tutorial counts as not done.
        return spRepository.getPrefBoolean("tutorial_done", false);
    }

    public void setDeviceMode(int mode) {
        // postValue lets this be called from any thread; observers get the mode later on the main
        // thread.
        deviceMode.postValue(mode);
    }

    public boolean showShutdownHint() {
        // The stored flag is inverted: the hint shows by default and until not_show_shutdown_hint
        // is stored as true.
        return !spRepository.getPrefBoolean("not_show_shutdown_hint", false);
    }
}
