/*
 * Two cache-clearing modes with no attached values, so only name and ordinal tell them apart.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

/**
 * 清理缓存文件的模式：
 * 离线属性：QMFileLocateDefine.GetTQmpP2PDir中传入此参数，以获取离线数据缓存路径
 * 内存存储：QMFileLocateDefine.GetTQmpP2PDir中传入此参数，以获取内存缓存路径
 */
enum class QMP2PClearMode {
    MODE_OFFLINE_PROPERTY,
    MODE_MEMORY_STORAGE
}
