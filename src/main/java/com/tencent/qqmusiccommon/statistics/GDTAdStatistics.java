package com.tencent.qqmusiccommon.statistics;

/**
 * 广点通广告打点
 */
public class GDTAdStatistics extends StaticsXmlBuilder {
}
