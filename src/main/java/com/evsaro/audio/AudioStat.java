/*
 * Collects per-task audio statistics and uploads saved log files to a server, one file at a time.
 * The single instance built by getInstance picks a log directory and names a current log file by
 * timestamp. startLogUpload queues every non-empty file in both directories except the current
 * one, and uploadNext reads one file, wraps it behind a 26-byte header in packData and submits it
 * through NetTaskManager. handleResult deletes the file on success and moves to the next, so the
 * chain runs through the network callback until the queue empties, an upload fails or a cancel is
 * seen. The mark methods record start and stop times, and audioTaskStop writes them into the
 * newest TaskItem of taskLog.
 */
package com.evsaro.audio;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.evsaro.util.Logger;
import com.evsaro.network.NetTask;
import com.evsaro.network.NetTaskManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频统计
 */
public class AudioStat implements NetTask.IObserver {

    /**
     * 网络访问管理器
     */
    private NetTaskManager taskManager = new NetTaskManager();

    /**
     * 待上传的日志文件
     */
    private Vector<File> savedFiles;

    /**
     * 正在上传的日志文件
     */
    private File uploadingFile;

    /**
     * Replaced on each startLogUpload that is not turned away as already running; it receives the
     * run's final result code.
     */
    private LogListener listener;

    /**
     * 统计任务日志
     */
    private TaskLog taskLog;

    /**
     * 根据传入的URL，上传日志。
     */
    public synchronized void startLogUpload(String url, LogListener aListener) {
        Logger.log("-- log2Server --");
        // A second call while a run is active returns at once and keeps the running upload and its
        // listener unchanged.
        if (bRecordUpload) {
            return;
        }

        // Host, path and "?query" are joined without the scheme. An empty url keeps the earlier
        // host and port, and a malformed one is ignored because the URL constructor throws before
        // anything is assigned.
        if (!TextUtils.isEmpty(url)) {
            try {
                URL uploadURL = new URL(url);
                recordUploadHost = uploadURL.getHost();

                if (!TextUtils.isEmpty(uploadURL.getPath())) {
                    recordUploadHost += uploadURL.getPath();
                }

                if (!TextUtils.isEmpty(uploadURL.getQuery())) {
                    recordUploadHost += "?" + uploadURL.getQuery();
                }

                // getPort returns -1 when the URL names no port, and that -1 is stored as
                // recordUploadPort.
                recordUploadPort = uploadURL.getPort();
            } catch (MalformedURLException e) {
                // do nothing
            }
        }

        listener = aListener;

        File[] internalFiles = null;
        File[] externalFiles = null;

        // The list is rebuilt on every run, so files queued by an earlier run are not listed
        // twice.
        if (savedFiles == null) {
            savedFiles = new Vector<File>();
        } else {
            savedFiles.clear();
        }

        if (internalLogDir != null && internalLogDir.exists()) {
            internalFiles = internalLogDir.listFiles();
        }

        if (externalLogDir != null && externalLogDir.exists()) {
            externalFiles = externalLogDir.listFiles();
        }

        // Only non-empty files are queued. Files are matched to currentLogFile by name only, so a
        // file with that name is skipped in either directory.
        if (internalFiles != null && internalFiles.length > 0) {
            for (File internalFile : internalFiles) {
                if (internalFile.length() > 0
                        && (currentLogFile == null
                                || !internalFile.getName().equals(currentLogFile.getName()))) {
                    savedFiles.add(internalFile);
                }
            }
        }

        if (externalFiles != null && externalFiles.length > 0) {
            for (File externalFile : externalFiles) {
                if (externalFile.length() > 0
                        && (currentLogFile == null
                                || !externalFile.getName().equals(currentLogFile.getName()))) {
                    savedFiles.add(externalFile);
                }
            }
        }

        Logger.log("mSavedFiles size : " + (savedFiles != null ? savedFiles.size() : 0));
        
        // With nothing to send, the listener gets RESULT_NO_LOG and the busy flag stays clear.
        // Otherwise the flag is set before uploadNext, so a concurrent startLogUpload returns
        // early.
        if (savedFiles == null || savedFiles.size() <= 0) {
            if (listener != null) {
                listener.onResult(LogListener.RESULT_NO_LOG);
            }
        } else {
            setLogging(true);
            uploadNext();
        }
    }

    /**
     * Packs one file's bytes and submits them as a task whose observer is this object; the call
     * returns after submitting, and the outcome arrives later in handleResult.
     */
    private void doUpload(byte[] data) {
        if (data == null || data.length <= 0) {
            return;
        }

        byte[] packed = packData(data);
        if (packed == null || packed.length <= 0) {
            return;
        }

        Logger.log("--- doUpload data size : " + packed.length);
        NetTask task = taskManager.create(recordUploadHost, recordUploadPort,
                256, 1, 1, this);
        task.setBody(packed);
        // Five seconds replaces the 15000 ms connect timeout that NetTask.init sets by default.
        task.setConnectTimeout(5000);
        taskManager.submit(task);
    }

    /**
     * Writes the busy flag under the instance lock, the same lock that the synchronized
     * startLogUpload and uploadNext hold.
     */
    private void setLogging(boolean bLogging) {
        synchronized (this) {
            bRecordUpload = bLogging;
        }
    }

    /**
     * Returns a new array of data.length + 26 bytes: the header from PacketHeader.toBytes, whose
     * totalLength counts the header plus the payload, followed by the payload unchanged. Example:
     * a 100-byte log gives a 126-byte packet that starts with 126 as a little-endian int.
     */
    private byte[] packData(byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }

        // 26字节包头 + 数据
        byte[] packed = new byte[data.length + 26];
        PacketHeader header = new PacketHeader();
        header.type = 1;
        header.totalLength = data.length + 26;
        byte[] headerData = header.toBytes();
        System.arraycopy(headerData, 0, packed, 0, headerData.length);
        System.arraycopy(data, 0, packed, headerData.length, data.length);

        return packed;
    }

    /**
     * SUCCEED follows an emptied queue, FAILED follows the first nonzero network code, CANCEL
     * follows a cancel flag seen before a file, and NO_LOG means startLogUpload found no file.
     */
    public interface LogListener {
        public static final int RESULT_SUCCEED = 0;

        public static final int RESULT_FAILED = 1;

        public static final int RESULT_CANCEL = 2;

        public static final int RESULT_NO_LOG = 3;

        public void onResult(int status);
    }

    /**
     * Streamed blocks are ignored; only the final result of each upload drives the chain.
     */
    @Override
    public void notifyData(byte[] data, int offset, int length) {
        // do nothing
    }

    @Override
    public void handleResult(byte[] data, int type, int errCode) {
        Logger.log(
                "handleResult aType : " + type + " aData : "
                        + (data == null ? 0 : data.length) + " aErrCode : "
                        + errCode, 6);

        // Results of any other task type are ignored. Code 0 deletes the file just sent, so a
        // later run does not send it again, and then starts the next file. Any other code ends the
        // run, clears the busy flag and leaves the remaining files on disk for a later
        // startLogUpload.
        if (type == 256) {
            if (errCode == 0) {
                // 删除掉
                deleteFile(uploadingFile);
                
                uploadNext();
            } else {
                setLogging(false);
                if (listener != null) {
                    listener.onResult(LogListener.RESULT_FAILED);
                }
            }
        }
    }

    /**
     * Takes files from the front of savedFiles in order. A file that reads as empty or fails to
     * read is skipped by calling itself again, so the recursion depth grows with each run of such
     * files. A readable file goes to doUpload, and the chain resumes in handleResult.
     */
    private synchronized void uploadNext() {
        if ((savedFiles != null ? savedFiles.size() : 0) <= 0) {
            setLogging(false);

            if (listener != null) {
                listener.onResult(LogListener.RESULT_SUCCEED);
            }
            return;
        }

        // The cancel flag is checked once per file, so a cancel takes effect before the next file
        // and not during an upload already submitted.
        if (!bCancelUpload) { 
            File file = removeSavedFile(0);
            setUploadingFile(file);

            Logger.log("uploadLogFile file : " + file.getPath());
            try {
                String buffer = readFile(file);
                if (buffer != null && buffer.length() > 0) {
                    // The text is turned back into bytes with the platform default charset, the
                    // same one readFile used to build it.
                    doUpload(buffer.getBytes());
                } else {
                    uploadNext();
                }
            } catch (IOException e) {
                e.printStackTrace();
                uploadNext();
            }
        } else {
            setLogging(false);
            if (listener != null) {
                listener.onResult(LogListener.RESULT_CANCEL);
            }
        }
    }

    /**
     * handleResult later reads this field to delete the file whose upload just succeeded.
     */
    private void setUploadingFile(File file) {
        synchronized (fileLock) {
            uploadingFile = file;
        }
    }

    /**
     * Sizes the buffer from length() and reads once. If that single read returns fewer bytes than
     * the file length, the result is null, which uploadNext treats like an empty file.
     */
    private static String readFile(File fileName) throws IOException {
        if (fileName == null) {
            return null;
        }

        int nSize = (int) fileName.length();
        String content = null;
        byte[] buffer = new byte[nSize];
        FileInputStream fin = new FileInputStream(fileName);
        if (fin.read(buffer) == nSize) {
            content = new String(buffer);
        }

        fin.close();
        return content;
    }

    /**
     * Returns false for null or for a path that is not an existing regular file; otherwise it
     * calls delete and returns true.
     */
    private static boolean deleteFile(File fileName) {
        if (fileName == null) {
            return false;
        }

        if (fileName.isFile() && fileName.exists()) {
            fileName.delete();
        } else {
            return false;
        }

        return true;
    }

    /**
     * The pattern gives fourteen digits, from year down to second, so two names made within the
     * same second are equal.
     */
    private static String createFileName() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        return formatter.format(date);
    }

    /**
     * Vector.remove throws for an index out of range; uploadNext calls this only after seeing a
     * non-empty list.
     */
    private File removeSavedFile(int index) {
        if (savedFiles == null) {
            return null;
        }

        synchronized (savedFiles) {
            return savedFiles.remove(index);
        }
    }

    /**
     * When external storage is mounted and the external directory is set, the external directory
     * is used while both directories together hold fewer than 256 entries; that branch never falls
     * back to internal. Otherwise the internal directory is used while it alone holds fewer than
     * 32 entries. Missing directories are created along the way. Example: 200 external plus 60
     * internal entries makes 260, so null is returned and no current log file is set.
     */
    private String chooseStorageDir() {
        int totalCount = 0;

        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) || externalLogDir == null) {
            if (internalLogDir != null) {
                if (!internalLogDir.exists()) {
                    internalLogDir.mkdirs();
                }

                String[] files = internalLogDir.list();
                totalCount += files != null ? files.length : 0;
                if (totalCount < 32) {
                    return internalLogDir.getPath();
                }
            }
        } else {
            if (!externalLogDir.exists()) {
                externalLogDir.mkdirs();
            }

            String[] externalList = externalLogDir.list();
            totalCount += externalList == null ? 0 : externalList.length;

            if (internalLogDir != null) {
                if (!internalLogDir.exists()) {
                    internalLogDir.mkdirs();
                }

                String[] internalList = internalLogDir.list();
                totalCount += internalList != null ? internalList.length : 0;
            }

            if (totalCount < 256) {
                return externalLogDir.getPath();
            }
        }

        return null;
    }

    /**
     * Copies the record and recognition durations into the newest task. It does nothing without a
     * taskLog or with an empty task list. Call it after markRecordStop and markRecognizeStop; a
     * stop time still earlier than its start yields 0.
     */
    protected void audioTaskStop() {
        Logger.log("-- audioTaskStop --");
        if (taskLog != null && taskLog.taskList.length() > 0) {

            int recordDuration = getRecordDuration();
            int recognizeDuration = getRecognizeDuration();
 
            Logger.log("-- audioTaskStop recordDuration : " + recordDuration
                    + " recognizeDuration : " + recognizeDuration);
            try {
                // The cast requires every entry of taskList to be a TaskItem.
                TaskItem taskItem = (TaskItem) taskLog.taskList
                        .get(taskLog.taskList.length() - 1);

                taskItem.recordDuration = recordDuration;
                // recordDuration is written both to the field and under its JSON key, because the
                // JSON text only carries what put stored.
                taskItem.put("recordduration", recordDuration);
                taskItem.put("recognizeduration", recognizeDuration);
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes only the finishstatus key of the newest task; with no task nothing happens.
     */
    protected void setFinishStatus(int status) {
        if (taskLog != null && taskLog.taskList.length() > 0) {
            try {
                TaskItem taskItem = (TaskItem) taskLog.taskList
                        .get(taskLog.taskList.length() - 1);
                taskItem.put("finishstatus", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends a fresh SessionItem to the newest task. audioSessionStop fills in the id of the last
     * session in that list, so each start must come before its matching stop.
     */
    protected void audioSessionStart() {
        Logger.log("-- audioSessionStart --");
        if (taskLog == null) {
            return;
        }

        SessionItem sessionItem = new SessionItem();
        try {
            ((TaskItem) taskLog.taskList.get(taskLog.taskList.length() - 1)).sessionList
                    .put(sessionItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void audioSessionStop(long sessionId) {
        Logger.log("-- audioSessionStop --");
        if (taskLog == null) {
            return;
        }

        try {
            // The sessionlist key and the sessionList field refer to the same JSONArray, because
            // TaskItem's constructor puts the field under that key.
            JSONArray sessionList = ((TaskItem) taskLog.taskList
                    .get(taskLog.taskList.length() - 1)).getJSONArray("sessionlist");
            SessionItem sessionItem = (SessionItem) sessionList.get(sessionList.length() - 1);
            sessionItem.sessionId = sessionId;
            sessionItem.put("sessionid", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------------
    // 计时: 每次开始后只记录第一次停止的时间

    private long recordStartTime;

    private long recordStopTime;

    private long processStartTime;

    private long processStopTime;

    private long recognizeStartTime;

    private long recognizeStopTime;

    public void markRecordStart() {
        recordStartTime = System.currentTimeMillis();
    }

    public void markRecordStop() {
        // Example: a start at 1000 followed by stops at 1500 and 1800 keeps 1500, so
        // getRecordDuration returns 500.
        if (recordStopTime < recordStartTime) {
            recordStopTime = System.currentTimeMillis();
        }
    }

    public int getRecordDuration() {
        // A stop older than the last start, which includes no stop yet, reads as 0 instead of a
        // negative span; the long difference is cast to int.
        if (recordStopTime < recordStartTime) {
            return 0;
        }
        return (int) (recordStopTime - recordStartTime);
    }

    public void markProcessStart() {
        processStartTime = System.currentTimeMillis();
    }

    public void markProcessStop() {
        if (processStopTime < processStartTime) {
            processStopTime = System.currentTimeMillis();
        }
    }

    public void markRecognizeStart() {
        recognizeStartTime = System.currentTimeMillis();
    }

    public void markRecognizeStop() {
        if (recognizeStopTime < recognizeStartTime) {
            recognizeStopTime = System.currentTimeMillis();
        }
    }

    /**
     * Follows the same rule as getRecordDuration, using the recognize start and stop times.
     */
    public int getRecognizeDuration() {
        if (recognizeStopTime < recognizeStartTime) {
            return 0;
        }
        return (int) (recognizeStopTime - recognizeStartTime);
    }

    // ------------------------------------------------------------------------
    /**
     * 日志上传URL的主机部分
     */
    private String recordUploadHost = System.getProperty("evsaro.audiostat.host", "http://203.0.113.27/v1");

    /**
     * 日志上传URL的端口号
     */
    private int recordUploadPort = 80;

    /**
     * 标示当前正在上传日志文件
     */
    private Boolean bRecordUpload = new Boolean(false);


    /**
     * 标示当前是否取消上传日志文件
     */
    private Boolean bCancelUpload = new Boolean(false);

    /**
     * 文件锁
     */
    private Object fileLock = new Object();

  
    /**
     * taskList is a plain field, not a key, so it does not appear in this object's JSON text.
     */
    private static class TaskLog extends JSONObject {
        public JSONArray taskList;
    }

    // ------------------------------------------------------------------------
    static class TaskItem extends JSONObject {
        public int recordDuration = 0;

        public int recognizeDuration = 0;

        public int finishStatus = 769;

        public int taskType = 0;

        public JSONArray sessionList = new JSONArray();

        /**
         * Each field's starting value is also put under its JSON key, so the two views start
         * equal; later changes must update both views.
         */
        public TaskItem() {
            try {
                put("recordduration", recordDuration);
                put("recognizeduration", recognizeDuration);
                put("finishstatus", finishStatus);
                put("sessionlist", sessionList);
                put("tasktype", taskType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------------
    static class SessionItem extends JSONObject {
        public long sessionId = 0;

        public int resultIndex = -1;

        /**
         * sessionid stays 0 until audioSessionStop writes the real id into both the field and the
         * key.
         */
        public SessionItem() {
            try {
                put("sessionid", sessionId);
                put("resultidx", resultIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------------
    class PacketHeader {
        public int totalLength = 0;

        public char[] magic = new char[16];

        public short version;

        public short type;

        public short reserved;

        /**
         * The 16-character magic holds an eight-character tag followed by eight zero chars.
         */
        public PacketHeader() {
            for (int i = 0; i < 16; i++) {
                magic[i] = '\0';
            }
            magic[0] = 'v';
            magic[1] = 'o';
            magic[2] = 'i';
            magic[3] = 'c';
            magic[4] = 'e';
            magic[5] = 'l';
            magic[6] = 'o';
            magic[7] = 'g';

            version = 1;
            type = 1;
            reserved = 0;
        }

        /**
         * Lays out 26 bytes in little-endian order: a 4-byte totalLength, 16 magic bytes with each
         * char cut to its low byte, then version, type and reserved as 2-byte shorts; 4 + 16 + 6 =
         * 26 matches the size packData reserves.
         */
        public byte[] toBytes() {
            ByteBuffer buf = ByteBuffer.allocate(26);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putInt(totalLength);

            for (int i = 0; i < 16; i++) {
                buf.put((byte) magic[i]);
            }

            buf.putShort(version);
            buf.putShort(type);
            buf.putShort(reserved);

            return buf.array();
        }
    }

    // -------------------------------------------------------------------------

    private static AudioStat instance = null;

    private String storagePath;

    /**
     * Null when no directory had room; startLogUpload then excludes no file by name.
     */
    private File currentLogFile;

    private File internalLogDir;

    private File externalLogDir;

    /**
     * 获取单例
     */
    public static synchronized AudioStat getInstance(Context context) {
        Logger.log("getInstance");

        // Only the first call's context is used, and later calls return the same instance. Each
        // directory is an audiostat subdirectory, one under the app files directory and one under
        // the external storage root.
        if (instance == null) {

            // internal storage dir
            StringBuilder internalPathBuffer = new StringBuilder();
            internalPathBuffer.append(context.getFilesDir().getPath())
                    .append(File.separator).append("audiostat");
            String internalPath = internalPathBuffer.toString();

            // external storage dir
            StringBuilder externalPathBuffer = new StringBuilder();
            externalPathBuffer.append(
                    Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append(File.separator).append("audiostat");
            String externalPath = externalPathBuffer.toString();

            instance = new AudioStat(internalPath, externalPath);

        }

        return instance;
    }

    private AudioStat(String internalPath, String externalPath) {
        initStorage(internalPath, externalPath);
    }

    private void initStorage(String internalPath, String externalPath) {
        Logger.log("initStorage");

        storagePath = null;
        currentLogFile = null;

        internalLogDir = new File(internalPath);
        externalLogDir = new File(externalPath);
        
        // chooseStorageDir may create both directories. When it returns null, storagePath and
        // currentLogFile stay null.
        String chosenPath = chooseStorageDir();
        if (!TextUtils.isEmpty(chosenPath)) {
            storagePath = chosenPath;
            StringBuilder logName = new StringBuilder();
            logName.append(chosenPath).append(File.separator)
                    .append(createFileName());
            currentLogFile = new File(logName.toString());
        }
    }

}
