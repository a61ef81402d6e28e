/*
 * Loads the set of whitelisted package names from a SQLite database bundled as an asset.
 * getWhitelist asks openDatabase for a handle. openDatabase first copies the asset into a database
 * folder under the app's files directory, then opens the copy read-write. Rows of the whitelist
 * table are read into a HashSet. getWhitelist is synchronized, so calls through it run one at a
 * time and one copy-and-read does not overlap another.
 */
package com.cyvolia.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class WhitelistDatabase {
    /**
     * Returns null if the directory cannot be made or the copy fails.
     */
    private static SQLiteDatabase openDatabase(Context context, String dbName) {
        // The pattern has no format specifiers, so the path is the files directory plus
        // "/database" and the package name argument is not used.
        String outFileName = String.format(context.getFilesDir().getAbsolutePath().toString() + "/database", context.getApplicationInfo().packageName);
        String dbPath = outFileName + "/" + dbName;
        File f = new File(outFileName);
        if (!f.exists() && !f.mkdirs()) {
            return null;
        }
        // Because the asset is copied before each open, the on-disk database starts from the
        // bundled content and earlier writes to it are replaced.
        if (!copyAssetToFile(context, dbName, dbPath)) {
            return null;
        }
        // NO_LOCALIZED_COLLATORS opens the file without setting up localized collation.
        return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    public static synchronized Set<String> getWhitelist(Context context) {
        SQLiteDatabase db;
        db = openDatabase(context, "dbforandroid");
        Set<String> cleanList = new HashSet<>();
        try {
            // If openDatabase returned null, the query throws, the exception is logged and an
            // empty set is returned; a missing table ends the same way.
            Cursor cursor = db.query("whitelist", null, null, null, null, null, null, null);
            int length = cursor.getCount();
            cursor.moveToFirst();
            // The loop runs getCount times after moveToFirst, so an empty table yields an empty
            // set; duplicate package names collapse in the HashSet.
            for (int i = 0; i < length; i++) {
                String packageName = cursor.getString(cursor.getColumnIndex("Package_Name"));
                cleanList.add(packageName);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cleanList;
    }

    // Copies the bundled asset over the target file on every call.
    private static boolean copyAssetToFile(Context context, String fileName, String outFileName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            try {
                inputStream = context.getAssets().open(fileName);
                outputStream = new FileOutputStream(outFileName);
                // The asset is streamed in 1 KB chunks until read returns a non-positive count,
                // which marks the end of the stream.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                // Close failures after a complete copy are logged, and the method still returns
                // true.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } catch (Exception copyError) {
                // An Exception during open or copy closes whichever streams were opened and
                // returns false; a close failure there is logged and also returns false.
                copyError.printStackTrace();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                        return false;
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                        return false;
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        } catch (Throwable error) {
            // Throwables that are not Exceptions, such as OutOfMemoryError, land here: the streams
            // are closed and the throwable is rethrown to the caller.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                    throw error;
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                    throw error;
                }
            }

            throw error;
        }
    }
}
