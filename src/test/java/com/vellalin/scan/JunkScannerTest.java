/*
 * Runs a whole scan through the JunkScanner singleton with a Recorder as listener and ScanFixture
 * as environment. It waits until the recorder has seen the scan end. It then checks that all five
 * display categories completed and reads each category's items and total size back from the
 * scanner. Everything is keyed by getScanSession(), not by the 13 passed to startScan.
 */
package com.vellalin.scan;

import android.content.Context;

import com.vellalin.ScanFixture;
import com.vellalin.model.CacheItem;
import com.vellalin.model.ItemNode;
import com.vellalin.util.ApkSizeCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JunkScannerTest {

    /**
     * The junk, residual and ad tasks of one scan all complete, each display category is reported
     * done once with its items and size, and the scan ends.
     */
    @Test
    public void scanSortsEveryTaskIntoItsCategoryAndEnds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ScanFixture fixture = new ScanFixture(context);
        // com.kept.app is installed at version 2, so its Android/data folder is kept while
        // com.gone.app's is reported.
        fixture.install("com.kept.app", 2);
        String root = ApkSizeCalculator.getStorageRoots(context).get(0);
        ScanFixture.file(root + "/Android/data/com.gone.app/files/save.dat", 500);
        ScanFixture.file(root + "/Android/data/com.kept.app/files/save.dat", 500);
        // An ad file inside the kept app's folder, expected under "Ad cache" in category 2 rather
        // than with the app's data.
        ScanFixture.file(root + "/Android/data/com.kept.app/files/.vungle/ad.mp4", 80);
        // The apk declares version 1 of an app installed at version 2.
        fixture.apk(root + "/Download/kept.apk", "com.kept.app", 1, "Kept");
        ScanFixture.file(root + "/DCIM/.thumbnails/1.jpg", 70);
        ScanFixture.file(root + "/unity3d/shader.bin", 50);

        final JunkScanner scanner = JunkScanner.getInstance(context);
        scanner.setEnvironment(fixture);
        final Recorder recorder = new Recorder();
        scanner.startScan(13, recorder);
        ScanFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ended stays -1 until onScanEnded stores a session, so this holds only after this
                // scan has ended.
                return recorder.ended == scanner.getScanSession();
            }
        });

        // The recorder sorts as it adds, so this checks which categories completed once each, not
        // the order they arrived in.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), recorder.completed.get(scanner.getScanSession()));
        assertEquals(Arrays.asList(root + "/Download/kept.apk"), paths(scanner.getCategoryItems(1)));
        // Only the uninstalled app's folder is reported, sized by its 500-byte file.
        assertEquals(Arrays.asList(root + "/Android/data/com.gone.app"), paths(scanner.getCategoryItems(3)));
        assertEquals(500, scanner.getCategorySize(3));
        // The thumbnail folder shows here as display category 4.
        assertEquals(Arrays.asList(root + "/DCIM/.thumbnails"), paths(scanner.getCategoryItems(4)));
        List<String> titles = new ArrayList<>();
        for (ItemNode<CacheItem> node : scanner.getCategoryItems(2)) {
            titles.add(node.getItem().title);
            // Every node in category 2 must start selected.
            assertTrue(node.isSelected());
        }
        assertEquals(Arrays.asList("Custom scan", "Ad cache"), titles);
        // 130 is the ad file's 80 plus the unity3d file's 50.
        assertEquals(130, scanner.getCategorySize(2));
    }

    private static List<String> paths(List<ItemNode<CacheItem>> nodes) {
        List<String> paths = new ArrayList<>();
        for (ItemNode<CacheItem> node : nodes) {
            paths.add(node.getItem().path);
        }
        return paths;
    }

    static class Recorder implements ScanListener {
        /**
         * Lists of completed categories per session; a list exists only once onScanStarted has run
         * for that session.
         */
        Map<Integer, List<Integer>> completed = new HashMap<>();
        int ended = -1;

        @Override
        public void onScanStarted(int scanSession) {
            completed.put(scanSession, new ArrayList<Integer>());
        }

        @Override
        public void onCategoryUpdated(int scanSession, int category) {
        }

        @Override
        public void onCategoryTitleChanged(int scanSession, String title) {
        }

        @Override
        public void onCategoryCompleted(int scanSession, int category) {
            completed.get(scanSession).add(category);
            // Sorted so the assertion does not depend on the order in which tasks finish.
            java.util.Collections.sort(completed.get(scanSession));
        }

        @Override
        public void onScanReset(int scanSession) {
        }

        @Override
        public void onScanEnded(int scanSession) {
            ended = scanSession;
        }
    }
}
