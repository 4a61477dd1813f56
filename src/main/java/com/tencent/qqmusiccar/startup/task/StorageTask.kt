/*
 * Starts the storage module at boot: run() first installs a StorageInf listener on
 * StorageCallbackHelp, then registers BaseStorageHelper's mount receiver with the task's context.
 * The listener answers both path queries from BaseStorageHelper's mounted volume list, filtered by
 * the host manager for storage paths and copied unfiltered for external paths.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusic.filescanner.storage.StorageCallbackHelp
import com.tencent.qqmusic.filescanner.storage.StorageInf
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.storage.BaseStorageHelper
import com.tencent.qqmusiccar.third.ThirdManagerProxy

/**
 * 初始化 storage 模块的功能
 */
class StorageTask : BaseBootTask("StorageTask") {
    override fun run() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[523].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 4190).isSupported
        ) return
        initScannerCallback()
        BaseStorageHelper.getInstance().registerMountReceiver(context)
    }

    /**
     * 初始化系统存储变化的回调
     */
    private fun initScannerCallback() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[523].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 4191).isSupported
        ) return
        StorageCallbackHelp.getInstance().setListener(object : StorageInf {
            override fun getStoragePaths(): ArrayList<String> {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[529].toInt() shr 3 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 4236)
                    if (proxyOneArg.isSupported) return proxyOneArg.result as ArrayList<String>
                }
                val list = BaseStorageHelper.getInstance().getMountedVolumePaths(MusicApplication.getContext())
                // The mounted list is copied into a new ArrayList before it reaches
                // filterStoragePaths, and whatever the host manager returns is handed back as is.
                return ThirdManagerProxy.manager.filterStoragePaths(ArrayList(list))
            }

            override fun getExternalPaths(): ArrayList<String> {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[529].toInt() shr 4 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 4237)
                    if (proxyOneArg.isSupported) return proxyOneArg.result as ArrayList<String>
                }
                // A null volume list gives an empty result; otherwise every mounted path is
                // copied, in order, into a fresh list, without the host filter that
                // getStoragePaths() applies.
                val list =
                    BaseStorageHelper.getInstance().getMountedVolumePaths(MusicApplication.getContext())
                        ?: return arrayListOf()
                val result = arrayListOf<String>()
                for (i in list.indices) {
                    result.add(list[i])
                }
                return result
            }
        })
    }
}
