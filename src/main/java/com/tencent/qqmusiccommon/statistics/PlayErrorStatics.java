package com.tencent.qqmusiccommon.statistics;

/**
 * 播放错误
 */
public class PlayErrorStatics extends StaticsXmlBuilder {
}
