package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep

/**
 * One item of a union VIP order ("items"); no caller reads its fields yet.
 */
@Keep
public class UnionVipOrderItem
