/*
 * Checks the three dashboard fragments inside MainActivity against machine figures installed
 * through HostDevice: storage used on the clean page, RAM used and its percent ring on the boost
 * page, and the battery level with a count of selected non-whitelisted apps on the power-save
 * page. Each page's bottom button must open its feature activity. The figures flow from system
 * services into the fragments, so the tests change a service's shadow and then check the text or
 * the ring.
 */
package com.cyvolia.app.main.dashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cyvolia.app.HostDevice;
import com.cyvolia.app.main.MainActivity;
import com.cyvolia.app.main.MainActivityTest;
import com.cyvolia.app.utils.AppListBuilder;
import com.cyvolia.app.utils.SizeFormatter;
import com.cyvolia.app.view.CircleProgressBar;
import com.cyvolia.batterysaver.activity.BatterySaverActivity;
import com.cyvolia.batterysaver.model.AppInfo;
import com.cyvolia.easyclean.EasyJunkClean;
import com.cyvolia.phoneboost.PhoneBoostActivity;
import com.fast_cache_junk_cleaner.booster_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Scans every fragment the activity's manager holds and returns the first of the given type; a
     * missing page fails the test with its name rather than a null.
     */
    private static Fragment page(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * Clicks the page's bottom button and returns the class it started; each call consumes one
     * entry from the started-activity queue.
     */
    private static String opens(MainActivity activity, Fragment page) {
        page.getView().findViewById(R.id.bt_bottom).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachTabShowsTheMachinesFiguresAndOpensItsFeature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installed before start() so the fragments read these figures when first laid out.
        HostDevice device = HostDevice.install(app);
        MainActivity activity = MainActivityTest.start();

        Fragment clean = page(activity, CleanFragment.class);
        // Used space is total minus free, and both sides go through the same SizeFormatter call as
        // the page, so the unit rounding matches.
        long diskUsed = device.diskTotal - device.diskFree;
        assertEquals("Storage used: " + SizeFormatter.formatSize(diskUsed) + " / " + SizeFormatter.formatSize(device.diskTotal),
                text(clean, R.id.tv_content));
        assertEquals(EasyJunkClean.class.getName(), opens(activity, clean));

        Fragment boost = page(activity, BoostFragment.class);
        long ramUsed = device.memTotal - device.memAvailable;
        assertEquals("RAM used: " + SizeFormatter.formatSize(ramUsed) + " / " + SizeFormatter.formatSize(device.memTotal),
                text(boost, R.id.tv_content));
        // The percent is rounded: 6 GB used of 8 GB gives round(75.0) = 75.
        assertEquals(Math.round(ramUsed * 100f / device.memTotal),
                ((CircleProgressBar) boost.getView().findViewById(R.id.circle_progressbar)).getProgress());
        assertEquals(PhoneBoostActivity.class.getName(), opens(activity, boost));

        Fragment save = page(activity, PowerSaveFragment.class);
        assertEquals(String.valueOf(device.batteryLevel), text(save, R.id.tv_data));
        int selected = 0;
        // Counts the apps marked selected in the same list the page builds; the page must show
        // that count.
        for (AppInfo app1 : AppListBuilder.getNonWhitelistedApps(app)) {
            selected += app1.selected ? 1 : 0;
        }
        String expected = app.getString(R.string.main_battery_detial, selected);
        // The count text arrives after layout, so this idles the looper up to 500 times, 10 ms
        // apart, until the text matches.
        for (int i = 0; i < 500 && !expected.equals(text(save, R.id.tv_content)); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(expected, text(save, R.id.tv_content));
        assertEquals(BatterySaverActivity.class.getName(), opens(activity, save));
    }

    @Test
    public void boostTabRereadsMemoryWhenItsPageComesIntoView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostDevice device = HostDevice.install(app);
        MainActivity activity = MainActivityTest.start();

        // A quarter of memory available means three quarters used: (total - total/4) * 100 / total
        // = 75.
        ActivityManager.MemoryInfo lower = new ActivityManager.MemoryInfo();
        lower.totalMem = device.memTotal;
        lower.availMem = device.memTotal / 4;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(lower);
        ((ViewPager) activity.findViewById(R.id.vp_container)).setCurrentItem(1);

        // No idle follows setCurrentItem, so the ring must already show the new reading when the
        // page is selected.
        CircleProgressBar ring = page(activity, BoostFragment.class).getView().findViewById(R.id.circle_progressbar);
        assertEquals(75, ring.getProgress());
    }

    @Test
    public void batteryLevelIsScaledToPercent() {
        MainActivity activity = MainActivityTest.start();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 30);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 200);
        activity.sendBroadcast(battery);
        shadowOf(getMainLooper()).idle();
        // 30 out of a scale of 200 is 15 percent; showing the raw level 30 would fail, so this
        // checks the scaling.
        assertEquals("15", text(page(activity, PowerSaveFragment.class), R.id.tv_data));
    }
}
