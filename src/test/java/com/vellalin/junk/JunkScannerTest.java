/*
 * Runs one junk-scanning task from this package against two storage roots: the first root that
 * ApkSizeCalculator reports, and a sibling folder named sdcard1. setUp gives a ScanFixture to the
 * scan package's JunkScanner singleton and registers it on the default EventBus, so the items and
 * CategoryCompleteEvents the task posts collect in the fixture. scan() loads ApkPathCache, starts
 * the task, waits for the first completion and joins the thread. Tests then read results by
 * category number: 1 apk files, 2 cache folders and custom-scan groups, 5 leftover folders, 10
 * thumbnail folders.
 */
package com.vellalin.junk;

import android.content.Context;

import com.vellalin.ScanFixture;
import com.vellalin.bus.EventBus;
import com.vellalin.event.CategoryCompleteEvent;
import com.vellalin.model.CacheItem;
import com.vellalin.util.ApkPathCache;
import com.vellalin.util.ApkSizeCalculator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JunkScannerTest {
    private Context context;
    private ScanFixture fixture;
    private String root;
    private String card;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        fixture = new ScanFixture(context);
        // The task built in scan() is handed no fixture directly, so this must happen before any
        // scan starts.
        com.vellalin.scan.JunkScanner.getInstance(context).setEnvironment(fixture);
        // The default bus outlives the test; tearDown unregisters so a later test's fixture does
        // not also receive this one's events.
        EventBus.getDefault().register(fixture);
        root = ApkSizeCalculator.getStorageRoots(context).get(0);
        // The second root is a sibling of the first: if root were /x/0, card would be /x/sdcard1,
        // which exists only once the fixture writes files there.
        card = new File(root).getParent() + "/sdcard1";
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(fixture);
    }

    /**
     * The session number is echoed back in the completion event, which lets a test tell its own
     * scan's results apart.
     */
    private void scan(int session) throws Exception {
        final JunkScanner task = new JunkScanner(context);
        // Loading must come first, because the very next calls read the cache's app map into the
        // task.
        ApkPathCache.getInstance().load(context);
        task.setStorageRoots(Arrays.asList(root, card));
        task.setAppInfoMap(ApkPathCache.getInstance().getAppInfoMap());
        task.setResidualPaths(new HashSet<String>());
        task.setScanSession(session);
        task.start();
        // This returns once the fixture holds any completion, so each test needs a fresh fixture
        // and expects one completion per scan.
        ScanFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !fixture.completions.isEmpty();
            }
        });
        // Joining after the completion means the thread has ended and nothing else lands in the
        // fixture while assertions run.
        task.join();
    }

    /**
     * Keeps the fixture's order of items, so tests that compare whole lists depend on the order in
     * which the task reports them.
     */
    private List<String> paths(int category) {
        List<String> paths = new ArrayList<>();
        for (CacheItem item : fixture.items(category)) {
            paths.add(item.path);
        }
        return paths;
    }

    @Test
    public void findsEachKindUnderEachStorageRoot() throws Exception {
        // Installed at version 5; old.apk below declares version 3 of the same package, and
        // other.apk names a package that is not installed.
        fixture.install("com.old.app", 5);
        for (String r : Arrays.asList(root, card)) {
            fixture.apk(r + "/Download/old.apk", "com.old.app", 3, "Old App");
            fixture.apk(r + "/Download/other.apk", "com.not.there", 1, "Other");
            // The .tmp and pokercity folders are expected back as folder-level entries, not as the
            // files inside them.
            ScanFixture.file(r + "/.tmp/a.tmp", 100);
            ScanFixture.file(r + "/pokercity/save.dat", 200);
            ScanFixture.file(r + "/unity3d/shader.bin", 50);
        }
        // Thumbnails exist on the first root only, so category 10 must hold exactly one folder.
        ScanFixture.file(root + "/DCIM/.thumbnails/1.jpg", 70);

        scan(77);

        CategoryCompleteEvent done = fixture.completions.get(0);
        // The completion names task type 1 and repeats session 77 given to scan().
        assertEquals(1, done.taskType);
        assertEquals(77, done.scanSession);
        for (String r : Arrays.asList(root, card)) {
            // Both apks are listed whether or not their package is installed; only the checked
            // flag differs.
            assertTrue(paths(1).containsAll(Arrays.asList(r + "/Download/old.apk", r + "/Download/other.apk")));
            assertTrue(paths(5).contains(r + "/pokercity"));
            assertTrue(paths(2).contains(r + "/.tmp"));
        }
        for (CacheItem apk : fixture.items(1)) {
            // Checked when the installed version is at least the apk's own.
            assertEquals(apk.path.endsWith("old.apk"), apk.checked);
            assertEquals(300, apk.size);
        }
        // Both roots hold a pokercity folder of 200, so whichever comes first the size is 200.
        assertEquals(200, fixture.items(5).get(0).size);
        assertEquals(Arrays.asList(new File(root, "DCIM/.thumbnails").getAbsolutePath()), paths(10));
        assertEquals(70, fixture.items(10).get(0).size);
    }

    /**
     * An empty data/build on one root leaves that root's system/data and the other roots to be
     * searched, and a folder of an installed package there is no junk.
     */
    @Test
    public void everyRootIsSearchedPastAnEmptyFolder() throws Exception {
        fixture.install("com.kept.game", 1);
        // An existing but empty data/build on the first root.
        new File(root + "/data/build").mkdirs();
        ScanFixture.file(root + "/system/data/com.gone.app/y.db", 20);
        ScanFixture.file(card + "/data/build/com.gone.game/level.bin", 40);
        // com.kept.game is installed, so this folder must not come back while its sibling
        // com.gone.game does.
        ScanFixture.file(card + "/data/build/com.kept.game/level.bin", 40);
        ScanFixture.file(card + "/system/data/com.gone.tool/x.db", 30);

        scan(78);

        List<String> cache = paths(2);
        // Entries are the package-named folders one level below data/build and system/data, not
        // the files in them.
        assertTrue(cache.contains(card + "/data/build/com.gone.game"));
        assertTrue(cache.contains(card + "/system/data/com.gone.tool"));
        assertTrue(cache.contains(root + "/system/data/com.gone.app"));
        assertFalse(cache.contains(card + "/data/build/com.kept.game"));
    }

    /**
     * The custom-scan group carries a path the screen can show, and the custom-scan type the
     * coordinator titles it by.
     */
    @Test
    public void customScanGroupHasPathAndType() throws Exception {
        ScanFixture.file(root + "/unity3d/shader.bin", 50);
        ScanFixture.file(root + "/LOST.DIR/1234", 20);

        scan(79);

        CacheItem group = null;
        for (CacheItem item : fixture.items(2)) {
            // The group is found by membership of the unity3d folder in its paths, not by its own
            // path.
            if (item.paths != null && item.paths.contains(root + "/unity3d")) {
                group = item;
            }
        }
        assertEquals(41, group.appType);
        assertTrue(group.paths.contains(group.path));
        // The group gathers the unity3d folder, its file and the LOST.DIR file, and its size 70 is
        // 50 plus 20.
        assertEquals(new HashSet<>(Arrays.asList(root + "/unity3d", root + "/unity3d/shader.bin", root + "/LOST.DIR/1234")),
                group.paths);
        assertEquals(70, group.size);
    }

    /**
     * A leftover folder is junk only while no package of its owner is installed.
     */
    @Test
    public void residueOfAnInstalledFamilyIsKept() throws Exception {
        // Packages whose names contain pokercity and rcplatform are installed, so only
        // highsecure_love has no installed owner.
        fixture.install("com.pokercity.holdem", 1);
        fixture.install("com.rcplatform.camera", 1);
        ScanFixture.file(root + "/pokercity/save.dat", 10);
        ScanFixture.file(root + "/.rcplatform/history.dat", 10);
        ScanFixture.file(root + "/highsecure_love/a.dat", 10);

        scan(80);

        // Exactly one leftover remains: the pokercity and .rcplatform folders are both kept.
        assertEquals(Arrays.asList(root + "/highsecure_love"), paths(5));
    }
}
