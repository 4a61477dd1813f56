/*
 * A key-value lookup for layer strings, ints and objects. Every getter first asks the registered
 * callbacks and then falls back to a map in the class, and after that to the caller's default.
 * Writes go into one of two maps. putString, setText and updateLayerValue fill stringValues, which
 * only getString (and its wrappers) reads. putObject, setValue and putResource fill objectValues,
 * which the object and state getters read.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.manager

class ResourceManager {
    // 存储回调列表
    private val callbacks = mutableListOf<SimpleLayerValueCallback>()

    // 存储不同类型的值
    private val stringValues = mutableMapOf<String, String>()
    private val defaultStrings = mutableMapOf<String, String>()
    private val intDefaults = mutableMapOf<String, Int>()
    /**
     * A value stored here is never seen by getString, and a putString value is never seen by
     * getObject, because the two maps are separate.
     */
    private val objectValues = mutableMapOf<String, Any>()
    private val defaultObjects = mutableMapOf<String, Any>()

    /**
     * 获取值，优先从回调中获取，如果没有则返回默认对象表中的值或默认值
     */
    fun getValue(key: String, defaultValue: String? = null): Any? {
        // 优先从回调中获取值
        val callbackValue = callbacks.firstNotNullOfOrNull {
            // Callbacks are asked in the order they were added, and the first non-null answer
            // wins.
            it.getValue(key)
        }
        if (callbackValue != null) return callbackValue

        // 返回默认对象表中的值或默认值
        return defaultObjects[key] ?: defaultValue
    }

    /**
     * 获取字符串值，优先从回调中获取，其次查默认字符串表
     */
    fun getDefaultString(key: String, defaultValue: String): String {
        return callbacks.firstNotNullOfOrNull {
            // The safe cast turns a non-String answer into null, so that callback is skipped and
            // the next one is asked. For example, if callbacks answer 5 and then "x", this returns
            // "x", while getObject returns 5.
            it.getValue(key) as? String
        } ?: defaultStrings[key] ?: defaultValue
    }
    /**
     * 获取字符串值，优先从回调中获取，其次查已存储的字符串
     */
    fun getString(key: String, defaultValue: String): String {
        return callbacks.firstNotNullOfOrNull {
            it.getValue(key) as? String
        } ?: stringValues[key] ?: defaultValue
    }

    /**
     * 存储字符串值
     */
    fun putString(key: String, value: String) {
        stringValues[key] = value
    }

    /**
     * 获取默认整型值
     */
    fun getInt(key: String, default: Int): Int {
        // Only an Int passes the cast, so a callback that answers with a Long or a String for this
        // key is passed over.
        return callbacks.firstNotNullOfOrNull { it.getValue(key) as? Int }
            ?: intDefaults[key] ?: default
    }

    /** 存储对象值 */
    fun putObject(key: String, value: Any) {
        objectValues[key] = value
    }

    /**
     * 获取对象值
     */
    fun getObject(key: String, default: Any): Any {
        return callbacks.firstNotNullOfOrNull {
            it.getValue(key)
        } ?: objectValues[key] ?: default
    }

    /** 添加回调 */
    fun addCallback(callback: SimpleLayerValueCallback) {
        callbacks.add(callback)
    }

    /** 移除回调 */
    fun removeCallback(callback: SimpleLayerValueCallback) {
        callbacks.remove(callback)
    }

    /**
     * This is the same as addCallback. A callback added twice is asked twice, and one
     * removeCallback call drops only its first occurrence.
     */
    fun addValueCallback(callback: SimpleLayerValueCallback) = addCallback(callback)

    fun removeValueCallback(callback: SimpleLayerValueCallback) = removeCallback(callback)

    /** 存储图层属性值（key 为 "layerId/属性名"） */
    fun setValue(key: String, value: Any) {
        objectValues[key] = value
    }

    /** 获取图层属性值：回调优先，其次已存储的值，最后默认值 */
    fun getValue(key: String, defaultValue: Int): Any {
        return callbacks.firstNotNullOfOrNull { it.getValue(key) } ?: objectValues[key] ?: defaultValue
    }

    /** 获取状态值：回调优先，其次已存储的值，最后默认值 */
    fun getState(key: String, defaultValue: Any?): Any? {
        return callbacks.firstNotNullOfOrNull { it.getValue(key) } ?: objectValues[key] ?: defaultValue
    }

    /** 获取对象值，没有时返回 null */
    fun getObject(key: String): Any? {
        return callbacks.firstNotNullOfOrNull { it.getValue(key) } ?: objectValues[key]
    }

    fun putResource(key: String, value: Any) = putObject(key, value)

    fun getResource(key: String): Any? = getObject(key)

    /** 存储文本值 */
    fun setText(key: String, value: String) = putString(key, value)

    /** 图层上的文字赋值，按绑定的 key 存储 */
    fun updateLayerValue(layerName: String, value: String) = putString(layerName, value)

    /**
     * A null default becomes the empty string, so the result is never null.
     */
    fun getText(key: String, defaultValue: String?): String = getString(key, defaultValue ?: "")

    fun getColorString(key: String, defaultValue: String?): String = getString(key, defaultValue ?: "")
}
