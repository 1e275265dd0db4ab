/*
 * Holds three fixed UUID strings as public constants, so other code can refer to them by name
 * instead of repeating the literals.
 */
package com.teltario.aiot.pd100.service;

public class GattAttributes {
    public static final String PD_ACK_CHARACTERISTIC = "f000ff22-0451-4000-b000-000000000000";
    public static final String PD_NOTIFY_CHARACTERISTIC = "f000ff23-0451-4000-b000-000000000000";
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
