package com.tencent.qqmusiccommon.statistics;

/**
 *  推送内容打点
 */
public class PushStatics extends StaticsXmlBuilder {
}
