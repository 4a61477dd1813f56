package com.tencent.qqmusic.openapisdk.core.player

/**
 * 巡航系统的操作事件回调接口
 */
interface IVoyageOperaEventCallback
