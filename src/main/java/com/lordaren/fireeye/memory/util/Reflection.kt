package com.lordaren.fireeye.memory.util

import android.os.Build

/**
 * Lifts the hidden-API restriction (Android 9 and later) for this process, so the memory tools
 * can reach framework fields by reflection.
 */
object Reflection {

    private const val TAG = "Reflection"

    /**
     * Exempts every class signature from the hidden-API check through
     * VMRuntime.setHiddenApiExemptions, looked up by reflection on Class's own methods so the
     * lookup itself is not blocked. Returns true when the exemption is set, or when the platform
     * has no restriction; failures are logged and give false.
     */
    @JvmStatic
    fun enableHiddenApiAccess(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true
        }
        return try {
            val forName = Class::class.java.getDeclaredMethod("forName", String::class.java)
            val getDeclaredMethod = Class::class.java.getDeclaredMethod(
                "getDeclaredMethod", String::class.java, arrayOf<Class<*>>()::class.java
            )
            val vmRuntimeClass = forName.invoke(null, "dalvik.system.VMRuntime") as Class<*>
            val getRuntime = getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null) as java.lang.reflect.Method
            val setHiddenApiExemptions = getDeclaredMethod.invoke(
                vmRuntimeClass, "setHiddenApiExemptions", arrayOf<Class<*>>(Array<String>::class.java)
            ) as java.lang.reflect.Method
            val runtime = getRuntime.invoke(null)
            setHiddenApiExemptions.invoke(runtime, arrayOf("L") as Any)
            true
        } catch (t: Throwable) {
            MLog.error(TAG, "enableHiddenApiAccess failed, ${t.message}")
            false
        }
    }
}
