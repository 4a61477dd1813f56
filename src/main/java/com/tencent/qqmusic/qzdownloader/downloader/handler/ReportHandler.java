/*
 * Defines the callbacks for download reporting: report a DownloadResult with its DownloadReport
 * directly, or build a report object from them and submit it separately.
 */
package com.tencent.qqmusic.qzdownloader.downloader.handler;

import com.tencent.qqmusic.qzdownloader.downloader.DownloadReport;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.module.report.ReportObj;

/**
 * @brief 日志处理器<br/>
 */

public interface ReportHandler {
    /**
     * @brief 日志上报
     * @param result
     * @param report
     */
    void report(DownloadResult result, DownloadReport report);

    /**
     * @brief 新建一个日志上报实体
     */
    DownloadReportObject createReportObject(DownloadResult result, DownloadReport report);

    /**
     * @brief 提交日志上报实体
     * @param object
     */
    void submitReport(DownloadReportObject object);

    /**
     * Nested in the interface, so it is implicitly public and static and can be created without a
     * ReportHandler instance.
     */
    class DownloadReportObject extends ReportObj {
        public int state = 0;
        public int type = 1;
        public int errorCode = 0;
        public int progress = 100;
    }
}
