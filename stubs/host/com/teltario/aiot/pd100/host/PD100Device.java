/*
 * Each Link captures the app's writes and posts them to the main looper. There they go to command
 * handling or to the two OAD steps. Every reply goes to all links that enabled notifications. The
 * public fields hold the device's state; tests set them directly or through the setters, and a
 * battery or charging change is pushed at once.
 */
package com.teltario.aiot.pd100.host;

import static com.teltario.aiot.pd100.service.BluetoothLeConnectDevice.*;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.teltario.aiot.pd100.service.GattAttributes;
import com.ti.ti_oad.TIOADEoadDefinitions;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the PD100 device (a device is not rebuilt), on Robolectric's Bluetooth shadows. It
 * advertises service 0xFF20 as "PD100-0001", accepts GATT connections, offers the ack, notify and
 * OAD characteristics, answers each command of the app with notifications in the framing written
 * at the top of BluetoothLeConnectDevice, runs washes (a sample every 15 s, then the light) and
 * calibrations (20 s) on Robolectric's clock, keeps stored records, and takes an OAD image in the
 * format of TIOADEoadClient, then reports the image's version. Its work runs on the main looper.
 */
public class PD100Device {
    public static final UUID ADVERTISED_SERVICE = UUID.fromString("0000FF20-0000-1000-8000-00805F9B34FB");
    public static final UUID PD_SERVICE = UUID.fromString("f000ff20-0451-4000-b000-000000000000");
    public static final long CALIBRATION_TIME = 20000L;

    public final String address = "D0:5F:B8:10:00:01";
    public final String name = "PD100-0001";
    public String version = "TW_PD100-1.00.45";
    public String serial = "PD1000001";
    public int battery = 80;
    public boolean charging;
    public float calibration;
    public int mode;
    public final List<Wash> records = new ArrayList<>();

    // set up by runs
    public int nextLight = 2;
    public int washSamples = 8;
    public int washError = -1;
    public boolean uvLedError;
    public float nextCalibration = 3.3f;
    public boolean calibrationError;
    public boolean outOfRange;

    public boolean on;
    public final List<Link> links = new CopyOnWriteArrayList<>();

    /** A wash the device keeps: start in ms (whole seconds), its light and one value per 15 s. */
    public static class Wash {
        public final long start;
        public final int light;
        public final float calibration;
        public final float[] samples;
        /** Sent in full to the app (its last sample has gone): LIST_RECORDS no longer lists it. */
        public boolean sent;

        public Wash(long start, int light, float calibration, float... samples) {
            this.start = start / 1000 * 1000;
            this.light = light;
            this.calibration = calibration;
            this.samples = samples;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long clockBase = System.currentTimeMillis() - SystemClock.uptimeMillis();
    private final BluetoothGattCharacteristic ack = new BluetoothGattCharacteristic(
            UUID.fromString(GattAttributes.PD_ACK_CHARACTERISTIC), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattCharacteristic notify = notifying(UUID.fromString(GattAttributes.PD_NOTIFY_CHARACTERISTIC), 0);
    private final BluetoothGattCharacteristic identify = notifying(TIOADEoadDefinitions.OAD_IMAGE_IDENTIFY,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE);
    private final BluetoothGattCharacteristic block = new BluetoothGattCharacteristic(TIOADEoadDefinitions.OAD_IMAGE_BLOCK,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattService pdService = new BluetoothGattService(PD_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattService oadService = new BluetoothGattService(TIOADEoadDefinitions.OAD_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private ScanResult advertisement;
    private long washStart;
    private int washIndex;
    private final List<Float> washValues = new ArrayList<>();
    private final Runnable washStep = this::washStep;
    private final Runnable calibrationDone = this::calibrationDone;

    public PD100Device() {
        pdService.addCharacteristic(ack);
        pdService.addCharacteristic(notify);
        oadService.addCharacteristic(identify);
        oadService.addCharacteristic(block);
    }

    private static BluetoothGattCharacteristic notifying(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                properties | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    // ------------------------------- runs ------------------------------- //

    /** Turns the device on: it advertises (start it before the app scans) and takes connections. */
    public void start() {
        on = true;
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::onGattConnection);
        identify.setValue(identity());
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer adv = ByteBuffer.allocate(9 + nameBytes.length)
                .put(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x20, (byte) 0xFF, (byte) (nameBytes.length + 1), 0x09}).put(nameBytes);
        advertisement = new ScanResult(device, ScanRecord.parseFromBytes(adv.array()), -55, SystemClock.elapsedRealtimeNanos());
        advertisements().add(advertisement);
    }

    /** Turns the device off: no advertising, links dropped, a running wash or calibration lost. */
    public void stop() {
        on = false;
        advertisements().remove(advertisement);
        handler.removeCallbacks(washStep);
        handler.removeCallbacks(calibrationDone);
        mode = 0;
        dropLinks();
    }

    public void setBattery(int level) {
        battery = level;
        send(message(BATTERY, 1).put((byte) level));
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
        send(message(CHARGING, 1).put((byte) (charging ? 1 : 0)));
    }

    public void setNextLight(int light) {
        nextLight = light;
    }

    public void setCalibrationError(boolean error) {
        calibrationError = error;
    }

    /** Out of range: links drop and connection attempts fail after 30 s, as Android reports them. */
    public void setOutOfRange(boolean outOfRange) {
        this.outOfRange = outOfRange;
        if (outOfRange) {
            dropLinks();
        }
    }

    public void addRecord(long start, int light, float... samples) {
        records.add(new Wash(start, light, calibration > 0 ? calibration : nextCalibration, samples));
    }

    @SuppressWarnings("unchecked")
    private Collection<ScanResult> advertisements() {
        Object scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        return (Collection<ScanResult>) ReflectionHelpers.getField(scanner, "scanResults");
    }

    private void dropLinks() {
        for (Link link : links) {
            ((ShadowBluetoothGatt) Shadow.extract(link.gatt)).notifyDisconnection(address);
        }
        links.clear();
    }

    private long now() {
        return clockBase + SystemClock.uptimeMillis();
    }

    // ------------------------------- GATT ------------------------------- //

    /** Runs on the thread that called connectGatt; the device answers on the main looper. */
    private void onGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        Link link = new Link(gatt, shadow.getGattCallback());
        shadow.setGattCallback(link);
        shadow.addDiscoverableService(pdService);
        shadow.addDiscoverableService(oadService);
        shadow.allowCharacteristicNotification(notify);
        shadow.allowCharacteristicNotification(identify);
        handler.post(() -> {
            if (on && !outOfRange) {
                links.add(link);
                shadow.notifyConnection(address);
            } else {
                handler.postDelayed(() -> {
                    if (!shadow.isClosed()) {
                        link.app.onConnectionStateChange(gatt, BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);
                    }
                }, 30000);
            }
        });
    }

    /** Sits between ShadowBluetoothGatt and the app's callback: sees each write, forwards the rest. */
    public class Link extends BluetoothGattCallback {
        public final BluetoothGatt gatt;
        public final BluetoothGattCallback app;
        boolean reports, feedback;
        byte[] oadHeader;
        int oadLength, oadBlock;
        ByteArrayOutputStream oadImage;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        boolean open() {
            return !((ShadowBluetoothGatt) Shadow.extract(gatt)).isClosed();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                links.remove(this);
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            boolean enabled = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            BluetoothGattCharacteristic c = descriptor.getCharacteristic();
            handler.post(() -> {
                if (c == notify) {
                    reports = enabled;
                } else {
                    feedback = enabled;
                }
            });
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue().clone();
            UUID uuid = c.getUuid();
            handler.post(() -> received(this, uuid, value));
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }

    private void received(Link link, UUID uuid, byte[] value) {
        if (!on || value.length == 0) {
            return;
        }
        if (uuid.equals(ack.getUuid())) {
            command(value);
        } else if (uuid.equals(identify.getUuid())) {
            oadBegin(link, value);
        } else if (uuid.equals(block.getUuid())) {
            oadBlock(link, value);
        }
    }

    private static ByteBuffer message(byte kind, int size) {
        return ByteBuffer.allocate(1 + size).put(kind);
    }

    /** @return whether a link took the message */
    private boolean send(ByteBuffer message) {
        byte[] value = message.array();
        boolean gone = false;
        for (Link link : links) {
            if (link.reports && link.open()) {
                notify.setValue(value);
                link.app.onCharacteristicChanged(link.gatt, notify, value.clone());
                gone = true;
            }
        }
        return gone;
    }

    private void sendText(byte kind, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        send(message(kind, bytes.length).put(bytes));
    }

    private void sendMode() {
        send(message(MODE, 1).put((byte) mode));
    }

    private void debug(int kind, float value) {
        send(message(DEBUG, 5).put((byte) kind).putFloat(value));
    }

    private void command(byte[] command) {
        ByteBuffer in = ByteBuffer.wrap(command, 1, command.length - 1);
        switch (command[0]) {
            case GET_INFO:
                sendText(VERSION, version);
                sendText(SERIAL, serial);
                send(message(BATTERY, 1).put((byte) battery));
                send(message(CHARGING, 1).put((byte) (charging ? 1 : 0)));
                send(message(CALIBRATION, 4).putFloat(calibration));
                send(message(INFO_END, 0));
                break;
            case GET_MODE:
                sendMode();
                if (mode == 1) {
                    send(message(WARM_UP, 4).putInt((int) (washStart / 1000)));
                }
                break;
            case SET_MODE:
                setMode(in.get());
                break;
            case LIST_RECORDS:
                List<Integer> unsent = new ArrayList<>();
                for (int slot = 0; slot < records.size(); slot++) {
                    if (!records.get(slot).sent) {
                        unsent.add(slot);
                    }
                }
                send(message(RECORD_COUNT, 2).putShort((short) unsent.size()));
                for (int slot : unsent) {
                    send(message(RECORD_ID, 6).putShort((short) slot).putInt((int) (records.get(slot).start / 1000)));
                }
                break;
            case GET_RECORD:
                int slot = in.getShort() & 0xFFFF;
                if (slot < records.size()) {
                    Wash wash = records.get(slot);
                    int count = wash.samples.length;
                    boolean gone = send(message(RECORD, 15).putShort((short) slot).putInt((int) (wash.start / 1000))
                            .putShort((short) (15 * Math.max(0, count - 1))).put((byte) wash.light)
                            .putFloat(wash.calibration).putShort((short) count));
                    for (int i = 0; i < count; i++) {
                        gone = send(message(RECORD_SAMPLE, 7).putShort((short) i).putFloat(wash.samples[i]).put((byte) wash.light));
                    }
                    wash.sent |= gone;
                }
                break;
            case UNBIND:
                send(message(UNBIND_DONE, 0));
                break;
            case ERASE:
                records.clear();
                send(message(ERASE_DONE, 0));
                break;
            case SHUTDOWN:
                stop();
                break;
        }
    }

    private void setMode(int newMode) {
        if (newMode == mode) {
            sendMode();
            return;
        }
        handler.removeCallbacks(washStep);
        handler.removeCallbacks(calibrationDone);
        if (mode == 1) {
            endWash(-1);
        }
        mode = newMode;
        sendMode();
        if (newMode == 1) {
            startWash();
        } else if (newMode == 2) {
            handler.postDelayed(calibrationDone, CALIBRATION_TIME);
        }
    }

    private float reference() {
        return calibration > 0 ? calibration : nextCalibration;
    }

    private void startWash() {
        washStart = now() / 1000 * 1000;
        washIndex = 0;
        washValues.clear();
        send(message(WARM_UP, 4).putInt((int) (washStart / 1000)));
        debug(0, reference());
        debug(1, 55f);
        debug(2, 30f);
        debug(3, 25f);
        debug(4, 1f);
        if (uvLedError) {
            send(message(UV_LED_ERROR, 0));
        }
        washStep();
    }

    private void washStep() {
        float value = reference() - 0.1f - 0.02f * washIndex;
        washValues.add(value);
        send(message(SAMPLE, 7).putShort((short) washIndex).putFloat(value).put((byte) nextLight));
        debug(5, value);
        if (washError >= 0 && washIndex == 1) {
            send(message(WASH_ERROR, 1).put((byte) washError));
            washError = -1;
            finishWash(-1);
        } else if (++washIndex >= washSamples) {
            finishWash(nextLight);
        } else {
            handler.postDelayed(washStep, SAMPLE_INTERVAL);
        }
    }

    private void finishWash(int light) {
        endWash(light);
        mode = 0;
        sendMode();
    }

    private void endWash(int light) {
        float[] samples = new float[washValues.size()];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = washValues.get(i);
        }
        if (samples.length > 0) {
            records.add(new Wash(washStart, light, reference(), samples));
        }
        send(message(RESULT, 1).put((byte) light));
    }

    /** A calibration ends with its result or an error; either way the device goes back to mode 0. */
    private void calibrationDone() {
        if (calibrationError) {
            send(message(CALIBRATION_ERROR, 0));
        } else {
            calibration = nextCalibration;
            send(message(CALIBRATION, 4).putFloat(calibration));
        }
        mode = 0;
        sendMode();
    }

    // ------------------------------- OAD ------------------------------- //

    private byte[] identity() {
        byte[] header = Arrays.copyOf("PD100OAD".getBytes(StandardCharsets.US_ASCII), 16);
        byte[] v = version.substring(version.indexOf('-') + 1).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(v, 0, header, 8, Math.min(8, v.length));
        return header;
    }

    private void oadBegin(Link link, byte[] value) {
        if (value.length != 20) {
            oadFeedback(link, 1);
            return;
        }
        link.oadHeader = Arrays.copyOf(value, 16);
        link.oadLength = ByteBuffer.wrap(value, 16, 4).getInt();
        link.oadImage = new ByteArrayOutputStream();
        link.oadBlock = 0;
    }

    private void oadBlock(Link link, byte[] value) {
        if (link.oadImage == null || value.length < 2 || (ByteBuffer.wrap(value).getShort() & 0xFFFF) != link.oadBlock) {
            link.oadImage = null;
            oadFeedback(link, 1);
            return;
        }
        link.oadImage.write(value, 2, value.length - 2);
        link.oadBlock++;
        if (link.oadImage.size() < link.oadLength) {
            return;
        }
        byte[] image = link.oadImage.toByteArray();
        link.oadImage = null;
        boolean ok = image.length == link.oadLength && Arrays.equals(Arrays.copyOf(image, 16), link.oadHeader)
                && new String(image, 0, 8, StandardCharsets.US_ASCII).equals("PD100OAD");
        if (ok) {
            version = "TW_PD100-" + new String(image, 8, 8, StandardCharsets.US_ASCII).trim();
            identify.setValue(identity());
        }
        oadFeedback(link, ok ? 0 : 1);
    }

    private void oadFeedback(Link link, int status) {
        if (link.feedback && link.open()) {
            // The status travels only in the callback's value argument: unlike Android, which also
            // sets a notified value on the characteristic, identify here keeps holding the
            // identity bytes.
            link.app.onCharacteristicChanged(link.gatt, identify, new byte[]{(byte) status});
        }
    }
}
