package com.tencent.qqmusiccommon.statistics;

/**
 * Socket保活机制上报
 */
public class SocketAliveInfoStatics extends StaticsXmlBuilder {

}
