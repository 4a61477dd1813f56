package com.tencent.qqmusiccommon.statistics;

/**
 *  对广告位的点击及广告URL的点击触发
 */
public class AdPVUVStatics extends StaticsXmlBuilder {
}
