/*
 * Lists the HiFi home card kinds; their ordinals serve as RecyclerView view types.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

/**
 * HiFi首页类别
 */
enum class HiFiHomeType(private val label: String) {
    TYPE_HEADER("header"), //banner
    TYPE_HI_RES("hi-res"), //高解析
    TYPE_DOLBY("dolby"), //杜比
    TYPE_5_1("5.1"), //5.1
    TYPE_VINYL_RECORDS("vinyl records"), //黑胶唱片
}
