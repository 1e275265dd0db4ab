/*
 * Checks the Room DAOs the app relies on: detail ordering and filtering, per-address device
 * updates, the device flows, database recreation and Record parceling. Each DAO call that needs it
 * runs on the io scheduler through io(). After each test both database singletons are closed and
 * their static instance fields cleared, so the next test's getInstance does not start from a
 * cached object.
 */
package com.teltario.aiot.pd100.repository.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** The rules the jobs rest on in the data layer, through the app's own DAOs. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Room refuses the main thread, as the app's callers do: run each call on the io scheduler. */
    private static <T> T io(Callable<T> call) {
        // fromCallable with blockingGet parks the test thread until the call returns, and rethrows
        // any failure from it.
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    @After
    public void closeDatabases() {
        DeviceDatabase.getInstance(context).close();
        // Clearing the static instance after closing means the next getInstance starts from no
        // cached object.
        DeviceDatabase.instance = null;
        RecordDatabase.getInstance(context).close();
        RecordDatabase.instance = null;
    }

    @Test
    public void recordDetailsComeBackInIndexOrderForTheirRecordOnly() {
        RecordDetailDao dao = RecordDatabase.getInstance(context).recordDetailDao();
        io(() -> {
            // Rows go in out of index order: indexes 2, 0, 1 share start 1000 and one row has
            // start 2000. The first argument is the index and the second the start.
            dao.addRecordDetail(new RecordDetail(2, 1000L, 2.2f, 1));
            dao.addRecordDetail(new RecordDetail(0, 1000L, 2.0f, 2));
            dao.addRecordDetail(new RecordDetail(1, 1000L, 2.1f, 2));
            dao.addRecordDetail(new RecordDetail(0, 2000L, 9.0f, 0));
            return true;
        });
        List<RecordDetail> details = io(() -> dao.getRecordDetail(1000L).blockingGet());
        // Only the three rows for start 1000 come back, sorted by index as 0, 1, 2. The 2.2 value,
        // inserted first, ends up last.
        assertEquals(3, details.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i, details.get(i).getIndex());
            assertEquals(1000L, details.get(i).getTimestamp_start());
        }
        assertEquals(2.2f, details.get(2).getValue(), 0.0001f);
        // The continuous query's first emission carries the same three rows.
        assertEquals(3, dao.getRecordDetailContinues(1000L).blockingFirst().size());
    }

    @Test
    public void updateDeviceVersionChangesOnlyThatAddress() {
        DeviceDao dao = DeviceDatabase.getInstance(context).deviceDao();
        io(() -> {
            Device a = new Device("AA:00", "PD100-A");
            a.setVersion("TW_PD100-1.00.40");
            dao.addDevice(a);
            Device b = new Device("BB:00", "PD100-B");
            b.setVersion("TW_PD100-1.00.40");
            dao.addDevice(b);
            // Only the BB:00 row should move to 1.00.46; AA:00 keeps 1.00.40.
            dao.updateDeviceVersion("TW_PD100-1.00.46", "BB:00");
            return true;
        });
        List<Device> devices = io(() -> dao.getDevices().blockingGet());
        for (Device d : devices) {
            assertEquals(d.getAddress().equals("BB:00") ? "TW_PD100-1.00.46" : "TW_PD100-1.00.40", d.getVersion());
        }
        assertEquals(2, devices.size());
    }

    @Test
    public void deviceFlowsEmitTheStoredRow() {
        DeviceDao dao = DeviceDatabase.getInstance(context).deviceDao();
        io(() -> {
            Device d = new Device("AA:00", "PD100-A");
            d.setBattery(57);
            d.setCalibration_value(1.25f);
            d.setCalibration_time(12345L);
            dao.addDevice(d);
            return true;
        });
        // With a single stored row, each target-device flow emits that row's battery, calibration
        // value and calibration time.
        assertEquals(57, (int) dao.getTargetDeviceBatteryContinues().blockingFirst());
        assertEquals(1.25f, dao.getTargetDeviceCalibrationValueContinues().blockingFirst(), 0.0001f);
        assertEquals(12345L, (long) dao.getTargetDeviceCalibrationTimeContinues().blockingFirst());
        assertEquals(1.25f, io(() -> dao.getTargetDeviceCalibrationValue().blockingGet()), 0.0001f);
    }

    @Test
    public void recreateDbGivesAWorkingInstance() {
        RecordDatabase first = RecordDatabase.getInstance(context);
        io(() -> first.recordDao().addRecord(new Record("AA:00", 1.0f, 5000L, 2)));
        // Recreating builds a new instance, yet the record written through the first one is still
        // read back.
        RecordDatabase.recreateDB(context);
        RecordDatabase second = RecordDatabase.getInstance(context);
        assertNotSame(first, second);
        assertEquals(1, (int) io(() -> second.recordDao().getDeviceRecord().blockingGet().size()));
    }

    @Test
    public void aRecordWithoutCalibrationSurvivesAParcel() {
        // A null calibration is the case exercised here; it must come back null, not 0.
        Record record = new Record("AA:00", null, 5000L, 2);
        record.setNote("note");
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading, or createFromParcel starts after the written
        // data.
        parcel.setDataPosition(0);
        Record back = Record.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertNull(back.getCalibration());
        assertEquals("note", back.note);
        assertEquals(2, back.light);
    }
}
