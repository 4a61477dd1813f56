/*
 * Collects statistics log text, keeps it in memory, appends it to a local play-log file on a
 * background "StatIo" handler thread, and later reads the file back in bounded passes to upload
 * it. A main-thread timer asks the IO thread to consider sending. The IO thread reads the file
 * head, groups marked lines by the version number before their first '<', and uploads the groups
 * one request at a time. Once the last group succeeds, the consumed head of the file is cut away.
 * Real-time reports skip the file and are re-buffered if their request fails. mLogPosition,
 * persisted in SharedPreferences, holds the cut point; LOCK serializes all file access, and LOCK_2
 * guards the separate static buffer behind writeToPlayLog.
 */
package com.tencent.qqmusicplayerprocess.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tencent.config.NewFilePathConfig;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.component.DependenceImpl;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.file.FileUtil;
import com.tencent.qqmusic.module.common.flow.ConditionUtils;
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.app.manager.LifeCycleManager;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.utils.StringUtilsKt;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.statistics.base.XmlCmdParser;
import com.tencent.qqmusiccommon.statistics.config.SignStatisticsConfig;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.MLogProxy;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.network.util.NetworkCodeHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton handed out by getInstance. Construction has side effects: it starts the IO thread and
 * arms the ten-minute timer, so each new instance adds both.
 */
public class StatisticsManager {
    private static final String TAG = "csManager";
    /**
     * The two markers split a stored line. Text before the first '<' is the version number, and
     * real-time sends keep only the span from the first '<' to the last '>'.
     */
    private static final String TEN_BASE_MARK_FRONT = "<";
    private static final String TEN_BASE_MARK_BACK = ">";
    /**
     * Period of the main-thread timer: 600000 ms is ten minutes. The timer reschedules itself only
     * while mSendFrequence is above zero.
     */
    private static final long SEND_OTHER_INFO_FREQUENCY_MS = 600000;
    /**
     * Threshold of 10240. A pass that is not forced sends only when more than this many chars were
     * read, and writeToPlayLog returns true only once the file is longer than this many bytes.
     */
    private static final long MAX_PLAY_LOG_FILE_SIZE = 10240L;

    /**
     * The same code 1 means different things on the two handlers: on the main handler it triggers
     * a send check, on the IO handler it writes buffered text to the file.
     */
    private static final int MSG_WRITE_TO_LOCAL_FILE = 1;
    private static final int MSG_SEND_PLAY_LOG = 2;

    /**
     * Cleared by setContext, so the next getInstance call builds a new manager.
     */
    private static StatisticsManager instance = null;

    /**
     * Limit of 262144 chars for one readStoredLogs pass. It is also the longest line that
     * removeOversizedLines keeps, so any remaining line fits into a pass.
     */
    private static final int MAX_REPORT_LOG_LENGTH = 262144;

    /**
     * Number of chars at the head of the play log already consumed; -1 means none. It is stored
     * under "logPos", and compactPlayLog copies everything after it into a fresh file and then
     * sets it back to -1.
     */
    private long mLogPosition = -1;
    /**
     * Chars taken by the last readStoredLogs pass, including the CRLF added to each line. After a
     * fully successful send it becomes the cut point.
     */
    private long mCurrentReadLength = 0;
    private long mSendFrequence = SEND_OTHER_INFO_FREQUENCY_MS;
    // 待读取的log版本号
    private int mAutoReadIndex = 0;

    /**
     * Guards the play-log file and the cached writer. Appends, reads, compaction and the oversize
     * rewrite all hold it, so a rewrite never interleaves with a write. Java monitors are
     * reentrant, so nested calls such as deleteLocalData into compactPlayLog take it again without
     * blocking.
     */
    private static final Object LOCK = new Object();

    /**
     * Handler on the "StatIo" thread. All file writes from the buffer, read passes and the steps
     * of a send chain run here in order.
     */
    private Handler mWriteHandler = null;
    private HandlerThread mWriteHandlerThread = null;

    private volatile int mVerSending = -1;
    /**
     * Raised by sendAll for the length of a send chain. sendPlayLogInIoThread refuses to start
     * another chain while it is set, and clearing it makes reportNextEntry stop at its next step.
     */
    private volatile boolean mIsSending = false;

    /**
     * 解析tj命令字的解析器
     */
    private final XmlCmdParser mXmlCmdParser = new XmlCmdParser();

    /**
     * 这个mHandler需要在主线程中。
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            // When the switch bit is set and SwordProxy reports support, the proxy's handling
            // replaces the body below; most methods here begin with the same check.
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[947] >> 5) & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 41182).isSupported) {
                return;
            }
            switch (msg.what) {
                case MSG_WRITE_TO_LOCAL_FILE:
                    try {
                        // Only asks the IO thread to check whether to send, with the send not
                        // forced. Buffered text reaches the file through the IO handler's own
                        // code-1 message, not through this timer.
                        sendFlushMessage(false);

                        MLog.d(TAG, "send other info sendFrequence=" + mSendFrequence);
                        // The next tick is armed only after this one is handled, so ticks never
                        // pile up; a period of zero or less ends the timer.
                        if (mSendFrequence > 0) {
                            mHandler.sendEmptyMessageDelayed(MSG_WRITE_TO_LOCAL_FILE, mSendFrequence);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pending text waiting to be written to the play log. appendToBuffer and the IO thread both
     * touch it, and StringBuffer synchronizes each call. The IO thread deletes only the part it
     * has written.
     */
    private final StringBuffer mBufferedLog = new StringBuffer();

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    // 保存日志文件的读取位置
    private SharedPreferences mPreferences = null;

    /**
     * Callback for real-time sends. The raw log travels in the request extra under "SendPlayinfo",
     * so on a transport failure or a nonzero ret code it is put back into the buffer and later
     * goes out through the file.
     */
    private final OnResultListener mSendCallbackNow = new OnResultListener.Stub() {
        @Override
        public void onResult(CommonResponse response) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[952] >> 6) & 1) > 0
                    && SwordProxy.proxyOneArg(response, this, 41223).isSupported) {
                return;
            }
            if (response != null && NetworkCodeHelper.isSuccessStatus(response.statusCode)) {
                MLog.i(TAG, "SendCallbackNow: resp code is " + response.getRetCode());
                // Only ret code 0 counts as delivered; any other code is treated like a failure
                // and re-buffered.
                if (response.getRetCode() == 0) {
                    handleResponse(response);
                } else {
                    Bundle mExtra = response.getExtra();
                    if (mExtra != null) {
                        String mLogInfo = mExtra.getString("SendPlayinfo");
                        appendToBuffer(mLogInfo);
                    }

                }
            } else {
                MLogProxy.error(TAG, "SendCallbackNow onError");
                if (response != null && response.getExtra() != null) {
                    appendToBuffer(response.getExtra().getString("SendPlayinfo"));
                }
            }
        }
    };

    /**
     * setContext also clears the static instance field. getInstance assigns the field only after
     * this constructor returns, so this object still becomes the singleton.
     */
    private StatisticsManager() {
        setContext(MusicApplication.getContext());
        // The saved cut point is restored only when a context exists; without one, mPreferences
        // stays null and savePosition persists nothing.
        if (null == mPreferences && null != appContext) {
            mPreferences = appContext.getSharedPreferences("staticsPreference", Context.MODE_PRIVATE);
            mLogPosition = mPreferences.getLong("logPos", -1);
        }
        // Must come before the timer, because the timer's message and appendToBuffer both post to
        // mWriteHandler, which is null until this runs.
        initChildHandler();
        //定时发送数据
        mHandler.sendEmptyMessageDelayed(MSG_WRITE_TO_LOCAL_FILE, mSendFrequence);
    }

    /**
     * Returns true if the version number is considered valid.
     */
    private static boolean isValidVersion(final int ver) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[950] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(ver, null, 41206);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Accepts only versions above 1000000 and not above the running app's version code. For
        // example, the 0 returned for an unparseable prefix fails, so that line is skipped.
        return (ver > 1000000) && (ver <= QQMusicConfig.getVersionCode());
    }

    /**
     * Cuts the consumed head, then closes the writer. closeWriter also sets the position to -1 and
     * saves it again.
     */
    private void resetLogFile() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[951] >> 3) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41212).isSupported) {
            return;
        }
        compactPlayLog();
        closeWriter();
    }

    /**
     * 将没有发送的日志缓存下来，之后重新读取
     */
    private void compactPlayLog() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[951] >> 4) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41213).isSupported) {
            return;
        }
        synchronized (LOCK) {
            boolean needReset = true;
            Reader input = null;
            Writer output = null;
            NewFilePathConfig pathConfig = NewFilePathConfig.INSTANCE;
            QFile playLog = new QFile(pathConfig.getPlayLogPath().getFilePath("playLog"));
            QFile tempPlayLog = new QFile(pathConfig.getPlayLogPath().getFilePath("playLogTmp"));
            // A copy is made only when part of the file was consumed and the file exists.
            // Otherwise the stale position is simply cleared.
            if (mLogPosition > 0 && playLog.exists()) {
                try {
                    // Starts from an empty temp file: an old one is deleted, and the FileWriter
                    // below recreates it, while a missing one is created.
                    if (tempPlayLog.exists()) {
                        tempPlayLog.deleteFile();
                    } else {
                        tempPlayLog.createNewFile();
                    }
                    input = new BufferedReader(new FileReader(playLog.getFile()));
                    output = new BufferedWriter(new FileWriter(tempPlayLog.getFile()));
                    // skip counts chars, matching mLogPosition, which readStoredLogs measures as
                    // String lengths. For example, a position of 500 copies everything from char
                    // 500 to the end.
                    input.skip(mLogPosition);
                    char[] data = new char[4096];
                    int readLen;
                    while ((readLen = input.read(data)) != -1) {
                        output.write(data, 0, readLen);
                    }
                } catch (Throwable e) {
                    // If copying throws, the original is kept and the partial temp copy is not
                    // renamed into place.
                    needReset = false;
                } finally {
                    FileUtil.closeQuietly(output);
                    FileUtil.closeQuietly(input);
                }
                // The position is cleared even when the copy failed. The original file then stays
                // whole, and the lines already consumed are read again on the next pass.
                mLogPosition = -1;
                savePosition();
                // The copy replaces the original. The cached writer still refers to the deleted
                // file, so it is closed, which makes openWriter reopen the new file.
                if (needReset) {
                    playLog.deleteFile();
                    tempPlayLog.renameTo(playLog);
                    closeWriter();
                }
            } else {
                mLogPosition = -1;
                savePosition();
            }
        }
    }

    private boolean shouldSign(String log) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[952] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(log, this, 41220);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // A request is signed only when the parser finds a command id in the text and that id is
        // in SignStatisticsConfig.signIds. Text without an id is sent unsigned.
        Integer mCmdCode = mXmlCmdParser.parseCmd(log);
        if (mCmdCode != null) {
            return ConditionUtils.contains(mCmdCode, SignStatisticsConfig.signIds);
        }
        return false;
    }

    /**
     * Ends a send chain on either outcome. isSuccess is only passed to the proxy; the body is the
     * same for both.
     */
    private void resetSendState(boolean isSuccess) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[951] & 1) > 0
                && SwordProxy.proxyOneArg(isSuccess, this, 41209).isSupported) {
            return;
        }
        // Closing the writer also sets mLogPosition to -1. On success the cut has already happened
        // by this point.
        closeWriter();
        mVerSending = -1;
        mIsSending = false;
        mAutoReadIndex = 0;
    }

    /**
     * apply() persists asynchronously, so the value is visible at once in memory and reaches disk
     * later.
     */
    private void savePosition() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[951] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41210).isSupported) {
            return;
        }
        if (null == mPreferences) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong("logPos", mLogPosition);
        editor.apply();
    }

    /**
     * Synchronized on the class, like getInstance. Clearing instance means the next getInstance
     * call builds a fresh manager with its own IO thread and timer.
     */
    public synchronized static void setContext(final Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[948] >> 4) & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 41189).isSupported) {
            return;
        }
        instance = null;
        appContext = context;
    }

    /**
     * Works in two passes under LOCK. A scan stops at the first line longer than 262144 chars, and
     * only then does a rewrite keep the shorter lines, each ended with CRLF. Without this, a line
     * too long for one read pass would leave readStoredLogs unable to move past it.
     */
    private void removeOversizedLines() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[950] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41207).isSupported) {
            return;
        }
        boolean needRest = false;
        synchronized (LOCK) {
            NewFilePathConfig pathConfig = NewFilePathConfig.INSTANCE;
            QFile playLog = new QFile(pathConfig.getPlayLogPath().getFilePath("playLog"));
            // A missing or empty file needs no check.
            if (!playLog.exists() || playLog.length() == 0) {
                return;
            }
            // 检查是否已存在超长行
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(playLog.getFile()))) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.length() > MAX_REPORT_LOG_LENGTH) {
                        needRest = true;
                        MLog.w(TAG, "[removeOversizedLines] Oversized line detected. File needs cleaning.");
                        break;
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, "[removeOversizedLines] Error during initial check: " + e.toString());
                return;
            }
            // When the scan found no oversized line or failed, the file is left as it is.
            if (needRest) {
                QFile tempPlayLog = new QFile(pathConfig.getPlayLogPath().getFilePath("playLogTmp"));
                try {
                    // A failure here is only logged, because the FileWriter below creates or
                    // truncates the temp file anyway.
                    tempPlayLog.createNewFile();
                } catch (Exception e) {
                    MLog.d(TAG, "[removeOversizedLines] error");
                }
                try (BufferedReader bufferedReader = new BufferedReader(new FileReader(playLog.getFile()))) {
                    try (BufferedWriter bufferedWriter = new BufferedWriter(
                            new FileWriter(tempPlayLog.getFile()))) {
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            // Lines of exactly 262144 chars are kept; only longer ones are
                            // dropped. readLine strips both "\n" and "\r\n", so the rewritten file
                            // uses CRLF throughout.
                            if (line.length() <= MAX_REPORT_LOG_LENGTH) {
                                bufferedWriter.write(line);
                                bufferedWriter.write("\r\n");
                            }
                        }
                        MLog.i(TAG, "[removeOversizedLines] Log file has been rewritten to remove oversized lines.");
                        // The original is deleted first and the temp file renamed into its place.
                        playLog.deleteFile();
                        tempPlayLog.renameTo(playLog);
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "[removeOversizedLines] Error while rewriting log file: " + e.toString());
                    // On failure the partial temp file is removed, and the original stays if it
                    // had not been deleted yet.
                    tempPlayLog.deleteFile();
                }
            }
        }
    }

    /**
     * Apart from the proxy check the body does nothing, so a successful real-time send changes no
     * state here.
     */
    private void handleResponse(@NonNull final CommonResponse resp) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[952] >> 4) & 1) > 0
                && SwordProxy.proxyOneArg(resp, this, 41221).isSupported) {
            return;
        }
    }

    /**
     * Reports a list of log groups sequentially.
     */
    private void reportNextEntry(final List<Map.Entry<Integer, List<String>>> listToSend, final int index) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[952] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{listToSend, index}, this, 41217).isSupported) {
            return;
        }
        // The chain stops when every group is done or sending was cancelled. Both exits go through
        // resetSendState(true).
        if (index >= listToSend.size() || !this.mIsSending) {
            resetSendState(true);
            return;
        }
        Map.Entry<Integer, List<String>> entry = listToSend.get(index);
        final Integer ver = entry.getKey();
        final List<String> linesToReport = entry.getValue();

        // The body is the cid header followed by each stored line as read. Every line already ends
        // in CRLF, so no separator is added.
        StringBuilder sb = new StringBuilder();
        sb.append(getCidHeader());
        for (String cmdlog : linesToReport) {
            sb.append(cmdlog);
        }
        String data = sb.toString();
        // An empty body skips straight to the next group without a request.
        if (TextUtils.isEmpty(data)) {
            reportNextEntry(listToSend, index + 1);
            return;
        }

        RequestArgs requestArgs = buildRequest(data);

        // Version 0 adds no parameters. Any other version of the group is sent as both "v" and
        // "cv".
        if (ver != 0) {
            requestArgs.setRequestParam("v", "" + ver);
            requestArgs.setRequestParam("cv", "" + ver);
        }

        String log = data;
        MLog.d(TAG, "[reportNextEntry] version: " + ver + ", data.length: " + data.length());
        Boolean doSign = shouldSign(log);
        if (doSign) {
            requestArgs.sign();
            MLog.d(TAG, "[sendStaticsPlayLogInfo] sign statistics:" + data);
        }

        // The request is asynchronous. The callback moves onto the IO thread, so the next step,
        // the file cut and the state reset run on the same thread as the read passes.
        String mKey = "" + requestArgs.request(new OnResultListener.Stub() {
            @Override
            public void onResult(final CommonResponse response) throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[948] & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 41185).isSupported) {
                    return;
                }
                MLog.d(TAG, "reportOfflineDataSequentially ");
                mWriteHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && ((switches4[947] >> 6) & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 41183).isSupported) {
                            return;
                        }
                        if (response != null && NetworkCodeHelper.isSuccessStatus(response.statusCode)) {
                            // The read span is cut once, after the last group has been sent.
                            if (index == listToSend.size() - 1) {
                                // deleteLocalData cuts at the length of the whole read pass. That
                                // cut covers every line read, including lines skipped for lacking
                                // markers or having a bad version.
                                deleteLocalData(ver, linesToReport);
                            }
                            reportNextEntry(listToSend, index + 1);
                        } else {
                            // A failed group stops the chain and nothing is cut. All groups of
                            // this pass, including those already delivered, stay in the file for
                            // the next pass.
                            mIsSending = false;
                            resetSendState(false);
                        }
                    }
                });
            }
        });
        mKey = "reportOfflineDataSequentially version: " + ver + ", reqKey: " + mKey;
        MLog.d(TAG, mKey);
    }

    /**
     * 发送所有日志
     */
    private void sendAll(final Map<Integer, List<String>> map) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[951] >> 7) & 1) > 0
                && SwordProxy.proxyOneArg(map, this, 41216).isSupported) {
            return;
        }
        // An empty or null map leaves mIsSending untouched, so no chain starts.
        if (map == null || map.isEmpty()) {
            return;
        }
        // Groups come from a HashMap and go out in no particular version order. mIsSending is
        // raised before the first step, so a timer tick that arrives meanwhile is refused.
        List<Map.Entry<Integer, List<String>>> listToSend = new ArrayList<>(map.entrySet());
        this.mIsSending = true;
        reportNextEntry(listToSend, 0);
    }

    private void closeWriter() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[951] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41211).isSupported) {
            return;
        }
        // The writer is dropped even if close throws, so openWriter will build a new one.
        if (null != mLogWriter) {
            try {
                mLogWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mLogWriter = null;
        }
        // Closing the writer also forgets the consumed position. After a compaction this leaves
        // the -1 that compactPlayLog already set.
        mLogPosition = -1;
        savePosition();
    }

    /**
     * 只是把日志放到buffer之中， 定时写入。
     */
    private boolean appendToBuffer(final String newline) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[949] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(newline, this, 41198);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Null or empty text is ignored and reported as not buffered.
        if (newline == null || newline.length() <= 0) {
            return false;
        }
        try {
            this.mBufferedLog.append(newline);
            // Once 100 chars are pending, any queued write is replaced by one 300 ms away, so a
            // burst of appends ends in a single write. Shorter text waits for a later append or
            // for flushLog; the periodic timer does not write the buffer.
            if (mBufferedLog.length() >= 100) {
                mWriteHandler.removeMessages(MSG_WRITE_TO_LOCAL_FILE);
                mWriteHandler.sendEmptyMessageDelayed(MSG_WRITE_TO_LOCAL_FILE, 300);
            }
            return true;
        } catch (OutOfMemoryError e) {
            MLog.e(TAG, e.toString());
            // Discard the log to save the world.
            return false;
        }
    }

    /**
     * Static path that does not use the instance buffer. Text gathers in sPlayBuffer and is
     * appended to the play log only when 4096 or more chars are pending. It returns true only
     * after a write that leaves the file above 10240 bytes.
     */
    public static boolean writeToPlayLog(String newline) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[948] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(newline, null, 41190);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (newline == null) {
            return false;
        }
        synchronized (LOCK_2) {
            sPlayBuffer.append(newline);
            // Below 4096 chars nothing is written and false is returned. For example, three
            // 1500-char lines are written together on the third call, as 4500 chars.
            if (sPlayBuffer.length() < ACCUMULATE_LENGTH) {
                return false;
            }
            NewFilePathConfig pathConfig = NewFilePathConfig.INSTANCE;
            String fileNamePath = pathConfig.getPlayLogPath().getFilePath("playLog");
            RandomAccessFile raf = null;
            boolean result = false;
            try {
                // The directory part ends at the last '/', and the separator is kept.
                String path = fileNamePath.substring(0, fileNamePath.lastIndexOf('/') + 1);
                QFile dirFile = new QFile(path);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // The file is touched under LOCK, nested inside LOCK_2. Its appends therefore
                // never interleave with the instance writer, a read pass or a compaction.
                synchronized (LOCK) {
                    QFile playLog = new QFile(fileNamePath);
                    long length = playLog.length();
                    // Mode "rw" creates the file if it is missing. Seeking to the old length turns
                    // the write into an append.
                    raf = new RandomAccessFile(playLog.getFile(), "rw");
                    if (length > 0) {
                        raf.seek(length);
                    }
                    // getBytes uses the platform default charset, so the file length grows in
                    // bytes, not chars.
                    raf.write(sPlayBuffer.toString().getBytes());
                    if (playLog.length() > MAX_PLAY_LOG_FILE_SIZE) {
                        result = true;
                    }
                }
                // The buffer is cleared only after a successful write. On an exception the text
                // stays and is written together with the next call's text.
                sPlayBuffer.setLength(0);
            } catch (Exception e) {
                MLog.e(TAG, e);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
    }

    private void sendRealTime(String log) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[952] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(log, this, 41219).isSupported) {
            return;
        }
        // When offline, or in the background with nothing playing, the log is buffered for the
        // file path instead of being sent.
        if (!ApnManager.isNetworkAvailable()
                || (LifeCycleManager.isBackground() && !PlayStateProxyHelper.INSTANCE.isPlaying())) {
            appendToBuffer(log);
            return;
        }
        if (TextUtils.isEmpty(log)) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        String data = "";
        try {
            bufferedReader = new BufferedReader(new StringReader(log));
            String item;
            // Each line is cut to the span from its first '<' to its last '>', and lines without
            // such a span are dropped. For example, "123<a>x</a> tail" yields "<a>x</a>". The kept
            // spans are joined with no separator.
            while ((item = bufferedReader.readLine()) != null) {
                int mHeaderIndex = item.indexOf(TEN_BASE_MARK_FRONT);
                int mTailIndex = item.lastIndexOf(TEN_BASE_MARK_BACK);
                if (mHeaderIndex < 0 || mTailIndex <= 0 || (mTailIndex <= mHeaderIndex)) {
                    continue;
                }
                sb.append(item, mHeaderIndex, mTailIndex + 1);
            }
        } catch (Throwable e) {
            MLog.e(TAG, "[sendStaticsPlayLogInfo] ", e);
        } finally {
            FileUtil.closeQuietly(bufferedReader);
        }
        data = getCidHeader() + sb.toString();
        MLogProxy.debug(TAG, "[sendStaticsPlayLogInfo] %s", StringUtilsKt.encodeIfEnabled(data));
        // The untrimmed original log goes into the extra under "SendPlayinfo", so mSendCallbackNow
        // can re-buffer it on failure.
        RequestArgs requestArgs = buildRequest(data).setExtra(buildExtraBundle("SendPlayinfo", log));

        // The signing decision is made on the trimmed body with its header, not on the raw log.
        if (shouldSign(data)) {
            MLog.d(TAG, "[sendStaticsPlayLogInfo] sign statistics:" + data);
            requestArgs.sign();
        }
        requestArgs.request(mSendCallbackNow);
    }

    private void sendFlushMessage(final boolean isRealTime) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[950] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(isRealTime, this, 41202).isSupported) {
            return;
        }
        Message msg = mWriteHandler.obtainMessage();
        msg.what = MSG_SEND_PLAY_LOG;
        // arg1 carries the forced flag as 1 or 0; the IO handler treats only 1 as forced.
        msg.arg1 = (isRealTime ? 1 : 0);
        mWriteHandler.sendMessage(msg);
    }

    /**
     * 在IO线程中读取本地日志并按需发送。
     */
    private void sendPlayLogInIoThread(final boolean immediate) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[951] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(immediate, this, 41215).isSupported) {
            return;
        }
        // The guards run in order: an active chain, no network, or background with nothing playing
        // each end the check before the file is read.
        if (mIsSending) {
            return;
        }
        if (!ApnManager.isNetworkAvailable()) {
            return;
        }
        if (LifeCycleManager.isBackground() && !PlayStateProxyHelper.INSTANCE.isPlaying()) {
            return;
        }
        mAutoReadIndex = 0;
        // Oversized lines are removed before reading, so a single huge line cannot stop the read
        // pass from moving on.
        removeOversizedLines();
        // Reading alone may already cut the file head when a pass finds no valid line (see
        // readStoredLogs).
        Map<Integer, List<String>> mStoredLogFiles = readStoredLogs();
        if (mStoredLogFiles == null || mStoredLogFiles.isEmpty()) {
            return;
        }
        // A pass that is not forced sends only when more than 10240 chars were read. For example,
        // 8000 chars wait for later ticks, while 12000 chars go out now.
        boolean shouldSend = mCurrentReadLength > MAX_PLAY_LOG_FILE_SIZE || immediate;
        MLogProxy.info(TAG, "[sendStaticsPlayLogInfoInIoThread] length=%d,ignoreLogLength=%b,needSend=%b",
                mCurrentReadLength, immediate, shouldSend);
        if (shouldSend) {
            sendAll(mStoredLogFiles);
        }
    }

    private void initChildHandler() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[949] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41199).isSupported) {
            return;
        }
        // The thread is started before its looper is asked for, because getLooper waits for a
        // running thread.
        mWriteHandlerThread = new HandlerThread("StatIo");
        mWriteHandlerThread.start();

        mWriteHandler = new Handler(mWriteHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && ((switches4[947] >> 7) & 1) > 0
                        && SwordProxy.proxyOneArg(msg, this, 41184).isSupported) {
                    return;
                }
                switch (msg.what) {
                    case MSG_WRITE_TO_LOCAL_FILE:
                        // The buffer is written under LOCK, so the file cannot be compacted or
                        // rewritten while this write is in progress.
                        synchronized (LOCK) {
                            try {
                                // With no writer, for example when the file could not be created,
                                // the buffer keeps its text for a later write.
                                Writer bw = openWriter();
                                if (bw == null) {
                                    return;
                                }
                                // Only the snapshot's length is deleted, so text appended after
                                // toString() stays queued. The writer stays open and is reused by
                                // the next write.
                                final String data = mBufferedLog.toString();
                                try {
                                    bw.write(data);
                                    bw.flush();
                                    mBufferedLog.delete(0, data.length());
                                    mBufferedLog.trimToSize();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (OutOfMemoryError e) {
                                MLog.e(TAG, e.toString());
                            }
                        }
                        break;
                    case MSG_SEND_PLAY_LOG:
                        sendPlayLogInIoThread(msg.arg1 == 1);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * 上报日志：需要实时上报且有网络时直接发送，否则先放入缓存。
     *
     * @param log         日志内容
     * @param immediately 是否实时上报
     */
    public void reportLog(String log, boolean immediately) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[949] >> 4) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{log, immediately}, this, 41197).isSupported) {
            return;
        }
        if (log == null) {
            return;
        }
        // A debug preference can make every report real-time, whatever the caller passed.
        Boolean realtime = TvPreferences.getInstance().getBooleanValue("KEY_DEBUG_REAL_TIME_REPORT", false)
                || immediately;

        // Real-time also needs network at this moment; without it the log is buffered.
        boolean isRealTime = realtime && ApnManager.isNetworkAvailable();
        if (isRealTime) {
            sendRealTime(log);
        } else {
            appendToBuffer(log);
        }
    }

    /**
     * Writes all pending buffer text and closes the writer, so the data reach disk now rather than
     * waiting for the 300 ms write. It then opens and closes a reader, which creates the directory
     * and an empty file if they are missing.
     */
    public void flushLog() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[948] >> 7) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41192).isSupported) {
            return;
        }
        synchronized (LOCK) {
            Writer bw = openWriter();
            if (bw != null) {
                try {
                    final String data = mBufferedLog.toString();
                    bw.write(data);
                    bw.flush();
                    mBufferedLog.delete(0, data.length());
                    mBufferedLog.trimToSize();
                    bw.close();
                    mLogWriter = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        BufferedReader br = openPlayLogReader();
        if (br != null) {
            try {
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the play log outright; mLogPosition and the cached writer are not changed here.
     */
    public void deleteLocalFile() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[949] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41193).isSupported) {
            return;
        }
        try {
            MLog.d(TAG, "deleteLocalFile");
            String fileNamePath = NewFilePathConfig.INSTANCE.getPlayLogPath().getFilePath("playLog");

            QFile file = new QFile(fileNamePath);
            file.deleteFile();
        } catch (Exception e) {
            MLog.d(TAG, "deleteLocalFile err0" + e);
        }
    }

    private static RequestArgs buildRequest(final String content) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[950] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(content, null, 41203);
            if (proxyResult.isSupported) {
                return (RequestArgs) proxyResult.result;
            }
        }
        // Every upload goes to the statTj CGI with gzip enabled on the request.
        RequestArgs requestArgs = new RequestArgs(QQMusicCGIConfig.statTj)
                .setContent(content)
                .setMethod(1)
                .setGZipData(true);
        // 调试环境下可切换到测试上报地址
        if (DependenceImpl.INSTANCE.getDependence().isDebug()
                && TvPreferences.getInstance().getBooleanValue("KEY_DEBUG_IMUSIC_TJ", false)) {
            // Only when the app is a debug build and the preference is on does the request's
            // finalUrl come from the cgi's own URL.
            requestArgs.finalUrl = requestArgs.cgi.getUrl();
        }
        return requestArgs;
    }

    private static Bundle buildExtraBundle(final String key, final String val) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[951] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, val}, null, 41214);
            if (proxyResult.isSupported) {
                return (Bundle) proxyResult.result;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString(key, val);
        return bundle;
    }

    /**
     * Deletes data from local file.
     */
    private void deleteLocalData(final int ver, final List<String> lines) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[952] >> 1) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{ver, lines}, this, 41218).isSupported) {
            return;
        }
        // The list is used only for logging; the cut point does not depend on it.
        MLog.d(TAG, "deleteLocalData version: " + ver + ", lines.size: " + lines.size());
        synchronized (LOCK) {
            try {
                // The cut point is the length of the whole last read pass. compactPlayLog then
                // copies the tail after that point into place and clears the position.
                mLogPosition = mCurrentReadLength;
                savePosition();
                compactPlayLog();
            } catch (Exception e) {
                MLog.e(TAG, "deleteLocalData error", e);
            }
        }

    }

    private static String getCidHeader() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[950] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 41204);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Fixed header line placed at the start of every upload body. It ends in CRLF like the
        // stored lines.
        return "<cid>228</cid>\r\n";
    }

    public static synchronized StatisticsManager getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[948] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 41188);
            if (proxyResult.isSupported) {
                return (StatisticsManager) proxyResult.result;
            }
        }
        // Lazy creation under the class lock, so concurrent first calls build only one instance.
        if (null == instance) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * Makes sure the directory and the file exist, so a reader can be opened even before anything
     * has been logged. Returns null only when creation or opening fails.
     */
    private static BufferedReader openPlayLogReader() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[950] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 41201);
            if (proxyResult.isSupported) {
                return (BufferedReader) proxyResult.result;
            }
        }
        BufferedReader br = null;
        String fileNamePath = NewFilePathConfig.INSTANCE.getPlayLogPath().getFilePath("playLog");
        try {
            String path = fileNamePath.substring(0, fileNamePath.lastIndexOf('/') + 1);
            QFile pathFile = new QFile(path);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            MLog.d(TAG, "getReader, fileNamePath=" + fileNamePath);
            QFile file = new QFile(fileNamePath);
            boolean ret = false;
            if (!file.exists()) {
                ret = file.createNewFile();
            } else {
                ret = true;
            }
            if (ret) {
                MLog.i(TAG, "[getReader] new BufferedReader");
                br = new BufferedReader(new FileReader(file.getFile()));
            }
            return br;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Every pass starts at the top of the file, because earlier sends were removed by compaction
     * rather than skipped. It reads at most 262144 chars, counting an added CRLF per line. For
     * example, "2000000<x/>" counts 13 chars and, if its version is valid, is stored as "<x/>\r\n"
     * under 2000000.
     */
    private Map<Integer, List<String>> readStoredLogs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[950] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 41208);
            if (proxyResult.isSupported) {
                return (Map<Integer, List<String>>) proxyResult.result;
            }
        }
        Map<Integer, List<String>> map = new HashMap<>();

        synchronized (LOCK) {
            BufferedReader bufferReader = openPlayLogReader();
            try {
                // The count starts at zero, so a failed or empty pass never carries over an old
                // cut point.
                mCurrentReadLength = 0;

                String readLine = null;
                while (bufferReader != null && mCurrentReadLength < MAX_REPORT_LOG_LENGTH) {

                    if (null == (readLine = bufferReader.readLine())) {
                        break;
                    }
                    readLine = readLine + "\r\n";
                    // A line that would cross the limit is not counted and is left for the next
                    // pass, so the cut point always falls on a line boundary.
                    if ((mCurrentReadLength + readLine.length()) > MAX_REPORT_LOG_LENGTH) {
                        MLog.d(TAG, "[getStorePlayLogInfo] length reach max length, break.");
                        break;
                    }
                    // Lines are counted before the marker and version checks, so skipped lines are
                    // also covered by a later cut.
                    mCurrentReadLength += readLine.length();
                    if (readLine.contains(TEN_BASE_MARK_FRONT)
                            && readLine.contains(TEN_BASE_MARK_BACK)) {
                        int ver = parseVersion(readLine);
                        if (!isValidVersion(ver)) {
                            MLog.e(TAG, "[getStorePlayLogInfo] error version for line = " + readLine);
                            continue;
                        }
                        // The version prefix is dropped, keeping the text from the first '<'
                        // through the CRLF.
                        String realStr = readLine.substring(readLine
                                .indexOf(TEN_BASE_MARK_FRONT));
                        if (!map.containsKey(ver)) {
                            map.put(ver, new ArrayList<String>());
                        }
                        map.get(ver).add(realStr);
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e.toString());
                // On failure the map becomes null, which the caller treats as nothing to send, and
                // the zeroed length prevents any cut.
                mCurrentReadLength = 0;
                map = null;
            } catch (OutOfMemoryError e) {
                MLog.e(TAG, e.toString());
                mCurrentReadLength = 0;
                map = null;
            } finally {
                MLog.d(TAG, "[getStorePlayLogInfo] mCurrentReadLength = " + mCurrentReadLength);
                if (map != null && map.isEmpty() && mCurrentReadLength > 0) {
                    // 只有mCurrentReadLength不为0时才能将偏移量重置
                    mLogPosition = mCurrentReadLength;
                    resetLogFile();
                }
                if (bufferReader != null) {
                    try {
                        bufferReader.close();
                    } catch (Exception e) {
                        MLogProxy.error(TAG, "[getStorePlayLogInfo] %s", e.toString());
                    }
                }
            }
        }
        return map;
    }

    /**
     * Returns 0 for null or empty text, text without '<', a blank prefix or a non-numeric prefix.
     * For example, "2000000<a/>" gives 2000000, while " 12<a/>" gives 0 because parseInt rejects
     * the space.
     */
    private static int parseVersion(String readLine) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[950] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(readLine, null, 41205);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(readLine)) {
            return 0;
        }
        if (!readLine.contains(TEN_BASE_MARK_FRONT)) {
            return 0;
        }
        String verStr = readLine.substring(0, readLine.indexOf(TEN_BASE_MARK_FRONT));
        if (TextUtils.isEmpty(verStr.trim())) {
            return 0;
        }
        try {
            return Integer.parseInt(verStr);
        } catch (NumberFormatException e) {
            MLog.e(TAG, e.toString());
        }
        return 0;
    }

    /**
     * 日志缓存文件
     */
    private BufferedWriter mLogWriter = null;

    /**
     * Returns the cached append-mode writer, creating the directory, the file and the writer as
     * needed. Returns null when the file cannot be made sure of or opened.
     */
    private Writer openWriter() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[949] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 41200);
            if (proxyResult.isSupported) {
                return (Writer) proxyResult.result;
            }
        }
        NewFilePathConfig pathConfig = NewFilePathConfig.INSTANCE;
        String fileNamePath = pathConfig.getPlayLogPath().getFilePath("playLog");
        String path = fileNamePath.substring(0, fileNamePath.lastIndexOf('/') + 1);
        boolean dirExists = false;
        QFile dirFile = new QFile(path);
        MLog.d(TAG, "getWriter, fileNamePath= " + fileNamePath);
        QFile file = new QFile(fileNamePath);
        boolean logFileExists = false;
        try {
            // For an existing file the cached writer is kept as it is; only a missing file leads
            // to creation and a reset of the writer.
            logFileExists = file.exists();
            if (!logFileExists) {
                MLogProxy.info(TAG, "[getWriter] logFileExists=%b", false);
                dirExists = dirFile.exists();
                if (!dirExists) {
                    dirExists = dirFile.mkdirs();
                    MLog.i(TAG, "[getWriter]mkdirs:%s" + dirFile.getPath2());
                }

                MLogProxy.info(TAG, "[getWriter] dirExists=%b", dirExists);
                if (dirExists) {
                    logFileExists = file.createNewFile();
                    MLogProxy.info(TAG, "[getWriter]createNewFile:%s", file.getPath2());
                }

                // The file was just recreated, so any cached writer would point at the deleted
                // file; closing and dropping it forces a new writer on the new file.
                FileUtil.closeQuietly(mLogWriter);
                mLogWriter = null;
            }
        } catch (Throwable e) {
            MLog.e(TAG, "[getWriter] ensuring file Exception:%s" + e.toString());
        }

        // The writer opens in append mode, so lines already in the file are kept.
        if (logFileExists) {
            if (mLogWriter == null) {
                try {
                    mLogWriter = new BufferedWriter(new FileWriter(file.getFile(), true));
                    MLog.i(TAG, "[getWriter] new BufferedWriter");
                } catch (Exception e) {
                    MLogProxy.error(TAG, "[getWriter] Exception:%s", e.toString());
                }
            }
        }
        return mLogWriter;
    }

    /**
     * LOCK_2 only guards sPlayBuffer. The playLog file appended by writeToPlayLog is covered by
     * LOCK.
     */
    private static final Object LOCK_2 = new Object();
    /**
     * Static buffer shared by all writeToPlayLog callers; it is touched only under LOCK_2.
     */
    private static StringBuffer sPlayBuffer = new StringBuffer();
    /**
     * writeToPlayLog writes nothing until at least this many chars (4096) are pending.
     */
    private static final int ACCUMULATE_LENGTH = 4096;


    /**
     * Gson model with a single field, read from the JSON key "subcode".
     */
    private static class IMusicTjResp {

        @SerializedName("subcode")
        int subCode = 0;

    }

}
