/*
 * Holds a replaceable IBusinessFilter and a private list of host and host-with-path fragments.
 */
package com.tencent.qqmusic.innovation.network.http

import kotlin.jvm.JvmField

object BusinessFilter {
    @JvmField
    var defaultFilter: IBusinessFilter =
            object : IBusinessFilter {
                override fun accept(s: String?): Boolean? = false
            }


    /**
     * Entries are either a bare host or a host followed by a path.
     */
    private var knownUrls = listOf(
            "u.player.example/cgi-bin/musicu.fcg",
            "stat.player.example",
            "c.player.example/musichall/fcgi-bin/fcg_action_ctrl",
            "lyric.player.example/fcgi-bin/fcg_query_pic",
            "c.player.example/musichall/fcgi-bin/fcg_iphone_lua_scripts.fcg",
            "c.player.example/lyric/fcgi-bin/3g_lyric",
            "c.player.example/mv/fcgi-bin/fcg_getmvlist.fcg",
            "c.player.example/base/fcgi-bin/getsession",
            "ad.player.example",
            "c.player.example/upgrade/fcgi-bin/fcg_unite_update",
            "c.player.example/3gmusic/fcgi-bin/getfav"
    )


}
