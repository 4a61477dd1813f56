/*
 * Records network requests, errors and responses as delimited text in a shared StringBuffer and
 * appends that buffer to one file per day. The public push and pushJce calls run on the caller's
 * thread; they only build a NetworkInfo and post it to a private HandlerThread, where
 * push(NetworkInfo) formats the record, drops filtered requests and compresses request and
 * response bodies with encryptData. Once the buffer grows past 51200 characters, or when
 * asyncWrite or destroy is called, write() appends the text to the current day's file and removes
 * only the part it wrote. Creating the instance queues a clear() first, which deletes day files
 * more than five days old.
 */
package com.tencent.qqmusicplayerprocess.network.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.module.common.file.FileUtil;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.appconfig.Cgi;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.util.parser.GsonHelper;
import com.tencent.qqmusicplayerprocess.network.base.NetworkError;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.business.ModuleCgiRequest;
import com.lordaren.cyclone.Cyclone;
import com.lordaren.cyclone.CycloneLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.Deflater;

/**
 * This class collects request, error and response records into an in-memory buffer and appends
 * them to daily files under Cyclone.environment.logPath. Pushes are handled on one HandlerThread.
 * write() is synchronized because destroy() and other callers can call it directly.
 */
public class NetworkInfoWriter {
    /**
     * ISO-8859-1 maps every byte value to exactly one char and back, so compressed bytes stored in
     * the StringBuffer as a String come out unchanged when write() encodes them with the same
     * charset.
     */
    private static final String CHARSET = "ISO-8859-1";
    /**
     * Separates the sections of a record; two in a row end a request, error or response entry.
     */
    private static final String DELIMITER = "ni@@@@@@in";
    private static final String FILE_CONNECTOR = "_";
    private static final String FILE_PREFIX = "NI";
    private static final String JCE_RAW_DATA_CHARSET = "UTF-8";
    private static final int MAX_CACHE_SIZE = 51200;
    private static final int MAX_INFO_FILE_COUNT = 5;
    private static final int MAX_WRITE_FAIL_TIME = 10;
    /**
     * Message codes handled by the callback built in the constructor: 1 carries a NetworkInfo to
     * format, 2 flushes the buffer, 3 deletes old files.
     */
    private static final int MSG_CLEAR = 3;
    private static final int MSG_PUSH = 1;
    private static final int MSG_WRITE = 2;
    private static final String SEPARATOR = ",";
    private static final String TAG = "NetworkInfoWriter";
    private final Handler mHandler;
    /**
     * Pending text that has not yet been written. It is a StringBuffer so that appends on the
     * handler thread and a direct write() from another thread lock the same object for each call.
     */
    private final StringBuffer mInfoBuffer;
    private final HandlerThread mThread;
    /**
     * Counts failed write() calls in a row; a success resets it, and the tenth failure in a row
     * discards the pending text.
     */
    private int mWriteFailTime;
    /**
     * Any request whose URL contains one of these substrings is dropped in push/pushJce before it
     * reaches the handler.
     */
    private final List<String> mBlackNetList = Collections.singletonList("3g_log_rpt");
    /**
     * Keys are CGI host and WNS URLs, module item keys and aliases. Only the presence of a key is
     * checked, so the stored value is always true.
     */
    private final HashMap<String, Boolean> mRequestFilter;
    /**
     * Set when the instance is created, from the log tag and id, e.g. tag "main" and id 3 give
     * "NI_main_3_"; write() adds the day number to it.
     */
    private final String prefix = logPrefix(Cyclone.config.logFileTag);

    private static class InstanceHolder {
        /**
         * The holder class is initialised only on first use of get(), and the JVM's class
         * initialisation makes the single construction thread-safe without locking.
         */
        private static final NetworkInfoWriter instance = new NetworkInfoWriter();
    }

    public static NetworkInfoWriter get() {
        // When this switch bit is set and the proxy reports support, the proxy's result replaces
        // the method body. Every method here except the constructor starts with the same kind of
        // guard, each with its own bit and id.
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[229] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 57833);
            if (proxyOneArg.isSupported) {
                return (NetworkInfoWriter) proxyOneArg.result;
            }
        }
        return InstanceHolder.instance;
    }

    private NetworkInfoWriter() {
        // The thread must be started before getLooper() is called, because the Handler is bound to
        // its looper and all queued work runs on it.
        HandlerThread handlerThread = new HandlerThread("NETWORK-INFO-WRITE-THREAD");
        this.mThread = handlerThread;
        handlerThread.start();
        this.mHandler = new Handler(this.mThread.getLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                byte[] switches = SwordSwitches.switches6;
                if (switches != null && ((switches[228] >> 7) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(message, this, 57832);
                    if (proxyOneArg.isSupported) {
                        return ((Boolean) proxyOneArg.result).booleanValue();
                    }
                }
                // A push message falls through to the checks below, but its code matches neither 2
                // nor 3, so it only formats the record.
                int what = message.what;
                if (what == 1) {
                    Object obj = message.obj;
                    if (obj instanceof NetworkInfo) {
                        // Exceptions from formatting are caught here so that one bad record cannot
                        // stop the handler thread; write() and clear() catch their own errors.
                        try {
                            NetworkInfoWriter.this.push((NetworkInfo) obj);
                        } catch (Exception e) {
                            CycloneLog.logger.errorWithCause(NetworkInfoWriter.TAG, "[handleMessage.push] ", e);
                        }
                    }
                }
                if (what == 2) {
                    NetworkInfoWriter.this.write();
                } else if (what == 3) {
                    NetworkInfoWriter.this.clear();
                }
                return true;
            }
        });
        // Old files are cleaned up once, on the background thread, before any record is queued
        // from this instance.
        this.mHandler.sendEmptyMessage(3);
        this.mInfoBuffer = new StringBuffer();
        this.mRequestFilter = new HashMap<>();
        // Ignored CGIs add both their host URL and their WNS URL; ignored module items add their
        // key and, if present, their alias. push(NetworkInfo) checks the request URL and every
        // item key and alias against the result.
        for (Cgi cgi : Cyclone.logFilter.ignoredCgis) {
            addRequestFilter(cgi);
        }
        for (ModuleRequestItem moduleRequestItem : Cyclone.logFilter.ignoredModuleItems) {
            if (moduleRequestItem != null) {
                String key = moduleRequestItem.getKey();
                String alias = moduleRequestItem.getAlias();
                this.mRequestFilter.put(key, true);
                if (alias != null) {
                    this.mRequestFilter.put(alias, true);
                }
            }
        }
    }

    @NonNull
    public static File[] getLog(final String str) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[236] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 57895);
            if (proxyOneArg.isSupported) {
                return (File[]) proxyOneArg.result;
            }
        }
        ArrayList arrayList = new ArrayList();
        File file = new File(Cyclone.environment.logPath);
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (File logFile : listFiles) {
                if (logFile != null && logFile.exists() && logFile.getName().startsWith(FILE_PREFIX) && logFile.getName().endsWith(str)) {
                    arrayList.add(logFile);
                }
            }
        }
        return (File[]) arrayList.toArray(new File[arrayList.size()]);
    }

    public void clear() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[235] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 57884).isSupported) {
            // Computed once, so every file in one pass is compared with the same day number.
            final int today = today();
            String str = Cyclone.environment.logPath;
            File file = new File(str);
            // ensureDir also creates the directory if it is missing, so the listing below only
            // runs on a directory that exists.
            boolean ensureDir = ensureDir(str);
            CycloneLog.logger.infoFormat(TAG, "[clear] clear check dir=%s, ensure=%b", file, Boolean.valueOf(ensureDir));
            if (ensureDir) {
                File[] listFiles = file.listFiles(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String name) {
                        byte[] innerSwitches = SwordSwitches.switches6;
                        if (innerSwitches != null && ((innerSwitches[228] >> 6) & 1) > 0) {
                            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{dir, name}, this, 57831);
                            if (proxyMoreArgs.isSupported) {
                                return ((Boolean) proxyMoreArgs.result).booleanValue();
                            }
                        }
                        // names that cannot be parsed as a date are removed too
                        boolean expired = true;
                        try {
                            if (!TextUtils.isEmpty(name)) {
                                // Names from write() end in "_" plus the day number, so the last
                                // piece of the split is the day that is compared with today.
                                String[] split = name.split(NetworkInfoWriter.FILE_CONNECTOR);
                                if (split.length > 0) {
                                    // The difference is taken between the two yyyyMMdd integers,
                                    // not between counted days; a file is deleted when it exceeds
                                    // 5.
                                    expired = today - Integer.parseInt(split[split.length - 1]) > 5;
                                }
                            }
                        } catch (Exception e) {
                            // A name whose last piece is not a number ends up here with expired
                            // still true, so the file is deleted.
                            CycloneLog.logger.error(NetworkInfoWriter.TAG, "[accept] name:" + name + ", catch exception:" + e.toString());
                        }
                        return expired;
                    }
                });
                if (listFiles != null) {
                    for (File logFile : listFiles) {
                        try {
                            // A failed delete is not logged and the file stays for the next
                            // clear().
                            if (logFile.delete()) {
                                CycloneLog.logger.info(TAG, "[clear] clear file:" + logFile.getName());
                            }
                        } catch (Exception e) {
                            CycloneLog.logger.error(TAG, "[clear] " + e.toString());
                        }
                    }
                }
            }
        }
    }

    public void destroy() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[231] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 57856).isSupported) {
            // Flushes pending text synchronously on the calling thread before the queue is
            // cleared, so records already formatted are not lost when the thread stops.
            write();
            Handler handler = this.mHandler;
            if (handler != null) {
                // Removes queued pushes, writes and clears; records that were posted but not yet
                // formatted are dropped.
                handler.removeCallbacksAndMessages(null);
                this.mThread.quit();
            }
        }
    }

    private void addRequestFilter(Cgi cgi) {
        byte[] switches = SwordSwitches.switches6;
        // Null CGIs are ignored, so an entry of the ignore list may be null.
        if ((switches != null && ((switches[235] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(cgi, this, 57888).isSupported) || this.mRequestFilter == null || cgi == null) {
            return;
        }
        this.mRequestFilter.put(cgi.getHostUrl(), true);
        this.mRequestFilter.put(cgi.getWnsUrl(), true);
    }

    /**
     * Returns true only when the path is a directory at the end. A regular file at the path is
     * deleted first, then mkdirs() is tried; an empty path or any exception gives false.
     */
    private static boolean ensureDir(String str) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[238] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 57905);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(str)) {
            CycloneLog.logger.infoFormat(TAG, "[ensureDir] path=%s illegal", str);
            return false;
        }
        try {
            File file = new File(str);
            boolean exists = file.exists();
            if (exists) {
                exists = file.isDirectory();
                if (!exists && !file.delete()) {
                    CycloneLog.logger.infoFormat(TAG, "[ensureDir] path=%s delete fail.", str);
                }
            }
            if (!exists) {
                exists = file.mkdirs();
            }
            CycloneLog.logger.infoFormat(TAG, "[ensureDir] path=%s, ensureDir=%b, read=%b, write=%b", str, Boolean.valueOf(exists), Boolean.valueOf(file.canRead()), Boolean.valueOf(file.canWrite()));
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
            CycloneLog.logger.infoFormat(TAG, "[ensureDir] path=%s, e=%s", str, e.toString());
            return false;
        }
    }

    /**
     * Joins the non-empty parts, each followed by "_", so the result keeps a trailing connector:
     * ("NI", "", "3") gives "NI_3_".
     */
    private static String formatName(String... strArr) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[240] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(strArr, null, 57921);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String str : strArr) {
            if (!TextUtils.isEmpty(str)) {
                sb.append(str);
                sb.append(FILE_CONNECTOR);
            }
        }
        return sb.toString();
    }

    private String getUrl(Request request) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[236] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(request, this, 57892);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Plain requests are logged by their URL. Module CGI requests also get a cgiKey parameter
        // that lists their module keys joined by "_", e.g. keys a and b give cgiKey=a_b.
        String url = request.getUrl();
        if (request instanceof ModuleCgiRequest) {
            ModuleRequestArgs moduleRequestArgs = ((ModuleCgiRequest) request).mModuleRequestArgs;
            StringBuilder sb = new StringBuilder();
            if (moduleRequestArgs != null) {
                for (ModuleRequestItem moduleRequestItem : moduleRequestArgs.getItems().values()) {
                    sb.append(moduleRequestItem.getKey());
                    sb.append(FILE_CONNECTOR);
                }
                if (sb.length() > 0) {
                    // Drops the trailing connector that the loop leaves after the last key.
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
            // With no module args the parameter is still added, with an empty value.
            return UrlUtil.appendQueryParam(url, "cgiKey", sb.toString());
        }
        return url;
    }

    private static String logPath(String str, String suffix) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[238] >> 6 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, suffix}, null, 57911);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        // Parts are concatenated with no separator, so logPath must end with its own path
        // separator for the file to land inside the directory.
        return Cyclone.environment.logPath + str + suffix;
    }

    private static String logPrefix(String str) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[238] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 57912);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // The id is turned into a String so that formatName treats it like the tag; an empty tag
        // is skipped.
        return formatName(FILE_PREFIX, str, "" + Cyclone.config.logFileId);
    }

    private boolean needWriteLog() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[240] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57923);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // An empty log path turns off all recording, and push/pushJce return before any object is
        // acquired.
        return !Cyclone.environment.logPath.isEmpty();
    }

    private static int today() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[240] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 57922);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Gives the current day as an integer such as yyyyMMdd, in the default time zone. It names
        // each day's file and is the value that clear() subtracts from.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
    }

    public void asyncWrite() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || (switches[232] & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 57857).isSupported) {
            Handler handler = this.mHandler;
            if (handler != null) {
                // Removing a queued flush first leaves at most one write message pending, however
                // often this is called.
                handler.removeMessages(2);
                this.mHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Runs on the caller's thread. It filters by the URL blacklist, then hands the request, error
     * and raw response to the handler thread inside a NetworkInfo.
     */
    public void push(Request request, NetworkError networkError, NetworkResponse networkResponse) {
        byte[] switches = SwordSwitches.switches6;
        if ((switches != null && ((switches[229] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{request, networkError, networkResponse}, this, 57834).isSupported) || !needWriteLog()) {
            return;
        }
        for (String str : this.mBlackNetList) {
            // This is a substring test, so any URL containing the listed text anywhere is skipped.
            if (request.getUrl().contains(str)) {
                return;
            }
        }
        NetworkInfo info = NetworkInfo.acquire();
        info.error = networkError;
        info.request = request;
        info.response = networkResponse;
        Handler handler = this.mHandler;
        if (handler != null) {
            Message message = handler.obtainMessage(1);
            message.obj = info;
            this.mHandler.sendMessage(message);
        }
    }

    /**
     * Same path as push, but carries a decoded ModuleResp instead of raw response bytes, which
     * push(NetworkInfo) writes only when the request was logged as a "jce" module.
     */
    public void pushJce(Request request, NetworkError networkError, ModuleResp moduleResp) {
        byte[] switches = SwordSwitches.switches6;
        if ((switches != null && ((switches[229] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{request, networkError, moduleResp}, this, 57835).isSupported) || !needWriteLog()) {
            return;
        }
        for (String str : this.mBlackNetList) {
            if (request.getUrl().contains(str)) {
                return;
            }
        }
        NetworkInfo info = NetworkInfo.acquire();
        info.error = networkError;
        info.request = request;
        info.moduleResp = moduleResp;
        Handler handler = this.mHandler;
        if (handler != null) {
            Message message = handler.obtainMessage(1);
            message.obj = info;
            this.mHandler.sendMessage(message);
        }
    }

    /**
     * Runs on the handler thread. It appends up to three entries for one exchange: the request
     * (url, info, req), then "err:" if there was an error, then the response.
     */
    private void push(NetworkInfo networkInfo) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[229] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(networkInfo, this, 57838).isSupported) {
            return;
        }
        if (networkInfo == null) {
            return;
        }
        // set once the request is logged as a JCE module request
        boolean loggedAsJce = false;
        String str;
        Request request = networkInfo.request;
        if (request != null) {
            try {
                // A filtered URL or module key or alias drops the whole exchange, including any
                // error and response.
                if (this.mRequestFilter.containsKey(request.getUrl())) {
                    return;
                }
                ModuleRequestArgs moduleRequestArgs = request.args.moduleRequestArgs;
                if (moduleRequestArgs != null) {
                    for (ModuleRequestItem moduleRequestItem : moduleRequestArgs.getItems().values()) {
                        if (moduleRequestItem != null) {
                            if (this.mRequestFilter.containsKey(moduleRequestItem.getKey())) {
                                return;
                            }
                            if (moduleRequestItem.getAlias() != null && this.mRequestFilter.containsKey(moduleRequestItem.getAlias())) {
                                return;
                            }
                        }
                    }
                }
                ModuleRequestArgs requestArgs = request.args.moduleRequestArgs;
                // Requests whose module name is not "jce" log their request body bytes compressed;
                // "jce" requests are first decoded to text by the module's converter.
                if (requestArgs == null || !requestArgs.getModuleName().equals("jce")) {
                    this.mInfoBuffer.append("url:");
                    this.mInfoBuffer.append(getUrl(request));
                    this.mInfoBuffer.append(DELIMITER);
                    this.mInfoBuffer.append("info:");
                    // The info fields are rid, WNS flag as 1/0, retry flag as 1/0, start time in
                    // milliseconds and elapsed time, separated by commas.
                    this.mInfoBuffer.append(request.rid);
                    this.mInfoBuffer.append(SEPARATOR);
                    this.mInfoBuffer.append(request.isWns() ? 1 : 0);
                    this.mInfoBuffer.append(SEPARATOR);
                    this.mInfoBuffer.append(request.retrying() ? 1 : 0);
                    this.mInfoBuffer.append(SEPARATOR);
                    this.mInfoBuffer.append(request.getStartTimeMillis());
                    this.mInfoBuffer.append(SEPARATOR);
                    this.mInfoBuffer.append(request.getRequestElapsed());
                    this.mInfoBuffer.append(DELIMITER);
                    byte[] encryptData = encryptData(request.getBody());
                    this.mInfoBuffer.append("req:");
                    StringBuffer stringBuffer = this.mInfoBuffer;
                    if (encryptData != null) {
                        str = new String(encryptData, CHARSET);
                    } else {
                        str = "null";
                    }
                    stringBuffer.append(str);
                    this.mInfoBuffer.append(DELIMITER);
                    this.mInfoBuffer.append(DELIMITER);
                } else {
                    loggedAsJce = true;
                    this.mInfoBuffer.append("url:");
                    this.mInfoBuffer.append(getUrl(request));
                    this.mInfoBuffer.append(DELIMITER);
                    this.mInfoBuffer.append("info:");
                    this.mInfoBuffer.append(request.rid);
                    this.mInfoBuffer.append(SEPARATOR);
                    this.mInfoBuffer.append(request.isWns() ? 1 : 0);
                    this.mInfoBuffer.append(SEPARATOR);
                    this.mInfoBuffer.append(request.retrying() ? 1 : 0);
                    this.mInfoBuffer.append(SEPARATOR);
                    this.mInfoBuffer.append(request.getStartTimeMillis());
                    this.mInfoBuffer.append(SEPARATOR);
                    this.mInfoBuffer.append(request.getRequestElapsed());
                    this.mInfoBuffer.append(DELIMITER);
                    // The decoded text is encoded as UTF-8 before compression; if decoding returns
                    // null, no "req:" entry is written for this request.
                    String rawBody = request.args.moduleRequestArgs.getConverter().reqConverter.decode(request.args.moduleRequestArgs, request.getBody());
                    if (rawBody != null) {
                        byte[] encryptedBody = encryptData(rawBody.getBytes(JCE_RAW_DATA_CHARSET));
                        this.mInfoBuffer.append("req:");
                        StringBuffer stringBuffer = this.mInfoBuffer;
                        if (encryptedBody != null) {
                            str = new String(encryptedBody, CHARSET);
                        } else {
                            str = "null";
                        }
                        stringBuffer.append(str);
                        this.mInfoBuffer.append(DELIMITER);
                        this.mInfoBuffer.append(DELIMITER);
                    }
                }
            } catch (OutOfMemoryError e) {
                CycloneLog.logger.errorWithCause(TAG, "[push] Request OOM: ", e);
                // Clearing the whole buffer frees memory after an OutOfMemoryError, but also drops
                // every record not yet written. Other exceptions keep any part of the entry
                // already appended.
                this.mInfoBuffer.setLength(0);
            } catch (Exception e) {
                CycloneLog.logger.errorWithCause(TAG, "[push] Request exception:", e);
            }
        }
        NetworkError networkError = networkInfo.error;
        if (networkError != null) {
            this.mInfoBuffer.append("err:");
            this.mInfoBuffer.append(networkError);
            this.mInfoBuffer.append(DELIMITER);
            this.mInfoBuffer.append(DELIMITER);
        }
        NetworkResponse networkResponse = networkInfo.response;
        ModuleResp moduleResp = networkInfo.moduleResp;
        if (networkResponse != null || moduleResp != null) {
            try {
                // The per-module JSON form is used only when the request took the "jce" branch
                // above. Otherwise only raw response bytes are logged, so a ModuleResp with no
                // NetworkResponse adds nothing here.
                if (loggedAsJce && moduleResp != null) {
                    this.mInfoBuffer.append("info:");
                    this.mInfoBuffer.append(request.rid);
                    this.mInfoBuffer.append(DELIMITER);
                    this.mInfoBuffer.append("JCE Request:");
                    this.mInfoBuffer.append("code:");
                    this.mInfoBuffer.append(moduleResp.code);
                    this.mInfoBuffer.append(SEPARATOR);
                    this.mInfoBuffer.append("ts:");
                    this.mInfoBuffer.append(moduleResp.serverTime);
                    this.mInfoBuffer.append(SEPARATOR);
                    this.mInfoBuffer.append("start_ts:");
                    this.mInfoBuffer.append(moduleResp.startTime);
                    this.mInfoBuffer.append(SEPARATOR);
                    this.mInfoBuffer.append(DELIMITER);
                    for (Map.Entry<String, ModuleResp.ModuleItemResp> entry : moduleResp.getItems().entrySet()) {
                        // Each module item gives its own "resp:" entry, and each entry repeats the
                        // code, server time and start time from the header inside its compressed
                        // payload. Items whose extra object converts to null are skipped.
                        String objectToJsonString = GsonHelper.objectToJsonString(entry.getValue().getExtraObject());
                        if (objectToJsonString != null) {
                            byte[] encryptedResp = encryptData(("JCE Request: code:" + moduleResp.code + SEPARATOR + "ts:" + moduleResp.serverTime + SEPARATOR + "start_ts:" + moduleResp.startTime + SEPARATOR + "respData: " + objectToJsonString).getBytes(JCE_RAW_DATA_CHARSET));
                            this.mInfoBuffer.append("resp:");
                            this.mInfoBuffer.append(encryptedResp != null ? new String(encryptedResp, CHARSET) : "null");
                            this.mInfoBuffer.append(DELIMITER);
                            this.mInfoBuffer.append(DELIMITER);
                        }
                    }
                } else if (networkResponse != null) {
                    this.mInfoBuffer.append("resp:");
                    // Raw response bytes are stored as they are, without compression, mapped one
                    // char per byte through ISO-8859-1.
                    this.mInfoBuffer.append(new String(networkResponse.data, CHARSET));
                    this.mInfoBuffer.append(DELIMITER);
                    this.mInfoBuffer.append(DELIMITER);
                }
            } catch (OutOfMemoryError e) {
                CycloneLog.logger.errorWithCause(TAG, "[push] Response OOM: ", e);
                this.mInfoBuffer.setLength(0);
            } catch (Exception e) {
                CycloneLog.logger.errorWithCause(TAG, "[push] Response exception:", e);
            }
        }
        // Called only after all of the info's fields have been read.
        networkInfo.recycle();
        // Once the buffer is over 51200 characters a flush is queued behind any pushes already
        // waiting; removing an earlier flush message keeps just one in the queue.
        if (this.mInfoBuffer.length() > 51200) {
            Handler handler = this.mHandler;
            if (handler != null) {
                handler.removeMessages(2);
                this.mHandler.sendEmptyMessage(2);
            }
        }
    }

    public synchronized void write() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || (switches[232] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 57859).isSupported) {
            try {
                if (this.mInfoBuffer.length() > 0) {
                    String str = Cyclone.environment.logPath;
                    // Only this snapshot is written and later deleted, so text appended by another
                    // thread while the file is open stays in the buffer for the next write.
                    String stringBuffer = this.mInfoBuffer.toString();
                    boolean written = false;
                    if (ensureDir(str)) {
                        OutputStream outputStream = null;
                        try {
                            // The file is opened in append mode, so several flushes on the same
                            // day add to one file, named from the prefix and today's number.
                            outputStream = new BufferedOutputStream(new FileOutputStream(logPath(this.prefix, String.valueOf(today())), true));
                            outputStream.write(stringBuffer.getBytes(CHARSET));
                            written = true;
                        } catch (Exception e) {
                            CycloneLog.logger.error(TAG, "[write] writing " + e.toString());
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception e) {
                                    CycloneLog.logger.error(TAG, "[write] close " + e.toString());
                                }
                            }
                        }
                        if (written) {
                            // trimToSize releases the buffer's spare capacity after a large flush.
                            this.mInfoBuffer.delete(0, stringBuffer.length());
                            this.mInfoBuffer.trimToSize();
                            this.mWriteFailTime = 0;
                            return;
                        }
                    } else {
                        CycloneLog.logger.error(TAG, "[write] ensureDir fail: " + str);
                    }
                    // Reached when the directory cannot be made or the write throws. The text
                    // stays in the buffer for a later attempt until ten failures in a row discard
                    // it.
                    int failTime = this.mWriteFailTime + 1;
                    this.mWriteFailTime = failTime;
                    if (failTime >= 10) {
                        CycloneLog.logger.error(TAG, "[write] fail time reach to max");
                        this.mWriteFailTime = 0;
                        this.mInfoBuffer.delete(0, stringBuffer.length());
                        this.mInfoBuffer.trimToSize();
                    }
                }
            } catch (Exception e) {
                CycloneLog.logger.error(TAG, "[write] " + e.toString());
            }
        }
    }

    /**
     * Compresses the bytes with a default Deflater in 1024-byte steps and returns five zero bytes
     * followed by the deflated stream, so the result is the deflated length plus 5. Null input
     * gives null, and an I/O error gives null after logging.
     */
    private static byte[] encryptData(byte[] data) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[229] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(data, null, 57836);
            if (proxyOneArg.isSupported) {
                return (byte[]) proxyOneArg.result;
            }
        }
        if (data == null) {
            return null;
        }
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        byte[] compressed = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // five-byte zero header before the deflated data
            byteArrayOutputStream.write(new byte[5]);
            byte[] buffer = new byte[1024];
            // deflate() returns the number of bytes it produced; the loop runs until finish() has
            // flushed the whole stream.
            while (!deflater.finished()) {
                byteArrayOutputStream.write(buffer, 0, deflater.deflate(buffer));
            }
            compressed = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            CycloneLog.logger.error(TAG, "[encryptData] " + e.toString());
        } finally {
            FileUtil.closeQuietly(byteArrayOutputStream);
        }
        // end() frees the Deflater's native memory; it is called on both the success and the error
        // paths.
        deflater.end();
        return compressed;
    }
}
