package com.tencent.qqmusiccommon.util.parser

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 返回类的 index 对应的泛型类型参数
 */
fun Type.getActualTypeArgument(index: Int): Type? {
    // Only a ParameterizedType carries arguments; a raw Class or an index past the end gives null
    // rather than throwing.
    if (this is ParameterizedType) {
        this.actualTypeArguments?.takeIf { it.size > index }?.let {
            return it[index]
        }
    }
    return null
}

/**
 * 返回当前 Class 父类 [Class] 的 index 对应的泛型类型参数
 * 如果 类 定义没有显示指定 SuperClass 泛型，则返回 null
 */
fun Any.getSuperclassTypeArgument(index: Int): Type? =
    this.javaClass.genericSuperclass.getActualTypeArgument(index)
