/*
 * Provides a small Kotlin DSL for building Gson JsonObject and JsonArray values. The companion's
 * obj and array create a fresh Builder for each call and delegate to it, so top-level calls share
 * no state. Builder keeps a stack of objects under construction: obj pushes a new object, runs the
 * block with the Builder as receiver, then pops it, and the infix to writes a property into
 * whichever object is on top. Values that are not a primitive, String or JsonElement are stored as
 * their Gson JSON text. As elsewhere, a set bit of switches2 with a supporting SwordProxy replaces
 * the result.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import java.util.Stack

class Json private constructor() {

    companion object {
        fun obj(content: Builder.() -> Unit): JsonObject {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[635].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(content, this, 16282)
                if (proxyOneArg.isSupported) return proxyOneArg.result as JsonObject
            }
            return Builder().obj(content)
        }

        fun array(vararg values: Any): JsonArray {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[635].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(values, this, 16283)
                if (proxyOneArg.isSupported) return proxyOneArg.result as JsonArray
            }
            return Builder().array(*values)
        }

        class Builder {
            /**
             * The top of the stack is the object that to writes into; the stack is empty outside
             * an obj block.
             */
            private val objects = Stack<JsonObject>()

            private val current: JsonObject
                get() {
                    val switches2 = SwordSwitches.switches2
                    if (switches2 != null && (switches2[641].toInt() shr 3 and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16332)
                        if (proxyOneArg.isSupported) return proxyOneArg.result as JsonObject
                    }
                    // Stack.peek throws EmptyStackException when the stack is empty, so to may
                    // only be called inside an obj block.
                    return objects.peek()
                }

            infix fun String.to(value: Any) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[641].toInt() shr 7 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(this, value as Any?), this@Builder, 16336).isSupported) return
                // Chars, numbers, booleans and strings become JSON primitives, and a JsonElement,
                // including one returned by a nested obj, is added as is; a key written twice
                // keeps the later value.
                when (value) {
                    is Char -> current.addProperty(this, value as Char)
                    is Number -> current.addProperty(this, value)
                    is Boolean -> current.addProperty(this, value)
                    is String -> current.addProperty(this, value)
                    is JsonElement -> current.add(this, value)
                    else -> {
                        // Any other value is serialized to JSON text and stored as a string, e.g.
                        // listOf(1, 2) becomes the string "[1,2]" rather than a nested array.
                        current.addProperty(this, GsonHelper.gson.toJson(value))
                    }
                }
            }

            fun obj(content: Builder.() -> Unit): JsonObject {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[641].toInt() shr 6 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(content, this, 16335)
                    if (proxyOneArg.isSupported) return proxyOneArg.result as JsonObject
                }
                val obj = JsonObject()
                // Pushing before the block makes nested obj calls write to their own object; after
                // the pop the outer object is current again, e.g. obj { "a" to obj { "b" to 1 } }
                // gives {"a":{"b":1}}.
                objects.push(obj)
                this.content()
                objects.pop()
                return obj
            }

            fun array(vararg values: Any): JsonArray {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[641].toInt() shr 5 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(values, this, 16334)
                    if (proxyOneArg.isSupported) return proxyOneArg.result as JsonArray
                }
                // Elements follow the same type rules as to, so a value that is not a primitive,
                // String or JsonElement is added as its JSON string.
                val objects = JsonArray()
                values.forEach {
                    when (it) {
                        is Char -> objects.add(it)
                        is Number -> objects.add(it)
                        is Boolean -> objects.add(it)
                        is String -> objects.add(it)
                        is JsonElement -> objects.add(it)
                        else -> {
                            objects.add(GsonHelper.gson.toJson(it))
                        }
                    }
                }
                return objects
            }

            fun array(arr: Iterable<Any>): JsonArray {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[641].toInt() shr 4 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(arr, this, 16333)
                    if (proxyOneArg.isSupported) return proxyOneArg.result as JsonArray
                }
                // The Iterable is copied into an array and spread into the vararg overload, so
                // both apply the same element rules; an empty input gives an empty array.
                return array(*arr.toList().toTypedArray())
            }
        }
    }
}
