/*
 * Recognizes local audio files by acoustic fingerprint, one song at a time. request queues a song
 * and posts a start message to a private HandlerThread. sendFingerPrintRequest then makes the most
 * recently queued song current, and a pool job decodes PCM, runs the native extractor and gzips
 * and Base64-encodes the result into mFingerPrint. When a fingerprint exists, the handler builds
 * an XML request and sends it over the network, and the callback records a SongKey. An empty
 * fingerprint, an extraction error or a network reply posts a finish message; its handler notifies
 * registered listeners, drops the song from the queue, clears the current song and starts the next
 * one. A non-null mCurSongInfo is what stops a second recognition from starting.
 */
package com.tencent.qqmusic.business.fingerprint;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.qqmusic.business.song.SongKey;
import com.tencent.qqmusic.business.userdata.localmatch.fingerprint.FingerPrintExtractor;
import com.tencent.qqmusic.common.id3.ID3ParserUtil;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Base64;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.proxy.PCMExtractor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.report.LocalSongMatchReporter;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.appconfig.UnitedConfig;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper;
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

/**
 * 指纹解析及识别
 *
 */
public class FingerPrintManager {

    private static final String TAG = "FingerPrintManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed manager.
     */
    private static volatile FingerPrintManager mInstance;
    /**
     * Guards mLyricListeners; Java monitors are reentrant, so recognizeFingerPrintFinish can call
     * unregisterRecognizeResultListener while already holding this lock.
     */
    private final Object mListenerLock = new Object();
    /**
     * Guards mSongInfoList and the hand-over of mCurSongInfo between one song finishing and the
     * next starting.
     */
    private final Object mSongInfoListLock = new Object();
    /**
     * Songs waiting for or undergoing recognition; a song is removed only in
     * recognizeFingerPrintFinish, so requesting it again before then counts as a duplicate.
     */
    private final ArrayList<SongInfo> mSongInfoList = new ArrayList<SongInfo>();
    /**
     * Written by mFPcallback, then read and cleared by recognizeFingerPrintFinish; null means no
     * match.
     */
    private SongKey mSongKeyResult;
    /**
     * Base64 text of the gzipped fingerprint of the current song, written by the pool job and read
     * by doSendFingerPrintRequest on the handler thread.
     */
    private String mFingerPrint = null;
    /**
     * Byte length of the raw fingerprint before compression, sent as spcounts; set to 0 when the
     * native extractor returns nothing.
     */
    private long mFingerPrintCount = 0;
    /**
     * Song being recognized; while it is non-null, sendFingerPrintRequest starts nothing new.
     */
    private SongInfo mCurSongInfo = null;
    private ArrayList<FingerPrintResultInterface> mLyricListeners = new ArrayList<FingerPrintResultInterface>();
    private int mDefaultFingerPrintVersion = 1;
    /**
     * Bound to mIoThread, so the start, prepared and finish messages are handled one at a time in
     * the order they were posted.
     */
    protected Handler sendHandler = null;
    /**
     * 解析指纹线程
     */
    private HandlerThread mIoThread = null;
    /**
     * Message codes: fingerprint ready so send it (1), pick the next queued song (2), recognition
     * over so notify listeners (4).
     */
    private static final int PREPARE_FP_DATA_FINISHED = 1;
    private static final int REQUEST_FP_DATA_START = 2;
    private static final int REQUEST_FP_DATA_FINISH = 4;

    /**
     * The thread must be started before getLooper, which otherwise returns null; getLooper waits
     * until the looper exists, so the handler is ready when the constructor returns.
     */
    private FingerPrintManager() {
        mIoThread = new HandlerThread("FingerPrintManager");
        mIoThread.start();
        initHandler(mIoThread.getLooper());
    }

    /**
     * 单例模式
     *
     * @return FingerPrintManager单例
     */
    public static FingerPrintManager getInstance() {
        // When this SwordSwitches bit is set and SwordProxy reports the call as supported, the
        // proxy's result replaces the normal body; the same guard, with its own bit and id, opens
        // the other methods and jobs here.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[149] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34800);
            if (result.isSupported) {
                return (FingerPrintManager) result.result;
            }
        }
        // The unsynchronized test skips the lock once the instance exists; the second test, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (FingerPrintManager.class) {
                if (mInstance == null) {
                    mInstance = new FingerPrintManager();
                }
            }
        }

        return mInstance;
    }

    private void initHandler(final Looper looper) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[149] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(looper, this, 34799);
            if (result.isSupported) {
                return;
            }
        }
        // Exceptions from any branch are caught and logged so they do not reach the looper.
        sendHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                byte[] handlerSwitches = SwordSwitches.switches4;
                if (handlerSwitches != null && ((handlerSwitches[155] >> 2) & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(msg, this, 34843);
                    if (result.isSupported) {
                        return;
                    }
                }
                try {
                    switch (msg.what) {
                        case PREPARE_FP_DATA_FINISHED:
                            doSendFingerPrintRequest();
                            break;
                        case REQUEST_FP_DATA_START:
                            sendFingerPrintRequest();
                            break;
                        case REQUEST_FP_DATA_FINISH:
                            // Listener notification is moved off the handler thread onto the
                            // shared priority pool.
                            PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Void>() {
                                @Override
                                public Void run(ThreadPool.JobContext jc) {
                                    byte[] jobSwitches = SwordSwitches.switches4;
                                    if (jobSwitches != null && (jobSwitches[149] & 1) > 0) {
                                        SwordProxyResult result = SwordProxy.proxyOneArg(jc, this, 34793);
                                        if (result.isSupported) {
                                            return (Void) result.result;
                                        }
                                    }
                                    recognizeFingerPrintFinish();
                                    return null;
                                }
                            });
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
        };
    }

    /**
     * Builds the XML body from the current song, its ID3 tags and the stored fingerprint, then
     * sends it; the reply is handled by mFPcallback.
     */
    private void doSendFingerPrintRequest() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[150] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34805);
            if (result.isSupported) {
                return;
            }
        }
        FingerPrintXmlRequest fpXmlRequest = new FingerPrintXmlRequest();
        fpXmlRequest.setCID(205361646);
        fpXmlRequest.addRequestXml(FingerPrintXmlRequest.operType, FingerPrintXmlRequest.OPER_TYPE_AUTO);
        fpXmlRequest.addRequestXml(FingerPrintXmlRequest.name, "", false);
        // Tags are read from the file itself; when none are found, the duration, title, artist,
        // album, file name and path fields are left out of the request.
        ID3 id3 = ID3ParserUtil.getId3FromPath(mCurSongInfo.getFilePath());
        if (mCurSongInfo != null && id3 != null) {
            fpXmlRequest.addRequestXml(FingerPrintXmlRequest.duration, mCurSongInfo.durationMs());
            // Whole seconds by integer division, e.g. 245900 ms gives 245.
            fpXmlRequest.addRequestXml(FingerPrintXmlRequest.totalPlayTime, mCurSongInfo.durationMs() / 1000L);
            fpXmlRequest.addRequestXml(FingerPrintXmlRequest.song, id3.getTitle(), true);
            fpXmlRequest.addRequestXml(FingerPrintXmlRequest.singer, id3.getArtist(), true);
            fpXmlRequest.addRequestXml(FingerPrintXmlRequest.album, id3.getAlbum(), true);
            fpXmlRequest.addRequestXml(FingerPrintXmlRequest.file, SongInfoHelper.getFileName(mCurSongInfo), true);
            fpXmlRequest.addRequestXml(FingerPrintXmlRequest.path, mCurSongInfo.getFilePath(), true);
        }
        // Fixed values, the same for every song.
        fpXmlRequest.addRequestXml(FingerPrintXmlRequest.rate, 4000);
        fpXmlRequest.addRequestXml(FingerPrintXmlRequest.requestID, 0);
        fpXmlRequest.addRequestXml(FingerPrintXmlRequest.startTime, 10000);
        fpXmlRequest.addRequestXml(FingerPrintXmlRequest.format, "SP", false);
        fpXmlRequest.addRequestXml(FingerPrintXmlRequest.clipPlayTime, 10000);
        fpXmlRequest.addRequestXml(FingerPrintXmlRequest.qrc, 1);
        fpXmlRequest.addRequestXml(FingerPrintXmlRequest.version, 2);
        // Both values come from the getFingerPrintForLocalSong call made for this song.
        fpXmlRequest.addRequestXml(FingerPrintXmlRequest.spcounts, mFingerPrintCount);
        fpXmlRequest.addRequestXml(FingerPrintXmlRequest.fromtag, 0);
        fpXmlRequest.addRequestXml(FingerPrintXmlRequest.fingerprint, mFingerPrint, false);
        String cgiContent = fpXmlRequest.getRequestXml();
        RequestArgs requestArgs = new RequestArgs(QQMusicCGIConfig.audioFingerprint);
        requestArgs.setContent(cgiContent);
        requestArgs.setPriority(3);  //优先级3
        MLog.i(TAG, "doSendFingerPrintRequest:" + (mCurSongInfo != null ? mCurSongInfo.getSongName() : "") + " requestId:" + requestArgs.rid);
        if (id3 != null) {
            MLog.i(TAG, "doSendFingerPrintRequest fileName:" + id3.getTitle() + " duration:" + mCurSongInfo.durationMs());
        }
        Network.request(requestArgs, mFPcallback);
    }

    /**
     * Synchronized on the manager, so concurrent callers queue songs one at a time; a null song is
     * ignored, and the listener is registered before the duplicate check.
     */
    public synchronized void request(SongInfo songInfo, FingerPrintResultInterface lyricInterface) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[150] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfo, lyricInterface}, this, 34804);
            if (result.isSupported) {
                return;
            }
        }
        if (null == songInfo) {
            return;
        }
        registerRecognizeResultListener(lyricInterface);
        synchronized (mSongInfoListLock) {
            // contains relies on SongInfo equality; a new song posts a start message, which does
            // nothing while another song is still current.
            if (!this.mSongInfoList.contains(songInfo)) {
                this.mSongInfoList.add(songInfo);
                sendHandler.sendEmptyMessage(REQUEST_FP_DATA_START);
            } else {
                // A song already queued gets an immediate null result for this listener, whose
                // return value is ignored here; the listener stays registered and is notified
                // again when that song finishes.
                lyricInterface.onFingerPrintRecognizeResult(songInfo, null);
                MLog.d(TAG, "[request] already contain:" + songInfo.getSongId() + " " + songInfo.getSongName() + " " + songInfo.getFilePath());
            }
        }
    }

    /**
     * Each reply that reaches the body posts one finish message: early on success, otherwise at
     * the end.
     */
    private OnResultListener mFPcallback = new OnResultListener.Stub() {
        @Override
        public void onResult(CommonResponse response) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[146] >> 2) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(response, this, 34771);
                if (result.isSupported) {
                    return;
                }
            }
            MLog.i(TAG, "[mFPcallback] " + response.toString());
            // Only 2xx replies are parsed; any other status leaves mSongKeyResult as it is and
            // goes straight to finish.
            if (response.statusCode >= 200 && response.statusCode < 300) {
                try {
                    FingerPrintXmlResponse resp = new FingerPrintXmlResponse();
                    resp.parse(response.getResponseData());
                    MLog.i(TAG, "FingerPrint result:" + resp.getResult() + " id:" + resp.getSongId() + " mCurs:" + mCurSongInfo.getSongId() + " name:" + mCurSongInfo.getSongName());
                    // ret 0 means recognized; the song id and type become the SongKey handed to
                    // listeners.
                    if (resp.getResult() == 0) {
                        mSongKeyResult = new SongKey(resp.getSongId(), resp.getSongType());
                        // The return keeps the shared post below from sending a second finish
                        // message.
                        sendHandler.sendEmptyMessage(REQUEST_FP_DATA_FINISH);
                        return;
                    } else {
                        mSongKeyResult = null;
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
            // Reached on a non-2xx status, a nonzero ret or a parse exception.
            sendHandler.sendEmptyMessage(REQUEST_FP_DATA_FINISH);
        }
    };

    /**
     * Null is ignored, and removing a listener that is not registered changes nothing.
     */
    public void unregisterRecognizeResultListener(FingerPrintResultInterface lyricInterface) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[150] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(lyricInterface, this, 34803);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (mListenerLock) {
            if (null != lyricInterface) {
                this.mLyricListeners.remove(lyricInterface);
            }
        }
    }

    /**
     * Adds each listener once; null and already-registered listeners are skipped, so repeated
     * requests do not multiply callbacks.
     */
    private void registerRecognizeResultListener(
            FingerPrintResultInterface lyricInterface) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[150] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(lyricInterface, this, 34802);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (mListenerLock) {
            if (lyricInterface != null && !mLyricListeners.contains(lyricInterface)) {
                this.mLyricListeners.add(lyricInterface);
            }
        }
    }

    /**
     * Runs on a pool thread. Notifies listeners about mCurSongInfo, reports the match, then frees
     * the slot and starts the next queued song.
     */
    private synchronized void recognizeFingerPrintFinish() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[151] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34809);
            if (result.isSupported) {
                return;
            }
        }
        try {
            synchronized (mListenerLock) {
                if (mCurSongInfo != null) {
                    // A listener that returns true is done and is unregistered; one that throws is
                    // logged and kept.
                    for (int i = 0; i < mLyricListeners.size(); i++) {
                        FingerPrintResultInterface lyricInterface = mLyricListeners.get(i);
                        if (null != lyricInterface) {
                            try {
                                if (lyricInterface.onFingerPrintRecognizeResult(mCurSongInfo, mSongKeyResult)) {
                                    unregisterRecognizeResultListener(lyricInterface);
                                    // Removal shifts later listeners down one place, so the index
                                    // steps back to visit the one that moved into slot i; e.g.
                                    // with [A, B] and A returning true, i goes back to 0 and B is
                                    // called next.
                                    i--;
                                }
                            } catch (Exception e) {
                                MLog.e(TAG, "[recognizeFingerPrintFinish] ", e);
                            }
                        }
                    }
                }
                // Reported as a match only when a SongKey exists with a positive song id; a reply
                // with ret 0 but no gl value decodes to id 0 and is reported as no match.
                if (mSongKeyResult == null) {
                    LocalSongMatchReporter.INSTANCE.reportFingerMatch(false);
                } else {
                    LocalSongMatchReporter.INSTANCE.reportFingerMatch(mSongKeyResult.songId > 0);
                }
            }
            // mCurSongInfo is cleared under the queue lock before sendFingerPrintRequest, so the
            // next queued song can start at once.
            synchronized (mSongInfoListLock) {
                if (mCurSongInfo != null) {
                    mSongInfoList.remove(mCurSongInfo);
                }
                mSongKeyResult = null;
                mCurSongInfo = null;
                sendFingerPrintRequest();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * 解析指纹
     *
     * @param lyrics 歌曲
     */
    private void generateFingerPrintData(final SongInfo lyrics) {
        // Extracts the fingerprint on the priority pool, then posts either the prepared message
        // or, for a null fingerprint or an exception, the finish message, so the queue keeps
        // moving.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[150] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(lyrics, this, 34807);
            if (result.isSupported) {
                return;
            }
        }
        PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run(ThreadPool.JobContext jc) {
                byte[] jobSwitches = SwordSwitches.switches4;
                if (jobSwitches != null && ((jobSwitches[148] >> 7) & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(jc, this, 34792);
                    if (result.isSupported) {
                        return (Void) result.result;
                    }
                }
                try {

                    MLog.i(TAG,
                            "[generateFingerPrintData] 开始获取指纹");

                    long currentTime = System.currentTimeMillis();

                    // The fingerprint is computed here only when isHardDecodeDevice returns false.
                    if (!UnitedConfig.isHardDecodeDevice()) {
                        MLog.i(TAG, "[generateFingerPrintData] blacklist model.");
                        mFingerPrint = getFingerPrintForLocalSong(lyrics);
                    }

                    MLog.i(TAG,
                            "[generateFingerPrintData] 指纹时长为:" + (System.currentTimeMillis() - currentTime));

                    // A non-null fingerprint leads to doSendFingerPrintRequest on the handler
                    // thread; a null one records result code 1 with the reporter and ends this
                    // recognition.
                    if (mFingerPrint != null) {
                        sendHandler.sendEmptyMessage(PREPARE_FP_DATA_FINISHED);
                    } else {
                        MLog.d(TAG, "获取到空音频指纹");
                        LocalSongMatchReporter.INSTANCE.setFingerMatchResultCode(1);
                        sendHandler.sendEmptyMessage(REQUEST_FP_DATA_FINISH);
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                    sendHandler.sendEmptyMessage(REQUEST_FP_DATA_FINISH);
                }
                return null;
            }
        });
    }

    /**
     * Starts work only when the queue has songs and none is current; it takes the last element, so
     * the most recently requested song goes first, e.g. queue [A, B, C] starts C.
     */
    private void sendFingerPrintRequest() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[150] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34808);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (mSongInfoListLock) {
            if (this.mSongInfoList.size() > 0 && mCurSongInfo == null) {
                mCurSongInfo = this.mSongInfoList.get(this.mSongInfoList.size() - 1);
                generateFingerPrintData(mCurSongInfo);
            }
        }
    }

    /**
     * 对本地歌曲解析指纹
     *
     * @param mSongInfo 歌曲
     * @return 解析结果
     */
    public String getFingerPrintForLocalSong(SongInfo mSongInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[150] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(mSongInfo, this, 34806);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Decodes part of the file to PCM, passes it to the native extractor, then gzips and
        // Base64-encodes the bytes; returns null when any step fails, and updates
        // mFingerPrintCount on the way.
        String fpString = null;
        try {
            PCMExtractor.PCMData pcmData = null;
            PCMExtractor extractor = null;
            try {
                extractor = new PCMExtractor(mSongInfo.getFilePath());
                pcmData = extractor.extractPcmData(30000, 40000);
            } catch (Exception e) {
                MLog.e(TAG, "getFingerPrintForLocalSong", e);
            } finally {
                try {
                    if (extractor != null) {
                        extractor.release();
                        extractor = null;
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "getFingerPrintForLocalSong", e);
                }
            }
            // Decoding failures above were only logged, so a null result here is how they surface.
            if (pcmData == null) {
                MLog.e(TAG, "[getFingerPrintForLocalSong] null pcm data");
                return null;
            }
            MLog.i(TAG, "[getFingerPrintForLocalSong] pcmData = " + pcmData);

            // Passes the channel count, sample rate and byte size reported with the decoded data.
            byte[] fpData = FingerPrintExtractor.extract_native(
                    pcmData.channelNum, pcmData.sampleRate, pcmData.data,
                    pcmData.size);
            if (fpData == null) {
                MLog.d(TAG, "getFingerPrintForLocalSong fpdata null, song: "
                        + mSongInfo.getSongName());
                mFingerPrintCount = 0;
                return null;
            }
            // The length before compression is what gets sent as spcounts.
            mFingerPrintCount = fpData.length;
            byte[] zip = gzipCompress(fpData);
            if (zip == null) {
                MLog.e(TAG, "getFingerPrintForLocalSong zip error ");
                return null;
            }
            // Base64 turns the gzip bytes into text that can go into the XML body.
            zip = Base64.encode(zip);
            fpString = new String(zip);
        } catch (OutOfMemoryError e) {
            fpString = null;
            System.gc();
            MLog.e(TAG, "[getFingerPrintForLocalSong] ", e);
        } catch (Throwable th) {
            fpString = null;
            MLog.e(TAG, "[getFingerPrintForLocalSong] ", th);
        }
        return fpString;
    }

    /**
     * Returns the gzip form of data, or null if writing fails, for example when data is null;
     * empty input still gives a gzip stream holding only a header and a trailer.
     */
    public static byte[] gzipCompress(byte[] data) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[150] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, null, 34801);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        byte[] b = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // finish writes the remaining compressed data and the trailer, which must happen
            // before toByteArray reads the buffer.
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return b;
    }
}
