package com.ti.ti_oad;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Replaces TI's OAD library (com.ti.ti_oad), written from VersionFragment's calls: it updates the
 * device's firmware over its own GATT connection.
 * Image file: bytes 0..7 the identity "PD100OAD", 8..15 the version "x.yy.zz" zero-padded, then the
 * payload. Exchange (numbers big-endian): reading OAD_IMAGE_IDENTIFY gives the device's 16-byte
 * header; writing it [file's 16-byte header][u32 file length] begins a transfer; OAD_IMAGE_BLOCK
 * takes [u16 block number][next 16 bytes of the file]; after the last block the device notifies
 * OAD_IMAGE_IDENTIFY with [0] (image accepted) or another byte (refused).
 * Callbacks come on the main thread.
 */
public class TIOADEoadClient {
    public static final int BLOCK_SIZE = 16;
    public static final int HEADER_SIZE = 16;
    public static final int IDENTITY_SIZE = 8;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TIOADEoadClientProgressCallback callback;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic identify, block;
    private byte[] identity;
    private byte[] image;
    private int nextBlock, blocks;
    private boolean programming;

    public TIOADEoadClient(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public void initializeTIOADEoadProgrammingOnDevice(BluetoothDevice device, TIOADEoadClientProgressCallback callback) {
        this.callback = callback;
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Reads the image and, if its identity is the device's, begins the transfer.
     */
    public void start(Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            image = out.toByteArray();
        } catch (IOException | RuntimeException e) {
            status(TIOADEoadDefinitions.oadStatusEnumeration.tiOADClientImageTransferFailed);
            return;
        }
        if (identity == null || image.length < HEADER_SIZE
                || !Arrays.equals(Arrays.copyOf(image, IDENTITY_SIZE), Arrays.copyOf(identity, IDENTITY_SIZE))) {
            status(TIOADEoadDefinitions.oadStatusEnumeration.tiOADClientFileIsNotForDevice);
            return;
        }
        blocks = (image.length + BLOCK_SIZE - 1) / BLOCK_SIZE;
        nextBlock = 0;
        programming = true;
        write(identify, ByteBuffer.allocate(HEADER_SIZE + 4).put(image, 0, HEADER_SIZE).putInt(image.length).array());
    }

    @SuppressLint("MissingPermission")
    public void abortProgramming() {
        programming = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private void status(TIOADEoadDefinitions.oadStatusEnumeration status) {
        if (callback != null) {
            callback.oadStatusUpdate(status);
        }
    }

    private void fail() {
        programming = false;
        status(TIOADEoadDefinitions.oadStatusEnumeration.tiOADClientImageTransferFailed);
    }

    @SuppressLint("MissingPermission")
    private void write(BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
        if (gatt == null || !gatt.writeCharacteristic(characteristic)) {
            fail();
        }
    }

    private void sendBlock() {
        int from = nextBlock * BLOCK_SIZE;
        int length = Math.min(BLOCK_SIZE, image.length - from);
        write(block, ByteBuffer.allocate(2 + length).putShort((short) nextBlock).put(image, from, length).array());
    }

    @SuppressLint("MissingPermission")
    private void onConnectionChange(BluetoothGatt g, int status, int newState) {
        if (g != gatt) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            if (!g.discoverServices()) {
                fail();
            }
            return;
        }
        g.close();
        gatt = null;
        if (programming) {
            programming = false;
            status(TIOADEoadDefinitions.oadStatusEnumeration.tiOADClientCompleteDeviceDisconnectedDuringProgramming);
        } else if (identity == null) {
            fail();
        }
    }

    @SuppressLint("MissingPermission")
    private void onServicesFound(BluetoothGatt g) {
        BluetoothGattService service = g.getService(TIOADEoadDefinitions.OAD_SERVICE);
        identify = service == null ? null : service.getCharacteristic(TIOADEoadDefinitions.OAD_IMAGE_IDENTIFY);
        block = service == null ? null : service.getCharacteristic(TIOADEoadDefinitions.OAD_IMAGE_BLOCK);
        BluetoothGattDescriptor cccd = identify == null ? null
                : identify.getDescriptor(TIOADEoadDefinitions.CLIENT_CHARACTERISTIC_CONFIG);
        if (block == null || cccd == null || !g.setCharacteristicNotification(identify, true)) {
            fail();
            return;
        }
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!g.writeDescriptor(cccd)) {
            fail();
        }
    }

    private void onWritten(BluetoothGattCharacteristic characteristic, int status) {
        if (!programming) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            fail();
            return;
        }
        if (characteristic == block) {
            callback.oadProgressUpdate(100f * (nextBlock + 1) / blocks, nextBlock);
            nextBlock++;
        }
        if (nextBlock < blocks) {
            sendBlock();
        }
    }

    private void onFeedback(byte[] value) {
        if (!programming) {
            return;
        }
        programming = false;
        status(value.length > 0 && value[0] == 0
                ? TIOADEoadDefinitions.oadStatusEnumeration.tiOADClientCompleteFeedbackOK
                : TIOADEoadDefinitions.oadStatusEnumeration.tiOADClientImageTransferFailed);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> onConnectionChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> onServicesFound(g));
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                if (status != BluetoothGatt.GATT_SUCCESS || !g.readCharacteristic(identify)) {
                    fail();
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            onCharacteristicRead(g, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            byte[] header = value == null ? null : value.clone();
            handler.post(() -> {
                if (status != BluetoothGatt.GATT_SUCCESS || header == null || header.length < IDENTITY_SIZE) {
                    fail();
                    return;
                }
                identity = header;
                status(TIOADEoadDefinitions.oadStatusEnumeration.tiOADClientReady);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> onWritten(characteristic, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            byte[] feedback = value.clone();
            handler.post(() -> onFeedback(feedback));
        }
    };
}
