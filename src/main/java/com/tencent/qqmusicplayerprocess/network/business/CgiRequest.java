/*
 * Turns a request's arguments into the body of a CGI call, then parses, decompresses and reports
 * the response, and decides whether a failed call is retried on another domain. The constructor
 * sets compression parameters, builds the body, signs it and stores it, and fills in a missing
 * cid. The request executor then calls parseNetworkResponse or parseNetworkError, needRetry and
 * deliverResponse. Retry attempts are collected in two per-request lists that deliverResponse
 * later attaches to the response. Each method first checks a bit in a shared switch array, and
 * when the bit is set and the proxy reports support, the proxy's result replaces the method body.
 */
package com.tencent.qqmusicplayerprocess.network.business;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.flow.ConditionUtils;
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.appconfig.CgiUtil;
import com.tencent.qqmusiccommon.cgi.zipper.DeflateCompressImpl;
import com.tencent.qqmusiccommon.cgi.zipper.GZipCompressImpl;
import com.tencent.qqmusiccommon.util.NetworkConnectTest;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.network.base.NetworkError;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.base.RequestExecutor;
import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager;
import com.tencent.qqmusicplayerprocess.network.param.RequestParamPacker;
import com.tencent.qqmusicplayerprocess.network.util.HtmlUtil;
import com.tencent.qqmusicplayerprocess.network.util.NetworkCodeHelper;
import com.tencent.qqmusicplayerprocess.network.util.NetworkInfoWriter;
import com.lordaren.cyclone.Cyclone;
import com.lordaren.cyclone.CycloneLog;
import com.lordaren.cyclone.domain.DomainManager;
import com.lordaren.cyclone.statics.QuicReportInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * A Request for CGI endpoints whose per-instance retry lists are filled by needRetry and read by
 * deliverResponse, so one instance must be used for one logical call.
 */
public class CgiRequest extends Request {

    /**
     * Markers around a numeric cid in a text body, used only when the cid can't be resolved from
     * the URL.
     */
    private static final String CID_TAG_HEAD = "<cid>";
    private static final String CID_TAG_TAIL = "</cid>";
    private static final String ENABLE_TEXT = "1";
    private static final String TAG = "CgiRequest";

    /**
     * One report string per retry, built by the global controller's report builder in addRetryInfo
     * and exposed through getRetryInfo.
     */
    private final ArrayList<String> mRetryInfo = new ArrayList<>();
    /**
     * Short retry summaries from generateRetryResp, added only when args.needRetryInfo is set and
     * attached to the final response under the cid.
     */
    private final ArrayList<String> mRetryResp = new ArrayList<>();
    private final CgiRetryStrategy mRetryStrategy;

    /**
     * The body is built and signed before the retry strategy exists, so nothing in that path may
     * use mRetryStrategy.
     */
    public CgiRequest(RequestArgs args) {
        super(args);
        initContent(args);
        mRetryStrategy = new CgiRetryStrategy();
        // A cid is looked up only for plain requests without module arguments and only if the
        // caller gave none; a positive caller cid is kept as is.
        if (args.moduleRequestArgs == null && args.cid <= 0) {
            args.setCid(parseCid(args.content, args.finalUrl));
        }
        logDebug(TAG, "[CgiRequest] cid=%d", args.cid);
    }

    private long parseCid(@Nullable String content, String finalUrl) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[212] >> 5) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyMoreArgs(new Object[]{content, finalUrl}, this, 57702);
            if (_ret.isSupported) {
                return (long) _ret.result;
            }
        }
        // The URL-based lookup wins, and a null result counts as -1, so the body is scanned only
        // when the URL gives nothing usable.
        Long parsedCid = Cyclone.controller.cid.resolveCid(finalUrl);
        long cid = parsedCid == null ? -1 : parsedCid;
        // Blank or whitespace-only content is skipped, leaving cid at -1.
        if (cid < 0 && content != null && !TextUtils.isEmpty(content.trim())) {
            int cidHeadIndex = content.indexOf(CID_TAG_HEAD);
            int cidTailIndex = content.indexOf(CID_TAG_TAIL);
            // Both markers must exist with the tail after the head, and the text between them must
            // parse as a long. For example, "<cid>42</cid>" has head 0 and tail 7, so the start
            // moves to 5 and substring(5, 7) gives 42; a non-numeric value is logged and cid stays
            // -1.
            if (cidTailIndex > cidHeadIndex && cidHeadIndex >= 0) {
                cidHeadIndex += CID_TAG_HEAD.length();
                try {
                    cid = Long.parseLong(content.substring(cidHeadIndex, cidTailIndex));
                } catch (NumberFormatException e) {
                    logError(TAG, "[parseCid] Catch exception: " + e);
                }
            }
        }

        // A negative result is logged and returned as is, so callers must treat values below zero
        // as unknown.
        if (cid < 0) {
            logWarning(TAG, "[parseCid] fail:" + cid + " url:" + finalUrl);
        }
        return cid;
    }

    private void initContent(RequestArgs args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[212] & 1) > 0)) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(args, this, 57697);
            if (_ret.isSupported) {
                return;
            }
        }
        // Compression parameters go in first so that common parameter preparation, body packing
        // and signing all see them.
        initZipParams(args);
        Cyclone.controller.commonParams.prepareCgiRequest(this);
        byte[] requestContent = buildRequestContent(args);
        // The signing helper gets exactly the bytes then stored as the request body, so the body
        // must not change after this call.
        SignRequestHelper.generate(this, requestContent);
        setRequestContent(requestContent);
    }

    private void initZipParams(RequestArgs args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[212] >> 1) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(args, this, 57698);
            if (_ret.isSupported) {
                return;
            }
        }
        // Only when unZipSkip is 0 and cmd is 400 is an accept-encoding flag set to "1": the
        // brotli name if the config allows compression for these args and the caller asked for
        // brotli, otherwise the gzip name.
        if (args.unZipSkip == 0 && args.cmd == 400) {
            if (Cyclone.controller.brotliConfigController.canCompress(args) && args.brotliResponseData) {
                args.setRequestParam(Cyclone.controller.brotliConfigController.getEncodingName().toString(),ENABLE_TEXT);
            } else {
				args.setRequestParam(GZipCompressImpl.INSTANCE.getEncodingName(),ENABLE_TEXT);
			}
        }
    }

    @NonNull
    public byte[] buildRequestContent(RequestArgs args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[212] >> 2) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(args, this, 57699);
            if (_ret.isSupported) {
                return(byte[]) _ret.result;
            }
        }
        byte[] content;
        // Text content takes priority and is packed together with the common parameters; raw bytes
        // are used only when there is no text, and an empty array is returned when there is
        // neither, never null.
        if (!TextUtils.isEmpty(args.content)) {
            content = RequestParamPacker.pack(args.content, args.commonParams).getBytes();
        } else if (args.contentByte != null && args.contentByte.length > 0) {
            content = args.contentByte;
        } else {
            content = new byte[0];
        }
        return content;
    }

    @Override
    public String getExtraLog() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[215] >> 2) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(null, this, 57723);
            if (_ret.isSupported) {
                return(String) _ret.result;
            }
        }
        // Produces a tag such as "type=wns:quic][retry-2" for a WNS request over QUIC on its
        // second retry, or just "type=http" for a first plain attempt.
        StringBuilder urlTypeLog = new StringBuilder("type=");
        urlTypeLog.append(isWns ? "wns" : "http").append(isQuic ? ":quic" : "");
        if (retryCount > 0) {
            urlTypeLog.append("][retry-").append(retryCount);
        }
        return urlTypeLog.toString();
    }

    @Override
    @NonNull
    public CommonResponse parseNetworkError(NetworkError networkError) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[212] >> 7) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(networkError, this, 57704);
            if (_ret.isSupported) {
                return(CommonResponse) _ret.result;
            }
        }
        logError(TAG, "[parseNetworkError] NetworkError=%s", networkError.toString());
        // Every failure, whether from the transport or raised by parseNetworkResponse, is recorded
        // before the base class builds the error response.
        NetworkInfoWriter.get().push(this, networkError, null);
        return super.parseNetworkError(networkError);
    }

    @Override
    @NonNull
    public CommonResponse parseNetworkResponse(NetworkResponse networkResponse) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[213] >> 1) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(networkResponse, this, 57706);
            if (_ret.isSupported) {
                return(CommonResponse) _ret.result;
            }
        }
        logInfo(TAG, "[parseNetworkResponse] response=%s", networkResponse.toString());
        // Network info is recorded only for non-JCE responses here, while errors are always
        // recorded in parseNetworkError.
        if (!isJceRequest(this)) {
            NetworkInfoWriter.get().push(this, null, networkResponse);
        }
        byte[] data = networkResponse.data;

        // The length is taken from the raw bytes, before any decompression.
        respContentLength = arrayLength(data);
        if (needUnzip(networkResponse)) {
            // A body that fails the prefix check for its unZipSkip mode is turned into an error;
            // an HTML page gets its own error code so it can be told apart from other malformed
            // bodies.
            if (!canUnzip(data)) {
                if (HtmlUtil.isHtml(networkResponse)) {
                    return parseNetworkError(new NetworkError(1000012, "Illegal HTML content.",
                            networkResponse));
                }
                NetworkError error = new NetworkError(1000004,
                        "Response data not start with five zero byte.", networkResponse);
                if (data != null) {
                    logError(TAG,
                            "[parseNetworkResponse] Response data not start with five zero byte: %s", new String(data));
                }
                return parseNetworkError(error);
            }
            // The accept type picks the codec, and unZipSkip is the number of leading bytes
            // dropped before the deflate or brotli decoder runs.
            data = decryptData(data, args.unZipSkip, getAcceptType(networkResponse, args.commonParams));
            if (data == null) {
                NetworkError error = new NetworkError(1000005, "Decrypt response data failed.",
                        networkResponse);
                if (networkResponse.data != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("[parseNetworkResponse] unzip error :").append(1000005);
                    builder.append("Request Header:\n");
                    // The error log dumps request headers, response headers and the raw body so a
                    // failed decompression can be matched to its negotiated encoding.
                    for (Map.Entry entry : args.httpHeader.entrySet()) {
                        builder.append((String) entry.getKey()).append(":").append((String) entry.getValue())
                                .append("\n");
                    }
                    if (networkResponse.headers != null) {
                        builder.append("Response Header:\n");
                        for (Map.Entry<String, String> entry : networkResponse.headers.entrySet()) {
                            builder.append(entry.getKey()).append(":").append(entry.getValue()).
                                    append("\n");
                        }
                    }
                    if (networkResponse.data != null) {
                        builder.append("Response data\n").append(new String(networkResponse.data));
                    }
                    logError(TAG, builder.toString());
                }
                return parseNetworkError(error);
            } else if (data.length <= 0) {
                return parseNetworkError(
                        new NetworkError(1000013, "Data with illegal length after decrypt.",
                                networkResponse));
            }
        }
        // Bodies that need no decompression, including 304 responses, are passed through
        // unchanged.
        CommonResponse response = new CommonResponse(rid, networkResponse.statusCode, args.extra,
                networkResponse.headers);
        response.setResponseData(data);
        response.protocol = networkResponse.protocol;
        return response;
    }

    @Override
    public void deliverResponse(CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[214] >> 6) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(response, this, 57719);
            if (_ret.isSupported) {
                return;
            }
        }
        // Retry summaries are attached before the base class delivers the response so listeners
        // see them, and the report runs only after delivery.
        if (args.needRetryInfo) {
            appendRetryInfo(response);
        }
        super.deliverResponse(response);
        report(response);
    }

    @Override
    public boolean needRetry(@NonNull CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[215]) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(response, this, 57721);
            if (_ret.isSupported) {
                return(boolean) _ret.result;
            }
        }
        // Retrying needs four things together: the controller allows CGI retry, the host type list
        // contains 0 or the request used QUIC, the response code helper asks for a retry, and a
        // current URL exists.
        final boolean retryLog = Cyclone.controller.retry.shouldRetryCgi(this);
        final boolean canRetry = ConditionUtils.containsVarargs(CgiUtil.getHostType(), 0);
        boolean result = NetworkCodeHelper.needRetry(this, response);
        // The area is resolved for every response, even when no retry follows, because it is
        // logged and used to advance the domain index.
        String curArea = resolveAndStoreArea(response);
        String domainInfo = null;
        if ((canRetry || isQuic) && retryLog && !TextUtils.isEmpty(url) && result) {
            // Only plain HTTP requests advance the shared domain index for this area, so the next
            // domain choice moves past the one that just failed.
            if (!isWns && !isQuic) {
                String domain = UrlUtil.extractHost(args.finalUrl);
                String currentDomain = UrlUtil.extractHost(url);
                DomainManager.advanceIndex(domain, currentDomain, curArea);
                logInfo(TAG, "switchDomain domain = %s curDomain=%s area=%s", domain, currentDomain, curArea);
            }
            // If the strategy offers a domain, the current URL's host is replaced with it and
            // targetArea is updated from that domain's area.
            DomainInfo info = mRetryStrategy.getRetryUrlDomainInfo(args.finalUrl);
            if (info != null && !TextUtils.isEmpty(info.domain)) {
                domainInfo = CgiDnsManager.replaceDomain(url, info.domain);
                logDebug(TAG, url + "DomainManager getRetryUrlDomainInfo =" + domainInfo);
                targetArea = RequestExecutor.filterArea(info.area);
            }
            // A QUIC request with no alternate domain is retried on its own URL, which below falls
            // back to plain HTTP.
            if (isQuic && TextUtils.isEmpty(domainInfo)) {
                domainInfo = url;
            }

            if (!TextUtils.isEmpty(domainInfo)) {
                addRetryInfo(response);
                // Clearing both flags makes every retry go over plain HTTP, so a request retries
                // over WNS or QUIC at most on its first attempt.
                isWns = false;
                isQuic = false;
                url = domainInfo;
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        logInfo(TAG, "[needRetry] return %b, rl=%b bz=%b ec=%d sc=%d rc=%d area=[%s] url=[%s]", result, canRetry,
                retryLog,
                response.errorCode, response.statusCode, response.getRetCode(), curArea, domainInfo);
        // For cmd 400, any response that ends without a retry is also passed to Network.FROZEN.
        if (args.cmd == 400 && !result) {
            Network.FROZEN.onResponse(response);
        }
        return result;
    }

    public void appendRetryInfo(CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[214] >> 7) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(response, this, 57720);
            if (_ret.isSupported) {
                return;
            }
        }
        Map<String, List<String>> retryInfoMap = new HashMap<>();
        // The key is the cid as a string, for example "123", and the value is the mRetryResp list
        // itself; it is empty if no retry happened.
        retryInfoMap.put(args.cid + "", mRetryResp);
        response.setRetryInfo(retryInfoMap);
    }

    private boolean needUnzip(NetworkResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[215] >> 6) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(response, this, 57727);
            if (_ret.isSupported) {
                return(boolean) _ret.result;
            }
        }
        try {
            // Both header spellings are checked because the headers map may be keyed in either
            // case; a gzip or brotli name in either one means decompression is needed whatever
            // unZipSkip says.
            String contentEncoding = response.headers.get("Content-Encoding");
            String response_Encoding_lowercase = response.headers.get("content-encoding");

            if (contentEncoding != null && (contentEncoding.contains(GZipCompressImpl.INSTANCE.getEncodingName()) || contentEncoding.contains(Cyclone.controller.brotliConfigController.getEncodingName().toString()))) {
                return true;
            }

            if (response_Encoding_lowercase != null && (response_Encoding_lowercase.contains(GZipCompressImpl.INSTANCE.getEncodingName()) || response_Encoding_lowercase.contains(Cyclone.controller.brotliConfigController.getEncodingName().toString()))) {
                return true;
            }

            // Without an encoding header, JSON module requests decompress when unZipSkip is 0, all
            // others only when it is 5, and a 304 response never does.
            if (args.moduleRequestArgs == null || !args.moduleRequestArgs.getConverter().protocolName.equals("json")) {
                return args.unZipSkip == 5 && response.statusCode != 304;
            } else {
                return args.unZipSkip == 0 && response.statusCode != 304;
            }
        } catch (Throwable e) {
            // If reading headers or the converter throws, for example when headers is null,
            // decompression is assumed for unZipSkip 0 or 5, again except for 304.
            return ConditionUtils.containsVarargs(args.unZipSkip, 5, 0)
                    && response.statusCode != 304;
        }
    }

    private boolean canUnzip(byte[] data) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[215] >> 5) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(data, this, 57726);
            if (_ret.isSupported) {
                return(boolean) _ret.result;
            }
        }
        // Mode 0 accepts any body, including null, while every mode other than 0 and 5 rejects it.
        switch (args.unZipSkip) {
            case 0:
                return true;
            case 5:
                // The payload has to begin with five zero bytes
                if (data == null || data.length <= 5) {
                    // The length test is strict, so a body of exactly five zero bytes fails
                    // because nothing follows the prefix.
                    return false;
                }
                // A 6-byte body {0,0,0,0,0,x} passes, while {0,0,1,0,0,x} fails at index 2.
                for (int i = 0; i < 5; i++) {
                    if (data[i] != 0) {
                        return false;
                    }
                }
                return true;
            default:
                break;
        }
        return false;
    }

    public static byte[] decryptData(byte[] data, int neglect, int acceptType) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[216] >> 3) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyMoreArgs(new Object[]{data, neglect, acceptType}, null, 57732);
            if (_ret.isSupported) {
                return(byte[]) _ret.result;
            }
        }
        DataInputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byte[] decompress = null;
            byte[] decompressBrPartData;
            // For deflate and brotli, the first neglect bytes are skipped and the rest is read
            // into a buffer of data.length - neglect bytes; a short skip is only logged.
            if (acceptType == 1) {
                byte[] decompressPartData = new byte[data.length - neglect];
                inputStream = new DataInputStream(new ByteArrayInputStream(data));
                long skip = inputStream.skip(neglect);
                if (neglect != skip) {
                    CycloneLog.log.error(TAG, "[decryptData] skip:" + neglect + " actualSkip:" + skip);
                }
                // A read of zero or fewer bytes leaves decompress null, which the caller reports
                // as a decryption failure.
                int len = inputStream.read(decompressPartData);
                byteArrayOutputStream = new ByteArrayOutputStream();
                if (len > 0) {
                    byteArrayOutputStream.write(decompressPartData, 0, len);
                    decompress = DeflateCompressImpl.INSTANCE.decompress(byteArrayOutputStream.toByteArray());
                }
            } else if (acceptType == 2) {
                byte[] decompressPartData2 = new byte[data.length - neglect];
                inputStream = new DataInputStream(new ByteArrayInputStream(data));
                long skip2 = inputStream.skip(neglect);
                if (neglect != skip2) {
                    CycloneLog.log.error(TAG, "[decryptData] skip:" + neglect + " actualSkip:" + skip2);
                }
                int len2 = inputStream.read(decompressPartData2);
                byteArrayOutputStream = new ByteArrayOutputStream();
                if (len2 > 0) {
                    byteArrayOutputStream.write(decompressPartData2, 0, len2);
                    decompressBrPartData = Cyclone.controller.brotliConfigController.getCompressor().decompress(byteArrayOutputStream.toByteArray());
                    decompress = decompressBrPartData;
                }
            } else {
                // The gzip branch decompresses the whole array and ignores neglect.
                decompress = GZipCompressImpl.INSTANCE.decompress(data);
            }

            // An IOException gives null, and both streams are closed in every case by the finally
            // block.
            return decompress;
        } catch (IOException e) {
            CycloneLog.log.error(TAG, "[decryptData] ", e);
            return null;
        } finally {
            safeClose(inputStream);
            safeClose(byteArrayOutputStream);
        }
    }

    public static byte[] decompress(byte[] data) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[217] >> 1) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(data, null, 57738);
            if (_ret.isSupported) {
                return(byte[]) _ret.result;
            }
        }
        // Public deflate decoding of a whole array with no prefix skipping.
        return DeflateCompressImpl.INSTANCE.decompress(data);
    }

    public static byte[] decompressGZip(byte[] data) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[217] >> 2) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(data, null, 57739);
            if (_ret.isSupported) {
                return(byte[]) _ret.result;
            }
        }
        // Public gzip decoding of a whole array with no prefix skipping.
        return GZipCompressImpl.INSTANCE.decompress(data);
    }

    // 0: gzip, 1: deflate, 2: brotli
    public static int getAcceptType(NetworkResponse response, Map<String, String> commonParams) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[214] >> 3) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyMoreArgs(new Object[]{response, commonParams}, null, 57716);
            if (_ret.isSupported) {
                return (int) _ret.result;
            }
        }
        // Deflate is the default. The capitalized header is consulted first and the lowercase one
        // only when it is absent; gzip is tested before brotli. For example, a header containing
        // the gzip name gives 0, and no header with commonParams "br" set to "1" gives 2.
        int acceptType = 1;
        String contentEncoding = response.headers.get("Content-Encoding");
        String cescertEncoding = response.headers.get("content-encoding");
        if (contentEncoding != null) {
            if (contentEncoding.contains(GZipCompressImpl.INSTANCE.getEncodingName())) {
                acceptType = 0;
            } else if (contentEncoding.contains(Cyclone.controller.brotliConfigController.getEncodingName().toString())) {
                acceptType = 2;
            }
        } else if (cescertEncoding != null) {
            if (cescertEncoding.contains(GZipCompressImpl.INSTANCE.getEncodingName())) {
                acceptType = 0;
            } else if (cescertEncoding.contains(Cyclone.controller.brotliConfigController.getEncodingName().toString())) {
                acceptType = 2;
            }
        }
        // The br common parameter can only turn the deflate default into brotli; it never
        // overrides gzip or a brotli header.
        if (acceptType == 1 && ENABLE_TEXT.equals(commonParams.get("br"))) {
            acceptType = 2;
        }
        return acceptType;
    }

    public static void safeClose(Closeable closeable) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[216] >> 7) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(closeable, null, 57736);
            if (_ret.isSupported) {
                return;
            }
        }
        try {
            // Closing never throws; any Throwable is logged and dropped so cleanup in finally
            // blocks can't hide the real result.
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
            CycloneLog.log.error(TAG, "[safeClose] error:", t);
        }
    }

    public static String generateRetryResp(CgiRequest cgiRequest, CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[212] >> 3) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyMoreArgs(new Object[]{cgiRequest, response}, null, 57700);
            if (_ret.isSupported) {
                return(String) _ret.result;
            }
        }
        int errorCode = 0;
        if (response != null) {
            // Transport errors, a status of -1 or a non-zero errorCode, report errorCode.
            // Otherwise a status that requestSuccess accepts reports the server return code and
            // any other status reports itself, so a rejected 502 gives code=502; a null response
            // gives code=0.
            if (response.statusCode != -1 && response.errorCode == 0) {
                errorCode = Network.requestSuccess(response.statusCode) ? response.getRetCode() : response.statusCode;
            } else {
                errorCode = response.errorCode;
            }
        }

        // Timing fields come from the request at call time, so a summary made during needRetry
        // describes the attempt that just failed.
        String result = "code=" + errorCode + ",url=" + cgiRequest.getUrl()
                + ",time=" + cgiRequest.getRequestElapsed() + ",wait=" + cgiRequest.getWaitingElapsed() +
                ",preReqType=" + cgiRequest.reqType;
        return result;
    }

    public ArrayList<String> getRetryInfo() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[216] >> 2) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(null, this, 57731);
            if (_ret.isSupported) {
                return(ArrayList<String>) _ret.result;
            }
        }
        // The live list is returned, so callers see retries added later.
        return mRetryInfo;
    }

    public boolean isJceRequest(CgiRequest request) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[214] >> 5) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(request, this, 57718);
            if (_ret.isSupported) {
                return(boolean) _ret.result;
            }
        }
        // A request is JCE only when its module converter's protocol name is "jce"; plain requests
        // without module arguments are not.
        return (request.args.moduleRequestArgs != null)
                && (request.args.moduleRequestArgs.getConverter().protocolName.equals("jce"));
    }

    public void addRetryInfo(CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[215] >> 7) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(response, this, 57728);
            if (_ret.isSupported) {
                return;
            }
        }
        // Called only from needRetry when a retry goes ahead, so each entry stands for one failed
        // attempt.
        mRetryInfo.add(Cyclone.controller.report.buildCgiReport(this, response));
        if (args.needRetryInfo) {
            mRetryResp.add(generateRetryResp(this, response));
        }
    }

    @Override
    public void report(CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[215] >> 3) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(response, this, 57724);
            if (_ret.isSupported) {
                return;
            }
        }
        // The CGI report comes first, then the optional QUIC report.
        Cyclone.controller.report.reportCgi(this, response);
        reportQuicInfo(response);
    }

    public void reportQuicInfo(final CommonResponse response) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[215] >> 4) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(response, this, 57725);
            if (_ret.isSupported) {
                return;
            }
        }
        final int statusCode = response.statusCode;
        final QuicReportInfo quicInfo = quicReportInfo;
        final String iPFrom = quicParam.getQuicReqIpFrom();
        // The QUIC report is sent only when QUIC info exists, no QUIC IP test is pending (flag 0)
        // and the IP came from local DNS.
        if (quicInfo != null && quicInfo.getNeedTestQuicIp() == 0 && "IP_FROM_LOCAL_DNS".equals(iPFrom)) {
            // The work runs on the shared IO pool because the connection test below may block.
            Cyclone.async.ioPool().execute(new Runnable() {
                @Override
                public void run() {
                    byte[] innerSwitches = SwordSwitches.switches6;
                    if (innerSwitches != null && ((innerSwitches[211] >> 6) & 1) > 0) {
                        SwordProxyResult _ret = SwordProxy.proxyOneArg(null, this, 57695);
                        if (_ret.isSupported) {
                            return;
                        }
                    }
                    // Connectivity is filled in only when the QUIC code isn't 200.
                    if (quicInfo.getCode() != 200) {
                        // isQuic is read when the task runs, not when it was scheduled; for a
                        // non-QUIC request the HTTP status decides, otherwise a default connection
                        // test is run.
                        if (!isQuic) {
                            quicInfo.setNetConnected(Network.requestSuccess(statusCode));
                        } else {
                            quicInfo.setNetConnected(NetworkConnectTest.testDefault().isSuccess());
                        }
                    }
                    // Report type 3 is set on every report sent from this path.
                    quicInfo.setReportType(3);
                    Cyclone.statistics.quicReporter.report(quicInfo);
                }
            });
        }
    }
}
