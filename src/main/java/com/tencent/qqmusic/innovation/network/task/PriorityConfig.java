package com.tencent.qqmusic.innovation.network.task;

/**
 * 优先级配置类
 */

public class PriorityConfig {

}
