package com.ti.ti_oad;

import java.util.UUID;

/**
 * Replaces TI's OAD library (com.ti.ti_oad): the statuses VersionFragment handles and the OAD
 * service's UUIDs.
 */
public class TIOADEoadDefinitions {
    public static final UUID OAD_SERVICE = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public static final UUID OAD_IMAGE_IDENTIFY = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    public static final UUID OAD_IMAGE_BLOCK = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public enum oadStatusEnumeration {
        tiOADClientReady,
        tiOADClientImageTransferFailed,
        tiOADClientFileIsNotForDevice,
        tiOADClientCompleteDeviceDisconnectedDuringProgramming,
        tiOADClientCompleteFeedbackOK
    }
}
