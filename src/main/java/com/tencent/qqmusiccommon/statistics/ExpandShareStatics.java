package com.tencent.qqmusiccommon.statistics;

/**
 * 分享界面扩展返回
 */
public class ExpandShareStatics extends StaticsXmlBuilder {
}
