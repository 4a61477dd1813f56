package com.tencent.qqmusiccar.cleanadapter.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderViewProvider
import com.tencent.qqmusiccar.cleanadapter.helper.CleanAdapterHelper

/**
 * Maps data classes to item types, and item types to the holder class and layout that show them.
 * The item type is the registration index. A holder without [BindLayout] is inflated from a bare
 * container, which [initHolder] fills from the holder's own layout id or view.
 */
class TransferStation {

    private val holderInfos = ArrayList<Pair<Class<out BaseCleanHolder<*>>, Int>>()

    private val dataTypes = HashMap<Class<*>, Int>()

    /** Registers [holderCls] for the data type it declares as BaseCleanHolder's type argument. */
    fun registerHolder(holderCls: Class<out BaseCleanHolder<*>>) {
        val dataCls = CleanAdapterHelper.getHolderDataClass(holderCls) ?: return
        register(holderCls, dataCls)
    }

    /** Registers a decoration holder (foot, load more) for its internal data class. */
    fun registerDecorateHolder(holderCls: Class<out BaseCleanHolder<*>>, dataCls: Class<*>) {
        register(holderCls, dataCls)
    }

    private fun register(holderCls: Class<out BaseCleanHolder<*>>, dataCls: Class<*>) {
        val layoutId = holderCls.getAnnotation(BindLayout::class.java)?.id
            ?: R.layout.clean_adapter_holder_container
        val type = dataTypes[dataCls]
        if (type != null) {
            // A later registration for the same data class replaces the earlier holder.
            holderInfos[type] = holderCls to layoutId
        } else {
            dataTypes[dataCls] = holderInfos.size
            holderInfos.add(holderCls to layoutId)
        }
    }

    /** Item type of [dataCls], or -1 when no holder is registered for it. */
    fun getItemType(dataCls: Class<*>): Int {
        return dataTypes[dataCls] ?: -1
    }

    /** Holder class and layout id of [type], or null for an unknown type. */
    fun getHolderInfo(type: Int): Pair<Class<out BaseCleanHolder<*>>, Int>? {
        return holderInfos.getOrNull(type)
    }

    /** Puts the content of a provider holder into the container it was inflated with. */
    fun initHolder(holder: BaseCleanHolder<*>, inflater: LayoutInflater, view: View) {
        if (holder.javaClass.isAnnotationPresent(BindLayout::class.java) || view !is ViewGroup) {
            return
        }
        when (holder) {
            is IHolderLayoutIdProvider -> inflater.inflate(holder.holderLayoutId(), view, true)
            is IHolderViewProvider -> holder.providerHolderView()?.let { view.addView(it) }
        }
    }
}
