/*
 * Proxy modes as separate bit flags, so they can be OR-combined; zero means none.
 */
package com.tencent.qqmusic.module.common.freeflow;

public @interface FreeFlowProxySwitch {

    // 不使用免流代理
    int noProxy = 0;
    // 正向代理
    int forward = 1 << 0;
    // 反向代理
    int reverse = 1 << 1;
    // 联通代理
    int unicom = 1 << 2;
    // 代理
    int other = 1 << 3;
}
