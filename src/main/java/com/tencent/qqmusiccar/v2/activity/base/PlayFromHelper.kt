/*
 * Builds the global play-source chain from registered activities and their fragments, and formats
 * it as comma-terminated id strings. Activities and fragments register on creation and unregister
 * on destruction, held through WeakReference. Fragments are grouped by the hashCode of their host
 * activity. pushFrom and popFrom clear the cached chain and rebuild it, so reads between those
 * calls return the same list. Only cachedFromList is marked volatile.
 */
package com.tencent.qqmusiccar.v2.activity.base

import androidx.annotation.NonNull

import com.tencent.qqmusic.module.common.flow.ConditionUtils
import com.tencent.qqmusiccommon.util.MLogProxy

import java.lang.ref.WeakReference

object PlayFromHelper {
    private const val TAG = "PlayFromHelper"

    @Volatile
    private var cachedFromList: List<Int>? = null
    /**
     * Kept in registration order, bottom activity first.
     */
    private val activityStack = mutableListOf<WeakReference<BasePlayFromActivity>>()
    /**
     * Keyed by the host activity's hashCode; each list keeps its fragments in registration order.
     */
    private val fragmentMap = mutableMapOf<Int, MutableList<WeakReference<BasePlayFromFragment>>>()

    /**
     * 从信息串
     * @return 格式化
     */
    fun getFromString(): String {
        return fromListToString(getFromList())
    }

    /**
     * 当前播放来源链条（同[getFromString]）
     */
    fun getPlayFrom(): String {
        return getFromString()
    }

    /**
     * List<Int>转对应的字符串
     */
    @NonNull
    fun fromListToString(list: List<Int>): String {
        // Every id is followed by a comma, including the last: [3, 7] becomes "3,7,", and an empty
        // list gives an empty string.
        return buildString {
            for (i in list) {
                append(i).append(",")
            }
        }
    }

    /**
     * Int转对应的字符串
     */
    @NonNull
    fun fromIdsToString(vararg array: Int): String {
        return if (array.isEmpty()) {
            ""
        } else {
            fromListToString(array.toList())
        }
    }

    /**
     * 拼接多段字符串
     */
    fun joinFromLists(vararg array: List<Int>): String {
        // Flattens the lists in argument order using the same trailing-comma format: listOf(1) and
        // listOf(2, 3) give "1,2,3,".
        return buildString {
            for (i in array) {
                for (j in i) {
                    append(j).append(",")
                }
            }
        }
    }

    /**
     * [id]是否包含在目前链条里面
     */
    fun containsFromId(id: Int): Boolean {
        return getFromList().contains(id)
    }

    /**
     * The result is cached until the next pushFrom or popFrom; removing or destroying an activity
     * does not clear the cache.
     */
    fun getFromList(): List<Int> {
        // Reads the volatile field once into a local, so the null check and the return use the
        // same list.
        val fromList = cachedFromList
        if (fromList == null) {
            val list = mutableListOf<Int>()
            // activityStack是按照[底->顶]顺序排列的
            val activityList = ArrayList<WeakReference<BasePlayFromActivity>>(activityStack)
            for (activityReference in activityList) {
                val activity = activityReference.get()
                val activityDestroyed = activity?.isDestroyed
                // An activity that has been collected, is finishing or is destroyed contributes
                // nothing: neither its own ids nor its fragments' ids.
                if (activity != null && !activity.isFinishing &&
                    activityDestroyed == false
                ) {
                    list.addAll(activity.getFromList())
                    val fragmentList = fragmentMap[activity.hashCode()]
                    fragmentList?.forEach { fragmentReference ->
                        val fragment = fragmentReference.get()
                        if (fragment != null) {
                            val subFromList = fragment.getFromList()
                            // A fragment whose chain holds a special id discards everything
                            // gathered so far, including earlier activities. With [5, 6] collected
                            // and a fragment holding [8, 20], the list becomes [8, 20], and later
                            // entries append after it.
                            if (subFromList.any { fromId ->
                                    isSpecialFromId(fromId)
                                }) {
                                list.clear()
                            }
                            list.addAll(fragment.getFromList())
                        }
                    }
                }
            }
            cachedFromList = list
            return list
        } else {
            return fromList
        }
    }

    /**
     * Membership test against a fixed id set; getFromList uses it to restart the chain.
     */
    fun isSpecialFromId(fromId: Int): Boolean {
        return ConditionUtils.containsVarargs(fromId, 8, 42800778, 42800779, 410, 1, 9)
    }

    /**
     * Membership test against a second fixed id set, separate from the one in isSpecialFromId.
     */
    fun isSpecialFromIdGroup(fromId: Int): Boolean {
        return ConditionUtils.containsVarargs(fromId, 42800573, 42800783, 42800574, 42800782, 42800572, 42800571)
    }

    /**
     * 记录在activityStack中
     */
    fun registerActivity(activity: BasePlayFromActivity) {
        activityStack.add(WeakReference(activity))
    }

    /**
     * 记录在fragmentMap中
     */
    fun registerFragment(fragment: BasePlayFromFragment) {
        val activity = fragment.activity
        if (activity != null) {
            // Reuses the activity's existing list or creates and stores a new one; a fragment with
            // no attached activity is not recorded.
            val fragments = if (fragmentMap.containsKey(activity.hashCode())) {
                fragmentMap[activity.hashCode()]!!
            } else {
                mutableListOf<WeakReference<BasePlayFromFragment>>().apply {
                    fragmentMap[activity.hashCode()] = this
                }
            }
            // Registering the same fragment twice adds two entries.
            fragments.add(WeakReference(fragment))
        }
    }

    /**
     * 从activityStack中移除
     */
    fun unregisterActivity(activity: BasePlayFromActivity) {
        // The whole stack is searched; the matching entry and its fragments are removed.
        val temp = mutableListOf<WeakReference<BasePlayFromActivity>>()
        val iterator = activityStack.iterator()
        // Stays true only while the match is still the first entry of the stack.
        var isBottom = true
        // 从栈底向上查找
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (activity == next.get()) {
                temp.add(next)

                // Drops all fragment entries for this activity along with it.
                fragmentMap.remove(activity.hashCode())

                // When the bottom activity goes, the first BasePlayFromFragment of the activity
                // directly above it loses its parent id from its keeper. The extra iterator.next()
                // skips nothing, because the loop breaks right after.
                if (isBottom && iterator.hasNext()) {
                    val nextKey = iterator.next().get()
                    nextKey?.getFragmentStack()?.firstOrNull()?.popPreFrom()
                }
                break
            }
            isBottom = false
        }
        if (temp.isNotEmpty()) {
            activityStack.removeAll(temp)
        }
    }

    /**
     * 从fragmentMap中移除
     */
    fun unregisterFragment(fragment: BasePlayFromFragment) {
        val activity = fragment.activity
        if (activity != null) {
            // An activity with no map entry gets an empty list, so nothing is removed.
            val fragments = fragmentMap[activity.hashCode()] ?: mutableListOf()
            val temp = mutableListOf<WeakReference<BasePlayFromFragment>>()
            val iterator = fragments.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // Every entry for this fragment is collected, so duplicate registrations are
                // cleared together.
                if (next.get() == fragment) {
                    temp.add(next)
                }
            }
            if (temp.isNotEmpty()) {
                fragments.removeAll(temp)
            }
        }
    }

    fun pushFrom(id: Int): Boolean {
        // Ids of zero or less return false and leave the cache as it is. A positive id clears the
        // cache, and getFromString rebuilds it at once. The id itself is never stored here; it
        // reaches the chain only through the caller's keeper, which the caller pushes first.
        val result = id > 0
        if (result) {
            cachedFromList = null
            getFromString()
        }
        MLogProxy.info(TAG, "[pushFrom]+%d=>%s,%b", id, describeFromStack(), result)
        return result
    }

    fun popFrom(id: Int): Boolean {
        // Returns true for any positive id, whether or not it is in the chain. The lastIndexOf
        // check only decides whether getFromString runs, and getFromList has already rebuilt the
        // cache.
        val result =
            if (id > 0) {
                cachedFromList = null
                val list = getFromList()
                if (list.isNotEmpty()) {
                    val index = list.lastIndexOf(id)
                    if (index >= 0 && index < list.size) {
                        getFromString()
                    }
                }
                true
            } else {
                false
            }
        MLogProxy.info(TAG, "[popFrom(int)]-%d=>%s,%b", id, describeFromStack(), result)
        return result
    }

    /**
     * Removes the trailing comma for logging: [3, 7] prints as "[3,7]" and an empty chain prints
     * "[]".
     */
    private fun describeFromStack(): String {
        return buildString {
            append("[")
            val fromListStr = fromListToString(getFromList())
            append(fromListStr)
            // 去掉末尾的逗号
            if (fromListStr.isNotEmpty()) {
                deleteCharAt(this.length - 1)
            }
            append("]")
        }
    }
}
