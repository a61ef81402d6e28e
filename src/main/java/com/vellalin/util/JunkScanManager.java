package com.vellalin.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.vellalin.model.ScanFileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the media store for apk files.
 */
public class JunkScanManager {
    private static JunkScanManager instance;
    private final Context context;

    public interface Callback {
        void onResult(List<ScanFileItem> items);
    }

    private JunkScanManager(Context context) {
        this.context = context;
    }

    public static synchronized JunkScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new JunkScanManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Calls back once with every apk larger than minSize bytes, or null when the media store
     * cannot be read.
     */
    public void queryApks(int minSize, Callback callback) {
        List<ScanFileItem> items = null;
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA},
                MediaStore.Files.FileColumns.DATA + " LIKE ? AND " + MediaStore.Files.FileColumns.SIZE + " > ?",
                new String[]{"%.apk", String.valueOf(minSize)}, null)) {
            if (cursor != null) {
                items = new ArrayList<>();
                while (cursor.moveToNext()) {
                    items.add(new ScanFileItem(cursor.getString(0)));
                }
            }
        } catch (RuntimeException e) {
            items = null;
        }
        callback.onResult(items);
    }
}
