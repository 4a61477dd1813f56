/*
 * Loads native libraries by name and, when SoFileLoader reports one as missing, downloads it
 * through a nested manager, checks its md5 and renames it into place. Static state holds the
 * host's SoloaderListener, the download manager, the cached SoInfo list, the loaded-library set
 * and the weakly held load callbacks. init must run first, because the manager is only built
 * there. loadAndDownloadLibrary is the entry point: it loads, or starts doDownload, whose success
 * report loads the library again unless it is listed in SoConfig.soAssets, and a load then
 * notifies the callbacks. Most methods first test one bit of SwordSwitches.switches8, and when
 * SwordProxy reports the call as supported they return the proxy's result instead of running their
 * body.
 */
package com.tencent.qqmusic.innovation.common.util.soloader;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.netproxy.proxy.UrlConnectionProxy;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.FileUtil;
import com.tencent.qqmusic.innovation.common.util.SimpleQFile;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.innovation.common.util.soloader.SoConfig.SoInfo;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoLibraryManager {

    private static final String TAG = "SoLibraryManager";

    /**
     * Libraries that SoFileLoader has reported as loaded (result 1); a hit here skips loading and
     * only notifies the callbacks again.
     */
    private static ConcurrentHashMap<String, Boolean> loadedLibs = new ConcurrentHashMap<String, Boolean>();
    /**
     * Every name ever passed to loadAndDownloadLibrary, whether or not it loaded.
     */
    private static CopyOnWriteArrayList<String> requestedLibs = new CopyOnWriteArrayList<String>();

    /**
     * Held weakly so a registration does not keep its owner alive; all access locks on this list,
     * and cleared references stay in it and are skipped when notifying.
     */
    private static ArrayList<WeakReference<ILoadSoCallback>> loadCallbacks = new ArrayList<WeakReference<ILoadSoCallback>>();
    /**
     * Built by init and cleared by reset; null before init, which getSoVersion and
     * loadAndDownloadLibrary check for.
     */
    private static SoDownloadManager soDownloadManager;
    /**
     * Md5 values recorded by setSoMd5, keyed by the "lib...so" file form of the name.
     */
    private static ConcurrentHashMap<String, String> md5Map = new ConcurrentHashMap<>();
    /**
     * Fallback that getAppDataDir returns when the real data directory can't be resolved.
     */
    private static  String defaultDataDir ="/data/data/com.tencent.qqmusic";

    private static SoloaderListener soloaderListener = null;

    /**
     * Cached by the first getSoInfoList call that finds a listener; reset does not clear it.
     */
    private static  ArrayList<SoConfig.SoInfo> soInfoList = null;

    /**
     * Duplicates are not checked, so adding the same callback twice makes it fire twice per load.
     */
    public static void addLoadSoCallback(ILoadSoCallback cb) {
        byte[] switches8 = SwordSwitches.switches8;
        // When this switch bit is set and SwordProxy accepts the call, the body is skipped; the
        // same guard opens most methods below.
        if(switches8 != null && ((switches8[23] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(cb, null, 78587).isSupported){
        }else {
            synchronized (loadCallbacks) {
                loadCallbacks.add(new WeakReference<ILoadSoCallback>(cb));
            }
        }
    }

    /**
     * Package-level route to checkNeedsDownload, used by downloadLibrary.
     */
    static boolean needsDownload(String libName) {
         return checkNeedsDownload(libName);
    }

    /**
     * Private constructor: all state and entry points are static.
     */
    private SoLibraryManager() {
    }

    /**
     * Stores the listener before building SoDownloadManager, because that constructor reads the
     * SoInfo list through the listener; reversing the order would leave the manager's map empty.
     */
    public static void init(Context context, SoloaderListener listener){
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[24] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{context, listener}, null, 78600).isSupported){
        }else {
            soloaderListener = listener;
            soDownloadManager = new SoDownloadManager();
            SoConfig.initAssetsLib();
            SoFileLoader.initLibDirs();
        }
    }

    /**
     * Drops the listener and the manager; after this getSoVersion returns -1 and
     * loadAndDownloadLibrary logs an init error.
     */
    public static void reset(){
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && (switches8[25] & 1) > 0 && SwordProxy.proxyOneArg(null, null, 78601).isSupported){
        }else {
            soloaderListener = null;
            soDownloadManager = null;
        }
    }

    /**
     * Falls back to UtilContext's context when the proxy does not handle the call.
     */
    public static Context getContext() {
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[25] >> 1) & 1) > 0) {
            SwordProxyResult tasks = SwordProxy.proxyOneArg(null, null, 78602);
            if (tasks.isSupported) {
                return (Context) tasks.result;
            }
        }
        return UtilContext.getContext();
    }

    /**
     * Adds only the parts that are missing: "foo" and "libfoo" both become "libfoo.so", and
     * "libfoo.so" stays as it is.
     */
    public static String getSoFileName(String libName) {
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && (switches8[16] & 1) > 0) {
            SwordProxyResult tasks = SwordProxy.proxyOneArg(libName, null, 78529);
            if (tasks.isSupported) {
                return (String) tasks.result;
            }
        }
        String rev = libName.startsWith("lib") ? "" : "lib";
        rev += libName;
        rev += libName.endsWith(".so") ? "" : ".so";
        return rev;
    }

    /**
     * Uses the listener's version for the file form of the name when it is positive. Otherwise it
     * returns the size of the matching SoInfo from the manager, or -1 when init has not run or no
     * entry matches.
     */
    public static long getSoVersion(String libName) {

        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[16] >> 2) & 1) > 0) {
            SwordProxyResult tasks = SwordProxy.proxyOneArg(libName, null, 78531);
            if (tasks.isSupported) {
                return (long) tasks.result;
            }
        }
        if(getSoloaderListener() != null) {
           // A value of 0 or below from the listener counts as unknown and falls through to the
           // manager.
           long libVer= getSoloaderListener().getSoVersion(getSoFileName(libName));
            if(libVer>0){
                return  libVer;
            }
        }
        if (soDownloadManager == null) {
            MLog.e(TAG, " mSoDownloadManager is null , call init first ");
            return -1;
        }

        // The map is queried with the bare form from getSoLibName, e.g. "libfoo.so" is looked up
        // as "foo".
        SoConfig.SoInfo so = soDownloadManager.getSoInfo(getSoLibName(libName));
        if (so != null) {
            return so.size;
        }
        return -1;
    }

    /**
     * Expects a bare name, because buildSoFileName always adds "lib" and ".so"; doDownload renames
     * a verified download to this path.
     */
    public static String getSoFilePath(String libName) {
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[22] >> 7) & 1) > 0) {
            SwordProxyResult tasks = SwordProxy.proxyOneArg(libName, null, 78584);
            if (tasks.isSupported) {
                return (String) tasks.result;
            }
        }
        return FileUtil.getFilesSubDir(getContext(), SoConfig.getAssetsLibName())
                + buildSoFileName(libName);
    }

    /**
     * Asks the listener only while nothing is cached, so a null answer leaves the cache empty and
     * the next call asks again.
     */
    public static ArrayList<SoConfig.SoInfo> getSoInfoList(){
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[24] >> 5) & 1) > 0) {
            SwordProxyResult tasks = SwordProxy.proxyOneArg(null, null, 78598);
            if (tasks.isSupported) {
                return (ArrayList<SoConfig.SoInfo>) tasks.result;
            }
        }
        if(soInfoList==null && getSoloaderListener() != null) {
            soInfoList = getSoloaderListener().getSoInfoList();
        }
        return soInfoList;
    }


    /**
     * Inverse of getSoFileName: strips a leading "lib" and a trailing ".so", so "libfoo.so"
     * becomes "foo"; names without them pass through unchanged.
     */
    public static String getSoLibName(String libName) {
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[15] >> 1) & 1) > 0) {
            SwordProxyResult tasks = SwordProxy.proxyOneArg(libName, null, 78522);
            if (tasks.isSupported) {
                return (String) tasks.result;
            }
        }
        String rev = libName;
        if (rev.startsWith("lib")) {
            rev = rev.substring(3);
        }
        if (rev.endsWith(".so")) {
            rev = rev.substring(0, rev.lastIndexOf(".so"));
        }
        return rev;
    }

    /**
     * Unlike getSoFileName, this always adds both parts and so needs the bare name; "libfoo" would
     * become "liblibfoo.so".
     */
    public static String buildSoFileName(String libName) {
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && (switches8[23] & 1) > 0) {
            SwordProxyResult tasks = SwordProxy.proxyOneArg(libName, null, 78585);
            if (tasks.isSupported) {
                return (String) tasks.result;
            }
        }
        return "lib" + libName + ".so";
    }

    /**
     * Called with the requested name each time loadAndDownloadLibrary finds the library loaded.
     */
    public interface ILoadSoCallback {
        void onSoLoaded(String libName);
    }

    /**
     * Keeps the configured SoInfo entries by name and allows one download per library name at a
     * time, tracking in-flight entries in downloadingEntries.
     */
    public static class SoDownloadManager implements DownloadCallback {

        /**
         * Pairs the SoInfo built for one download with the temp file it is written to.
         */
        final class SoDownloadEntry {
            public SoInfo soInfo;
            public String filePath;
        }

        /**
         * Filled only in the constructor, so later changes to the listener's list don't reach it.
         */
        private HashMap<String, SoInfo> soInfoMap = new HashMap<String, SoInfo>();
        /**
         * In-flight downloads by library name; put and remove happen under a lock on this map, so
         * the duplicate check in doDownload and the insert are atomic together.
         */
        private ConcurrentHashMap<String, SoDownloadEntry> downloadingEntries = new ConcurrentHashMap<String, SoDownloadEntry>();

        private SoDownloadManager() {
            // Without a listener the map stays empty, so downloadLibrary finds no entry for any
            // name.
            if(getSoloaderListener() == null){
                return;
            }
            ArrayList<SoInfo> soInfos = getSoInfoList();
            for (int i = 0; i < soInfos.size(); i++) {
                SoInfo soInfo = soInfos.get(i);
                soInfoMap.put(soInfo.name, soInfo);
            }
        }

        /**
         * Streams the SoInfo URL into the entry's file path, after deleting any old file there and
         * creating the parent dirs. An exception while opening or saving is logged and reported as
         * false, not thrown.
         */
        private boolean downloadSo(SoDownloadEntry downloadEntry) throws IOException {
            byte[] switches8 = SwordSwitches.switches8;
            if(switches8 != null && ((switches8[8] >> 6) & 1) > 0) {
                SwordProxyResult tasks = SwordProxy.proxyOneArg(downloadEntry, this, 78471);
                if (tasks.isSupported) {
                    return (boolean) tasks.result;
                }
            }
            boolean bDownloadSo  = false;
            if(downloadEntry == null){
                return false;
            }
            SimpleQFile file = new SimpleQFile(downloadEntry.filePath);
            // A temp file left by an earlier attempt is removed so the save starts from empty.
            if (file.exists() && file.isFile()) {
                file.delete();
                showLog("downloadSo exist :" +downloadEntry.filePath +",and delete it");
            }

            SimpleQFile dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }

            try {
                InputStream inputStream = openSoInputStream(downloadEntry);
                // available() only counts bytes readable without blocking, so this log need not
                // show the full size.
                showLog("is length = "+inputStream.available() +",name = "+downloadEntry.soInfo.name);
                bDownloadSo = FileUtil.saveInputStream2File(inputStream, downloadEntry.filePath, false);
            } catch (Exception e) {
                MethodCallLogger.logException(e,
                        "com/tencent/qqmusic/innovation/common/util/soloader/SoLibraryManager$SoDownloadManager",
                        "downloadSo");
                MLog.e(TAG, "saveInputStream2File failed!", e);
            }
            return bDownloadSo;
        }

        /**
         * Opens the SoInfo path as a URL through UrlConnectionProxy; a malformed path throws
         * MalformedURLException, which is an IOException.
         */
        private InputStream openSoInputStream(SoDownloadEntry downloadEntry) throws IOException {
            byte[] switches8 = SwordSwitches.switches8;
            if(switches8 != null && ((switches8[8] >> 2) & 1) > 0) {
                SwordProxyResult tasks = SwordProxy.proxyOneArg(downloadEntry, this, 78467);
                if (tasks.isSupported) {
                    return (InputStream) tasks.result;
                }
            }
            URL url;
            url = new URL(downloadEntry.soInfo.path);
            return UrlConnectionProxy.openConnection(url).getInputStream();
        }

        /**
         * Returns false when checkNeedsDownload says no or when no entry matches the getSoFileName
         * form of the name; otherwise it downloads to the default temp path and returns
         * doDownload's result.
         */
        public boolean downloadLibrary(String libName) throws IOException {
            byte[] switches8 = SwordSwitches.switches8;
            if(switches8 != null && ((switches8[0] >> 2) & 1) > 0) {
                SwordProxyResult tasks = SwordProxy.proxyOneArg(libName, this, 78403);
                if (tasks.isSupported) {
                    return (boolean) tasks.result;
                }
            }
            boolean needDownload = needsDownload(libName);
            if (!needDownload) {
                showLog("downloadSo = " + libName + " needDownload = " + needDownload);
                return false;
            }
            SoInfo soInfo = soInfoMap.get(getSoFileName(libName));
            if (soInfo == null)
                return false;
            return doDownload(soInfo.name, soInfo.path, soInfo.md5, null);
        }

        /**
         * Downloads url to outFile or the temp path, checks the md5 and renames the file to
         * getSoFilePath. It returns false only for an empty name or url and true in every other
         * case, including a running download or an existing local file, so the outcome shows in
         * downloadStateChange: 2 on success, 3 on failure.
         */
        public boolean doDownload(String libName, String url, String md5,
                                  String outFile) throws IOException {
            byte[] switches8 = SwordSwitches.switches8;
            if(switches8 != null && ((switches8[0] >> 5) & 1) > 0) {
                SwordProxyResult tasks = SwordProxy.proxyMoreArgs(new Object[]{libName, url,md5,outFile}, this, 78406);
                if (tasks.isSupported) {
                    return (boolean) tasks.result;
                }
            }

            if (TextUtils.isEmpty(libName) || TextUtils.isEmpty(url)) {
                return false;
            }

            // if no filePath was assigned, we should use the default tmp path
            if (TextUtils.isEmpty(outFile)) {
                outFile = getTmpFilePath(libName);
            }
            boolean result=false;

            SoDownloadEntry downloadEntry=new SoDownloadEntry();
            downloadEntry.soInfo=new SoConfig.SoInfo(libName,url,md5,-1);
            downloadEntry.filePath=outFile;

            // Quick check without the lock; it is repeated inside the lock because two threads can
            // both pass it.
            if (downloadingEntries.containsKey(libName)) {
                return true;
            }

            synchronized (downloadingEntries) {
                if (downloadingEntries.containsKey(libName)) {
                    return true;
                }
                // Registered before the local-file check, so isDownloading reports true from here
                // until one of the removals below.
                downloadingEntries.put(downloadEntry.soInfo.name, downloadEntry);
            }

            showLog("downloadso start = " + libName);

            // If SoFileLoader already finds a file for the name, no download is made and success
            // is reported at once, which starts the auto-load in downloadStateChange.
            String soPath = SoFileLoader.getSoPath(libName);
            if(!TextUtils.isEmpty(soPath)) {
                showLog("downloadso has local file = " + soPath);
                synchronized (downloadingEntries) {
                    downloadingEntries.remove(downloadEntry.soInfo.name);
                }
                downloadStateChange(downloadEntry.soInfo.name, 2);
                return true;
            }
            long starttime = System.currentTimeMillis();

            showLog("downloadso start url = " + downloadEntry.soInfo.path + ",name = " + downloadEntry.soInfo.name);
            showLog("downloadso start filepath = " + downloadEntry.filePath + ",name = " + downloadEntry.soInfo.name);
            try {
                // State 1 is only logged by downloadStateChange.
                downloadStateChange(downloadEntry.soInfo.name, 1);
                result = downloadSo(downloadEntry);
            } catch (IOException e) {
                MethodCallLogger.logException(e,
                        "com/tencent/qqmusic/innovation/common/util/soloader/SoLibraryManager$SoDownloadManager",
                        "downloadSo");
                MLog.e(TAG, "downloadStateChange failed!", e);
                result = false;
            }

            // Success needs three steps in order: the temp file exists, its md5 matches (skipped
            // when none is configured), and the rename into place works; the first failure skips
            // the rest.
            if(result) {
                File file = new File(downloadEntry.filePath);
                if (!file.exists()) {
                    result = false;
                    long lasttime = System.currentTimeMillis();

                    showLog("file not exists filepath = "+downloadEntry.filePath +",time = "+(lasttime - starttime)  +",result = " +result+
                            ",name = "+downloadEntry.soInfo.name);
                }else{
                    showLog("file length = "+file.length()+",name = "+downloadEntry.soInfo.name);
                }

                if (result) {
                    long lasttime = System.currentTimeMillis();
                    showLog("downloadso success time = " + (lasttime - starttime));

                    long md5CheckStarttime = System.currentTimeMillis();
                    result = checkSoFileIntegrity(downloadEntry);
                    long md5CheckLasttime = System.currentTimeMillis();

                    showLog("checkSoFileIntegrity so success time = " + (md5CheckLasttime - md5CheckStarttime) +",result = "+result +",name = "+downloadEntry.soInfo.name );
                }

                if (result) {
                    //重命名
                    File srcFile = file;
                    // soInfo.name is used as a bare name here, since getSoFilePath adds "lib" and
                    // ".so".
                    File dstFile = new File(getSoFilePath(downloadEntry.soInfo.name));
                    showLog("run rename file src = "+srcFile +",to = "+downloadEntry.soInfo.name);
                    result = renameFile(srcFile, dstFile);
                    showLog("run rename result = "+result);
                }
            }else {
                long lasttime = System.currentTimeMillis();
                showLog("downloadso fail time = " + (lasttime - starttime)+",name = "+downloadEntry.soInfo.name);
            }

            // Any failure deletes the partial temp file so the next attempt starts fresh.
            if (!result) {
                SimpleQFile file = new SimpleQFile(downloadEntry.filePath);
                if (file.exists()) {
                    file.delete();
                }
            }

            // Removed before the state report, so the reload that state 2 starts does not see this
            // download as running and turn it away.
            synchronized (downloadingEntries) {
                downloadingEntries.remove(downloadEntry.soInfo.name);
            }

            if (result) {
                showLog("download so success finally ,name = "+downloadEntry.soInfo.name);
                downloadStateChange(downloadEntry.soInfo.name, 2);
            } else {
                showLog("download so fail, delete so file finally ,name = "+downloadEntry.soInfo.name);
                downloadStateChange(downloadEntry.soInfo.name, 3);
            }

            return true;
        }

        /**
         * Lookup in the map built at construction; null for a name that is not configured.
         */
        public SoInfo getSoInfo(String libName) {
            byte[] switches8 = SwordSwitches.switches8;
            if(switches8 != null && (switches8[0] & 1) > 0) {
                SwordProxyResult tasks = SwordProxy.proxyOneArg(libName, this, 78401);
                if (tasks.isSupported) {
                    return (SoInfo) tasks.result;
                }
            }
            SoInfo soInfo = soInfoMap.get(libName);
            if (soInfo != null) {
                return soInfo;
            } else {
                return null;
            }
        }

        /**
         * True from registration in doDownload until its removal, including during the local-file
         * check.
         */
        public boolean isDownloading(String libName){
            byte[] switches8 = SwordSwitches.switches8;
            if(switches8 != null && ((switches8[0] >> 1) & 1) > 0) {
                SwordProxyResult tasks = SwordProxy.proxyOneArg(libName, this, 78402);
                if (tasks.isSupported) {
                    return (boolean) tasks.result;
                }
            }
            return downloadingEntries.containsKey(libName);
        }

        /**
         * Hashes the downloaded file and compares it with String.equals, so letter case must match
         * too; an entry with no md5 always passes.
         */
        private boolean checkSoFileIntegrity(SoDownloadEntry soDownloadEntry) {
            byte[] switches8 = SwordSwitches.switches8;
            if(switches8 != null && ((switches8[7] >> 5) & 1) > 0) {
                SwordProxyResult tasks = SwordProxy.proxyOneArg(soDownloadEntry, this, 78462);
                if (tasks.isSupported) {
                    return (boolean) tasks.result;
                }
            }
            if (!TextUtils.isEmpty(soDownloadEntry.soInfo.md5)) {
                String md5 = FileUtil.getMD5EncryptedString(new File(soDownloadEntry.filePath));
                showLog("checkSoFileIntegrity oldmd5 = "+soDownloadEntry.soInfo.md5 +",newmd5 = "+md5
                        +",name = "+soDownloadEntry.soInfo.name);
                return soDownloadEntry.soInfo.md5.equals(md5);
            }
            return true;
        }

        // state: 1 = download started, 2 = download succeeded, 3 = download failed
        public void downloadStateChange(String libName, int state) {
            // Only state 2 acts: it loads the library at once unless the name is in
            // SoConfig.soAssets; states 1 and 3 are only logged.
            byte[] switches8 = SwordSwitches.switches8;
            if(switches8 != null && ((switches8[9] >> 5) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{libName,state}, this, 78478).isSupported){
            }else {
                showLog("downloadStateChange libName = "+libName +",state = "+state);
                if (state == 2) {
                    boolean isRequested = false;
                    String[] assetsNames = SoConfig.soAssets;
                    for (String assetsName : assetsNames) {
                        if (assetsName.equals(libName)) {
                            isRequested = true;
                            break;
                        }
                    }
                    if (!isRequested) {
                        // Re-enters loadAndDownloadLibrary; since the entry has already left
                        // downloadingEntries, SoFileLoader is asked again, and a result of 1 marks
                        // the library loaded and notifies the callbacks.
                        boolean result = loadAndDownloadLibrary(libName);
                        showLog("auto load library = "+libName +",result = "+result);
                    }
                }
            }
        }
    }

    // load result: 1 = loaded, 2 = not loaded (download needed)
    public static boolean loadAndDownloadLibrary(String libName) {
        // An already loaded name returns true and notifies again, and a name being downloaded
        // returns false. Otherwise SoFileLoader.loadLibrary decides: 1 records the name and
        // notifies, while 2 runs the download on this thread. After a 2 this call returns false
        // even if the download's success report then loads the library.
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[19] >> 6) & 1) > 0) {
            SwordProxyResult tasks = SwordProxy.proxyOneArg(libName, null, 78559);
            if (tasks.isSupported) {
                return (boolean) tasks.result;
            }
        }
        int loadResult;

        if (soDownloadManager == null) {
            MLog.e(TAG, " mSoDownloadManager is null , call init first ");
        }

        if (!requestedLibs.contains(libName)) {
            requestedLibs.add(libName);
        }

        if (loadedLibs.containsKey(libName)) {
            loadResult = 1;
            notifySoLoadSuccess(libName);
        } else {
            if (soDownloadManager != null && soDownloadManager.isDownloading(libName)) {
                loadResult = 2;
                MLog.w(TAG,"loadAndDownloadLibrary " + libName +" is downloading ,return false");
            }else{
                loadResult = SoFileLoader.loadLibrary(libName);
                if (loadResult == 2) {
                    // Download errors are logged and swallowed; the call still returns false.
                    try {
                        showLog("loadAndDownloadLibrary downloadSo libName = "+libName);
                        soDownloadManager.downloadLibrary(libName);
                    } catch (Exception e) {
                        MethodCallLogger.logException(e,
                                "com/tencent/qqmusic/innovation/common/util/soloader/SoLibraryManager",
                                "loadAndDownloadLibrary");
                        showLog("loadAndDownloadLibrary download so fail ,name = "+libName);
                        MLog.e(TAG, "loadAndDownloadLibrary e = " + e);
                    }
                } else if (loadResult == 1) {
                    loadedLibs.put(libName, true);
                    notifySoLoadSuccess(libName);
                }
            }
        }

        return loadResult == 1;
    }


    /**
     * With no listener the result is true. With one, it takes hasLocalLibrary's value, and when
     * that is false it returns isDownloadAllowed instead: hasLocalLibrary false with
     * isDownloadAllowed true gives true.
     */
    private static boolean checkNeedsDownload(String libName) {
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[19] >> 1) & 1) > 0) {
            SwordProxyResult tasks = SwordProxy.proxyOneArg(libName, null, 78554);
            if (tasks.isSupported) {
                return (boolean) tasks.result;
            }
        }
        boolean needDownload=true;

        if (getSoloaderListener() != null) {
            needDownload=getSoloaderListener().hasLocalLibrary(libName);
        }

        if(!needDownload) {
            if (getSoloaderListener() != null) {
                return getSoloaderListener().isDownloadAllowed();
            }
        }

        return needDownload;
    }

    /**
     * Copies the list under the lock and calls the callbacks outside it, so a callback can add or
     * remove callbacks without a deadlock or ConcurrentModificationException. A callback that
     * throws ends this round for the rest; the error is logged.
     */
    private static void notifySoLoadSuccess(String libName) {
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[23] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(libName, null, 78591).isSupported){
        }else {
            MLog.i(TAG, "notifySoLoadSuccess libName = " + libName);
            try {
                ArrayList<WeakReference<ILoadSoCallback>> snapshot;
                synchronized (loadCallbacks) {
                    snapshot = new ArrayList<WeakReference<ILoadSoCallback>>(loadCallbacks);
                }
                for (int i = 0; i < snapshot.size(); ++i) {
                    final WeakReference<ILoadSoCallback> weakReference = snapshot.get(i);
                    if (weakReference != null) {
                        final ILoadSoCallback cb = weakReference.get();
                        if (cb != null) {
                            cb.onSoLoaded(libName);
                        }
                    }
                }
            } catch (Throwable e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/soloader/SoLibraryManager",
                        "notifySoLoadSuccess");
                MLog.e(TAG, "notify loadSoSuccess failed!", e);
            }
        }
    }

    /**
     * Logs an error on each call while init has not set a listener, then returns null.
     */
    public static SoloaderListener getSoloaderListener() {
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[25] >> 2) & 1) > 0) {
            SwordProxyResult tasks = SwordProxy.proxyOneArg(null, null, 78603);
            if (tasks.isSupported) {
                return (SoloaderListener) tasks.result;
            }
        }
        if(soloaderListener == null)
            MLog.e(TAG, " mySoloaderListener is null , call init first ");
        return soloaderListener;
    }

    /**
     * A null or empty md5 is ignored, so a stored value is never cleared. The name goes through
     * getSoFileName, so "foo" and "libfoo.so" share one key.
     */
    public static void setSoMd5(String libName, String md5){
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[14] >> 6) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{libName, md5}, null, 78519).isSupported){
        }else {
            if (!TextUtils.isEmpty(md5)) {
                md5Map.put(getSoFileName(libName), md5);
            }
        }
    }

    /**
     * Matches by identity and removes only the first reference whose target is cb; cleared
     * references are not removed.
     */
    public static void removeLoadSoCallback(ILoadSoCallback cb) {
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[23] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(cb, null, 78589).isSupported){
        }else {
            try {
                synchronized (loadCallbacks) {
                    for (int i = 0; i < loadCallbacks.size(); ++i) {
                        if (cb == loadCallbacks.get(i).get()) {
                            loadCallbacks.remove(i);
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/soloader/SoLibraryManager",
                        "removeLoadSoCallback");
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * Deletes an existing target first, then calls File.renameTo. It returns false if either step
     * fails, and a failed rename leaves the old target already deleted.
     */
    public static boolean renameFile(File srcFile, File dstFile) {

        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[24] >> 4) & 1) > 0) {
            SwordProxyResult tasks = SwordProxy.proxyMoreArgs(new Object[]{srcFile, dstFile}, null, 78597);
            if (tasks.isSupported) {
                return (boolean) tasks.result;
            }
        }
        boolean result = true;
        if (dstFile.exists()) {
            result = dstFile.delete();
        }
        if (result) {
            result = srcFile.renameTo(dstFile);
        }
        return result;
    }

    /**
     * Same directory as getSoFilePath with a "tmp_" prefix, so "foo" gives ".../tmp_libfoo.so" and
     * the final rename stays in one directory.
     */
    public static String getTmpFilePath(String libName) {
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[22] >> 5) & 1) > 0) {
            SwordProxyResult tasks = SwordProxy.proxyOneArg(libName, null, 78582);
            if (tasks.isSupported) {
                return (String) tasks.result;
            }
        }
        return FileUtil.getFilesSubDir(getContext(), SoConfig.getAssetsLibName())
                + "tmp_" + buildSoFileName(libName);
    }

    /**
     * Returns the parent of the context's files dir when it is an existing directory; otherwise,
     * or with no context, defaultDataDir.
     */
    public static String getAppDataDir() {
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[24] >> 1) & 1) > 0) {
            SwordProxyResult tasks = SwordProxy.proxyOneArg(null, null, 78594);
            if (tasks.isSupported) {
                return (String) tasks.result;
            }
        }
        File dataDir = null;
        Context context=getContext();
        if(context != null){
            dataDir=context.getFilesDir().getParentFile();
        }

        String dataDirPath = (dataDir != null && dataDir.isDirectory() ? dataDir.getAbsolutePath() : null);
        if(TextUtils.isEmpty(dataDirPath)){
            dataDirPath=defaultDataDir;
        }
        return dataDirPath;
    }

    private static void showLog(String str) {
        byte[] switches8 = SwordSwitches.switches8;
        if(switches8 != null && ((switches8[14] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(str, null, 78515).isSupported){
        }else {
            MLog.i(TAG, "showLog log = " + str);
        }
    }

}
