/*
 * Extension functions reach RenderNode's addChild method and its mTextExtra and mPropsToUpdate
 * fields through reflection. Each member is resolved once in a lazy holder, made accessible and
 * cached. A failed lookup caches null, after which the getters return null and the setter and
 * addChild do nothing.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview.util

import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.RenderNode
import java.lang.reflect.Field
import java.lang.reflect.Method

private val addChildMethodLazy : Lazy<Method?> = lazy {
    try {
        val m = RenderNode::class.java.getDeclaredMethod(
            "addChild",
            RenderNode::class.java,
            Int::class.javaPrimitiveType
        )
        // setAccessible lets invoke reach the method even when it is not public.
        m.isAccessible = true
        m
    }catch (e: Throwable) {
        null
    }
}

fun RenderNode.addChildCompat(child: RenderNode, index: Int){
    // Only lookup failures are swallowed; an exception thrown inside addChild surfaces as
    // InvocationTargetException.
    getAddChildMethod()?.invoke(this, child, index)
}

private fun getAddChildMethod(): Method? {
    return addChildMethodLazy.value
}

private val textExtraFieldLazy : Lazy<Field?> = lazy {
    try {
        val f = RenderNode::class.java.getDeclaredField("mTextExtra")
        f.isAccessible = true
        f
    } catch (e: Throwable) {
        null
    }
}

fun RenderNode.getExtraCompat(): Any? {
    return getTextExtraField()?.get(this)
}

/**
 * Does nothing when the field is missing.
 */
fun RenderNode.setExtraCompat(extra: Any?) {
    // Field.set throws IllegalArgumentException if extra does not fit the field's type.
    getTextExtraField()?.set(this, extra)
}

private val propsToUpdateFieldLazy : Lazy<Field?> = lazy {
    try {
        val f = RenderNode::class.java.getDeclaredField("mPropsToUpdate")
        f.isAccessible = true
        f
    } catch (e: Throwable){
        null
    }
}

fun RenderNode.getPropsToUpdateCompat(): HippyMap? {
    // The safe cast yields null both when the field holds null and when it holds a non-HippyMap
    // value.
    return getPropsToUpdateField()?.get(this) as? HippyMap
}

private fun getPropsToUpdateField(): Field? {
    return propsToUpdateFieldLazy.value
}

private fun getTextExtraField(): Field?{
    return textExtraFieldLazy.value
}
