/*
 * Checks that the JunkCleaner singleton deletes exactly what a node holds. clean() hands it one
 * node with a listener that records cleaned ids and titles, then waits until a new id arrives, so
 * the two calls in the test run strictly one after the other. Files are written under the app's
 * external files folder, one node listing paths explicitly and one group naming a single folder.
 */
package com.vellalin.scan;

import com.vellalin.ScanFixture;
import com.vellalin.model.CacheItem;
import com.vellalin.model.ItemGroup;
import com.vellalin.model.ItemNode;
import com.vellalin.model.SimpleItemNode;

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
public class JunkCleanerTest {
    /**
     * JUnit makes a new instance for each test, so these lists gather only the callbacks of the
     * cleans in one test.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> cleaned = new ArrayList<>();

    private void clean(ItemNode<CacheItem> node) throws Exception {
        // The count taken before the call lets the wait tell this clean's callback from an earlier
        // one's.
        final int before = cleaned.size();
        JunkCleaner.getInstance(RuntimeEnvironment.getApplication()).clean(node, 1, true, new CleanListener() {
            @Override
            public void onCleaned(int id) {
                cleaned.add(id);
            }

            @Override
            public void onTitleChanged(int category, String title) {
                titles.add(title);
            }
        });
        ScanFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cleaned.size() > before;
            }
        });
    }

    /**
     * An item with a list of paths loses exactly those; an item standing for a folder loses the
     * folder whole.
     */
    @Test
    public void deletesExactlyWhatTheItemHolds() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File listed = ScanFixture.file(dir + "/logs/a.log", 10);
        File kept = ScanFixture.file(dir + "/logs/keep.txt", 10);
        File emptied = ScanFixture.file(dir + "/logs/old/b.log", 10);
        CacheItem logs = new CacheItem(2, null, 20, "Logs", 2, true, null, "Logs", dir + "/logs", null);
        // keep.txt is not listed, and after cleaning it must still exist even though its folder
        // dir/logs is listed.
        logs.paths = new HashSet<>(Arrays.asList(dir + "/logs", emptied.getParent(), listed.getPath(), emptied.getPath()));
        SimpleItemNode logsNode = new SimpleItemNode();
        logsNode.setData(logs);

        File residual = ScanFixture.file(dir + "/gone/deep/save.dat", 10);
        CacheItem gone = new CacheItem(5, null, 10, "Gone", 2, true, null, "Gone", dir + "/gone", null);
        ItemGroup goneNode = new ItemGroup();
        goneNode.setData(gone);
        // The group's only path is the folder, so the whole tree down to gone/deep/save.dat must
        // go.
        goneNode.getPaths().add(gone.path);

        clean(logsNode);
        clean(goneNode);

        assertFalse(listed.exists());
        // b.log's folder old is listed too, so it is removed along with the file.
        assertFalse(emptied.getParentFile().exists());
        assertTrue(kept.exists());
        assertFalse(residual.getParentFile().getParentFile().exists());
        // Each clean reports id 1 once, in the order the nodes were cleaned.
        assertEquals(Arrays.asList(1, 1), cleaned);
        // Five title changes are expected across both cleans together.
        assertEquals(5, titles.size());
    }
}
