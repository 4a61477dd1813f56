package com.tencent.qqmusic.module.common.network.status;

/**
 * 网络得分
 */
public @interface NetworkScore {
}
