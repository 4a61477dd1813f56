package com.tencent.qqmusiccommon.statistics;

/**
 * 性能耗时统计
 */
public class PerformanceTimeStatics extends StaticsXmlBuilder {
}
