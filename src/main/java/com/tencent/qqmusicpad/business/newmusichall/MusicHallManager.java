/*
 * Keeps the music hall's five lists (recommendations, ranks, song-list-square categories, radio
 * and assortments) in memory, fills them from network replies, and falls back to a copy cached in
 * MusicHallPrefs. A get* method sets that list's loading flag and sends a request through
 * ConnectionManager.service. The matching callback clears the flag, parses the bytes, stores a
 * code-0 reply in the prefs and in memory, and tells every registered IMusicHallListener.
 * Observers are told with a fixed number per list: 0 recommendations, 1 ranks, 2 square
 * categories, 3 radio and 4 assortments. The category-tag request reports to a caller's Handler
 * instead of to the observers.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.qqmusiccommon.config.DebugServerConfig;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.CountFormatUtil;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtils;
import com.tencent.qqmusicpad.business.musichall.IMusicHallListener;
import com.tencent.qqmusicpad.business.musichall.protocol.AssortmentListResponse;
import com.tencent.qqmusicpad.business.musichall.protocol.CategoryTagRequest;
import com.tencent.qqmusicpad.business.musichall.protocol.CategoryTagResponse;
import com.tencent.qqmusicpad.business.musichall.protocol.MusicHallAssortmentRequest;
import com.tencent.qqmusicpad.business.musichall.protocol.MusicHallCategory;
import com.tencent.qqmusicpad.business.musichall.protocol.MusicHallListResponse;
import com.tencent.qqmusicpad.business.musichall.protocol.RadioListRequest;
import com.tencent.qqmusicpad.business.musichall.protocol.RadioListResponse;
import com.tencent.qqmusicpad.business.musichall.protocol.RankListRequest;
import com.tencent.qqmusicpad.business.musichall.protocol.RankListResponse;
import com.tencent.qqmusicpad.business.musichall.protocol.RecommandListResponse;
import com.tencent.qqmusicpad.business.musichall.protocol.RecommandRequest;
import com.tencent.qqmusicpad.business.musichall.protocol.SongListSquareRequest;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseCallback;
import com.tencent.qqmusicplayerprocess.conn.ResponseListener;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;

import java.util.ArrayList;

public class MusicHallManager {
    public static final int KERR_ALREADY_EXIST = -1;
    public static final int KERR_NONE = 0;
    public static final int KERR_UNKNOWN = -2;
    /**
     * Created lazily by getMusicHallManager; programStart drops it, so the next lookup builds a
     * fresh manager with empty lists and no observers.
     */
    public static MusicHallManager mInstance = null;
    private static Context mContext = null;
    private static final Object mLock = new Object();
    private final String TAG = "MusicHallManager";
    /**
     * Holds the last assortment list, either from a code-0 reply or parsed from the cache. The
     * callback replaces it with a new list, or clears it on an empty 404 reply.
     */
    ArrayList mAssortmentList;
    /**
     * Holds the Handler passed to the most recent getMusicHallSongListCategoryTag call. Replies
     * arrive as what 0 with a CategoryTagResponse, or with null after an empty 404. Send failures
     * and other empty replies arrive as what 1.
     */
    Handler mCategoryTagCallbackHandler;
    /**
     * Handles the assortment reply in this order: an empty 404 clears the list, a code-0 payload
     * replaces and caches it, and any other outcome keeps a non-empty in-memory list or else reads
     * the cache.
     */
    private ResponseCallback mCallbackMusicHallAssortmentList = new ResponseListener() {

        @Override
        public void handleState(int state) {
        }

        @Override
        public void onResult(int requestId, int statusCode, int errorCode, ResponseMsg response) {
            // The flag is cleared before any branch, so every return path lets
            // readMusicAssortmentListFromNet start a new request.
            MusicHallManager.this.isAssortmentLoad = false;
            byte[] contents = response.getData();
            // Only an empty body with status 404 empties the list. An empty body with any other
            // status drops through to the fallback below.
            if (contents == null || contents.length <= 0) {
                if (statusCode == 404) {
                    MusicHallManager.this.mAssortmentList.clear();
                    for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                        if (observer != null) {
                            observer.loaddateFinished(4);
                        }
                    }
                    return;
                }
            } else {
                // The raw bytes are cached only when the code is 0, so a payload with a
                // non-zero code keeps the cached list that readMusicAssortmentListFormSP
                // parses later.
                AssortmentListResponse assortmentListResponse = new AssortmentListResponse(new String(contents));
                VelocityStatistics statistics = response.getStatistics();
                // Code 100 leaves the statistics untouched. Any other code is recorded, and the
                // error flag is set only when the code is not 0, so code 0 is logged as a success.
                if (statistics != null && assortmentListResponse.code != 100) {
                    boolean hasError = assortmentListResponse.code != 0;
                    statistics.setErrorCode(assortmentListResponse.code);
                    statistics.setError(Boolean.valueOf(hasError));
                }
                if (assortmentListResponse.code == 0) {
                    MusicHallPrefs.getInstance().setAssortmentListContent(contents);
                    MusicHallPrefs.getInstance().setAssortmentUpdateTime(System.currentTimeMillis());
                    MusicHallManager.this.mAssortmentList = assortmentListResponse.assortmentList;
                    for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                        if (observer != null) {
                            observer.loaddateFinished(4);
                        }
                    }
                    return;
                }
            }
            // Fallback for an empty non-404 reply or a non-zero code. A non-empty in-memory list
            // is reported as loaded as it stands. Otherwise the cache is read with false, so this
            // path never starts another request and ends in loadFailed(4) if nothing is cached.
            if (MusicHallManager.this.mAssortmentList.size() > 0) {
                for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                    if (observer != null) {
                        observer.loaddateFinished(4);
                    }
                }
                return;
            }
            MusicHallManager.this.readMusicAssortmentListFormSP(false);
        }
    };
    boolean isAssortmentLoad = false;
    /**
     * Radio reply handler with the same order as the assortment handler: a 404 clears, code 0
     * caches and replaces, and anything else keeps memory or reads the cache. Observers are told
     * with 3.
     */
    private ResponseCallback mCallbackMusicHallRadioList = new ResponseListener() {

        @Override
        public void handleState(int state) {
        }

        @Override
        public void onResult(int requestId, int statusCode, int errorCode, ResponseMsg response) {
            // Cleared first so that readMusicRadioListFromNet can send again whatever this reply
            // holds.
            MusicHallManager.this.isRadioLoad = false;
            byte[] contents = response.getData();
            if (contents == null || contents.length <= 0) {
                if (statusCode == 404) {
                    MusicHallManager.this.mRadioList.clear();
                    for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                        if (observer != null) {
                            observer.loaddateFinished(3);
                        }
                    }
                    return;
                }
            } else {
                // Cached only for code 0, like the assortment payload, so a non-zero reply
                // keeps the radio cache.
                RadioListResponse radioListResponse = new RadioListResponse(new String(contents));
                VelocityStatistics statistics = response.getStatistics();
                if (statistics != null) {
                    int code = radioListResponse.getCode();
                    if (code != 100) {
                        boolean hasError = code != 0;
                        statistics.setErrorCode(code);
                        statistics.setError(Boolean.valueOf(hasError));
                    }
                }
                if (radioListResponse.code == 0) {
                    MusicHallPrefs.getInstance().setRadioListContent(contents);
                    MusicHallPrefs.getInstance().setRadioUpdateTime(System.currentTimeMillis());
                    MusicHallManager.this.mRadioList = radioListResponse.radioList;
                    for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                        if (observer != null) {
                            observer.loaddateFinished(3);
                        }
                    }
                    return;
                }
            }
            // Keeps a non-empty radio list on failure. An empty one is refilled from the cache
            // with no new request, or reported through loadFailed(3).
            if (MusicHallManager.this.mRadioList.size() > 0) {
                for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                    if (observer != null) {
                        observer.loaddateFinished(3);
                    }
                }
                return;
            }
            MusicHallManager.this.readMusicRadioListFormSP(false);
        }
    };
    /**
     * Rank reply handler with the assortment handler's order, reporting to observers with 1.
     */
    private ResponseCallback mCallbackMusicHallRankList = new ResponseListener() {

        @Override
        public void handleState(int state) {
        }

        @Override
        public void onResult(int requestId, int statusCode, int errorCode, ResponseMsg response) {
            // Cleared first so every return path lets readMusicRankListFromNet send a new rank
            // request.
            MusicHallManager.this.isRankLoad = false;
            byte[] contents = response.getData();
            if (contents == null || contents.length <= 0) {
                if (statusCode == 404) {
                    MusicHallManager.this.mRankList.clear();
                    for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                        if (observer != null) {
                            observer.loaddateFinished(1);
                        }
                    }
                    return;
                }
            } else {
                // Cached only for code 0, so a non-zero reply keeps the rank cache.
                RankListResponse rankListResponse = new RankListResponse(new String(contents));
                VelocityStatistics statistics = response.getStatistics();
                if (statistics != null) {
                    int code = rankListResponse.getCode();
                    if (code != 100) {
                        boolean hasError = code != 0;
                        statistics.setErrorCode(code);
                        statistics.setError(Boolean.valueOf(hasError));
                    }
                }
                if (rankListResponse.code == 0) {
                    MusicHallPrefs.getInstance().setRankListContent(contents);
                    MusicHallPrefs.getInstance().setRankUpdateTime(System.currentTimeMillis());
                    MusicHallManager.this.mRankList = rankListResponse.rankList;
                    for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                        if (observer != null) {
                            observer.loaddateFinished(1);
                        }
                    }
                    return;
                }
            }
            // A failed or non-zero reply keeps a non-empty rank list. An empty one is read from
            // the cache with false, which never loops back into a network request.
            if (MusicHallManager.this.mRankList.size() > 0) {
                for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                    if (observer != null) {
                        observer.loaddateFinished(1);
                    }
                }
                return;
            }
            MusicHallManager.this.readMusicRankListFormSP(false);
        }
    };
    /**
     * Recommendation reply handler. It matches the others, but a code-0 reply also stores the
     * server's update interval, which isReadMusicRecommandFromNet compares against.
     */
    private ResponseCallback mCallbackMusicHallRecommand = new ResponseListener() {

        @Override
        public void handleState(int state) {
        }

        @Override
        public void onResult(int requestId, int statusCode, int errorCode, ResponseMsg response) {
            // Cleared first so the next readMusicRecommandListFromNet call can send again.
            MusicHallManager.this.isRecommandLoad = false;
            byte[] contents = response.getData();
            // Statistics are fetched before the body check, but they are only written when a
            // payload was parsed.
            VelocityStatistics statistics = response.getStatistics();
            if (contents == null || contents.length <= 0) {
                if (statusCode == 404) {
                    MusicHallManager.this.mRecommandList.clear();
                    for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                        if (observer != null) {
                            observer.loaddateFinished(0);
                        }
                    }
                    return;
                }
            } else {
                // Cached only for code 0, so a non-zero reply keeps the recommendation
                // cache.
                RecommandListResponse recommandListResponse = new RecommandListResponse(new String(contents));
                if (statistics != null && recommandListResponse.code != 100) {
                    boolean hasError = recommandListResponse.code != 0;
                    statistics.setErrorCode(recommandListResponse.code);
                    statistics.setError(Boolean.valueOf(hasError));
                }
                if (recommandListResponse.code == 0) {
                    MusicHallPrefs.getInstance().setRecommandListContent(contents);
                    MusicHallManager.this.mRecommandList = recommandListResponse.recommandList;
                    // The interval is saved with the content and the time, so the next freshness
                    // check uses the value from this reply.
                    MusicHallPrefs.getInstance().setRecommandUpdateInterval(recommandListResponse.updateInterval);
                    MusicHallPrefs.getInstance().setRecommandUpdateTime(System.currentTimeMillis());
                    for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                        if (observer != null) {
                            observer.loaddateFinished(0);
                        }
                    }
                    return;
                }
            }
            // Fallback for the recommendation list. A non-empty list is reported as loaded, and an
            // empty one is read from the cache without a new request.
            if (MusicHallManager.this.mRecommandList.size() > 0) {
                for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                    observer.loaddateFinished(0);
                }
                return;
            }
            MusicHallManager.this.readMusicRecommandListFormSP(false);
        }
    };
    /**
     * Holds the category list from the latest code-0 square reply for any category id, or the
     * cached one after a cache read.
     */
    ArrayList mMusicHallList;
    private ArrayList mMusicHallTagList;
    /**
     * True while a square request is in flight. readMusicHallListFromNet and
     * readMusicHallListFormSP skip sending while it is set.
     */
    boolean isMusicHallLoad = false;
    private boolean isGetFinished = false;
    private final String KEY_STATE_WRITE_CATEGORY_STATE = "KEY_STATE_WRITE_CATEGORY_STATE";
    /**
     * Category-tag reply handler. It sets no loading flag and writes no cache, and it reports
     * through mCategoryTagCallbackHandler. It does nothing if no handler was given.
     */
    private ResponseCallback mCallbackMusicHallSongListCategoryTag = new ResponseListener() {

        @Override
        public void handleState(int state) {
        }

        @Override
        public void onResult(int requestId, int statusCode, int errorCode, ResponseMsg response) {
            boolean hasError;
            byte[] contents = response.getData();
            if (contents == null || contents.length <= 0) {
                // Empty 404 replies become what 0 with a null obj. Other empty replies become what
                // 1, the same message a failed send produces.
                if (statusCode == 404) {
                    if (MusicHallManager.this.mCategoryTagCallbackHandler != null) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = null;
                        MusicHallManager.this.mCategoryTagCallbackHandler.sendMessage(message);
                    }
                } else if (MusicHallManager.this.mCategoryTagCallbackHandler != null) {
                    MusicHallManager.this.mCategoryTagCallbackHandler.sendEmptyMessage(1);
                }
            } else {
                Bundle extra = response.getExtras();
                // The write-state flag set by getMusicHallSongListCategoryTag comes back in the
                // extras and is handed to the parser. If the extras are missing it defaults to
                // false.
                CategoryTagResponse categoryTagResponse = new CategoryTagResponse(new String(contents), extra != null ? extra.getBoolean("KEY_STATE_WRITE_CATEGORY_STATE") : false);
                VelocityStatistics statistics = response.getStatistics();
                if (statistics != null) {
                    int code = categoryTagResponse.getCode();
                    if (code != 100) {
                        if (code != 0) {
                            hasError = true;
                        } else {
                            hasError = false;
                        }
                        statistics.setErrorCode(code);
                        statistics.setError(Boolean.valueOf(hasError));
                    }
                }
                // Any parsed reply is forwarded as what 0 whatever its code, so the handler must
                // check the response's code itself.
                if (MusicHallManager.this.mCategoryTagCallbackHandler != null) {
                    Message message2 = new Message();
                    message2.what = 0;
                    message2.obj = categoryTagResponse;
                    MusicHallManager.this.mCategoryTagCallbackHandler.sendMessage(message2);
                }
            }
        }
    };
    private final String MSG_SQUARE_ISGETALL = "MSG_SQUARE_ISGETALL";
    private final String MSG_SET_CATEGORY_ID = "MSG_SET_CATEGORY_ID";
    /**
     * Song-list-square reply handler. Unlike the other lists, it uses the category id and get-all
     * flag that travelled with the request to pick the fallback.
     */
    private ResponseCallback mMusicHallSongListSquareCallbackListener = new ResponseListener() {

        @Override
        public void handleState(int state) {
        }

        @Override
        public void onResult(int requestId, int statusCode, int errorCode, ResponseMsg response) {
            boolean isGetAll;
            long categoryId;
            MusicHallManager.this.isMusicHallLoad = false;
            byte[] contents = response.getData();
            // Without extras, the handler acts as if every category were requested with id
            // 10000000, which sends any failure to the cache read.
            if (response.getExtras() != null) {
                isGetAll = response.getExtras().getBoolean("MSG_SQUARE_ISGETALL");
                categoryId = response.getExtras().getLong("MSG_SET_CATEGORY_ID");
            } else {
                categoryId = 10000000;
                isGetAll = true;
            }
            if (contents == null || contents.length <= 0) {
                if (statusCode == 404) {
                    MusicHallManager.this.mMusicHallList.clear();
                    for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                        if (observer != null) {
                            observer.loaddateFinished(2);
                        }
                    }
                    return;
                }
            } else {
                MusicHallListResponse musicHallListResponse = new MusicHallListResponse(new String(contents));
                VelocityStatistics statistics = response.getStatistics();
                if (statistics != null && musicHallListResponse.code != 100) {
                    boolean hasError = musicHallListResponse.code != 0;
                    statistics.setErrorCode(musicHallListResponse.code);
                    statistics.setError(Boolean.valueOf(hasError));
                }
                if (musicHallListResponse.code == 0) {
                    // Only replies whose parsed categoryId is 10000000 are written to the prefs
                    // with their interval and time. Other categories update memory only, so the
                    // cache always holds that one category.
                    if (musicHallListResponse.categoryId == 10000000) {
                        MusicHallPrefs.getInstance().setMusicHallListContent(contents);
                        MusicHallPrefs.getInstance().setMusicHallUpdateInterval(musicHallListResponse.updateInterval);
                        MusicHallPrefs.getInstance().setMusicHallUpdateTime(System.currentTimeMillis());
                    }
                    // The in-memory list is replaced for any category, so after a per-category
                    // reply getMusicHallList returns that category's list, not the cached one.
                    MusicHallManager.this.mMusicHallList = musicHallListResponse.categoryList;
                    for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                        if (observer != null) {
                            observer.loaddateFinished(2);
                        }
                    }
                    return;
                }
            }
            // Failure fallback. The held list is reported as loaded only if its first entry has
            // the requested id. Otherwise, a get-all request or id 10000000 reads the cache, and
            // anything else gets loadFailed(2). Example: readMusicHallListFromNet sends id -1 with
            // get-all true; on a failed reply the first entry's id cannot be -1, so the cache is
            // read.
            if (MusicHallManager.this.mMusicHallList.size() <= 0 || categoryId != ((MusicHallCategory) MusicHallManager.this.mMusicHallList.get(0)).categoryId) {
                if (isGetAll || categoryId == 10000000) {
                    MusicHallManager.this.readMusicHallListFormSP(false);
                } else {
                    for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                        if (observer != null) {
                            observer.loadFailed(2);
                        }
                    }
                }
            } else {
                for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) MusicHallManager.this.mObservers) {
                    observer.loaddateFinished(2);
                }
            }
        }
    };
    /**
     * Registered listeners, kept free of duplicates by addDataNotify. Every callback and cache
     * read iterates this list on the thread that runs it.
     */
    ArrayList mObservers = new ArrayList();
    ArrayList mRadioList;
    ArrayList mRankList;
    ArrayList mRecommandList;
    /**
     * Each load flag is set by its get* method and cleared by its callback or by a failed send. A
     * set flag stops duplicate requests for that list.
     */
    boolean isRecommandLoad = false;
    boolean isRankLoad = false;
    boolean isRadioLoad = false;

    /**
     * Every list starts empty and non-null, so the size() checks in the callbacks and read*FromNet
     * methods work before any data arrives.
     */
    private MusicHallManager() {
        this.mMusicHallList = new ArrayList();
        this.mRankList = new ArrayList();
        this.mRadioList = new ArrayList();
        this.mRecommandList = new ArrayList();
        this.mAssortmentList = new ArrayList();
        this.mMusicHallTagList = new ArrayList();
    }

    /**
     * The method is both synchronized and locks the class inside, so only one instance is created
     * even under concurrent first calls.
     */
    public static synchronized MusicHallManager getMusicHallManager() {
        MusicHallManager musicHallManager;
        synchronized (MusicHallManager.class) {
            if (mInstance == null) {
                mInstance = new MusicHallManager();
            }
            musicHallManager = mInstance;
        }
        return musicHallManager;
    }

    /**
     * Resets the singleton. The old instance's lists and observers are emptied, and it is dropped
     * so the next getMusicHallManager returns a new one. Listeners must register again, and
     * replies to requests sent by the old instance reach that old object.
     */
    public static void programStart(Context context) {
        if (mInstance != null) {
            mInstance.clear();
            mInstance = null;
        }
        mContext = context;
    }

    /**
     * Empties and nulls every list and the observer list. The instance is not used again after
     * this, because programStart discards it.
     */
    private void clear() {
        if (this.mMusicHallList != null) {
            this.mMusicHallList.clear();
            this.mMusicHallList = null;
        }
        if (this.mRankList != null) {
            this.mRankList.clear();
            this.mRankList = null;
        }
        if (this.mRadioList != null) {
            this.mRadioList.clear();
            this.mRadioList = null;
        }
        if (this.mRecommandList != null) {
            this.mRecommandList.clear();
            this.mRecommandList = null;
        }
        if (this.mAssortmentList != null) {
            this.mAssortmentList.clear();
            this.mAssortmentList = null;
        }
        if (this.mMusicHallTagList != null) {
            this.mMusicHallTagList.clear();
            this.mMusicHallTagList = null;
        }
        if (this.mObservers != null) {
            this.mObservers.clear();
            this.mObservers = null;
        }
    }

    /**
     * Returns true for exactly the eight listed values and false for any other, including 0 and
     * negatives.
     */
    public boolean isSupportType(int type) {
        if (type == 2 || type == 2001 || type == 10004 || type == 10003 || type == 10002 || type == 2003 || type == 10005 || type == 6) {
            return true;
        }
        return false;
    }

    /**
     * The contains check uses equals, so registering the same listener twice still gets it only
     * one call per event.
     */
    public void addDataNotify(IMusicHallListener musicHallDataObserver) {
        if (!this.mObservers.contains(musicHallDataObserver)) {
            this.mObservers.add(musicHallDataObserver);
        }
    }

    public void removeDataNotify(IMusicHallListener musicHallDataObserver) {
        if (this.mObservers.contains(musicHallDataObserver)) {
            this.mObservers.remove(musicHallDataObserver);
        }
    }

    /**
     * Loads square categories from the cached string. If nothing is cached, isLoadFormNet true
     * with no request in flight sends a get-all request for id -1. Any other empty case reports
     * loadFailed(2). Callbacks pass false, so an empty cache can never restart the request.
     */
    public void readMusicHallListFormSP(boolean isLoadFormNet) {
        String content = MusicHallPrefs.getInstance().getMusicHallListContent();
        if (content == null || "".equals(content)) {
            if (isLoadFormNet && !this.isMusicHallLoad) {
                getMusicHallSongListSquare(-1, true);
                return;
            }
            for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
                if (observer != null) {
                    observer.loadFailed(2);
                }
            }
            return;
        }
        // Replaces the in-memory list with the parsed cache, even if it already held data, and
        // then tells observers with 2.
        this.mMusicHallList = new MusicHallListResponse(content).categoryList;
        for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
            if (observer != null) {
                observer.loaddateFinished(2);
            }
        }
    }

    /**
     * Loads recommendations from the cache. An empty cache with isLoadFormNet and no request in
     * flight fetches from the network, and otherwise observers get loadFailed(0).
     */
    public void readMusicRecommandListFormSP(boolean isLoadFormNet) {
        String content = MusicHallPrefs.getInstance().getRecommandListContent();
        if (content == null || "".equals(content)) {
            if (isLoadFormNet && !this.isRecommandLoad) {
                getMusicHallRecommend();
                return;
            }
            for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
                if (observer != null) {
                    observer.loadFailed(0);
                }
            }
            return;
        }
        this.mRecommandList = new RecommandListResponse(content).recommandList;
        for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
            if (observer != null) {
                observer.loaddateFinished(0);
            }
        }
    }

    /**
     * Loads the radio list from the cache. An empty cache either starts getMusicHallRadioList when
     * allowed and idle, or reports loadFailed(3).
     */
    public void readMusicRadioListFormSP(boolean isLoadFormNet) {
        String content = MusicHallPrefs.getInstance().getRadioListContent();
        if (content == null || "".equals(content)) {
            if (isLoadFormNet && !this.isRadioLoad) {
                getMusicHallRadioList();
                return;
            }
            for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
                if (observer != null) {
                    observer.loadFailed(3);
                }
            }
            return;
        }
        this.mRadioList = new RadioListResponse(content).radioList;
        for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
            if (observer != null) {
                observer.loaddateFinished(3);
            }
        }
    }

    /**
     * Loads the rank list from the cache. An empty cache either starts getMusicHallRankList when
     * allowed and idle, or reports loadFailed(1).
     */
    public void readMusicRankListFormSP(boolean isLoadFormNet) {
        String content = MusicHallPrefs.getInstance().getRankListContent();
        if (content == null || "".equals(content)) {
            if (isLoadFormNet && !this.isRankLoad) {
                getMusicHallRankList();
                return;
            }
            for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
                if (observer != null) {
                    observer.loadFailed(1);
                }
            }
            return;
        }
        this.mRankList = new RankListResponse(content).rankList;
        for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
            if (observer != null) {
                observer.loaddateFinished(1);
            }
        }
    }

    /**
     * Loads assortments from the cache, the same fallback the assortment callback uses. An empty
     * cache either starts a request when allowed and idle, or reports loadFailed(4).
     */
    public void readMusicAssortmentListFormSP(boolean isLoadFormNet) {
        String content = MusicHallPrefs.getInstance().getAssortmentListContent();
        if (content == null || "".equals(content)) {
            if (isLoadFormNet && !this.isAssortmentLoad) {
                getMusicHallAssortmentList();
                return;
            }
            for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
                if (observer != null) {
                    observer.loadFailed(4);
                }
            }
            return;
        }
        this.mAssortmentList = new AssortmentListResponse(content).assortmentList;
        for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
            if (observer != null) {
                observer.loaddateFinished(4);
            }
        }
    }

    /**
     * Returns the field's current list object. Callbacks assign a new list on success, so a
     * reference kept by a caller does not follow later updates.
     */
    public ArrayList getMusicHallList() {
        return this.mMusicHallList;
    }

    public ArrayList getRankList() {
        return this.mRankList;
    }

    public ArrayList getRadioList() {
        return this.mRadioList;
    }

    public ArrayList getRecommandList() {
        return this.mRecommandList;
    }

    public ArrayList getMusicHallTagList() {
        return this.mMusicHallTagList;
    }

    public ArrayList getAssortmentList() {
        return this.mAssortmentList;
    }

    /**
     * True once at least the stored interval has passed since the last cached save. Example: saved
     * at 1,000 ms with interval 60,000 and now at 61,000 gives 60,000 >= 60,000, so true.
     */
    public boolean isReadMusicHallFromNet() {
        return System.currentTimeMillis() - MusicHallPrefs.getInstance().getMusicHallUpdateTime() >= MusicHallPrefs.getInstance().getMusicHallUpdateInterval();
    }

    /**
     * True when the stored interval has elapsed, or when the hour-9 mark from CountFormatUtil lies
     * after the last update and not after now. Example: update 1,000, mark 5,000, now 6,000,
     * interval 100,000; the first test fails, the second passes, so it refreshes.
     */
    public boolean isReadMusicRecommandFromNet() {
        long updateTime = MusicHallPrefs.getInstance().getRecommandUpdateTime();
        long updateInterval = MusicHallPrefs.getInstance().getRecommandUpdateInterval();
        long currentTimeMillis = System.currentTimeMillis();
        long refreshTime = CountFormatUtil.getTodayTimeOfHour(9);
        return currentTimeMillis - updateTime >= updateInterval || (updateTime < refreshTime && currentTimeMillis >= refreshTime);
    }

    /**
     * True only when the last save is before the hour-6 mark and now is at or past it. Example:
     * save 3,000, mark 4,000, now 4,500 gives true, while a save at 4,200 gives false. It ignores
     * any stored interval.
     */
    public boolean isReadMusicAssortmentFromNet() {
        long updateTime = MusicHallPrefs.getInstance().getAssortmentUpdateTime();
        long currentTimeMillis = System.currentTimeMillis();
        long refreshTime = CountFormatUtil.getTodayTimeOfHour(6);
        if (updateTime >= refreshTime || currentTimeMillis < refreshTime) {
            return false;
        }
        return true;
    }

    /**
     * Same hour-6 rule as the assortment check, applied to the radio list's save time.
     */
    public boolean isReadMusicRadioFromNet() {
        long updateTime = MusicHallPrefs.getInstance().getRadioUpdateTime();
        long currentTimeMillis = System.currentTimeMillis();
        long refreshTime = CountFormatUtil.getTodayTimeOfHour(6);
        if (updateTime >= refreshTime || currentTimeMillis < refreshTime) {
            return false;
        }
        return true;
    }

    /**
     * Same hour-6 rule, applied to the rank list's save time.
     */
    public boolean isReadMusicRankFromNet() {
        long updateTime = MusicHallPrefs.getInstance().getRankUpdateTime();
        long currentTimeMillis = System.currentTimeMillis();
        long refreshTime = CountFormatUtil.getTodayTimeOfHour(6);
        if (updateTime >= refreshTime || currentTimeMillis < refreshTime) {
            return false;
        }
        return true;
    }

    /**
     * With a network, sends a get-all request unless one is pending, and the pending reply then
     * tells observers. Without a network, a non-empty list is reported as loaded, and an empty one
     * is read from the cache without a request.
     */
    public void readMusicHallListFromNet() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (!this.isMusicHallLoad) {
                getMusicHallSongListSquare(-1, true);
            }
        } else if (this.mMusicHallList.size() > 0) {
            MLog.d("MusicHallManager", "readMusicHallListFromNet ------------------>2");
            for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
                if (observer != null) {
                    observer.loaddateFinished(2);
                }
            }
        } else {
            MLog.d("MusicHallManager", "readMusicHallListFromNet ------------------>3");
            readMusicHallListFormSP(false);
        }
    }

    /**
     * Same online/offline choice for recommendations. Offline, it reports the held list or reads
     * the cache, which can end in loadFailed(0).
     */
    public void readMusicRecommandListFromNet() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (!this.isRecommandLoad) {
                getMusicHallRecommend();
            }
        } else if (this.mRecommandList.size() > 0) {
            MLog.d("MusicHallManager", "readMusicHallListFromNet ------------------>2");
            for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
                if (observer != null) {
                    observer.loaddateFinished(0);
                }
            }
        } else {
            MLog.d("MusicHallManager", "readMusicHallListFromNet ------------------>3");
            readMusicRecommandListFormSP(false);
        }
    }

    /**
     * Same online/offline choice for the radio list, reporting with 3 or falling back to the radio
     * cache.
     */
    public void readMusicRadioListFromNet() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (!this.isRadioLoad) {
                getMusicHallRadioList();
            }
        } else if (this.mRadioList.size() > 0) {
            MLog.d("MusicHallManager", "readMusicHallListFromNet ------------------>2");
            for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
                if (observer != null) {
                    observer.loaddateFinished(3);
                }
            }
        } else {
            MLog.d("MusicHallManager", "readMusicHallListFromNet ------------------>3");
            readMusicRadioListFormSP(false);
        }
    }

    /**
     * Same online/offline choice for ranks. A request already in flight means no call is made now.
     */
    public void readMusicRankListFromNet() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (!this.isRankLoad) {
                getMusicHallRankList();
            }
        } else if (this.mRankList.size() > 0) {
            MLog.d("MusicHallManager", "readMusicHallListFromNet ------------------>2");
            for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
                if (observer != null) {
                    observer.loaddateFinished(1);
                }
            }
        } else {
            MLog.d("MusicHallManager", "readMusicHallListFromNet ------------------>3");
            readMusicRankListFormSP(false);
        }
    }

    /**
     * Same online/offline choice for assortments. The offline path never sends, even when the
     * cache is empty.
     */
    public void readMusicAssortmentListFromNet() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (!this.isAssortmentLoad) {
                getMusicHallAssortmentList();
            }
        } else if (this.mAssortmentList.size() > 0) {
            MLog.d("MusicHallManager", "readMusicAssortmentListFromNet ------------------>2");
            for (IMusicHallListener observer : (ArrayList<IMusicHallListener>) this.mObservers) {
                if (observer != null) {
                    observer.loaddateFinished(4);
                }
            }
        } else {
            MLog.d("MusicHallManager", "readMusicAssortmentListFromNet ------------------>3");
            readMusicAssortmentListFormSP(false);
        }
    }

    /**
     * Sets the flag before sending, so a second call during the request is refused. If the service
     * is missing or the call throws, the flag is reset and no observer is told, so the caller gets
     * no callback.
     */
    public void getMusicHallRecommend() {
        this.isRecommandLoad = true;
        RecommandRequest recommandRequest = new RecommandRequest(345);
        RequestMsg requestMsg = new RequestMsg(DebugServerConfig.getRecommendUrl(), recommandRequest.getRequestXml(), true, 1);
        if (ConnectionManager.service != null) {
            try {
                ConnectionManager.service.sendRequest(requestMsg, 3, this.mCallbackMusicHallRecommand);
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.isRecommandLoad = false;
    }

    /**
     * Requests one square category, with fixed sin 0 and ein 5 fields. The bundle goes out with
     * the request and comes back through response.getExtras(), where the callback uses the id and
     * get-all flag to pick its fallback.
     */
    public void getMusicHallSongListSquare(long categoryId, boolean isGetAll) {
        this.isMusicHallLoad = true;
        SongListSquareRequest songListSquareRequest = new SongListSquareRequest(346);
        songListSquareRequest.addRequestXml("categoryId", categoryId);
        songListSquareRequest.addRequestXml("sin", 0);
        songListSquareRequest.addRequestXml("ein", 5);
        RequestMsg requestMsg = new RequestMsg(DebugServerConfig.getSongListSquareUrl(), songListSquareRequest.getRequestXml(), true, 1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("MSG_SQUARE_ISGETALL", isGetAll);
        bundle.putLong("MSG_SET_CATEGORY_ID", categoryId);
        requestMsg.setExtras(bundle);
        if (ConnectionManager.service != null) {
            try {
                ConnectionManager.service.sendRequest(requestMsg, 3, this.mMusicHallSongListSquareCallbackListener);
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.isMusicHallLoad = false;
    }

    /**
     * The handler is stored in a shared field, so a second call before the first reply redirects
     * that reply to the newer handler. When the request cannot be sent, the handler gets what 1 at
     * once.
     */
    public void getMusicHallSongListCategoryTag(Handler handler, boolean writeCategoryState) {
        this.mCategoryTagCallbackHandler = handler;
        CategoryTagRequest categoryTagRequest = new CategoryTagRequest(297);
        RequestMsg requestMsg = new RequestMsg(DebugServerConfig.getCategoryTagUrl(), categoryTagRequest.getRequestXml(), true, 1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_STATE_WRITE_CATEGORY_STATE", writeCategoryState);
        requestMsg.setExtras(bundle);
        if (ConnectionManager.service != null) {
            try {
                ConnectionManager.service.sendRequest(requestMsg, 3, this.mCallbackMusicHallSongListCategoryTag);
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (this.mCategoryTagCallbackHandler != null) {
            this.mCategoryTagCallbackHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Radio request. The flag is reset if sending fails, so a later call can try again.
     */
    public void getMusicHallRadioList() {
        this.isRadioLoad = true;
        RadioListRequest radioListRequest = new RadioListRequest(294);
        RequestMsg requestMsg = new RequestMsg(DebugServerConfig.getRadioListUrl(), radioListRequest.getRequestXml(), true, 1);
        if (ConnectionManager.service != null) {
            try {
                ConnectionManager.service.sendRequest(requestMsg, 3, this.mCallbackMusicHallRadioList);
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.isRadioLoad = false;
    }

    /**
     * Rank request. As with the others, observers hear nothing when the service is missing or
     * throws.
     */
    public void getMusicHallRankList() {
        this.isRankLoad = true;
        RankListRequest rankListRequest = new RankListRequest(293);
        RequestMsg requestMsg = new RequestMsg(DebugServerConfig.getRankListUrl(), rankListRequest.getRequestXml(), true, 1);
        if (ConnectionManager.service != null) {
            try {
                ConnectionManager.service.sendRequest(requestMsg, 3, this.mCallbackMusicHallRankList);
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.isRankLoad = false;
    }

    /**
     * Assortment request. The flag stays set until mCallbackMusicHallAssortmentList runs, or is
     * reset here if sending fails.
     */
    public void getMusicHallAssortmentList() {
        this.isAssortmentLoad = true;
        RequestMsg requestMsg = new RequestMsg(DebugServerConfig.getAssortmentListUrl(), new MusicHallAssortmentRequest(366).getRequestXml(), true, 1);
        if (ConnectionManager.service != null) {
            try {
                ConnectionManager.service.sendRequest(requestMsg, 3, this.mCallbackMusicHallAssortmentList);
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.isAssortmentLoad = false;
    }
}
