/*
 * Runs junk scans as a single shared instance and gathers their results into five display
 * categories. startScan builds the sub-tasks chosen by a bit mask on a background thread. Under
 * taskLock it then bumps the static scan session, resets sizes, categories and notice flags, and
 * starts the tasks. The tasks post item and completion events tagged with the session. The
 * handlers drop events from other sessions, route each item by its category into a category list
 * and a size tally, and tell the ScanListener through UI-thread posts. As task types complete,
 * categories are reported done, and the last completion ends the scan.
 */
package com.vellalin.scan;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.vellalin.bus.EventBus;
import com.vellalin.event.CacheItemEvent;
import com.vellalin.event.CategoryCompleteEvent;
import com.vellalin.event.ScanProgressEvent;
import com.vellalin.log.Logger;
import com.vellalin.model.AppInfo;
import com.vellalin.model.CacheItem;
import com.vellalin.model.Category;
import com.vellalin.model.CategoryInfo;
import com.vellalin.model.GroupItemNode;
import com.vellalin.model.ItemGroup;
import com.vellalin.model.ItemNode;
import com.vellalin.model.RawItem;
import com.vellalin.model.SimpleItemNode;
import com.vellalin.CleanerResources.JunkResourceIds;
import com.vellalin.junk.AdScanTask;
import com.vellalin.junk.JunkTask;
import com.vellalin.junk.MemoryBoostTask;
import com.vellalin.junk.ResidualScanTask;
import com.vellalin.thread.BackgroundExecutor;
import com.vellalin.util.ApkPathCache;
import com.vellalin.util.ApkPathCache.FileEntry;
import com.vellalin.util.ApkPathCache.PathEntry;
import com.vellalin.util.ApkSizeCalculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class JunkScanner {

    /**
     * scanMask bits choose the sub-tasks: bit 0 the junk task, bit 2 residual, bit 3 ads, bit 4
     * memory boost, while bit 1 adds nothing. For example, 29 (binary 11101) builds all four and 1
     * builds only the junk task. scanning is set on the caller's thread before any work runs, and
     * all setup below runs on a background thread.
     */
    public void startScan(int scanMask, ScanListener scanListener) {
        scanning.set(true);
        BackgroundExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                Logger.debug("junk_clean_jar", "startScan begin");
                // The cache is loaded first because its app map and its path and name caches are
                // read just below.
                ApkPathCache.getInstance().load(appContext);

                List<String> storageRoots = ApkSizeCalculator.getStorageRoots(appContext);
                Map<String, AppInfo> allAppInfo = ApkPathCache.getInstance().getAppInfoMap();

                // These two set instances are created once per scan and handed to several of the
                // tasks below.
                Set<String> apkPaths = new HashSet<String>();
                Set<String> residualPaths = new HashSet<String>();

                Map<String, List<PathEntry>> filePathCache = ApkPathCache.getInstance().getFilePathCache();
                Map<String, List<FileEntry>> fileNameCache = ApkPathCache.getInstance().getFileNameCache();

                List<JunkTask> subTasks = new ArrayList<JunkTask>();
                //导入扫描任务
                if ((scanMask & (1 << 0)) > 0) {
                    // The fully qualified name picks the class of the same simple name in the junk
                    // package, not this scanner. It is the only task given every shared input.
                    com.vellalin.junk.JunkScanner junkTask = new com.vellalin.junk.JunkScanner(appContext);
                    junkTask.setApkPaths(apkPaths);
                    junkTask.setStorageRoots(storageRoots);
                    junkTask.setAppInfoMap(allAppInfo);
                    junkTask.setResidualPaths(residualPaths);
                    subTasks.add(junkTask);
                }

                if ((scanMask & (1 << 2)) > 0) {
                    ResidualScanTask residualTask = new ResidualScanTask(appContext);
                    residualTask.setStorageRoots(storageRoots);
                    residualTask.setResidualPaths(residualPaths);
                    residualTask.setFilePathCache(filePathCache);
                    subTasks.add(residualTask);
                }
                if ((scanMask & (1 << 3)) > 0) {
                    AdScanTask adTask = new AdScanTask(appContext);
                    adTask.setStorageRoots(storageRoots);
                    adTask.setResidualPaths(residualPaths);
                    adTask.setFilePathCache(filePathCache);
                    adTask.setFileNameCache(fileNameCache);
                    subTasks.add(adTask);
                }
                if ((scanMask & (1 << 4)) > 0) {
                    MemoryBoostTask memoryBoostTask = new MemoryBoostTask(appContext);
                    subTasks.add(memoryBoostTask);
                }

                // Reset, listener swap, task registration and start happen as one step under
                // taskLock, which the completion handler also takes, so a completion is never
                // handled while the map is half filled. beforeScanStart runs before
                // scanTasks.clear(), so the tasks it resets are the ones left from the previous
                // scan.
                synchronized (taskLock) {
                    beforeScanStart();
                    listener = scanListener;
                    scanTasks.clear();
                    for (JunkTask task : subTasks) {
                        scanTasks.put(task.getType(), task);
                        // Each task gets the session that beforeScanStart just bumped, so its
                        // events pass the session checks in the handlers.
                        task.setScanSession(scanSession);
                        task.start();
                    }
                    afterScanStart();
                }
                Logger.debug("junk_clean_jar", "startScan end");
            }
        });
    }

    /**
     * scanSession is static and only grows, so events tagged with any older number fail the
     * handlers' equality checks and are dropped.
     */
    public void beforeScanStart() {
        scanSession++;
        Logger.debug("junk_clean_jar", "beforeScanStart: " + scanSession);
        totalSize = 0;
        //重置所有信息
        resetSizeEntries();
        // A new category list replaces the old one, so items from earlier scans disappear here.
        createCategories();
        clearNotified();

        //通知监听扫描重置
        if (listener != null) {
            listener.onScanReset(scanSession);
        }

        //其他准备工作
        for (int i = 0; i < scanTasks.size(); i++) {
            JunkTask task = scanTasks.get(scanTasks.keyAt(i));
            task.reset();
        }
    }

    public void afterScanStart() {
        if (listener != null) {
            BackgroundExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onScanStarted(scanSession);
                }
            });
        }
        Logger.debug("junk_clean_jar", "afterScanStart");
    }

    private static JunkScanner instance;
    /**
     * Static counter bumped at every scan start and compared with the session carried by each
     * event.
     */
    private static int scanSession = 0;
    /**
     * Set only by the getInstance call that builds the instance.
     */
    private static Context appContext;

    private ScanListener listener;
    private long pendingBytes = 0;

    //存放分类组
    private List<Category> categories = null;
    private final Object categoryLock = new Object();

    private SparseBooleanArray categoryDone = new SparseBooleanArray();

    /**
     * Running size per display id: 1 obsolete APKs, 2 cache, 3 residual, 4 ads, 5 memory boost,
     * the same ids that mapCategoryType yields.
     */
    private SparseArray<Long> categorySizes = new SparseArray<Long>();


    private final Object sizeLock = new Object();
    /**
     * Sum of every counted item size across all categories, set back to zero at each scan start.
     */
    private long totalSize = 0;

    //扫描线程任务
    private SparseArray<JunkTask> scanTasks = new SparseArray<JunkTask>();
    /**
     * Guards scanTasks for both starting tasks and removing them on completion.
     */
    private final Object taskLock = new Object();

    //用于判断哪些分类已经通知了UI,对应的分类类型键值为true
    private SparseBooleanArray reportedCategories = new SparseBooleanArray();

    //扫描是否进行中标志位
    private AtomicBoolean scanning = new AtomicBoolean(false);
    private Set<String> skipPaths;
    private boolean enabled;
    private ScanEnvironment environment;

    /**
     * Registers with the bus once so the event handlers below receive events, then seeds the
     * per-id keys.
     */
    private JunkScanner() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initState();
    }

    /**
     * The context is stored only when the instance is first built, and contexts passed on later
     * calls are ignored.
     */
    public static JunkScanner getInstance(Context context) {
        if (instance == null) {
            synchronized (JunkScanner.class) {
                if (instance == null) {
                    appContext = context;
                    instance = new JunkScanner();
                }
            }
        }
        return instance;
    }

    public int getScanSession() {
        return scanSession;
    }

    /**
     * Seeds ids 1 to 5. The per-scan resets walk only the keys already present, so these puts
     * decide which keys exist.
     */
    private void initState() {
        resetCategoryFlags();
        resetSizes();
        resetNotified();
    }

    /**
     * category is a display id from 1 to 5, not an item category.
     */
    public long getCategorySize(int category) {
        return categorySizes.get(category);
    }


    /**
     * category is a display id that mapToSlot turns into a list slot, so 3 (residual) reads slot
     * 2. Before the first scan has built the list, an empty list is returned.
     */
    public List<ItemNode<CacheItem>> getCategoryItems(int category) {
        synchronized (categoryLock) {
            if (categories != null) {
                int index = mapToSlot(category);
                List<ItemNode<CacheItem>> items = categories.get(index).getItems();

                //拷贝列表
                List<ItemNode<CacheItem>> copyItems = new ArrayList<ItemNode<CacheItem>>(Arrays.<ItemNode<CacheItem>>asList(new ItemNode[items.size()]));
                // Collections.copy needs a destination at least as long as the source, hence the
                // list of items.size() nulls above. The copy holds the same node objects and is
                // taken under categoryLock, so callers can walk it without the lock.
                Collections.copy(copyItems, items);
                return copyItems;
            }
        }
        return new ArrayList<ItemNode<CacheItem>>();
    }

    public Set<String> getSkipPaths() {
        return skipPaths;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The host (MainService) whose package scan tells which apps are installed.
     */
    public void setEnvironment(ScanEnvironment environment) {
        this.environment = environment;
    }

    /**
     * Installed packages by name, with their labels; empty until the host is set.
     */
    public Map<String, String> getPackageMap() {
        // A missing host and a null label map both yield a new empty map, in which no package is
        // found.
        if (environment == null || environment.getAppLabels() == null) {
            return new HashMap<String, String>();
        }
        return environment.getAppLabels();
    }

    /**
     * Returns true when path lies under root/Android/data/pkg for some storage root, with pkg in
     * the installed package map. For root /storage/emulated/0 and path
     * /storage/emulated/0/Android/data/com.a.b/cache, the remainder com.a.b/cache gives com.a.b.
     * Any exception ends the check with false.
     */
    private boolean isInExternalAppDir(String path) {

        try {
            //判断是否在外部存储的某个应用目录中
            for (String externalRoot : ApkSizeCalculator.getStorageRoots(appContext)) {
                String appDataPath = externalRoot + "/Android/data/";
                // The length test skips a path that is exactly the data directory, which would
                // leave an empty remainder.
                if (path.startsWith(appDataPath) && path.length() > appDataPath.length()) {
                    String remainPath = path.substring(appDataPath.length());
                    //路径中不含有/说明是一个目录
                    if (remainPath.indexOf("/") == -1) {
                        if (getPackageMap().containsKey(remainPath)) {
                            return true;
                        }
                    } else {
                        //取出路径中的包名目录
                        String dirPkg = remainPath.substring(0, remainPath.indexOf("/"));
                        if (getPackageMap().containsKey(dirPkg)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * putCategorySize takes sizeLock again inside this block, which Java monitors allow on the
     * same thread.
     */
    private void addCategorySize(int category, long delta) {
        // Items of one category can arrive on two event threads at once, so the read and the
        // write are one step under sizeLock.
        synchronized (sizeLock) {
            long oldSize = getCategorySize(category);
            putCategorySize(category, oldSize + delta);
        }
    }

    private void createCategories() {
        /************创建分类信息************/
        createCategoryList();

    }

    /**
     * Builds slots 0 cache, 1 obsolete APKs, 2 residual, 3 ads and 4 memory boost. This order must
     * match categoryIndexOf and mapToSlot, which index this list. All slots start checked, and
     * only memory boost starts collapsed.
     */
    private void createCategoryList() {
        //创建缓存分类
        synchronized (categoryLock) {
            categories = new ArrayList<Category>();
            Category categoryCache = new Category();
            CategoryInfo cacheInfo = new CategoryInfo();
            cacheInfo.titleRes = JunkResourceIds.junk_cache_junk;
            cacheInfo.size = 0;
            categoryCache.setData(cacheInfo);
            categoryCache.setChecked(true);
            categoryCache.expand();
            categories.add(0, categoryCache);


            //创建过时安装包分类
            Category categoryApk = new Category();
            CategoryInfo apkInfo = new CategoryInfo();
            apkInfo.titleRes = JunkResourceIds.junk_obsolete_apks;
            apkInfo.size = 0;
            categoryApk.setData(apkInfo);
            categoryApk.setChecked(true);
            categoryApk.expand();
            categories.add(1, categoryApk);

            Category categoryResidual = new Category();
            CategoryInfo residualInfo = new CategoryInfo();
            residualInfo.titleRes = JunkResourceIds.junk_redisual_junk_files;
            residualInfo.size = 0;
            categoryResidual.setData(residualInfo);
            categoryResidual.setChecked(true);
            categoryResidual.expand();
            categories.add(2, categoryResidual);


            Category categoryAd = new Category();
            CategoryInfo adInfo = new CategoryInfo();
            adInfo.titleRes = JunkResourceIds.junk_ad_cache;
            adInfo.size = 0;
            categoryAd.setData(adInfo);
            categoryAd.setChecked(true);
            categoryAd.expand();
            categories.add(3, categoryAd);

            Category appBoosts = new Category();
            CategoryInfo boostsInfo = new CategoryInfo();
            boostsInfo.titleRes = JunkResourceIds.junk_memory_boost;
            boostsInfo.size = 0;
            appBoosts.setData(boostsInfo);
            appBoosts.setChecked(true);
            appBoosts.collapse();
            categories.add(4, appBoosts);

        }
    }

    /**
     * Maps a display id to a list slot: 1 to 1, 3 to 2, 4 to 3 and 5 to 4. The id 2 and any other
     * id fall to slot 0, the cache slot.
     */
    private int mapToSlot(int category) {
        int result = 0;
        switch (category) {
            case 1:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            case 4:
                result = 3;
                break;
            case 5:
                result = 4;
                break;
        }
        return result;
    }

    private CacheItem.CacheItemInfo toCacheItemInfo(RawItem rawItem) {
        CacheItem.CacheItemInfo result = new CacheItem.CacheItemInfo();
        result.checked = true;
        result.path = rawItem.cachePath;
        result.size = rawItem.size;
        result.description = rawItem.cacheDesc;
        return result;
    }

    /**
     * index is a display id key, not a list slot.
     */
    private void putCategorySize(int index, long size) {
        synchronized (sizeLock) {
            categorySizes.put(index, size);
        }
    }

    private void resetCategoryFlags() {
        categoryDone.put(1, false);
        categoryDone.put(2, false);
        categoryDone.put(5, false);
        categoryDone.put(3, false);
        categoryDone.put(4, false);
    }

    private void resetSizes() {
        synchronized (sizeLock) {
            categorySizes.put(1, 0L);
            categorySizes.put(2, 0L);
            categorySizes.put(5, 0L);
            categorySizes.put(3, 0L);
            categorySizes.put(4, 0L);
        }
    }

    /**
     * Zeroes only the keys already present, which initState seeded.
     */
    private void resetSizeEntries() {
        synchronized (sizeLock) {
            for (int i = 0; i < categorySizes.size(); i++) {
                int key = categorySizes.keyAt(i);
                categorySizes.put(key, 0L);
            }
        }
    }

    private void resetNotified() {
        synchronized (reportedCategories) {
            reportedCategories.put(1, false);
            reportedCategories.put(2, false);
            reportedCategories.put(5, false);
            reportedCategories.put(3, false);
            reportedCategories.put(4, false);
        }
    }

    private void clearNotified() {
        synchronized (reportedCategories) {
            for (int i = 0; i < reportedCategories.size(); i++) {
                int key = reportedCategories.keyAt(i);
                reportedCategories.put(key, false);
            }
        }
    }

    /**
     * Posts onCategoryCompleted at most once per category per scan. The flag is set at once,
     * before the UI post runs, so repeated checks do not post again.
     */
    private void reportCategoryReady(final int category) {
        if (!reportedCategories.get(category)) {

            if (listener != null) {
                BackgroundExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCategoryCompleted(scanSession, category);
                    }
                });
            }
            reportedCategories.put(category, true);
        }
    }

    /**
     * scanTasks is keyed by task type, and a missing type means that task finished or never
     * started. A display id is reported once every type it depends on is gone: 1 after type 1, 5
     * after type 3, 3 and 4 after types 1 and 4, and 2 after types 1, 2 and 4. With only types 1
     * and 3 running, finishing 3 reports 5, and finishing 1 then reports 1, 3, 4 and 2.
     */
    private void checkScanComplete() {
        synchronized (taskLock) {
            if (scanTasks.get(1) == null) {
                reportCategoryReady(1);
            }
            if (scanTasks.get(3) == null) {
                reportCategoryReady(5);
            }

            if (scanTasks.get(1) == null && scanTasks.get(4) == null) {
                reportCategoryReady(3);
                reportCategoryReady(4);
            }

            if (scanTasks.get(1) == null && scanTasks.get(2) == null && scanTasks.get(4) == null) {
                reportCategoryReady(2);
            }
        }
    }

    /**
     * Maps an item category to a display id: 1 to 1 (APKs), 2 to 2 (cache), 4 to 5 (memory boost),
     * 5 to 3 (residual) and 10 to 4 (ads). Anything else gives 0.
     */
    private int mapCategoryType(int type) {
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 4:
                return 5;
            case 5:
                return 3;
            case 10:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * The size is counted only when the node was placed, which needs a category list to exist. It
     * goes to display id 1.
     */
    private void addApkItem(CacheItem cacheItem) {
        ItemNode<CacheItem> node = new SimpleItemNode();
        node.setData(cacheItem);
        node.setChecked(cacheItem.checked);
        if (addItemToCategory(node)) {
            totalSize += cacheItem.size;
            addCategorySize(1, cacheItem.size);
        }
    }

    /**
     * Appends to the slot chosen by the item category. A node whose exact class is GroupItemNode
     * goes in as a group, and anything else goes in as a child. Returns false when no list exists
     * yet or the slot is out of range.
     */
    private boolean addItemToCategory(ItemNode node) {
        int index = categoryIndexOf(node);
        synchronized (categoryLock) {
            if (categories != null && categories.size() > index) {
                if (node.getClass() == GroupItemNode.class) {
                    categories.get(index).addGroup((GroupItemNode) node);
                } else {
                    categories.get(index).addChild(node);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Works like addItemToCategory but inserts a child at position, which pushes later items down.
     */
    private boolean addToCategory(ItemNode node, int position) {
        int index = categoryIndexOf(node);
        synchronized (categoryLock) {
            if (categories != null && categories.size() > index) {
                categories.get(index).insertChild(node, position);
                return true;
            }
        }
        return false;
    }

    /**
     * category is the item category. The listener is checked again on the UI thread because a scan
     * end may clear it before the post runs.
     */
    private void notifyCategorySize(int category) {
        final int categoryId = mapCategoryType(category);
        if (listener != null) {
            BackgroundExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCategoryUpdated(scanSession, categoryId);
                    }
                }
            });
        }
    }

    //分类0项   垃圾清理页面分类
    private void processCacheItem(CacheItem cacheItem) {
        processJunkItem(cacheItem);
        notifyCategorySize(cacheItem.category);
    }

    /**
     * <p>处理垃圾数据的核心函数，该函数对不同类型的数据，在分类列表中的具体位置进行分组处理</p>
     */
    private void processJunkItem(CacheItem item) {
        if (!item.checked) {
            return;
        }

        ItemNode<CacheItem> node;

        //属于普通缓存项
        if (item.itemType == 2) {
            node = new SimpleItemNode();
            node.setData(item);
            node.setChecked(true);

            if (categories != null && categories.size() > 0) {
                switch (item.appType) {
                    //检测到系统缓存
                    case 1:
                    case 7:
                        item.title = appContext.getString(JunkResourceIds.junk_system_cache);
                        item.name = appContext.getString(JunkResourceIds.junk_system_cache);
                        addToCategory(node, 0);
                        break;
                    // A custom-scan item goes just below a system-cache item if one heads the
                    // list, and otherwise goes to the top. With a system-cache item first it lands
                    // at position 1, and with an ordinary app item first it lands at 0.
                    case 41:
                        //算作自定义清理
                        if (categories.get(0).getItems().size() == 0) {
                            //分类为空时直接添加
                            item.title = appContext.getString(JunkResourceIds.junk_customscan_title);
                            item.name = appContext.getString(JunkResourceIds.junk_customscan_title);
                            addItemToCategory(node);
                        } else if (categories.get(0).getItems().get(0).getData().appType == 1
                                || categories.get(0).getItems().get(0).getData().appType == 7) {
                            //如果是系统缓存，放在下面
                            item.title = appContext.getString(JunkResourceIds.junk_customscan_title);
                            item.name = appContext.getString(JunkResourceIds.junk_customscan_title);
                            addToCategory(node, 1);
                        } else {
                            //如果不是系统缓存，放在上面
                            item.title = appContext.getString(JunkResourceIds.junk_customscan_title);
                            item.name = appContext.getString(JunkResourceIds.junk_customscan_title);
                            addToCategory(node, 0);
                        }
                        break;
                    default:
                        addItemToCategory(node);
                        break;
                }
            }
        } else {//合并项

            // For appType 1, each RawItem sub-item becomes a checked row holding its path, size
            // and description. Other appTypes give a group with no rows added here.
            GroupItemNode groupItem = new GroupItemNode();
            node = groupItem;
            //合并系统缓存
            if (item.appType == 1) {
                //指定显示的名称
                item.name = appContext.getString(JunkResourceIds.junk_system_cache);
                item.title = appContext.getString(JunkResourceIds.junk_system_cache);
                //合并所有的子项
                List<RawItem> subItems = item.subItems;
                for (RawItem subItem : subItems) {
                    //将数据转化为分组列表项
                    groupItem.addInfo(toCacheItemInfo(subItem));
                }
            }
            node.setData(item);
            node.setChecked(true);
            addItemToCategory(node);
        }

        //累积数据
        totalSize += item.size;
        addCategorySize(2, item.size);
    }

    private void processResidualItem(CacheItem item) {
        addResidualItem(item);
        notifyCategorySize(item.category);
    }

    /**
     * Each residual item becomes its own group holding its single path. Its size is counted under
     * display id 3 only if the group was placed.
     */
    private void addResidualItem(CacheItem cacheItem) {
        //残余文件项，路径加入分组
        ItemGroup node = new ItemGroup();
        node.setData(cacheItem);
        node.setChecked(true);
        node.getPaths().add(cacheItem.path);
        if (addItemToCategory(node)) {
            totalSize += cacheItem.size;
            addCategorySize(3, cacheItem.size);
        }
    }

    //分类类型10的处理（广告缓存分类）
    private void addAdItem(CacheItem item) {
        // Unchecked items are dropped. Only plain items (itemType 2) get a node, yet every checked
        // item adds its size to the total and to display id 4.
        if (!item.checked) {
            return;
        }

        //只添加普通缓存项
        if (item.itemType == 2) {
            ItemNode<CacheItem> node = new SimpleItemNode();
            node.setData(item);
            node.setChecked(true);
            addItemToCategory(node);
        }
        //累积数据
        totalSize += item.size;
        addCategorySize(4, item.size);
    }

    //分类类型1的处理  过时安装包
    private void processApkItem(CacheItem cacheItem) {
        addApkItem(cacheItem);
        notifyCategorySize(cacheItem.category);
    }

    //分类类型10的处理  广告缓存
    private void processAdItem(CacheItem item) {
        addAdItem(item);
        notifyCategorySize(item.category);
    }

    //内存加速分类，同名项合并大小
    private void mergeMemoryBoostItem(CacheItem item) {
        if (!item.checked) {
            return;
        }

        ItemNode<CacheItem> node = new SimpleItemNode();
        node.setData(item);
        node.setChecked(true);
        boolean merged = false;
        // The merge walks the list that other event threads add to, so the walk and the add
        // are one step under categoryLock.
        synchronized (categoryLock) {
            // Nothing is merged or counted until the list holds the memory boost slot 4.
            if (categories != null && categories.size() > 4) {

                //进行自动合并数据
                List<ItemNode<CacheItem>> subItems = categories.get(4).items;
                // Each existing row with an equal title takes the new size, and the new node is
                // then not added. A row titled X of 30 plus a new X of 20 leaves one row of 50,
                // and the slot's own size grows by 20. Stored rows must have a non-null title.
                for (ItemNode<CacheItem> subItem : subItems) {
                    if (subItem.getData().title.equals(item.title)) {
                        subItem.getData().size += item.size;
                        merged = true;
                    }
                }

                //没有可合并的项时添加新项
                if (!merged) {

                    // Pinned items go to the top of the slot, and the others are appended.
                    if (node.getData().pinned) {
                        addToCategory(node, 0);
                    } else {
                        addItemToCategory(node);
                    }
                } else {
                    //更新分类总大小
                    categories.get(4).getData().size += item.size;
                }

                //累积数据
                totalSize += item.size;
                addCategorySize(5, item.size);
            }
        }
    }


    //内存加速项，数据保存在索引为4的分类
    private void processMemoryBoostItem(CacheItem cacheItem) {

        mergeMemoryBoostItem(cacheItem);
        notifyCategorySize(cacheItem.category);
    }

    /**
     * Maps an item category to a list slot: 2 to 0, 1 to 1, 5 to 2, 10 to 3 and 4 to 4. Unknown
     * categories land in slot 0.
     */
    private int categoryIndexOf(ItemNode<CacheItem> node) {
        int category;
        switch (node.getData().category) {
            case 2: {
                category = 0;
                break;
            }
            case 1: {
                category = 1;
                break;
            }
            case 5: {
                category = 2;
                break;
            }
            case 10: {
                category = 3;
                break;
            }
            case 4: {
                category = 4;
                break;
            }
            default: {
                category = 0;
                break;
            }
        }
        return category;
    }

    /**
     * Items from any session but the current one are dropped. The rest are routed by item
     * category, and unknown categories are ignored.
     */
    public void onEventAsync(CacheItemEvent cacheItemEvent) {

        if (cacheItemEvent.scanSession != scanSession) {
            return;
        }
        CacheItem cacheItem = cacheItemEvent.getItem();
        switch (cacheItem.category) {
            case 1: {
                processApkItem(cacheItem);
                break;
            }
            case 2: {
                processCacheItem(cacheItem);
                break;
            }
            case 4: {
                processMemoryBoostItem(cacheItem);
                break;
            }
            case 5: {

                // Residual items under the data directory of an installed app are skipped and
                // never counted.
                if (cacheItemEvent.getItem().path != null && isInExternalAppDir(cacheItemEvent.getItem().path)) {
                    return;
                }
                processResidualItem(cacheItem);
                break;
            }
            case 10:
                processAdItem(cacheItem);
                break;
            default:
                break;
        }
    }

    @Override
    protected void finalize() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Unlike the other handlers, this one makes no session check and calls the listener without a
     * UI post.
     */
    public void onEventMainThread(final ScanProgressEvent scanProgressEvent) {
        if (listener != null) {
            listener.onCategoryTitleChanged(scanSession, scanProgressEvent.title);
        }

    }

    /**
     * Only the first completion for a task type counts, because that type is then removed from
     * scanTasks. Later duplicates and unknown types are ignored.
     */
    public void onEventAsync(final CategoryCompleteEvent categoryCompleteEvent) {
        if (categoryCompleteEvent.scanSession != scanSession) {
            return;
        }

        synchronized (taskLock) {
            if (scanTasks.get(categoryCompleteEvent.taskType) != null) {
                scanTasks.remove(categoryCompleteEvent.taskType);
                checkScanComplete();

                // When the last task finishes, onScanEnded is posted. session keeps the number at
                // completion, while scanSession is read when the runnable runs. The listener is
                // told, then cleared and scanning reset, only if no newer scan has started since.
                if (scanTasks.size() == 0 && listener != null) {
                    final int session = scanSession;
                    BackgroundExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null && session == scanSession) {
                                listener.onScanEnded(scanSession);
                            }
                            if (session == scanSession) {
                                listener = null;
                                scanning.set(false);
                            }
                        }
                    });
                }
            }
        }
    }
}
