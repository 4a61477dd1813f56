package com.tencent.qqmusic.module.common.connect;

/**
 * 连接配置
 */

public class ConnConfig {
}
