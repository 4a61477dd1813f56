package com.tencent.qqmusic.report;

/**
 * The report state of a video play, which the video reporter hands the proxy.
 */
public class ReportState {
}
