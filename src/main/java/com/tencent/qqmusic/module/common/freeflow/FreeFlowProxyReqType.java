/*
 * Marker annotation with no members, applied to int request-type values such as
 * ProxyOption.reqType.
 */
package com.tencent.qqmusic.module.common.freeflow;

import android.annotation.SuppressLint;

@SuppressLint("UniqueConstants")
public @interface FreeFlowProxyReqType {
}
