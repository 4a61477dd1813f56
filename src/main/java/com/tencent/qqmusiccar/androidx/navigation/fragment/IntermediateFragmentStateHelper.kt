/*
 * Rewrites the per-fragment saved state inside an activity's saved Bundle, in place. Each restored
 * fragment is then recreated as the registered destination that best fits the current UI
 * resolution. For each fragment entry, the bytes of its "state" Parcelable are read as an
 * IntermediateFragmentState. Its class is turned into a page URL through the
 * QQMusicCarNavDestination annotation, and among destinations with the same URL and a supported
 * resolution, the lowest-scoring one is chosen. The new class name is written back, and the state
 * is rebuilt with the original type's CREATOR. Entries that cannot be resolved, have no match or
 * throw are left as they were.
 */
package com.tencent.qqmusiccar.androidx.navigation.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.app.activity.DispacherActivityForThird
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.navigation.QQMusicCarDestinationMap
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle

/**
 * Holds no state; each call works only on the Bundle it is given.
 */
object IntermediateFragmentStateHelper {
    // 根据pageUrl来对比是否相同最合适
    private fun resolvePageUrl(className:String): String? {
        // Returns null instead of throwing when the class can't be loaded or lacks the annotation.
        // Callers treat null as "no page": the fragment is skipped, or the destination is filtered
        // out.
        try {
            val clazz = Class.forName(className)

            val destinationAnnotation = clazz.getAnnotation(QQMusicCarNavDestination::class.java)
            if(destinationAnnotation == null) {
                MLog.i("IntermediateFragmentStateHelper", "[destinationAnnotation] $className has no" +
                        " QQMusicCarNavDestination annotation.")
                return null
            }

            return destinationAnnotation.pageUrl.let { pageUrl ->
                buildPageUrl(pageUrl, clazz)
            }

        } catch (ex: Exception) {
           MLog.e("IntermediateFragmentStateHelper","[declaredDestination] $className exception.", ex)
        }

        return null
    }

    private fun buildPageUrl(pageUrl: String?, clazz: Class<out Any>):String {
        return if(!pageUrl.isNullOrEmpty()) {
            val scheme = "qqmusiccar"
            val host = DispacherActivityForThird.QQ_MUSIC_HOST
            val destination = pageUrl
            "$scheme://$host/$destination"
        } else {
            val scheme = "qqmusiccar"
            val host = DispacherActivityForThird.QQ_MUSIC_HOST
            val destination = clazz.simpleName
            "$scheme://$host/$destination"
        }
    }


    /**
     * Does nothing if the Bundle is null or has no "android:support:fragments" entry. Otherwise it
     * changes that nested Bundle in place.
     */
    fun updateSavedInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?:return

        val fragmentsList = savedInstanceState.getParcelable<Bundle?>(
            "android:support:fragments")
        ?:return


        // Only keys starting with "fragment_" are treated as per-fragment bundles; all other keys
        // are skipped.
        fragmentsList.keySet().forEach {key ->
            if(!key.startsWith("fragment_")) {
                return@forEach
            }


            val fragmentState = fragmentsList.getBundle(key)?:return@forEach

            // 此处是rawState不能使用Bundle保存
            val rawState = fragmentState["state"]

            // fragmentState设置Classloader
            fragmentState.classLoader = IntermediateFragmentState::class.java.classLoader
            // parcelState is used only for its runtime class name, which is how its CREATOR is
            // found. If the entry has no "state", it is skipped.
            val parcelState = fragmentState.getParcelable<Parcelable>("state")?:return@forEach

            // 解析rawState的CREATOR实例
            val parcel = Parcel.obtain()

            // Stays null if rawState isn't Parcelable or the reflection fails. In that case the
            // rebuild below gives null and the entry keeps its original state.
            var creator:Parcelable.Creator<*>? = null

            if(rawState is Parcelable) {
                // Writing leaves the Parcel positioned at its end, which is why the position is
                // reset to 0 before reading.
                rawState.writeToParcel(parcel, 0)

                try {
                    // Reads the static CREATOR field through reflection; because the field is
                    // static, the instance passed to get is ignored.
                    creator = Class.forName(parcelState::class.java.name)
                        .getField("CREATOR").get(rawState)
                            as Parcelable.Creator<*>

                    MLog.i("IntermediateFragmentStateHelper", "creator:  $creator")

                } catch (ex:Exception) {
                    MLog.e("IntermediateFragmentStateHelper", "get FragmentState.CREATOR failed by reflect!!!" +
                            " className: ${parcelState::class.java.name}")
                }
            }

            // Any exception is logged, and the entry keeps its old Bundle because putBundle is the
            // last step. The finally block recycles the Parcel on every path, including the
            // return@forEach skips.
            try {

                // 重置读取位置
                parcel.setDataPosition(0)

                // 反序列化
                val parceledState = IntermediateFragmentState.CREATOR.createFromParcel(parcel)

                // 解析当前fragment的pageUrl
                val pageUrl = resolvePageUrl(parceledState.className)?:return@forEach

                MLog.i("IntermediateFragmentStateHelper" , "fragment: ${parceledState.className}, pageUrl: $pageUrl")
                // 根据最合适的类型


                val resolutionType = UIResolutionHandle.getResolutionType()

                // Keeps only destinations whose class resolves to the same page URL and whose
                // orientations suit the current resolution type. This runs resolvePageUrl, and so
                // the reflection, once per destination for each fragment.
                val fullFragmentsMap = QQMusicCarDestinationMap.getDestinations()
                val targetFragments: Map<String, QQMusicCarDestination> = fullFragmentsMap.filter { entry ->
                    val className = entry.value.className
                    val entryPageUrl = resolvePageUrl(className)

                    val resolutionTypes = entry.value.orientations

                    pageUrl == entryPageUrl && UIResolutionHandle.isSupportedResolution(resolutionType, resolutionTypes)
                }
                // The map key itself, not entry.value.className, becomes the fragment's new class
                // name further down.
                val allTargetKeys = targetFragments.keys.toList()
                val mostSuitableKey:String?

                // 如果对应的是空的，跳过不替换
                if(allTargetKeys.isEmpty()) {
                    MLog.i("IntermediateFragmentStateHelper", "fragment: ${parceledState.className}, most suitable fragment is null," +
                            " skip it.")
                    return@forEach
                } else {
                    mostSuitableKey = allTargetKeys.let {list ->

                        // 取出最合适的解析方法
                        var lastScore = UIResolutionHandle.calcResolutionScore(resolutionType, targetFragments[list[0]]?.orientations)
                        // Picks the lowest score; because the comparison is strict, a tie keeps
                        // the earlier key. For example, scores [3, 1, 1] select the second key.
                        // filter keeps the source map's order.
                        var lastKey = list[0]

                        if(list.size > 1) {

                            list.subList(1, list.size).forEach {
                                val score = UIResolutionHandle.calcResolutionScore(resolutionType, targetFragments[it]?.orientations)
                                if(lastScore > score) {
                                    lastScore = score
                                    lastKey = it
                                }
                            }
                        }

                        lastKey
                    }

                    MLog.i("IntermediateFragmentStateHelper", "fragment ${parceledState.className} -> " +
                            "$mostSuitableKey")

                    // 写入Classname
                    parceledState.className = mostSuitableKey

                    // 重新写入Parcel
                    parcel.setDataPosition(0)
                    // Overwrites the Parcel from position 0 and then rewinds again, so the
                    // original type's CREATOR reads the edited fields from the start.
                    parceledState.writeToParcel(parcel, 0)
                    parcel.setDataPosition(0)


                    // 解析构造新的state
                    val newParcelState = creator?.createFromParcel(parcel)

                    // 设置回Bundle
                    val newParcelBundle = Bundle()
                    // Copies every existing key so that only "state" is replaced. If
                    // newParcelState is null, the copied original "state" stays.
                    newParcelBundle.putAll(fragmentState)
                    if(newParcelState is Parcelable) {
                        newParcelBundle.putParcelable("state", newParcelState)
                    }

                    // 并且放回原来的fragmentStateList中
                    fragmentsList.putBundle(key, newParcelBundle)

                }

            } catch (ex:Exception) {
                MLog.e("IntermediateFragmentStateHelper", "[updateSavedInstanceState] exception.", ex)
            } finally {
                parcel.recycle()
            }


        }
    }
}
