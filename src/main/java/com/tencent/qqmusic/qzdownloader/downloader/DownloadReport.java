/*
 * Mutable record of one download's results: the URL, start and end times, sizes, HTTP status, any
 * exception, resolved DNS and addresses, attempt count, phase timings, content type and the
 * HttpURLConnection used. Every field is public and is filled in by its users; the class itself
 * only formats them into a log line.
 */
package com.tencent.qqmusic.qzdownloader.downloader;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.HttpURLConnection;

public final class DownloadReport {
    public int reportId;
    /**
     * url
     */
    public String url;

    public long startTime;

    public long endTime;

    /**
     * 文件大小
     */
    public long fileSize;

    public long fileRealSize;

    public int httpStatus;

    public Throwable exception;
    /**
     * 域名解析的结果
     */
    public String dns;
    /**
     * 域名解析的来源
     */
    public String dnsSource;
    /**
     * 远端地址
     */
    public String remoteAddress;
    /**
     * 本地地址
     */
    public String localAddress;
    /**
     * 域名
     */
    public String domain;
    public int currentAttemptCount;
    public String strategyInfo;
    /**
     * 客户端IP
     */
    public String clientIp;
    /**
     * 总耗时
     */
    public long totalTime;
    public long waitTime;
    public long prepareTime;
    public long connectTime;

    public long receiveResponseTime;

    public long receiveDataTime;
    /**
     * 客户端处理时间
     */
    public long processTime;
    /**
     * Time the whole download took, and time spent receiving the body.
     */
    public long usedTime;
    public long receiveTime;
    /**
     * content type
     */
    public String contentType;

    public int concurrent;

    public String referer;

    /**
     * Like usedTime and receiveTime, this field is left out of toString's output.
     */
    public HttpURLConnection connection;

    @Override
    public String toString() {
        // When the switch bit is set and the proxy reports support, the proxy's string replaces
        // the formatted one.
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[992] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52741);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Builds one line of label=value pairs; string fields are wrapped in single quotes, and
        // null fields print as null. Several labels differ from the field names (id,
        // currAttempCount, clientip, totaltime, t_wait, t_prepare, t_conn, t_recvrsp, t_recvdata,
        // t_process, content_type, refer), so anything that reads this text must match those
        // labels.
        return "DownloadReport{id=" + reportId + ", url='" + url + '\'' + ", startTime=" + startTime + ", " +
                "endTime=" + endTime + ", fileSize=" + fileSize + ", fileRealSize=" + fileRealSize + ", " +
                "httpStatus=" + httpStatus + ", exception=" + exception + ", dns='" + dns + '\'' + ", " +
                "dnsSource='" +
                dnsSource + '\'' + ", remoteAddress='" + remoteAddress + '\'' + ", localAddress='" +
                localAddress + '\'' + ", domain='" +
                domain + '\'' + ", currAttempCount=" + currentAttemptCount + ", strategyInfo='" +
                strategyInfo + '\'' + ", clientip='" +
                clientIp + '\'' + ", totaltime=" + totalTime + ", t_wait=" + waitTime + ", t_prepare=" +
                prepareTime + ", " +
                "t_conn=" + connectTime + ", t_recvrsp=" + receiveResponseTime + ", t_recvdata=" +
                receiveDataTime + ", " +
                "t_process=" + processTime + ", content_type='" + contentType + '\'' + ", " +
                "concurrent=" + concurrent +
                ", refer='" + referer + '\'' + '}';
    }
}
