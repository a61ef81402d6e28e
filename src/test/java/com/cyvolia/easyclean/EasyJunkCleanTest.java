/*
 * Drives EasyJunkClean on storage holding three kinds of junk: an apk older than its installed
 * package, the data folder of an uninstalled app, and gallery thumbnails. setUp builds the files
 * with ScanFixture and clears MainService.scanFinished. scan grants storage, starts the main
 * service, waits for its package scan and then for the screen's clean button to appear. Tests
 * check the category rows and totals, that cleaning deletes only the ticked items and opens the
 * result page, and that refusing storage closes the screen.
 */
package com.cyvolia.easyclean;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvolia.app.notification_clean.NotifTestSupport;
import com.cyvolia.app.result.ResultActivity;
import com.cyvolia.app.service.MainService;
import com.cyvolia.app.utils.SizeFormatter;
import com.fast_cache_junk_cleaner.booster_master.R;
import com.vellalin.ScanFixture;
import com.vellalin.util.ApkSizeCalculator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EasyJunkCleanTest {
    private Application app;
    @Rule
    public TestRule fresh = NotifTestSupport.fresh();

    private File apk;
    private File residual;
    private File thumbnails;

    /**
     * A new user's storage with an apk older than its installed app, the folder of an app no
     * longer installed and the gallery's thumbnails.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ScanFixture fixture = new ScanFixture(app);
        // Installed at version 9 while the apk on storage is version 1, so the apk counts as
        // obsolete.
        fixture.install("com.kept.app", 9);
        String root = ApkSizeCalculator.getStorageRoots(app).get(0);
        // ScanFixture.apk writes 300 bytes, the size shown for Obsolete APKs.
        apk = fixture.apk(root + "/Download/kept-1.0.apk", "com.kept.app", 1, "Kept");
        // Two getParentFile steps go from files/save.dat up to the com.gone.app folder, the
        // 500-byte residual that cleaning must remove whole.
        residual = ScanFixture.file(root + "/Android/data/com.gone.app/files/save.dat", 500).getParentFile().getParentFile();
        // A 70-byte thumbnail; its folder is kept so the test can check the file survives.
        thumbnails = ScanFixture.file(root + "/DCIM/.thumbnails/1.jpg", 70).getParentFile();
        // A new process.
        MainService.scanFinished = false;
    }

    private EasyJunkClean scan() throws Exception {
        // Granted before the screen starts so it does not ask for storage;
        // storageRefusedClosesTheScreen skips this grant.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app's service looks up the installed packages before the user opens the screen.
        NotifTestSupport.startMainService(null);
        ScanFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MainService.scanFinished;
            }
        });
        // Built only after the service scan, since the screen is expected to use the package list
        // that scan produced.
        final EasyJunkClean activity = Robolectric.buildActivity(EasyJunkClean.class).setup().get();
        ScanFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.btn_junk).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    private static List<String> rows(EasyJunkClean activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // RecyclerView adds its children only after measure and layout; 2000 px is tall enough for
        // all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_size)).getText());
        }
        return rows;
    }

    @Test
    public void scanListsTheJunkByCategoryWithSizes() throws Exception {
        EasyJunkClean activity = scan();

        // 300 + 500 + 70 = 870 bytes, which is both the headline size and the clean button's
        // amount.
        assertEquals(Arrays.asList("Obsolete APKs 300 B", "Residual junk files 500 B", "Ad cache 70 B"), rows(activity));
        assertEquals(SizeFormatter.formatSizeValue(870), ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
        assertEquals(SizeFormatter.getSizeUnit(870), ((TextView) activity.findViewById(R.id.tv_util)).getText().toString());
        assertEquals("Clean 870 B", ((TextView) activity.findViewById(R.id.btn_junk)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_animation).getVisibility());
    }

    @Test
    public void cleanDeletesTheCheckedItemsAndShowsTheBytes() throws Exception {
        final EasyJunkClean activity = scan();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        rows(activity);
        // The user keeps the thumbnails.
        list.getChildAt(2).findViewById(R.id.cb_check).performClick();
        assertEquals("Clean 800 B", ((TextView) activity.findViewById(R.id.btn_junk)).getText().toString());

        activity.findViewById(R.id.btn_junk).performClick();
        // Cleaning runs until the screen finishes, so the test polls for that before checking the
        // files.
        ScanFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertFalse(apk.exists());
        assertFalse(residual.exists());
        assertTrue(new File(thumbnails, "1.jpg").exists());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // Result type 1 carries the cleaned bytes as a long, 800 here.
        assertEquals(1, result.getIntExtra("result_type", 0));
        assertEquals(800L, result.getLongExtra("result_value", 0));
    }

    @Test
    public void storageRefusedClosesTheScreen() {
        ActivityController<EasyJunkClean> controller = Robolectric.buildActivity(EasyJunkClean.class).setup();
        // Without the grant, the screen asks for storage on its own; the first requested
        // permission is read back.
        String[] permissions = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[0]);

        // The denial goes straight to onRequestPermissionsResult with the screen's own
        // REQUEST_CODE.
        controller.get().onRequestPermissionsResult(EasyJunkClean.REQUEST_CODE, permissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(controller.get().isFinishing());
    }
}
