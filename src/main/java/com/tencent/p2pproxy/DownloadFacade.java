/*
 * Bridges a native playback and offline-download library to Java callers through a lazily created
 * singleton. Most operations are native declarations; the Java methods adapt arguments to them,
 * for example by turning lists into arrays, dropping unused parameters or filtering null names.
 * Events enter through the static pushCallerMessage, which calls pushMessage on the singleton.
 * pushMessage posts a Runnable to the Handler built in initHandler, so dispatchCallerMessage runs
 * on that Looper's thread and forwards each event to whichever listener is registered for its
 * code. initHandler must therefore run before any event is pushed, and listeners can be swapped at
 * any time through the synchronized setters.
 */
package com.tencent.p2pproxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.httpproxy.a.b;
import com.tencent.httpproxy.a.d;
import com.tencent.httpproxy.a.f;
import com.tencent.httpproxy.a.i;
import com.tencent.httpproxy.b.c;
import com.tencent.httpproxy.b.g;
import com.tencent.httpproxy.h;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadFacade implements h
{
    /**
     * Tag passed with every dispatch trace in this class; onPrintLog repeats the same text as a
     * literal when reporting its encoding exception.
     */
    private static final String TAG = "p2pDownloadFacade";

    /**
     * Holds the one instance; it is created on the first instance() call and never replaced
     * afterwards.
     */
    private static DownloadFacade mInstance = null;

    /**
     * Takes a Context and keeps nothing from it.
     */
    public void setContext(Context context) {
    }

    // /////////////////////////////////////////////////////////////////////////
    // 播放事件回调通知
    private static final int MSG_PLAY_ERROR = 200;
    /**
     * Play-event codes: dispatchCallerMessage reads wParam as an Integer id, and lParam as a
     * second Integer for 203 and 205 or as a raw object for 204.
     */
    private static final int MSG_PLAY_INFO_ERROR = 203;
    private static final int MSG_PLAY_INFO_DATA = 204;
    private static final int MSG_PLAY_PLAY_DATA_DOWNLOAD_FINISHED = 205;
    private static final int MSG_PLAY_PLAY_DATA_CONNECCTED = 206;
    private static final int MSG_PLAY_PLAY_URL_REQUEST_FAILED = 207;

    /**
     * Offline-event codes: the single-record ones carry a String id in wParam; 311 to 314 carry
     * two Object arrays of String ids in wParam and lParam.
     */
    private static final int MSG_OFFLINE_ADDED = 300;
    private static final int MSG_OFFLINE_ERROR = 301;
    private static final int MSG_OFFLINE_FINISH = 302;
    private static final int MSG_OFFLINE_PROGRESS = 303;
    private static final int MSG_OFFLINE_FAILEDTOADD = 304;
    private static final int MSG_OFFLINE_REMOVED = 305;
    private static final int MSG_OFFLINE_FAILED_TO_REMOVE = 306;
    private static final int MSG_OFFLINE_STOPED = 307;
    private static final int MSG_OFFLINE_FAILED_TO_STOP = 308;
    private static final int MSG_OFFLINE_STARTED = 309;
    private static final int MSG_OFFLINE_FAILED_TO_START = 310;
    private static final int MSG_OFFLINE_BATCHED_REMOVE = 311;
    private static final int MSG_OFFLINE_BATCHED_START = 312;
    private static final int MSG_OFFLINE_BATCHED_STOP = 313;
    private static final int MSG_RECORD_DIRECTORY_SWITCHED = 314;
    private static final int MSG_OFFLINE_STATE_CHANGED = 399;

    private static final int MSG_PREPARE_OK = 400;
    private static final int MSG_PREPARE_ERROR = 401;

    /**
     * Directory-switch results carry a String in wParam; MSG_LOAD_RECORDS carries no payload.
     */
    private static final int MSG_SWITCH_VIDEO_DIRECTORY_FAILED = 3;
    private static final int MSG_SWITCH_VIDEO_DIRECTORY_SUCC = 4;
    private static final int MSG_LOAD_RECORDS = 5;

    //有广告播放结束回调
    private static final int MSG_AllAdvDownloadFinish = 600;

    /**
     * One slot per listener kind. Each is written only by its synchronized setter and read on the
     * handler thread when an event for that kind is dispatched; a null slot means events of that
     * kind are dropped.
     */
    private c mAdvDownloadListener = null;
    private com.tencent.httpproxy.b.e mPlayListener = null;
    private g mPrepareListener = null;
    private b mDownloadListener = null;
    private com.tencent.httpproxy.a.h mSwitchDirListener = null;
    private com.tencent.httpproxy.a.g mSwitchRecListener = null;
    private com.tencent.httpproxy.a.e mLoadRecordsListener = null;

    /**
     * Built once by initHandler. pushMessage dereferences it, so it stays null until initHandler
     * is called.
     */
    private Handler mMsgHandler = null;

    /**
     * Private, so instance() is the only way to obtain the facade.
     */
    private DownloadFacade() {
    }

    /**
     * Synchronized so two threads that race on the first call still share one object.
     */
    public synchronized static DownloadFacade instance() {
        if (mInstance == null) {
            mInstance = new DownloadFacade();
        }
        return mInstance;
    }

    @Override
    public int init(String pstrWorkDir, String pstrWorkDir2,
            String pstrDownDir, ArrayList<i> obj) {
        // Native setup happens first; the two events and the user data below are only pushed after
        // it, and the value returned is this native code whatever happens afterwards.
        int error_code = initNative(pstrWorkDir, pstrWorkDir2, pstrDownDir);

        pushEvent(2);
        pushEvent(4);
        // obj must not be null, because setUserData calls size() on it.
        setUserData(obj);
        return error_code;
    }
    
    /**
     * Turns each record map into a helper entry and hands the batch to the native overload. Every
     * map needs non-null "record_id" and "storage_id", because toString is called on both, and
     * "move_data" must hold a Boolean, otherwise the cast throws.
     */
    public void switchRecordStorage(f infos) {
	    List<Map<String, Object>> list = infos.getRecords();
	    int count = list.size();
	    RecordSwitchHelper helper = RecordSwitchHelper.create();
	    for (int i = 0; i < count; i++ ) {
	    	 Map<String, Object> info = list.get(i);
	    	 helper.add(info.get("record_id").toString(), info.get("storage_id").toString(),
	    			 (Boolean)info.get("move_data"));
	     }
	     // An empty record list never reaches the native call.
	     if (count > 0) {
	    	 switchRecordStorage(helper);
	    }
    }
    

    /**
     * bIs10s is dropped, and nDefinition is passed in the slot that startPlayEx names nClipNo.
     */
    public int startPlayEx_V3(int nVid, String pstrFormat, String pstrLanguage,
            boolean bUseFreeFlow, boolean bIs10s, int nDefinition) {
        return startPlayEx(nVid, pstrFormat, pstrLanguage, bUseFreeFlow, nDefinition);
    }

    /**
     * Drops nullTime and bIs10s; as in V3, nDefinition fills the nClipNo argument.
     */
    public int startPlayEx_V4(int nVid, String nullTime, String pstrFormat, String pstrLanguage,
            boolean bUseFreeFlow, boolean bIs10s, int nDefinition) {
        return startPlayEx(nVid, pstrFormat, pstrLanguage, bUseFreeFlow, nDefinition);
    }

    @Override
    public int startPlayEx_V5(int nVid, String nullParam,
            String pstrFormat, String pstrLanguage,
            boolean bUseFreeFlow, boolean bIs10s, String pstrFullurl,
            int nClipNo, Map<String, String> mapExtraParam) {
       // Only vid, format, language, free-flow flag and nClipNo reach native code; nullParam,
       // bIs10s, pstrFullurl and mapExtraParam are ignored.
       return startPlayEx(nVid, pstrFormat, pstrLanguage, bUseFreeFlow, nClipNo);
    }


    public boolean updateDownloadPosition(String pstrRecordId) {
        // Uses position 0 through the native two-argument overload.
        return updateDownloadPosition(pstrRecordId, 0);
    }
    
    public boolean hasDownloadRecord(String id) {
    	// A record counts as present exactly when the native lookup returns a non-null object.
    	return (getDownloadRecord(id) != null);
    }

    @Override
    public synchronized void setAdvDownloadListener(c listener) {
    	// The setters are synchronized, but dispatchCallerMessage reads these fields without the
    	// lock, so a new listener takes effect from the next event dispatched after the write
    	// becomes visible.
    	mAdvDownloadListener = listener;
    }

    @Override
    public synchronized void setPlayListener(com.tencent.httpproxy.b.e listener) {
        mPlayListener = listener;
    }

    public synchronized void setPrepareListener(g listener) {
        mPrepareListener = listener;
    }

    public synchronized void setDownloadListener(b listener) {
        mDownloadListener = listener;
    }

    public synchronized void setSwitchVideoDirectoryListener(
            com.tencent.httpproxy.a.h listener) {
        mSwitchDirListener = listener;
    }

    public synchronized void setSwitchRecordDirectoryListener(com.tencent.httpproxy.a.g listener) {
        mSwitchRecListener = listener;
    }
    
    public synchronized void setLoadRecordsListener(com.tencent.httpproxy.a.e listener) {
    	mLoadRecordsListener = listener;
    }

    /**
     * Runs on the caller's thread. It only queues work, so the listener call happens later on the
     * Looper that was passed to initHandler.
     */
    private synchronized void pushMessage(int msgType, Object wParam,
            Object lParam) {
        mMsgHandler.post(new Runnable() {
            private int msgType;
            private Object wParam;
            private Object lParam;

            // Stores the three values on the anonymous Runnable and returns it, so the object can
            // be built and posted in a single expression.
            public Runnable setInfo(int type, Object w, Object l) {
                this.msgType = type;
                this.wParam = w;
                this.lParam = l;
                return this;
            }

            @Override
            public void run() {
                // Runs on the handler's thread, in the order that the messages were posted.
                dispatchCallerMessage(this.msgType, this.wParam, this.lParam);
            }

        }.setInfo(msgType, wParam, lParam));
    }

    /**
     * Routes one event code to one listener method. An unknown code, or a code whose listener slot
     * is null, does nothing. Every exception, including a ClassCastException from a payload of the
     * wrong type, is caught at the end, so a bad message never escapes into the handler's Looper.
     */
    final void dispatchCallerMessage(int msgType, Object wParam, Object lParam) {
        try {
            // mPlayListener is read once into a local, so the null check and the call for play
            // events use the same object even if setPlayListener runs in between. The other
            // listener fields are read twice, once for the check and once for the call.
            com.tencent.httpproxy.b.e listener = mPlayListener;
            switch (msgType) {
                // A failed or successful directory switch passes wParam, cast to String, to method
                // b or a of the directory listener.
                case MSG_SWITCH_VIDEO_DIRECTORY_FAILED:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 708, 30, TAG, "Dispatch callback: " + "failed to switch video directory");
                    if (mSwitchDirListener != null) {
                        mSwitchDirListener.b((String) wParam);
                    }
                    break;

                case MSG_SWITCH_VIDEO_DIRECTORY_SUCC:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 716, 30, TAG, "Dispatch callback: " + "successs to switch video directory");
                    if (mSwitchDirListener != null) {
                        mSwitchDirListener.a((String) wParam);
                    }
                    break;
                case MSG_LOAD_RECORDS:
                	com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 808, 30, TAG, "Dispatch callback: " + "load records.");
                	if (mLoadRecordsListener != null) {
                		mLoadRecordsListener.a();
                	}
                	break;

                // Code 200 passes only the Integer id from wParam.
                case MSG_PLAY_ERROR:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 572, 30, TAG, "Dispatch callback: " + "play error, vid:%d.", (Integer)wParam);
                    if (listener != null) {
                        listener.a((Integer) wParam);
                    }
                    break;

                // Code 203 passes both wParam and lParam as Integers.
                case MSG_PLAY_INFO_ERROR:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 580, 30, TAG, "Dispatch callback: " + "play info error, id:%d", (Integer)wParam);
                    if (listener != null) {
                        listener.b((Integer) wParam, (Integer) lParam);
                    }
                    break;

                // lParam is converted by GetvinfoResult.fromRefObject and wrapped before delivery.
                // The conversion runs only when a play listener is set, and if it throws, the
                // catch below handles it.
                case MSG_PLAY_INFO_DATA:
                	com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 563, 30, TAG, "Dispatch callback:" + "OnPlayInfoData, id:%d.", (Integer)wParam);
                    if (listener != null) {
                    	GetvinfoResult getvinfo = GetvinfoResult.fromRefObject(lParam);
                        listener.a((Integer) wParam, new com.tencent.httpproxy.g(getvinfo));
                    }
                    break;

                // Same method name as the 204 case, but here both arguments are Integers, so this
                // overload is a separate method from the one taking the wrapped result.
                case MSG_PLAY_PLAY_DATA_DOWNLOAD_FINISHED:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: " + "play download finish, clip, id:%d.", (Integer) wParam);
                    if (listener != null) {
                        listener.a((Integer) wParam, (Integer) lParam);
                    }
                    break;

                case MSG_PLAY_PLAY_DATA_CONNECCTED:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: " + "play data connected, clip, id:%d.", (Integer) wParam);
                    if (listener != null) {
                        listener.b((Integer) wParam);
                    }
                    break;
                // Code 207 goes to method c with the wParam id only.
                case MSG_PLAY_PLAY_URL_REQUEST_FAILED:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: " + "play data failed, clip, id:%d.", (Integer) wParam);
                    if (listener != null) {
                        listener.c((Integer) wParam);
                    }
                    break;

                // Code 399 goes to method l of the download listener with the String id.
                case MSG_OFFLINE_STATE_CHANGED:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 700, 30, TAG, "Dispatch callback: " + "offline state change, id:%s", (String)wParam);
                    if (mDownloadListener != null) {
                        mDownloadListener.l((String) wParam);
                    }
                    break;

                case MSG_OFFLINE_ADDED:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 611, 30, TAG, "Dispatch callback: " + "offline added, id:%s", (String)wParam);
                    if (mDownloadListener != null) {
                        mDownloadListener.a((String) wParam);
                    }
                    break;

                case MSG_OFFLINE_ERROR:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 588, 30, TAG, "Dispatch callback: " + "offline error, id:%s", (String)wParam);
                    if (mDownloadListener != null) {
                        mDownloadListener.d((String) wParam);
                    }
                    break;

                case MSG_OFFLINE_FINISH:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 597, 30, TAG, "Dispatch callback: " + "offline finish, id:%s", (String)wParam);
                    if (mDownloadListener != null) {
                        mDownloadListener.e((String) wParam);
                    }
                    break;

                // Code 303 is the only single-record offline event that is delivered without the
                // trace call that the other cases make.
                case MSG_OFFLINE_PROGRESS:
                    if (mDownloadListener != null) {
                        mDownloadListener.c((String) wParam);
                    }
                    break;

                case MSG_OFFLINE_FAILEDTOADD:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 619, 30, TAG, "Dispatch callback: " + "offline failed to add, id:%s", (String)wParam);
                    if (mDownloadListener != null) {
                        mDownloadListener.b((String) wParam);
                    }
                    break;

                case MSG_OFFLINE_REMOVED:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 627, 30, TAG, "Dispatch callback: " + "offline removed, id:%s", (String)wParam);
                    if (mDownloadListener != null) {
                        mDownloadListener.f((String) wParam);
                    }
                    break;

                case MSG_OFFLINE_FAILED_TO_REMOVE:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 660, 30, TAG, "Dispatch callback: " + "offline failed to remove, id:%s", (String)wParam);
                    if (mDownloadListener != null) {
                        mDownloadListener.g((String) wParam);
                    }
                    break;

                case MSG_OFFLINE_STOPED:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 668, 30, TAG, "Dispatch callback: " + "offline stoped, id:%s", (String)wParam);
                    if (mDownloadListener != null) {
                        mDownloadListener.j((String) wParam);
                    }
                    break;

                case MSG_OFFLINE_FAILED_TO_STOP:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 676, 30, TAG, "Dispatch callback: " + "offline failed to stop, id:%s", (String)wParam);
                    if (mDownloadListener != null) {
                        mDownloadListener.k((String) wParam);
                    }
                    break;

                case MSG_OFFLINE_STARTED:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 684, 30, TAG, "Dispatch callback: " + "offline started, id:%s", (String)wParam);
                    if (mDownloadListener != null) {
                        mDownloadListener.h((String) wParam);
                    }
                    break;

                case MSG_OFFLINE_FAILED_TO_START:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 692, 30, TAG, "Dispatch callback: " + "offline failed to start, id:%s", (String)wParam);
                    if (mDownloadListener != null) {
                        mDownloadListener.i((String) wParam);
                    }
                    break;

                // Turns both arrays into lists; a null array becomes an empty list. For example,
                // wParam {"r1","r2"} with lParam null yields a(["r1","r2"], []). An element that
                // is not a String throws while the lists are built, so the listener is not called
                // and the catch block handles the exception.
                case MSG_OFFLINE_BATCHED_REMOVE:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 523, 30, TAG, "Dispatch callback: " + "offline batched remove");
                    if (mDownloadListener != null) {
                        List<Object> succededIds = new ArrayList<Object>();
                        if (wParam != null) {
                            for (Object id : ((Object[]) wParam)) {
                                succededIds.add((String) id);
                            }
                        }
                        List<Object> failedIds = new ArrayList<Object>();
                        if (lParam != null) {
                            for (Object id : ((Object[]) lParam)) {
                                failedIds.add((String) id);
                            }
                        }

                        mDownloadListener.a(succededIds, failedIds);
                    }
                    break;

                // Same conversion as the batched remove, delivered to method b instead of a.
                case MSG_OFFLINE_BATCHED_START:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 644, 30, TAG, "Dispatch callback: " + "offline batched start.");
                    if (mDownloadListener != null) {
                        List<Object> succededIds = new ArrayList<Object>();
                        if (wParam != null) {
                            for (Object id : ((Object[]) wParam)) {
                                succededIds.add((String) id);
                            }
                        }
                        List<Object> failedIds = new ArrayList<Object>();
                        if (lParam != null) {
                            for (Object id : ((Object[]) lParam)) {
                                failedIds.add((String) id);
                            }
                        }

                        mDownloadListener.b(succededIds, failedIds);
                    }
                    break;

                // Same conversion again, delivered to method c.
                case MSG_OFFLINE_BATCHED_STOP:
                    com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 652, 30, TAG, "Dispatch callback: " + "offline batched stop.");
                    if (mDownloadListener != null) {
                        List<Object> succededIds = new ArrayList<Object>();
                        if (wParam != null) {
                            for (Object id : ((Object[]) wParam)) {
                                succededIds.add((String) id);
                            }
                        }
                        List<Object> failedIds = new ArrayList<Object>();
                        if (lParam != null) {
                            for (Object id : ((Object[]) lParam)) {
                                failedIds.add((String) id);
                            }
                        }

                        mDownloadListener.c(succededIds, failedIds);
                    }
                    break;
                    
                // Uses the same array-to-list conversion, but the result goes to the record-switch
                // listener rather than the download listener.
                case MSG_RECORD_DIRECTORY_SWITCHED:
                	com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 801, 30, TAG, "Dispatch callback: " + "record directory switched.");
                    if (mSwitchRecListener != null) {
                        List<Object> succededIds = new ArrayList<Object>();
                        if (wParam != null) {
                            for (Object id : ((Object[]) wParam)) {
                                succededIds.add((String) id);
                            }
                        }
                        List<Object> failedIds = new ArrayList<Object>();
                        if (lParam != null) {
                            for (Object id : ((Object[]) lParam)) {
                                failedIds.add((String) id);
                            }
                        }

                        mSwitchRecListener.a(succededIds, failedIds);
                    }
                    break;

                // Code 600 calls the ad listener with no arguments.
                case MSG_AllAdvDownloadFinish:
                	com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 563, 30, TAG, "Dispatch callback:" + "AllAdvDownloadFinish");
                			
                	if (mAdvDownloadListener != null) {
                		mAdvDownloadListener.a();
                	}
                    break;
            }
        } catch (Exception e) {
            // Level 10 with only the exception text; the listener that failed is not identified,
            // and the event is not retried.
            com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 813, 10, TAG, e.toString());
        }

    }

    /**
     * Two native calls: the name of the current storage, then that storage's directory.
     */
    public String getVideoPath() {
        return getVideoStorageDirectory(getCurrentVideoStorage());
    }

    @Override
    public void setUserData(List<i> userData) {
        // Clearing first makes this call replace earlier user data rather than add to it.
        clearUserData();
        int count = userData.size();

        for (int i = 0; i < count; i++) {
        	i item = userData.get(i);
            // Type 0 stores the value as a string; types 1 and 2 both parse it as an int; any
            // other type is skipped. A value such as "12a" under type 1 throws
            // NumberFormatException, and by then the store has been cleared and the earlier items
            // have already been applied.
            switch (item.a()) {
                case 0:
                    setUserDataString(item.b(), item.c());
                    break;
                case 1:
                    setUserDataInt(item.b(), Integer.parseInt(item.c()));
                    break;
                case 2:
                    setUserDataInt(item.b(), Integer.parseInt(item.c()));
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Ignores both arguments and does nothing.
     */
    public void prepareClipMP4(int nVid, int nClipSequence) {
    }


    /**
     * An empty list returns false without a native call. Otherwise the ids are copied in order, so
     * ["x","y"] becomes a String array of length 2, and the native result is returned.
     */
    public boolean startDownloads(List<String> ids) {
        boolean bRet = false;
        if (ids.size() > 0) {
            String[] array = new String[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                array[i] = ids.get(i);
            }
            bRet = startDownloads(array);
        }
        return bRet;
    }

    /**
     * Same copy as startDownloads; bStopBySystem is passed unchanged as the native active flag.
     */
    public boolean stopDownloads(List<String> ids, boolean bStopBySystem) {
        boolean bRet = false;
        if (ids.size() > 0) {
            String[] array = new String[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                array[i] = ids.get(i);
            }
            bRet = stopDownloads(array, bStopBySystem);
        }
        return bRet;
    }

    /**
     * Same copy and the same empty-list false result, for removal.
     */
    public boolean removeDownloadRecords(List<String> ids) {
        boolean bRet = false;
        if (ids.size() > 0) {
            String[] array = new String[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                array[i] = ids.get(i);
            }
            bRet = removeDownloadRecords(array);
        }
        return bRet;
    }

    /**
     * A null name array from native code yields an empty list rather than null; names are kept in
     * native order, nulls included.
     */
    public List<String> getVideoStoragesList() {
        String strName = null;
        List<String> slist = new ArrayList<String>();
        String strNames[] = getVideoStorageNames();
        if (strNames != null) {
            for (String strItem : strNames) {
                strName = strItem;
                slist.add(strName);
            }
        }
        return slist;
    }

    /**
     * Maps each storage name to its directory, skipping an entry whose name or directory is null.
     * A repeated name keeps the directory of its last occurrence.
     */
    public HashMap<String, String> getVideoStorages_new() {
        HashMap<String, String> ret = new HashMap<String, String>();

        String[] names = this.getVideoStorageNames();
        if (names != null && names.length > 0) {
            for (String name : names) {
                String path = getVideoStorageDirectory(name);
                if (name != null && path != null) {
                	ret.put(name, path);
                }
            }
        }
        return ret;
    }

    /**
     * Reports 0 when no play listener is set, whereas the clip, position and ad-time getters below
     * report -1.
     */
    private long getBufferLength() {
        com.tencent.httpproxy.b.e listener = mPlayListener;
        return listener == null ? 0 : listener.a();
    }

    /**
     * Static entry point for events. Code 204 gets one extra trace here before the message is
     * queued through the singleton.
     */
    private static void pushCallerMessage(int msgType, Object wParam,
            Object lParam) {
    	if(msgType == MSG_PLAY_INFO_DATA) {
    		com.tencent.qqlive.mediaplayer.e.h.a("DownloadFacade.java", 563, 30, TAG, "pushCallerMessage:OnPlayInfoData, id:%d.", (Integer)wParam);
    	}
        instance().pushMessage(msgType, wParam, lParam);
    }

    /**
     * Each static getter here goes through instance(), so it creates the singleton if needed and
     * then reads whichever play listener is current.
     */
    private static long getPlayerBufferLength() {
        return instance().getBufferLength();
    }

    /**
     * Reports -1 with no play listener; otherwise returns the listener's method c.
     */
    private int getPlayClipNo() {
        com.tencent.httpproxy.b.e listener = mPlayListener;
        return listener == null ? -1 : listener.c();
    }

    private static int getCurrentPlayClipNo() {
        return instance().getPlayClipNo();
    }

    private long getPlayPosition() {
        com.tencent.httpproxy.b.e listener = mPlayListener;
        return listener == null ? -1 : listener.b();
    }

    private static long getCurrentPlayPosition() {
        return instance().getPlayPosition();
    }

    private long getAdvRemainTime() {
        com.tencent.httpproxy.b.e listener = mPlayListener;
        return listener == null ? -1 : listener.d();
    }

    private static long getCurrentAdvRemainTime() {
        return instance().getAdvRemainTime();
    }

    /**
     * Record objects come from DownloadRecord.create and are not registered; addDownloadRecord is
     * a separate native call.
     */
    public d createDownloadRecord() {
        return DownloadRecord.create();
    }



    /**
     * Always returns false and reaches no native code; the list form below behaves the same way.
     */
    public boolean restartDownload(String id) {
        return false;
    }

    public boolean restartDownloads(List<String> ids) {
        return false;
    }


    /**
     * Ignores all four values.
     */
    @Override
    public void setOpenApi(String uin, String skey, String vkey,
    		String keyType) {
    }

    @Override
    public int getDWType() {
         // Constant answer of 1 for every caller.
         return 1;
    }
    
    /**
     * Always returns null, and so does the MP4 counterpart below.
     */
    public String[] buildPlayURLHLSBack(int vid) {
    	return null;
    }
    
    public String[] buildPlayURLMP4Back(int vid) {
    	return null;
    }
    
    /**
     * Only the first call creates the handler; later calls are ignored even when they pass another
     * Looper, so callbacks stay on the first Looper's thread.
     */
    @Override
    public void initHandler(Looper looper) {
        if (mMsgHandler == null)
            mMsgHandler = new Handler(looper);
    }
    
    @Override
    public boolean initLogClient(int loglevel, long printer) {
    	// Ignores its arguments and reports false.
    	return false;
    }
    
    /**
     * Forwards all five arguments unchanged.
     */
    public void printTag(String file, int line, int level, String tag, String content) {
    	com.tencent.qqlive.mediaplayer.e.h.a(file, line, level, tag, content);
    }
    
    /**
     * Decodes file, tag and content as UTF-8. UTF-8 is a charset every Java platform must support,
     * so the catch branch is not expected to run.
     */
    public void onPrintLog(byte[] file, int line, int level, byte[] tag, byte[] content) {
    	try {
    		String filename = new String(file, "UTF-8");
    		String contentxt = new String(content, "UTF-8");
    		// map the native log level onto the player's log level
    		int logLevel;
    		// Native levels 0 to 4 map to 10, 20, 40, 50 and 60, so level 2 becomes 40; any other
    		// value passes through unchanged, so 7 stays 7.
    		if(level == 0) {
    			logLevel = 10;
    		} else if(1 == level) {
    			logLevel = 20;
    		} else if(2 == level) {
    			logLevel = 40;
    		} else if(3 == level) {
    			logLevel = 50;
    		} else if(4 == level) {
    			logLevel = 60;
    		} else {
    			logLevel = level;
    		}
    		com.tencent.qqlive.mediaplayer.e.h.a(filename, line, logLevel, new String(tag, "UTF-8"), contentxt);
		} catch (UnsupportedEncodingException ee) {
			com.tencent.qqlive.mediaplayer.e.h.a("p2pDownloadFacade", ee);
		} 
    }
    
    /**
     * Called only from init, which returns its code to the caller.
     */
    private native int initNative(String strInfoDir, String strCacheDir,
            String strFileDir);

    public native int startPlay(int nVid, String pstrFormat, String pstrLanguage, int nClipNo);

    /**
     * V3, V4 and V5 all end here, each after dropping its extra arguments.
     */
    public native int startPlayEx(int nVid, String pstrFormat, String pstrLanguage,
            boolean bUseFreeFlow, int nClipNo);

    @Override
    public native int startPlayTV(int nVid, String pstrFormat,
            String pstrLanguage, boolean bUseFreeFlow, String cKey,
            long dwTimeout);

    @Override
    public native void stopPlay(int nVid);


    @Override
    public native int startLivePlay(String pstrRequestId,
            String pstrMatchId, String pstrFormat, int nClipNo, String pstrFullUrl);

    @Override
    public native void stopLivePlay(int nVid);

    /**
     * Two overloads: one takes a vid, the other takes a bIs10s flag instead.
     */
    public native int setNextVid(int nSeq, int nVid, String pstrFormat,
            String pstrLanguage, boolean bUseFreeFlow);

    public native int setNextVid(int nSeq, String pstrFormat, String pstrLanguage, boolean bUseFreeFlow,
            boolean bIs10s);

    public native void clearCache();
    
    /**
     * bIsPlaying is passed to native code unchanged; no Java code here calls this method.
     */
    public native void loadOfflineDownloads(boolean bIsPlaying);

    @Override
    public native long getTotalOffset(int vid);

    @Override
    public native long getCurrentOffset(int vid);

    @Override
    public native boolean isLocalVideo(int vid);

    public native com.tencent.httpproxy.b.h getQualityReport(int nVid);

    @Override
    public native String buildPlayURLMP4(int nVid, boolean nullparam);

    public native String buildPlayURLHLS(int nVid);

    public native String getCurrentVideoStorage();

    /**
     * Switching storage by name; the result arrives through MSG_SWITCH_VIDEO_DIRECTORY_SUCC or
     * MSG_SWITCH_VIDEO_DIRECTORY_FAILED only if native code pushes those codes.
     */
    public native void switchVideoStorage(String pstrName);

    public native String getVideoStorageDirectory(String pstrName);

    public native void setVideoStorage(String pstrName, String pstrDir);

    public native void removeVideoStorage(String pstrName);

    /**
     * May return null; getVideoStoragesList and getVideoStorages_new both handle that case.
     */
    public native String[] getVideoStorageNames();

    public native int getVideoStorageState(String pstrName);

    public native void setVideoStorageState(String pstrName, int dwState);

    public native void deinit();

    @Override
    public native String getVersion();

    public native String getP2POfflineVersion();

    public native String getReportID(int vid);

    @Override
    public native String getCurrentPlayCDNURL();

    @Override
    public native void setCookie(String cookie);

    /**
     * init calls this twice, with 2 and then 4, right after initNative.
     */
    @Override
    public native void pushEvent(int nEvent);

    @Override
    public native String startPlayMutliPlay(String strUrl);

    /**
     * setUserData calls this first, then fills the store through the two setters below.
     */
    public native void clearUserData();

    public native void setUserDataString(String id, String data);

    public native void setUserDataInt(String id, int data);

    public native boolean hasPlayId(int vid);

    @Override
    public native int getErrorCode(int vid);

    @Override
    public native void setErrorCode(int vid, int errorCode);

    @Override
    public native com.tencent.httpproxy.b.i getTimecostReport(int nVid);

    @Override
    public native void prepareMP4(int nVid);

    @Override
    public native void prepareHLS(int nVid);

    @Override
    public native com.tencent.httpproxy.b.d getVideoInfo(int nVid);


    public native boolean addDownloadRecord(d dr);

    /**
     * hasDownloadRecord relies on this returning null for an unknown id.
     */
    @Override
    public native d getDownloadRecord(String id);
    
    public native d[] getDownloadRecords();

    public native boolean updateDownloadRecord(d dr);

    public native boolean startDownload(String id);

    public native boolean stopDownload(String id, boolean active);

    public native boolean removeDownloadRecord(String id);

    /**
     * The one-argument updateDownloadPosition calls this with 0.
     */
    public native boolean updateDownloadPosition(String id, int position);

    /**
     * The list-based startDownloads calls this only for a non-empty list.
     */
    public native boolean startDownloads(String[] ids);

    /**
     * Receives the list wrapper's bStopBySystem as active.
     */
    public native boolean stopDownloads(String[] ids, boolean active);

    /**
     * The list-based removeDownloadRecords calls this after the same non-empty check.
     */
    public native boolean removeDownloadRecords(String[] ids);

    // 下载相关
    public native void switchRecordStorage(RecordSwitchHelper helper);

    /**
     * Takes a vid string, a storage name and a size; its boolean result comes straight from native
     * code.
     */
    public native boolean addFakeVideoInfo(String devVid, String storage,
            long totalSize);

    public native boolean currentProxySupportOfflineDownload();
    
    @Override
    public native int setLiveLibraryPath(String path);
    
    @Override
    public native String buildCaptureImageURLMP4(int pnVid, boolean pbVir);

	/**
	 * Takes the log level as a String, unlike initLogClient, which takes an int and always returns
	 * false.
	 */
	public native boolean initLogServer(String pnLogLevel);

	/**
	 * All three arguments are file names; the boolean result comes from native code unchanged.
	 */
	public native boolean convertVideoCacheMP4v1(String videoMsgFile,
			String oldVideoFile, String newVideoFile);

	/**
	 * The capacity value goes to native code as given, with no check on its range.
	 */
	public native void setPlayCapacity(int playcapacity);

}
