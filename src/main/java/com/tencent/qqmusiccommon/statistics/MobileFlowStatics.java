package com.tencent.qqmusiccommon.statistics;

/**
 * 运营商流量
 */
public class MobileFlowStatics extends StaticsXmlBuilder {

}
