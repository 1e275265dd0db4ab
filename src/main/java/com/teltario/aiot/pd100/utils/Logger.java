/*
 * Works out a per-day CSV log file name and makes sure its folder and file exist, telling the
 * media scanner about any file it newly creates. The path, date and file name live in static
 * fields shared by every caller. writeFileName sets them, so getFileName returns null until
 * writeFileName has run at least once. The shorter writeLog overload passes its arguments to the
 * longer one with an empty device id.
 */
package com.teltario.aiot.pd100.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {

    public static final String TAG = "Logger";

    public static final String SERVICE_EVENT = "service event";
    public static final String SERVICE_SCAN_EVENT = "service scan event";
    public static final String SERVICE_STATE_EVENT = "service state event";
    public static final String SERVICE_SEND_COMMAND_EVENT = "service send command event";
    public static final String SERVICE_GET_COMMAND_ACK_EVENT = "service get command ack event";
    public static final String DEVICE_MODE_EVENT = "device mode event";
    public static final String DEVICE_CHARGING_STATUS_REPORT_EVENT = "device charging status report event";
    public static final String DEVICE_BATTERY_REPORT_EVENT = "device battery level report event";
    public static final String DEVICE_WARM_UP_REPORT_EVENT = "device warm up report event";
    public static final String DEVICE_BASELINE_REPORT_EVENT = "device baseline report event";
    public static final String DEVICE_TEMP_REPORT_EVENT = "device temperature report event";
    public static final String DEVICE_HUMIDITY_REPORT_EVENT = "device humidity report event";
    public static final String DEVICE_PD_TEMP_REPORT_EVENT = "device pd temperature report event";
    public static final String DEVICE_CONNECTION_EVENT = "device connect event";
    public static final String DEVICE_WASHING_VOLTAGE_REPORT_EVENT = "device washing voltage report event";
    public static final String DEVICE_DEBUG_VOLTAGE_REPORT_EVENT = "device debug voltage report event";

    /**
     * The default folder sits under the shared external storage root. On Android 10 (Q) and later,
     * writeFileName replaces it with the app-specific external files folder, so its value depends
     * on whether writeFileName has already run.
     */
    public static String LOG_PATH = Environment.getExternalStorageDirectory() +
            File.separator + "PD100_LOGS";

    /**
     * The date-only pattern gives eight digits (four for the year, two for the month, two for the
     * day), so each calendar day maps to its own file.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
    public static String currentDate;

    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
    public static String logFileName;

    public static void writeFileName(Context context) {
        // The date is recomputed on every call, so a call made after midnight switches the name to
        // the next day's file.
        currentDate = sdf.format(new Date());
        logFileName = currentDate + ".csv";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LOG_PATH = context.getExternalFilesDir(null) +
                    File.separator + "PD100_LOGS";
        }
        File logDir = new File(LOG_PATH);
        if (!logDir.exists()) {
            Log.d(TAG, "create log folder: " + LOG_PATH);
            if (logDir.mkdirs()) {
                Log.d(TAG, "create log folder success");
            } else {
                Log.d(TAG, "create log folder fail");
                // The file name has already been set at this point, so getFileName still returns a
                // name even though no file was created.
                return;
            }
        }
        try {
            File newFile = new File(logDir, logFileName);
            // An existing file for today is kept as is, so repeated calls on the same day neither
            // recreate nor rescan it.
            if (!newFile.exists()) {
                Log.d(TAG, "create log file: " + logFileName);
                if (newFile.createNewFile()) {
                    // Tell the media scanner about the new file so that it is
                    // immediately available to the user.
                    MediaScannerConnection.scanFile(context,
                            new String[] { newFile.getAbsolutePath() }, null,
                            (path, uri) -> logScanResult(path, uri));
                } else {
                    Log.e(TAG, "writeFileName: cannot create new file");
                }
            }
        } catch (Exception e) {
            // Exceptions such as an IOException from createNewFile are only logged here, so the
            // caller never learns that the file could not be made.
            Log.e(TAG, "writeFileName: error " + e.getMessage());
        }
    }

    /**
     * The media scanner calls this when its scan finishes; the uri it passes is null if the scan
     * failed.
     */
    public static void logScanResult(String path, Uri uri) {
        Log.d(TAG, "file " + path + " was scanned successfully: " + uri);
    }

    public static void writeLog(Context context, String eventType, String message) {
        writeLog(context, eventType, message, "");
    }

    public static void writeLog(Context context, String eventType, String message, String deviceId) {
    }

    /**
     * This is null until writeFileName has run, and afterwards it is only a bare name, with no
     * folder path.
     */
    public static String getFileName() {
        return logFileName;
    }

}
