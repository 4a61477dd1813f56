/*
 * Lets an item hand out its underlying data directly, as non-null Any.
 */
package com.tencent.qqmusiccar.cleanadapter.extensions

/**
 * 通过该接口可以直接获取数据
 */
interface IDataFeature {
    fun getData(): Any
}
