/*
 * Holds one remote call as a module name, a method name and a parameter struct, with value
 * equality over all three parts.
 */
package com.lordaren.nftsdk.network.core

class RequestItem(
    private val module: String,
    private val method: String,
    private val params: HttpStruct
) {
    /**
     * Module and method joined by a dot, so module "a" with method "b" gives "a.b"; RequestManager
     * looks up the call's result in the reply JSON under this key.
     */
    val fullName: String
        get() = "${module}.${method}"

    fun getMethod(): String {
        return method
    }

    fun getModule(): String {
        return module
    }

    fun getParams(): HttpStruct {
        return params
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is RequestItem) {
            if (module == other.module && method == other.method && params == other.params
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Mixes the same three parts that equals compares, using 31 as the multiplier, so items that
     * are equal here also hash alike.
     */
    override fun hashCode(): Int {
        var result = module.hashCode()
        result = result * 31 + method.hashCode()
        result = result * 31 + params.hashCode()
        return result
    }

    override fun toString(): String {
        return "RequestItem(module=$module, method=$method, params=$params)"
    }
}
