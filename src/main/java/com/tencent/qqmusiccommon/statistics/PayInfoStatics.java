package com.tencent.qqmusiccommon.statistics;

/**
 * 支付相关
 */
public class PayInfoStatics extends StaticsXmlBuilder {
}
