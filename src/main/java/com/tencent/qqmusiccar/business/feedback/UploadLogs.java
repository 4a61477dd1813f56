/*
 * Collects log files into a zip with a device-info text file, uploads it through UploadLog2Cos
 * and, if that fails, splits the zip and sends each part through LogUploadProtocol. upload()
 * starts an UploadTask, whose doInBackground flushes logs, then calls buildZipAndUpload on the
 * background thread. Results travel up a chain of UploadLoadResult callbacks and end as Handler
 * messages to the caller. The zip path, its size and the free space checked when zipping are
 * captured by the callbacks and reused by the split fallback. Every method first checks a
 * SwordSwitches bit; when it is set and SwordProxy reports the call supported, the proxy's result
 * replaces the method body.
 */
package com.tencent.qqmusiccar.business.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;


import com.tencent.config.NewFilePathConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.storage.StorageUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.innovation.common.util.ZipUtils;
import com.tencent.qqmusic.logupload.UploadFileDivider;
import com.tencent.qqmusic.module.common.thread.AsyncTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.provider.PlayProcessProvider;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccommon.statistics.beacon.TechReporter;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 打包上传日志
 */
public class UploadLogs {
    /**
     * Directory resolved once when the class loads; doInBackground deletes diagnose.zip from here
     * after each run.
     */
    public static final String logDir = NewFilePathConfig.INSTANCE.getDiagnosisLogPath().getPath();

    /**
     * Runs flush, zip and upload off the main thread and converts callback results into Handler
     * messages for the caller.
     */
    static class UploadTask extends AsyncTask<ArrayList<File>, Void, Boolean> {
        /**
         * Cleared after the first success or error is sent, so the caller gets at most one
         * terminal message.
         */
        private Handler handler;
        private String logType;
        /**
         * Appended to content.txt by buildZipAndUpload, one entry per paragraph, when not null.
         */
        private String[] extraTags;

        public UploadTask(Handler handler, String logType) {
            this.handler = handler;
            this.logType = logType;
        }

        /**
         * Only the first list passed to execute is used; upload() always passes exactly one.
         */
        @Override
        public Boolean doInBackground(ArrayList<File>... arrayLists) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[760] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(arrayLists, this, 39686);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            MLog.d("UploadLogs", "flushLog");
            try {
                // Flushes buffered log output in this process, then asks the provider behind
                // PlayProcessProvider's URI to run its mlog_flush call, so buffered lines reach
                // the files before they are zipped.
                MLog.flushLog();
                UtilContext.getContext().getContentResolver().call(PlayProcessProvider.Companion.getPlayProcessProviderUriLazy(),
                        "mlog_flush",
                        null,
                        null);
            } catch (Exception e) {
                // A failed flush is logged only; zipping still goes ahead with whatever is on
                // disk.
                MLog.e("UploadLogs", "[doInBackground] flush e is " + Log.getStackTraceString(e));
            }
            MLog.d("UploadLogs", "flushLog over");
            // Adapts the chain's callbacks to Handler messages; they may fire here or later from
            // the upload layers.
            Boolean ret = buildZipAndUpload(arrayLists[0], extraTags, logType, new UploadLoadResult() {
                @Override
                public void onMessage(String msg) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[759] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(msg, this, 39676).isSupported) {
                        return;
                    }
                    // A null handler, or one already cleared by a terminal result, drops the
                    // message.
                    if (handler == null) return;
                    Message message = Message.obtain();
                    // what 3 is a progress text in obj, 1 an error code in arg1, 0 a success text
                    // in obj.
                    message.what = 3;
                    message.obj = msg;
                    handler.sendMessage(message);
                }

                @Override
                public void onError(int errorCode) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[759] >> 4 & 1) > 0
                            && SwordProxy.proxyOneArg(errorCode, this, 39677).isSupported) {
                        return;
                    }
                    if (handler == null) return;
                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = errorCode;
                    handler.sendMessage(message);
                    // Clearing the handler makes later onMessage, onError and onSuccess calls
                    // no-ops for this task.
                    handler = null;
                }

                @Override
                public void onSuccess(String msg) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[759] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(msg, this, 39675).isSupported) {
                        return;
                    }
                    if (handler == null) return;
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = msg;
                    handler.sendMessage(message);
                    // Same one-shot rule as onError: whichever terminal result arrives first is
                    // the only one delivered.
                    handler = null;
                }
            });
            /* 删除zip文件*/
            QFile file = new QFile(logDir, "diagnose.zip");
            // Runs right after buildZipAndUpload returns, which can be before its asynchronous
            // upload callbacks fire.
            if (file.exists()) {
                file.deleteFile();
            }
            // True means the upload was started, not that it finished; the outcome arrives through
            // the handler.
            return ret;
        }

        /**
         * Adds nothing beyond the proxy check; the result is not forwarded to the handler here.
         */
        @Override
        public void onPostExecute(Boolean aBoolean) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[760] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(aBoolean, this, 39687).isSupported) {
                return;
            }
            super.onPostExecute(aBoolean);

        }
    }


    /**
     * @param files       被压缩的文件
     * @param uploadLoadResult handler
     * @param logType     提交问题的类型
     */
    public static void upload(final ArrayList<File> files, final Handler uploadLoadResult, final String logType) {
        // A supported proxy call skips creating the task entirely.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[761] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{files, uploadLoadResult, logType}, null, 39692).isSupported) {
            return;
        }
        // The handler may be null; results are then dropped by the callbacks above.
        UploadTask uploadTask = new UploadTask(uploadLoadResult, logType);
        // The list is not copied, so buildZipAndUpload later adds content.txt to the caller's own
        // list.
        uploadTask.execute(new ArrayList[]{files});
    }

    /**
     * 生成一个压缩文件（包含所有日志文件，和一个content.txt文件（写入设备信息）），最后上传压缩文件到cos
     * @param files       被压缩的文件
     * @param extraTags   额外信息
     * @param logType     日志上传的业务
     * @param callback    上传结果回调
     * @return 是否开始上传
     */
    private static boolean buildZipAndUpload(ArrayList<File> files, final String[] extraTags, final String logType,
                                             final UploadLoadResult callback) {
        // When the proxy handles the call, its Boolean is returned and no zip is built.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[761] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{files, extraTags, logType, callback}, null, 39694);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // A null list reports FILE_NOT_FOUND and returns false before anything is written to disk.
        if (files == null) {
            if (callback != null) {
                callback.onError(FailReason.FILE_NOT_FOUND);
            }
            return false;
        }
        String user = UserHelper.getUserIdentifier();

        // The same timestamp names the zip and is formatted into the COS prefix and every part
        // description.
        final long time = System.currentTimeMillis();
        // For user "u1" and time 1000 the id is "u1_1000", so the zip becomes "u1_1000.zip" unless
        // getUniqueFileName picks another name.
        final String upLoadId = user + "_" + time;

        // Sums only the caller's files, before content.txt is added; the sum is the size compared
        // with free space later.
        long fileSize = 0L;
        for (File file : files) {
            fileSize += file.length();
        }

        // App-private "log" directory; the zip, content.txt and the split parts all go here.
        String rootPath = MusicApplication.getContext().getDir("log", Context.MODE_PRIVATE) + File.separator;
        String fileName = Util4File.getUniqueFileName(rootPath, upLoadId + ".zip");
        final File zipDest = new File(rootPath + fileName);

        MLog.e("UploadLogs", "zip dest is " + zipDest.getAbsolutePath());

        // The parent is created first so createNewFile does not fail on a missing directory; an
        // IOException is only logged.
        if (!zipDest.exists()) {
            zipDest.getParentFile().mkdirs();
            try {
                zipDest.createNewFile();
            } catch (IOException e) {
                MLog.e("UploadLogs", e);
            }
        }
        // Device info goes first, then each extra tag followed by a blank line.
        StringBuilder contentBuf = new StringBuilder(DeviceInfo.getDeviceInfo(MusicApplication.getContext()));

        if (extraTags != null) {
            for (CharSequence charSequence : extraTags) {
                contentBuf.append(charSequence).append("\n\n");
            }
        }

        // Fixed name, so each run overwrites the previous content.txt in rootPath.
        String contentPath = rootPath + "content.txt";
        File contentFile = new File(contentPath);
        FileOutputStream contentOut = null;
        try {
            contentOut = new FileOutputStream(contentFile);
            String cont = contentBuf.toString();
            contentOut.write(cont.getBytes());
            // Added only after the write succeeds, so a failed write leaves content.txt out of the
            // zip.
            files.add(contentFile);
        } catch (IOException e) {
            MLog.e("UploadLogs", e);
        } finally {
            if (contentOut != null) {
                try {
                    contentOut.close();
                } catch (IOException e) {
                    MLog.e("UploadLogs", e);
                }
            }
        }

        boolean zipRet = false;
        try {
            // An IOException leaves zipRet false, like a zip that reports failure.
            zipRet = ZipUtils.zipFiles(files, zipDest);
        } catch (IOException e) {
            MLog.e("UploadLogs", e);
        }

        // Sent whether or not zipping succeeded.
        if (callback != null) {
            callback.onMessage("压缩完成");
        }
        // Free space in rootPath measured after zipping; splitAndUpload reuses this same value.
        final long availableSpace = StorageUtils.getDirAvailableSpace(rootPath);

        MLog.i("UploadLogs", "[upload2Server] upload fileName[" + zipDest + "], availableSpace[" + availableSpace + "], " +
                "fileSize[" + fileSize + "], zipRet[" + zipRet + "]");

        // A failed zip aborts only when a callback exists and the raw inputs exceed free space;
        // otherwise the upload below still runs.
        if (!zipRet && callback != null) {
            if (fileSize > availableSpace) {
                callback.onError(FailReason.NO_AVAILABLE_SPACE);
                MLog.i("UploadLogs", "[upload2Server]generate zip fail, availableSpace[" + availableSpace + "], fileSize[" + fileSize + "]");
                return false;
            }
        }

        // Copy kept for the nested callbacks that capture it.
        final long finalFileSize = fileSize;

        // Prefix is logType, "$", formatted time, "$"; the callbacks are relayed to the caller's
        // callback.
        UploadLog2Cos.INSTANCE.uploadZipLogByCos(logType + "$" + formatDateTime(time) + "$",
                finalFileSize,
                zipDest,
                user,
                new UploadLoadResult() {
                    @Override
                    public void onMessage(String msg) {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[758] >> 5 & 1) > 0
                                && SwordProxy.proxyOneArg(msg, this, 39670).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onMessage(msg);
                        }
                    }

                    @Override
                    public void onSuccess(String msg) {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[758] >> 4 & 1) > 0
                                && SwordProxy.proxyOneArg(msg, this, 39669).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(msg);
                        }
                        // The zip is no longer needed once the upload has succeeded.
                        zipDest.delete();
                    }

                    @Override
                    public void onError(int errorCode) {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[758] >> 6 & 1) > 0
                                && SwordProxy.proxyOneArg(errorCode, this, 39671).isSupported) {
                            return;
                        }
                        // Each COS failure is reported to TechReporter with the error code under
                        // int1 before falling back.
                        final HashMap<String, String> map = new HashMap<>(FailReason.TAG_COUNT);
                        map.put("int1", String.valueOf(errorCode));
                        TechReporter.INSTANCE.report("uploadLog", map);
                        // For logType "crash" and user "u1" the tag is "crash:u1", which begins
                        // every part description.
                        final String tag = logType + ":" + user;
                        // COS 上传失败后改为分片上传
                        splitAndUpload(tag,
                                time,
                                finalFileSize,
                                rootPath,
                                zipDest,
                                availableSpace,
                                new UploadLoadResult() {
                                    // Progress from the split upload is not relayed to the caller.
                                    @Override
                                    public void onMessage(String msg) {
                                        // no op
                                        byte[] switches4 = SwordSwitches.switches4;
                                        if (switches4 != null && (switches4[759] & 1) > 0
                                                && SwordProxy.proxyOneArg(msg, this, 39673).isSupported) {
                                            return;
                                        }
                                    }

                                    @Override
                                    public void onError(int splitErrorCode) {
                                        byte[] switches4 = SwordSwitches.switches4;
                                        if (switches4 != null && (switches4[759] >> 1 & 1) > 0
                                                && SwordProxy.proxyOneArg(splitErrorCode, this, 39674).isSupported) {
                                            return;
                                        }
                                        // The split error code is reported the same way as the COS
                                        // one.
                                        final HashMap<String, String> map = new HashMap<>(FailReason.TAG_COUNT);
                                        map.put("int1", String.valueOf(splitErrorCode));
                                        TechReporter.INSTANCE.report("uploadLog", map);
                                        if (callback != null) {
                                            callback.onError(errorCode);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String msg) {
                                        byte[] switches4 = SwordSwitches.switches4;
                                        if (switches4 != null && (switches4[758] >> 7 & 1) > 0
                                                && SwordProxy.proxyOneArg(msg, this, 39672).isSupported) {
                                            return;
                                        }
                                        if (callback != null) {
                                            callback.onSuccess(msg);
                                        }
                                    }
                                });
                    }
                });

        // True means the COS upload was started; later failures come only through the callback.
        return true;
    }

    /*分片并且逐个上传*/
    private static boolean splitAndUpload(final String tag,
                                          final long time,
                                          final long fileSize,
                                          final String rootPath,
                                          final File zipDest,
                                          final long availableSpace,
                                          final UploadLoadResult uploadLoadResult) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[761] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{tag, time, fileSize, rootPath, zipDest, availableSpace, uploadLoadResult}, null, 39695);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The split is skipped with NO_AVAILABLE_SPACE when twice the zip size reaches the free
        // space, e.g. a 40 MB zip with 80 MB free gives 80 >= 80 and aborts.
        final String path = zipDest.getAbsolutePath();

        //压缩后空间不足，放弃上传
        if (zipDest.length() * 2 >= availableSpace) {
            if (uploadLoadResult != null) {
                uploadLoadResult.onError(FailReason.NO_AVAILABLE_SPACE);
            }
            MLog.i("UploadLogs", "[upload2Server] upload fail, no availableSpace! availableSpace[" + availableSpace + "], fileSize[" + fileSize + "]");
            return false;
        }

        // The zip is split into part files under rootPath; the callback receives them in order and
        // sends each part.
        UploadFileDivider.splitFile(path, rootPath, new LogsFileUtil.SplitFileResult() {
            @Override
            public void onFilesSplit(final List<QFile> files) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[760] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(files, this, 39683).isSupported) {
                    return;
                }
                // Counts parts not yet confirmed; shared by all per-part callbacks, which may run
                // on other threads.
                AtomicInteger leftUploadCount = new AtomicInteger(files.size());
                for (int i = 0; i < files.size(); i++) {
                    MLog.i("UploadLogs", "[upload2Server]rootPath[" + rootPath + "] is exists[" + new File(rootPath).exists() + ", uploadTimes[" + files.size() + "]");
                    final int index = i;
                    final QFile file = files.get(i);
                    // The whole part is read into memory before upload, which is why the zip can
                    // be deleted right after the loop.
                    byte[] bytes = Util4File.readFileBytes(file);

                    final LogUploadProtocol logUploadProtocol = new LogUploadProtocol(bytes);
                    String description;
                    // A single part is marked "only"; with three parts, indices 0 and 1 read
                    // "$tag$0$part$<time>$" and "$tag$1$part$<time>$", index 2 reads
                    // "$tag$2$end$<time>$".
                    if (files.size() == 1) {//只分了一包
                        description = "$" + tag + "$only$" + formatDateTime(time) + "$";
                    } else if (index == files.size() - 1) {//如果是最后一包
                        description = "$" + tag + "$" + index + "$end$" + formatDateTime(time) + "$";
                    } else {//分包的中间部分
                        description = "$" + tag + "$" + index + "$part$" + formatDateTime(time) + "$";
                    }
                    // A fixed suffix and a closing "$" follow the time in every description.
                    description = description + "6.9.0.4" + "$";
                    MLog.i("UploadLogs", "description = " + description);
                    // The description serves as the upload id and is logged when each part starts.
                    logUploadProtocol.setUploadId(description);
                    logUploadProtocol.upload(new UploadLoadResult() {
                        @Override
                        public void onMessage(String msg) {
                            byte[] switches4 = SwordSwitches.switches4;
                            if (switches4 != null && (switches4[761] & 1) > 0
                                    && SwordProxy.proxyOneArg(msg, this, 39689).isSupported) {
                                return;
                            }
                            if (uploadLoadResult != null) {
                                uploadLoadResult.onMessage(msg);
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            byte[] switches4 = SwordSwitches.switches4;
                            if (switches4 != null && (switches4[761] >> 1 & 1) > 0
                                    && SwordProxy.proxyOneArg(errorCode, this, 39690).isSupported) {
                                return;
                            }
                            // Each failing part forwards its own error, so with several parts the
                            // caller may receive more than one onError.
                            if (uploadLoadResult != null) {
                                uploadLoadResult.onError(errorCode);
                            }
                            MLog.e("UploadLogs", "[onFail]upload file[" + file.getAbsolutePath() + "] failed");
                        }

                        @Override
                        public void onSuccess(String msg) {
                            byte[] switches4 = SwordSwitches.switches4;
                            if (switches4 != null && (switches4[760] >> 7 & 1) > 0
                                    && SwordProxy.proxyOneArg(msg, this, 39688).isSupported) {
                                return;
                            }
                            // Each successful part deletes its own file; the zip delete is
                            // repeated here in case it still exists.
                            if (file.exists()) {
                                MLog.i("UploadLogs", "[onSuccess]delete file[" + file.getAbsolutePath() + "]");
                                file.deleteFile();
                            }
                            if (zipDest.exists()) {
                                MLog.i("UploadLogs", "[onSuccess]delete file[" + zipDest.getAbsolutePath() + "]");
                                zipDest.delete();
                            }
                            // getAndDecrement returns the count before decrementing: with three
                            // parts, successes see 3, 2 and 1, so only the last one to finish
                            // notifies success, whatever its index.
                            int leftCount = leftUploadCount.getAndDecrement();
                            MLog.i("UploadLogs", "[onSuccess]leftUploadCount[" + leftCount + "]");
                            if (leftCount == 1) {
                                MLog.i("UploadLogs", "[onSuccess]notify success");
                                if (uploadLoadResult != null) {
                                    uploadLoadResult.onSuccess(msg);
                                }
                            }
                        }
                    });

                    MLog.i("UploadLogs", "[upload2Server]logUploadProtocol upload begin,case[" + description + "]");
                }

                // This runs right after every part's upload has been started, not after they
                // finish; every part was read into memory above, so the zip is no longer needed.
                zipDest.delete();
            }
        });

        return true;
    }

    /**
     * Formats millisecond time as "yyyy-MM-dd HH:mm:ss" in the device's default time zone and
     * locale.
     */
    private static String formatDateTime(long time) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[761] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(time, null, 39693);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A new formatter per call avoids sharing a SimpleDateFormat across the upload callback
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * Callback chain used at every layer: onMessage for progress, onError with a FailReason or
     * upload code, onSuccess with the final message.
     */
    public interface UploadLoadResult {
        void onMessage(String msg);

        void onError(int errorCode);

        void onSuccess(String msg);
    }

    /**
     * Error codes passed to onError by this class; upload layers may pass codes of their own.
     */
    static class FailReason {
        static final int NO_AVAILABLE_SPACE = 1;

        static final int FILE_NOT_FOUND = 3;


        /**
         * Used as the initial capacity of the report maps, which each hold the single int1 entry.
         */
        static final int TAG_COUNT = 1;
    }
}
