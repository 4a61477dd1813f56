package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Root of the P2P download proxy config json: regular and weekend config lists.
 */

class P2PDownloadProxyConfigJson {
    /**
     * Both lists start empty, so an absent key leaves an empty list, not null, as long as Gson
     * keeps the initializer.
     */
    @SerializedName("configs")
    var configs : ArrayList<P2PDownloadProxyConfig> = ArrayList()
    @SerializedName("weekendConfigs")
    var weekendConfigs : ArrayList<P2PDownloadProxyConfig> = ArrayList()
}
