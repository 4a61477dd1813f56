/*
 * Holds a title together with its list of hot keys.
 */
package com.tencent.qqmusiccar.v2.viewmodel.search

import com.tencent.qqmusic.openapisdk.model.HotKey

data class SearchHotKeyData(
    val title: String,
    val hotKeys: List<HotKey>
)
