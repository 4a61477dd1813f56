package com.tencent.qqmusiccar.v3.home.mine.data

/**
 * One loaded page of a purchased list of the mine page. [isRefresh] marks the first page of a
 * reload, which replaces the list; later pages are appended. [dataList] holds the page's items.
 */
data class PurchasedData(
    val isRefresh: Boolean,
    val dataList: List<Any>?
)
