/*
 * Buffers log text in memory and writes it to a dated file on a background thread. Callers pass
 * text to output, which gathers it in outputBuffer under outputLock; once about 8 KB has built up,
 * output hands it to flush. flush appends the text to logBuffer under bufferLock and signals
 * OutputThread, which drains logBuffer through writeLogToFile into a BufferedWriter. startOutput
 * must be called for the thread to delete stale logs and open the file. end stops the thread, and
 * its exit path closeOutput writes what is left (when errors are below three), closes the writer
 * and nulls both buffers, after which output and flush store nothing.
 */
package com.tencent.qqmusic.innovation.common.logging;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

/**
 * <p>功能需求：输出日志到文件，文件名以日期开头。</p>
 * <p>日志文件有最大文件大小限制,默认为10M，达到限制时重新创建并覆盖该文件。</p>
 * <p>可以设置最大文件大小（以byte为单位）和日志保留天数。</p>
 * <p>注：实现机制可能会导致日志丢失！</p>
 */
public class FileOutputNew {

    /**
     * 最大文件大小，默认为10MB
     */
    private long maxFileSize = 10 * 1024 * 1024;
    /**
     * 保留最近几天的日志，默认7天。
     */
    private int keepDays = 7;
    /**
     * 日志内容缓存
     */
    private StringBuffer logBuffer = null;
    /**
     * Staging buffer filled by output under outputLock; its contents move to logBuffer once it
     * holds 8192 characters or more, or when flushDirect or closeOutput runs.
     */
    private StringBuffer outputBuffer = null;

    /**
     * Opened by initOutputStream and set to null by closeOutput; the output loop ends when it is
     * null.
     */
    private BufferedWriter writer = null;
    private StringWriter stringWriter = null;

    /**
     * 模拟生产者消费者模式的锁和唤醒机制
     */
    private ReentrantLock bufferLock = new ReentrantLock(true);
    /**
     * Awaited by the output thread while logBuffer is empty or null, and signalled by flush and
     * end while bufferLock is held, which Condition requires.
     */
    private Condition dataAvailable = bufferLock.newCondition();

    /**
     * 输出的文件名（含目录路径）
     */
    private String filePath = null;

    /**
     * 输出线程
     */
    private OutputThread outputThread = null;

    private long lastWriteSize = 0;                 //上次写入文件的日志字节数
    private ReentrantLock outputLock = new ReentrantLock(true);
    /**
     * Holds the start timestamp while a write is in progress and is turned into an elapsed time in
     * milliseconds at the end of writeLogToFile.
     */
    private long lastWriteCost = 0;                 //上次写入文件的日志的总花费时间
    /**
     * Counts consecutive failed writes; a successful write resets it to 0. At 3 it triggers
     * handleIoException and stops closeOutput and flushDirect from writing.
     */
    private int errorCount = 0; //写入发生异常的次数
    /**
     * 是否停止
     */
    private boolean stopped = false;

    /**
     * 构造器。
     *
     * @param floderPath 日志文件存放的目录路径，例如： /mnt/sdcard/qqmusic/abcd/, 要以"/"结尾。
     * @param fileName   日志文件名字，会在前面加上yyyyMMdd格式的日期。
     */
    public FileOutputNew(String floderPath, String fileName) {
        // With a null or empty name, filePath and both buffers stay null, so output returns false,
        // flush stores nothing and the output thread opens no file and exits its loop at once.
        if (fileName != null && !"".equals(fileName)) {
            // Colons become underscores and spaces are removed, so a name such as "app:main log"
            // becomes "app_mainlog".
            fileName = fileName.replaceAll(":", "_");
            fileName = fileName.replace(" ", "");
            Log.d("FileOutputNew", "path = " + floderPath);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
            // The date segment comes first and is separated by a dot, which is what cleanOldLogs
            // later splits on to find the file's date.
            fileName = dateFormatter.format(new Date()) + "." + fileName;
            // The folder path is concatenated directly, so it needs a trailing separator.
            this.filePath = floderPath + fileName;
            logBuffer = new StringBuffer(1024 * 24);
            outputBuffer = new StringBuffer(1024 * 8);
        }

    }

    /**
     * 清理旧的日志文件：删除日期超出保留天数（keepDays变量）或大小超过最大值（maxFileSize变量）的日志文件
     *
     * @return true: 清理了日志文件。 false:无清理文件。
     */
    private boolean cleanOldLogs() {
        // When this switch bit is set and the proxy reports the call as supported, the proxy's
        // result replaces the whole method body; every method in this class other than the
        // constructors starts with a guard of this kind.
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1081] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75850);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean cleanedLog = false;
        // 清理日志文件
        String logDirPath = MLog.getLogFilePath();
        // Scans the directory returned by MLog.getLogFilePath(), which need not be the folder
        // passed to the constructor.
        File logDir = new File(logDirPath);
        if (logDir.exists() && logDir.isDirectory()) {
            FileFilter filter = new FileFilter() {
                // 只保留非隐藏的普通文件
                @Override
                public boolean accept(File file) {
                    if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1079] >> 1) & 1) > 0) {
                        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(file, this, 75834);
                        if (proxyResult.isSupported) {
                            return ((Boolean) proxyResult.result).booleanValue();
                        }
                    }
                    return file.isFile() && !file.isHidden();
                }
            };
            File[] fileList = logDir.listFiles(filter);
            Date today = new Date();
            Calendar cl = Calendar.getInstance();
            cl.setTime(today);
            cl.getTime();
            // Encodes the day as a yyyyMMdd number: year Y, month M, day D gives Y*10000 + M*100 +
            // D, so March 5 becomes Y*10000 + 305. Numbers encoded this way compare in date order.
            long nowInt = cl.get(Calendar.YEAR) * 10000 + (cl.get(Calendar.MONTH) + 1) * 100 + cl.get(Calendar.DAY_OF_MONTH); // 当前日期
            cl.add(Calendar.DAY_OF_MONTH, -keepDays);
            // With keepDays 7, this is the date seven days back; because the test below is strict,
            // a file dated exactly on that day is kept.
            long oldInt = cl.get(Calendar.YEAR) * 10000 + (cl.get(Calendar.MONTH) + 1) * 100 + cl.get(Calendar.DAY_OF_MONTH);
            if (fileList != null && fileList.length > 0) {
                for (File l : fileList) {
                    long fileInt = 0;
                    String fileName = l.getName();
                    // The first dot-separated segment made only of digits is taken as the file's
                    // date.
                    String[] names = fileName.split("\\.");
                    if (names != null && names.length != 0) {
                        for (String name : names) {
                            if (isDigits(name)) {
                                fileInt = Long.parseLong(name);
                                break;
                            }
                        }
                    }
                    // Files with no all-digit segment have fileInt 0 and are never deleted. Any
                    // other file is deleted if it is dated before the cutoff, dated after today,
                    // or larger than maxFileSize.
                    if (fileInt != 0 && (fileInt < oldInt || fileInt > nowInt || l.length() > maxFileSize)) {
                        MLog.d("FileOutputNew", "cleanLogFile 删除日志文件:" + fileName + ",file size:" + l.length());
                        l.delete();
                        cleanedLog = true;
                    }
                }
            }
        }

        return cleanedLog;
    }

    /**
     * 发生IO异常，清理旧的日志文件并关闭输出
     *
     * @return true: 清理了旧的日志文件 false: 无清理文件
     */
    private boolean handleIoException() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1081] & 1)) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75849);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        MLog.e("FileOutputNew", "handleIoException 抛出了IO异常");

        // Returns true only when cleanOldLogs deleted at least one file. In either case the output
        // is closed, so writing stops after this call.
        boolean result = true;
        boolean cleanedOldLogs = false;
        // 先清理旧的日志文件
        cleanedOldLogs = cleanOldLogs();
        if (cleanedOldLogs) {
            MLog.e("FileOutputNew", "handleIoException " + "清理了一些日志文件，现在再次检测sd卡空间是否足够");
        }

        if (cleanedOldLogs) {
            MLog.e("FileOutputNew", "handleIoException " + "sd卡空间是否足够，可以继续写日志");

        } else {
            result = false;
        }
        MLog.e("FileOutputNew", "handleIoException 停止日出输出");

        // errorCount is still at least 3 while this runs, because writeLogToFile resets it only
        // after this method returns. That makes closeOutput skip its final write instead of
        // calling back into writeLogToFile.
        closeOutput();
        return result;
    }

    /**
     * 初始化日志文件输出流。
     */
    private void initOutputStream(boolean append) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1079] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Boolean.valueOf(append), this, 75837);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            if (this.filePath != null) {
                MLog.d("FileOutputNew", "initOutputStream filename:" + this.filePath + ",append:" + append);
                // With append false, FileWriter truncates the file, which is how an oversized log
                // is restarted. On an exception, the error is logged and writer keeps whatever
                // value it had.
                this.writer = new BufferedWriter(new FileWriter(this.filePath, append));
                MLog.d("FileOutputNew", "initOutputStream 新建mSdOutStream成功");
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "initOutputStream");
            MLog.e("FileOutputNew", e);
        }

    }

    private boolean isDigits(String digit) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1081] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(digit, this, 75855);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (digit == null || digit.equals("")) {
            return false;
        }
        // The pattern must match the whole string, so "123" passes and "12a" does not; the empty
        // string is already rejected above.
        return Pattern.compile("\\d*").matcher(digit).matches();
    }

    /**
     * 写出剩余日志后关闭文件输出流，并且将内置变量置空。
     */
    private void closeOutput() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1080] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75843);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            // 检查输出错误的次数，如果达到阈值，停止文件输出。
            if (this.logBuffer != null) {
                // Skips the final write once three consecutive writes have failed, but the cleanup
                // in finally still runs.
                if (this.errorCount < 3) {
                    MLog.d("FileOutputNew", "threadEnd start");
                    if (outputBuffer != null) {
                        try {
                            outputLock.lock();
                            // Text still held in outputBuffer, which is under 8 KB, is moved into
                            // logBuffer under outputLock so it is written before the buffers are
                            // dropped.
                            this.logBuffer.append(outputBuffer.toString());
                            outputBuffer.delete(0, outputBuffer.length());
                        } catch (Throwable e) {
                            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "threadEnd");
                            MLog.e("FileOutputNew", e);
                        } finally {
                            outputLock.unlock();
                        }
                    }
                    // Writes everything now held in logBuffer, including the text just moved from
                    // outputBuffer.
                    writeLogToFile();
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "threadEnd");
            MLog.e("FileOutputNew", e);
        } finally {
            /* 释放缓存空间 */
            this.outputBuffer = null;
            // With both buffers null, later output and flush calls store nothing, and the output
            // loop waits instead of writing.
            this.logBuffer = null;
            if (this.writer != null) {
                try {
                    this.writer.close();
                } catch (IOException e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "threadEnd");
                    MLog.e("FileOutputNew", e);
                }
                this.writer = null;
            }
        }
    }

    private void writeLogToFile() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1080] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75844);
            if (proxyResult.isSupported) {
                return;
            }
        }
        String log = null;
        if (logBuffer != null) {
            try {
                bufferLock.lock();
                // The snapshot and the delete happen under bufferLock, so text appended by flush
                // cannot slip in between them. The file I/O below runs after the lock is released,
                // so producers are not blocked by it.
                log = logBuffer.toString();
                this.logBuffer.delete(0, log.length());
            } catch (Throwable e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "writeLogToFile");
                MLog.e("FileOutputNew", e);
            } finally {
                bufferLock.unlock();
            }
            if (log == null) {
                log = "";
            }
            // Each batch is followed by a line reporting the previous batch's size and duration.
            String summary = "\n*****上次写入文件的日志字节数:" + lastWriteSize + ",上次写入文件总时间:" + lastWriteCost + "ms*****\n";
            // Counts characters, not encoded bytes: a 5000-character batch plus a 60-character
            // summary records 5060.
            lastWriteSize = log.length() + summary.length();
            lastWriteCost = System.currentTimeMillis();
            if (filePath != null && !filePath.equals("")) {
                File file = new File(filePath);
                // Once the file has reached maxFileSize, the writer is closed and the file is
                // reopened in truncate mode, so earlier contents are overwritten rather than
                // rotated. For example, with the 10 MB default, that happens at 10,485,760 bytes.
                if (file.exists() && file.isFile() && file.length() >= maxFileSize) {
                    MLog.e("FileOutputNew", "writeLogToFile " + "日志文件大小:" + file.length() + ",大于" + maxFileSize + ",因此调用" + "initOutputStream()清理日志文件:");
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "writeLogToFile");
                            MLog.e("FileOutputNew", e);
                        }
                    }
                    initOutputStream(false);
                }
            }
            if (writer != null) {
                try {
                    writer.write(log);
                    writer.write(summary);
                    errorCount = 0;
                } catch (IOException e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "writeLogToFile");
                    // Only IOException counts toward the threshold; an OutOfMemoryError is logged
                    // without changing errorCount.
                    errorCount++;
                    MLog.e("FileOutputNew", "writeLogToFile " + "发生了一次异常，当前异常数:" + errorCount);
                } catch (OutOfMemoryError e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "writeLogToFile");
                    MLog.e("FileOutputNew", "writeLogToFile " + "发生OOM，当前异常数:" + errorCount);
                }
                try {
                    // Flushed after every batch so the text reaches the file even though the
                    // writer is buffered.
                    writer.flush();
                } catch (IOException e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "writeLogToFile");
                    MLog.e("FileOutputNew", e);
                }
            }
            if (errorCount >= 3) {
                // errorCount is reset only when handleIoException deleted some files. The output
                // has been closed either way.
                if (handleIoException()) {
                    errorCount = 0;
                }
            }
            lastWriteCost = System.currentTimeMillis() - lastWriteCost;
        }

    }

    /**
     * 结束输出线程。
     */
    public void end() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1080]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75841);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Set before the signal so the output thread, on waking from await, sees stopped and
        // leaves its loop. Its finally block then runs closeOutput.
        stopped = true;
        if (outputThread != null) {
            try {
                bufferLock.lock();
                try {
                    dataAvailable.signal();
                    // If the thread is blocked in await, the interrupt makes it throw
                    // InterruptedException, which clears the interrupt flag; the stopped flag is
                    // what ends the loop.
                    outputThread.interrupt();
                    outputThread = null;
                } finally {
                    bufferLock.unlock();
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "end");
                MLog.e("FileOutputNew", e);
            }
        }
    }

    /**
     * 输出日志，把日志内容写入到缓存。
     *
     * @param logs 日志内容。
     * @return true成功。
     */
    public boolean flush(String logs) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1079] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(logs, this, 75838);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {
            // Null or empty text is ignored. The method returns true in every case, including when
            // the buffers have already been released.
            if (logBuffer != null && !TextUtils.isEmpty(logs)) {
                bufferLock.lock();
                try {
                    logBuffer.append(logs);
                    // Wakes the output thread if it is waiting on an empty logBuffer.
                    dataAvailable.signal();
                } catch (Throwable e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "flush");
                    MLog.e("FileOutputNew", " E : ", e);
                } finally {
                    bufferLock.unlock();
                }
            }
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "flush");
            MLog.e("FileOutputNew", " E : ", e);
        }
        return true;
    }

    /**
     * Pushes pending text to the file on the calling thread, following the same steps as the first
     * part of closeOutput but leaving the buffers and the writer open.
     */
    public void flushDirect() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1080] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75842);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            // 检查输出错误的次数，如果达到阈值，停止文件输出。
            if (this.logBuffer != null) {
                if (this.errorCount < 3) {
                    MLog.d("FileOutputNew", "threadEnd start");
                    if (outputBuffer != null) {
                        try {
                            outputLock.lock();
                            this.logBuffer.append(outputBuffer.toString());
                            outputBuffer.delete(0, outputBuffer.length());
                        } catch (Exception e) {
                            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "flushDirect");
                            MLog.e("FileOutputNew", " E : ", e);
                        } finally {
                            outputLock.unlock();
                        }
                    }
                    // Writes on the calling thread rather than waiting for the output thread.
                    writeLogToFile();
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "flushDirect");
            MLog.e("FileOutputNew", e);
        }
    }


    /**
     * Returns false only when outputBuffer is null (empty file name, or after close) or the append
     * fails. Otherwise it returns true, because flush always reports true.
     */
    public boolean output(String logs) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1079] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(logs, this, 75839);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean ret = false;
        String log = null;
        try {
            // 累计达到了8k的时候，转入日志缓存
            if (this.outputBuffer != null) {
                outputLock.lock();
                try {
                    outputBuffer.append(logs);
                    ret = true;
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "output");
                    MLog.e("FileOutputNew", e);
                    ret = false;
                } finally {
                    outputLock.unlock();
                }
                // Threshold is 8 * 1024 = 8192 characters. With 3000-character entries, the third
                // append brings the length to 9000, and all 9000 characters move to logBuffer at
                // once. Text below the threshold waits for a later call, flushDirect or
                // closeOutput.
                if (outputBuffer.length() >= 1024 * 8) {
                    outputLock.lock();
                    try {
                        log = outputBuffer.toString();
                        outputBuffer.delete(0, outputBuffer.length());
                    } catch (Exception e) {
                        MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "output");
                        MLog.e("FileOutputNew", e);
                    } finally {
                        outputLock.unlock();
                    }
                    ret = flush(log);
                }
            }
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew", "output");
            MLog.e("FileOutputNew", " E : ", e);
        }
        return ret;
    }

    /**
     * 设置日志文件的最大值。
     *
     * @param maxSize 最大值。
     */
    public void setMaxFileSize(long maxSize) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1081] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Long.valueOf(maxSize), this, 75856);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Read by cleanOldLogs when deleting and by writeLogToFile before each batch.
        this.maxFileSize = maxSize;
    }

    /**
     * 设置日志保存天数。
     *
     * @param days 保存天数。
     */
    public void setKeepDays(int days) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1082]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(days), this, 75857);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Sets how far back cleanOldLogs moves its cutoff date; 0 makes the cutoff today.
        this.keepDays = days;
    }

    /**
     * 启动输出线程。
     */
    public void startOutput() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1079] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75840);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The thread is created only once; end sets the field back to null, so a later call
        // creates a new thread.
        if (outputThread == null) {
            outputThread = new OutputThread("日志输出线程");
        }
        if (!outputThread.isAlive()) {
            outputThread.start();
        }
    }

    /**
     * <p>日志输出线程。</p>
     */
    private class OutputThread extends Thread {

        public OutputThread(String threadName) {
            super(threadName);
            // As a daemon, the thread does not keep the process running on its own.
            setDaemon(true);
        }

        private void prepareStream() {
            if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1079] >> 2) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75835);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            // Stale and oversized logs are removed before the file is opened, so the current file
            // starts empty if it was over the size limit.
            FileOutputNew.this.cleanOldLogs();
            if (FileOutputNew.this.writer == null) {
                // Appends to an existing file of the same name, so output from several runs on one
                // day goes into one file.
                FileOutputNew.this.initOutputStream(true);
            }
        }

        @Override
        public void run() {
            if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1079] >> 3) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75836);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            try {
                prepareStream();
                // Ends when end() sets stopped, when the thread is interrupted outside await, or
                // when there is no writer.
                while (!isInterrupted() && !stopped) {
                    // If opening the file failed, the loop ends so closeOutput drops the buffers;
                    // with a null buffer the loop waits on the condition rather than spinning.
                    if (writer == null) {
                        break;
                    }
                    if (logBuffer == null) {
                        bufferLock.lock();
                        try {
                            dataAvailable.await();
                        } catch (InterruptedException e) {
                            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew$OutputThread", "run");
                            MLog.e("FileOutputNew", " E : ", e);
                        } finally {
                            bufferLock.unlock();
                        }
                    } else {
                        // This length read is not under bufferLock, so the buffer is checked again
                        // under the lock before await.
                        if (logBuffer.length() > 0) {
                            writeLogToFile();
                        } else {
                            bufferLock.lock();
                            try {
                                // The condition is rechecked under the lock that flush uses to
                                // append and signal, so a signal sent after the unlocked check
                                // cannot be missed.
                                if (logBuffer != null && logBuffer.length() == 0) {
                                    dataAvailable.await();
                                }
                            } catch (InterruptedException e) {
                                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew$OutputThread", "run");
                                MLog.e("FileOutputNew", " E : ", e);
                            } finally {
                                bufferLock.unlock();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/logging/FileOutputNew$OutputThread", "run");
                MLog.e("FileOutputNew", e);
            } finally {
                // Runs on every exit path, whether the loop ended or an exception escaped, so
                // remaining text is written and the writer is closed.
                closeOutput();
            }
        }
    }

}
