/*
 * Keeps an in-memory cache of the signed-in user's favourite and purchased album folders, fills it
 * from the local user database and then the server, and pushes results to registered listeners. A
 * load runs LoadDataAsyncTask, which reads folder types 4 and 3 from the database and splits them
 * into the two caches, then starts the server fetches. The purchase result replaces its cache,
 * while the favourite result is merged against the cache, written back as per-folder database
 * tasks and broadcast. favLock and purchaseLock guard the two lists, and two request flags hold
 * back duplicate fetches.
 */
package com.tencent.qqmusiccar.business.userdata;

import android.content.ContentValues;
import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.thread.AsyncTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.listener.AlbumListListener;
import com.tencent.qqmusiccar.business.userdata.sync.FolderComparator;
import com.tencent.qqmusiccar.business.utils.FolderUtil;
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter;
import com.tencent.qqmusiccar.v2.data.album.IAlbumRepository;
import com.tencent.qqmusiccar.v2.data.album.impl.AlbumRepositoryImpl;
import com.tencent.qqmusiccar.v2.data.mine.impl.MineRepository;
import com.tencent.qqmusiccar.v2.model.album.CollectResponse;
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel;
import com.tencent.qqmusiccommon.statistics.FavStatics;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Process-wide singleton. Each named method except the constructor opens with the same guard: when
 * its bit in SwordSwitches.switches4 is set and SwordProxy reports the call as supported, the
 * proxy's result is returned and the body below is skipped.
 */
public class MyAlbumManager extends BaseUserDataManager implements WriteFoldersToDB {
    private static final String TAG = "MyAlbumManager";

    /**
     * Set while a favourite fetch or database load is in flight, and cleared by applyDbFolders,
     * mergeFavFolders and onFavAlbumLoad, so requestFavFoldersFromServer can only start a new
     * fetch once the last one has finished.
     */
    private boolean favRequested = false;
    private boolean purchaseRequested = false;

    /**
     * Both caches stay null until a database load or server result fills them, and clearCache sets
     * them back to null; getters treat null as "not loaded yet".
     */
    private ArrayList<FolderInfo> favFolders;
    private ArrayList<FolderInfo> purchaseFolders;

    /**
     * favLock guards favFolders and purchaseLock guards purchaseFolders; listener lists and the
     * request flags are not guarded by them.
     */
    private final Object favLock = new Object();
    private final Object purchaseLock = new Object();
    private MineRepository mineRepository = new MineRepository();
    private IAlbumRepository albumRepository = new AlbumRepositoryImpl();
    /**
     * Kept as one field so every favourite fetch passes the same callback object, which routes
     * server results into onFavAlbumLoad.
     */
    private Function1<ArrayList<FolderInfo>, Unit> favLoadCallback = this::onFavAlbumLoaded;

    private static MyAlbumManager instance = null;

    /**
     * Favourite and purchase listeners are kept apart: notifyListeners only reaches the first list
     * and notifyPurchaseListeners only the second.
     */
    private ArrayList<AlbumListListener> listeners = new ArrayList<>();
    private ArrayList<AlbumListListener> purchaseListeners = new ArrayList<>();

    private MyAlbumManager() {
    }

    /**
     * Starts a database load only when at least one of the two flags is clear, and sets both first
     * so a second call before the load finishes does nothing.
     */
    private void loadAlbumsIfNeeded() {
        byte[] switches = SwordSwitches.switches4;
        // The guard bit and call id are fixed per method; when the proxy handles the call, no flag
        // is touched and no load starts.
        if (switches != null && (switches[835] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40288).isSupported) {
            return;
        }
        MLog.d(TAG, "getAlbumFromDB");
        if (!favRequested || !purchaseRequested) {
            favRequested = true;
            purchaseRequested = true;
            new LoadDataAsyncTask().execute();
        }
    }

    /**
     * Lazily creates the single instance; the method is synchronized, so concurrent first calls
     * still produce only one object.
     */
    public static synchronized MyAlbumManager getInstance() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[835] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 40283);
            if (proxyResult.isSupported) {
                return ((MyAlbumManager) proxyResult.result);
            }
        }
        if (instance == null) {
            instance = new MyAlbumManager();
        }
        return instance;
    }

    /**
     * Linear scan that relies on FolderInfo.equals, the same test removeAll uses in
     * mergeFavFolders, so both agree on what counts as the same folder.
     */
    private boolean containsFolder(FolderInfo folder, List<FolderInfo> list) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[836] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{folder,list}, this, 40291);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        for (FolderInfo temp : list) {
            if (folder.equals(temp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on a background job from addFolder; new favourites go to index 0, so the most recent
     * one is first in the cache.
     */
    private void addFavFolderLocally(FolderInfo folder) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[838] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(folder, this, 40312).isSupported) {
            return;
        }
        synchronized (favLock) {
            if (favFolders == null) {
                favFolders = new ArrayList<>(1);
            }
            favFolders.add(0, folder);
        }
        // Listeners get the live cache list itself, and the call happens after the lock is
        // released.
        notifyListeners(favFolders);
    }
    /**
     * Adapter that lets the Kotlin callback of fetchFavAlbumByJava reach onFavAlbumLoad.
     */
    private Unit onFavAlbumLoaded(ArrayList<FolderInfo> folderList) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[839] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(folderList, this, 40313);
            if (proxyResult.isSupported) {
                return (Unit) proxyResult.result;
            }
        }
        onFavAlbumLoad(folderList);
        return null;
    }

    /**
     * Records the collect state only after a successful server response. For a favourite it queues
     * an op 3 folder task with crtv 0; for a removal an op 2 task marked dirty with priority 0.
     * Both cases report a FavStatics event, true or false.
     */
    private void saveCollectState(FolderInfo[] folderArray, boolean favorite) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[838] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{folderArray,favorite}, this, 40311).isSupported) {
            return;
        }
        for (FolderInfo folder : folderArray) {
            if (favorite) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("crtv", 0);
                WriteDBTask_Folder writeDBTask =
                        new WriteDBTask_Folder(getDbAdapter(), 3, this,
                                folder, null);
                ContentValues values = new ContentValues();
                values.put("crtv", 0);
                writeDBTask.setValues(values);
                addTask(writeDBTask);
                // The statistics id is the absolute folder id, so an id of -123 is reported as
                // "123".
                new FavStatics(String.valueOf(Math.abs(folder.getId())),
                        4, PlayExtraInfoManager.INSTANCE
                        .getExtraInfoName(folder.getDissId(), 1),
                        PlayFromHelper.INSTANCE.getFromString(), true).finalizeReport();
            } else {
                WriteDBTask_Folder writeDBTask2 =
                        new WriteDBTask_Folder(getDbAdapter(), 2, this,
                                folder, null);
                writeDBTask2.setDirty(true);
                writeDBTask2.setPriority(0);
                addTask(writeDBTask2);
                new FavStatics(String.valueOf(Math.abs(folder.getId())),
                        4, PlayExtraInfoManager.INSTANCE
                        .getExtraInfoName(folder.getDissId(), 1),
                        PlayFromHelper.INSTANCE.getFromString(), false).finalizeReport();
            }
        }
    }
    /**
     * Callback for albumRepository.collectFolders; it gets the same array and flag that
     * sendCollectRequest was given.
     */
    private Unit onCollectResponse(FolderInfo[] folderArray,
                              boolean favorite,
                              CollectResponse collectResponse) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[838] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{folderArray,favorite,collectResponse}, this, 40310);
            if (proxyResult.isSupported) {
                return (Unit) proxyResult.result;
            }
        }
        // A null response means the request failed, so no collect state is written and the local
        // change already made stays in place.
        if (collectResponse == null) {
            MLog.e(TAG, "[sendCollectRequest] request failed with resp null.");
            return null;
        }
        // Both isSuccess and isValid must hold; otherwise only the response is logged.
        if (collectResponse.isSuccess() && collectResponse.isValid()) {
            MLog.i(TAG, "collect album success");
            // The database writes are moved off the callback's thread with JobDispatcher.
            JobDispatcher.doOnBackground(() -> saveCollectState(folderArray, favorite));
        } else {
            MLog.e(TAG, "collect album fail " + collectResponse);
        }
        return null;
    }
    /**
     * Hands the current purchaseFolders reference, which may be null, to each non-null purchase
     * listener.
     */
    private void notifyPurchaseListeners() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[836] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40294).isSupported) {
            return;
        }
        if (purchaseListeners != null && purchaseListeners.size() > 0) {
            for (int i = 0; i < purchaseListeners.size(); i++) {
                if (purchaseListeners.get(i) != null) {
                    purchaseListeners.get(i).onAlbumListLoaded(purchaseFolders);
                }
            }
        }
    }
    /**
     * Reconciles the cached favourites with a server list. Work is done on copies taken under
     * favLock, so the scans and database tasks run without holding the lock. Only the final cache
     * swap takes the lock again.
     */
    private void mergeFavFolders(List<FolderInfo> remoteFavFolders) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[836] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(remoteFavFolders, this, 40293).isSupported) {
            return;
        }
        // A null server list leaves cache and database unchanged; onFavAlbumLoad still clears
        // favRequested in its finally block.
        if (remoteFavFolders == null) {
            return;
        }
        ArrayList<FolderInfo> needAdd, needUpdate, needDelete, favFolders, remoteAlbumList;
        synchronized (favLock) {
            if (this.favFolders == null) {
                this.favFolders = new ArrayList<>();
            }
            favFolders = new ArrayList<>(this.favFolders);
            remoteAlbumList = new ArrayList<>(remoteFavFolders);
            MLog.e(TAG, "favalbumlist:" + favFolders.size());
        }
        needAdd = new ArrayList<>();
        needUpdate = new ArrayList<>();
        needDelete = new ArrayList<>();
        // First pass: any cached folder that no longer appears on the server is marked for
        // deletion.
        if (favFolders.size() > 0) {
            for (FolderInfo unFav : favFolders) {
                if (!containsFolder(unFav,remoteAlbumList)) {
                    needDelete.add(unFav);
                }
            }
        }
        // Second pass, by song count: 0 deletes the folder if it is cached, 1 to 4 update a cached
        // folder or add a new one, and any other value puts it in no list. Example: cache [A,B,C],
        // server [B(1), C(0), D(2)] gives needDelete [A,C], needUpdate [B], needAdd [D].
        for (FolderInfo tempFolder : remoteAlbumList) {
            switch (tempFolder.getSongNum()) {
                case 0:
                    if (containsFolder(tempFolder,favFolders)) {
                        needDelete.add(tempFolder);
                    }
                    break;
                case 2:
                case 1:
                case 3:
                case 4:
                    if (containsFolder(tempFolder,favFolders)) {
                        needUpdate.add(tempFolder);
                    } else {
                        needAdd.add(tempFolder);
                    }
                    break;
            }
        }
        MLog.i(TAG,
                "favAlbumList size:" + remoteFavFolders.size() + " needDelete size:" +
                        needDelete.size() + " needAdd size: " + needAdd.size() +
                        " needUpdate size: " + needUpdate.size());
        // 执行删除、更新、新增操作
        if (!needDelete.isEmpty()) {
            // Each group becomes one folder task per entry: deletes with op 2, adds with op 1,
            // updates with op 3, and saveFolder gives them different priorities.
            saveFoldersToDB(needDelete, 2);
            favFolders.removeAll(needDelete);
        }
        if (!needAdd.isEmpty()) {
            saveFoldersToDB(needAdd, 1);
        }
        if (!needUpdate.isEmpty()) {
            saveFoldersToDB(needUpdate, 3);
        }
        // 最终结果
        if (!needDelete.isEmpty()) {
            // The new cache is the server list minus the deleted folders; with the example above
            // it ends as [B,D].
            remoteAlbumList.removeAll(needDelete);
        }

        // The existing list object is cleared and refilled rather than replaced, so a reference
        // handed out earlier by getFavFolders sees the new content.
        synchronized (favLock) {
            if (this.favFolders == null) {
                this.favFolders = new ArrayList<>();
            } else {
                this.favFolders.clear();
            }
            this.favFolders.addAll(remoteAlbumList);
            favRequested = false;
        }
        // Listeners are notified after the lock is released, with the live cache list.
        notifyListeners(this.favFolders);
    }

    /**
     * Queues one dirty folder write. Priority depends on the op: 1 gets 1, 3 gets 2, 2 gets -2,
     * and any other op keeps the task's default.
     */
    private void saveFolder(FolderInfo folderInfo, int op) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[837] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{folderInfo,op}, this, 40300).isSupported) {
            return;
        }
        if (folderInfo == null) {
            return;
        }
        WriteDBTask_Folder writeDBTask =
                new WriteDBTask_Folder(getDbAdapter(), op, this, folderInfo, null);
        writeDBTask.setDirty(true);
        switch (op) {
            case 1:
                writeDBTask.setPriority(1);
                break;
            case 3:
                writeDBTask.setPriority(2);
                break;
            case 2:
                writeDBTask.setPriority(-2);
                break;
        }
        addTask(writeDBTask);
    }

    /**
     * Reads both folder types for the current user from the database into one list: purchased ones
     * (type 4) first in database order, then favourites (type 3) sorted by FolderComparator. A
     * null query result just adds nothing, so the result is never null.
     */
    public ArrayList<FolderInfo> getAlbumListFromDB() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[837] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40303);
            if (proxyResult.isSupported) {
                return ((ArrayList<FolderInfo>) proxyResult.result);
            }
        }
        MLog.d(TAG, "getAlbumListFromDB");
        ArrayList<FolderInfo> folderList = new ArrayList<FolderInfo>();
        // get folder from db
        getDbAdapter();
        List<FolderInfo> tmpList = UserDBAdapter.queryFolders(UserHelper.getUin(),
                4);
        if (tmpList != null) {// purchase list
            folderList.addAll(tmpList);
            MLog.d(TAG, "purchase album tmp size:" + tmpList.size());
        }
        getDbAdapter();
        List<FolderInfo> favList = UserDBAdapter.queryFolders(UserHelper.getUin(),
                3);
        if (favList != null) {// fav list
            Collections.sort(favList, new FolderComparator());
            folderList.addAll(favList);
            MLog.d(TAG, "collect album tmp size:" + favList.size());
        }
        return folderList;
    }

    /**
     * Starts a favourite fetch only if none is pending; the result arrives later through
     * favLoadCallback, not as a return value.
     */
    public void requestFavFoldersFromServer() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[836] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40290).isSupported) {
            return;
        }
        MLog.d(TAG, "getFavAlbumFromServer");
        if (!favRequested) {
            favRequested = true;
            mineRepository.fetchFavAlbumByJava(favLoadCallback);
        }
    }

    /**
     * Returns the live cache list, not a copy, so callers see later changes and clearCache
     * emptying it. When nothing is cached it returns null and starts a database load without
     * checking or setting favRequested; the data then reaches listeners once the server fetches
     * that load triggers report back.
     */
    public ArrayList<FolderInfo> getFavFolders() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[835] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40286);
            if (proxyResult.isSupported) {
                return ((ArrayList<FolderInfo>) proxyResult.result);
            }
        }
        synchronized (favLock) {
            if (favFolders != null) {
                return favFolders;
            }
            // Nothing cached yet, load from the database
            new LoadDataAsyncTask().execute();
        }
        return null;
    }

    /**
     * Starts a purchase fetch only if none is pending; MyPurchaseAlbumListener handles the result
     * and clears the flag.
     */
    public void requestPurchaseFoldersFromServer() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[836] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40289).isSupported) {
            return;
        }
        MLog.d(TAG, "getPurchaseAlbumFromServer");
        if (!purchaseRequested) {
            purchaseRequested = true;
            mineRepository.fetchPurchaseAlbumByJava(new MyPurchaseAlbumListener());
        }
    }

    /**
     * Same contract as getFavFolders but for purchased folders: the live list, or null plus a
     * database load that does not check purchaseRequested.
     */
    public ArrayList<FolderInfo> getPurchaseFolders() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[835] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40287);
            if (proxyResult.isSupported) {
                return ((ArrayList<FolderInfo>) proxyResult.result);
            }
        }
        synchronized (purchaseLock) {
            if (purchaseFolders != null) {
                return purchaseFolders;
            }
            // Nothing cached yet, load from the database
            new LoadDataAsyncTask().execute();
        }
        return null;
    }

    /**
     * Public entry point; the request flags decide whether a load actually starts.
     */
    public void loadAlbums() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[835] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40284).isSupported) {
            return;
        }
        loadAlbumsIfNeeded();
    }

    /**
     * Checks by folder id, which addFolder sets equal to the dissId. It searches a copy of the
     * cache, so the scan runs without the lock. When the cache is null or empty it falls back to
     * querying type 3 folders from the database.
     */
    public boolean isAlbumCollected(long disstid) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[837] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(disstid, this, 40301);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }
        List<FolderInfo> albumlist;
        synchronized (favLock) {
            albumlist = favFolders == null ? null : new ArrayList<>(favFolders);
        }
        if (albumlist == null || albumlist.isEmpty()) {
            getDbAdapter();
            albumlist = UserDBAdapter.queryFolders(UserHelper.getUin(),
                    3);
        }
        if (albumlist != null) {
            for (FolderInfo folder : albumlist) {
                if (folder.getId() == disstid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Entry for server favourite results. The finally block clears favRequested even when the
     * merge throws or returns early, so later fetches are not blocked.
     */
    @WorkerThread
    public void onFavAlbumLoad(List<FolderInfo> remoteFavAlbumList) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[836] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(remoteFavAlbumList, this, 40292).isSupported) {
            return;
        }
        try {
            mergeFavFolders(remoteFavAlbumList);
        } catch (Throwable e) {
            MLog.e(TAG, "[onFavAlbumLoad] throwable.", e);
        } finally {
            favRequested = false;
        }
    }

    /**
     * Null input is ignored; each entry goes through saveFolder, which also skips null folders.
     */
    public void saveFoldersToDB(ArrayList<FolderInfo> folderList, int op) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[837] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{folderList,op}, this, 40299).isSupported) {
            return;
        }
        if (folderList == null) {
            return;
        }
        MLog.d(TAG, "saveFolderToDB start, folderList.size: " + folderList.size() + ", op: " +
                op);
        for (int i = 0; i < folderList.size(); i++) {
            saveFolder(folderList.get(i), op);
        }
        MLog.d(TAG, "saveFolderToDB finish");
    }

    /**
     * Duplicates are skipped, so adding the same listener twice gives one callback per notify.
     */
    public void addListener(AlbumListListener listener) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[836] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 40295).isSupported) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addPurchaseListener(AlbumListListener listener) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[837] & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 40297).isSupported) {
            return;
        }
        if (!purchaseListeners.contains(listener)) {
            purchaseListeners.add(listener);
        }
    }

    /**
     * Runs after the database load has filled the caches and cleared both flags, which is what
     * lets both server requests go out here. The loaded list itself is not used.
     */
    public void onFoldersLoaded(ArrayList<FolderInfo> folderList) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[837] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(folderList, this, 40304).isSupported) {
            return;
        }
        requestPurchaseFoldersFromServer();
        requestFavFoldersFromServer();
    }

    /**
     * Goes by index and skips null entries; only favourite listeners are reached.
     */
    public void notifyListeners(ArrayList<FolderInfo> folderList) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[838] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(folderList, this, 40306).isSupported) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) != null) {
                listeners.get(i).onAlbumListLoaded(folderList);
            }
        }
    }

    /**
     * Sends one removal request for all folders, then, for each one, queues an op 3 folder task
     * with crtv -2, drops it from the cache, notifies listeners and unorders it in
     * MineUserDataViewModel. Listeners are therefore called once per folder. The list must not be
     * null, and unless proxied the result is always true.
     */
    public boolean deleteFolders(List<FolderInfo> toBeDeletedFolders) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[838] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(toBeDeletedFolders, this, 40308);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }
        // 请求删除
        sendCollectRequest(false, toBeDeletedFolders.toArray(
                new FolderInfo[toBeDeletedFolders.size()]));
        // 本地删除
        for (FolderInfo tempFolder : toBeDeletedFolders) {
            ContentValues cv = new ContentValues();
            cv.put("crtv", -2);
            WriteDBTask_Folder removeDB =
                    new WriteDBTask_Folder(getDbAdapter(), 3, this, tempFolder, null);
            removeDB.setValues(cv);// 传递修改的内容
            addTask(removeDB);
            // Removal uses FolderInfo.equals; a folder not in the cache leaves it unchanged, but
            // listeners are still notified.
            synchronized (favLock) {
                if (favFolders != null) {
                    favFolders.remove(tempFolder);
                }
            }
            if (favFolders != null) {
                notifyListeners(favFolders);
            }
            MineUserDataViewModel mineUserDataViewModel = MineUserDataViewModel.getInstance();
            if (mineUserDataViewModel != null) {
                mineUserDataViewModel.unorderAlbum(tempFolder.getDissId());
            }
        }
        return true;
    }

    /**
     * Clears each list before dropping it, so references already handed out become empty too. The
     * request flags are left as they are.
     */
    public void clearCache() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[835] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40285).isSupported) {
            return;
        }
        synchronized (favLock) {
            if (favFolders != null) {
                favFolders.clear();
                favFolders = null;
            }
        }
        synchronized (purchaseLock) {
            if (purchaseFolders != null) {
                purchaseFolders.clear();
                purchaseFolders = null;
            }
        }
    }

    /**
     * Sends the collect request, then stamps the folder as a favourite of the current user and
     * stores it at once, without waiting for the response. The local write, cache insert and
     * orderAlbum call happen even when sendCollectRequest returns early because no user is logged
     * in.
     */
    public void addFolder(FolderInfo folder) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[838] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(folder, this, 40307).isSupported) {
            return;
        }
        sendCollectRequest(true, folder);
        folder.setFolderType(3);
        folder.setMusicSize(1L);
        // Play count becomes minus the seconds since boot: at 5,000,000 ms elapsed it is set to
        // -5000.
        folder.setPlayCount(SystemClock.elapsedRealtime() * -1L / 1000L);
        folder.setOwnerKey(UserHelper.getUin());
        // The id is set to the dissId, which isAlbumCollected compares against.
        folder.setId(folder.getDissId());
        folder.setSongType(0);
        // 存本地
        WriteDBTask writeDBTask =
                new WriteDBTask_Folder(getDbAdapter(), 1, this, folder, null);
        writeDBTask.setPriority(0);
        addTask(writeDBTask);
        // The cache insert runs on a background job, so the cache and listeners may not reflect
        // the new folder yet when this method returns.
        JobDispatcher.doOnBackground(() -> addFavFolderLocally(folder));
        MineUserDataViewModel mineUserDataViewModel = MineUserDataViewModel.getInstance();
        if (mineUserDataViewModel != null) {
            mineUserDataViewModel.orderAlbum(FolderUtil.folderToOrderAlbum(folder));
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener(AlbumListListener listener) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[836] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 40296).isSupported) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void removePurchaseListener(AlbumListListener listener) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[837] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 40298).isSupported) {
            return;
        }
        if (purchaseListeners.contains(listener)) {
            purchaseListeners.remove(listener);
        }
    }

    /**
     * Does nothing unless a user is logged in, and logs and returns on an empty or null array.
     * Otherwise it logs each folder and hands the whole batch to collectFolders, whose response
     * goes to onCollectResponse together with the same array and flag.
     */
    private void sendCollectRequest(boolean isCollect, FolderInfo... groups) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[838] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{isCollect,groups}, this, 40309).isSupported) {
            return;
        }
        if (!UserHelper.isLoggedIn()) {
            return;
        }
        if (groups == null || groups.length == 0) {
            MLog.e(TAG, "sendCollectRequest failed list empty " + isCollect);
            return;
        }
        for (FolderInfo tempFolder : groups) {
            MLog.i(TAG, "id: " + tempFolder.getDissId() + " " + tempFolder.getTitleName());
        }
        FolderInfo[] folderArray = groups ;
        albumRepository.collectFolders(isCollect, Arrays.asList(groups),
                (response) -> onCollectResponse(folderArray, isCollect,
                        response));
    }

    /**
     * Purchase fetch callback. A non-null list replaces the cache and is saved as op 1 tasks. The
     * flag is then cleared and purchase listeners are notified even for a null result, in which
     * case they get the previous cache.
     */
    private class MyPurchaseAlbumListener implements Function1<ArrayList<FolderInfo>, Unit> {
        @Override
        public Unit invoke(ArrayList<FolderInfo> folderList) {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[841] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(folderList, this, 40331);
                if (proxyResult.isSupported) {
                    return ((Unit) proxyResult.result);
                }
            }
            if (folderList != null) {
                synchronized (purchaseLock) {
                    purchaseFolders = folderList;
                }
                saveFoldersToDB(folderList, 1);
            }
            purchaseRequested = false;
            notifyPurchaseListeners();
            return Unit.INSTANCE;
        }
    }

    /**
     * Splits the database rows by folder type, 3 into favourites and 4 into purchases, and drops
     * any other type. It replaces both caches with new lists and clears both flags so the server
     * requests in onFoldersLoaded can start. Listeners are not notified here. A null input yields
     * two empty caches.
     */
    private void applyDbFolders(ArrayList<FolderInfo> remoteFolders) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[838] & 1) > 0
                && SwordProxy.proxyOneArg(remoteFolders, this, 40305).isSupported) {
            return;
        }
        ArrayList<FolderInfo> favFolders = new ArrayList<>();
        ArrayList<FolderInfo> purchaseFolders = new ArrayList<>();
        if (remoteFolders == null) {
            remoteFolders = new ArrayList<>();
        }
        for (FolderInfo tempFolder : remoteFolders) {
            if (tempFolder.getFolderType() == 3) {
                favFolders.add(tempFolder);
            } else if (tempFolder.getFolderType() ==
                    4) {
                purchaseFolders.add(tempFolder);
            }
        }
        MLog.d(TAG,
                "get album from db favSize=" + favFolders.size() + "," + "buySize=" +
                        purchaseFolders.size());
        synchronized (favLock) {
            this.favFolders = favFolders;
            favRequested = false;
        }
        synchronized (purchaseLock) {
            this.purchaseFolders = purchaseFolders;
            purchaseRequested = false;
        }
    }

    /**
     * Background step reads the database and fills the caches; the step after it starts the server
     * fetches through onFoldersLoaded.
     */
    public class LoadDataAsyncTask extends AsyncTask<Void, Void, ArrayList<FolderInfo>> {
        @Override
        public ArrayList<FolderInfo> doInBackground(Void... params) {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[842] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(params, this, 40340);
                if (proxyResult.isSupported) {
                    return ((ArrayList<FolderInfo>) proxyResult.result);
                }
            }
            // read from db
            ArrayList<FolderInfo> remoteFolders = getAlbumListFromDB();
            // Caches are filled before returning, so they are ready by the time onPostExecute runs
            // onFoldersLoaded.
            applyDbFolders(remoteFolders);
            return remoteFolders;
        }

        @Override
        public void onPostExecute(ArrayList<FolderInfo> folders) {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[842] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(folders, this, 40341).isSupported) {
                return;
            }
            super.onPostExecute(folders);
            // Triggers the purchase fetch first, then the favourite fetch.
            onFoldersLoaded(folders);
        }
    }
}
