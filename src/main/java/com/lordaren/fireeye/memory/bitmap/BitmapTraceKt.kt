/*
 * Finds the class name of the nearest Activity or Fragment on an exception's stack. Frames are
 * walked from the top, and each is loaded with Class.forName. The loaded class is checked by
 * isActivityOrFragment, and if it does not match, its enclosing classes are checked too.
 */
package com.lordaren.fireeye.memory.bitmap

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun Exception.findActivityClassName(): String {
    for (element in stackTrace) {
        var clazz: Class<*>
        try {
            clazz = Class.forName(element.className)
            if (isActivityOrFragment(clazz)) {
                return element.className
            }
        } catch (ignore: Exception) {
            // Frames whose class cannot be loaded are skipped, and so is their enclosing-class
            // search.
            continue
        }
        // If the Activity is inside of another class, search its containing class
        var enclosingClass = clazz.enclosingClass
        while (enclosingClass != null) {
            if (isActivityOrFragment(enclosingClass)) {
                return enclosingClass.name
            }
            enclosingClass = enclosingClass.enclosingClass
        }
    }
    // Reached when no frame matches, including when the stack is empty.
    return "Unknown"
}

private fun isActivityOrFragment(clazz: Class<*>?): Boolean {
    // Null is treated as no match, because enclosingClass can be null.
    if (clazz == null) {
        return false
    }
    return AppCompatActivity::class.java.isAssignableFrom(clazz)  //支持androidx版本
            || Activity::class.java.isAssignableFrom(clazz)
            || Fragment::class.java.isAssignableFrom(clazz) //支持androidx版本的fragment
            || android.app.Fragment::class.java.isAssignableFrom(clazz)
}
