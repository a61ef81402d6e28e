/*
 * Lets the user choose which installed apps keep their notifications and turn the
 * quiet-notification feature on or off. initData loads the whitelist of package names from MMKV,
 * seeding it with the defaults if none is stored. It then fills the list from the shared
 * MainService.installedPackages cache, or loads that cache on a background task first.
 * populateApps splits non-system apps into enabled rows for packages outside the whitelist and
 * disabled rows for those inside it, each sorted by label, with a header row between the two
 * groups. The switch state is stored under quiet_notifications_switch, and closing the screen
 * broadcasts ACTION_LIST_NOTIFICATION.
 */
package com.cyvolia.app.notification_clean;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.common.TaskExecutor;
import com.cyvolia.app.base.BaseActivity;
import com.cyvolia.app.notification_clean.adapter.NotificationSettingAdapter;
import com.cyvolia.app.notification_clean.whitelist.DefaultWhitelist;
import com.cyvolia.app.notification_clean.manager.NotificationCleaner;
import com.cyvolia.app.notification_clean.model.NotificationRule;
import com.cyvolia.app.service.MainService;
import com.cyvolia.app.utils.LocaleUtils;
import com.cyvolia.app.view.SwitchButton;
import com.tencent.mmkv.MMKV;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class NotificationSettingActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Package names on the stored whitelist; filled in initData before any rows are built.
     */
    private HashSet<String> whiteKeys;

    private MMKV settingsStore;
    /**
     * displayItems is what the adapter shows: allowedItems, then a header row, then blockedItems.
     */
    private List<NotificationRule> displayItems, blockedItems, allowedItems;
    /**
     * Shown while the quiet switch is off and hidden while it is on.
     */
    private View floatView;
    private Collator collator;
    private PackageManager packageManager;
    private NotificationCleaner cleaner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        settingsStore = MMKV.defaultMMKV();
        // settingsStore must be set before initViews reads the switch state and before initData
        // reads the whitelist.
        cleaner = NotificationCleaner.getInstance(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Sent on every close, whether or not anything was changed here.
        sendBroadcast(new Intent("com.cyvolia.app.ACTION_LIST_NOTIFICATION"));
        super.onDestroy();
    }

    /**
     * Stores the set as one comma-joined string under notification_white_key, with the trailing
     * comma removed.
     */
    private void saveWhiteKeys(HashSet<String> whiteList) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = whiteList.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        settingsStore.encode("notification_white_key", sb.toString());
    }

    private void populateApps(List<PackageInfo> list) {
        for (PackageInfo packageInfo : list) {
            // Skip system apps that were never updated
            boolean systemFlag = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
            boolean updatedFlag = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0;
            if (systemFlag && !updatedFlag) {
                continue;
            }
            NotificationRule notificationRule = new NotificationRule();
            notificationRule.setPackageName(packageInfo.packageName);
            // Falls back to the package name when the label is empty.
            String appLabel = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            if (TextUtils.isEmpty(appLabel)) {
                appLabel = packageInfo.packageName;
            }
            notificationRule.setLabel(appLabel);
            // Whitelisted packages are marked not enabled and listed after the header.
            if (whiteKeys.contains(packageInfo.packageName)) {
                notificationRule.setEnabled(false);
                blockedItems.add(notificationRule);
            } else {
                notificationRule.setEnabled(true);
                allowedItems.add(notificationRule);
            }
        }
        Collections.sort(blockedItems, labelComparator);
        Collections.sort(allowedItems, labelComparator);
        displayItems.addAll(allowedItems);
        // Level 1 marks the divider row between the two groups; it carries no package or label.
        NotificationRule headerRule = new NotificationRule();
        headerRule.setLevel(1);
        displayItems.add(headerRule);
        displayItems.addAll(blockedItems);
        // A new adapter is set each time this runs.
        NotificationSettingAdapter adapter = new NotificationSettingAdapter(NotificationSettingActivity.this, displayItems);
        recyclerView.setAdapter(adapter);
    }

    LabelComparator labelComparator = new LabelComparator();

    /**
     * Orders rows by label for Collections.sort by delegating to compareItems.
     */
    class LabelComparator implements Comparator<NotificationRule> {
        @Override
        public int compare(NotificationRule l, NotificationRule r) {
            return compareItems(l, r);
        }

        /**
         * Labels are compared with the locale collator. When the raw labels differ, they are
         * compared again with control characters and all whitespace removed; when the raw
         * comparison puts r first, that happens in the swapped order, so both orders agree.
         */
        public int compareItems(NotificationRule l, NotificationRule r) {
            // The swap recurses only once: in the swapped call the raw labels compare below zero,
            // so it takes the stripped-label branch.
            if (collator.compare(l.getLabel(), r.getLabel()) > 0) {
                return -compareItems(r, l);
            } else if (collator.compare(l.getLabel(), r.getLabel()) == 0) {
            } else {
                // Fall back to labels without control characters and whitespace
                if (collator.compare(stripControlChars(l.getLabel()).replaceAll("\\s*", ""),
                        stripControlChars(r.getLabel()).replaceAll("\\s*", "")) < 0) {
                    return -1;
                } else if (collator.compare(stripControlChars(l.getLabel()).replaceAll("\\s*", ""),
                        stripControlChars(r.getLabel()).replaceAll("\\s*", "")) > 0) {
                    return 1;
                } else if (collator.compare(stripControlChars(l.getLabel()).replaceAll("\\s*", ""),
                        stripControlChars(r.getLabel()).replaceAll("\\s*", "")) == 0) {
                }
            }
            // Reached when the raw labels are equal, or when they differ only in characters
            // removed by stripping; such rows count as equal, and Collections.sort keeps their
            // input order.
            return 0;
        }
    }

    //strip Control Char
    public String stripControlChars(String input) {
        if (input != null && input.length() > 0) {
            char[] ar = input.toCharArray();
            for (int i = 0; i < ar.length; i++) {
                if (ar[i] < 32 || ar[i] == 127) {
                    ar[i] = 32;
                }
            }
            return new String(ar);
        } else {
            return "";
        }
    }

    /**
     * Splits the stored comma-joined string and adds each name to whiteKeys.
     */
    private void loadWhiteKeys(String keys) {
        String[] list = keys.split(",");
        whiteKeys.addAll(Arrays.asList(list));
    }

    /**
     * Creates the lists, the collator and the package manager first, because populateApps uses all
     * of them; the collator follows the locale from LocaleUtils.
     */
    private void initData() {
        displayItems = new ArrayList<>();
        blockedItems = new ArrayList<>();
        allowedItems = new ArrayList<>();
        whiteKeys = new HashSet<>();
        collator = Collator.getInstance(LocaleUtils.getSupportedLocale());
        packageManager = getApplication().getPackageManager();
        // Load quiet notification list
        if (settingsStore.contains("notification_white_key")) {
            loadWhiteKeys(settingsStore.decodeString("notification_white_key", ""));
        } else {
            whiteKeys.addAll(DefaultWhitelist.getDefaultPackages());
            saveWhiteKeys(whiteKeys);
        }

        // Uses the shared cache when it already holds packages and loads it otherwise.
        if (MainService.installedPackages != null && MainService.installedPackages.size() > 0) {
            populateApps(MainService.installedPackages);
        } else {
            loadInstalledPackages();
        }
    }

    /**
     * Queries installed packages on a TaskExecutor thread and appends them to the shared static
     * cache, creating the cache if it is null. It then builds the rows on the main looper, because
     * populateApps sets the adapter on a view.
     */
    private void loadInstalledPackages() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (MainService.installedPackages == null) {
                    MainService.installedPackages = new ArrayList<PackageInfo>();
                }
                List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
                MainService.installedPackages.addAll(packages);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        populateApps(MainService.installedPackages);
                    }
                });
            }
        });
    }

    private void initViews() {

        recyclerView = findViewById(R.id.rv_list);
        floatView = findViewById(R.id.view_float);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The switch defaults to on when nothing is stored.
        boolean quietEnabled = settingsStore.decodeBool("quiet_notifications_switch", true);
        floatView.setVisibility(quietEnabled ? View.GONE : View.VISIBLE);
        SwitchButton sw = findViewById(R.id.sw_nc);
        sw.setChecked(quietEnabled);
        sw.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning the switch on broadcasts ACTION_LIST_NOTIFICATION and hides the overlay;
                // turning it off calls clearAll on the cleaner and shows it. Either way, the new
                // state is saved.
                if (isChecked) {
                    sendBroadcast(new Intent("com.cyvolia.app.ACTION_LIST_NOTIFICATION"));
                    floatView.setVisibility(View.GONE);
                } else {
                    cleaner.clearAll();
                    floatView.setVisibility(View.VISIBLE);
                }
                settingsStore.encode("quiet_notifications_switch", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
