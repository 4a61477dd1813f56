/*
 * Wraps the entries in one data-class value that compares by list content.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

data class SelfPropertyListWrapper(val list: List<SelfPropertyItemData>)
