package com.tencent.qqmusiccommon.statistics.beacon;

/**
 *  App启动方式
 */
public class AppLaunchType {

}
