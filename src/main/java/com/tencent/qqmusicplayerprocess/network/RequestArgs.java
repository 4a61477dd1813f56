/*
 * Collects everything needed to send one network request. The target Cgi, command, request id,
 * trace id and unzip skip are fixed at construction. Body, headers, timeouts, priority, encoding
 * and response-handling options stay mutable and are set through chained setters that return this.
 * The finished object is then handed whole to MusicRequest by request(...) or registerRequest().
 * Every method first tests one bit of SwordSwitches.switches6; when that bit is set and SwordProxy
 * reports the call as supported, the proxied result is returned and the body is skipped.
 * setModuleContent recomputes the private encoding type, so the order of calls matters there.
 */
package com.tencent.qqmusicplayerprocess.network;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.appconfig.Cgi;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicplayerprocess.network.base.RequestChecker;
import com.tencent.qqmusicplayerprocess.network.base.RespCodeProcessor;
import com.tencent.qqmusicplayerprocess.network.util.NetworkLog;
import com.lordaren.cyclone.Cyclone;
import com.lordaren.cyclone.manager.RequestIdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class RequestArgs {
    private static final String TAG = "RequestArgs";
    /**
     * Command passed in by the caller; the single-argument constructor uses 200, and 400 changes
     * how formatSkip computes unZipSkip.
     */
    public final int cmd;
    public final Cgi cgi;
    /**
     * Host type of the Cgi after formatSkip; for example it becomes -1 for cmd 400 outside debug.
     * It is final, so forceHostType does not update it.
     */
    public final int unZipSkip;
    /**
     * rid and traceId come from the same nextRequestId() pair, so both identify this one request;
     * rid is also used to tag log lines.
     */
    public final int rid;
    public final String traceId;

    @Nullable public Bundle extra;
    /**
     * Stays -1 until setCid or setContent(XmlRequest) assigns it.
     */
    public long cid = -1;
    public int method = 1;
    @Nullable public String content = null;
    @Nullable public byte[] contentByte = null;
    // 模块化
    @Nullable public ModuleRequestArgs moduleRequestArgs = null;
    /**
     * One of four separate body sources: content, contentByte, moduleRequestArgs and
     * contentProvider. No setter clears the others, so several can be set at once.
     */
    @Nullable public RequestContentProvider contentProvider = null;

    /**
     * Default is 2. The value 4 is what setUIPriority stores, and once it is 4 setPriority no
     * longer changes it.
     */
    public int priority = 2;
    @Nullable private String bindPageSimpleName = null;
    /**
     * 0 by default; setModuleContent recalculates it through selectMusicPrivateEncodingType,
     * overwriting any earlier setMusicPrivateEncodingType value.
     */
    private int musicPrivateEncodingType = 0;
    /**
     * -1 means no timeout was set on this object; only setRequestTimeout and setForceTimeout
     * assign these fields.
     */
    public int connectTimeout = -1;
    public int readTimeout = -1;
    public long globalForceTimeout = -1;
    public boolean gZipData = false;
    /**
     * Decided separately for each instance at construction time: true only if
     * Cyclone.config.brotliResponse.get() is non-null at that moment. setBrZipData can override it
     * afterwards.
     */
    public boolean brotliResponseData = Cyclone.config.brotliResponse.get() != null;
    public boolean closeHttps = false;
    public boolean needRetryInfo = false;
    public boolean signRequest = false;
    public boolean directJce = false;
    public boolean parseRetCode = true;
    public boolean forceNoCustomProxy = false;

    @NonNull
    public HashMap<String, String> httpHeader = new HashMap<>();
    @Nullable
    public Map<String, String> commonParams = null;
    @Nullable
    public List<RequestChecker> checkers = null;
    @Nullable
    public SparseArray<List<RespCodeProcessor>> codeProcessors = null;

    /**
     * Both URLs are read from the Cgi in the constructor. closeWns sets wnsUrl to an empty string,
     * not null, and forceHostType replaces finalUrl.
     */
    public String wnsUrl;
    public String finalUrl;

    // cmd 为 400 且非 debug 时改用通用 skip(-1)
    private static int formatSkip(int cmd,int skip,int rid) {
        // Computes the value stored in unZipSkip; rid is only used for logging.
        int skipResult;
        // When this bit is set and SwordProxy accepts the arguments, the proxied value replaces
        // the whole computation. The same guard, with a different bit and id, opens every method
        // below.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[198] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult;
            proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cmd, skip, rid}, null, 57589);
            if (proxyResult.isSupported) {
                skipResult =  (int) proxyResult.result;
                return skipResult;
            }
        }
        skipResult = skip;
        // Example: cmd 400 with skip 3 in a non-debug environment logs the original 3 and returns
        // -1. Cmd 200, or cmd 400 in debug, returns 3 unchanged.
        if (cmd == 400 && !Cyclone.environment.isDebug) {
            NetworkLog.i(rid,TAG,"[formatSkip] to common by debug, origin:" + skip);
            skipResult = -1;
        }
        return skipResult;
    }

    public RequestArgs(Cgi cgi) {
        // Uses command 200.
        this(200, cgi);
    }

    public RequestArgs(int cmd,Cgi cgi) {
        // One call yields both ids, which keeps rid and traceId paired. traceId is immediately
        // copied into commonParams as "traceid", which also creates that map.
        Pair<Integer,String > requestInfo = RequestIdManager.INSTANCE.nextRequestId();
        rid = requestInfo.getFirst();
        traceId = requestInfo.getSecond();
        setRequestParam("traceid",traceId);
        this.cmd = cmd;
        this.cgi = cgi;
        // Both URLs start from the Cgi; later calls to closeWns or forceHostType may change them.
        this.wnsUrl = cgi.getWnsUrl();
        this.finalUrl = cgi.getHostUrl();
        // Computed last, from the Cgi's host type, once rid is available for logging.
        this.unZipSkip = formatSkip(cmd,cgi.getHostType(),rid);
    }

    //------seter开始----------------------------------------
    public RequestArgs setContent(XmlRequest request) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[195] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(request, this, 57565);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Takes both the XML body and its CID from the XmlRequest, overwriting any cid set earlier
        // through setCid.
        this.content = request.getRequestXml();
        this.cid = request.getCID();
        return this;
    }

    public RequestArgs setContent(String content) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[195] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(content, this, 57564);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Replaces only content; contentByte, contentProvider and moduleRequestArgs keep their
        // current values.
        this.content = content;
        return this;
    }

    public RequestArgs setContent(RequestContentProvider provider) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[196] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(provider, this, 57569);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Stored as given, with no check; it coexists with any string or byte body already set.
        this.contentProvider = provider;
        return this;
    }

    public RequestArgs setContentByte(byte[] content) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[195] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(content, this, 57568);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // The array is stored by reference; no copy is made here.
        this.contentByte = content;
        return this;
    }

    public RequestArgs setPriority(int priority) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[194] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(priority, this, 57559);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        //UI优先级时就别变了
        if (this.priority != 4) {
            this.priority = priority;
        }
        return this;
    }

    //设置此参数代表此Request是uipriority
    public RequestArgs setUIPriority(String simpleName) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[194] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(simpleName, this, 57560);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Sets 4 unconditionally, even if setPriority ran before. The name is later returned by
        // getBindPageSimpleName, and a second call overwrites it.
        this.priority = 4;
        this.bindPageSimpleName = simpleName;
        return this;
    }

    public RequestArgs setMethod(int method) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[194] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(method, this, 57558);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Stored without any range check; the default is 1.
        this.method = method;
        return this;
    }

    public RequestArgs setForceTimeout(long timeout) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[195] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(timeout, this, 57561);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Separate from connectTimeout and readTimeout; the default is -1.
        this.globalForceTimeout = timeout;
        return this;
    }

    @Deprecated
    public RequestArgs setRequestTimeout(int timeout) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[195] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(timeout, this, 57562);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Uses the same value for both connect and read timeouts. It goes through the two-argument
        // method, so that method's own guard applies as well.
        setRequestTimeout(timeout, timeout);
        return this;
    }

    public RequestArgs setRequestTimeout(int connectTimeout, int readTimeout) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[195] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{connectTimeout, readTimeout}, this, 57563);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Both fields are written together, with no validation of negative or zero values.
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        return this;
    }

    public RequestArgs setModuleContent(ModuleRequestArgs moduleRequestArgs) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[195] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(moduleRequestArgs, this, 57567);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Empty module content is rejected before any field changes, so a failed call leaves the
        // earlier moduleRequestArgs in place.
        if (moduleRequestArgs.getItems().isEmpty()) {
            throw new RuntimeException("[setModuleContent] empty module request, check your logic");
        }
        this.moduleRequestArgs = moduleRequestArgs;
        // Resets the encoding type from the current state. To keep a custom type set with
        // setMusicPrivateEncodingType, call that method after this one.
        selectMusicPrivateEncodingType();
        return this;
    }

    public RequestArgs setGZipData(boolean b) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[197] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(b, this, 57578);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        this.gZipData = b;
        return this;
    }

    public RequestArgs setBrZipData(Boolean b) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[198] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(b, this, 57585);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Overrides the default that was derived from Cyclone.config at construction.
        this.brotliResponseData = b;
        return this;
    }

    public RequestArgs setNeedRetryInfo(boolean b) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[197] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(b, this, 57579);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Only records the flag; nothing else on this object changes.
        this.needRetryInfo = b;
        return this;
    }

    public RequestArgs forceHostType(@Nullable Integer hostType) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[197] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(hostType, this, 57580);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Acts only when overseaAvailable is true and hostType is non-null; otherwise it returns
        // this unchanged. When it acts, it rebuilds finalUrl for that host type and empties wnsUrl
        // through closeWns.
        if (Cyclone.environment.overseaAvailable && hostType != null) {
            this.finalUrl = cgi.buildUrl(hostType);
            closeWns();
        }
        return this;
    }

    /**
     * 关闭https,使用http
     */
    public RequestArgs closeHttps() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[197] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57581);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // One-way switch: no method here sets closeHttps back to false.
        this.closeHttps = true;
        return this;
    }

    /**
     * 关闭wns
     */
    public RequestArgs closeWns() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[197] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57582);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Clears wnsUrl to an empty string, not null; the Cgi's value is not restored afterwards.
        this.wnsUrl = "";
        return this;
    }

    public RequestArgs sign() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[197] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57584);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Only marks the request for signing; no signature is computed here.
        this.signRequest = true;
        return this;
    }

    /**
     * 直接当jce发送
     */
    public RequestArgs directJce() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[198] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57586);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // One-way flag, like closeHttps and sign.
        this.directJce = true;
        return this;
    }

    /**
     * 是否解析code, 默认情况下需要解析
     */
    public RequestArgs parseRetCode(boolean parseFlag) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[198] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(parseFlag, this, 57587);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Writes the same field as setParseRetCode, so whichever of the two runs last decides. The
        // default is true.
        this.parseRetCode = parseFlag;
        return this;
    }

    public RequestArgs setParseRetCode(boolean parseRetCode) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[198] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(parseRetCode, this, 57590);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Same field as parseRetCode(boolean).
        this.parseRetCode = parseRetCode;
        return this;
    }

    public RequestArgs processCode(@NonNull RespCodeProcessor processor) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[198] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(processor, this, 57588);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Processors are grouped by getHandleCode() and appended in call order. Example: two
        // processors for the same code share one list, first-added first. Adding the same
        // processor twice stores it twice.
        if (this.codeProcessors == null) {
            this.codeProcessors = new SparseArray<>();
        }
        int code = processor.getHandleCode();
        List<RespCodeProcessor> processors = this.codeProcessors.get(code);
        if (processors == null) {
            processors = new ArrayList<>();
            this.codeProcessors.put(code, processors);
        }
        processors.add(processor);
        return this;
    }

    /**
     * 设置禁用自定义代理
     *
     * @param forceNoCustomProxy true => 禁用自定义代理
     * <p>
     * 默认false
     */
    public RequestArgs setForceNoCustomProxy(boolean forceNoCustomProxy) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[198] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(forceNoCustomProxy, this, 57592);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Default false; only this setter changes it.
        this.forceNoCustomProxy = forceNoCustomProxy;
        return this;
    }

    //------seter结束----------------------------------------

    public RequestArgs setMusicPrivateEncodingType(int musicPrivateEncodingType) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[198] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(musicPrivateEncodingType, this, 57591);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // No validation. A later setModuleContent call overwrites this value.
        this.musicPrivateEncodingType = musicPrivateEncodingType;
        return this;
    }

    @Nullable
    public String getBindPageSimpleName() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[199] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57596);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null unless setUIPriority was called with a non-null name.
        return bindPageSimpleName;
    }

    public int musicPrivateEncodingType() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[199] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57593);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // 0 or 1 when set by selectMusicPrivateEncodingType; any int is possible through
        // setMusicPrivateEncodingType.
        return musicPrivateEncodingType;
    }

    public RequestArgs addHeader(String name, String value) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[196] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{name, value}, this, 57572);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // HashMap.put, so an existing value under the same name is overwritten, exactly as in
        // replaceHeader.
        httpHeader.put(name, value);
        return this;
    }

    public String getHeader(String name) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[196] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(name, this, 57576);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns null when no header has this name.
        return httpHeader.get(name);
    }

    public RequestArgs setRequestParam(@NonNull String key, @Nullable String value) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[197] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 57577);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Lazily created. A repeated key overwrites the earlier value, and a null value is stored
        // as a mapping.
        if (commonParams == null) {
            commonParams = new HashMap<>();
        }
        commonParams.put(key, value);
        return this;
    }

    public RequestArgs replaceHeader(String name, String value) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[196] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{name, value}, this, 57573);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Same effect as addHeader: put overwrites any existing value.
        httpHeader.put(name, value);
        return this;
    }

    /**
     * 有就不覆盖，否则补上
     */
    public RequestArgs replenishHeader(String name, String defaultValue) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[196] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{name, defaultValue}, this, 57574);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Uses containsKey, so a name already mapped to null counts as present and stays null.
        // Example: after addHeader("A", null), replenishHeader("A", "x") leaves "A" null.
        if (!httpHeader.containsKey(name)) {
            httpHeader.put(name, defaultValue);
        }
        return this;
    }

    public RequestArgs setExtra(Bundle extra) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[196] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(extra, this, 57570);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Replaces the whole Bundle rather than merging into the existing one.
        this.extra = extra;
        return this;
    }

    public RequestArgs setCid(long cid) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[196] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(cid, this, 57571);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // A later setContent(XmlRequest) overwrites this value again.
        this.cid = cid;
        return this;
    }

    public RequestArgs check(@NonNull RequestChecker checker) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[197] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(checker, this, 57583);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Checkers are kept in the order they were added, and duplicates are kept.
        if (this.checkers == null) {
            this.checkers = new ArrayList<>();
        }
        this.checkers.add(checker);
        return this;
    }

    public boolean removeHeader(String name) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[196] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(name, this, 57575);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Returns true whether or not the name was present.
        httpHeader.remove(name);
        return true;
    }

    public int request(@NonNull ModuleRespItemListener listener) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[199] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(listener, this, 57595);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // Passes this whole object to MusicRequest with an item-level listener and returns
        // MusicRequest's int unchanged.
        return MusicRequest.requestWithItemListener(this, listener);
    }

    public int request(@NonNull OnResultListener listener) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[199] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(listener, this, 57594);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // Same handoff as above, but with an OnResultListener, through sendRequest.
        return MusicRequest.sendRequest(this, listener);
    }

    public int registerRequest() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[199] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57597);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // Handoff with no listener at all.
        return MusicRequest.request(this);
    }

    private void selectMusicPrivateEncodingType() {
        byte[] switches6 = SwordSwitches.switches6;
        // Unlike the other guards, this one discards the proxied result; if the call is supported,
        // the current type is left untouched.
        if (switches6 != null && (switches6[199] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 57598).isSupported) {
            return;
        }
        // Starting from 0 makes the result depend only on the current state. Example: module
        // content set while sToSProtocol is false gives 0.
        musicPrivateEncodingType = 0;
        // 有模块请求且开启S2S时使用类型1
        if (moduleRequestArgs != null && Cyclone.environment.sToSProtocol) {
            musicPrivateEncodingType = 1;
        }
    }
}
