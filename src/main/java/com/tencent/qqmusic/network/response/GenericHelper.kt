/*
 * Reads generic type arguments through Java reflection: getSuperclassTypeArgument takes an
 * object's generic superclass and passes it to getTypeArgument, which returns the argument at that
 * index.
 */
package com.tencent.qqmusic.network.response

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object GenericHelper {
    @JvmStatic
    fun getTypeArgument(
        type: Type,
        index: Int
    ): Type? {
        // Raw classes and non-generic superclasses are not ParameterizedType, so they yield null.
        if (type !is ParameterizedType) {
            return null
        }
        val typeArguments = type.actualTypeArguments
        // An index at or past the argument count returns null instead of throwing.
        return if (typeArguments.size > index) typeArguments[index] else null
    }

    @JvmStatic
    fun getSuperclassTypeArgument(
        obj: Any,
        index: Int
    ): Type? {
        val superclass = obj.javaClass.genericSuperclass
        return getTypeArgument(superclass, index)
    }
}
