package com.tencent.qqmusiccar.v3.home.recommend

/**
 * values() builds a new array on every call, so it is cached once. Every caller shares this one
 * mutable array.
 */
internal val dataTypes = DataTypeNet.values()
val getDataTypes: Array<DataTypeNet>
    get() {
        return dataTypes
    }

/** All recommend data types, the same shared array as [getDataTypes]. */
fun allDataTypeNets(): Array<DataTypeNet> = dataTypes
