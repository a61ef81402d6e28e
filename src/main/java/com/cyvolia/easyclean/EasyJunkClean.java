/*
 * Runs a junk scan and then cleans what the user keeps selected. Once storage permission is
 * granted, the scan starts at once if MainService.scanFinished is set, and otherwise when the
 * ACTION_FINISH_SCAN broadcast arrives. Scanner callbacks from the current session fill the
 * per-category rows and the groups. When the scan ends, a delayed handler message shows the group
 * list, and refreshCleanState turns selected entries into rows and a queue of files. Cleaning
 * handles one queued file per handler message, and an empty queue opens the result screen with the
 * byte total.
 */
package com.cyvolia.easyclean;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.vellalin.model.CacheItem;
import com.vellalin.model.ItemNode;
import com.vellalin.scan.CleanListener;
import com.vellalin.scan.JunkCleaner;
import com.vellalin.scan.JunkScanner;
import com.vellalin.scan.ScanListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.base.BaseActivity;
import com.cyvolia.app.junk.JunkConstants;
import com.cyvolia.app.result.ResultActivity;
import com.cyvolia.app.service.MainService;
import com.cyvolia.app.utils.PermissionUtils;
import com.cyvolia.app.utils.SizeFormatter;
import com.cyvolia.app.view.JunkProgressBar;
import com.cyvolia.easyclean.adapter.JunkGroupAdapter;
import com.cyvolia.easyclean.adapter.JunkItemAdapter;
import com.cyvolia.easyclean.listener.JunkEventListener;
import com.cyvolia.easyclean.model.JunkGroup;
import com.cyvolia.easyclean.model.JunkRow;
import com.tencent.mmkv.MMKV;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class EasyJunkClean extends BaseActivity implements ScanListener, JunkEventListener {
    private static final int MSG_SHOW_JUNK_LIST = 0x0;
    private static final int MSG_FULL_SCAN = 0x1;
    private static final int MSG_CLEAN = 0x2;
    public static final int MSG_GOTO_RESULT = 0x3;
    public static final String ACTION_FINISH_SCAN = "action_finish_scan";
    public static final int REQUEST_CODE = 1;

    private RecyclerView junkList;
    private RecyclerView animationList;
    private TextView pathText;
    private TextView sizeText;
    private TextView utilText;
    private Button cleanButton;
    private JunkProgressBar progressBar;
    private ObjectAnimator progressAnimator;

    private JunkGroupAdapter junkAdapter;
    /**
     * Holds one group per category id, in JunkConstants.categoryIds order; groups are filled as
     * each category completes and shown after the scan.
     */
    private List<JunkGroup> groups = new ArrayList<>();

    private JunkItemAdapter animationAdapter;
    /**
     * During the scan this holds one type-0 row per category; refreshCleanState rebuilds it as one
     * type-1 row per selected entry, and the clean step removes these rows one at a time.
     */
    private List<JunkRow> items = new ArrayList<>();
    /**
     * Selected entries waiting to be cleaned, consumed from index 0. Category 5 entries get a row
     * but are never queued here.
     */
    private List<ItemNode<CacheItem>> pendingFiles = new ArrayList<>();
    /**
     * Sum of selected entry sizes from the last refreshCleanState, passed to the result screen.
     */
    private long totalBytes = 0;

    private JunkScanner scanner;
    private JunkHandler handler;

    private JunkFinishReceiver finishReceiver;
    /**
     * Set once permission is known to be granted; the finish-scan broadcast starts a scan only
     * while this is true.
     */
    private boolean scanPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk);
        initViews();
        initLists();
        scanner = JunkScanner.getInstance(this);
        handler = new JunkHandler(this);
        checkPermissionAndScan();
        MyApplication.getInstance().prepareAds();
        MyApplication.getInstance().preloadAd("RESULT_PAGE_CARD_JUNK_CLEAN");

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FINISH_SCAN);
        finishReceiver = new JunkFinishReceiver();
        // Registered here and unregistered in onDestroy, so the broadcast is handled only while
        // the activity exists.
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    private void checkPermissionAndScan() {
        // Without permission, the scan waits for onRequestPermissionsResult. With it, the scan is
        // marked pending and starts now only if the background scan has finished; otherwise the
        // receiver starts it.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE);
        } else {
            if (MainService.scanFinished) {
                scanPending = true;
                startScan();
            } else {
                scanPending = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Denying the permission closes the screen, and granting it follows the same
                // start-now-or-wait rule as checkPermissionAndScan.
                if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    finish();
                } else {
                    scanPending = true;
                    if (MainService.scanFinished) {
                        startScan();
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initViews() {
        TextView titleText = findViewById(R.id.tv_title);
        junkList = findViewById(R.id.rv_list);
        animationList = findViewById(R.id.rv_animation);
        pathText = findViewById(R.id.tv_path);
        sizeText =  findViewById(R.id.tv_size);
        utilText = findViewById(R.id.tv_util);
        progressBar = findViewById(R.id.pb_junk);

        findViewById(R.id.btn_left).setOnClickListener(this);
        titleText.setText(R.string.main_junk_clean);

        cleanButton = findViewById(R.id.btn_junk);
        cleanButton.setOnClickListener(this);

        // Reset before checkPermissionAndScan runs in onCreate, so no scan counts as pending until
        // permission is confirmed.
        scanPending = false;
    }

    private void initLists() {
        // Each category gets a group for the final list and a type-0 placeholder row for the
        // scanning list, so both lists share the same category order.
        for (int category : JunkConstants.categoryIds) {
            JunkGroup group = new JunkGroup();
            group.setCategory(category);
            groups.add(group);

            JunkRow row = new JunkRow();
            row.setType(0);
            row.setCategory(category);
            items.add(row);
        }
        animationAdapter = new JunkItemAdapter(this, items);
        junkAdapter = new JunkGroupAdapter(this, groups);
        junkAdapter.setListener(this);
        animationList.setLayoutManager(new LinearLayoutManager(this));
        animationList.setAdapter(animationAdapter);
        animationList.setNestedScrollingEnabled(false);
        junkList.setLayoutManager(new LinearLayoutManager(this));
        junkList.setAdapter(junkAdapter);
        junkList.setFocusableInTouchMode(false);

    }

    @Override
    public void onScanStarted(int id) {

    }

    private void updateCategorySize(int sessionId, int categoryId) {
        // Updates from a session other than the scanner's current one are dropped, so a stale scan
        // cannot overwrite sizes.
        if (JunkScanner.getInstance(this).getScanSession() != sessionId) {
            return;
        }

        long size = JunkScanner.getInstance(this).getCategorySize(categoryId);
        applyCategorySize(categoryId, size);
    }


    @Override
    public void onCategoryUpdated(int sessionId, int category) {
        updateCategorySize(sessionId, category);
    }

    @Override
    public void onCategoryTitleChanged(int category, String title) {
        pathText.setText(title);
    }

    @Override
    public void onCategoryCompleted(int sessionId, int categoryId) {
        attachCategoryResults(sessionId, categoryId);
    }

    @Override
    public void onScanReset(int id) {

    }

    @Override
    public void onScanEnded(int id) {
        // Relies on startProgressAnimation having run, which startScan does before scanning. The
        // bar jumps to 100 however far the animation got, and the list swap follows half a second
        // later.
        progressAnimator.cancel();
        progressBar.setProgress(100);
        pathText.setText("");
        handler.sendEmptyMessageDelayed(MSG_SHOW_JUNK_LIST, 500);
    }

    public void startProgressAnimation() {
        // Animates from 0 to 50 over 7 seconds, and the update listener copies each value to the
        // bar. The bar therefore reaches at most half until onScanEnded sets 100.
        progressAnimator = ObjectAnimator.ofInt(this,
                "number", 0, 50);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progressValue = (int) animation.getAnimatedValue();
                progressBar.setProgress(progressValue);
            }
        });
        progressAnimator.setDuration(7000);
        progressAnimator.start();
    }


    @Override
    public void onSelectionChanged() {
        refreshCleanState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_junk:
                onCleanClicked();
                break;
            case R.id.btn_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Holds the activity only through a SoftReference and skips messages once it is gone or
     * finishing, so delayed messages do not act on a closed screen.
     */
    static class JunkHandler extends Handler {
        SoftReference<EasyJunkClean> activityRef;

        JunkHandler(EasyJunkClean junkActivity) {
            activityRef = new SoftReference<>(junkActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null &&
                    !activityRef.get().isFinishing()) {
                EasyJunkClean activity = activityRef.get();
                switch (msg.what) {
                    // Each clean message starts cleaning the next file and drops the top animation
                    // row. The following message is posted from the clean callback, so rows shrink
                    // in step with the queue.
                    case MSG_CLEAN:
                        activity.cleanNextItem();
                        if (activity.items.size() > 0) {
                            activity.items.remove(0);
                            activity.animationAdapter.notifyDataSetChanged();
                        }
                        break;
                    case MSG_SHOW_JUNK_LIST:
                        // Swaps the scanning rows for the group list and builds the clean queue
                        // from the current selection.
                        activity.cleanButton.setVisibility(View.VISIBLE);
                        activity.junkAdapter.notifyDataSetChanged();
                        activity.animationList.setVisibility(View.GONE);
                        activity.junkList.setVisibility(View.VISIBLE);
                        activity.refreshCleanState();
                        break;
                    case MSG_FULL_SCAN:
                        activity.scanner.startScan(29, activity);
                        break;
                    case MSG_GOTO_RESULT:
                        // Opens the result screen with a value of 0 bytes, unlike cleanNextItem,
                        // which passes totalBytes.
                        Intent intent = new Intent();
                        intent.setClass(activity, ResultActivity.class);
                        // The TO_MAIN extra is passed on only when this screen itself was started
                        // with it.
                        if (activity.getIntent() != null && "TO_MAIN".equals(activity.getIntent().getStringExtra("TO"))) {
                            intent.putExtra("TO", "TO_MAIN");
                        }
                        intent.putExtra("from_adpostion", "RESULT_PAGE_CARD_JUNK_CLEAN");
                        intent.putExtra("result_type", 1);
                        intent.putExtra("result_value", 0L);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(this).logEvent("JunkClean界面展示", null);
    }

    private void applyCategorySize(int category, long size) {
        // The total covers all rows after the update. For example, rows of 10 and 20 bytes, where
        // the first category now reports 15, give 35, which SizeFormatter splits into the number
        // and unit texts.
        long allSize = 0;
        for (JunkRow node : items) {
            if (node.getCategory() == category) {
                node.setSize(size);
                animationAdapter.notifyDataSetChanged();
            }
            allSize += node.getSize();
        }

        sizeText.setText(SizeFormatter.formatSizeValue(allSize));
        utilText.setText(SizeFormatter.getSizeUnit(allSize));
    }

    private void markCategoryComplete(int category) {
        // Only the first row with this category is marked; the method returns right after it.
        for (JunkRow row : items) {
            if (row.getCategory() == category) {
                row.setCompleted(true);
                animationAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void attachCategoryResults(int sessionId, int categoryId) {
        if (JunkScanner.getInstance(this).getScanSession() != sessionId) {
            return;
        }
        // Every node of a category sets the same category total as its group size.
        List<ItemNode<CacheItem>> children = JunkScanner.getInstance(this).getCategoryItems(categoryId);
        long size = JunkScanner.getInstance(this).getCategorySize(categoryId);
        markCategoryComplete(categoryId);
        for (ItemNode<CacheItem> node : children) {
            attachScanResult(categoryId, size, node);
        }
    }

    private void attachScanResult(int categoryId, long size, ItemNode<CacheItem> node) {
        // Nodes without an item or with an empty path are skipped, so they never reach a group or
        // the clean queue.
        if (node.getItem() == null || TextUtils.isEmpty(node.getItem().path))
            return;

        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getCategory() == categoryId) {
                JunkGroup group = groups.get(i);
                group.setSize(size);
                group.addScanResult(node);
                group.setScanned(true);
                // The row count is recomputed from the group's full item list after each added
                // node.
                group.setRowCount(junkAdapter.countRows(group.getItems()));
                return;
            }
        }
    }

    private void startScan() {
        startProgressAnimation();
        scanner.startScan(13, EasyJunkClean.this);
    }

    private void refreshCleanState() {
        // The lists are rebuilt from scratch on each call, so repeated selection changes never
        // count twice. For example, selected entries of 100 and 0 bytes give totalBytes 104.
        totalBytes = 0;
        items.clear();
        pendingFiles.clear();
        for (JunkGroup group : groups) {
            List<ItemNode<CacheItem>> children = group.getItems();
            int category = group.getCategory();
            for (ItemNode<CacheItem> node : children) {
                if (node.isSelected()) {
                    // entries reporting no size still count a few bytes
                    totalBytes += node.getItem().size == 0 ? 4 : node.getItem().size;
                    JunkRow row = new JunkRow();
                    row.setType(1);
                    row.setCategory(category);
                    row.setPath(node.getItem().path);
                    row.setSubType(node.getItem().subType);
                    items.add(row);
                    // Category 5 entries still add to the size and get a row but are not queued
                    // for cleaning.
                    if (5 != category) {
                        pendingFiles.add(node);
                    }
                }
            }
        }
        cleanButton.setText(getResources().getString(R.string.junk_clean_btn,
                SizeFormatter.formatSizeWithUnitSuffix(totalBytes)));

        // The button is enabled only when something is queued, and onCleanClicked checks the queue
        // again as well.
        if (pendingFiles.size() > 0) {
            cleanButton.setClickable(true);
            cleanButton.setBackground(getResources().getDrawable(R.drawable.background_junk_btn));
        } else {
            cleanButton.setClickable(false);
            cleanButton.setBackground(getResources().getDrawable(R.drawable.background_grey26));
        }

    }

    private void onCleanClicked() {
        if (pendingFiles.size() > 0) {
            // The animation adapter moves into the main list and is detached from the other one,
            // so the rows of selected entries show while cleaning. The first clean message is
            // posted after one second.
            cleanButton.setVisibility(View.GONE);
            junkList.setAdapter(animationAdapter);
            animationList.setAdapter(null);
            animationAdapter.notifyDataSetChanged();
            handler.sendEmptyMessageDelayed(MSG_CLEAN, 1000);
        }
    }

    private void cleanNextItem() {
        if (pendingFiles.size() > 0) {
            // The file leaves the queue only in onCleaned, and the next message follows 200 ms
            // later, so files are cleaned strictly one after another. For example, three queued
            // files take three rounds, and the fourth message reaches the else branch.
            JunkCleaner.getInstance(this).clean(pendingFiles.get(0), 1,
                    true, new CleanListener() {
                        @Override
                        public void onCleaned(int id) {
                            pendingFiles.remove(0);
                            handler.sendEmptyMessageDelayed(MSG_CLEAN, 200);
                        }

                        @Override
                        public void onTitleChanged(int category, String title) {
                            pathText.setText(title);
                        }
                    });
        } else {
            pathText.setText("");
            // Stores the finish time under last_junk_time, then opens the result screen with the
            // selected byte total.
            MMKV.defaultMMKV().encode("last_junk_time", System.currentTimeMillis());
            Intent intent = new Intent();
            intent.setClass(this, ResultActivity.class);
            if (getIntent() != null && "TO_MAIN".equals(getIntent().getStringExtra("TO"))) {
                intent.putExtra("TO", "TO_MAIN");
            }
            intent.putExtra("result_type", 1);
            intent.putExtra("result_value", totalBytes);
            intent.putExtra("from_adpostion", "RESULT_PAGE_CARD_JUNK_CLEAN");
            startActivity(intent);
            finish();
        }
    }


    class JunkFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts the scan only if it was marked pending, which happens only after permission
            // was granted.
            if (EasyJunkClean.ACTION_FINISH_SCAN.equals(intent.getAction())) {
                if (scanPending)
                    startScan();
            }
        }
    }
}
