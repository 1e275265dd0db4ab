/*
 * Keeps editable CSV line lists in the app's private files directory, seeded from raw resources.
 * Each CsvFile constant pairs two raw resources with two file names, one for the regular list and
 * one for the favourite list, and the boolean favorite parameter chooses between them throughout.
 * readCSV copies the packaged resource into place the first time a file is missing, and writeCSV
 * overwrites a file with new lines. deleteAllCSV removes the copies, so the next read starts again
 * from the packaged defaults.
 */
package com.teltario.aiot.pd100.utils;

import android.content.Context;
import android.util.Log;

import com.teltario.aiot.pd100.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CsvUtils {
    /**
     * Held weakly, so the cached instance can be garbage collected once no caller keeps it;
     * getInstance then builds a new one with whatever context it is given.
     */
    public static WeakReference<CsvUtils> instance;
    public final String filesPath;
    public final Context context;

    public CsvUtils(Context context) {
        this.context = context;
        // Ends with a separator, so CsvFile file names can be appended directly to form absolute
        // paths.
        filesPath = context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static CsvUtils getInstance(Context context) {
        if (instance == null || instance.get() == null)
            instance = new WeakReference<>(new CsvUtils(context));
        return instance.get();
    }

    public final void copyFile(CsvFile file, boolean favorite) throws IOException {
        Log.d("CsvUtils", "copyFile: " + file.toString());
        byte[] buffer = new byte[1024];
        // Overwrites the destination. The loop ends when read returns -1 at end of stream.
        // Try-with-resources closes both streams even when a copy fails, and the IOException still
        // reaches the caller.
        try (InputStream inputStream = context.getResources().openRawResource(favorite ? file.getFavoriteResId() : file.getResId());
             FileOutputStream fileOutputStream = new FileOutputStream(filesPath + (favorite ? file.getFavoritePath() : file.getOutPath()))) {
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, read);
            }
        } finally {
            Log.d("CsvUtils", "copyFile: done");
        }
    }

    public List<String> getAllPath() {
        List<String> strs = new ArrayList<>();
        strs.add(filesPath + CsvFile.Location.getOutPath());
        strs.add(filesPath + CsvFile.Location.getFavoritePath());
        strs.add(filesPath + CsvFile.Name.getOutPath());
        strs.add(filesPath + CsvFile.Name.getFavoritePath());
        strs.add(filesPath + CsvFile.EnglishLocation.getOutPath());
        strs.add(filesPath + CsvFile.EnglishLocation.getFavoritePath());
        strs.add(filesPath + CsvFile.EnglishName.getOutPath());
        strs.add(filesPath + CsvFile.EnglishName.getFavoritePath());
        // Iterates over a copy because removing from the list being iterated would throw
        // ConcurrentModificationException; only paths that exist on disk are returned.
        for (String s : new ArrayList<>(strs)) {
            if (!(new File(s)).exists()) {
                strs.remove(s);
            }
        }
        return strs;
    }

    /**
     * Returns the same eight file names as getAllPath, but without the directory and without
     * checking whether the files exist.
     */
    public List<String> getAllName() {
        List<String> strs = new ArrayList<>();
        strs.add(CsvFile.Location.getOutPath());
        strs.add(CsvFile.Location.getFavoritePath());
        strs.add(CsvFile.Name.getOutPath());
        strs.add(CsvFile.Name.getFavoritePath());
        strs.add(CsvFile.EnglishLocation.getOutPath());
        strs.add(CsvFile.EnglishLocation.getFavoritePath());
        strs.add(CsvFile.EnglishName.getOutPath());
        strs.add(CsvFile.EnglishName.getFavoritePath());
        return strs;
    }

    public List<String> readCSV(CsvFile f, boolean favorite) {
        List<String> lines = new ArrayList<>();
        File file = new File(filesPath + (favorite ? f.getFavoritePath() : f.getOutPath()));
        Log.d("CsvUtils", "readCSV: " + file.getAbsolutePath());
        try {
            // A missing file is seeded from the packaged resource before reading. If that copy
            // fails, the IOException is caught below and an empty list is returned.
            if (!file.exists()) {
                Log.d("CsvUtils", "readCSV: file not exist, copy...");
                copyFile(f, favorite);
            }
            BufferedReader reader =
                    new BufferedReader(
                            new InputStreamReader(
                                    new FileInputStream(file)
                            )
                    );
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                Log.v("CsvUtils", "readCSV: read = " + mLine);
                // Lines are trimmed, so leading and trailing whitespace is lost and
                // whitespace-only lines become empty strings.
                lines.add(mLine.trim());
            }
            reader.close();
        } catch (IOException e) {
            // Errors are only logged; callers get whatever lines were read before the failure,
            // possibly none.
            e.printStackTrace();
        }
        return lines;
    }

    public void writeCSV(CsvFile f, boolean favorite, List<String> strs) {
        try {
            File file = new File(filesPath + (favorite ? f.getFavoritePath() : f.getOutPath()));
            // createNewFile only drives the log message; the FileWriter below creates or truncates
            // the file either way, so the old contents are replaced.
            if (file.createNewFile()) {
                Log.d("CsvUtils", "writeCSV: create new file success");
            }
            Log.v("CsvUtils", "writeCSV: write " + file.getAbsolutePath() + " ->" + strs.toString());
            FileWriter fileWriter = new FileWriter(file);
            // Each entry is trimmed and ends with a newline, so a later readCSV returns the same
            // trimmed lines.
            for (String s : strs)
                fileWriter.write(s.trim() + "\n");
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through getAllPath, so only files that exist are touched; afterwards readCSV reseeds
     * each file from its raw resource on demand.
     */
    public void deleteAllCSV() {
        for (String s : getAllPath()) {
            File file = new File(s);
            if (file.exists()) {
                if (file.delete()) {
                    Log.e("CsvUtils", "clearAllCSV: remove " + file.getAbsolutePath());
                }
            }
        }
    }

    public enum CsvFile {
        Name(
                R.raw.name, "c_name.csv",
                R.raw.f_name, "f_name.csv"),
        Location(
                R.raw.location, "c_location.csv",
                R.raw.f_location, "f_location.csv"),
        EnglishName(
                R.raw.nameen, "c_nameen.csv",
                R.raw.f_nameen, "f_nameen.csv"),
        EnglishLocation(
                R.raw.locationen, "c_locationen.csv",
                R.raw.f_locationen, "f_locationen.csv");
        public final int resId;
        public final int favoriteResId;
        public final String outPath;
        public final String favoritePath;

        /**
         * The parameter order is resource, file name, favourite resource, favourite file name,
         * which differs from the field declaration order above.
         */
        CsvFile(int resId, String outPath, int favoriteResId, String favoritePath) {
            this.resId = resId;
            this.outPath = outPath;
            this.favoriteResId = favoriteResId;
            this.favoritePath = favoritePath;
        }

        public static CsvFile[] getAll() {
            return new CsvFile[]{Name, Location, EnglishName, EnglishLocation};
        }

        public String getFavoritePath() {
            return favoritePath;
        }

        public int getFavoriteResId() {
            return favoriteResId;
        }

        public String getOutPath() {
            return outPath;
        }

        public int getResId() {
            return resId;
        }
    }
}
