/*
 * Shows a list of HomeBaseV3Data items in a RecyclerView, with an AsyncListDiffer holding the
 * current list so that submitList works out the changes in the background and sends only the
 * affected item updates. getItemViewType turns each item into an integer from its view type.
 * onCreateViewHolder looks that integer up in the supplied viewTypeList and builds a holder,
 * either directly for five known holder classes or by reflection around an inflated layout.
 * onBindViewHolder then gives the holder its item and the shared click listener. ItemDiff decides
 * item identity through getNode().
 */
package com.tencent.qqmusiccar.v3.home.basecomponet

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v3.home.basecomponet.holder.HomeChildBaseV3ViewHolder
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3AlbumContentData
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3PersonRecommendData
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3SongContentData
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3TitleData
import com.tencent.qqmusiccar.v3.home.recommend.holder.PersonalAlbumCardHolder
import com.tencent.qqmusiccar.v3.home.recommend.holder.PersonalAssetCardHolder
import com.tencent.qqmusiccar.v3.home.recommend.holder.PersonalRecommendCardHolder
import com.tencent.qqmusiccar.v3.home.recommend.holder.PersonalSongContentCardHolder
import com.tencent.qqmusiccar.v3.home.recommend.holder.PersonalTitleCardHolder
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.PersonalAlbumCardView
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.PersonalAssetCardView
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.PersonalCardView
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.PersonalSongContentCardView
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.PersonalTitleCardView

/**
 * Every holder is built with lifecycleOwner, and every bound holder receives clickListener.
 * viewTypeList should contain an entry whose getItemType() equals each item's view type; otherwise
 * creation falls to the generic branch.
 */
class HomeChildV3Adapter(
    private val lifecycleOwner: LifecycleOwner,
    private val viewTypeList: Array<BaseViewV3Type>,
    private val clickListener: ((HomeBaseV3Data, Boolean) -> Unit)?
) : RecyclerView.Adapter<HomeChildBaseV3ViewHolder<out HomeBaseV3Data>>() {

    private val logTag = "HomeChildV3Adapter"

    /**
     * The differ owns the list, so counts and positions must be read from differ.currentList;
     * updates reach the RecyclerView only through submitList.
     */
    private val differ = AsyncListDiffer(
        this,
        ItemDiff()
    )

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HomeChildBaseV3ViewHolder<HomeBaseV3Data> {
        val start = System.currentTimeMillis()
        // The first matching entry wins, so later entries with the same item type are never used.
        // If nothing matches, type is null and the else branch runs.
        val type: BaseViewV3Type? = this.viewTypeList.firstOrNull {
            it.getItemType() == viewType
        }
        var holder: HomeChildBaseV3ViewHolder<HomeBaseV3Data>? = null
        when (type?.getViewHolderClass()) {
            PersonalAssetCardHolder::class.java -> {
                val itemView = PersonalAssetCardView(parent.context)
                holder = PersonalAssetCardHolder(itemView, lifecycleOwner)
            }
            PersonalAlbumCardHolder::class.java -> {
                val itemView = PersonalAlbumCardView(parent.context)
                holder = PersonalAlbumCardHolder(itemView, lifecycleOwner)
            }
            PersonalSongContentCardHolder::class.java -> {
                val itemView = PersonalSongContentCardView(parent.context)
                holder = PersonalSongContentCardHolder(itemView, lifecycleOwner)
            }
            PersonalTitleCardHolder::class.java -> {
                val itemView = PersonalTitleCardView(parent.context)
                holder = PersonalTitleCardHolder(itemView, lifecycleOwner)
            }
            PersonalRecommendCardHolder::class.java -> {
                val itemView = PersonalCardView(parent.context)
                holder = PersonalRecommendCardHolder(itemView, lifecycleOwner)
            }
            else -> {
                // In this branch viewType is passed to inflate as a layout resource, so item types
                // that go through reflection must be layout ids.
                val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                type?.getViewHolderClass()
                try {
                    // a missing holder class or constructor falls back to the base holder below
                    holder = type?.getViewHolderClass()
                        ?.getDeclaredConstructor(
                            View::class.java,
                            LifecycleOwner::class.java
                        )
                        ?.newInstance(itemView, lifecycleOwner) as HomeChildBaseV3ViewHolder<HomeBaseV3Data>
                } catch (ex: Throwable) {
                    MLog.e(logTag, "[onCreateViewHolder] ex is ${Log.getStackTraceString(ex)} ")
                    // A null type or holder class also lands here, because casting null to the
                    // non-null holder type throws.
                    holder = HomeChildBaseV3ViewHolder<HomeBaseV3Data>(
                        itemView,
                        lifecycleOwner
                    )
                }
            }
        }
        val cost = System.currentTimeMillis() - start
        MLog.i(logTag, "[onCreateViewHolder] type is $type $cost")
        // Every branch assigns holder, so the non-null assertion holds here.
        return holder!!
    }


    override fun onBindViewHolder(
        holder: HomeChildBaseV3ViewHolder<out HomeBaseV3Data>,
        position: Int
    ) {
        val start = System.currentTimeMillis()
        // This uses let rather than ?.let, so an out-of-range position hands null to bind, and the
        // holder must accept null.
        this.differ.currentList.getOrNull(position)
            .let {
                holder.bind(it)
                // The listener is set again on each bind, so a reused holder always carries the
                // adapter's current listener.
                holder.setClick(clickListener)
            }
        val cost = System.currentTimeMillis() - start
        MLog.i(logTag, "[onBindViewHolder] type is $holder $cost")
    }

    override fun onViewRecycled(holder: HomeChildBaseV3ViewHolder<out HomeBaseV3Data>) {
        super.onViewRecycled(holder)
        // Forwards the recycle event to the holder after the default handling.
        holder.onViewRecycled()
    }

    override fun getItemViewType(position: Int): Int {
        // Items with no view type report 0. That only matches an entry in viewTypeList whose
        // getItemType() is 0; otherwise creation goes through the else branch.
        return this.differ.currentList
            .getOrNull(position)
            ?.getViewType()
            ?.getItemType() ?: 0
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * Returns the differ's current list, which is replaced by each committed submitList.
     */
    fun getCurrentList2(): List<HomeBaseV3Data> = differ.currentList

    /**
     * 提交新的列表数据
     *
     * @param list 要提交的新数据列表
     *
     * @param commitCallback 数据更新完成后的回调
     * */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<HomeBaseV3Data>, commitCallback: (() -> Unit)?) {
        // toList() gives the differ a fresh instance each time. The differ therefore always diffs,
        // even when the caller resubmits the same list after changing it, and later changes to the
        // caller's list cannot alter the pending diff. commitCallback runs once the new list has
        // been committed.
        this.differ.submitList(list.toList()) {
            commitCallback?.invoke()
        }
    }

    class ItemDiff : DiffUtil.ItemCallback<HomeBaseV3Data>() {
        override fun areItemsTheSame(oldItem: HomeBaseV3Data, newItem: HomeBaseV3Data): Boolean {
            // Two items with equal nodes count as the same item, so a change between them shows as
            // an update rather than a remove and insert.
            return oldItem.getNode() == newItem.getNode()
        }

        override fun areContentsTheSame(
            oldItem: HomeBaseV3Data,
            newItem: HomeBaseV3Data
        ): Boolean {
            // The four recommend data kinds compare with their equals, so any changed field causes
            // a rebind. For every other kind, equal nodes mean equal contents, so a field change
            // under the same node is not redrawn.
            return when {
                newItem is RecommendV3PersonRecommendData && oldItem is RecommendV3PersonRecommendData -> {
                    newItem == oldItem
                }

                newItem is RecommendV3AlbumContentData && oldItem is RecommendV3AlbumContentData -> {
                    newItem == oldItem
                }

                newItem is RecommendV3SongContentData && oldItem is RecommendV3SongContentData -> {
                    newItem == oldItem
                }

                newItem is RecommendV3TitleData && oldItem is RecommendV3TitleData -> {
                    newItem == oldItem
                }

                else -> {
                    oldItem.getNode() == newItem.getNode()
                }
            }
        }
    }
}
