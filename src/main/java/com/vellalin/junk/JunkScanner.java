/*
 * Finds storage junk in one background pass and hands each find to addJunkItem: stray apk files,
 * per-app cache folders, folders left by packages that are not installed, a loaded game cache
 * list, and the DCIM thumbnail folder. run sets the order: the apk passes, the media store query,
 * app caches, mapped residues, then thumbnails, after which it sets the cache bit of scanState.
 * The apk bit is set by the media store callback or by a ten-second timer, whichever comes first,
 * and checkFinished posts the completion event once both bits are set. The passes share
 * foundPaths, scannedPaths and the cancelled flag.
 */
package com.vellalin.junk;

import android.content.Context;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.vellalin.R;
import com.vellalin.bus.EventBus;
import com.vellalin.event.CategoryCompleteEvent;
import com.vellalin.thread.BackgroundExecutor;
import com.vellalin.log.Logger;
import com.vellalin.model.AppInfo;
import com.vellalin.model.CacheItem;
import com.vellalin.model.ScanFileItem;
import com.vellalin.scan.ScanPathManager;
import com.vellalin.util.ApkInfoReader;
import com.vellalin.util.ApkPathCache;
import com.vellalin.util.ApkSizeCalculator;
import com.vellalin.util.JunkItemInfo;
import com.vellalin.util.JunkListLoader;
import com.vellalin.util.JunkScanManager;
import com.vellalin.util.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Carries taskType 1. The storage roots, the installedPackages map, the whitelist and ignore
 * checks, calculateSize, notifyScanning and the add methods it calls are not declared here, so
 * they come from JunkTask.
 */
public class JunkScanner extends JunkTask {
    // Bits of scanState; the category is reported complete once both are set.
    private static final int SCAN_ALL_DONE_APK = 1;
    /**
     * SCAN_ALL_DONE_APK is 1 and this is 2, so scanState reaches 3 once both sides have set their
     * bit, whatever order they finish in.
     */
    private static final int SCAN_ALL_DONE_CACHE = 2;

    /**
     * Public so another thread can cancel. Only the loops and walks that poll it stop early; the
     * residue checks that never read it run to their end even after a cancel.
     */
    public AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Apk file paths supplied by setApkPaths; scanApkFiles checks only those that still exist and
     * end in .apk, and skips any whose parent folder is ignored.
     */
    private Set<String> apkPaths = new HashSet<>();
    /**
     * Keys are folder paths relative to a storage root. scanAppCaches joins each key to every root
     * and uses the AppInfo's dbFilesOnly flag to choose the walk that fills the group.
     */
    private Map<String, AppInfo>    appInfoMap    = new HashMap<>();
    /**
     * Working set for the group being built. scanJunkItems, scanAppCaches and the data/build and
     * system/data loops each put a new set here before a walk, so a walk must never start before
     * that reset or it would add to the previous group's set.
     */
    private Set<String> foundPaths = new HashSet<>();
    /**
     * Replaced with ScanPathManager's skip paths at the start of every scanApkFiles call; each
     * entry is a full folder path whose direct listing is searched for apk files.
     */
    private Set<String> excludedPaths = new HashSet<>();
    /**
     * Read from resources once, in the constructor, and passed to two slots of every thumbnail
     * item.
     */
    private String thumbnailsFolderName;

    /**
     * Maps a lowercased absolute apk path to 1; addApkCache fills it to drop repeats. addJunkFile
     * adds each folder's absolute path, as it is, for the same purpose.
     */
    protected ConcurrentHashMap<String, Integer> scannedPaths = new ConcurrentHashMap<>();
    /**
     * Only ever gains bits through |=, never cleared in this object, so a second run on the same
     * instance starts with the bits of the first.
     */
    private int scanState = 0;
    /**
     * Byte total for the game cache list group. scanGameCaches zeroes it before each list, and
     * scanJunkItems adds the full calculateSize of every listed path that exists.
     */
    long totalSize = 0;

    /**
     * The context is handed to JunkTask first; the field read on the next lines is only usable
     * after super returns.
     */
    public JunkScanner(Context context) {
        super(context);
        // checkFinished passes this value in the CategoryCompleteEvent it posts.
        taskType = 1;
        // Needs the context's resources at construction time; every thumbnail item later reuses
        // this one string.
        thumbnailsFolderName = this.context.getResources().getString(R.string.junk_thumbnails_folder);
    }

    /**
     * Reports one path with a size the caller computes. title passes through, and desc fills two
     * constructor slots. A path that an earlier pass of this scan reported is not reported again.
     */
    private void addJunkFile(File file,String title,String desc,long fileSize){
        // putIfAbsent returns null only for the first caller, so testing and marking are one
        // atomic step on the concurrent map. A path already marked, by this or any earlier pass in
        // the scan, returns here. The key is the absolute path as is, so two spellings that differ
        // only in case count as two paths.
        if (scannedPaths.putIfAbsent(file.getAbsolutePath(), 1) != null) {
            return;
        }
        // The item gets getPath, while the dedup key above is the absolute path; callers build
        // their files from root strings, so both usually agree.
        String path = file.getPath();
        // The leading constants and flags are passed as they stand. fileSize comes from the
        // caller, and every caller in this class passes calculateSize of the same file.
        CacheItem cacheItem = new CacheItem(5, null, fileSize, title, 2, true, desc, desc, path, null);
        addJunkItem(cacheItem);
    }

    /**
     * Adds what it finds under folderPath to foundPaths. With isEmptyCheck true only the folder's
     * own entries are looked at and subfolders are neither added nor entered. Otherwise each
     * subfolder is added and then walked, and files go in either all of them, when includeAllFiles
     * is set, or only those whose extension is in info.extensions. Example: extensions {log} and a
     * folder holding a/b.log and a/c.txt gives the subfolder a and a/b.log, but not a/c.txt.
     */
    private void scanDirectory(final String folderPath,final JunkItemInfo info,boolean isEmptyCheck){
        if (cancelled.get()) {
            return;
        }
        // A missing path or a plain file adds nothing; only directories are walked.
        File file = new File(folderPath);
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = null;
            try {
                // Catching the two Errors turns a huge or very deep listing into a return from
                // this level only; the caller's loop goes on with its next sibling.
                listFiles = file.listFiles();
            } catch (OutOfMemoryError e) {
                return;
            } catch (StackOverflowError e2) {
                return;
            }

            // A null listing, as for an unreadable folder, or an empty one adds nothing, not even
            // the folder itself.
            if (listFiles != null && listFiles.length > 0) {
                for (File child : listFiles) {
                    // Polled per child, so a cancel stops a large folder midway; paths already
                    // added stay in foundPaths.
                    if (cancelled.get()) {
                        return;
                    }
                    // An entry that disappears between the listing and this check is passed over.
                    if (child!=null && child.exists()) {
                        if (child.isDirectory()) {
                            if(!isEmptyCheck){
                                foundPaths.add(child.getAbsolutePath());
                                // The recursion keeps the same info and isEmptyCheck, so the
                                // extension rule applies at every depth, and the subfolder was
                                // added just before it is entered.
                                scanDirectory(child.getAbsolutePath(),info, isEmptyCheck);
                            }
                        } else if (!info.includeAllFiles) {
                            // The extension from getFileExtension is compared as it is, so its
                            // case must match the list; a null or empty list lets no file in while
                            // includeAllFiles is false.
                            if(info.extensions!=null&&info.extensions.size()>0&&info.extensions.contains(getFileExtension(child))){
                                foundPaths.add(child.getAbsolutePath());
                            }
                        }else {
                            foundPaths.add(child.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports each subfolder of root plus folder whose name, with pkgPrefix in front, is not an
     * installed package key. Example: pkgPrefix a.b. and a child named c is reported unless a.b.c
     * is installed. Whitelisted and ignored subfolders are skipped. The try sits inside the root
     * loop, so an exception ends only the current root's listing and the next root is still tried.
     */
    private void scanPackageResidues(final String pkgPrefix, final String folder, final String title) {
        // folder starts with a slash and is appended to each root string directly.
        for (String dirPath : storageRoots) {
            File parent = new File(dirPath + folder);
            if (parent.exists() && parent.isDirectory()) {
                try {
                    File[] listFiles = parent.listFiles();
                    if (listFiles != null) {
                        for (File child : listFiles) {
                            if (child != null && child.exists() && child.isDirectory()) {
                                // An exact key lookup, so only a package named exactly prefix plus
                                // folder name keeps the folder from being reported.
                                String pkgName = pkgPrefix + child.getName();
                                if (!installedPackages.containsKey(pkgName) && !isWhitelisted(child.getAbsolutePath()) && !isIgnoredPath(child.getAbsolutePath())) {
                                    notifyScanning(child.getAbsolutePath());
                                    // title fills both text slots of addJunkFile.
                                    addJunkFile(child, title, title, calculateSize(child));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Does nothing at all when any installed package matches namePrefix under
     * PackageUtils.matches. Otherwise, for each root, either each subfolder of root plus folder
     * whose lowercased name starts with namePrefix is reported (listChildren true), or root plus
     * folder itself is (listChildren false), in both cases after the whitelist and ignore checks.
     * A failure inside one root is swallowed and the next root is tried.
     */
    private void scanMatchingResidues(final String namePrefix, final String folder, final String title, boolean listChildren) {
        boolean hasInstalledPackage = false;
        for (String installedPkg : installedPackages.keySet()) {
            if (PackageUtils.matches(namePrefix, installedPkg)) {
                hasInstalledPackage = true;
            }
        }
        // The loop above visits every installed key even after a match, but one match is enough to
        // skip the whole search.
        if (!hasInstalledPackage) {
            for (String dirPath : storageRoots) {
                File target = new File(dirPath + folder);
                if (target.exists() && target.isDirectory()) {
                    try {
                        if (listChildren) {
                            File[] children = target.listFiles();
                            if (children != null) {
                                for (File child : children) {
                                    // Here namePrefix is compared with startsWith against the
                                    // lowercased folder name, a plain text test, not
                                    // PackageUtils.matches.
                                    if (child != null && child.exists() && child.isDirectory()
                                            && child.getName().toLowerCase().startsWith(namePrefix)
                                            && !isWhitelisted(child.getAbsolutePath()) && !isIgnoredPath(child.getAbsolutePath())) {
                                        notifyScanning(child.getAbsolutePath());
                                        addJunkFile(child, title, title, calculateSize(child));
                                    }
                                }
                            }
                        } else if (!isWhitelisted(target.getAbsolutePath()) && !isIgnoredPath(target.getAbsolutePath())) {
                            notifyScanning(target.getAbsolutePath());
                            addJunkFile(target, title, title, calculateSize(target));
                        }
                    } catch (Exception e2) {
                    }
                }
            }
        }
    }

    /**
     * Builds one group from the listed items. Each existing item adds its whole calculateSize to
     * totalSize, even when the extension filter keeps only some of its files. A folder item is
     * walked with scanDirectory, and its own path joins the group only when includeFolder is set;
     * a file item always joins. Example: a 3 MB folder and a 2 MB file, both present, give a 5 MB
     * group whatever the filter kept.
     */
    private void scanJunkItems(ArrayList<JunkItemInfo> items){
        // A new set per call, so the group holds only this list's paths and none from an earlier
        // pass.
        foundPaths = new HashSet<>();
        for (JunkItemInfo item : items) {
            // A cancel returns before reportJunkGroup, so a partly built list group is never
            // reported.
            if (cancelled.get()) {
                return;
            }
            // Null items and items with an empty path are skipped and add no size.
            if (item!=null && !TextUtils.isEmpty(item.path)) {
                File file = new File(item.path);
                if (file.exists()) {
                    // Size is taken before the walk and for the whole item path, not summed from
                    // the paths the walk keeps.
                    totalSize += calculateSize(file);
                    if (file.isDirectory()) {
                        // topLevelOnly becomes scanDirectory's isEmptyCheck, which limits the walk
                        // to the folder's own entries and leaves subfolders out.
                        scanDirectory(item.path, item, item.topLevelOnly);
                        if (!item.includeFolder) {
                            continue;
                        }
                    }
                    foundPaths.add(item.path);
                }
            }
        }
        // An empty result, such as every listed path missing, reports nothing, so reportJunkGroup
        // never sees an empty set from here.
        if (foundPaths.size() > 0) {
            reportJunkGroup(foundPaths, totalSize);
        }
    }


    /**
     * Wraps a whole set of paths as one item with the caller's size. The representative path is
     * the first one the set's iterator yields, which for a HashSet follows no defined order; the
     * set must be non-empty or next() throws NoSuchElementException.
     */
    private void reportJunkGroup(Set<String> paths, long size) {
        // Built with a zero size and no paths; the fields set below give the item its full path
        // set, the caller's size and the fixed type and level values.
        CacheItem cacheItem = new CacheItem(2, null, 0L, null, 2, true, null, "", paths.iterator().next(), null);
        cacheItem.appType = 41;
        cacheItem.paths = paths;
        cacheItem.size = size;
        cacheItem.level = 2;
        addJunkItem(cacheItem);
    }

    /**
     * Adds every file under folder and every folder, each folder after its contents; an empty or
     * unreadable folder is added on its own. Example: x holding y.txt and an empty folder z gives
     * the set {x/y.txt, x/z, x}. A cancel returns at the next call, leaving what was already added
     * in foundPaths.
     */
    private void collectAllFiles(File folder) {
        if (cancelled.get()) {
            return;
        }
        // A path that no longer exists adds nothing, neither itself nor any parent entry.
        if (folder.exists()) {
            if (folder.isFile()) {
                foundPaths.add(folder.getAbsolutePath());
            } else {
                // An OutOfMemoryError while listing or walking drops this folder and whatever of
                // it was not yet added; the parent's loop continues with its next child.
                try {
                    File[] listFiles = folder.listFiles();
                    if (listFiles != null && listFiles.length > 0) {
                        for (int fileIndex = 0; fileIndex < listFiles.length; fileIndex++) {
                            collectAllFiles(listFiles[fileIndex]);
                        }
                        foundPaths.add(folder.getAbsolutePath());
                    } else {
                        foundPaths.add(folder.getAbsolutePath());
                        return;
                    }
                } catch (OutOfMemoryError e) {
                }
            }
        }
    }

    /**
     * Like collectAllFiles, but a file joins only when its absolute path ends with the letters db,
     * and a folder with entries is never added itself, while an empty or unreadable folder still
     * is. Example: a holding b.db and c.txt gives only a/b.db. Exceptions are logged through
     * Logger and the parent's loop carries on with the next child.
     */
    private void collectDbFiles(File folder) {
        if (cancelled.get()) {
            return;
        }
        if (folder.exists()) {
            if (folder.isFile()) {
                if (!TextUtils.isEmpty(folder.getAbsolutePath()) && folder.getAbsolutePath().endsWith("db")) {
                    foundPaths.add(folder.getAbsolutePath());
                }
            } else {
                try {
                    File[] listFiles = folder.listFiles();
                    if (listFiles != null && listFiles.length > 0) {
                        for (int fileIndex = 0; fileIndex < listFiles.length; fileIndex++) {
                            collectDbFiles(listFiles[fileIndex]);
                        }
                    } else {
                        // Kept even though it holds no db file, so a group from this walk can
                        // contain bare empty folders.
                        foundPaths.add(folder.getAbsolutePath());
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    /**
     * Returns the text after the last dot, or an empty string when there is no dot or the only dot
     * opens the name. Examples: a.tar.gz gives gz, .nomedia gives an empty string, notes gives an
     * empty string, and x. gives an empty string because nothing follows the dot.
     */
    private String getFileExtension(File file) {
        String name = file.getName();
        return (name.lastIndexOf(".") == -1 || name.lastIndexOf(".") == 0) ? "" : name.substring(name.lastIndexOf(".") + 1);
    }


    /**
     * Reports the thumbnails folder as one item titled with the string read in the constructor.
     * The constructor gets folder.length(), but size is then replaced with calculateSize of the
     * folder before the item is added.
     */
    private void addThumbnailCache(File folder){
        CacheItem cacheItem = new CacheItem(10, null, folder.length(),
                thumbnailsFolderName, 2, true, folder.getPath(), thumbnailsFolderName, folder.getAbsolutePath(), null);
        cacheItem.subType = 3;
        // The size that reaches addJunkItem is this one, not the length passed to the constructor.
        cacheItem.size = calculateSize(folder);
        cacheItem.level = 2;
        addJunkItem(cacheItem);
    }

    /**
     * Pattern test for one package family; hasLibiitechPackage uses it to decide whether the
     * icloudzone folder is reported.
     */
    private boolean isLibiitechPackage(String pkgName) {
        return PackageUtils.matches("com.libiitech(.*)", pkgName);
    }
    /**
     * Zeroes totalSize, loads the list through JunkListLoader and builds one group from it. An
     * empty list skips scanJunkItems, so foundPaths keeps whatever set it held before.
     */
    private void scanGameCaches(){
        totalSize=0;
        ArrayList<JunkItemInfo> junkItems = JunkListLoader.load(context);
        if(junkItems.size()>0){
            scanJunkItems(junkItems);
        }
    }
    /**
     * Pattern test for one package family; scanDegooResidues uses it to choose between its
     * installed and not-installed branches.
     */
    private boolean isDegooPackage(String pkgName) {
        return PackageUtils.matches("com.degoo.android(.*)", pkgName);
    }

    /**
     * Iterates installedPackages inside a block synchronized on that map and returns true when any
     * key matches isLibiitechPackage; every key is visited even after a match.
     */
    private boolean hasLibiitechPackage() {
        boolean hasLibiitech = false;
        synchronized (installedPackages) {
            for (String pkg : installedPackages.keySet()) {
                if (isLibiitechPackage(pkg)) {
                    hasLibiitech = true;
                }
            }
        }
        return hasLibiitech;
    }
    /**
     * Runs the app-cache pass and then the fixed checks. For each appInfoMap key and each root, an
     * existing folder that is not ignored gets a new foundPaths, is walked and handed to
     * addFolderJunk with its AppInfo. The game cache list, the icloudzone folder, the named
     * residue checks and the data/build and system/data folders follow; each try block swallows
     * its own failures, so one failing step skips only the rest of its block.
     */
    private void scanAppCaches() {
        for (String appPath : appInfoMap.keySet()) {
            // Polled once per key, so a cancel takes effect before the next key; the walks also
            // poll it on their own.
            if (cancelled.get()) {
                return;
            }
            // Each key is tried under every root, so the same relative folder on two roots gives
            // two separate groups.
            for (String s : storageRoots) {
                String path = s + appPath;
                if (!isIgnoredPath(path)) {
                    File appFolder = new File(path);
                    if (appFolder.exists()) {
                        // Reset before the walk: addFolderJunk receives this set, and the next
                        // folder must start from an empty one.
                        foundPaths = new HashSet<>();
                        notifyScanning(path);
                        // dbFilesOnly true limits the group to db files and empty folders; false
                        // takes every file and folder.
                        if (!appInfoMap.get(appPath).dbFilesOnly) {
                            collectAllFiles(appFolder);
                        } else {
                            collectDbFiles(appFolder);
                        }

                        addFolderJunk(foundPaths, appFolder, appInfoMap.get(appPath));
                    }
                }
            }
        }
        // A failure while loading or scanning the game cache list is swallowed, so the checks
        // after it still run.
        try {
            scanGameCaches();
        } catch (Exception e) {
        }
        // The icloudzone folder under each root is reported only while no installed package
        // matches isLibiitechPackage.
        if (!hasLibiitechPackage()) {
            for(String s:storageRoots) {
                // Joined with File.separator, unlike the slash-led folder arguments used by the
                // residue helpers.
                File icloudFile = new File(s + File.separator + "icloudzone");
                if (icloudFile.exists() && !isWhitelisted(icloudFile.getAbsolutePath()) && !isIgnoredPath(icloudFile.getAbsolutePath())) {
                    notifyScanning(icloudFile.getAbsolutePath());
                    long size = calculateSize(icloudFile);
                    addJunkFile(icloudFile, context.getResources().getString(R.string.junk_icloud_zone_cache),
                            context.getResources().getString(R.string.junk_icloud_zone_cache), size);
                }
            }
        }
        // These run in order inside one try: an exception in any of them skips every call after it
        // in this block, but the data/build and system/data pass below still runs.
        try {
            scanDegooResidues();
            scanSixSevenResidues();
            scanPokercityResidues();
            scanGameloftResidues();
            scanYodawnlaResidues();
            scanPackageResidues("vn.weplay.", "/WePlay", context.getResources().getString(R.string.junk_weplay_game_cache));

            scanAuraResidues();
            // listChildren is false in both calls, so root plus folder itself is the candidate,
            // and it is reported only while no installed package matches the pattern.
            scanMatchingResidues("com.glu.*", "/Android/data/com.glu.android.gwallet", context.getResources().getString(R.string.junk_glu_gwallet_residual), false);
            scanMatchingResidues("com.tuyoo.*", "/data/data/com.tuyoo.game", context.getResources().getString(R.string.junk_tuyoo_game_residual), false);
            scanQqAndMobisystemsResidues();
        } catch (Exception e) {
        }
        // For each root, entries of data/build and then of system/data that pass isCandidateName
        // and isExcludedName and the path checks are walked and reported as their own groups. Any
        // exception ends the rest of this pass for all remaining roots.
        try{
            for (String root:storageRoots){
                // A missing, unreadable or empty data/build leaves this root's system/data to be
                // searched.
                buildFolder:
                {
                    String buildPath = root + File.separator + "data/build";
                    File buildDir = new File(buildPath);
                    if(!buildDir.exists()){
                        break buildFolder;
                    }
                    File[] buildChildren;
                    try {
                        buildChildren=buildDir.listFiles();
                    } catch (OutOfMemoryError outOfMemoryError) {
                        break buildFolder;
                    }
                    if (buildChildren == null || buildChildren.length == 0) {
                        break buildFolder;
                    }
                    // A cancel here returns from the whole method, not just this root, so later
                    // roots are not scanned.
                    for (File child : buildChildren) {
                        if (cancelled.get()) {
                            return;
                        }
                        // Name checks come first; the whitelist and ignore checks then run on the
                        // rebuilt path below.
                        if (child != null && child.exists() && !TextUtils.isEmpty(child.getName()) && isCandidateName(child.getName()) && !isExcludedName(child.getName())) {
                            File childFolder = new File(buildPath + File.separator + child.getName());
                            if (childFolder.exists() && !isIgnoredPath(childFolder.getAbsolutePath()) && !isWhitelisted(childFolder.getAbsolutePath())) {
                                foundPaths = new HashSet<>();
                                notifyScanning(child.getName());
                                collectAllFiles(childFolder);
                                // Each accepted entry, folder or plain file, gets its own fresh
                                // set and its own group; collectAllFiles adds a plain file as a
                                // single path. The AppInfo carries the entry's absolute path and
                                // the useless game cache string.
                                addFolderJunk(foundPaths, childFolder, new AppInfo(childFolder.getAbsolutePath(),context.getString(R.string.junk_useless_game_cache)));
                            }
                        }
                    }
                }
                String systemDataPath = root + File.separator + "system/data";
                File systemDataDir = new File(systemDataPath);
                // continue moves on to the next root; by this point the data/build part for this
                // root has already run.
                if(!systemDataDir.exists()){
                    continue;
                }
                File[] systemDataChildren;
                try {
                    systemDataChildren = systemDataDir.listFiles();
                } catch (OutOfMemoryError e4) {
                    continue;
                }
                if (systemDataChildren == null || systemDataChildren.length == 0) {
                    continue;
                }
                for (File child : systemDataChildren) {
                    // Returning here also skips every remaining root.
                    if (cancelled.get()) {
                        return;
                    }
                    if (child != null && child.exists() && !TextUtils.isEmpty(child.getName()) && isCandidateName(child.getName()) && !isExcludedName(child.getName())) {
                        File childFolder = new File(systemDataPath + File.separator + child.getName());
                        if (childFolder.exists() && !isIgnoredPath(childFolder.getAbsolutePath()) && !isWhitelisted(childFolder.getAbsolutePath())) {
                            foundPaths = new HashSet<>();
                            notifyScanning(child.getName());
                            collectAllFiles(childFolder);
                            addFolderJunk(foundPaths, childFolder, new AppInfo(childFolder.getAbsolutePath(),context.getString(R.string.junk_useless_game_cache)));
                        }
                    }
                }
            }
        }catch (Exception e3) {
        }
    }
    /**
     * Checks every entry of buildResidualPathMap under every root. A folder qualifies when it is a
     * directory that passes the whitelist and ignore checks; dirFlag then counts installed
     * packages matching any of its patterns. Example: patterns {p1, p2} with one installed package
     * matching p2 gives dirFlag 1, so the folder is left alone.
     */
    private void scanMappedResidues(){
        // Any exception ends the whole pass silently, leaving the remaining keys and roots
        // unchecked.
        try{
            // The map, with every description read from resources, is built anew on each call.
            Map<String, Map<String, String>> pathPkgMaps=buildResidualPathMap();
            for(String path:pathPkgMaps.keySet()){
                for(String s:storageRoots){
                    // Keys begin with a slash, so plain concatenation gives root plus key.
                    File file = new File(s+path);
                    // isDirectory is false for missing paths and for plain files, so a key that
                    // names a file never qualifies.
                    if(file.isDirectory()&&!isWhitelisted(file.getAbsolutePath())&&!isIgnoredPath(file.getAbsolutePath())){
                        int dirFlag=0;
                        String desc=null;
                        Map<String, String> pkgDescMap=pathPkgMaps.get(path);
                        Iterator<String> iterator2 = pkgDescMap.keySet().iterator();
                        while (iterator2.hasNext()){
                            String pkg=iterator2.next();
                            // desc ends as the description of the last pattern visited; where all
                            // patterns of an entry share one description, the visit order does not
                            // change the result.
                            desc=pkgDescMap.get(pkg);
                            // Every installed package is tested against every pattern, so each
                            // directory found costs patterns times installed packages matches
                            // calls.
                            for(String installedPkg:installedPackages.keySet()){
                                if(PackageUtils.matches(pkg,installedPkg)){
                                    dirFlag++;
                                }
                            }
                        }

                        // Only report the folder when none of its owning packages is installed
                        if(dirFlag==0){
                            notifyScanning(file.getAbsolutePath());
                            addJunkFile(file,desc,desc,calculateSize(file));
                        }
                    }
                }
            }
        }catch (Exception e3) {
        }
    }

    /**
     * Looks only at .thumbnails under the primary external DCIM directory from Environment; the
     * set holds that one path. It is reported once, and only when its listing has at least one
     * entry.
     */
    private void scanDcimThumbnails() {
        Set<String> paths=new HashSet<>();
        String thumbnailsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + ".thumbnails";
        paths.add(thumbnailsPath);
        for(String storagePath:paths){
            if (cancelled.get()) {
                return;
            }
            File file = new File(storagePath);
            if(file.exists()&&file.isDirectory()){
                File[] files = null;
                try {
                    // An OutOfMemoryError on a huge listing skips the folder instead of failing
                    // the scan.
                    files = file.listFiles();
                } catch (OutOfMemoryError e) {
                    continue;
                }
                if(files!=null&&files.length>0){
                    notifyScanning(storagePath);
                    addThumbnailCache(file);
                    break;
                }
            }
        }
    }

    /**
     * When some installed package matches isDegooPackage, the .tmp subfolder of the fixed game
     * folder under each root is handed to addAppCache once per matching package. When none
     * matches, the whole game folder under each root is reported as a residue instead. Both
     * branches skip whitelisted and ignored folders.
     */
    private void scanDegooResidues(){
        List<String> degooPackages = new ArrayList<>();
        for (String installedPkg : installedPackages.keySet()) {
            if (isDegooPackage(installedPkg)) {
                degooPackages.add(installedPkg);
            }
        }
        if (degooPackages.size() > 0) {
            for(String root:storageRoots) {
                File file = new File(root + File.separator + "DegooGame/.tmp");
                if (file.exists() && file.isDirectory() && !isWhitelisted(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath())) {
                    for (String degooPackage : degooPackages) {
                        // Called once per matching package for the same folder, so two matching
                        // packages give two calls with that folder.
                        addAppCache(file, "", degooPackage, context.getString(R.string.junk_degoo_game_cache), false, true, 0L);
                    }
                }
            }
        } else {
            // Reached only when no installed package matches, so the parent folder, not just its
            // .tmp part, is reported.
            for(String root:storageRoots) {
                File file = new File(root + File.separator + "DegooGame");
                if (file.exists() && file.isDirectory() && !isWhitelisted(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath())) {
                    notifyScanning(file.getAbsolutePath());
                    long size = calculateSize(file);
                    addJunkFile(file, context.getResources().getString(R.string.junk_degoo_game_residual),
                            context.getResources().getString(R.string.junk_degoo_game_residual), size);
                }
            }
        }
    }

    /**
     * Sets one flag per package family, then reports each family's fixed folders under every root
     * while its flag is still false. Each installed package sets at most one flag, the first
     * family its name matches in the else-if chain.
     */
    private void scanSixSevenResidues(){
        boolean hasPkg6677=false;
        boolean hasPkgSinyee=false;
        boolean hasPkgMominis=false;
        boolean hasPkgHerocraft=false;
        boolean hasPkgGreenleaf=false;
        for (String installedPkg : installedPackages.keySet()) {
            if (PackageUtils.matches("com.g6677.android(.*)", installedPkg) || PackageUtils.matches("com.tp.android(.*)", installedPkg)) {
                hasPkg6677 = true;
            } else if (PackageUtils.matches("com.sinyee(.*)", installedPkg)) {
                hasPkgSinyee = true;
            } else if (PackageUtils.matches("mominis.Generic_Android(.*)", installedPkg)) {
                hasPkgMominis = true;
            } else if (PackageUtils.matches("com.herocraft.game(.*)", installedPkg)) {
                hasPkgHerocraft = true;
            } else if (PackageUtils.matches("com.greenleaf.android.translator(.*)", installedPkg)) {
                hasPkgGreenleaf = true;
            }
        }

        // Each folder check here has one shape: it must exist, be a directory, not be whitelisted
        // or ignored; then it is announced, sized and reported with the family's title.
        if (!hasPkg6677) {
            for(String s:storageRoots) {
                File file = new File(s + File.separator + "6677Game");
                if (file.exists() && file.isDirectory() && !isWhitelisted(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath())) {
                    notifyScanning(file.getAbsolutePath());
                    long size = calculateSize(file);
                    addJunkFile(file, context.getResources().getString(R.string.junk_sixseven_game_cache),
                            context.getResources().getString(R.string.junk_sixseven_game_cache), size);
                }
            }
        }
        if (!hasPkgSinyee) {
            for(String s:storageRoots) {
                File file = new File(s + File.separator + "com.sinyee.babybus");
                if (file.exists() && file.isDirectory() && !isWhitelisted(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath())) {
                    notifyScanning(file.getAbsolutePath());
                    long size = calculateSize(file);
                    addJunkFile(file, context.getResources().getString(R.string.junk_sinyee_residual),
                            context.getResources().getString(R.string.junk_sinyee_residual), size);
                }
            }
        }
        if (!hasPkgMominis) {
            for(String s:storageRoots) {
                File file = new File(s + File.separator + ".mominis_playscape");
                if (file.exists() && file.isDirectory() && !isWhitelisted(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath())) {
                    notifyScanning(file.getAbsolutePath());
                    long size = calculateSize(file);
                    addJunkFile(file, context.getResources().getString(R.string.junk_mominis_residual),
                            context.getResources().getString(R.string.junk_mominis_residual), size);
                }
            }
        }
        if (!hasPkgHerocraft) {
            for(String s:storageRoots) {
                File file = new File(s + File.separator + "herocraft");
                if (file.exists() && file.isDirectory() && !isWhitelisted(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath())) {
                    notifyScanning(file.getAbsolutePath());
                    long size = calculateSize(file);
                    addJunkFile(file, context.getResources().getString(R.string.junk_herocraft_residual),
                            context.getResources().getString(R.string.junk_herocraft_residual), size);
                }
            }
        }
        // Both the offlineDict and flashcards folders hang on this one flag and share one title.
        if (!hasPkgGreenleaf) {
            for(String s:storageRoots) {
                File file = new File(s + File.separator + "offlineDict");
                if (file.exists() && file.isDirectory() && !isWhitelisted(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath())) {
                    notifyScanning(file.getAbsolutePath());
                    long size = calculateSize(file);
                    addJunkFile(file, context.getResources().getString(R.string.junk_greenleaf_translator),
                            context.getResources().getString(R.string.junk_greenleaf_translator), size);
                }
                File flashcardsFolder = new File(s + File.separator + "flashcards");
                if (flashcardsFolder.exists() && flashcardsFolder.isDirectory() && !isWhitelisted(flashcardsFolder.getAbsolutePath()) && !isIgnoredPath(flashcardsFolder.getAbsolutePath())) {
                    notifyScanning(flashcardsFolder.getAbsolutePath());
                    long size = calculateSize(flashcardsFolder);
                    addJunkFile(flashcardsFolder, context.getResources().getString(R.string.junk_greenleaf_translator),
                            context.getResources().getString(R.string.junk_greenleaf_translator), size);
                }
            }
        }
    }

    /**
     * Tests installed names with a lowercase startsWith against a fixed prefix instead of
     * PackageUtils.matches; a null key is skipped rather than failing.
     */
    private void scanPokercityResidues(){

        boolean hasPkgPokercity=false;

        for (String installedPkg : installedPackages.keySet()) {
            if (installedPkg != null && installedPkg.toLowerCase().startsWith("com.pokercity.")) {
                hasPkgPokercity = true;
            }
        }
        if (!hasPkgPokercity) {
            for(String s:storageRoots) {
                File file = new File(s + File.separator + "pokercity");
                if (file.exists() && file.isDirectory() && !isWhitelisted(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath())) {
                    notifyScanning(file.getAbsolutePath());
                    long size = calculateSize(file);
                    addJunkFile(file, context.getResources().getString(R.string.junk_pokercity_residual),
                            context.getResources().getString(R.string.junk_pokercity_residual), size);
                }
            }
        }
    }

    /**
     * Reports the fixed Android/data folder under each root while no installed package matches the
     * family pattern.
     */
    private void scanYodawnlaResidues(){
        boolean hasPkgYodawnla=false;

        for (String installedPkg : installedPackages.keySet()) {
            if (PackageUtils.matches("com.yodawnla(.*)", installedPkg)) {
                hasPkgYodawnla = true;
            }
        }
        if (!hasPkgYodawnla) {
            for(String s:storageRoots) {
                // File.separator followed by a string that starts with a slash gives a doubled
                // slash, which java.io.File collapses when it normalizes the path.
                File file = new File(s + File.separator + "/Android/data/com.yodawnla");
                if (file.exists() && file.isDirectory() && !isWhitelisted(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath())) {
                    notifyScanning(file.getAbsolutePath());
                    long size = calculateSize(file);
                    addJunkFile(file, context.getResources().getString(R.string.junk_yodawnla_game_cache),
                            context.getResources().getString(R.string.junk_yodawnla_game_cache), size);
                }
            }
        }
    }

    /**
     * Same shape as the other single-family checks, for the games folder under each root.
     */
    private void scanGameloftResidues(){
        boolean hasPkgGameloft=false;

        for (String installedPkg : installedPackages.keySet()) {
            if (PackageUtils.matches("com.gameloft(.*)", installedPkg)) {
                hasPkgGameloft = true;
            }
        }
        if (!hasPkgGameloft) {
            for(String s:storageRoots) {
                File file = new File(s + File.separator + "gameloft/games");
                if (file.exists() && file.isDirectory() && !isWhitelisted(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath())) {
                    notifyScanning(file.getAbsolutePath());
                    long size = calculateSize(file);
                    addJunkFile(file, context.getResources().getString(R.string.junk_gameloft_game_cache),
                            context.getResources().getString(R.string.junk_gameloft_game_cache), size);
                }
            }
        }
    }

    /**
     * Three flags choose the outcome. The tuo3 folder is reported while hasPkgTuomi is false. With
     * neither hasPkgAura nor hasPkgSygic set, both the sygicPath and auraPath folders are
     * reported; with only hasPkgAura set, only the sygicPath folder is; whenever hasPkgSygic is
     * set, neither is.
     */
    private void scanAuraResidues(){
        // An exact key lookup, while the other two flags are set through PackageUtils.matches.
        boolean hasPkgAura = this.installedPackages.containsKey("com.aideronrobotics.android.aura");
        boolean hasPkgTuomi=false;
        boolean hasPkgSygic=false;

        for (String installedPkg : installedPackages.keySet()) {
            if (PackageUtils.matches("com.sygic.*", installedPkg)) {
                hasPkgSygic = true;
            }
            // Either of two patterns sets hasPkgTuomi, so one installed package from either family
            // keeps the tuo3 folder.
            if(PackageUtils.matches("com.tuomi(.*)", installedPkg)||PackageUtils.matches("com.tencent.tmgp(.*)", installedPkg)){
                hasPkgTuomi=true;
            }
        }

        if (!hasPkgTuomi) {
            for(String s:storageRoots) {
                // Joined with a literal slash rather than File.separator.
                String tuomiPath = s + "/tuo3";
                File tuomiFolder = new File(tuomiPath);
                if (tuomiFolder.exists() && tuomiFolder.isDirectory() && !isWhitelisted(tuomiFolder.getAbsolutePath()) && !isIgnoredPath(tuomiFolder.getAbsolutePath())) {
                    notifyScanning(tuomiFolder.getAbsolutePath());
                    long size = calculateSize(tuomiFolder);
                    addJunkFile(tuomiFolder, context.getResources().getString(R.string.junk_tuomi_game),
                            context.getResources().getString(R.string.junk_tuomi_game), size);
                }
            }
        }

        if (!hasPkgAura && !hasPkgSygic) {
            for(String s:storageRoots){
                String sygicPath = s + "/Sygic";
                String auraPath = s + "/Aura";
                File sygicFolder = new File(sygicPath);
                if (sygicFolder.exists() && sygicFolder.isDirectory() && !isWhitelisted(sygicFolder.getAbsolutePath()) && !isIgnoredPath(sygicFolder.getAbsolutePath())) {
                    notifyScanning(sygicFolder.getAbsolutePath());
                    long size = calculateSize(sygicFolder);
                    addJunkFile(sygicFolder, context.getResources().getString(R.string.junk_aura_game_cache),
                            context.getResources().getString(R.string.junk_aura_game_cache), size);
                }
                File auraFolder = new File(auraPath);
                if (auraFolder.exists() && auraFolder.isDirectory() && !isWhitelisted(auraFolder.getAbsolutePath()) && !isIgnoredPath(auraFolder.getAbsolutePath())) {
                    notifyScanning(auraFolder.getAbsolutePath());
                    long size = calculateSize(auraFolder);
                    addJunkFile(auraFolder, context.getResources().getString(R.string.junk_aura_game_cache),
                            context.getResources().getString(R.string.junk_aura_game_cache), size);
                }
            }
        } else if (hasPkgAura && !hasPkgSygic) {
            // Reached only when hasPkgAura is set and hasPkgSygic is not, so the auraPath folder
            // is kept here.
            for(String s:storageRoots) {
                String sygicPath = s + "/Sygic";
                File sygicFolder = new File(sygicPath);
                if (sygicFolder.exists() && sygicFolder.isDirectory() && !isWhitelisted(sygicFolder.getAbsolutePath()) && !isIgnoredPath(sygicFolder.getAbsolutePath())) {
                    notifyScanning(sygicFolder.getAbsolutePath());
                    long size = calculateSize(sygicFolder);
                    addJunkFile(sygicFolder, context.getResources().getString(R.string.junk_aura_game_cache),
                            context.getResources().getString(R.string.junk_aura_game_cache), size);
                }
            }
        }
    }

    /**
     * Counts installed packages in two families, then reports their leftover folders where a count
     * is zero. With qqGameCount zero, one hidden folder under each root is reported whole and each
     * subfolder of a second folder is reported unless the package formed from a fixed prefix and
     * its name is installed. With mobisystemCount zero, matching subfolders of another hidden
     * folder are reported. An exception anywhere ends the method silently.
     */
    private void scanQqAndMobisystemsResidues(){
        int qqGameCount=0;
        int mobisystemCount=0;
        try {
            Iterator<String> iterator = installedPackages.keySet().iterator();
            while (iterator.hasNext()) {
                String installedPkg = iterator.next();
                if (PackageUtils.matches("com.tencent.qqgame(.*)", installedPkg)|| PackageUtils.matches("com.qqgame(.*)", installedPkg)) {
                    qqGameCount += 1;
                }
                if(PackageUtils.matches("com.mobisystems(.*)", installedPkg)){
                    mobisystemCount++;
                }
            }
            if (qqGameCount == 0) {
                for(String s:storageRoots) {
                    File file = new File(s + (File.separator + ".QQGame"));
                    if (file.exists() && file.isDirectory() && !isWhitelisted(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath())) {
                        notifyScanning(file.getAbsolutePath());
                        long size = calculateSize(file);
                        addJunkFile(file, context.getResources().getString(R.string.junk_qq_game_residual),
                                context.getResources().getString(R.string.junk_qq_game_residual), size);
                    }

                    // The doubled slash is collapsed by File; the subfolders here are checked one
                    // by one against exact package names.
                    File qqGameFile = new File(s + (File.separator + "/tencent/QQGame"));
                    if (qqGameFile.exists() && qqGameFile.isDirectory()) {
                        for (File child : qqGameFile.listFiles()) {
                            if (child != null && child.isDirectory()) {
                                String pkgName = "com.qqgame." + child.getName();
                                // Exact lookup: a child named x is protected only by an installed
                                // package named exactly the prefix plus x.
                                if (!installedPackages.keySet().contains(pkgName)) {
                                    if (!isWhitelisted(child.getAbsolutePath()) && !isIgnoredPath(child.getAbsolutePath())) {
                                        notifyScanning(child.getAbsolutePath());
                                        long childSize = calculateSize(child);
                                        addJunkFile(child, context.getResources().getString(R.string.junk_qq_game_residual),
                                                context.getResources().getString(R.string.junk_qq_game_residual), childSize);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Only direct subfolders are candidates; the hidden parent folder itself is never
            // reported.
            if (mobisystemCount == 0) {
                for(String s:storageRoots) {
                    File mobisystemFolder = new File(s + "/.Mobile Systems");
                    if (mobisystemFolder.exists() && mobisystemFolder.isDirectory() && !isWhitelisted(mobisystemFolder.getAbsolutePath()) && !isIgnoredPath(mobisystemFolder.getAbsolutePath())) {
                        File[] children = mobisystemFolder.listFiles();
                        if (children != null && children.length > 0) {
                            for (File child : children) {
                                // The subfolder's own name, not an installed package, is tested
                                // against the family pattern, so a folder named after another
                                // family's package is left alone.
                                if (child != null && child.exists() && child.isDirectory()
                                        && !isWhitelisted(child.getAbsolutePath()) && !isIgnoredPath(child.getAbsolutePath())
                                        && PackageUtils.matches("com.mobisystems(.*)", child.getName())) {
                                    notifyScanning(child.getAbsolutePath());
                                    addJunkFile(child, context.getString(R.string.junk_mobisystems_residual_files), context.getString(R.string.junk_mobisystems_residual_files), calculateSize(child));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // Maps a folder below each storage root to the package patterns that own it and their junk description
    private Map<String, Map<String, String>> buildResidualPathMap() {
        // Keys begin with a slash because scanMappedResidues appends them straight to each storage
        // root string.
        Map<String, Map<String, String>> pathMap =new ArrayMap<>();

        // One inner map per entry, each mapping a package pattern to the description used when the
        // folder is reported; scanMappedResidues reports a folder only while no installed package
        // matches any of its patterns.
        Map<String, String> value1=new ArrayMap<>();
        Map<String, String> value2=new ArrayMap<>();
        Map<String, String> value3=new ArrayMap<>();
        Map<String, String> value4=new ArrayMap<>();
        Map<String, String> value5=new ArrayMap<>();
        Map<String, String> value6=new ArrayMap<>();
        Map<String, String> value7=new ArrayMap<>();
        Map<String, String> value8=new ArrayMap<>();
        Map<String, String> value9=new ArrayMap<>();
        Map<String, String> value10=new ArrayMap<>();
        Map<String, String> value11=new ArrayMap<>();
        Map<String, String> value12=new ArrayMap<>();
        Map<String, String> value13=new ArrayMap<>();
        Map<String, String> value14=new ArrayMap<>();
        Map<String, String> value15=new ArrayMap<>();
        Map<String, String> value16=new ArrayMap<>();
        Map<String, String> value17=new ArrayMap<>();
        Map<String, String> value18=new ArrayMap<>();
        Map<String, String> value19=new ArrayMap<>();
        Map<String, String> value20=new ArrayMap<>();
        Map<String, String> value21=new ArrayMap<>();
        Map<String, String> value22=new ArrayMap<>();
        Map<String, String> value23=new ArrayMap<>();
        Map<String, String> value24=new ArrayMap<>();
        Map<String, String> value25=new ArrayMap<>();
        Map<String, String> value26=new ArrayMap<>();
        Map<String, String> value27=new ArrayMap<>();
        Map<String, String> value28=new ArrayMap<>();
        Map<String, String> value29=new ArrayMap<>();
        Map<String, String> value30=new ArrayMap<>();
        Map<String, String> value31=new ArrayMap<>();
        Map<String, String> value32=new ArrayMap<>();
        Map<String, String> value33=new ArrayMap<>();
        Map<String, String> value34=new ArrayMap<>();
        Map<String, String> value35=new ArrayMap<>();
        Map<String, String> value36=new ArrayMap<>();
        Map<String, String> value37=new ArrayMap<>();
        Map<String, String> value38=new ArrayMap<>();
        Map<String, String> value39=new ArrayMap<>();
        Map<String, String> value40=new ArrayMap<>();
        Map<String, String> value41=new ArrayMap<>();
        Map<String, String> value42=new ArrayMap<>();
        Map<String, String> value43=new ArrayMap<>();
        Map<String, String> value44=new ArrayMap<>();
        Map<String, String> value45=new ArrayMap<>();
        Map<String, String> value46=new ArrayMap<>();
        Map<String, String> value47=new ArrayMap<>();
        Map<String, String> value48=new ArrayMap<>();
        Map<String, String> value49=new ArrayMap<>();
        Map<String, String> value50=new ArrayMap<>();
        Map<String, String> value51=new ArrayMap<>();
        Map<String, String> value52=new ArrayMap<>();
        Map<String, String> value53=new ArrayMap<>();
        Map<String, String> value54=new ArrayMap<>();
        Map<String, String> value55=new ArrayMap<>();
        Map<String, String> value56=new ArrayMap<>();
        Map<String, String> value57=new ArrayMap<>();
        Map<String, String> value58=new ArrayMap<>();
        Map<String, String> value59=new ArrayMap<>();
        Map<String, String> value60=new ArrayMap<>();
        Map<String, String> value61=new ArrayMap<>();
        Map<String, String> value62=new ArrayMap<>();
        Map<String, String> value63=new ArrayMap<>();
        Map<String, String> value64=new ArrayMap<>();
        Map<String, String> value65=new ArrayMap<>();
        Map<String, String> value66=new ArrayMap<>();
        Map<String, String> value67=new ArrayMap<>();
        Map<String, String> value68=new ArrayMap<>();
        Map<String, String> value69=new ArrayMap<>();
        Map<String, String> value70=new ArrayMap<>();
        Map<String, String> value71=new ArrayMap<>();
        Map<String, String> value72=new ArrayMap<>();
        Map<String, String> value73=new ArrayMap<>();
        Map<String, String> value74=new ArrayMap<>();
        Map<String, String> value75=new ArrayMap<>();
        Map<String, String> value76=new ArrayMap<>();
        Map<String, String> value77=new ArrayMap<>();
        Map<String, String> value78=new ArrayMap<>();
        Map<String, String> value79=new ArrayMap<>();
        Map<String, String> value80=new ArrayMap<>();
        Map<String, String> value81=new ArrayMap<>();
        Map<String, String> value82=new ArrayMap<>();
        Map<String, String> value83=new ArrayMap<>();
        Map<String, String> value84=new ArrayMap<>();
        Map<String, String> value85=new ArrayMap<>();
        Map<String, String> value86=new ArrayMap<>();
        Map<String, String> value87=new ArrayMap<>();
        Map<String, String> value88=new ArrayMap<>();
        Map<String, String> value89=new ArrayMap<>();
        Map<String, String> value90=new ArrayMap<>();
        Map<String, String> value91=new ArrayMap<>();
        Map<String, String> value92=new ArrayMap<>();
        Map<String, String> value93=new ArrayMap<>();
        Map<String, String> value94=new ArrayMap<>();
        Map<String, String> value95=new ArrayMap<>();
        Map<String, String> value96=new ArrayMap<>();
        Map<String, String> value97=new ArrayMap<>();
        Map<String, String> value98=new ArrayMap<>();
        Map<String, String> value99=new ArrayMap<>();
        Map<String, String> value100=new ArrayMap<>();
        Map<String, String> value101=new ArrayMap<>();
        Map<String, String> value102=new ArrayMap<>();
        Map<String, String> value103=new ArrayMap<>();
        Map<String, String> value104=new ArrayMap<>();
        Map<String, String> value105=new ArrayMap<>();
        Map<String, String> value106=new ArrayMap<>();
        Map<String, String> value107=new ArrayMap<>();
        Map<String, String> value108=new ArrayMap<>();
        Map<String, String> value109=new ArrayMap<>();
        Map<String, String> value110=new ArrayMap<>();
        Map<String, String> value111=new ArrayMap<>();
        Map<String, String> value112=new ArrayMap<>();
        Map<String, String> value113=new ArrayMap<>();
        Map<String, String> value114=new ArrayMap<>();
        Map<String, String> value115=new ArrayMap<>();
        Map<String, String> value116=new ArrayMap<>();
        Map<String, String> value117=new ArrayMap<>();
        Map<String, String> value118=new ArrayMap<>();
        Map<String, String> value119=new ArrayMap<>();
        Map<String, String> value120=new ArrayMap<>();
        Map<String, String> value121=new ArrayMap<>();
        Map<String, String> value122=new ArrayMap<>();
        Map<String, String> value123=new ArrayMap<>();
        Map<String, String> value124=new ArrayMap<>();
        Map<String, String> value125=new ArrayMap<>();
        Map<String, String> value126=new ArrayMap<>();
        Map<String, String> value127=new ArrayMap<>();
        Map<String, String> value128=new ArrayMap<>();
        Map<String, String> value129=new ArrayMap<>();
        Map<String, String> value130=new ArrayMap<>();
        Map<String, String> value131=new ArrayMap<>();
        Map<String, String> value132=new ArrayMap<>();
        Map<String, String> value133=new ArrayMap<>();
        Map<String, String> value134=new ArrayMap<>();
        Map<String, String> value135=new ArrayMap<>();
        Map<String, String> value136=new ArrayMap<>();
        Map<String, String> value137=new ArrayMap<>();
        Map<String, String> value138=new ArrayMap<>();
        Map<String, String> value139=new ArrayMap<>();
        Map<String, String> value140=new ArrayMap<>();
        Map<String, String> value141=new ArrayMap<>();
        Map<String, String> value142=new ArrayMap<>();
        Map<String, String> value143=new ArrayMap<>();
        Map<String, String> value144=new ArrayMap<>();
        Map<String, String> value145=new ArrayMap<>();
        Map<String, String> value146=new ArrayMap<>();
        Map<String, String> value147=new ArrayMap<>();
        Map<String, String> value148=new ArrayMap<>();
        Map<String, String> value149=new ArrayMap<>();
        Map<String, String> value150=new ArrayMap<>();
        Map<String, String> value151=new ArrayMap<>();
        Map<String, String> value152=new ArrayMap<>();
        Map<String, String> value153=new ArrayMap<>();
        Map<String, String> value154=new ArrayMap<>();
        Map<String, String> value155=new ArrayMap<>();
        Map<String, String> value156=new ArrayMap<>();
        Map<String, String> value157=new ArrayMap<>();
        Map<String, String> value158=new ArrayMap<>();
        Map<String, String> value159=new ArrayMap<>();
        Map<String, String> value160=new ArrayMap<>();
        Map<String, String> value161=new ArrayMap<>();
        Map<String, String> value162=new ArrayMap<>();
        Map<String, String> value163=new ArrayMap<>();
        Map<String, String> value164=new ArrayMap<>();
        Map<String, String> value165=new ArrayMap<>();
        Map<String, String> value166=new ArrayMap<>();
        Map<String, String> value167=new ArrayMap<>();
        Map<String, String> value168=new ArrayMap<>();
        Map<String, String> value169=new ArrayMap<>();
        Map<String, String> value170=new ArrayMap<>();
        Map<String, String> value171=new ArrayMap<>();
        Map<String, String> value172=new ArrayMap<>();
        Map<String, String> value173=new ArrayMap<>();
        Map<String, String> value174=new ArrayMap<>();
        Map<String, String> value175=new ArrayMap<>();
        Map<String, String> value176=new ArrayMap<>();
        Map<String, String> value177=new ArrayMap<>();
        Map<String, String> value178=new ArrayMap<>();
        Map<String, String> value179=new ArrayMap<>();
        Map<String, String> value180=new ArrayMap<>();
        Map<String, String> value181=new ArrayMap<>();
        Map<String, String> value182=new ArrayMap<>();
        Map<String, String> value183=new ArrayMap<>();
        Map<String, String> value184=new ArrayMap<>();
        Map<String, String> value185=new ArrayMap<>();
        Map<String, String> value186=new ArrayMap<>();
        Map<String, String> value187=new ArrayMap<>();
        Map<String, String> value188=new ArrayMap<>();
        Map<String, String> value189=new ArrayMap<>();
        Map<String, String> value190=new ArrayMap<>();
        Map<String, String> value191=new ArrayMap<>();
        Map<String, String> value192=new ArrayMap<>();
        Map<String, String> value193=new ArrayMap<>();
        Map<String, String> value194=new ArrayMap<>();
        Map<String, String> value195=new ArrayMap<>();
        Map<String, String> value196=new ArrayMap<>();
        Map<String, String> value197=new ArrayMap<>();
        Map<String, String> value198=new ArrayMap<>();
        Map<String, String> value199=new ArrayMap<>();
        Map<String, String> value200=new ArrayMap<>();
        Map<String, String> value201=new ArrayMap<>();

        // Each description is fetched from the context's resources while the map is being built,
        // once per put.
        value1.put("com.greenleaf.android.*",context.getResources().getString(R.string.junk_junk_greenlife_apps));
        pathMap.put("/offlineDict",value1);

        value2.put("com.greenleaf.android.*",context.getResources().getString(R.string.junk_junk_greenlife_apps));
        pathMap.put("/flashcards",value2);

        value3.put("jp.mbga.*",context.getResources().getString(R.string.junk_junk_dena_co_ltd));
        pathMap.put("/.dena/mobage",value3);

        value4.put("com.herocraft.*",context.getResources().getString(R.string.junk_junk_hero_craft));
        pathMap.put("/herocraft",value4);

        value5.put("mominis.Generic_Android.*",context.getResources().getString(R.string.junk_junk_play_scape));
        pathMap.put("/.mominis_playscape",value5);

        value6.put("com.zoiper.android.*",context.getResources().getString(R.string.junk_securax_ltd));
        pathMap.put("/zoiper",value6);

        value7.put("com.acer.*",context.getResources().getString(R.string.junk_acer_inc));
        pathMap.put("/AOP/acer",value7);

        value8.put("com.xunlei.*",context.getResources().getString(R.string.junk_xun_lei));
        pathMap.put("/CLOUDPLAY",value8);

        value9.put("com.xunlei.*",context.getResources().getString(R.string.junk_xun_lei));
        pathMap.put("/.thunder_backup",value9);

        value10.put("com.netease.*",context.getResources().getString(R.string.junk_netease_game));
        // Two keys inside one folder tree use separate inner maps with the same pattern, so each
        // folder is checked and reported on its own.
        pathMap.put("/netease/mpay/preference",value10);

        value11.put("com.pk51.snk.*",context.getResources().getString(R.string.junk_kof97));
        pathMap.put("/51PK",value11);

        value12.put("org.cocos2d.*",context.getResources().getString(R.string.junk_fishingjoy3));
        pathMap.put("/Android/data/com.cocospay",value12);

        value13.put("com.ubisoft.*",context.getResources().getString(R.string.junk_ubisoft_entertainment));
        pathMap.put("/ubisoft",value13);

        value14.put("com.KodGames.QinMoon.*",context.getResources().getString(R.string.junk_cyou));
        pathMap.put("/QinMoonMBI",value14);

        value15.put("com.dreambrother.*",context.getResources().getString(R.string.junk_superdream_info_company));
        pathMap.put("/com.dreambrother",value15);

        value16.put("com.kongregate.mobile.*",context.getResources().getString(R.string.junk_kongregate));
        pathMap.put("/.kongregate",value16);

        value17.put("com.pocketgems.android.secretpassages.*",context.getResources().getString(R.string.junk_pocketgems));
        pathMap.put("/pocketgems",value17);

        value18.put("com.scoompa.*",context.getResources().getString(R.string.junk_scoompa));
        pathMap.put("/scoompa_backup_id",value18);

        value19.put("com.netease.*",context.getResources().getString(R.string.junk_netease_game));
        pathMap.put("/netease/mcount/logs",value19);

        value20.put("com.runtastic.android.*",context.getResources().getString(R.string.junk_runtastic));
        pathMap.put("/runtastic",value20);

        value21.put("eu.livesport.*",context.getResources().getString(R.string.junk_mismarcadores));
        pathMap.put("/flashscore",value21);

        value22.put("com.bf.*",context.getResources().getString(R.string.junk_bf_game));
        pathMap.put("/bianfeng",value22);

        value23.put("jp.colopl.*",context.getResources().getString(R.string.junk_colopl));
        pathMap.put("/Colopl",value23);

        value24.put("com.YouXin.sunny.*",context.getResources().getString(R.string.junk_hi_kitties));
        pathMap.put("/Sunnykitty",value24);

        value25.put("com.YouXin.sunny.*",context.getResources().getString(R.string.junk_hi_dogs));
        pathMap.put("/SunnyPuppies",value25);

        // With more than one pattern in an entry, a single installed match against any of them
        // protects the folder.
        value26.put("com.palmple.*",context.getResources().getString(R.string.junk_smilegate_megaport));
        value26.put("com.stove.gsptt.googlelive",context.getResources().getString(R.string.junk_smilegate_megaport));
        pathMap.put("/.Palmple",value26);

        // Patterns mix wildcard forms and exact package names; all of them go through
        // PackageUtils.matches.
        value27.put("com.zeptolab.*",context.getResources().getString(R.string.junk_zeptolab));
        value27.put("com.tencent.tmgp.CTRO",context.getResources().getString(R.string.junk_zeptolab));
        value27.put("com.yodo1*",context.getResources().getString(R.string.junk_zeptolab));
        pathMap.put("/ZeptoLab",value27);

        value28.put("com.snailgame.*",context.getResources().getString(R.string.junk_tjxm_game));
        value28.put("com.tencent.tmgp.tjxm",context.getResources().getString(R.string.junk_tjxm_game));
        value28.put("com.snailgameusa.tp",context.getResources().getString(R.string.junk_tjxm_game));
        value28.put("com.kimi.linetw.tjxm",context.getResources().getString(R.string.junk_tjxm_game));
        value28.put("com.kimi.ggplay.tjxmtw",context.getResources().getString(R.string.junk_tjxm_game));
        pathMap.put("/SnailGame",value28);

        value29.put("com.catstudio.*",context.getResources().getString(R.string.junk_cat_studio_hk_game));
        value29.put("com.dreamstudio.epicdefense0",context.getResources().getString(R.string.junk_cat_studio_hk_game));
        pathMap.put("/catstudio",value29);

        value30.put("com.mantano.reader.*",context.getResources().getString(R.string.junk_mantano_sas));
        value30.put("com.digibooks4all.tradebit2",context.getResources().getString(R.string.junk_mantano_sas));
        value30.put("com.android.aldiko",context.getResources().getString(R.string.junk_mantano_sas));
        value30.put("com.txtr.android.lenovo",context.getResources().getString(R.string.junk_mantano_sas));
        value30.put("com.aldiko.android",context.getResources().getString(R.string.junk_mantano_sas));
        value30.put("com.txtr.android",context.getResources().getString(R.string.junk_mantano_sas));
        pathMap.put("/.adobe-digital-editions",value30);


        // Patterns in one entry may carry different descriptions; the one reported is from
        // whichever pattern scanMappedResidues visits last.
        value31.put("com.catstudio.*",context.getResources().getString(R.string.junk_cat_studio_hk_game));
        value31.put("com.dreamstudio.epicdefense",context.getResources().getString(R.string.junk_mantano_sas));
        value31.put("com.dreamstudio.epicdefense2",context.getResources().getString(R.string.junk_mantano_sas));
        value31.put("com.dreamstudio.bubblebear",context.getResources().getString(R.string.junk_mantano_sas));
        value31.put("com.dreamstudio.ageofwar",context.getResources().getString(R.string.junk_mantano_sas));
        value31.put("com.dreamstudio.magicdefender1",context.getResources().getString(R.string.junk_mantano_sas));
        value31.put("com.dreamstudio.epicdefense0",context.getResources().getString(R.string.junk_mantano_sas));
        pathMap.put("/Android/data/com.catstudio.promo",value31);

        value32.put("com.zdworks.*",context.getResources().getString(R.string.junk_residual_zdworks));
        pathMap.put("/.zdworks",value32);

        value33.put("com.zdworks.*",context.getResources().getString(R.string.junk_residual_zdworks));
        pathMap.put("/.zdclock",value33);

        value34.put("com.ulmon.android.*",context.getResources().getString(R.string.junk_city_maps_togo));
        pathMap.put("/Android/data/com.ulmon.android",value34);

        value35.put("com.camelgames.*",context.getResources().getString(R.string.junk_camel_games));
        pathMap.put("/.camelgames",value35);

        value36.put("com.mfw.*",context.getResources().getString(R.string.junk_mafengwo_mobile));
        pathMap.put("/mfw/traveldiary",value36);

        value37.put("com.mfw.*",context.getResources().getString(R.string.junk_mafengwo_mobile));
        pathMap.put("/mfo",value37);

        value38.put("com.mfw.*",context.getResources().getString(R.string.junk_mafengwo_mobile));
        pathMap.put("/.mfw",value38);

        value39.put("com.telltalegames.*",context.getResources().getString(R.string.junk_telltale_games));
        pathMap.put("/Telltale",value39);

        value40.put("com.pokercity.bydrqp.*",context.getResources().getString(R.string.junk_fishing_joy));
        pathMap.put("/pokercity_bydrqp",value40);

        value41.put("org.cocos2dx.FishingJoy2.*",context.getResources().getString(R.string.junk_fishing_joy_2));
        pathMap.put("/fishingJoy2Backup",value41);

        value42.put("com.boyaa.*",context.getResources().getString(R.string.junk_boyaa_game));
        pathMap.put("/.boyaa_private",value42);

        value43.put("com.qqgame.*",context.getResources().getString(R.string.junk_qq_game));
        pathMap.put("/happyGame",value43);

        value44.put("com.pape.nuannew.*",context.getResources().getString(R.string.junk_nuan_new));
        pathMap.put("/NuanNuanNew",value44);

        value45.put("com.douguo.*",context.getResources().getString(R.string.junk_dou_guo));
        pathMap.put("/douguo",value45);

        value46.put("com.moqikaka.*",context.getResources().getString(R.string.junk_moqikaka));
        value46.put("com.heitao.*",context.getResources().getString(R.string.junk_moqikaka));
        pathMap.put("/.moqikaka",value46);

        value47.put("com.vxinyou.mof.*",context.getResources().getString(R.string.junk_mof_game));
        pathMap.put("/com.vxinyou.mof",value47);

        value48.put("com.qihoo.*",context.getResources().getString(R.string.junk_qihoo_software));
        pathMap.put("/360/sdk",value48);

        value49.put("lsh.*",context.getResources().getString(R.string.junk_fc_nes_game));
        value49.put("com.androidemu.*",context.getResources().getString(R.string.junk_fc_nes_game));
        pathMap.put("/lsh",value49);

        value50.put("com.androidemu.*",context.getResources().getString(R.string.junk_fc_nes_game));
        pathMap.put("/lshpsrom",value50);

        value51.put("com.locojoy.*",context.getResources().getString(R.string.junk_locojoy_game));
        pathMap.put("/JoyUCResource",value51);

        value52.put("main.org_alone*",context.getResources().getString(R.string.junk_orange_game));
        value52.put("main.opalyer",context.getResources().getString(R.string.junk_orange_game));
        pathMap.put("/AvgOrange",value52);

        value53.put("com.king2.*",context.getResources().getString(R.string.junk_king2_game));
        pathMap.put("/KingII",value53);

        value54.put("com.cutt.*",context.getResources().getString(R.string.junk_cutt_company));
        pathMap.put("/cutt",value54);

        value55.put("com.hytc.*",context.getResources().getString(R.string.junk_onenineeight_game));
        pathMap.put("/lwsgdata",value55);

        value56.put("com.dianxinos.*",context.getResources().getString(R.string.junk_daxin_residual));
        value56.put("cn.opda.a.phonoalbumshoushou",context.getResources().getString(R.string.junk_daxin_residual));
        value56.put("com.ljmobile.yjb.root.uninstall",context.getResources().getString(R.string.junk_daxin_residual));
        pathMap.put("/dianxin",value56);

        value57.put("com.playrix.township.chukong.*",context.getResources().getString(R.string.junk_township_residual));
        pathMap.put("/Android/data/township_chukong",value57);

        value58.put("com.shinian.wineleven.*",context.getResources().getString(R.string.junk_fifa_residual));
        pathMap.put("/shinian",value58);

        value59.put("com.hjwl.newox.*",context.getResources().getString(R.string.junk_royal_game_residual));
        pathMap.put("/NiuPic",value59);

        value60.put("com.lop.*",context.getResources().getString(R.string.junk_yiya_education_residual));
        pathMap.put("/MOGO_AUDIANCE",value60);

        value61.put("com.hsh.rxgx.*",context.getResources().getString(R.string.junk_hot_school_game_residual));
        pathMap.put("/com.hsh.rxgx",value61);

        value62.put("com.hilink.*",context.getResources().getString(R.string.junk_hilik_game_residual));
        value62.put("cc.hilink.*",context.getResources().getString(R.string.junk_hilik_game_residual));
        pathMap.put("/hilink",value62);

        value63.put("com.lechao.ball.*",context.getResources().getString(R.string.junk_hot_school_game_residual));
        pathMap.put("/.com.lechao.ball",value63);

        value64.put("com.yiyouworld.*",context.getResources().getString(R.string.junk_hot_school_game_residual));
        pathMap.put("/Youybs",value64);

        value65.put("db.sevenq.*",context.getResources().getString(R.string.junk_qixiong_game_residual));
        pathMap.put("/DB7Q",value65);

        value66.put("com.playcrab.crius.*",context.getResources().getString(R.string.junk_play_crab_game_residual));
        pathMap.put("/.com.playcrab.crius",value66);

        value67.put("com.lakoo.mozu.*",context.getResources().getString(R.string.junk_lakoo_game_residual));
        pathMap.put("/mozu",value67);

        value68.put("com.joypiegame.msg*",context.getResources().getString(R.string.junk_joyce_game_residual));
        pathMap.put("/joypiegame",value68);

        value69.put("com.sporemiracle.dmw.*",context.getResources().getString(R.string.junk_spore_miracle_game_residual));
        pathMap.put("/.com.sporemiracle.dmw",value69);

        value70.put("com.iugame.g2.*",context.getResources().getString(R.string.junk_iu_game_residual));
        pathMap.put("/com.iugame.g2",value70);

        value71.put("com.weckj.shenhua.*",context.getResources().getString(R.string.junk_weckj_game_residual));
        pathMap.put("/com.weckj.myth217",value71);

        value72.put("ru.yandex.*",context.getResources().getString(R.string.junk_yandex_navigator_residual));
        pathMap.put("/yandexmaps",value72);

        value73.put("com.spilgames.*",context.getResources().getString(R.string.junk_spil_games_residual));
        value73.put("air.com.spilgames.*",context.getResources().getString(R.string.junk_spil_games_residual));
        pathMap.put("/spilgames",value73);

        value74.put("com.appxy.*",context.getResources().getString(R.string.junk_tiny_scanner_residual));
        pathMap.put("/MyTinyScan",value74);

        value75.put("com.touchtao.*",context.getResources().getString(R.string.junk_touchtao_game_residual));
        pathMap.put("/touchtao",value75);

        value76.put("us.kick9.*",context.getResources().getString(R.string.junk_soul_hunters_residual));
        pathMap.put("/com.kick9.platform",value76);

        value77.put("com.rcplatform.*",context.getResources().getString(R.string.junk_venus_photo_editor));
        pathMap.put("/FontStudio",value77);

        value78.put("cn.skyone.*",context.getResources().getString(R.string.junk_one_dict));
        pathMap.put("/SkyOneDict",value78);

        value79.put("com.g5e.*",context.getResources().getString(R.string.junk_g5e_games));
        pathMap.put("/Android/data/lastuser@pgp.g5e.com",value79);

        value80.put("com.magmic.*",context.getResources().getString(R.string.junk_magmic_game));
        pathMap.put("/Android/data/com.magmic.magic",value80);

        value81.put("uk.co.aifactory.*",context.getResources().getString(R.string.junk_ai_factory_games));
        pathMap.put("/AI Factory Games",value81);

        value82.put("uk.co.aifactory.*",context.getResources().getString(R.string.junk_ai_factory_games));
        pathMap.put("/AI Factory Stats",value82);

        value83.put("com.tencent.*",context.getResources().getString(R.string.junk_tencent_game));
        pathMap.put("/tencent/shouyoubao",value83);

        value84.put("net.peakgames.*",context.getResources().getString(R.string.junk_peak_games));
        pathMap.put("/net.peakgames.images",value84);

        value85.put("ru.kuchaknig.android.freebooks.*",context.getResources().getString(R.string.junk_ru_kuchaknig));
        pathMap.put("/Litres/Love",value85);

        value86.put("ru.kuchaknig.android.freebooks.*",context.getResources().getString(R.string.junk_ru_kuchaknig));
        pathMap.put("/Litres/.nomedia",value86);

        value87.put("ru.kuchaknig.android.freebooks.*",context.getResources().getString(R.string.junk_ru_kuchaknig));
        pathMap.put("/Litres/.ajuste",value87);

        value88.put("com.ggee.vividruntime.gg_*",context.getResources().getString(R.string.junk_g_gee_games));
        pathMap.put("/.ggee",value88);

        value89.put("com.rocketmind.*",context.getResources().getString(R.string.junk_rocketmind_games));
        pathMap.put("/rocketmind",value89);

        value90.put("lia.recipes.*",context.getResources().getString(R.string.junk_liaapps));
        pathMap.put("/liaRecipes",value90);

        value91.put("com.intsig.*",context.getResources().getString(R.string.junk_camCard));
        pathMap.put("/bcr/noaccount@default",value91);

        value92.put("com.intsig.*",context.getResources().getString(R.string.junk_camCard));
        pathMap.put("/bcr/Intsig_card_cate_thumb",value92);

        value93.put("com.intsig.*",context.getResources().getString(R.string.junk_camCard));
        pathMap.put("/bcr/.tmp",value93);

        value94.put("com.intsig.*",context.getResources().getString(R.string.junk_camCard));
        pathMap.put("/bcr/imgs/thumbnail",value94);

        value95.put("com.intsig.*",context.getResources().getString(R.string.junk_camCard));
        pathMap.put("/bcr/hypercards",value95);

        value96.put("com.intsig.*",context.getResources().getString(R.string.junk_camCard));
        pathMap.put("/bcr/note_res",value96);

        value97.put("com.intsig.*",context.getResources().getString(R.string.junk_camCard));
        pathMap.put("/bcr/templates",value97);

        value98.put("com.intsig.*",context.getResources().getString(R.string.junk_camCard));
        pathMap.put("/Intsig/CamScanner/.log",value98);

        value99.put("com.catdaddy.*",context.getResources().getString(R.string.junk_cat_Daddy_Games));
        pathMap.put("/download/cdinfo",value99);

        value100.put("com.starvision.*",context.getResources().getString(R.string.junk_starvision_cache));
        pathMap.put("/Android/data/com.starvision.bannersdk",value100);

        value101.put("com.dotools.*",context.getResources().getString(R.string.junk_iDOTOOLS));
        pathMap.put("/iDOWeather",value101);

        value102.put("com.dotools.*",context.getResources().getString(R.string.junk_iDOTOOLS));
        value102.put("com.dotool.flashlockscreen.theme.mateosjiu",context.getResources().getString(R.string.junk_iDOTOOLS));
        pathMap.put("/iDoLockscreen",value102);

        value103.put("com.antiy.*",context.getResources().getString(R.string.junk_avl));
        pathMap.put("/avl",value103);

        value104.put("com.northpark.*",context.getResources().getString(R.string.junk_northPark));
        pathMap.put("/com.northpark.drinkwater",value104);

        value105.put("kr.co.smartstudy.*",context.getResources().getString(R.string.junk_smartstudy_Pinkfong));
        pathMap.put("/smartstudy",value105);

        value106.put("com.joym.*",context.getResources().getString(R.string.junk_bear_infested));
        pathMap.put("/.joym",value106);

        value107.put("com.handmark.*",context.getResources().getString(R.string.junk_TweetCaster));
        pathMap.put("/Handmark",value107);

        value108.put("jp.co.recruit.mtl.*",context.getResources().getString(R.string.junk_recruit_holdings));
        pathMap.put("/recruitmtl",value108);

        value109.put("com.mynet.*",context.getResources().getString(R.string.junk_mynet_haber));
        pathMap.put("/.Mynet",value109);

        value110.put("com.lchr.*",context.getResources().getString(R.string.junk_fishing_people));
        pathMap.put("/.lchr",value110);

        value111.put("com.autonavi.*",context.getResources().getString(R.string.junk_gaode_map));
        pathMap.put("/autonavi",value111);

        value112.put("com.felink.*",context.getResources().getString(R.string.junk_felink));
        pathMap.put("/felink",value112);

        value113.put("com.catstudio.*",context.getResources().getString(R.string.junk_cat_studio_hk_game));
        pathMap.put("/Android/data/com.catstudio.passport",value113);

        value114.put("com.roidapp.*",context.getResources().getString(R.string.junk_photo_grid));
        pathMap.put("/roidapp",value114);


        // This one inner map is shared by all four keys built below, so each of those folders is
        // judged by the same pattern and description; each name gets a leading slash to become its
        // key.
        value115.put("com.oupeng.*",context.getResources().getString(R.string.junk_opera_browser));
        // Each of these folders is an entry of its own.
        for (String name : ".com.oupeng.browser,com.oupeng.mini.android,com.oupeng.browser.beta,com.oupeng.mini.android.beta".split(",")) {
            pathMap.put("/" + name, value115);
        }

        value116.put("com.estrongs.*",context.getResources().getString(R.string.junk_es_file_explorer));
        pathMap.put("/.estrongs",value116);

        value117.put("com.baoruan.*",context.getResources().getString(R.string.junk_soft_desktop));
        pathMap.put("/baoruan_download/3GNavigate",value117);

        value118.put("com.baoruan.*",context.getResources().getString(R.string.junk_soft_desktop));
        pathMap.put("/baoruan_download/zhuomian",value118);

        value119.put("com.julanling.*",context.getResources().getString(R.string.junk_record_overtime));
        // Keys are appended to each root as they are, so this looks for data/user/0 below a
        // storage root, not at the top of the file system.
        pathMap.put("/data/user/0/com.julanling.dgq",value119);

        value120.put("com.julanling.*",context.getResources().getString(R.string.junk_record_overtime));
        pathMap.put("/data/user/0/com.julanling.app",value120);

        value121.put("com.julanling.*",context.getResources().getString(R.string.junk_record_overtime));
        pathMap.put("/Android/data/com.julanling.dgq/image",value121);

        value122.put("com.julanling.*",context.getResources().getString(R.string.junk_record_overtime));
        pathMap.put("/Android/data/com.julanling.app/image",value122);

        value123.put("com.lk.*",context.getResources().getString(R.string.junk_heroIron));
        value123.put("com.linekong.*",context.getResources().getString(R.string.junk_heroIron));
        pathMap.put("/lk",value123);

        value124.put("com.mapbar.*",context.getResources().getString(R.string.junk_mapbarMap));
        pathMap.put("/mapbarcom",value124);

        value125.put("com.mapbar.*",context.getResources().getString(R.string.junk_mapbarMap));
        pathMap.put("/mapbarnavi",value125);

        value126.put("com.mapbar.*",context.getResources().getString(R.string.junk_mapbarMap));
        pathMap.put("/mapbarmapdata",value126);

        value127.put("com.trendmicro.*",context.getResources().getString(R.string.junk_trendmicro));
        pathMap.put("/.tmms_files",value127);

        value128.put("com.cleanmaster.*",context.getResources().getString(R.string.junk_cleanmaster));
        pathMap.put("/Android/data/com.cmcm.applock/files",value128);

        value129.put("com.neutroncode.*",context.getResources().getString(R.string.junk_neutroncode));
        pathMap.put("/Android/data/com.neutroncode.mp",value129);

        value130.put("com.ss.*",context.getResources().getString(R.string.junk_ssSDK));
        value130.put("com.apalon.weatherradar.free",context.getResources().getString(R.string.junk_ssSDK));
        pathMap.put("/Android/data/com.snssdk.api",value130);

        value131.put("com.gamestar.*",context.getResources().getString(R.string.junk_GameStar));
        pathMap.put("/PerfectPiano",value131);

        value132.put("com.youai.*",context.getResources().getString(R.string.junk_Youai));
        value132.put("com.game.sanguojindutiao.platform.mi",context.getResources().getString(R.string.junk_Youai));
        value132.put("com.nuclear.qmwow.platform.huawei ",context.getResources().getString(R.string.junk_Youai));
        pathMap.put("/youai",value132);

        value133.put("com.cootek.*",context.getResources().getString(R.string.junk_Cootek));
        value133.put("com.emoji.keyboard.touchpal",context.getResources().getString(R.string.junk_Cootek));
        pathMap.put("/ndownloads",value133);

        value134.put("com.sohu.*",context.getResources().getString(R.string.junk_sohunews));
        pathMap.put("/.SHDevice",value134);

        value135.put("com.hsgame.*",context.getResources().getString(R.string.junk_Cootek));
        pathMap.put("/hsgame",value135);

        value136.put("com.zhuoyi*",context.getResources().getString(R.string.junk_zhuoyigame));
        pathMap.put("/com.zhuoyi",value136);

        value137.put("com.zhuoyi*",context.getResources().getString(R.string.junk_zhuoyigame));
        pathMap.put("/com.zhuoyigame",value137);

        value138.put("com.crossfield.*",context.getResources().getString(R.string.junk_crossField));
        pathMap.put("/CrossField",value138);

        value139.put("com.grandsons.*",context.getResources().getString(R.string.junk_xung_Le));
        pathMap.put("/dictboxdata",value139);

        value140.put("com.budgestudios.*",context.getResources().getString(R.string.junk_budge_Studios));
        pathMap.put("/.BudgeGameFiles",value140);

        value141.put("com.popcap.*",context.getResources().getString(R.string.junk_popcap));
        value141.put("com.tencent.tmgp.pvz2hdtxyyb",context.getResources().getString(R.string.junk_plant_vs_zombies));
        pathMap.put("/.pzir",value141);

        value142.put("com.joym.*",context.getResources().getString(R.string.junk_joym_game));
        pathMap.put("/Android/data/com.joym.bearfarm.backup",value142);

        value143.put("com.iflytek.*",context.getResources().getString(R.string.junk_xunfeishuru));
        pathMap.put("/iFlyIME",value143);

        value144.put("com.iflytek.*",context.getResources().getString(R.string.junk_xunfeishuru));
        pathMap.put("/.iFlyIME",value144);

        value145.put("com.jb.*",context.getResources().getString(R.string.junk_go_sms));
        value145.put("com.jiubang.gosms.*",context.getResources().getString(R.string.junk_go_sms));
        value145.put("com.gosms.*",context.getResources().getString(R.string.junk_go_sms));
        value145.put("com.themesfordroid.*",context.getResources().getString(R.string.junk_go_sms));
        value145.put("rasta.gosms.*",context.getResources().getString(R.string.junk_go_sms));
        value145.put("gosms.*",context.getResources().getString(R.string.junk_go_sms));
        value145.put("com.packofthemes.*",context.getResources().getString(R.string.junk_go_sms));
        value145.put("go.sms.*",context.getResources().getString(R.string.junk_go_sms));
        value145.put("com.ddai.gosms.*",context.getResources().getString(R.string.junk_go_sms));
        pathMap.put("/GOSMS",value145);

        value146.put("com.happyelements.*",context.getResources().getString(R.string.junk_happyelements));
        pathMap.put("/HappyElements",value146);

        value147.put("com.eastmoney.android.*",context.getResources().getString(R.string.junk_eastmoney));
        pathMap.put("/eastmoneyjj",value147);

        value148.put("com.domobile.*",context.getResources().getString(R.string.junk_joym_game));
        pathMap.put("/domobile",value148);

        value149.put("com.popcap.pvz2*",context.getResources().getString(R.string.junk_plant_vs_zombies));
        value149.put("com.tencent.tmgp.pvz2hdtxyyb",context.getResources().getString(R.string.junk_plant_vs_zombies));
        pathMap.put("/Android/data/.zp2ir",value149);

        value150.put("com.linekong.*",context.getResources().getString(R.string.junk_linekong_game));
        pathMap.put("/linekong",value150);

        value151.put("cn.mobage.*",context.getResources().getString(R.string.junk_mobage_game));
        pathMap.put("/.mobage-cn",value151);

        value152.put("com.onemore.*",context.getResources().getString(R.string.junk_onemore_game));
        pathMap.put("/om",value152);

        value153.put("com.g2us.armedwarriors.*",context.getResources().getString(R.string.junk_seeker_ggame));
        value153.put("com.tencent.tmgp.zhqq",context.getResources().getString(R.string.junk_seeker_ggame));
        pathMap.put("/seeker",value153);

        value154.put("com.g6677.android.*",context.getResources().getString(R.string.junk_game6677));
        value154.put("com.tp.android.*",context.getResources().getString(R.string.junk_game6677));
        value154.put("com.degoo.android.*",context.getResources().getString(R.string.junk_game6677));
        pathMap.put("/.6677g",value154);

        value155.put("com.droidstudio.*",context.getResources().getString(R.string.junk_Droid_Studio_Game));
        pathMap.put("/.droidstudio",value155);

        value156.put("com.droidhen.*",context.getResources().getString(R.string.junk_Droidhen_Game));
        pathMap.put("/droidhen",value156);

        value157.put("com.vg.*",context.getResources().getString(R.string.junk_Vital_Games));
        pathMap.put("/Android/data/com.leversystems.appitup",value157);

        value158.put("com.catstudio.*",context.getResources().getString(R.string.junk_Cat_Studio));
        // Joined to a root this becomes a path under root/sdcard.
        pathMap.put("/sdcard/catsudio",value158);

        value159.put("factory.widgets.*",context.getResources().getString(R.string.junk_factory_widgets));
        pathMap.put("/factory.widgets.skins",value159);

        value160.put("com.cyou.cma.clauncher.theme.*",context.getResources().getString(R.string.junk_clauncher_theme));
        pathMap.put("/clauncher.cyou.inc",value160);

        value161.put("com.pinger.*",context.getResources().getString(R.string.junk_com_pinger_textfree));
        pathMap.put("/data/pinger",value161);

        // An exact name and a wildcard pattern for the same package sit together; either one
        // matching protects the folder.
        value162.put("com.kobobooks.android",context.getResources().getString(R.string.junk_kobobooks));
        value162.put("com.kobobooks.android.*",context.getResources().getString(R.string.junk_kobobooks));
        pathMap.put("/Android/data/com.kobobooks.android/files/images",value162);

        value163.put("com.kobobooks.android",context.getResources().getString(R.string.junk_kobobooks));
        value163.put("com.kobobooks.android.*",context.getResources().getString(R.string.junk_kobobooks));
        pathMap.put("/Android/data/com.kobobooks.android/files/log",value163);

        value164.put("com.cubicsparrow.*",context.getResources().getString(R.string.junk_cubicsparrow));
        pathMap.put("/cubicsparrow",value164);

        value165.put("com.perm.kate.*",context.getResources().getString(R.string.junk_Kate));
        pathMap.put("/.Kate",value165);

        value166.put("com.pokercity.*",context.getResources().getString(R.string.junk_Pokercity));
        pathMap.put("/pokercity",value166);

        value167.put("com.playflock.*",context.getResources().getString(R.string.junk_PlayFlock_game));
        pathMap.put("/playflock",value167);

        value168.put("com.xvideostudio.*",context.getResources().getString(R.string.junk_Video_Show));
        pathMap.put("/1Videoshow",value168);

        value169.put("com.xvideostudio.*",context.getResources().getString(R.string.junk_Video_Show));
        pathMap.put("/.1Videoshow",value169);

        value170.put("com.uc108.*",context.getResources().getString(R.string.junk_UC_game));
        pathMap.put("/UC108",value170);

        value171.put("com.jiubang.*",context.getResources().getString(R.string.junk_GOMO_Go));
        pathMap.put("/Android/data/com.jiubang.GoLocker",value171);

        value172.put("com.bigfans.*",context.getResources().getString(R.string.junk_BigFans_Studio));
        pathMap.put("/BigFansStudio",value172);

        value173.put("com.handcent.*",context.getResources().getString(R.string.junk_Handcent));
        pathMap.put("/handcent",value173);

        value174.put("com.xvideostudio.*",context.getResources().getString(R.string.junk_Video_Show_thumbnails));
        pathMap.put("/xvideo/imgcache",value174);

        value175.put("com.jb.*",context.getResources().getString(R.string.junk_go_Keyboard_Dev_Team));
        pathMap.put("/gokeyboard",value175);

        value176.put("com.qihoo360.*",context.getResources().getString(R.string.junk_residual_360));
        pathMap.put("/com.qihoo360.mobilesafe",value176);

        value177.put("com.qihoo360.*",context.getResources().getString(R.string.junk_residual_360));
        pathMap.put("/.dir_com.qihoo.secstore",value177);

        value178.put("com.qihoo360.*",context.getResources().getString(R.string.junk_residual_360));
        pathMap.put("/360freewifi",value178);

        value179.put("com.qihoo360.*",context.getResources().getString(R.string.junk_residual_360));
        pathMap.put("/.360explorer",value179);

        value180.put("com.qihoo360.*",context.getResources().getString(R.string.junk_residual_360));
        pathMap.put("/360contacts",value180);

        value181.put("com.sdg.*",context.getResources().getString(R.string.junk_sdg_game));
        // scanMappedResidues acts on directories only, so this key is reported only when a
        // directory carries this name.
        pathMap.put("/SDGDdataSubmit.dat",value181);

        value182.put("com.sdg.*",context.getResources().getString(R.string.junk_sdg_game));
        pathMap.put("/com.sdg.sdgpushnotificationservice",value182);

        value183.put("com.nd.android.*",context.getResources().getString(R.string.junk_launcher_91));
        value183.put("com.felink.android.*",context.getResources().getString(R.string.junk_launcher_91));
        pathMap.put("/PandaHome2",value183);

        value184.put("mobi.infolife.ezweather.widget.*",context.getResources().getString(R.string.junk_ezweather_widget));
        pathMap.put("/amber widgets",value184);

        value185.put("com.tap4fun.*",context.getResources().getString(R.string.junk_tap4fun_games));
        pathMap.put("/tap4fun",value185);

        value186.put("com.mobage.*",context.getResources().getString(R.string.junk_mobage_game));
        pathMap.put("/.ngmoco",value186);

        value187.put("com.estrongs.android.pop.*",context.getResources().getString(R.string.junk_es_file_explorer));
        pathMap.put("/Android/data/com.estrongs.android.pop",value187);

        value188.put("com.glu.*",context.getResources().getString(R.string.junk_glu_gwallet_residual));
        pathMap.put("/Android/data/com.glu.android.gwallet",value188);

        value189.put("com.tuyoo.*",context.getResources().getString(R.string.junk_tuyoo_game_residual));
        pathMap.put("/Android/data/com.glu.android.gwallet",value189);

        value190.put("com.mapbar.*",context.getResources().getString(R.string.junk_mapbarMap));
        pathMap.put("/mapbar",value190);

        value191.put("com.qianxun.*",context.getResources().getString(R.string.junk_qianxun));
        pathMap.put("/qianxun",value191);

        // The wildcard sits in the middle of this pattern; how it is read is left to
        // PackageUtils.matches.
        value192.put("com.stove.*.google",context.getResources().getString(R.string.junk_stove_platform_cache));
        pathMap.put("/.StovePlatform",value192);

        value193.put("com.g5e.*",context.getResources().getString(R.string.junk_g5e_games));
        pathMap.put("/Android/data/user.com.g5e.supermarketmaniapg.android@pgp.g5e.com",value193);

        value194.put("com.g5e.*",context.getResources().getString(R.string.junk_g5e_games));
        pathMap.put("/Android/data/player.com.g5e.supermarketmaniapg.android@pgp.g5e.com",value194);

        value195.put("com.OJSAR.*",context.getResources().getString(R.string.junk_ojsar));
        pathMap.put("/game/com.OJSAR",value195);

        value196.put("com.atlogis.*",context.getResources().getString(R.string.junk_atlogis_map));
        pathMap.put("/atlogis",value196);

        value197.put("com.g5e.*",context.getResources().getString(R.string.junk_g5e_games));
        pathMap.put("/Android/data/lastplayer@pgp.g5e.com",value197);

        value198.put("vn.weplay.*",context.getResources().getString(R.string.junk_weplay_game_cache));
        pathMap.put("/Weplay",value198);

        value199.put("com.hitcents.*",context.getResources().getString(R.string.junk_draw_a_stickman));
        pathMap.put("/Android/data/com.hitcents.epic2",value199);

        value200.put("com.androidlord.*",context.getResources().getString(R.string.junk_history_cache));
        value200.put("com.rcplatform.*",context.getResources().getString(R.string.junk_history_cache));
        pathMap.put("/.rcplatform",value200);

        value201.put("com.sma.*",context.getResources().getString(R.string.junk_smart_mobile_app));
        pathMap.put("/highsecure_love",value201);

        // A new map is returned on every call; nothing is kept between scans.
        return pathMap;
    }




    // Each apk path is reported only once, compared case-insensitively
    protected void addApkCache(File file, boolean isApk) {
        // Lowercasing the key makes A.apk and a.apk under the same folder count as one file.
        if(scannedPaths.containsKey(file.getAbsolutePath().toLowerCase())){
            return;
        }
        // The mark goes in before the apk is read, so a file that makes the reader throw is not
        // tried again in this scan.
        scannedPaths.put(file.getAbsolutePath().toLowerCase(),1);
        ApkInfoReader.ApkInfo apkInfo = ApkInfoReader.readApkInfo(context, file.getAbsolutePath());
        // The item's boolean argument compares this installed version code with the apk's own one.
        // Example: installed 12 and apk 10 pass true; installed 9 and apk 10 pass false.
        int cacheVersionCode = ApkSizeCalculator.getInstalledVersionCode(context, apkInfo.packageName);
        CacheItem cacheItem = new CacheItem(apkInfo.packageName, apkInfo.appName, file.length(),
                cacheVersionCode >= apkInfo.versionCode,
                file.getPath(), file.getAbsolutePath(), null);
        cacheItem.versionCode = apkInfo.versionCode;
        cacheItem.versionName = apkInfo.versionName;
        addJunkItem(cacheItem);
    }

    /**
     * Must be called before run, since scanAppCaches reads this field; with the empty default map
     * the app-cache loop finds nothing.
     */
    public void setAppInfoMap(Map<String, AppInfo> appInfoMap) {
        this.appInfoMap = appInfoMap;
    }

    /**
     * Must be called before run; with the empty default set the first apk pass in scanApkFiles
     * checks nothing.
     */
    public void setApkPaths(Set<String> apkPaths) {
        this.apkPaths = apkPaths;
    }

    @Override
    protected void checkFinished() {
        // Posts only when both bits are set, so it can be called after every bit change. Example:
        // scanState 2 posts nothing, scanState 3 posts.
        if ((this.scanState & SCAN_ALL_DONE_CACHE) > 0 && (this.scanState & SCAN_ALL_DONE_APK) > 0) {
            EventBus.getDefault().post(new CategoryCompleteEvent(taskType, scanSession));
        }
    }

    /**
     * Three apk passes under the ApkPathCache lock: the given apkPaths, the listings of known apk
     * folders under each root, and the listing of each skip path. Files whose parent folder is
     * ignored are passed over, and every apk goes through addApkCache, which drops repeats across
     * all passes. A cancel returns at the next check and releases the lock on the way out.
     */
    protected void scanApkFiles() {
        synchronized (ApkPathCache.getInstance().getLock()) {
            // Read afresh on each call, so skip paths changed in ScanPathManager since the last
            // scan are used.
            excludedPaths=ScanPathManager.getInstance(context).getSkipPaths();
            ArrayList<String> installedPkgs = new ArrayList<>();
            // Each given path is handled alone; an exception for one path is swallowed and the
            // loop moves on to the next.
            for (String apkPath : this.apkPaths) {
                File file = new File(apkPath);
                try {
                    if (cancelled.get()) {
                        return;
                    }
                    // The suffix test is case-sensitive, so a name ending in .APK is passed over
                    // in this pass.
                    if (file.exists() && apkPath.endsWith(".apk")) {
                        if (isIgnoredPath(file.getParentFile().getAbsolutePath())) {
                            continue;
                        }
                        notifyScanning(file.getPath());
                        // installedPkgs is one list shared by every call in this scan. The last
                        // argument is false here and in the skip-path pass, and true for the
                        // directory pass.
                        boolean inInstalledAppDir = PackageUtils.isInstalledAppDir(context, file.getParentFile().getAbsolutePath(), installedPkgs,false);
                        addApkCache(file, !inInstalledAppDir);
                    }
                } catch (Exception e) {
                }
            }

            // A new set built from the cache's apk folders, with the fixed common folders added;
            // duplicates collapse, and the cache's own collection is left unchanged.
            Set<String> commonInstallPaths = new HashSet<>(ApkPathCache.getInstance().getApkDirs());
            commonInstallPaths.addAll(PackageUtils.getCommonApkDirs());

            for(String commonPath:commonInstallPaths){
                for(String s:storageRoots){
                    String fullPath=s+commonPath;
                    File file=new File(fullPath);
                    File[] listFiles;
                    try {
                        // A missing folder gives a null listing and is skipped without error.
                        listFiles = file.listFiles();
                    } catch (OutOfMemoryError e2) {
                        continue;
                    }
                    if(listFiles!=null&&listFiles.length>0){
                        // Polled per file, so a cancel inside a large folder stops at the next
                        // file.
                        for(int i2 = 0; i2 < listFiles.length; i2++){
                            try {
                                if (cancelled.get()) {
                                    return;
                                }
                                // Only plain files whose absolute path ends in .apk qualify;
                                // directories named like apks are passed over.
                                if (listFiles[i2] != null && listFiles[i2].exists() && listFiles[i2].getAbsolutePath().endsWith(".apk")&&!listFiles[i2].isDirectory()) {
                                    if (isIgnoredPath(listFiles[i2].getParentFile().getAbsolutePath())) {
                                        continue;
                                    }
                                    notifyScanning(listFiles[i2].getPath());
                                    // Files in a common apk folder always pass false; elsewhere
                                    // the flag is the negation of isInstalledAppDir with its last
                                    // argument true.
                                    if (!PackageUtils.isCommonApkDir(listFiles[i2].getParentFile().getAbsolutePath())) {
                                        boolean inInstalledAppDir = PackageUtils.isInstalledAppDir(context, listFiles[i2].getParentFile().getAbsolutePath(), installedPkgs,true);
                                        addApkCache(listFiles[i2], !inInstalledAppDir);
                                    }else {
                                        addApkCache(listFiles[i2], false);
                                    }
                                }
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
            }

            // Skip paths are full paths used as given, not joined to the storage roots.
            if(excludedPaths!=null&&excludedPaths.size()>0){
                for(String fullPath:excludedPaths){
                    File file=new File(fullPath);
                    File[] listFiles;
                    try {
                        listFiles = file.listFiles();
                    } catch (OutOfMemoryError e2) {
                        continue;
                    }
                    if(listFiles!=null&&listFiles.length>0){
                        for(int i2 = 0; i2 < listFiles.length; i2++){
                            try {
                                if (cancelled.get()) {
                                    return;
                                }
                                if (listFiles[i2] != null && listFiles[i2].exists() && listFiles[i2].getAbsolutePath().endsWith(".apk")&&!listFiles[i2].isDirectory()) {
                                    if (isIgnoredPath(listFiles[i2].getParentFile().getAbsolutePath())) {
                                        continue;
                                    }
                                    notifyScanning(listFiles[i2].getPath());
                                    boolean inInstalledAppDir = PackageUtils.isInstalledAppDir(context, listFiles[i2].getParentFile().getAbsolutePath(), installedPkgs,false);
                                    addApkCache(listFiles[i2], !inInstalledAppDir);
                                }
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks JunkScanManager for apk files and, in the callback, reports each one that still exists
     * through addApkCache: a file in a common apk folder passes false, others the negation of
     * isInstalledAppDir. The callback then sets the apk bit only if it is still clear, so either
     * it or the timer in run completes that side, not both.
     */
    protected void scanMediaStoreApks(){
        JunkScanManager.getInstance(context).queryApks(0, new JunkScanManager.Callback() {
            @Override
            public void onResult(List<ScanFileItem> list) {
                if (list != null) {
                    // A new list for this callback, separate from the one scanApkFiles uses.
                    ArrayList<String> installedPkgs = new ArrayList<>();
                    for(ScanFileItem item:list){
                        File file=new File(item.getPath());
                        if (file.exists()) {
                            boolean unInstallApk = false;
                            // Files in a common apk folder skip the isInstalledAppDir call
                            // entirely.
                            if (PackageUtils.isCommonApkDir(file.getParentFile().getAbsolutePath())) {
                                unInstallApk = false;
                            }else {
                                unInstallApk = !PackageUtils.isInstalledAppDir(context, file.getParentFile().getAbsolutePath(), installedPkgs,true);
                            }
                            addApkCache(file, unInstallApk);
                        }

                    }
                }
                // Reached even for a null list, so an empty answer still marks the apk side done.
                if ((JunkScanner.this.scanState & SCAN_ALL_DONE_APK) == 0) {
                    JunkScanner.this.scanState |= SCAN_ALL_DONE_APK;
                    JunkScanner.this.checkFinished();
                }
            }
        });
    }

    @Override
    public void run() {
        super.run();
        Logger.debug("junk_clean", "ApkScannerJob run:" + Thread.currentThread().getId());
        // Order: apk files, the media store query, app caches, mapped residues, thumbnails. The
        // cache bit is set only after all of them return, whether they finished or stopped on a
        // cancel.
        scanApkFiles();
        scanMediaStoreApks();
        scanAppCaches();
        scanMappedResidues();
        scanDcimThumbnails();
        // Set even when a pass returned early on cancel, so completion can still be posted once
        // the apk bit arrives.
        scanState |= SCAN_ALL_DONE_CACHE;
        checkFinished();

        // Marks the apk scan as done if the media store query has not answered in time
        BackgroundExecutor.runDelayed(10 * 1000, new Runnable() {
            @Override
            public void run() {
                // Does nothing if the callback already set the bit, so this path does not post the
                // event a second time.
                if ((JunkScanner.this.scanState & SCAN_ALL_DONE_APK) == 0) {
                    JunkScanner.this.scanState |= SCAN_ALL_DONE_APK;
                    JunkScanner.this.checkFinished();
                }
            }
        });
    }
}
