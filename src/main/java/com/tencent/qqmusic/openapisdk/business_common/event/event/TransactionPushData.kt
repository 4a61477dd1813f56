/*
 * Carries one transaction push event as nullable fields, so any value may be missing, and can be
 * passed between Android components as a Parcelable.
 */
package com.tencent.qqmusic.openapisdk.business_common.event.event

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties; openapiID and channelData
 * are JVM-transient fields, so Java serialization skips them.
 */
@Parcelize
data class TransactionPushData(
    val state: Long?,
    val vipType: Long?,
    val sellNum: Long?,
    val sellType: Long?,
    val autoType: Long?,
    val channelID: String?,
    val orderID: String?,
    val musicID: String?,
    @Transient
    val openapiID: String?,
    @Transient
    val channelData: String?,
    val autoFeeFlag: Long?,
    val innerOrderID: String?,
    val payOrderTime: Long?,
    val price: String?
) : Parcelable
