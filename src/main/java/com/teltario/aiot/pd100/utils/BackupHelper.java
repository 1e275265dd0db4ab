/*
 * Backs up the app's record.db database and its CSV files to the signed-in Google account's Drive
 * appDataFolder, and restores them, reporting progress as an integer through callbacks. A backup
 * runs as a chain. doBackup names the database file after the current time and the record range,
 * and the chunked database upload's completion event starts the CSV upload. That ends in
 * finishBackup, which removes the previous backup set from Drive. A recovery mirrors it:
 * doRecovery downloads the named database, its completion event starts the CSV downloads, and
 * finishRecovery swaps the downloads in and removes local leftovers. The steps do their Drive and
 * file work on RxJava io threads and share state through the instance fields: current callbacks,
 * cancel flags, the timestamp tying one backup set together, and driveService, which the sign-in
 * methods set and the Drive actions check first.
 */
package com.teltario.aiot.pd100.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Implements both Drive media progress listeners itself, so the database upload and download
 * report to this object, and their MEDIA_COMPLETE states are what link the database step to the
 * CSV step in each chain.
 */
public class BackupHelper implements MediaHttpDownloaderProgressListener, MediaHttpUploaderProgressListener {
    /**
     * Held weakly, so once nothing else keeps the helper alive getInstance builds a fresh one and
     * driveService, callbacks and flags start over from their defaults.
     */
    public static WeakReference<BackupHelper> instance;
    /**
     * One shared instance, so a caller can recognize the busy error by reference; it is reported
     * when a start is attempted while a cancelled operation's flag is still set.
     */
    public static final Throwable ERROR_BUSYING = new Throwable("Busying");

    /**
     * Replaced on every getInstance call, so it is the activity passed in last; it supplies
     * context, file paths, toasts and the sign-in screen.
     */
    public Activity activity;
    /**
     * Empty means no known account, and isDriveServiceAvailable then opens the interactive sign-in
     * instead of a silent one; set by setGoogleAccount and requestSignInWithAccount, cleared when
     * silent sign-in fails.
     */
    public String accountName = "";
    public LoginCallback loginCallback = null;
    /**
     * Null until a sign-in succeeds; isDriveServiceAvailable treats null as not signed in and
     * starts a sign-in instead.
     */
    public Drive driveService;
    /**
     * Drive name of the database upload, of the form PD100_<backupTimestamp>_<first record
     * start>_<last record start>.db.
     */
    public String backupFileName;
    /**
     * Milliseconds taken at the start of a backup and embedded in the database name and in every
     * CSV name, which is how deleteOldBackups tells the new set from older ones.
     */
    public long backupTimestamp;
    /**
     * Drive name of the database being restored; the local download keeps this name in the
     * database directory until applyRecoveredFiles renames it.
     */
    public String recoveryFileName;
    /**
     * Second underscore-separated field of recoveryFileName, kept as text; for a name built by
     * doBackup it is that backup's timestamp, and it selects the CSV downloads to swap in.
     */
    public String recoveryTimestamp;
    /**
     * Held only while a backup runs and nulled on completion, error or cancel, which silences
     * every later report for that backup.
     */
    public BackupCallback backupCallback = null;
    /**
     * Stays true from cancelBackup until the running backup reaches a terminal step; while it is
     * true doBackup refuses to start.
     */
    public boolean backupCancelled = false;
    public RecoveryCallback recoveryCallback;
    /**
     * Set by cancelRecovery and cleared only when a recovery chain ends; while it is true
     * doRecovery refuses to start.
     */
    public boolean recoveryCancelled = false;
    /**
     * Progress points given to the database transfer; the points above it are left for the
     * per-file steps.
     */
    public final int progressBase;
    /**
     * Number of CSV paths plus one for the database, counted once when the helper is built.
     */
    public final int fileCount;

    public BackupHelper(Activity activity) {
        this.activity = activity;
        fileCount = CsvUtils.getInstance(activity).getAllPath().size() + 1;
        // Two points per file are reserved at the top of the scale: 3 CSV paths give fileCount 4
        // and progressBase 100 - 8 = 92, so the database transfer reports 0 to 92 and the per-file
        // steps fill the rest.
        progressBase = 100 - fileCount * 2;
    }

    /**
     * For each CSV name known to CsvUtils, downloads every appDataFolder file whose name contains
     * that name without its extension into the files directory under the Drive name, beside the
     * live CSV rather than over it. Runs on an io thread.
     */
    private void downloadCsvFiles() throws IOException {
        Log.d("BackupHelper", "csvDownload run: ");
        FileList result = driveService.files().list()
                .setSpaces("appDataFolder")
                .execute();
        // A cancel seen after the listing skips all downloads; applyRecoveredFiles then leaves the
        // live files untouched and the chain still ends through finishRecovery.
        if (recoveryCancelled) {
            Log.e("BackupHelper", "csvDownload: cancelled");
            return;
        }
        int i = 0;
        for (String name : (CsvUtils.getInstance(activity).getAllName())) {
            String fileName = name.replace(".csv", "");
            for (File file : result.getFiles()) {
                // A substring match, so for a.csv the base a matches a_<timestamp>.csv; the
                // downloaded copy keeps the timestamp in its name, which is what
                // applyRecoveredFiles looks for.
                if (file.getName().contains(fileName)) {
                    Log.d("BackupHelper", "csvDownload run: fileList = " + file.getName() + ", fileName = " + fileName);
                    String outPath = activity.getFilesDir().getAbsolutePath() + java.io.File.separator + file.getName();
                    Log.d("BackupHelper", "csvDownload run: download csv file to: " + outPath);
                    // Opening the stream creates or truncates the target before the download
                    // starts.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(outPath)) {
                        java.io.File outFile = new java.io.File(outPath);
                        if (outFile.setReadable(true) && outFile.setWritable(true)) {
                            Log.d("BackupHelper", "csvDownload run: outfile set permission success");
                        }
                        Drive.Files.Get get = driveService
                                .files()
                                .get(file.getId());
                        get.getMediaHttpDownloader()
                                .setDirectDownloadEnabled(true);
                        // Execute the request and download the file to the fileOutputStream
                        get.executeMediaAndDownloadTo(fileOutputStream);
                    }
                }
            }

            // Counts names, not downloads, so progress moves once per CSV name even when nothing
            // matched: with progressBase 92 three names report 93, 94 and 95, from the io thread.
            i++;
            if (recoveryCallback != null && !recoveryCancelled) {
                recoveryCallback.onRecoveryProgress(progressBase + i);
            }
        }
    }

    /**
     * Uploads each existing CSV path as <name>_<backupTimestamp>.csv into appDataFolder, one
     * direct request per file; a missing file is logged and skipped but still counts toward
     * progress.
     */
    private void uploadCsvFiles() throws IOException {
        int i = 0;

        for (String csvPath : (CsvUtils.getInstance(activity).getAllPath())) {
            java.io.File file = new java.io.File(csvPath);

            if (file.exists()) {
                File fileMetadata = new File();
                fileMetadata.setName(String.format(Locale.getDefault(), "%s_%d.csv", file.getName().replace(".csv", ""), backupTimestamp));
                fileMetadata.setParents(Collections.singletonList("appDataFolder"));
                FileContent mediaContent = new FileContent("application/xml", file);
                Log.d("BackupHelper", "csvUpload: run upload file = " + fileMetadata.getName());
                Drive.Files.Create create = driveService
                        .files()
                        .create(fileMetadata, mediaContent);
                create.setFields("id");
                create.getMediaHttpUploader().setDirectUploadEnabled(true);
                create.execute();
            } else {
                Log.e("BackupHelper", "csvUpload: run file not exist, " + file.getName());
            }

            i++;
            // Progress is progressBase plus the number of paths handled; the field is copied first
            // because cancelBackup can null it from another thread between the check and the call.
            BackupCallback callback = backupCallback;
            if (callback != null) {
                callback.onBackupProgress(progressBase + i);
            }
            Log.d("BackupHelper", "csvUpload: run count = " + i);

            // Cancel is checked only after a file is sent, so the file in flight completes; the
            // loop then ends normally, startCsvUpload still calls finishBackup, and that removes
            // the partial set.
            if (backupCancelled) {
                Log.e("BackupHelper", "csvUpload: cancelled");
                break;
            }
        }
    }

    /**
     * Deletes every file in appDataFolder with no filter on name, one delete request per listed
     * file.
     */
    private void deleteAllDriveFiles() throws IOException {
        FileList result = driveService.files().list()
                .setSpaces("appDataFolder")
                .execute();

        for (File file : result.getFiles()) {
            Log.d("BackupHelper", "delete file: " + file.getName());
            driveService.files().delete(file.getId()).execute();
        }
    }

    /**
     * The local copy is written next to record.db under the backup's own name and only replaces
     * record.db later in applyRecoveredFiles. The output file is created before the listing; when
     * no Drive file matches it is deleted again and the recovery fails.
     */
    private void downloadDatabase(String fileName) throws IOException {
        String outPath = activity.getDatabasePath("record.db").getAbsolutePath().replace("record.db", "") + fileName;
        try (FileOutputStream fileOutputStream = new FileOutputStream(outPath)) {
            java.io.File outFile = new java.io.File(outPath);
            if (outFile.setReadable(true) && outFile.setWritable(true)) {
                Log.d("BackupHelper", "doRecovery run: set read/write permission success");
            }

            FileList result = driveService.files().list()
                    .setSpaces("appDataFolder")
                    .execute();
            for (File file : result.getFiles()) {
                // Only an exact name match is downloaded, and the method returns right after it,
                // so the delete and throw below run only when no file matched.
                if (!file.getName().equals(fileName)) {
                    continue;
                }

                Log.d("BackupHelper", "doRecovery run: start download");
                Drive.Files.Get get = driveService
                        .files()
                        .get(file.getId());
                // Chunked download, rather than direct, makes the downloader call progressChanged.
                // Its MEDIA_COMPLETE state is what starts the CSV download.
                get.getMediaHttpDownloader()
                        .setDirectDownloadEnabled(false)
                        .setChunkSize(10240)
                        .setProgressListener(this);
                // Execute the request and download the file to the fileOutputStream
                get.executeMediaAndDownloadTo(fileOutputStream);
                return;
            }
            outFile.delete();
            throw new FileNotFoundException("No backup file " + fileName);
        }
    }

    /**
     * After a finished backup, this deletes every appDataFolder file whose name lacks the new
     * backupTimestamp, which leaves only the new set. After a cancelled backup it is the reverse:
     * only the partly uploaded files carrying the new timestamp are deleted, and the previous
     * backup stays. The flag is read once before the loop, so a cancel that comes while the loop
     * runs does not change which set is deleted.
     */
    private void deleteOldBackups() throws IOException {
        FileList result = driveService.files().list()
                .setSpaces("appDataFolder")
                .execute();

        Log.d("BackupHelper", "finishBackup run: backupCancel = " + backupCancelled + ", time = " + backupTimestamp);
        Log.d("BackupHelper", "finishBackup run: file count: " + result.getFiles().size());
        int i = 0;
        boolean cancelled = backupCancelled;
        for (File file : result.getFiles()) {
            boolean contain = file.getName().contains(String.valueOf(backupTimestamp));
            // Deleted when contain == cancelled. If not cancelled, files without the
            // timestamp go. If cancelled, files with the timestamp go.
            if (contain != cancelled) { // 沒備份完成不刪除檔案
                continue;
            }

            Log.d("BackupHelper", "finishBackup run: delete files: " + file.getName());
            driveService.files().delete(file.getId()).execute();
            // Deletion progress sits above the CSV range: with progressBase 92 and fileCount 4,
            // deleting an old set of four files reports 97, 98, 99 and 100. Nothing is reported
            // after a cancel.
            i++;
            BackupCallback callback = backupCallback;
            if (callback != null && !backupCancelled) {
                callback.onBackupProgress(progressBase + fileCount + i);
            }
        }
    }

    /**
     * Unless the recovery was cancelled, replaces record.db with the downloaded database, then
     * replaces each CSV with its download named with recoveryTimestamp. Runs on an io thread from
     * finishRecovery.
     */
    private void applyRecoveredFiles() {
        Log.d("BackupHelper", "finishRecovery run: recoveryCancel = " + recoveryCancelled);
        if (!recoveryCancelled) {
            String dbPath = activity.getDatabasePath("record.db").getAbsolutePath();
            String downloadedDbPath = dbPath.replace("record.db", "") + recoveryFileName;
            java.io.File dbFile = new java.io.File(dbPath);
            java.io.File downloadedDbFile = new java.io.File(downloadedDbPath);
            // Both files must exist; otherwise the download is left unrenamed, and
            // deleteLocalBackupFiles removes it afterwards because its name does not start with
            // record.db.
            if (downloadedDbFile.exists() && dbFile.exists()) {
                Log.d("BackupHelper", "finishRecovery run: delete old database: " + dbPath);
                if (dbFile.delete()) {
                    // Permissions are cleared for everyone and then granted to the owner only. The
                    // rename happens only if all four calls succeed.
                    if (downloadedDbFile.setWritable(false, false) &&
                            downloadedDbFile.setWritable(true, true) &&
                            downloadedDbFile.setReadable(false, false) &&
                            downloadedDbFile.setReadable(true, true)) {
                        if (downloadedDbFile.renameTo(dbFile)) {
                            Log.d("BackupHelper", "finishRecovery run: rename download database: " + downloadedDbPath);
                        }
                    }
                }
            }

            // One step for the database: with progressBase 92 and fileCount 4 this reports 97.
            if (recoveryCallback != null && !recoveryCancelled) {
                recoveryCallback.onRecoveryProgress(progressBase + fileCount + 1);
            }

            // Starts at 1 because the database took the first step, so in that example the CSVs
            // report 98, 99 and 100, once per name whether or not a download was found.
            int i = 1;
            for (String name : (CsvUtils.getInstance(activity).getAllName())) {
                String fileName = name.replace(".csv", "");
                java.io.File oldCsv = new java.io.File(activity.getFilesDir().getAbsolutePath() + java.io.File.separator + name);
                // Built from the live name and recoveryTimestamp, which matches the name
                // uploadCsvFiles gave the file when that backup was made.
                java.io.File newCsv = new java.io.File(activity.getFilesDir().getAbsolutePath() + java.io.File.separator + fileName + "_" + recoveryTimestamp + ".csv");

                if (newCsv.exists()) {
                    // A missing or undeletable old file does not stop the rename attempt below.
                    if (oldCsv.exists() && oldCsv.delete()) {
                        Log.d("BackupHelper", "finishRecovery run: delete old csv: " + oldCsv);
                    }
                    if (newCsv.setReadable(false, false) &&
                            newCsv.setReadable(true, true)) {
                        Log.d("BackupHelper", "finishRecovery run: newCsv set permission success");
                    }
                    if (newCsv.renameTo(oldCsv)) {
                        Log.d("BackupHelper", "finishRecovery run: rename download csv: " + newCsv);
                    }
                }

                i++;
                if (recoveryCallback != null && !recoveryCancelled) {
                    recoveryCallback.onRecoveryProgress(progressBase + fileCount + i);
                }
            }
        }
    }

    /**
     * Runs after recovery, whatever the outcome. In the database directory it deletes everything
     * except record.db and device.db and their journal, log and shared-memory files, which
     * includes any downloaded database that was not renamed.
     * In the files directory it deletes every file not named in CsvUtils.getAllName(), which
     * includes timestamped CSV downloads left over.
     */
    private void deleteLocalBackupFiles() {
        // finishRecovery attaches this through doFinally after observeOn, so it runs on the main
        // thread, after the observer's onComplete or onError.
        Log.d("BackupHelper", "finishRecovery: delete all backup files");
        java.io.File database = activity.getDatabasePath("record.db");
        java.io.File deviceDatabase = activity.getDatabasePath("device.db");
        // The directory is cut from device.db's path at the last separator, which is the databases
        // directory that also holds record.db.
        String dir = deviceDatabase.getAbsolutePath().substring(0, deviceDatabase.getAbsolutePath().lastIndexOf(java.io.File.separator));
        java.io.File folder = new java.io.File(dir);
        if (folder.isDirectory()) {
            java.io.File[] files = folder.listFiles();
            if (files != null) {
                for (java.io.File file : files) {
                    if (!file.getName().startsWith(database.getName()) && !file.getName().startsWith(deviceDatabase.getName())) {
                        Log.i("BackupHelper", "finishRecovery: delete " + file.getName() + " = " + file.delete());
                    }
                }
            }
        }

        java.io.File filesFolder = new java.io.File(activity.getFilesDir().getAbsolutePath());
        if (filesFolder.isDirectory()) {
            java.io.File[] files = filesFolder.listFiles();
            List<String> csvList = CsvUtils.getInstance(activity).getAllName();
            if (files != null) {
                for (java.io.File file : files) {
                    if (!csvList.contains(file.getName())) {
                        Log.i("BackupHelper", "finishRecovery: delete " + file.getName() + " = " + file.delete());
                    }
                }
            }
        }
    }

    /**
     * Returns the raw appDataFolder listing; getBackupFileName filters it on the main thread.
     */
    private FileList listDriveFiles() throws IOException {
        Log.d("BackupHelper", "getBackupFileName call: ");
        return driveService.files().list()
                .setSpaces("appDataFolder")
                .execute();
    }

    /**
     * Takes the first file whose name contains PD100 and parses its second underscore field, so
     * PD100_<ts>_<start>_<end>.db gives ts. Returns 0 when there is no such file. A non-numeric
     * field makes parseLong throw, which reaches the observer's onError.
     */
    private Long findBackupTimestamp() throws IOException {
        FileList result = driveService.files().list()
                .setSpaces("appDataFolder")
                .execute();
        long backupTimestamp = 0;
        for (File file : result.getFiles()) {
            if (!file.getName().contains("PD100")) {
                continue;
            }
            Log.d("BackupHelper", "getBackupTimestamp call: " + file.getName() + ", " + file.getId());
            backupTimestamp = Long.parseLong(file.getName().split("_")[1]);
            break;
        }

        return backupTimestamp;
    }

    /**
     * Launches the Google sign-in screen under requestCode; the activity's result is expected to
     * reach setDriveService with the same code, which builds driveService and reports the code
     * through onLogin.
     */
    private void startSignInIntent(GoogleSignInOptions signInOptions, int requestCode, Task<Void> task) {
        GoogleSignInClient client = GoogleSignIn.getClient(activity, signInOptions);
        activity.startActivityForResult(client.getSignInIntent(), requestCode);
    }

    /**
     * Silent sign-in passes -1 as requestCode because no pending action asked for it. On failure
     * driveService stays null and accountName is cleared, so the next action asks for an
     * interactive sign-in, whose requestCode retries that action.
     */
    private void handleSilentSignIn(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            GoogleSignInAccount account = task.getResult();

            // google drive api.
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                    activity, Collections.singleton(DriveScopes.DRIVE_FILE));
            credential.setSelectedAccount(account.getAccount());
            driveService = new Drive.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new GsonFactory(),
                    credential)
                    .setApplicationName("AppName")
                    .build();

            if (loginCallback != null) {
                loginCallback.onLogin(account.getEmail(), -1);
            }
        } else {
            logSignInError(task.getException());
            accountName = "";
        }
    }

    /**
     * Builds driveService from the account picked on the sign-in screen and hands requestCode back
     * to loginCallback. The listener can then rerun the action that asked for sign-in: 3 for
     * recovery and the file-name lookup, 4 for deleting, 5 for backup.
     */
    private void onAccountSignedIn(int requestCode, GoogleSignInAccount account) {
        Log.d("BackupHelper", "Signed in as " + account.getEmail());

        // Use the authenticated account to sign in to the Drive service.
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(
                        activity, Collections.singleton(DriveScopes.DRIVE_FILE));
        credential.setSelectedAccount(account.getAccount());
        driveService = new Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                new GsonFactory(),
                credential)
                .setApplicationName("AppName")
                .build();

        if (loginCallback != null) {
            loginCallback.onLogin(account.getEmail(), requestCode);
        }
    }

    /**
     * Logs the readable status name for a Play services ApiException and the message otherwise; e
     * must not be null, since the else branch reads its message.
     */
    public static void logSignInError(Exception e) {
        if (e instanceof ApiException) {
            Log.e("BackupHelper", "Error: " + CommonStatusCodes.getStatusCodeString(((ApiException) e).getStatusCode()));
        }
        else {
            Log.e("BackupHelper", "ERROR! " + e.getMessage());
        }
    }

    /**
     * Uploads record.db as backupFileName in resumable 256 KiB chunks with this object as progress
     * listener; the listener's MEDIA_COMPLETE event, raised inside execute, is what starts the CSV
     * upload.
     */
    private void uploadDatabaseFile() throws IOException {
        Log.d("BackupHelper", "uploadData run: ");
        // Create file metadata
        File fileMetadata = new File();
        fileMetadata.setName(backupFileName);
        fileMetadata.setParents(Collections.singletonList("appDataFolder"));

        // Upload file
        java.io.File databasePath = new java.io.File(activity.getDatabasePath("record.db").getAbsolutePath());
        FileContent mediaContent = new FileContent("application/x-sqlite3", databasePath);
        Drive.Files.Create create = driveService
                .files()
                .create(fileMetadata, mediaContent);
        create.setFields("id");
        MediaHttpUploader mediaHttpUploader = create.getMediaHttpUploader();
        mediaHttpUploader.setDirectUploadEnabled(false);
        mediaHttpUploader.setChunkSize(256 * 1024)
                .setProgressListener(this);

        create.execute();
    }

    /**
     * Returns the living helper or builds a new one. An existing helper only gets its activity
     * replaced, so fileCount and progressBase keep the values from when it was first built.
     */
    public static BackupHelper getInstance(Activity activity) {
        if (instance == null || instance.get() == null) {
            instance = new WeakReference<>(new BackupHelper(activity));
        } else {
            instance.get().activity = activity;
        }

        return instance.get();
    }

    /**
     * From Android 10 on, treats the active network as available if it has a cellular, Wi-Fi or
     * Ethernet transport, without testing that it reaches the internet; earlier versions use the
     * deprecated NetworkInfo.isConnected. A null context, a missing service or an exception in the
     * older branch gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // get connectivity manager.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                if (capabilities != null) {
                    // Check for available network types.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
                }
            } else {
                // Deprecated version check for network availability.
                try {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null) {
                        if (activeNetwork.isConnected()) {
                            Log.i("BackupHelper", "isNetworkAvailable: true");
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    Log.e("BackupHelper", "isNetworkAvailable: ", ex);
                }
            }
        }
        Log.i("BackupHelper", "isNetworkAvailable: false");
        return false;
    }

    /**
     * Second step of a recovery, started by the database download's MEDIA_COMPLETE event. On
     * success it hands over to finishRecovery. On error it reports, drops the callback and clears
     * the cancel flag, so the chain ends here without finishRecovery.
     */
    public final void startCsvDownload() {
        Log.d("BackupHelper", "csvDownload: ");
        if (activity == null) {
            Log.e("BackupHelper", "csvDownload: activity is null");
            return;
        }

        Completable.fromAction(this::downloadCsvFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d("BackupHelper", "csvDownload onComplete: ");

                        finishRecovery();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("BackupHelper", "csvDownload onError: ", e);
                        if (recoveryCallback != null) {
                            recoveryCallback.onRecoveryError(e);
                            recoveryCallback = null;
                        }
                        recoveryCancelled = false;
                    }
                });
    }

    /**
     * Second step of a backup, started by the database upload's MEDIA_COMPLETE event; success
     * hands over to finishBackup, while an error reports, drops the callback and clears the cancel
     * flag.
     */
    public final void startCsvUpload() {
        if (activity == null) {
            Log.e("BackupHelper", "csvUpload: activity is null");
            return;
        }

        Completable.fromAction(this::uploadCsvFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d("BackupHelper", "csvUpload onComplete: ");

                        finishBackup();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("BackupHelper", "csvUpload onError: ", e);
                        if (backupCallback != null) {
                            backupCallback.onBackupError(e);
                            backupCallback = null;
                        }
                        backupCancelled = false;
                    }
                });
    }

    /**
     * Last step of a backup: prunes Drive through deleteOldBackups, then reports completion unless
     * the backup was cancelled. Both outcomes clear backupCancelled, which lets doBackup start
     * again.
     */
    public final void finishBackup() {
        Log.d("BackupHelper", "finishBackup: ");

        Completable.fromAction(this::deleteOldBackups)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d("BackupHelper", "finishBackup onComplete: ");

                        if (backupCallback != null && !backupCancelled) {
                            backupCallback.onBackupComplete();
                            backupCallback = null;
                        }
                        backupCancelled = false;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("BackupHelper", "finishBackup onError: ", e);

                        if (backupCallback != null) {
                            backupCallback.onBackupError(e);
                            backupCallback = null;
                        }
                        backupCancelled = false;
                    }
                });
    }

    /**
     * Last step of a recovery: applies the downloads, reports completion unless cancelled, clears
     * recoveryCancelled, and then, whatever the outcome, removes leftover local files.
     */
    public final void finishRecovery() {
        Completable.fromAction(this::applyRecoveredFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::deleteLocalBackupFiles)
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d("BackupHelper", "finishRecovery onComplete: ");
                        if (recoveryCallback != null && !recoveryCancelled) {
                            recoveryCallback.onRecoveryComplete();
                            recoveryCallback = null;
                        }
                        recoveryCancelled = false;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("BackupHelper", "finishRecovery onError: ", e);
                        if (recoveryCallback != null) {
                            recoveryCallback.onRecoveryError(e);
                            recoveryCallback = null;
                        }
                        recoveryCancelled = false;
                    }
                });
    }

    /**
     * First Drive step of a backup. With no observeOn, this observer and the upload's progress
     * reports run on io threads. On success it reports progressBase, the top of the database
     * range. The CSV upload was already started from the listener during execute, so its reports
     * are not ordered against this one.
     */
    public final void startDatabaseUpload() {
        Log.d("BackupHelper", "uploadData: ");

        Completable.fromAction(this::uploadDatabaseFile)
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d("BackupHelper", "uploadData onComplete: ");
                        BackupCallback callback = backupCallback;
                        if (callback != null && !backupCancelled) {
                            callback.onBackupProgress(progressBase);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("BackupHelper", "uploadData onError: ", e);
                        BackupCallback callback = backupCallback;
                        if (callback != null) {
                            callback.onBackupError(e);
                            backupCallback = null;
                        }
                        backupCancelled = false;
                    }
                });
    }

    /**
     * Dropping the callback stops all further reports to the caller. The flag lets running steps
     * skip remaining work and makes deleteOldBackups remove the partial upload. It is set only while
     * a backup runs (its callback is held), as only a running backup's terminal step clears it.
     */
    public void cancelBackup() {
        if (backupCallback != null) {
            backupCancelled = true;
        }
        backupCallback = null;
    }

    /**
     * Sets the flag even when no recovery is running. Since only the end of a recovery chain
     * clears it, doRecovery keeps answering ERROR_BUSYING until then.
     */
    public void cancelRecovery() {
        recoveryCancelled = true;
        recoveryCallback = null;
    }

    /**
     * Empties the app's Drive folder, every backup set included; when not signed in it starts
     * sign-in with code 4 and returns without calling callback.
     */
    public void deleteAllFiles(DeleteBackupCallback callback) {
        if (!isDriveServiceAvailable(4)) {
            Log.e("BackupHelper", "deleteAllFiles: drive service is null");
            return;
        }

        Completable.fromAction(this::deleteAllDriveFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d("BackupHelper", "deleteAllFiles onComplete: ");

                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("BackupHelper", "deleteAllFiles onError: ", e);

                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

    /**
     * Starts a backup. It checks sign-in with code 5 and that no cancelled backup is still
     * unwinding, then reads the device records to name the database file. The upload starts only
     * once that name is set.
     */
    public void doBackup(BackupCallback callback) {
        Log.d("BackupHelper", "doBackup: ");

        if (!isDriveServiceAvailable(5)) {
            Log.e("BackupHelper", "doBackup: drive service is null");
            return;
        }

        if (backupCancelled) {
            Log.e("BackupHelper", "doBackup: busying");
            if (callback != null) {
                callback.onBackupError(ERROR_BUSYING);
            }
            return;
        }

        // A null callback (auto backup) is allowed.
        if (callback != null) {
            // Without a callback nothing is stored, so such a backup reports no progress and
            // cancelBackup does not set its flag.
            backupCallback = callback;
            callback.onBackupProgress(0);
        }

        // get the first and last item time for naming the db file for backup record range.
        RecordDatabase.getInstance(activity.getApplication())
                .recordDao().getDeviceRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Record>>() {
                    @Override
                    public void onSuccess(@NonNull List<Record> recordList) {
                        Calendar calendar = Calendar.getInstance(Locale.getDefault());
                        // Taken when the records arrive, not when doBackup was called; every file
                        // of this backup is named with it.
                        backupTimestamp = calendar.getTime().getTime();
                        long startTime = 0;
                        long endTime = 0;
                        if (recordList.size() != 0) {
                            // The range comes from the list's first and last entries in the order
                            // getDeviceRecord returns them; an empty list leaves both at 0.
                            startTime = recordList.get(0).getTimestamp_start();
                            endTime = recordList.get(recordList.size() - 1).getTimestamp_start();
                        }
                        backupFileName = String.format(Locale.getDefault(), "PD100_%d_%d_%d" + ".db", backupTimestamp, startTime, endTime);
                        Log.d("BackupHelper", "doBackup run: nameBackupFile = " + backupFileName);

                        startDatabaseUpload();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (callback != null) {
                            callback.onBackupError(e);
                        }
                        backupCancelled = false;
                    }
                });
    }

    /**
     * Starts a recovery of the named database backup. It checks sign-in with code 3 and that no
     * cancelled recovery is still unwinding, then downloads the database. The rest of the chain
     * follows from the download's completion event.
     */
    public void doRecovery(String fileName, RecoveryCallback callback) {
        Log.d("BackupHelper", "doRecovery: " + fileName);

        if (!isDriveServiceAvailable(3)) {
            Log.e("BackupHelper", "doRecovery: drive service is null");
            return;
        }

        if (recoveryCancelled) {
            Log.e("BackupHelper", "doRecovery: busying");
            callback.onRecoveryError(ERROR_BUSYING);
            return;
        }

        recoveryFileName = fileName;
        // For PD100_<ts>_<start>_<end>.db this gives <ts>; a name without an underscore throws
        // here, before any callback is stored.
        recoveryTimestamp = fileName.split("_")[1];

        if (callback != null) {
            recoveryCallback = callback;
            callback.onRecoveryProgress(0);
        }

        Completable.fromAction(() -> downloadDatabase(fileName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d("BackupHelper", "doRecovery onComplete: ");
                        // Reports the top of the database range; the CSV download was already
                        // started by the listener during the download.
                        if (recoveryCallback != null && !recoveryCancelled) {
                            recoveryCallback.onRecoveryProgress(progressBase);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("BackupHelper", "doRecovery onError: ", e);
                        if (recoveryCallback != null) {
                            recoveryCallback.onRecoveryError(e);
                            recoveryCallback = null;
                        }
                        recoveryCancelled = false;
                    }
                });
    }

    /**
     * Passes the first appDataFolder file name containing PD100 to callback, or an error when none
     * exists; sign-in is checked first with code 3.
     */
    public void getBackupFileName(BackupFileNameCallback callback) {
        Log.d("BackupHelper", "getBackupFileName: ");
        if (!isDriveServiceAvailable(3)) {
            Log.e("BackupHelper", "getBackupFileName: drive service is null");
            return;
        }
        Single.fromCallable(this::listDriveFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<FileList>() {
                    @Override
                    public void onSuccess(@NonNull FileList fileList) {
                        for (File file : fileList.getFiles()) {
                            if (!file.getName().contains("PD100")) {
                                continue;
                            }

                            Log.d("BackupHelper", "getBackupFileName onSuccess: " + file.getName());
                            if (callback != null) {
                                callback.onResult(file.getName());
                                return;
                            }
                        }

                        if (callback != null) {
                            callback.onError(new Throwable("No backup file"));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("BackupHelper", "getBackupFileName onError: ", e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }


    /**
     * Reports when the backup in Drive was made, formatted by PD100Helper.parseTimestamp, or a
     * dash when there is none. Without network or sign-in it returns without calling back.
     * callback must not be null, as both outcomes call it directly.
     */
    public void getBackupTimestamp(BackupTimestampCallback callback) {
        Log.d("BackupHelper", "getBackupTimestamp: ");

        if (!isNetworkAvailable(activity)) {
            Log.e("BackupHelper", "getBackupTimestamp: internet not available");
            return;
        }

        if (!isDriveServiceAvailable(-1)) {
            Log.e("BackupHelper", "getBackupTimestamp: drive service is null");
            return;
        }
        Single.fromCallable(this::findBackupTimestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Long>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("BackupHelper", "getBackupTimestamp onError: ", e);
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(@NonNull Long backupTimestamp) {
                        String result = backupTimestamp == 0 ? "-" : PD100Helper.parseTimestamp(backupTimestamp);
                        callback.onResult(result);
                    }
                });

    }

    /**
     * Returns true only when driveService exists. Otherwise it shows a toast and starts a sign-in:
     * interactive under requestCode when no account is known, silent for accountName otherwise. It
     * then returns false, so the caller must abort and rerun its action after onLogin.
     */
    public boolean isDriveServiceAvailable(int requestCode) {
        if (driveService == null) {
            if (accountName.equals("")) {
                Toast.makeText(activity, R.string.setting_fragment_backup_sign_in_first, Toast.LENGTH_LONG).show();
                requestSignIn(requestCode);
            } else {
                Toast.makeText(activity, R.string.setting_fragment_backup_sign_in_wait, Toast.LENGTH_LONG).show();
                requestSignInWithAccount(accountName);
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Set as listener only on the database download. It scales the fraction done onto 0 to
     * progressBase, so 0.5 with progressBase 92 gives 46, and at MEDIA_COMPLETE it starts the CSV
     * download. It runs on the downloading io thread.
     */
    @Override
    public void progressChanged(@NonNull MediaHttpDownloader downloader) {
        switch (downloader.getDownloadState()) {
            case MEDIA_IN_PROGRESS:
                Log.v("BackupHelper", "progressChanged Download percentage: " + downloader.getProgress());
                if (recoveryCallback != null && !recoveryCancelled) {
                    recoveryCallback.onRecoveryProgress((int) (downloader.getProgress() * progressBase));
                }
                break;
            case MEDIA_COMPLETE:
                Log.d("BackupHelper", "progressChanged Download completed!");
                startCsvDownload();
                break;
            default:
                break;
        }
    }

    /**
     * Listener for the database upload: MEDIA_IN_PROGRESS reports the fraction times progressBase,
     * and MEDIA_COMPLETE starts startCsvUpload from the uploading io thread.
     */
    @Override
    public void progressChanged(MediaHttpUploader uploader) {
        switch (uploader.getUploadState()) {
            case INITIATION_STARTED:
                Log.d("BackupHelper", "progressChanged Upload started");
                break;
            case INITIATION_COMPLETE:
                Log.d("BackupHelper", "progressChanged Upload initiation completed");
                break;
            case MEDIA_IN_PROGRESS:
                // getProgress is declared to throw IOException, hence the catch; a failure here is
                // only logged and the upload carries on.
                try {
                    Log.d("BackupHelper", "progressChanged Upload progress: " + uploader.getProgress());
                    if (backupCallback != null && !backupCancelled) {
                        backupCallback.onBackupProgress((int) (uploader.getProgress() * progressBase));
                    }
                } catch (Exception e) {
                    Log.e("BackupHelper", "progressChanged Upload progress error", e);
                }
                break;
            case MEDIA_COMPLETE:
                Log.d("BackupHelper", "progressChanged Upload completed!");
                startCsvUpload();
                break;
            case NOT_STARTED:
                Log.d("BackupHelper", "progressChanged Upload Not started!");
                break;
            default:
                break;
        }
    }

    /**
     * Interactive sign-in asking for email, the Drive file and appdata scopes, and an ID token.
     * The client is signed out first, so the user picks an account again instead of the previous
     * one being reused.
     */
    public void requestSignIn(int requestCode) {
        if (activity == null) {
            Log.e("BackupHelper", "requestSignIn: activity is null");
            return;
        }
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE),
                                new Scope(DriveScopes.DRIVE_APPDATA))
                        .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                        .build();

        GoogleSignIn.getClient(activity, signInOptions).signOut()
                .addOnCompleteListener(task -> startSignInIntent(signInOptions, requestCode, task));
    }

    /**
     * Stores accountName and tries a silent sign-in for it with the same scopes;
     * handleSilentSignIn then builds driveService or clears accountName.
     */
    public void requestSignInWithAccount(String accountName) {
        this.accountName = accountName;
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .setAccountName(accountName)
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE),
                                new Scope(DriveScopes.DRIVE_APPDATA))
                        .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                        .build();

        GoogleSignIn.getClient(activity, signInOptions).silentSignIn()
                .addOnCompleteListener(task -> handleSilentSignIn(task));
    }

    /**
     * Completes an interactive sign-in from the activity result data and passes requestCode
     * through to onLogin; a failure is only logged and driveService is left as it was.
     */
    public void setDriveService(Intent data, int requestCode) {
        GoogleSignIn.getSignedInAccountFromIntent(data)
                .addOnSuccessListener(account -> onAccountSignedIn(requestCode, account))
                .addOnFailureListener(exception -> logSignInError(exception));
    }

    /**
     * An empty name only clears the stored account; any other name also starts a silent sign-in.
     */
    public void setGoogleAccount(String accountName) {
        this.accountName = accountName;
        if (!accountName.equals("")) {
            requestSignInWithAccount(accountName);
        }
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public interface BackupFileNameCallback {
        void onResult(String fileName);
        void onError(Throwable e);
    }

    /**
     * Progress values start at 0 and are derived from progressBase and fileCount; calls can come
     * from io threads as well as the main thread.
     */
    public interface RecoveryCallback {
        void onRecoveryProgress(int progress);
        void onRecoveryComplete();
        void onRecoveryError(Throwable e);
    }

    /**
     * Same threading as recovery: database-upload and CSV-upload progress arrive on io threads,
     * completion on the main thread.
     */
    public interface BackupCallback {
        void onBackupProgress(int progress);
        void onBackupComplete();
        void onBackupError(Throwable e);
    }

    /**
     * onError carries no cause; the failure is only logged.
     */
    public interface DeleteBackupCallback {
        void onComplete();
        void onError();
    }

    public interface BackupTimestampCallback {
        void onResult(String lastBackupTime);
        void onError(Throwable e);
    }

    /**
     * requestCode is the code of the interactive sign-in that just finished, or -1 after a silent
     * sign-in.
     */
    public interface LoginCallback {
        void onLogin(String email, int requestCode);
    }
}
