package com.tencent.qqmusiccar.cleanadapter.core

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.helper.CleanAdapterHelper

/**
 * Holder of one data type [T] in a [CleanAdapter]. Subclasses need a (View, CleanAdapter)
 * constructor, and take their layout from [BindLayout] or from
 * [com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider] /
 * [com.tencent.qqmusiccar.cleanadapter.extensions.IHolderViewProvider].
 */
abstract class BaseCleanHolder<T>(
    itemView: View,
    @get:JvmName("cleanAdapter")
    val cleanAdapter: CleanAdapter
) : RecyclerView.ViewHolder(itemView) {

    /** The adapter's activity. */
    @get:JvmName("context")
    val context: FragmentActivity
        get() = cleanAdapter.activity

    fun getContext(): FragmentActivity = cleanAdapter.activity

    fun getCleanAdapter(): CleanAdapter = cleanAdapter

    /** Fragment the adapter belongs to, if it was built with one. */
    @get:JvmName("attachedFragment")
    val attachedFragment: Fragment?
        get() = cleanAdapter.attachedFragment

    fun getAttachedFragment(): Fragment? = cleanAdapter.attachedFragment

    /** All items of the adapter, decorations included. */
    val allData: List<Any>
        get() = cleanAdapter.getAllData()

    /** Position of this holder in its adapter, or [RecyclerView.NO_POSITION]. */
    val holderPosition: Int
        get() = bindingAdapterPosition

    /** The item bound at this holder's position; null when unbound or of another type. */
    @Suppress("UNCHECKED_CAST")
    fun getData(): T? = cleanAdapter.getAllData().getOrNull(holderPosition) as? T

    /**
     * ViewModel of the attached fragment, or of the activity when the adapter has no fragment;
     * null when neither can give one.
     */
    fun <VM : ViewModel> getViewModel(viewModel: Class<VM>): VM? {
        val fragment = cleanAdapter.attachedFragment
        if (fragment != null) {
            return ViewModelProvider(fragment)[viewModel]
        }
        return try {
            CleanAdapterHelper.getViewModel(cleanAdapter.activity, viewModel)
        } catch (e: RuntimeException) {
            null
        }
    }

    /** ViewModel of the attached fragment, made by the given factory when the fragment has none yet. */
    fun <VM : ViewModel> getViewModel(viewModel: Class<VM>, factory: ViewModelProvider.Factory): VM? {
        val fragment = cleanAdapter.attachedFragment ?: return getViewModel(viewModel)
        return ViewModelProvider(fragment, factory)[viewModel]
    }

    /**
     * Lifecycle to tie work of this row to: the attached fragment's view when it has one, else the
     * fragment, else the activity.
     */
    fun lifecycleOwner(): LifecycleOwner {
        val fragment = cleanAdapter.attachedFragment ?: return cleanAdapter.activity
        return if (fragment.view != null) fragment.viewLifecycleOwner else fragment
    }

    /**
     * Called once after the holder is created; find views, set tags and click listeners here so
     * they are reused by every bind.
     */
    open fun onHolderCreated(itemView: View) {
    }

    /** Binds [data] at [position]. */
    abstract fun updateItem(data: T, position: Int)

    /**
     * Binds a partial change (the adapter sends only non-empty payloads here); a holder that takes
     * payloads overrides it. It does not bind the whole item again: a holder's own full bind may
     * send itself a payload (the song row in select mode does).
     */
    open fun updateItem(data: T, position: Int, payloads: List<Any>) {
    }

    open fun onHolderRecycled() {
    }

    open fun onViewAttachedToWindow() {
    }

    open fun onViewDetachedFromWindow() {
    }

    @Suppress("UNCHECKED_CAST")
    fun interceptUpdateItem(data: Any, position: Int) {
        updateItem(data as T, position)
    }

    @Suppress("UNCHECKED_CAST")
    fun interceptUpdateItem(data: Any, position: Int, payloads: MutableList<Any>) {
        updateItem(data as T, position, payloads)
    }
}
