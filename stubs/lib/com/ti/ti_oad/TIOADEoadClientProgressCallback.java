package com.ti.ti_oad;

/**
 * Replaces TI's OAD library (com.ti.ti_oad): progress and status of a TIOADEoadClient, on the main
 * thread.
 */
public interface TIOADEoadClientProgressCallback {
    void oadProgressUpdate(float percent, int block);

    void oadStatusUpdate(TIOADEoadDefinitions.oadStatusEnumeration status);
}
