/*
 * Holds the state for a device setup tutorial: a title string and visibility flags that screens
 * observe, plus event flags for the scan, pairing, calibration and connection steps. Most flags
 * are SingleLiveEvent instances, while the title, connection state, scan list and deviceMode are
 * plain MutableLiveData. It reads devices and battery level from DeviceDatabase, checks the
 * Bluetooth setting through BTRepository, records tutorial completion in SPRepository, and can
 * wipe both databases off the main thread.
 */
package com.teltario.aiot.pd100.viewmodel;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.BTRepository;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.Device;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.utils.SingleLiveEvent;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TutorialViewModel extends AndroidViewModel {
    private static final String TAG = "TutorialViewModel";

    public final MutableLiveData<String> titleString = new MutableLiveData<>();
    public final MutableLiveData<Boolean> backButtonShow = new SingleLiveEvent<>();
    public final MutableLiveData<Boolean> researchShow = new SingleLiveEvent<>();
    public final MutableLiveData<Device> pairDevice = new SingleLiveEvent<>();
    public final MutableLiveData<Boolean> calibrationFail = new SingleLiveEvent<>();
    public final MutableLiveData<Boolean> scanActionFlag = new SingleLiveEvent<>();
    public final MutableLiveData<Boolean> calibrateActionFlag = new SingleLiveEvent<>();
    public final MutableLiveData<Boolean> connectActionFlag = new SingleLiveEvent<>();

    /**
     * These two are not final, so a caller may replace them; observers of the old object would not
     * see values set on the new one.
     */
    public MutableLiveData<Boolean> deviceConnected = new MutableLiveData<>();
    public MutableLiveData<Boolean> deviceGetBaseInfo = new MutableLiveData<>();
    public final MutableLiveData<List<BluetoothDevice>> scanDevices = new MutableLiveData<>();
    public final MutableLiveData<Boolean> scanFinished = new SingleLiveEvent<>();

    public final MutableLiveData<Boolean> calibrationUpdateFlag = new SingleLiveEvent<>();

    public final MutableLiveData<Integer> deviceMode = new MutableLiveData<>();

    public final DeviceDatabase deviceDatabase;

    public TutorialViewModel(Application application) {
        super(application);
        deviceDatabase = DeviceDatabase.getInstance(application);
        // deviceMode starts at -1, and scanDevices starts as an empty list, so clearScanDevices
        // and observers get a non-null value.
        deviceMode.setValue(-1);
        scanDevices.setValue(new ArrayList<>());
        // setValue must run on the main thread, so the ViewModel has to be created there.
        calibrateActionFlag.setValue(false);
    }

    private void clearDatabases(){
        // Runs on the calling thread and blocks on database work; clearDB is what moves it off the
        // main thread.
        RecordDatabase.getInstance(getApplication()).clearAllTables();
        DeviceDatabase.getInstance(getApplication()).clearAllTables();
    }

    public void clearDB(){
        // subscribeOn(Schedulers.io()) runs the clear on a background thread; the Disposable is
        // not kept, so the work cannot be cancelled, and errors are only logged, without the
        // exception.
        Completable.fromAction(this::clearDatabases)
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d(TAG, "clearDB onComplete: ");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "clearDB onError: ");
                    }
                });
    }

    public void clearScanDevices() {
        if (scanDevices.getValue() != null) {
            // Clears the list in place without setValue, so observers are not notified and still
            // hold the same, now empty, list.
            scanDevices.getValue().clear();
        }
    }

    public void handleUISetting(String tag) {
        // Maps a fragment tag to the title and the backButtonShow and researchShow flags; an
        // unknown tag changes nothing, and a null tag throws NullPointerException. Only
        // FindDeviceFragment shows researchShow, and only the first three tags show the back
        // button.
        switch (tag) {
            case "NoDeviceFragment": {
                titleString.setValue(getApplication().getResources().getString(R.string.no_find_fragment_title));
                backButtonShow.setValue(true);
                researchShow.setValue(false);
            }
            break;

            case "FindingFragment": {
                titleString.setValue(getApplication().getResources().getString(R.string.finding_fragment_title));
                backButtonShow.setValue(true);
                researchShow.setValue(false);
            }
            break;

            case "FindDeviceFragment": {
                titleString.setValue(getApplication().getResources().getString(R.string.find_fragment_title));
                backButtonShow.setValue(true);
                researchShow.setValue(true);
            }
            break;

            case "PairingFragment": {
                titleString.setValue(getApplication().getResources().getString(R.string.pairing_fragment_title));
                backButtonShow.setValue(false);
                researchShow.setValue(false);
            }
            break;

            case "PairSuccessFragment": {
                titleString.setValue(getApplication().getResources().getString(R.string.pair_success_fragment_title));
                backButtonShow.setValue(false);
                researchShow.setValue(false);
            }
            break;

            case "StartCalibrateFragment": {
                titleString.setValue(getApplication().getResources().getString(R.string.calibrate_fragment_title));
                backButtonShow.setValue(false);
                researchShow.setValue(false);
            }
            break;

            case "CalibratingFragment": {
                titleString.setValue(getApplication().getResources().getString(R.string.calibrating_fragment_title));
                backButtonShow.setValue(false);
                researchShow.setValue(false);
            }
            break;

            case "ChargeFragment": {
                titleString.setValue(getApplication().getResources().getString(R.string.charge_fragment_title));
                backButtonShow.setValue(false);
                researchShow.setValue(false);
            }
            break;

            case "CalibrateSuccessFragment": {
                titleString.setValue(getApplication().getResources().getString(R.string.calibrate_success_fragment_title));
                backButtonShow.setValue(false);
                researchShow.setValue(false);
            }
            break;
        }
    }

    public Single<List<Device>> getDevices() {
        // No subscribeOn is applied here or in getTargetDeviceBattery, so the caller chooses the
        // threads.
        return deviceDatabase.deviceDao().getDevices();
    }

    public Flowable<Integer> getTargetDeviceBattery() {
        return deviceDatabase.deviceDao().getTargetDeviceBatteryContinues();
    }

    public boolean needSetBluetooth(){
        // Returns the inverse of the Bluetooth setting reported by BTRepository.
        return !BTRepository.getInstance().getBTSetting();
    }

    public void observeScanFinished(LifecycleOwner owner, Observer<Boolean> observer){
        scanFinished.observe(owner, observer);
    }

    public void removeScanFinishedObserver(Observer<Boolean> observer){
        // Must be given the same Observer instance that was passed to observeScanFinished.
        scanFinished.removeObserver(observer);
    }

    public void setCalibrationUpdate(){
        calibrationUpdateFlag.setValue(true);
    }

    public void setScanFind(Boolean found){
        // The Boolean goes to scanFinished observers as given, null included.
        scanFinished.setValue(found);
    }

    public void setTutorialDone() {
        // Stores tutorial_done as true; nothing here sets it back to false.
        SPRepository.getInstance(getApplication()).setPrefBoolean("tutorial_done", true);
    }

    public void triggerCorrectingEndOrError(){
        // calibrationFail is only ever set to true, one event per call.
        calibrationFail.setValue(true);
    }
}
