/*
 * Reads generic type arguments by reflection; a type that isn't parameterized, or an index past
 * the end, yields null.
 */
package com.lordaren.nftsdk.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

fun getTypeArgument(type: Type?, index: Int): Type? {
    if (type is ParameterizedType) {
        val typeArguments = type.actualTypeArguments
        if (typeArguments != null && typeArguments.size > index) {
            return typeArguments[index]
        }
    }
    return null
}

/**
 * For example, an anonymous subclass of Base<String> yields String at index 0.
 */
fun getSuperTypeArgument(obj: Any, index: Int): Type? {
    return getTypeArgument(obj.javaClass.genericSuperclass, index)
}
