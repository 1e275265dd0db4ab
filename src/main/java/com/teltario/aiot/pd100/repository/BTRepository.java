/*
 * Lazily creates one shared BTRepository and keeps the system default Bluetooth adapter, so
 * getBTSetting can report whether Bluetooth is switched on.
 */
package com.teltario.aiot.pd100.repository;

import android.bluetooth.BluetoothAdapter;

/**
 * Bluetooth Repository (Singleton)
 * Get Bluetooth setting from Android system
 */
public class BTRepository {

    public static BTRepository instance = null;
    public static BluetoothAdapter adapter = null;

    public static BTRepository getInstance(){
        if(instance == null){
            instance = new BTRepository();
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return instance;
    }

    /**
     * Reads adapter, which is assigned only inside getInstance.
     */
    public boolean getBTSetting(){
        return adapter.isEnabled();
    }
}
