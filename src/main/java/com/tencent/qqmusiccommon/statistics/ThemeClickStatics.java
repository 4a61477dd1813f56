package com.tencent.qqmusiccommon.statistics;

/**
 * 皮肤点击统计
 */
public class ThemeClickStatics extends StaticsXmlBuilder {
}
