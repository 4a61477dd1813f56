/*
 * Works out the device vendor and ROM family. oem matches Build.BRAND against the Oems entries. os
 * returns the first OS whose isAvailable passes. Miui reads /system build.prop, which is loaded
 * lazily and only once through getBuildProperties.
 */
package com.tencent.blackkey.common.utils

import android.os.Build
import android.os.Environment
import com.tencent.blackkey.component.logger.L
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor
import java.io.File
import java.io.FileInputStream
import java.util.Properties
import jc.SystemProperties

object OemUtil {
    private const val TAG = "OemUtil"

    enum class Oems(val brandName: String) {
        Oppo("oppo"),
        Vivo("vivo"),
        Nubia("nubia"),
        Xiaomi("xiaomi"),
        Huawei("huawei"),
        Samsung("samsung"),
        Meizu("meizu"),
        Lenovo("lenovo"),
        /**
         * Unknown's brandName is Build.BRAND itself, so the oem lookup matches it whenever no
         * named vendor does.
         */
        Unknown(Build.BRAND)
    }

    sealed class OS(private val id: String) {
        abstract fun isAvailable(): Boolean

        object Miui : OS("miui") {
            private val versionLazy = lazy {
                // A value of "V12" gives 12, while "V12.5" or a missing property gives 0.
                SystemProperties["ro.miui.ui.version.name"]?.replace("V", "")?.toIntOrNull() ?: 0
            }

            // Falls back to known Xiaomi model name fragments when no MIUI property is present.
            private fun isMiuiByModel(): Boolean {
                // The model-name heuristics run only if neither the manufacturer nor the brand
                // names Xiaomi.
                if (isMiuiByBuildInfo()) {
                    return true
                }

                // With no model string, the device is not treated as MIUI.
                val romVersion = DeviceInfoMonitor.getModel() ?: return false

                L.info(TAG, "romVersion = $romVersion")
                // These are plain substring tests, so a model "MI 9" matches through "MI ".
                return (romVersion.contains("MI ") || romVersion.contains("HM NOTE")
                        || romVersion.contains("2013022") || romVersion.contains("2013023")
                        || romVersion.contains("2014011") || romVersion.contains("2014501")
                        || romVersion.contains("2014811") || romVersion.contains("2014112")
                        || romVersion.contains("HM 2A"))
            }

            private fun isMiuiByBuildInfo(): Boolean {
                val manufacturer = Build.MANUFACTURER
                if (manufacturer.lowercase().contains("xiaomi")) {
                    L.info(TAG, " [isMiuiImplOld] MANUFACTURER $manufacturer")
                    return true
                }
                val brand = Build.BRAND
                if (brand.lowercase().contains("xiaomi")) {
                    L.info(TAG, " [isMiuiImplOld] BRAND $brand")
                    return true
                }
                return false
            }

            /**
             * The file-based build.prop lookup comes first, and the Build and model heuristics run
             * only when that key is absent.
             */
            override fun isAvailable(): Boolean = OemUtil.getBuildProperties().getProperty("ro.miui.ui.version.name") != null || isMiuiByModel()
        }

        object Flyme : OS("flyme") {
            override fun isAvailable(): Boolean {
                // The three values are joined, so "Meizu" in any one of them counts, in any letter
                // case.
                val props = Build.MANUFACTURER + Build.BRAND + DeviceInfoMonitor.getModel()
                return props.contains("meizu", ignoreCase = true)
            }
        }

        object DeviceModel : OS(DeviceInfoMonitor.getModel()) {
            private val constantOne = 1
            /**
             * Always true, so it is the fallback that keeps findSupported's first from throwing.
             */
            override fun isAvailable(): Boolean = true
        }

        companion object {
            /**
             * Order matters: Miui is tested before Flyme, and DeviceModel is tested last.
             */
            private val all = listOf(Miui, Flyme, DeviceModel)

            fun findSupported() = all.first { it.isAvailable() }
        }
    }

    val oem by lazy {
        Oems.values().first { it.brandName.equals(Build.BRAND, ignoreCase = true) }
    }
    private val os by lazy { OS.findSupported() }

    private val buildPropertiesLazy = lazy { OemUtil.loadBuildProperties() }

    private fun loadBuildProperties(): Properties {
        val properties = Properties()
        try {
            val propFile = File(Environment.getRootDirectory(), "build.prop")
            FileInputStream(propFile).use {
                properties.load(it)
            }
        } catch (e: Exception) {
            L.error(TAG, e, "[getBuildProperty] failed")
        }
        return properties
    }

    fun getBuildProperties(): Properties {
        return buildPropertiesLazy.value
    }
}
