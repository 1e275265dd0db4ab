/*
 * Static helpers for the app's device screens: building and checking the runtime permission set,
 * formatting durations, dates, light codes and battery levels, a firmware update flow, and
 * screenshot sharing. The update flow reads a page whose trimmed text is itself a URL, follows it
 * with a HEAD request to get the final firmware URL, reads the file name from that URL's
 * Content-Disposition header, compares the version inside that name with the one stored in the
 * device database, and downloads the file into the external cache directory. Version-gated
 * features compare the stored device version against fixed thresholds. Screenshots are copied from
 * a window, saved as a PNG in the cache and shared through a FileProvider URI.
 */
package com.teltario.aiot.pd100.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.repository.db.DeviceDatabase;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class PD100Helper {
    public static final String DRIVE_TOKEN = "YOUR_CLIENT_ID.apps.googleusercontent.com";
    /**
     * Request code passed by checkPermissionsFragment, so the permission result arrives tagged
     * with 1.
     */
    public static final int SCAN_PERMISSIONS_CODE = 1;
    public static final int ACTIVITY_RESULT_UNBIND_DEVICE = 2;
    private static final String TAG = "PD100Helper";

    /**
     * Filled once by the static initializer below; it is public and not final, so any later
     * assignment changes what checkPermissionsFragment checks.
     */
    public static String[] START_PERMISSIONS;

    static {
        // Chosen from the running SDK level at class load: API 31 (S) and above use the
        // scan/connect permissions instead of the legacy Bluetooth pair, and API 33 and above use
        // notification and per-media read permissions instead of external storage access.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            permissionList.add(Manifest.permission.BLUETOOTH);
            permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            permissionList.add(Manifest.permission.POST_NOTIFICATIONS);
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissionList.add(Manifest.permission.READ_MEDIA_AUDIO);
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        START_PERMISSIONS = permissionList.toArray(new String[0]);
    }

    /*
     * true: permission ok
     * false: permission not granted
     */
    public static boolean checkPermissionsFragment(Activity activity, Fragment fragment) {
        // Only the permissions not yet granted are requested, through the fragment so that the
        // fragment's own callback receives the result; false means a request has just been
        // launched, not that the user refused.
        List<String> failPermission = new ArrayList<>();
        if (START_PERMISSIONS.length > 0) {
            for (String permission : START_PERMISSIONS) {
                int check = ContextCompat.checkSelfPermission(activity, permission);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    failPermission.add(permission);
                }
            }

            if (!failPermission.isEmpty()) {
                fragment.requestPermissions(failPermission.toArray(new String[0]), SCAN_PERMISSIONS_CODE);
                return false;
            }
        }

        return true;
    }

    /**
     * Whole minutes and leftover seconds with prime marks, e.g. start 0 and finish 125000 gives
     * 125 seconds, so "2'5''"; sub-second remainders are dropped and a zero or negative span gives
     * "0'0''".
     */
    public static String calculateTimestamp(long start, long finish) {
        long diff = finish - start;
        if (diff > 0) {
            long second = diff / 1000;
            return second / 60 + "'" + (second % 60) + "''";
        } else {
            return "0'0''";
        }
    }

    /**
     * Same arithmetic as calculateTimestamp with different unit text, e.g. 125000 ms gives "2分5秒".
     */
    public static String getTimeString(long start, long finish) {
        long diff = finish - start;
        if (diff > 0) {
            long second = diff / 1000;
            return (second / 60) + "分" + (second % 60) + "秒";
        } else {
            return "0分0秒";
        }
    }

    /**
     * Light codes 2, 1, 0 and -1 map to the green, yellow, red and gray chart colors; any other
     * code returns -1, which as an ARGB int is the same value as opaque white.
     */
    public static int getColorFromLight(int uvLight, Resources resources) {
        switch (uvLight) {
            case 2:
                return ResourcesCompat.getColor(resources, R.color.chartGreen, null);
            case 1:
                return ResourcesCompat.getColor(resources, R.color.chartYellow, null);
            case 0:
                return ResourcesCompat.getColor(resources, R.color.chartRed, null);
            case -1:
                return ResourcesCompat.getColor(resources, R.color.chartGray, null);
            default:
                return -1;
        }
    }

    /**
     * Label for the same codes as getColorFromLight; an unknown code gives an empty string.
     */
    public static String getLightString(int uvLight) {
        switch (uvLight) {
            case 2:
                return "綠色";
            case 1:
                return "橘色";
            case 0:
                return "紅色";
            case -1:
                return "灰色";
            default:
                return "";
        }
    }

    /**
     * blockingGet holds the calling thread until the query finishes on the io scheduler; a stored
     * value of exactly 0 counts as no calibration.
     */
    public static boolean haveCalibrateValue(Application application) {
        DeviceDatabase database = DeviceDatabase.getInstance(application);

        float targetDeviceCalibrationValue = database.deviceDao().getTargetDeviceCalibrationValue()
                .subscribeOn(Schedulers.io())
                .blockingGet();
        return targetDeviceCalibrationValue != 0;
    }

    /**
     * Blocking database read, reduced to its version part by parseVersion.
     */
    public static String getDeviceVersion(Application application) {
        DeviceDatabase database = DeviceDatabase.getInstance(application);
        String rawVersion = database.deviceDao().getDeviceVersion()
                .subscribeOn(Schedulers.io())
                .blockingGet();
        return parseVersion(rawVersion);
    }

    public static String parseVersion(String rawVersion) {
        try {
            // the version is the second "-" separated part
            String[] offsetVersion = rawVersion.split("-");
            // A string with no dash splits into a single part; that case and a null input both end
            // in the catch and give "". Parts after the second are ignored, e.g. "A-1.00.43-B"
            // gives "1.00.43".
            if (offsetVersion.length < 2) {
                throw new Exception("version error = " + Arrays.toString(offsetVersion));
            }
            return offsetVersion[1];
        } catch (Exception e) {
            Log.e(TAG, "parseVersion: error", e);
            return "";
        }
    }

    /**
     * @return if isNew return 1, return -1 if isOld, return 0 if same
     */
    public static int compareVersion(String newVersion, String oldVersion) {
        // Each version needs at least three dot-separated integer parts, otherwise parseInt or the
        // array index throws and the exception reaches the caller. Parts are weighted 10000, 100
        // and 1, e.g. "1.00.43" becomes 10043 and "1.2.3" becomes 10203; the weighting keeps order
        // only while the second and third parts stay below 100.
        String[] versionNew = newVersion.split("\\.");
        String[] versionOld = oldVersion.split("\\.");
        int numberNew = Integer.parseInt(versionNew[0]) * 10000 + Integer.parseInt(versionNew[1]) * 100 + Integer.parseInt(versionNew[2]);
        int numberOld = Integer.parseInt(versionOld[0]) * 10000 + Integer.parseInt(versionOld[1]) * 100 + Integer.parseInt(versionOld[2]);

        int result = numberNew - numberOld;
        if (result > 0) {
            Log.d(TAG, "version is new");
            return 1;
        } else if (result < 0) {
            Log.d(TAG, "version is old");
            return -1;
        } else {
            Log.d(TAG, "version is same");
            return 0;
        }

    }

    public static boolean checkUpdate(Application application) {
        // Blocks on the database read and on the network lookup in getUpdateFile; an empty current
        // version makes compareVersion throw.
        String current = getDeviceVersion(application);
        String update = getUpdateFile(application);
        if (update == null) {
            return false;
        }
        // parseVersion gives "" for a name that holds no version
        update = parseVersion(update.replace(".bin", ""));
        Log.d(TAG, "checkUpdate: current = " + current + ", update = " + update);
        if (!update.isEmpty()) {
            return compareVersion(update, current) == 1;
        }
        return false;
    }

    public static void downloadFile(@NonNull Context context, DisposableCompletableObserver observer) {
        // Results go only through the observer: errors for a missing cache folder, a failed name
        // lookup or a name that resolves outside the folder, onComplete at once when the file
        // exists, otherwise the download runs on the io scheduler and reports on the main thread.
        // The name lookup itself blocks the caller.
        File folder = context.getExternalCacheDir();
        if (!folder.isDirectory()) {
            if (!folder.mkdirs()) {
                observer.onError(new Throwable("create folder failed"));
                return;
            }
        }

        String name = getUpdateFile(context);
        if (name == null) {
            observer.onError(new Throwable("get update file name failed"));
            return;
        }
        File file = new File(folder, name);
        // The name comes from a server header, so a name with path segments such as "../x" is
        // rejected unless it lands directly in the cache folder.
        if (!isDirectChild(folder, file)) {
            observer.onError(new Throwable("invalid file name = " + file.getName()));
            return;
        }
        // An existing file counts as complete, which relies on downloadToFile deleting partial
        // files when a read fails.
        if (file.exists()) {
            Log.d(TAG, "downloadFile: file already exists");
            observer.onComplete();
        } else {
            Log.d(TAG, "downloadFile: start download file");
            Completable.fromAction(() -> downloadToFile(context, file))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before checking that
     * the parent is exactly the folder; any IO failure is treated as not a child.
     */
    private static boolean isDirectChild(File folder, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(folder.getCanonicalFile());
        } catch (IOException e) {
            Log.e(TAG, "isDirectChild: error", e);
            return false;
        }
    }

    /**
     * Resolves the firmware URL again instead of reusing the one behind the file name, then
     * streams the body in 4096-byte chunks. A non-200 status aborts before any file is made.
     */
    public static void downloadToFile(Context context, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(getFirmwareUrl(context)).openConnection();
        try {
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("get response code = " + connection.getResponseCode() + ", message = " + connection.getResponseMessage());
            } else {
                InputStream inputStream = connection.getInputStream();
                byte[] buffer = new byte[4096];
                int read;
                // createNewFile gives false when the file already exists, so an existing file is
                // never overwritten here.
                if (!file.createNewFile()) {
                    throw new Exception("Fail on create file");
                }

                OutputStream stream = new FileOutputStream(file);

                try {
                    while ((read = inputStream.read(buffer)) != -1) {
                        stream.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    stream.close();
                    // a partial file would count as already downloaded next time
                    file.delete();
                    throw e;
                }
                stream.close();
                inputStream.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    public static @Nullable
    File getLocalFile(@NonNull Context context) {
        File folder = context.getExternalCacheDir();
        if (!folder.isDirectory()) {
            if (!folder.mkdirs()) {
                Log.e(TAG, "getLocalFile: create folder failed");
                return null;
            }
        }

        File[] pathList = folder.listFiles();
        if (pathList == null) {
            return null;
        }

        // The server name is looked up again for each listed file; the result is the cached file
        // whose name equals it, or null when none matches or the lookup fails.
        for (File file : pathList) {
            if (file.getName().equals(getUpdateFile(context))) {
                return file;
            }
        }

        return null;
    }

    public static String getUpdateFile(Context context) {
        // the file name is fetched off the calling thread and awaited here
        FutureTask<String> task = new FutureTask<>(() -> fetchUpdateFileName(context));
        try {
            // A new pool is made per call and shut down right after submitting, which still lets
            // the queued task run; task.get then blocks until the name arrives. Any failure,
            // including an interrupted wait, gives null, as does a null from fetchUpdateFileName.
            ExecutorService executorService = Executors.newFixedThreadPool(3);
            executorService.execute(task);
            executorService.shutdown();
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String fetchUpdateFileName(Context context) {
        try {
            String url = getFirmwareUrl(context);
            Log.d(TAG, "getUpdateFile: " + url);
            URL firmwareUrl = new URL(url);
            HttpsURLConnection connection = (HttpsURLConnection) firmwareUrl.openConnection();
            connection.setRequestMethod("GET");

            connection.connect();

            String value = connection.getHeaderField("Content-Disposition");
            connection.disconnect();
            Log.d(TAG, "getUpdateFile: " + value);
            // Keeps only the filename value, quotes optional, e.g. attachment; filename="x.bin"
            // gives x.bin. A missing header makes matcher throw, ending in the catch with null; a
            // header without filename= comes back unchanged, since replaceFirst finds no match.
            Pattern pattern = Pattern.compile("^.*filename=\"?([^\"]+)\"?.*$", Pattern.CASE_INSENSITIVE);
            value = pattern.matcher(value).replaceFirst("$1");
            Log.d(TAG, "getUpdateFile: name = " + value);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getFirmwareUrl(@NonNull Context context) throws IOException {
        // Both URLs must be https, since each connection is cast to HttpsURLConnection.
        URL pageUrl = new URL(context.getString(R.string.fw_update_html));
        HttpsURLConnection connection = (HttpsURLConnection) pageUrl.openConnection();

        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        final StringBuilder html = new StringBuilder();
        String inputLine;

        try {
            // Lines are trimmed and joined with no separator, so the page text must form a single
            // URL.
            while ((inputLine = in.readLine()) != null) {
                html.append(inputLine.trim());
            }
        } finally {
            in.close();
            connection.disconnect();
        }

        // HEAD with redirects followed; connection.getURL() then reflects where the redirects
        // ended. That URL is returned whatever the status, as the 200 check only logs it.
        connection = (HttpsURLConnection) new URL(html.toString()).openConnection();
        connection.setInstanceFollowRedirects(true);
        connection.setRequestMethod("HEAD");
        try {
            connection.connect();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String uri = connection.getURL().toString();
                Log.e(TAG, "getFinalURL: " + uri);
            }

            return connection.getURL().toString();
        } finally {
            connection.disconnect();
        }
    }

    public static boolean checkBluetoothHW(Context context) {
        // BLE support and the presence of an adapter are each checked and logged; one toast is
        // shown if either fails.
        boolean pass = true;
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e(TAG, "BLE not supported");
            pass = false;
        }

        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager.getAdapter() == null) {
            Log.e(TAG, "BT not support");
            pass = false;
        }

        if (!pass) {
            String errorMsg = context.getString(R.string.hw_error);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        }

        return pass;
    }

    /**
     * Thresholds are exclusive lower bounds: 81 and up gives the 100 icon, 61–80 the 80 icon,
     * 41–60 the 60 icon, 21–40 the 40 icon, 16–20 the 15 icon, and 15 or below, negatives
     * included, the red icon; e.g. level 80 maps to the 80 icon.
     */
    public static int getBatteryIcon(int batteryLevel, boolean charging) {
        if (batteryLevel > 80) {
            return charging ? R.drawable.ic_battery_bg_green_100_charge : R.drawable.ic_battery_bg_green_100;
        } else if (batteryLevel > 60) {
            return charging ? R.drawable.ic_battery_bg_green_80_charge : R.drawable.ic_battery_bg_green_80;
        } else if (batteryLevel > 40) {
            return charging ? R.drawable.ic_battery_bg_green_60_charge : R.drawable.ic_battery_bg_green_60;
        } else if (batteryLevel > 20) {
            return charging ? R.drawable.ic_battery_bg_green_40_charge : R.drawable.ic_battery_bg_green_40;
        } else if (batteryLevel > 15) {
            return charging ? R.drawable.ic_battery_bg_green_15_charge : R.drawable.ic_battery_bg_green_15;
        } else {
            return charging ? R.drawable.ic_battery_bg_red_charge : R.drawable.ic_battery_bg_red_14;
        }
    }

    public static boolean canShutdown(Application application) {
        // True at or above the fixed threshold; a stored version that doesn't split into three
        // numbers makes compareVersion throw.
        return compareVersion(getDeviceVersion(application), "1.00.43") >= 0;
    }

    public static Uri getDefaultRingtone(Context context) {
        // Falls back to the system default notification URI when no actual default is set.
        Uri result = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        if (result == null) {
            result = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return result;
    }

    public static void clearLocalFile(@NonNull Context context) {
        File folder = context.getExternalCacheDir();
        if (!folder.isDirectory()) {
            Log.e(TAG, "clearLocalFile: folder not found");
            return;
        }

        String[] list = folder.list();
        if (list != null) {
            for (String filename : list) {
                // Only names starting with TW_PD100 and containing .bin are deleted, so other
                // cache files such as the shared screenshot remain.
                if (filename.contains(".bin") && filename.startsWith("TW_PD100")) {
                    File file = new File(folder, filename);
                    Log.d(TAG, "clearLocalFile: " + filename + ", delete? = " + file.delete());
                }
            }
        }
    }

    public static void playCleanFailMusic(Application context) {
        // The default notification ringtone is passed as the fallback value for the saved
        // preference key.
        String failSound = SPRepository.getInstance(context).getPrefString("notify_error_ring", PD100Helper.getDefaultRingtone(context).toString());

        if (!TextUtils.isEmpty(failSound)) {
            Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(failSound));
            // a sound that can no longer be opened (e.g. deleted) gives no ringtone
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    public static void getScreenShotAndShare(Context context, Window window, View view) {
        if (context != null) {
            Bitmap bitmap;

            // On API 26 and above the copy is asynchronous: PixelCopy fills the bitmap from the
            // window area under the view, and onScreenshotCopied saves and shares it on the main
            // looper. Older versions read the drawing cache and share right away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d(TAG, "getScreenShot: use PixelCopy func");
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                final int[] location = new int[2];
                view.getLocationInWindow(location);
                Rect rect = new Rect(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
                PixelCopy.request(window, rect, bitmap, copyResult -> PD100Helper.onScreenshotCopied(context, bitmap, copyResult), new Handler(Looper.getMainLooper()));
            } else {
                Log.d(TAG, "getScreenShot: use drawing cache func");
                view.setDrawingCacheEnabled(true);
                // The cached bitmap is copied before the cache is disabled, because disabling it
                // destroys the cached bitmap.
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
                File imageFile = saveBitmapToCache(context, bitmap);
                if (imageFile != null) {
                    shareImage(context, imageFile);
                }
            }
        } else {
            Log.e(TAG, "getScreenShot: activity is null");
        }
    }

    public static void onScreenshotCopied(Context context, Bitmap bitmap, int resultCode) {
        Log.d(TAG, "onPixelCopyFinished: " + resultCode);

        // Failed copies are only logged; nothing is shared.
        if (resultCode == PixelCopy.SUCCESS) {
            File imageFile = saveBitmapToCache(context, bitmap);
            if (imageFile != null) {
                shareImage(context, imageFile);
            }
        }
    }

    public static @Nullable
    File saveBitmapToCache(Context context, Bitmap bitmap) {
        // Save the image to a file
        try {
            if (context != null) {
                // The fixed name means each screenshot overwrites the previous one; PNG ignores
                // the quality value 100. Any write error or a null context gives null.
                File file = new File(context.getExternalCacheDir(), "share_card.png");
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                return file;
            } else {
                Log.e(TAG, "saveImageToCacheDir: activity is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "saveImageToCacheDir: error", e);
        }

        return null;
    }

    public static void shareImage(Context context, File imageFile) {
        Log.d(TAG, "shareImage: " + imageFile.getAbsolutePath());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The authority must match a FileProvider whose paths cover the external cache directory,
        // otherwise getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(context, "com.teltario.aiot.pd100.provider", imageFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.setType("image/*");
        context.startActivity(Intent.createChooser(shareIntent, "Share image via"));
    }

    // maps the voltage difference to a chart value
    public static double mappingVoltageToChart(Float completion, Float protect) {
        // Both arguments are unboxed, so a null throws.
        float value = protect - completion;
        double mapping;

        // Piecewise map of the gap protect - completion: linear up to a first breakpoint, a
        // steeper line up to a second, then a slow logarithm. The breakpoints are 0.25/0.3 when
        // protect is at most 3.5, and 0.3/0.35 above. The pieces join: at 0.25 both linear parts
        // give 0.2, and protect 3.5, completion 3.2 gives value 0.3, where (0.05/0.05)*0.1+0.2 and
        // the log branch both give 0.3.
        if (protect <= 3.5) {
            // up to 3.5V
            if (value < 0.25) {
                mapping = ((value - 0.05) / 0.2) * (0.2 - 0.05) + 0.05;
            } else if (value <= 0.3) {
                mapping = ((value - 0.25) / 0.05) * 0.1 + 0.2;
            } else {
                // f(x) = 0.3 + ln(x / x1) / 15
                mapping = Math.log(value / 0.3) / 15.0f + 0.3;
            }
        } else {
            // above 3.5V
            if (value < 0.3) {
                mapping = ((value - 0.05) / 0.25) * (0.2 - 0.05) + 0.05;
            } else if (value <= 0.35) {
                mapping = ((value - 0.3) / 0.05) * 0.1 + 0.2;
            } else {
                mapping = Math.log(value / 0.35) / 15.0f + 0.3;
            }
        }

        Log.v(TAG, "mappingVoltageToChart: mapping " + value + " to " + mapping);
        return mapping;
    }

    public static String parseTimestamp(long timestamp) {
        // Formats in the device's default time zone and locale; the pattern has two spaces between
        // date and time.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return dateFormat.format(calendar.getTime());
    }

    public static boolean needCheckUvLed(Application application) {
        // Same comparison as canShutdown with a lower threshold, so every version allowed to shut
        // down also needs the UV LED check.
        return compareVersion(getDeviceVersion(application), "1.00.38") >= 0;
    }
}
