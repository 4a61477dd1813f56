/*
 * Delivers play-log text to the statTj endpoint, either at once or through a local playLog file
 * drained on a schedule. When asked to send at once, pushLog sends on a background job if the
 * network is up and the app is in front or playing. Otherwise the text joins logBuffer, which
 * message 2 on the StatIo thread appends to the file. Message 1 repeats every sendFrequency:
 * sendStoredPlayLog reads about 1 MiB and sends one gzipped request per cid, and resultListener
 * then cuts the sent bytes from the file or only resets the offset. logPosition and sendTime
 * persist in SharedPreferences.
 */
package com.tencent.qqmusicplayerprocess.statistics.old;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.config.NewFilePathConfig;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.business.musicdownload.protocol.OnResponseListener;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.cache.CacheBytesManager;
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.app.manager.LifeCycleManager;
import com.tencent.qqmusiccar.business.session.Session;
import com.tencent.qqmusiccar.business.session.SessionHelper;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.appConfig.XmlProtocolConfig;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public class StatisticsManager {
    private static final String TAG = "StatisticsManager";
    //日志文件记录位置
    private long logPosition = -1;
    /**
     * Appending writer cached across message-2 writes on the StatIo thread. It is static, so it
     * outlives a replaced instance. resetLogState and getLogWriter close it and set it to null, so
     * the next write reopens the file.
     */
    private static BufferedWriter logWriter = null;
    /**
     * Monitor held by saveLogToFile, sendStoredPlayLog, resultListener and onSendResult. Because
     * it is held while a cycle's requests are issued, their answers are not handled until every
     * rid has been recorded.
     */
    private static final Object writeLock = new Object();

    /**
     * Singleton built lazily by getInstance and cleared by setContext, so a new context yields a
     * new manager on the next getInstance.
     */
    private static StatisticsManager instance;
    private static Context appContext;

    /**
     * Preferences named staticsPreference, holding logPos and sendTime. It stays null when no
     * context was available at construction, and the save methods then do nothing.
     */
    private SharedPreferences prefs;
    //最后一次发送时间
    private long sendTime = 0;
    /**
     * Name of the sibling file in the play-log directory that mergePlayLogFile fills with the
     * unsent tail before it replaces playLog.
     */
    private final String tmpFileName = "playLogTmp";

    // io线程
    private HandlerThread ioThread = null;

    //日志发送时间间隔
    private long sendFrequency = 10 * 60 * 1000;

    //是否需要发送旧的记录（上次未发送的日志）
    private boolean needSend;

    //待写入日志文件的缓存
    private StringBuffer logBuffer = new StringBuffer();

    //IO线程辅助 主要用于写日志文件、发送旧日志
    private Handler ioHandler = null;

    /**
     * True while a stored-log cycle has requests in flight. sendStoredPlayLog refuses to start
     * another cycle meanwhile, and resultListener drops answers that arrive while it is false.
     */
    private boolean sending;

    /**
     * Request ids of the current cycle that are still waiting for an answer; the cycle is decided
     * when this set becomes empty.
     */
    private final Set<Integer> pendingRequestIds = new HashSet<Integer>();

    /**
     * Set when any answer of the current cycle fails or carries an unknown rid, and read when the
     * last answer arrives.
     */
    private boolean pendingRequestFailed = false;

    /**
     * 日志发送原则
     * 1、APP未进入后台，则立即将离线日志发送；如果已经进入后台，则存在本地。
     * 2、每隔10分钟启动定时任务，将遗留离线日志发送
     */
    private StatisticsManager() {
        // setContext also sets instance to null. Inside getInstance this does no harm, because the
        // new object is assigned to instance right after the constructor returns.
        StatisticsManager.setContext(MusicApplication.getContext());
        sending = false;
        if (prefs == null && appContext != null) {
            prefs = appContext.getSharedPreferences("staticsPreference", Context.MODE_PRIVATE);
            logPosition = prefs.getLong("logPos", -1);
            // Restores the byte offset saved by a previous run (-1 when never saved) and the last
            // send time, which defaults to now.
            sendTime = prefs.getLong("sendTime", System.currentTimeMillis());
        }
        // Every message-2 file write and every periodic message-1 send runs on this dedicated
        // thread.
        ioThread = new HandlerThread("StatIo");
        ioThread.start();
        initIoHandler(ioThread.getLooper());
        // Starts the periodic drain: the first message 1 fires after sendFrequency, 600000 ms, and
        // each handled message 1 schedules the next.
        ioHandler.sendEmptyMessageDelayed(1, sendFrequency);
    }

    /**
     * Replaces the shared context and drops the singleton. A manager already handed out keeps its
     * own thread and handler, which keep running.
     */
    public static synchronized void setContext(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[943] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 41152).isSupported) {
            return;
        }
        instance = null;
        StatisticsManager.appContext = context;
    }

    /**
     * Ends a send cycle without touching the file: it closes the cached writer, forgets the read
     * offset (-1), stamps sendTime with the current time, and persists both values.
     */
    private void resetLogState() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[946] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41173).isSupported) {
            return;
        }
        // The writer is closed before the offset is dropped, so its buffered text reaches the file
        // first.
        if (logWriter != null) {
            try {
                logWriter.close();
            } catch (IOException e) {
                MLog.e(TAG, e);
            }
            // Set to null so the next message 2 gets a fresh writer through getLogWriter.
            logWriter = null;
        }
        logPosition = -1;
        saveLogPos();
        sendTime = System.currentTimeMillis();
        saveSendTime();
    }

    /**
     * Appends text straight to playLog under writeLock, using a writer opened just for this call
     * and closed afterwards. Null or empty text is ignored.
     */
    public static boolean saveLogToFile(String textStr) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[945] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(textStr, null, 41163);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (null != textStr && textStr.length() > 0) {
            synchronized (writeLock) {
                try {
                    // force true bypasses the cached logWriter, so closing this writer in finally
                    // leaves the cached one usable.
                    BufferedWriter writer = getLogWriter(true);
                    if (null != writer) {
                        final String writeStr = textStr.toString();
                        try {
                            writer.write(writeStr);
                            writer.flush();
                        } catch (Exception e) {
                            MLog.e(TAG, "saveLogCacheWhenNoPlayProcess Exception:" + e.getMessage());
                        } finally {
                            Util4File.safeClose(writer);
                        }
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "saveLogCacheWhenNoPlayProcess Exception" + e.getMessage());
                } catch (OutOfMemoryError er) {
                    MLog.e(TAG, er.toString());
                }
            }
        }
        return false;
    }

    /**
     * Passes the buffer's text to saveLogToFile. sb must not be null, because toString is called
     * on it directly.
     */
    public static boolean saveLogBuffer(StringBuffer sb) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[945] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(sb, null, 41162);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return saveLogToFile(sb.toString());
    }

    /**
     * Posts the bytes to statTj as the text of Arrays.toString, so the bytes 31 and -117 become
     * "[31, -117]". Returns the request id, or -1 when building or issuing the request throws.
     */
    private int sendRequest(byte[] data, OnResponseListener cb) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[947] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{data, cb}, this, 41179);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            return MusicRequest.newRequestArgs(QQMusicCGIConfig.statTj)
                    .setContent(Arrays.toString(data)).request(cb);
        } catch (Exception exception) {
            MLog.e(TAG, exception);
        }
        return -1;
    }

    // 发送完成后，将日志文件清空
    private synchronized void sendStoredPlayLog() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[945] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41167).isSupported) {
            return;
        }
        synchronized (writeLock) {
            // Only one cycle runs at a time: while earlier requests still await answers, a new
            // call returns without reading the file.
            if (sending) {
                MLog.d(TAG, "sendStaticsPlayLogInfo is sending");
                return;
            }
            // Without a network the file is left as it is, and the next message 1 tries again.
            boolean isNetworkAvailable = ApnManager.isNetworkAvailable();
            if (!isNetworkAvailable) {
                MLog.d(TAG, "sendStaticsPlayLogInfo Network not Available");
                return;
            }
            // In the background the file is drained only while playback is running, the same rule
            // sendPlayLog uses for immediate sends.
            if (LifeCycleManager.isBackground() && !PlayStateProxyHelper.INSTANCE.isPlaying()) {
                MLog.d(TAG, "isBackground so no sendStaticsPlayLogInfo");
                return;
            }
            // Null means the file was over 10 MiB and was deleted, or reading failed; nothing is
            // sent then. A missing file yields an empty map, and the loop below does nothing.
            Map<Integer, StringBuffer> dataMap = readStoredPlayLogs();
            if (dataMap == null) {
                return;
            }

            // After readStoredPlayLogs, logPosition holds the number of bytes just read, so any
            // text read makes this true. needSend is set through setNeedSend, as
            // ForceSendStoredPlayLogRunnable does for the length of its call.
            boolean shouldsend = logPosition > 0 || needSend;//是否需要发送未发送日志

            MLog.d(TAG, "send other info needSend=" + shouldsend);
            // Each cycle starts with an empty id set and no failure recorded; ids left over from
            // an earlier cycle are discarded.
            pendingRequestIds.clear();
            pendingRequestFailed = false;
            Iterator it = dataMap.keySet().iterator();
            while (it.hasNext()) {
                int cid = (Integer) it.next();
                StringBuffer data = dataMap.get(cid);
                String updateInfo = data.toString();
                // data.toString never returns null here, so shouldsend alone decides whether a
                // group is sent.
                if (updateInfo != null && shouldsend) {
                    Session session = SessionHelper.getCurrentSession();
                    String content = null;
                    try {
                        // Lines with no numeric prefix fall under cid 0 and are packed with the
                        // app version code as the last argument. Other groups pass their own cid
                        // there.
                        if (cid == 0) {
                            content = XmlProtocolConfig.getXmlPack(appContext, updateInfo,
                                    session.getUid(), session.getSid(), session.getOpenUdid2(),
                                    QQMusicConfig.getVersionCode());
                        } else {
                            if (appContext != null) {
                                content = XmlProtocolConfig.getXmlPack(appContext, updateInfo,
                                        session.getUid(), session.getSid(), session.getOpenUdid2(),
                                        cid);
                            }
                        }
                    } catch (OutOfMemoryError err) {
                        MLog.e(TAG, err.toString());
                    }

                    // sendBytes belongs to this cid, so a cid whose content is null sends
                    // nothing.
                    byte[] sendBytes = null;
                    if (content != null) {
                        sendBytes = content.getBytes();
                    }
                    if (sendBytes != null && sendBytes.length > 0) {
                        //发送请求前，先将位置移动到最末端
                        saveLogPos();
                        // The offset saved just above is the byte count read this cycle, and it is
                        // persisted before any request leaves. Compression is done separately for
                        // each group.
                        byte[] compressedSnedBytes = gzipCompress(sendBytes);
                        // A compression failure ends the call here. Groups not yet reached are not
                        // sent in this cycle, while requests already issued are still answered.
                        if (compressedSnedBytes == null) {
                            return;
                        }
                        try {
                            // Each cid group issues its own request, and its id is kept in
                            // pendingRequestIds before the request is issued, since an error can
                            // be answered inside request() on this thread. The cycle counts as
                            // success only when every request of the cycle succeeds.
                            sending = true;
                            RequestArgs args = MusicRequest.newRequestArgs(QQMusicCGIConfig.statTj)
                                    .setContent(Arrays.toString(compressedSnedBytes));
                            pendingRequestIds.add(args.rid);
                            args.request(resultListener);
                            MLog.d(TAG, "send other info");
                        } catch (Exception exception) {
                            // Clearing sending makes resultListener ignore any answer that arrives
                            // while it stays false.
                            sending = false;
                            MLog.e(TAG, exception);
                        }
                    }
                }
            }
        }
    }

    // 网络可用且不在后台（或正在播放）时立即发送，否则追加到缓存
    private synchronized void sendPlayLog(String message) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[947] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(message, this, 41178).isSupported) {
            return;
        }
        // pushLog checks only the network. This branch also requires the app to be in front or
        // playback to be running.
        if (ApnManager.isNetworkAvailable()
                && (!LifeCycleManager.isBackground()
                || PlayStateProxyHelper.INSTANCE.isPlaying())) {
            byte[] sendBytes = null;
            if (message != null) {
                StringBuffer sendInfo = buildLogHeader();
                // Drops any prefix before the first '<', such as a cid number, and the
                // buildLogHeader header is put in its place. message must contain '<', because
                // indexOf returning -1 makes substring throw.
                String temp = message.substring(message.indexOf("<"), message.length());
                sendInfo.append(temp);
                Session session = SessionHelper.getCurrentSession();
                MLog.d(TAG, "sendStaticsPlayLogInfo send_info: \r\n" + sendInfo.toString());
                String content = null;
                try {
                    if (appContext != null) {
                        content = XmlProtocolConfig.getXmlPack(appContext, sendInfo.toString(),
                                session.getUid(), session.getSid(), session.getOpenUdid2(),
                                QQMusicConfig.getVersionCode());
                    }
                } catch (OutOfMemoryError err) {
                    MLog.e(TAG, err.toString());
                }
                MLog.d(TAG, "sendStaticsPlayLogInfo content: \r\n" + content);
                if (content != null) {
                    sendBytes = content.getBytes();
                }
            }
            if (sendBytes != null && sendBytes.length > 0) {
                // Unlike stored sends, the result goes to responseListener, which only logs, so a
                // failed immediate send is neither kept nor retried.
                byte[] compressedSnedBytes = gzipCompress(sendBytes);
                if (compressedSnedBytes == null) {
                    return;
                }
                sendRequest(compressedSnedBytes, responseListener);

            }
        } else {
            // Text buffered here is not scheduled for writing. It reaches playLog when a later
            // appendLog crosses 100 chars and posts message 2. A null message appends the four
            // characters null.
            logBuffer.append(message);
        }
    }

    /**
     * Handles answers to stored-log requests. Only the answer that empties pendingRequestIds
     * decides the cycle's outcome.
     */
    private OnResultListener resultListener = new OnResultListener.Stub() {

        @Override
        public void onResult(CommonResponse response) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[947] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(response, this, 41180).isSupported) {
                return;
            }
            if (response != null) {
                // writeLock makes the callback wait until every request of the cycle is issued.
                synchronized (writeLock) {
                    // An answer that arrives after sending was cleared, whether by a null response
                    // or a request exception, is dropped without touching the file.
                    if (!sending) {
                        return;
                    }
                    int requestKey = response.rid;
                    MLog.d(TAG, "here Statics result = " + response.statusCode + "\r\nkey:" +
                            requestKey);

                    // Success requires that every rid of the cycle answers with a status code
                    // of 0. Anything else is treated as failure once the last answer arrives.
                    if (!pendingRequestIds.remove(requestKey) || response.statusCode != 0) {
                        pendingRequestFailed = true;
                    }
                    if (!pendingRequestIds.isEmpty()) {
                        return;
                    }
                    sending = false;
                    if (!pendingRequestFailed) {
                        onSendResult(true);
                    } else {
                        onSendResult(false);
                    }
                }
            } else {
                // A null response clears sending without deciding the cycle. The file and
                // logPosition stay as they are, and pendingRequestIds keeps its ids until the next
                // cycle clears them.
                sending = false;
                MLog.d(TAG, "here Statics result onError ");
            }
        }
    };

    // 供同包的Runnable访问
    static void setNeedSend(StatisticsManager manager, boolean needSend) {
        manager.needSend = needSend;
    }

    static void requestSendStoredPlayLog(StatisticsManager manager) {
        manager.sendStoredPlayLog();
    }

    /**
     * Returns a fresh header: a fixed cid element followed by an empty auth element, each ending
     * in CRLF. Every stored group and every immediate send starts with it.
     */
    private StringBuffer buildLogHeader() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[945] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41168);
            if (result.isSupported) {
                return (StringBuffer) result.result;
            }
        }
        StringBuffer sendInfo = new StringBuffer();
        sendInfo.append(String.format("<cid>%d</cid>\r\n",
                228));
        try {
            sendInfo.append(String.format("<auth>%s</auth>\r\n",
                    ""));
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            logPosition = 0;
        }
        return sendInfo;
    }


    /**
     * Lazily creates the singleton. Creating it starts the StatIo thread and schedules the first
     * periodic send.
     */
    public static synchronized StatisticsManager getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[943] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 41151);
            if (result.isSupported) {
                return (StatisticsManager) result.result;
            }
        }
        if (null == instance) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    // 读取存储卡上的数据
    @SuppressWarnings("resource")
    private Map<Integer, StringBuffer> readStoredPlayLogs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[946] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41170);
            if (result.isSupported) {
                return (Map<Integer, StringBuffer>) result.result;
            }
        }
        // Builds one StringBuffer per cid, each opened with buildLogHeader, and leaves logPosition
        // at the number of bytes consumed. Returns null on any read failure, with logPosition set
        // to 0.
        Map<Integer, StringBuffer> dataMap = new HashMap<Integer, StringBuffer>();
        String fileName = NewFilePathConfig.INSTANCE.getPlayLogPath().getFilePath("playLog");
        QFile logFile = new QFile(fileName);
        MLog.e(TAG, "getStorePlayLogInfo");
        //超过10M直接删除日志
        if (logFile.exists()) {
            // 10 * 1024 * 1024 is 10485760 bytes. A larger file is deleted unread, and the cycle
            // gets null.
            if (logFile.length() > 10 * 1024 * 1024) {
                logFile.deleteFile();
                return null;
            }
            InputStream is = null;
            BufferedReader reader = null;
            try {
                is = new FileInputStream(logFile.getFile());
                try {
                    reader = new BufferedReader(new InputStreamReader(is));
                    //读取1M数据
                    logPosition = 0L;
                    // At most about 1 MiB is read per cycle. logPosition counts bytes, with each
                    // line counted as its encoded length plus 2 for the CRLF. This matches the byte
                    // offset later skipped in mergePlayLogFile only for CRLF line endings.
                    while (logPosition < 1048576) {
                        // The limit is tested before each read, so the last line may overshoot it:
                        // at 1048500, a 200-byte line leaves logPosition at 1048700.
                        String linedata = reader.readLine();
                        if (linedata == null) {
                            break;
                        }
                        linedata += "\r\n";
                        logPosition += linedata.getBytes().length;
                        // Lines lacking '<' or '>' still count toward logPosition but are not
                        // sent, so a successful merge drops them.
                        if (linedata.indexOf("<") != -1 && linedata.indexOf(">") != -1) {
                            int cid = parseLogCid(linedata);
                            linedata = linedata.substring(linedata.indexOf("<"), linedata.length());
                            if (dataMap.containsKey(cid)) {
                                StringBuffer exit = dataMap.get(cid);
                                exit.append(linedata);
                            } else {
                                StringBuffer sendInfo = new StringBuffer();
                                sendInfo.append(buildLogHeader());
                                sendInfo.append(linedata);
                                dataMap.put(cid, sendInfo);
                            }
                        }
                    }
                } catch (IOException ioe) {
                    // A failure discards the partial groups and zeroes logPosition, so nothing is
                    // sent and no merge trims the file.
                    dataMap = null;
                    MLog.e(TAG, ioe.toString());
                    logPosition = 0;
                } catch (Exception ex) {
                    dataMap = null;
                    MLog.e(TAG, ex.toString());
                    logPosition = 0;
                } catch (OutOfMemoryError err) {
                    dataMap = null;
                    MLog.e(TAG, err.toString());
                    logPosition = 0;
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                }
            } catch (FileNotFoundException e) {
                dataMap = null;
                MLog.e(TAG, e);
                logPosition = 0;
            } catch (IOException ioe) {
                dataMap = null;
                MLog.e(TAG, ioe);
                logPosition = 0;
            } catch (Exception ex) {
                dataMap = null;
                MLog.i(TAG, ex.toString());
                logPosition = 0;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        MLog.e(TAG, e);
                        logPosition = 0;
                    }
                }
                // If bytes were read but no line had markers, the read part is cut from the file
                // at once, because no answer will arrive to trigger the merge.
                if (dataMap != null && dataMap.isEmpty() && logPosition > 0) {
                    mergeAndReset();
                }
            }
        }

        return dataMap;
    }

    /**
     * Trims the sent bytes from playLog, then resets state. The order matters: mergePlayLogFile
     * needs logPosition as the byte count to skip, and resetLogState sets it to -1.
     */
    private void mergeAndReset() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[946] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41176).isSupported) {
            return;
        }
        mergePlayLogFile();
        resetLogState();
    }

    //在完成数据上传后，将剩余的记录作为头结点
    private void mergePlayLogFile() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[947] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41177).isSupported) {
            return;
        }
        MLog.i(TAG, "mergerPlayLogFile");
        NewFilePathConfig pathConfig = NewFilePathConfig.INSTANCE;
        QFile file = new QFile(pathConfig.getPlayLogPath().getFilePath("playLog"));
        QFile tmp = new QFile(pathConfig.getPlayLogPath().getFilePath(tmpFileName));
        // Example: a 3000-byte file with logPosition 1200 keeps its last 1800 bytes, the part
        // after the sent lines, as the new playLog.
        if (logPosition > 0 && file.exists()) {
            boolean flag = true;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;

            try {
                // tmp starts empty either way: an old copy is deleted, and FileOutputStream
                // creates the file when it opens it.
                if (tmp.exists()) {
                    tmp.deleteFile();
                } else {
                    tmp.createNewFile();
                }
                bis = new BufferedInputStream(new FileInputStream(file.getFile()));
                bos = new BufferedOutputStream(new FileOutputStream(tmp.getFile()));
                // Bytes appended by message 2 after the read lie beyond logPosition and survive
                // the copy.
                Util4File.skip(bis, logPosition);
                byte[] cache = CacheBytesManager.getBuffer(4 * 1024);
                int len = -1;
                while ((len = bis.read(cache)) != -1) {
                    bos.write(cache, 0, len);
                }
                CacheBytesManager.recycle(cache);
            } catch (FileNotFoundException e) {
                MLog.e(TAG, e);
                flag = false;
            } catch (IOException e) {
                MLog.e(TAG, e);
                flag = false;
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    MLog.e(TAG, e);
                }
            }
            // The original log is kept if the copy failed (flag false). In that case its lines
            // are read and sent again.
            logPosition = -1;
            saveLogPos();
            // The original is replaced only after both streams are closed, so the rename sees the
            // complete copy.
            if (flag) {
                file.deleteFile();
                tmp.renameTo(file);
            }
        } else {
            logPosition = -1;
            saveLogPos();
        }
    }

    //解析日志对应的cid
    private int parseLogCid(String logData) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[946] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(logData, this, 41169);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns the number before the first '<', or 0 when that text is empty, blank or not a
        // plain integer. For example, 12<x> gives 12, while <x> and ab<x> give 0; surrounding
        // spaces also give 0, because parseInt does not trim.
        int cid = 0;

        if (logData != null && logData.indexOf("<") != -1) {
            String cidString = logData.substring(0, logData.indexOf("<"));
            if (cidString != null && !cidString.trim().equals("")) {
                try {
                    cid = Integer.parseInt(cidString);
                } catch (NumberFormatException e) {
                    MLog.e(TAG, e.toString());
                }
            }
        }

        return cid;
    }

    /**
     * Makes sure playLog and its directory exist. Returns the cached logWriter when force is false
     * and one is cached, otherwise a new appending writer with a 4096-char buffer. Returns null
     * when the file cannot be created.
     */
    private static BufferedWriter getLogWriter(boolean force) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[944] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(force, null, 41160);
            if (result.isSupported) {
                return (BufferedWriter) result.result;
            }
        }
        String fileName = NewFilePathConfig.INSTANCE.getPlayLogPath().getFilePath("playLog");
        BufferedWriter rw = null;
        // The directory is the path up to and including the last '/'.
        int lnPos = fileName.lastIndexOf('/');
        String path = fileName.substring(0, lnPos + 1);
        QFile dir = new QFile(path);
        QFile file = new QFile(fileName);
        boolean logFileExists = false;
        try {
            logFileExists = file.exists();
            if (!logFileExists) {
                MLog.i(TAG, "[getWriter] logFileExists=" + logFileExists);
                boolean dirExists = dir.exists();
                if (!dirExists) {
                    dirExists = dir.mkdirs();
                    MLog.i(TAG, "[getWriter]mkdirs:%s" + dir.getPath2());
                }
                MLog.i(TAG, "[getWriter] dirExists=" + dirExists);
                if (dirExists) {
                    logFileExists = file.createNewFile();
                    MLog.i(TAG, "[getWriter]createNewFile:" + file.getPath2());
                }
                // When the file had to be recreated, the cached writer points at the deleted file
                // and is closed and discarded.
                Util4File.safeClose(logWriter);
                logWriter = null;
            }

            if (!force) {
                rw = logWriter;
            }
        } catch (Throwable t) {
            MLog.e(TAG, "[getWriter] ensuring file Exception:" + t.getMessage());
        }
        // Also reached when an exception above left rw unset, as long as the file was found or
        // created.
        if (logFileExists && rw == null) {
            try {
                rw = new BufferedWriter(new FileWriter(file.getFile(), true),
                        4096);
                MLog.i(TAG, "[getWriter] new BufferedWriter");
            } catch (Exception e) {
                MLog.e(TAG, "[getWriter] Exception:" + e.getMessage());
            }
        }

        return rw;
    }

    /**
     * 初始IO Handler，使用IO线程的Looper
     */
    private void initIoHandler(Looper ioLoop) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[945] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(ioLoop, this, 41164).isSupported) {
            return;
        }
        // Message 1 drives the periodic stored send and schedules its successor; message 2 flushes
        // logBuffer into playLog.
        ioHandler = new Handler(ioLoop) {
            @Override
            public void handleMessage(Message msg) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[943] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(msg, this, 41147).isSupported) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        try {
                            sendStoredPlayLog();
                            MLog.d(TAG, "send other info sendFrequence=" + sendFrequency);
                            // A zero or negative sendFrequency stops the repeat after this run.
                            if (sendFrequency > 0)
                                ioHandler.sendEmptyMessageDelayed(1, sendFrequency);
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                        break;
                    case 2:
                        try {
                            // Stores the writer in the static field, so later message-2 writes
                            // reuse it until resetLogState or a file recreation closes it.
                            logWriter = getLogWriter(false);
                            if (null != logWriter) {
                                final String writeStr = logBuffer.toString();
                                try {
                                    logWriter.write(writeStr);
                                    logWriter.flush();
                                    // Deletes only the characters just written, so text appended
                                    // by other threads during the write stays for the next flush.
                                    logBuffer.delete(0, writeStr.length());
                                    logBuffer.trimToSize();
                                } catch (Exception ie) {
                                    MLog.e(TAG, ie);
                                }
                            }
                        } catch (Exception e) {
                            MLog.e(TAG, e.toString());
                        }
                        break;
                }
            }
        };
    }

    /**
     * Called from resultListener with writeLock already held, which works because the lock is
     * reentrant. Success trims the sent bytes through mergeAndReset. Failure keeps the whole file
     * and only forgets the offset, so those lines are read and sent again next cycle.
     */
    private void onSendResult(boolean result) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[946] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(result, this, 41172).isSupported) {
            return;
        }
        synchronized (writeLock) {
            if (result) {
                mergeAndReset();
            } else {
                resetLogState();
            }
        }
        sending = false;
    }

    /**
     * 异步模式写文件
     *
     * @param sendImmedi true 立即尝试发送日志，当前网络不可用或处于后台模式时，存本地
     */
    public void pushLog(final String logdata, boolean sendImmedi) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[944] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{logdata, sendImmedi}, this, 41159).isSupported) {
            return;
        }
        // Only the network is checked here. sendPlayLog still buffers the text if the app is in
        // the background and not playing.
        if (sendImmedi && ApnManager.isNetworkAvailable()) {
            MLog.d(TAG, "push log NoW: is null? = " + (logdata == null));
            if (logdata != null) {
                JobDispatcher.doOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[947] >> 4 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 41181).isSupported) {
                            return;
                        }
                        sendPlayLog(logdata.toString());
                    }
                });
            }
        } else {
            // logdata must be non-null on this path, because toString is called on it without a
            // check.
            appendLog(logdata.toString());
        }
    }

    /**
     * Ignores a null buffer and otherwise forwards its text to pushLog.
     */
    public void pushLogBuffer(StringBuffer logBuffer, boolean sendImmedi) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[944] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{logBuffer, sendImmedi}, this, 41158).isSupported) {
            return;
        }
        if (logBuffer == null) {
            return;
        }
        pushLog(logBuffer.toString(), sendImmedi);
    }

    // 追加到缓存，累计达到100字符后由IO线程写入日志文件
    public boolean appendLog(String logdata) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[945] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(logdata, this, 41161);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean res = false;
        if (null != logdata && logdata.length() > 0) {
            try {
                logBuffer.append(logdata);
                // Example: 60 buffered chars plus 50 new ones make 110, so a write is posted for
                // 300 ms later. Each later call while the buffer holds 100 or more chars posts
                // another message, and those extra messages write whatever remains, possibly
                // nothing.
                if (logBuffer.length() >= 100) {
                    ioHandler.sendEmptyMessageDelayed(2,
                            300);
                }
                res = true;
            } catch (OutOfMemoryError er) {
                res = false;
                MLog.e(TAG, er.toString());
            }
        }
        return res;
    }

    /**
     * Persists logPosition under logPos, synchronously through commit.
     */
    private void saveLogPos() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[946] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41174).isSupported) {
            return;
        }
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("logPos", logPosition);
            editor.commit();
        }
    }

    private void saveSendTime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[946] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41175).isSupported) {
            return;
        }
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("sendTime", sendTime);
            editor.commit();
        }
    }

    /**
     * Returns the gzip form of srcBytes, or null for null or empty input or on any stream error.
     */
    public byte[] gzipCompress(byte[] srcBytes) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[946] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(srcBytes, this, 41171);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        if (srcBytes == null || srcBytes.length <= 0) {
            return null;
        }
        ByteArrayInputStream in = null;
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzipOut = null;
        try {
            in = new ByteArrayInputStream(srcBytes);
            out = new ByteArrayOutputStream();
            gzipOut = new GZIPOutputStream(out);
            byte[] buffer = new byte[1024];
            int size = -1;
            while ((size = in.read(buffer, 0, buffer.length)) != -1) {
                gzipOut.write(buffer, 0, size);
            }
            // finish writes the remaining deflate data and the gzip trailer; without it,
            // toByteArray would return an incomplete stream.
            gzipOut.finish();

            byte[] descBytes = out.toByteArray();
            out.flush();

            return descBytes;
        } catch (Exception ex) {
            MLog.e(TAG, ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    MLog.e(TAG, e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    MLog.e(TAG, e);
                }
            }
            if (gzipOut != null) {
                try {
                    gzipOut.close();
                } catch (IOException e) {
                    MLog.e(TAG, e);
                }
            }
        }
        return null;
    }

    /**
     * Receives answers to immediate sends made through sendRequest. Errors are ignored and success
     * is only logged, so neither changes the file or logPosition.
     */
    private OnResponseListener responseListener = new OnResponseListener() {
        @Override
        public void onError(int errorCode) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[943] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(errorCode, this, 41149).isSupported) {
                return;
            }

        }

        @Override
        public void onSuccess(byte[] cgifeedback) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[943] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(cgifeedback, this, 41148).isSupported) {
                return;
            }
            MLog.d(TAG, "mSendcallback_SendNow OK \r\n");
        }
    };
}
