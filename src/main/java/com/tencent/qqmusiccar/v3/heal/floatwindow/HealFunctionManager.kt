/*
 * Holds the selected HomeV3Node and triggers therapy config fetches on the shared HealViewModel.
 * reload always fetches. refresh and initialize fetch only when no list is loaded. Creating the
 * object registers a network listener: reconnecting over WiFi or mobile calls refresh, and
 * disconnect does nothing.
 */
package com.tencent.qqmusiccar.v3.heal.floatwindow

import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccommon.util.ApnManager

// 功能的原子型操作
// 加载推荐内容，选择内容
object HealFunctionManager {
    private var currentNode: HomeV3Node? = null

    private val viewModel: HealViewModel = HealViewModel.instance

    init {
        ApnManager.register(object : NetworkChangeInterface {
            override fun onDisconnect() {
            }

            override fun onConnectWiFi() {
                refresh()
            }

            override fun onConnectMobile() {
                refresh()
            }
        })
    }

    private fun loadIfEmpty() {
        val info = viewModel.musicTherapyList.value
        // A list that is loaded but has no entries counts as missing and is fetched again.
        if (info == null || info.therapyInfoList.isEmpty()) {
            viewModel.fetchMusicTherapyConfig()
        }
    }

    fun getCurrentNode(): HomeV3Node? {
        return currentNode
    }

    fun reload() {
        viewModel.fetchMusicTherapyConfig()
    }

    fun refresh() = loadIfEmpty()

    /** Starts the manager (network listener in init) and loads the therapy list if none is there. */
    fun initialize() = loadIfEmpty()

    fun setCurrentNode(node: HomeV3Node?) {
        this.currentNode = node
    }
}
