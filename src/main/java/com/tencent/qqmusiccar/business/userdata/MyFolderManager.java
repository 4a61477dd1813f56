/*
 * Keeps the signed-in user's favourite folders and self-created folders in memory, in a local
 * database and in step with the server. loadData reads both lists from the database in a
 * background task, splits them by version code and then starts one server fetch for each list.
 * FavAlbumListener and SelfCreateAlbumListener diff the server reply against the cached list and
 * queue save, delete and update write tasks. orderCloudFolder and deleteFolder change the caches
 * and the database at once, then send the collect or uncollect request. A separate list of
 * favourite dissIds answers isFavFolder and is rebuilt by CollectFolderInitTask.
 */
package com.tencent.qqmusiccar.business.userdata;

import android.content.ContentValues;

import androidx.annotation.WorkerThread;

import com.tencent.qqmusic.common.pojo.FolderDesInfo;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.thread.AsyncTask;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.listener.FolderLoadListener;
import com.tencent.qqmusiccar.business.userdata.sync.FolderComparator;
import com.tencent.qqmusiccar.business.userdata.sync.IOrderFolderNotify;
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter;
import com.tencent.qqmusiccar.v2.data.folder.IFolderRepository;
import com.tencent.qqmusiccar.v2.data.folder.impl.FolderRepository;
import com.tencent.qqmusiccar.v2.data.mine.impl.MineRepository;
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig;
import com.tencent.qqmusiccommon.statistics.FavStatics;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Process-wide singleton, reached only through getInstance. Database writes are not run inline:
 * they are queued as WriteDBTask_Folder jobs through addTask, with this object passed as the
 * WriteFoldersToDB callback.
 */
public class MyFolderManager extends BaseUserDataManager implements WriteFoldersToDB {
    /**
     * Created lazily under the class monitor in getInstance.
     */
    private static MyFolderManager instance;

    private MyFolderManager() {
    }

    /**
     * Guards the favFolders and selfFolders references and their contents; deleteFolder and
     * orderCloudFolder also change favFolderIds while holding it.
     */
    private final Object lock = new Object();
    /**
     * Listeners that receive the whole favourite list after every load or change; adding the same
     * listener twice is ignored.
     */
    private ArrayList<FolderLoadListener> favFolderListeners = new ArrayList();
    private ArrayList<FolderLoadListener> selfFolderListeners = new ArrayList();
    private ArrayList<MyCollectSelfFolderListener> collectSelfFolderListeners = new ArrayList();
    /**
     * Null means not loaded yet, or dropped by clearCache; getFavFolders uses that null to decide
     * whether to start loadData.
     */
    private ArrayList<FolderInfo> favFolders;
    private ArrayList<FolderInfo> selfFolders;
    private ArrayList<MyFolderListener> folderListeners = new ArrayList();
    /**
     * Busy flag for the self-folder server fetch, set in loadSelfFoldersFromServer and cleared in
     * SelfCreateAlbumListener, so only one fetch runs at a time.
     */
    protected boolean loadingSelfFolders = false;
    /**
     * Shared by loadData and loadFavFoldersFromServer, so a database load and a favourite server
     * fetch never overlap.
     */
    protected boolean loadingFavFolders = false;
    /**
     * dissIds of favourite folders, newest first after orderCloudFolder; initUserCollectFolder,
     * clearCache and CollectFolderInitTask use the list itself as their monitor.
     */
    private final ArrayList<Long> favFolderIds = new ArrayList();
    private MineRepository mineRepository = new MineRepository();
    private IFolderRepository folderRepository = new FolderRepository();
    /**
     * Set to true as soon as a CollectFolderInitTask is started, not when it finishes; clearCache
     * does not reset it.
     */
    private boolean collectFolderInitialized = false;

    /**
     * 获取收藏歌单id列表
     */
    private ArrayList<Long> queryFavFolderIds() {
        // Every method here opens with the same guard: when the given bit of
        // SwordSwitches.switches4 is set and SwordProxy reports the call as supported, the proxy's
        // result is returned and the body below is skipped.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[833] >> 6) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 40271);
            if (sp.isSupported) {
                return ((ArrayList<Long>) sp.result);
            }
        }
        // First use starts loading the ids from the database asynchronously, so this call can
        // still return an empty list.
        if (!collectFolderInitialized) {
            initUserCollectFolder(false, null);
        }
        return favFolderIds;
    }

    /**
     * 返回1表示标题未变，返回2表示服务端已无该项需删除，返回3表示标题变化（已同步为新标题）
     */
    private int compareFolderState(FolderInfo folderInfo, ArrayList<FolderInfo> folErro) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[832] & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{folderInfo, folErro}, this, 40257);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        // Finds the server entry with FolderInfo.equals, then compares titles. For example, a
        // cached "Rock" that is still "Rock" on the server gives 1; one renamed to "Pop" on the
        // server has its dissName set to "Pop" here and gives 3; one with no match gives 2.
        for (FolderInfo info2 : folErro) {
            if (folderInfo.equals(info2)) {
                if (folderInfo.getTitleName().equals(info2.getTitleName())) {
                    return 1;
                }
                folderInfo.setDissName(info2.getTitleName());
                return 3;
            }
        }
        return 2;
    }

    /**
     * Runs one database load on a background task; while loadingFavFolders is true, later calls do
     * nothing.
     */
    private void loadData() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[831] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40255).isSupported) {
            return;
        }
        if (!this.loadingFavFolders) {
            this.loadingFavFolders = true;
            new LoadDataAsyncTask().execute(new Void[0]);
        }
    }

    /**
     * Reads both folder lists from the database off the main thread, then publishes them to the
     * caches and starts the server sync for each list.
     */
    public class LoadDataAsyncTask extends AsyncTask<Void, Void, ArrayList<FolderInfo>> {
        LoadDataAsyncTask() {
        }

        @Override // com.tencent.qqmusic.module.common.thread.AsyncTask
        public ArrayList<FolderInfo> doInBackground(Void... params) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[826] >> 1) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyOneArg(params, this, 40210);
                if (sp.isSupported) {
                    return (ArrayList) sp.result;
                }
            }
            // Rows from the query with type 1 come first, unsorted; rows from the query with type
            // 2 follow, ordered by FolderComparator. A null query result adds nothing.
            ArrayList<FolderInfo> folErro = new ArrayList<>();
            List<FolderInfo> cloud = MyFolderManager.this.getDbAdapter().queryFolders(UserHelper.getUin(), 1);
            if (cloud != null) {
                folErro.addAll(cloud);
            }
            List<FolderInfo> local = MyFolderManager.this.getDbAdapter().queryFolders(UserHelper.getUin(), 2);
            if (local != null) {
                Collections.sort(local, new FolderComparator());
                folErro.addAll(local);
            }
            return folErro;
        }

        @Override // com.tencent.qqmusic.module.common.thread.AsyncTask
        public void onPostExecute(ArrayList<FolderInfo> result) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[826] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(result, this, 40211).isSupported) {
                return;
            }
            super.onPostExecute(result);
            ArrayList<FolderInfo> favDirTemp = new ArrayList<>();
            ArrayList<FolderInfo> selfDirTemp = new ArrayList<>();
            Iterator<FolderInfo> it = result.iterator();
            while (it.hasNext()) {
                FolderInfo folderInfo = it.next();
                // Rows with version code 2 go to favourites and rows with version code 1 go to
                // self folders; any other version code is dropped.
                if (folderInfo.getVersionCode() == 2) {
                    favDirTemp.add(folderInfo);
                } else {
                    if (folderInfo.getVersionCode() == 1) {
                        selfDirTemp.add(folderInfo);
                    }
                }
            }
            // Also removes the special folders (type 10 or id 201) from favDirTemp in place, so
            // the listeners and the cache see the same filtered list.
            ArrayList<FolderInfo> favDirTemp2 = MyFolderManager.this.excludeSpecialFolders(favDirTemp);
            for (int i = 0; i < MyFolderManager.this.favFolderListeners.size(); i++) {
                if (MyFolderManager.this.favFolderListeners.get(i) != null) {
                    MyFolderManager.this.favFolderListeners.get(i).onFolderLoaded(favDirTemp2);
                }
            }
            for (int i2 = 0; i2 < MyFolderManager.this.selfFolderListeners.size(); i2++) {
                if (MyFolderManager.this.selfFolderListeners.get(i2) != null) {
                    MyFolderManager.this.selfFolderListeners.get(i2).onFolderLoaded(selfDirTemp);
                }
            }
            // The fields point at the new lists only after the listeners have been called;
            // favFolders stays null during those calls.
            synchronized (MyFolderManager.this.lock) {
                MyFolderManager.this.favFolders = favDirTemp2;
                MyFolderManager.this.selfFolders = selfDirTemp;
            }
            // Must be cleared before the next call, or loadFavFoldersFromServer would find the
            // shared flag set and skip the server fetch.
            MyFolderManager.this.loadingFavFolders = false;
            MyFolderManager.this.loadFavFoldersFromServer();
            MyFolderManager.this.loadSelfFoldersFromServer();
        }
    }

    /**
     * Handles the server's favourite list: it diffs the list against the cache, queues the
     * database writes, rebuilds the favourite ids and replaces the cache.
     */
    @WorkerThread
    private class FavAlbumListener implements Function1<ArrayList<FolderInfo>, Unit> {
        private FavAlbumListener() {
        }

        @Override // kotlin.jvm.functions.Function1
        public Unit invoke(ArrayList<FolderInfo> folErro) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[826] >> 6) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyOneArg(folErro, this, 40215);
                if (sp.isSupported) {
                    return (Unit) sp.result;
                }
            }
            ArrayList<FolderInfo> dbFolderList;
            // A null reply skips the sync but still clears the busy flag and notifies listeners;
            // the cache then stays unchanged, possibly null.
            if (folErro != null) {
                ArrayList<FolderInfo> delList = new ArrayList<>();
                ArrayList<FolderInfo> updateList = new ArrayList<>();
                // Copies the cache under the lock so the comparison below runs without holding it;
                // the copy shares its FolderInfo objects with the cache, so renames made in
                // compareFolderState also reach the cached entries.
                synchronized (MyFolderManager.this.lock) {
                    if (MyFolderManager.this.favFolders == null) {
                        MyFolderManager.this.favFolders = new ArrayList();
                    }
                    dbFolderList = new ArrayList(MyFolderManager.this.favFolders);
                }
                MLog.d("MyFolderManager", "dbFolderList:" + dbFolderList.size() + " serverFolderList: " + folErro.size());
                // Strips special folders from the server list itself; that same filtered list is
                // what gets saved, cached and turned into ids.
                ArrayList<FolderInfo> unSpecialFolErro = MyFolderManager.this.excludeSpecialFolders(folErro);
                if (dbFolderList.size() > 0) {
                    Iterator<FolderInfo> it = dbFolderList.iterator();
                    while (it.hasNext()) {
                        FolderInfo dbFolderInfo = it.next();
                        // For example, if the cache holds A and B and the server returns A with a
                        // new title and C, then A goes to updateList, B goes to delList, and C is
                        // saved with the whole server list.
                        int res = MyFolderManager.this.compareFolderState(dbFolderInfo, unSpecialFolErro);
                        if (res == 2) {
                            delList.add(dbFolderInfo);
                        } else if (res == 3) {
                            updateList.add(dbFolderInfo);
                        }
                    }
                }
                MLog.d("MyFolderManager", "save to db size:" + unSpecialFolErro.size() + "  delete size:" + delList.size() + " update size:" + updateList.size());
                // Message types match writeFolderToDB: 1 saves every server entry, 2 removes
                // cached entries the server no longer has, and 3 updates renamed entries.
                MyFolderManager.this.saveFoldersToDB(unSpecialFolErro, 1);
                MyFolderManager.this.saveFoldersToDB(delList, 2);
                MyFolderManager.this.saveFoldersToDB(updateList, 3);
                // Forces the favourite-id list to be rebuilt from this server list rather than
                // from the database.
                MyFolderManager.this.initUserCollectFolder(true, unSpecialFolErro);
                // The cache is emptied and refilled rather than replaced, so existing references
                // to the list see the new contents.
                synchronized (MyFolderManager.this.lock) {
                    if (MyFolderManager.this.favFolders == null) {
                        MyFolderManager.this.favFolders = new ArrayList(unSpecialFolErro);
                    } else {
                        MyFolderManager.this.favFolders.clear();
                        MyFolderManager.this.favFolders.addAll(unSpecialFolErro);
                    }
                }
                // Unlike notifyFavFoldersChanged, these MyFolderListener callbacks take no list
                // and run only when the server returned a list.
                Iterator<MyFolderListener> it2 = MyFolderManager.this.folderListeners.iterator();
                while (it2.hasNext()) {
                    MyFolderListener listener = it2.next();
                    listener.onFolderListChanged();
                }
            }
            // Cleared on every path so a later loadData or server fetch can start again.
            MyFolderManager.this.loadingFavFolders = false;
            MyFolderManager.this.notifyFavFoldersChanged();
            return Unit.INSTANCE;
        }
    }

    /**
     * Same diff-and-write steps as FavAlbumListener, applied to self-created folders; it does not
     * touch favFolderIds or call MyFolderListener.
     */
    @WorkerThread
    private class SelfCreateAlbumListener implements Function1<ArrayList<FolderInfo>, Unit> {
        private SelfCreateAlbumListener() {
        }

        @Override // kotlin.jvm.functions.Function1
        public Unit invoke(ArrayList<FolderInfo> folErro) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[844] >> 4) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyOneArg(folErro, this, 40357);
                if (sp.isSupported) {
                    return (Unit) sp.result;
                }
            }
            ArrayList<FolderInfo> dbFolderList;
            // A null reply leaves selfFolders unchanged, but the flag is still cleared and
            // listeners are still notified.
            if (folErro != null) {
                synchronized (MyFolderManager.this.lock) {
                    if (MyFolderManager.this.selfFolders == null) {
                        dbFolderList = new ArrayList();
                    } else {
                        dbFolderList = new ArrayList(MyFolderManager.this.selfFolders);
                    }
                }
                MLog.d("MyFolderManager", "dbFolderList:" + dbFolderList.size());
                // Filters the server list in place, as in FavAlbumListener.
                ArrayList<FolderInfo> unSpecialFolErro = MyFolderManager.this.excludeSpecialFolders(folErro);
                MLog.d("MyFolderManager", "selfDirs.size() : " + unSpecialFolErro.size());
                ArrayList<FolderInfo> delList = new ArrayList<>();
                ArrayList<FolderInfo> updateList = new ArrayList<>();
                if (dbFolderList.size() > 0) {
                    Iterator<FolderInfo> it = dbFolderList.iterator();
                    while (it.hasNext()) {
                        FolderInfo dbFolderInfo = it.next();
                        int res = MyFolderManager.this.compareFolderState(dbFolderInfo, unSpecialFolErro);
                        if (res == 2) {
                            delList.add(dbFolderInfo);
                        } else if (res == 3) {
                            updateList.add(dbFolderInfo);
                        }
                    }
                }
                MLog.i("MyFolderManager", "selfFolder save to db size:" + unSpecialFolErro.size() + "  delete size:" + delList.size() + " update size:" + updateList.size());
                MyFolderManager.this.saveFoldersToDB(unSpecialFolErro, 1);
                MyFolderManager.this.saveFoldersToDB(delList, 2);
                MyFolderManager.this.saveFoldersToDB(updateList, 3);
                // Refilled in place when it already exists, created from the filtered server list
                // when it was null.
                synchronized (MyFolderManager.this.lock) {
                    if (MyFolderManager.this.selfFolders == null) {
                        MyFolderManager.this.selfFolders = new ArrayList(unSpecialFolErro);
                    } else {
                        MyFolderManager.this.selfFolders.clear();
                        MyFolderManager.this.selfFolders.addAll(unSpecialFolErro);
                    }
                }
            }
            MyFolderManager.this.loadingSelfFolders = false;
            MyFolderManager.this.notifySelfFoldersChanged();
            return Unit.INSTANCE;
        }
    }

    /**
     * The method's own synchronized and the inner block both lock MyFolderManager.class, so only
     * one instance is ever created.
     */
    public static synchronized MyFolderManager getInstance() {
        MyFolderManager myFolderManager;
        synchronized (MyFolderManager.class) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[831] & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyOneArg(null, null, 40249);
                if (sp.isSupported) {
                    return (MyFolderManager) sp.result;
                }
            }
            if (instance == null) {
                instance = new MyFolderManager();
            }
            myFolderManager = instance;
        }
        return myFolderManager;
    }

    /**
     * Callback for the server's collect or uncollect reply. It only queues database work when the
     * reply is Boolean true; null or false leave the database untouched, and every path returns
     * null.
     */
    private Unit onCollectResult(boolean collect, FolderInfo includeFolderInfo, FolderInfo repEntity, Boolean booleanAsyncResult) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[834] >> 5) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(collect), includeFolderInfo, repEntity, booleanAsyncResult}, this, 40278);
            if (sp.isSupported) {
                return (Unit) sp.result;
            }
        }
        MLog.d("MyFolderManager", "[sendCollectRequest] booleanAsyncResult: " + booleanAsyncResult);
        if (booleanAsyncResult != null && booleanAsyncResult.booleanValue()) {
            if (!collect) {
                // A confirmed uncollect deletes the local row (message type 2) at priority 0 and
                // reports an uncollect statistic.
                WriteDBTask_Folder cancelCollecttask = new WriteDBTask_Folder(getDbAdapter(), 2, this, includeFolderInfo, null);
                cancelCollecttask.setDirty(false);
                cancelCollecttask.setPriority(0);
                addTask(cancelCollecttask);
                // The id is made positive for the report: orderCloudFolder stores id as -dissId,
                // so a folder with dissId 123 and id -123 is reported as "123".
                FavStatics statics = new FavStatics(String.valueOf(Math.abs(includeFolderInfo.getId())), 4, PlayExtraInfoManager.INSTANCE.getExtraInfoName(repEntity.getDissId(), 2), PlayFromHelper.INSTANCE.getFromString(), false);
                statics.finalizeReport();
            } else {
                // A confirmed collect updates the row (message type 3) with crtv set to 0,
                // replacing the value of -2 that deleteFolder writes, and reports a collect
                // statistic.
                ContentValues values = new ContentValues();
                values.put("crtv", 0);
                WriteDBTask_Folder collecttask = new WriteDBTask_Folder(getDbAdapter(), 3, this, includeFolderInfo, null);
                collecttask.setPriority(2);
                collecttask.setDirty(false);
                collecttask.setValues(values);
                addTask(collecttask);
                FavStatics statics2 = new FavStatics(String.valueOf(Math.abs(includeFolderInfo.getId())), 4, PlayExtraInfoManager.INSTANCE.getExtraInfoName(repEntity.getDissId(), 2), PlayFromHelper.INSTANCE.getFromString(), true);
                statics2.finalizeReport();
            }
            return null;
        }
        return null;
    }

    /**
     * Removes folders of type 10 or with id 201 from the given list and returns that same list, so
     * the caller's list changes too; a null input returns a new empty list.
     */
    private ArrayList<FolderInfo> excludeSpecialFolders(ArrayList<FolderInfo> folderList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[832] >> 1) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(folderList, this, 40258);
            if (sp.isSupported) {
                return (ArrayList) sp.result;
            }
        }
        if (folderList == null) {
            return new ArrayList<>();
        }
        ArrayList<FolderInfo> specialFolders = new ArrayList<>();
        for (int i = 0; i < folderList.size(); i++) {
            if (folderList.get(i).getFolderType() == 10 || folderList.get(i).getId() == 201L) {
                specialFolders.add(folderList.get(i));
            }
        }
        // removeAll matches with FolderInfo.equals, so any other entry equal to a special folder
        // is dropped as well.
        folderList.removeAll(specialFolders);
        return folderList;
    }

    /**
     * Queues one asynchronous write of a folder; a null folder is ignored and no write task is
     * queued.
     */
    private void writeFolderToDB(FolderInfo info, int what) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[833] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{info, Integer.valueOf(what)}, this, 40266).isSupported) {
            return;
        }
        if (info == null) {
            return;
        }
        WriteDBTask_Folder task = new WriteDBTask_Folder(getDbAdapter(), what, this, info, null);
        task.setDirty(false);
        // Callers use 1 to save, 2 to delete and 3 to update, at priorities 1, -2 and 2; any other
        // value keeps the task's default priority.
        switch (what) {
            case 1:
                task.setPriority(1);
                break;
            case 2:
                task.setPriority(-2);
                break;
            case 3:
                task.setPriority(2);
                break;
        }
        addTask(task);
    }

    /**
     * Sends the collect or uncollect call to the server; the database write happens later, in
     * onCollectResult.
     */
    private void sendCollectRequest(final boolean collect, final FolderInfo includeFolderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[834] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(collect), includeFolderInfo}, this, 40277).isSupported) {
            return;
        }
        // Every early return here is silent to the caller; a local change already made by
        // orderCloudFolder or deleteFolder stays in place when no request is sent.
        if (!UserHelper.isLoggedIn()) {
            return;
        }
        if (includeFolderInfo == null) {
            MLog.i("MyFolderManager", "[sendCollectRequest] folderInfo is null, return.");
            return;
        }
        // The log text treats visible folders as self-created, and those are never sent.
        if (includeFolderInfo.isVisible()) {
            MLog.i("MyFolderManager", "[sendCollectRequest] cannot collect or uncollect folder create by self, return.");
            return;
        }
        MLog.i("MyFolderManager", "[sendCollectRequest] folder: " + includeFolderInfo.getTitleName() + " disstId: " + includeFolderInfo.getDissId());
        if (!ApnManager.isNetworkAvailable()) {
            return;
        }
        final FolderInfo repEntity = includeFolderInfo;
        // Runs asynchronously; the reply reaches onCollectResult with the same collect flag and
        // folder that were passed in.
        this.folderRepository.collectFolderByJava(includeFolderInfo, collect, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return MyFolderManager.this.onCollectResult(collect, includeFolderInfo, repEntity, (Boolean) obj);
            }
        });
    }

    /**
     * Removes by equals; removing a listener that is not registered does nothing.
     */
    public void removeFolderListener(MyFolderListener fl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[834] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(fl, this, 40274).isSupported) {
            return;
        }
        if (this.folderListeners.contains(fl)) {
            this.folderListeners.remove(fl);
        }
    }

    public void removeSelfFolderListener(FolderLoadListener fl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[832] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(fl, this, 40264).isSupported) {
            return;
        }
        if (this.selfFolderListeners.contains(fl)) {
            this.selfFolderListeners.remove(fl);
        }
    }

    /**
     * Removes a folder from favourites locally right away and returns true on every path that is
     * not proxied.
     */
    public boolean deleteFolder(FolderInfo folderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[834] >> 3) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(folderInfo, this, 40276);
            if (sp.isSupported) {
                return ((Boolean) sp.result).booleanValue();
            }
        }
        MLog.i("MyFolderManager", "[deleteFolder] folderinfo:" + folderInfo.getTitleName() + " " + folderInfo.getDissId());
        ContentValues values = new ContentValues();
        values.put("crtv", -2);
        // A negative dissId means the folder has no valid server id, so the stored row at the same
        // position (taken from getTotalCount) is looked up and used in its place if one is found.
        if (folderInfo.getDissId() < 0) {
            FolderInfo f = getDbAdapter().queryFolderByPosition(UserHelper.getUin(), folderInfo.getTotalCount());
            if (f != null) {
                folderInfo = f;
            }
        }
        // When the dissId is still negative, there is nothing to send to the server, so the row is
        // deleted directly.
        if (folderInfo.getDissId() < 0) {
            values = null;
        }
        // A valid dissId marks the row with crtv set to -2 (update, message type 3) and asks the
        // server to uncollect it; onCollectResult then deletes the row once the server confirms.
        if (values != null) {
            WriteDBTask_Folder task = new WriteDBTask_Folder(getDbAdapter(), 3, this, folderInfo, null);
            task.setDirty(false);
            task.setValues(values);
            addTask(task);
            sendCollectRequest(false, folderInfo);
        } else {
            MLog.e("MyFolderManager", "[deleteFolder]" + folderInfo.getTitleName() + "-" + folderInfo.getId() + " delete directly");
            WriteDBTask_Folder task2 = new WriteDBTask_Folder(getDbAdapter(), 2, this, folderInfo, null);
            task2.setPriority(0);
            addTask(task2);
        }
        // The removal uses the folder found in the database when one was found, matched by equals
        // for the cache and by dissId for the id list.
        synchronized (this.lock) {
            if (this.favFolders != null) {
                this.favFolders.remove(folderInfo);
            }
            if (this.favFolderIds != null) {
                this.favFolderIds.remove(Long.valueOf(folderInfo.getDissId()));
            }
        }
        notifyFavFoldersChanged();
        return true;
    }

    /**
     * Returns a copy of the cache. When the cache is not loaded it starts loadData and returns
     * null, so callers must handle null and wait for a favourite-folder listener.
     */
    public ArrayList<FolderInfo> getFavFolders() {
        ArrayList<FolderInfo> arrayList;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[831] >> 4) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 40253);
            if (sp.isSupported) {
                return (ArrayList) sp.result;
            }
        }
        synchronized (this.lock) {
            if (this.favFolders == null) {
                loadData();
                arrayList = null;
            } else {
                arrayList = new ArrayList<>(this.favFolders);
            }
        }
        return arrayList;
    }

    public void loadFavFoldersFromServer() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[831] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40256).isSupported) {
            return;
        }
        MLog.i("MyFolderManager", "getFavFolderListFromServer: " + QQMusicUEConfig.callSimpleStack(4));
        if (!this.loadingFavFolders) {
            this.loadingFavFolders = true;
            this.mineRepository.fetchFavFolderByJava(new FavAlbumListener());
        }
    }

    /**
     * Returns the cache when it is loaded. When it is not: with a network it starts a server fetch
     * and returns a fresh empty list; without one it reads the database on the calling thread
     * while holding lock.
     */
    public ArrayList<FolderInfo> getSelfFolders() {
        ArrayList<FolderInfo> arrayList;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[831] >> 5) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 40254);
            if (sp.isSupported) {
                return (ArrayList) sp.result;
            }
        }
        synchronized (this.lock) {
            if (this.selfFolders == null) {
                if (ApnManager.isNetworkAvailable()) {
                    loadSelfFoldersFromServer();
                    return new ArrayList<>();
                }
                loadSelfFoldersFromDB();
                // Still null when the database query returned null, in which case an empty list is
                // returned.
                arrayList = this.selfFolders == null ? new ArrayList<>() : this.selfFolders;
            } else {
                arrayList = this.selfFolders;
            }
        }
        return arrayList;
    }

    /**
     * Reads the type-1 folders from the database, stores them as selfFolders and strips the
     * special folders. The returned list is that same filtered list; when the query returns null,
     * selfFolders is left alone and an empty list is returned.
     */
    public ArrayList<FolderInfo> loadSelfFoldersFromDB() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[833] >> 3) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 40268);
            if (sp.isSupported) {
                return (ArrayList) sp.result;
            }
        }
        ArrayList<FolderInfo> cloud = new ArrayList<>();
        List<FolderInfo> cloudTemp = getDbAdapter().queryFolders(UserHelper.getUin(), 1);
        if (cloudTemp != null) {
            MLog.d("MyFolderManager", "self folder temp size:" + cloudTemp.size());
            cloud.addAll(cloudTemp);
            // From here on cloud and selfFolders are the same list, so the removal below also
            // filters the returned value.
            this.selfFolders = cloud;
            ArrayList<FolderInfo> specialFolders = new ArrayList<>();
            for (int i = 0; i < this.selfFolders.size(); i++) {
                if (this.selfFolders.get(i).getFolderType() == 10 || this.selfFolders.get(i).getId() == 201L) {
                    specialFolders.add(this.selfFolders.get(i));
                }
            }
            this.selfFolders.removeAll(specialFolders);
        }
        MLog.i("MyFolderManager", "getSelfFolders from db:" + cloud.size());
        return cloud;
    }

    /**
     * Starts one self-folder server fetch; further calls are ignored until SelfCreateAlbumListener
     * clears the flag.
     */
    public void loadSelfFoldersFromServer() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[833] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40269).isSupported) {
            return;
        }
        if (!this.loadingSelfFolders) {
            this.loadingSelfFolders = true;
            this.mineRepository.fetchSelfCreateAlbumByJava(new SelfCreateAlbumListener());
        }
    }

    /**
     * Entry point that starts the database load, which then starts both server syncs.
     */
    public void initData() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[831] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40250).isSupported) {
            return;
        }
        MLog.i("MyFolderManager", "[initData] .");
        loadData();
    }

    /**
     * Rebuilds the favourite-id list in the background when the list is empty or force is true. A
     * null newfolders makes the task read the type-2 folders from the database; otherwise their
     * dissIds are used.
     */
    public void initUserCollectFolder(boolean force, ArrayList<FolderInfo> newfolders) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[833] >> 5) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(force), newfolders}, this, 40270).isSupported) {
            return;
        }
        MLog.i("MyFolderManager", "initUserCollectFolder : force: " + force + "  collectFolders: " + newfolders);
        synchronized (this.favFolderIds) {
            if (this.favFolderIds.isEmpty() || force) {
                new CollectFolderInitTask().execute(newfolders);
            }
            // Set even when no task is started, so queryFavFolderIds stops asking for
            // initialisation.
            this.collectFolderInitialized = true;
        }
    }

    /**
     * Checks the dissId list, not the folder cache; it returns false while CollectFolderInitTask
     * has not finished.
     */
    public boolean isFavFolder(long id) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[833] >> 7) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(Long.valueOf(id), this, 40272);
            if (sp.isSupported) {
                return ((Boolean) sp.result).booleanValue();
            }
        }
        ArrayList<Long> collectFolders = queryFavFolderIds();
        if (collectFolders != null) {
            return collectFolders.contains(Long.valueOf(id));
        }
        return false;
    }

    public boolean isLoadingFavFolders() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[831] >> 3) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 40252);
            if (sp.isSupported) {
                return ((Boolean) sp.result).booleanValue();
            }
        }
        return this.loadingFavFolders;
    }

    /**
     * Passes the cache field itself, which can be null, to every non-null registered listener.
     */
    public void notifyFavFoldersChanged() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[832] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40259).isSupported) {
            return;
        }
        if (this.favFolderListeners != null && this.favFolderListeners.size() > 0) {
            for (int i = 0; i < this.favFolderListeners.size(); i++) {
                if (this.favFolderListeners.get(i) != null) {
                    this.favFolderListeners.get(i).onFolderLoaded(this.favFolders);
                }
            }
        }
    }

    /**
     * Passes selfFolders itself, which can be null, to every non-null registered listener.
     */
    public void notifySelfFoldersChanged() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[832] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40262).isSupported) {
            return;
        }
        if (this.selfFolderListeners != null && this.selfFolderListeners.size() > 0) {
            for (int i = 0; i < this.selfFolderListeners.size(); i++) {
                if (this.selfFolderListeners.get(i) != null) {
                    this.selfFolderListeners.get(i).onFolderLoaded(this.selfFolders);
                }
            }
        }
    }

    /**
     * Adds a folder to favourites and reports the outcome to notify: 0 on success, 2 for a null
     * folder, a folder whose coverPath equals the user's uin, or any exception.
     */
    public void orderCloudFolder(FolderInfo folderInfo, FolderDesInfo jsonObject, List<SongInfo> songlist, IOrderFolderNotify notify) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[834] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{folderInfo, jsonObject, songlist, notify}, this, 40275).isSupported) {
            return;
        }
        if (folderInfo == null) {
            MLog.d("MyFolderManager", "[orderCloudFolder] folderInfo is null");
            if (notify != null) {
                notify.onOrderResult(2);
                return;
            }
            return;
        }
        // The log treats a folder whose coverPath equals the current uin as the user's own folder,
        // and such folders are refused.
        if (UserHelper.getUin() != null && UserHelper.getUin().equals(folderInfo.getCoverPath())) {
            MLog.e("MyFolderManager", "warning!!收藏自建歌单");
            MLog.e("MyFolderManager", QQMusicUEConfig.callStack());
            if (notify != null) {
                notify.onOrderResult(2);
                return;
            }
            return;
        }
        MLog.i("MyFolderManager", "orderCloudFolder:" + folderInfo.getDissId() + " " + folderInfo.getTitleName() + " " + folderInfo.getCoverUrl());
        try {
            if (jsonObject != null) {
                folderInfo.updateFromDesInfo(jsonObject);
            }
            // Turns the folder into a local favourite row; it is changed in place, so the caller's
            // object changes too.
            folderInfo.setFolderType(2);
            // Stores the negative of the current time in milliseconds, so a later order gives a
            // smaller value.
            folderInfo.setPlayCount(-System.currentTimeMillis());
            folderInfo.setMusicSize(1L);
            folderInfo.setOwnerKey(UserHelper.getUin());
            // Keys the local row by the negated dissId, for example dissId 5000 gives id -5000; a
            // dissId of 0 leaves the id unchanged.
            if (folderInfo.getDissId() != 0) {
                folderInfo.setId(-folderInfo.getDissId());
            }
            folderInfo.setSongType(songlist != null ? songlist.size() : 0);
            folderInfo.setVersion(1);
            // The database row is queued before the server request, so the folder is saved locally
            // even when sendCollectRequest returns early.
            writeFolderToDB(folderInfo, 1);
            sendCollectRequest(true, folderInfo);
            // Prepended to both lists so the newest favourite comes first; the folder cache is
            // only changed when it is already loaded.
            synchronized (this.lock) {
                if (this.favFolders != null) {
                    this.favFolders.add(0, folderInfo);
                }
                if (this.favFolderIds != null) {
                    this.favFolderIds.add(0, Long.valueOf(folderInfo.getDissId()));
                }
            }
            // Success is reported here without waiting for the server's reply to the collect
            // request.
            if (notify != null) {
                notify.onOrderResult(0);
            }
            notifyFavFoldersChanged();
        } catch (Exception e) {
            MLog.e("MyFolderManager", e);
            if (notify != null) {
                notify.onOrderResult(2);
            }
        }
    }

    @Override // com.tencent.qqmusiccar.business.userdata.WriteFoldersToDB
    public void saveFoldersToDB(ArrayList<FolderInfo> folderList, int msgType) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[833] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{folderList, Integer.valueOf(msgType)}, this, 40265).isSupported) {
            return;
        }
        if (folderList == null || folderList.size() == 0) {
            return;
        }
        for (int i = 0; i < folderList.size(); i++) {
            MLog.d("MyFolderManager", "saveFolderToDB folderid:" + folderList.get(i).getId() + " name:" + folderList.get(i).getTitleName() + " timetag:" + folderList.get(i).getModifyTime() + " position:" + folderList.get(i).getTotalCount());
            writeFolderToDB(folderList.get(i), msgType);
        }
    }

    /**
     * Duplicate registrations, judged by equals, are ignored; the listener is called on each later
     * load or change.
     */
    public void addFavFolderListener(FolderLoadListener fl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[832] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(fl, this, 40260).isSupported) {
            return;
        }
        if (!this.favFolderListeners.contains(fl)) {
            this.favFolderListeners.add(fl);
        }
    }

    public void addFolderListener(MyFolderListener fl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[834] & 1) > 0 && SwordProxy.proxyOneArg(fl, this, 40273).isSupported) {
            return;
        }
        if (!this.folderListeners.contains(fl)) {
            this.folderListeners.add(fl);
        }
    }

    public void addSelfFolderListener(FolderLoadListener fl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[832] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(fl, this, 40263).isSupported) {
            return;
        }
        if (!this.selfFolderListeners.contains(fl)) {
            this.selfFolderListeners.add(fl);
        }
    }

    /**
     * Drops both caches so the next getFavFolders or getSelfFolders reloads them, and empties the
     * favourite ids. collectFolderInitialized stays as it is, so the ids stay empty until
     * initUserCollectFolder runs again.
     */
    public void clearCache() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[831] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40251).isSupported) {
            return;
        }
        MLog.i("MyFolderManager", "[clearCache] .");
        synchronized (this.lock) {
            if (this.favFolders != null) {
                this.favFolders.clear();
                this.favFolders = null;
            }
            if (this.selfFolders != null) {
                this.selfFolders.clear();
                this.selfFolders = null;
            }
        }
        synchronized (this.favFolderIds) {
            this.favFolderIds.clear();
        }
    }

    public void removeFavFolderListener(FolderLoadListener fl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[832] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(fl, this, 40261).isSupported) {
            return;
        }
        if (this.favFolderListeners.contains(fl)) {
            this.favFolderListeners.remove(fl);
        }
    }

    /**
     * Called after a favourite server sync that returned a list, without the list itself.
     */
    public interface MyFolderListener {
        void onFolderListChanged();
    }

    public interface MyCollectSelfFolderListener {
    }

    /**
     * Rebuilds favFolderIds from a folder list in the background and then notifies favourite
     * listeners.
     */
    private class CollectFolderInitTask extends AsyncTask<List<FolderInfo>, Void, List<Long>> {
        private CollectFolderInitTask() {
        }

        @Override // com.tencent.qqmusic.module.common.thread.AsyncTask
        public List<Long> doInBackground(List<FolderInfo>... lists) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[825] >> 7) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyOneArg(lists, this, 40208);
                if (sp.isSupported) {
                    return (List) sp.result;
                }
            }
            // Uses the list passed to execute when there is one; otherwise it reads the type-2
            // folders from the database.
            List<FolderInfo> localFolderList = lists.length > 0 ? lists[0] : null;
            if (localFolderList == null) {
                localFolderList = MyFolderManager.this.getDbAdapter().queryFolders(UserHelper.getUin(), 2);
            }
            List<Long> favFoldersID = new ArrayList<>();
            if (localFolderList != null) {
                // Keeps list order and duplicates; a null list yields an empty id list.
                for (FolderInfo folder : localFolderList) {
                    favFoldersID.add(Long.valueOf(folder.getDissId()));
                }
            }
            return favFoldersID;
        }

        @Override // com.tencent.qqmusic.module.common.thread.AsyncTask
        public void onPostExecute(List<Long> list) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[826] & 1) > 0 && SwordProxy.proxyOneArg(list, this, 40209).isSupported) {
                return;
            }
            super.onPostExecute(list);
            // Replaces the whole id list under its own monitor, so ids from an earlier run never
            // remain.
            synchronized (MyFolderManager.this.favFolderIds) {
                MyFolderManager.this.favFolderIds.clear();
                MyFolderManager.this.favFolderIds.addAll(list);
            }
            MyFolderManager.this.collectFolderInitialized = true;
            MyFolderManager.this.notifyFavFoldersChanged();
        }
    }
}
