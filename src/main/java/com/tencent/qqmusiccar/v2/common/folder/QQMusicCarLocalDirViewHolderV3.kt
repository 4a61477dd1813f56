/*
 * Binds one QQMusicCarFolderData row in a CleanAdapter list, showing the folder name plus a detail
 * line of song count and path. Tapping the row opens SongListTitleFragment for that folder, and
 * tapping the play icon plays the folder's songs. Views are found lazily from itemView on first
 * access through the private getters. Both paths read KEY_PRE_FROM_ID from the adapter's
 * extraInfo, so the value the adapter carries decides the source that is passed on. Every method
 * first checks a switch bit and returns early when SwordProxy reports support.
 */
package com.tencent.qqmusiccar.v2.common.folder

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.fragment.detail.SongListTitleFragment
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.LocalDirSongPlayListImpl
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo

internal class QQMusicCarLocalDirViewHolderV3(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<QQMusicCarFolderData>(itemView, cleanAdapter), IHolderLayoutIdProvider {

    /**
     * Each of these three views is looked up on first read rather than at construction, and at
     * most once per holder.
     */
    private val titleView by lazyFindView<AppCompatTextView>(R.id.tv_title)
    private val detailView by lazyFindView<AppCompatTextView>(R.id.tv_detail)
    private val playView by lazyFindView<AppCompatImageView>(R.id.iv_btn_play_list)

    private fun getDetail(): AppCompatTextView {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[614].toInt() shr 5 and 1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 4918)
            if (proxy.isSupported) {
                return proxy.result as AppCompatTextView
            }
        }
        return detailView
    }

    private fun getPlay(): AppCompatImageView {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[614].toInt() shr 6 and 1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 4919)
            if (proxy.isSupported) {
                return proxy.result as AppCompatImageView
            }
        }
        return playView
    }

    private fun getTitle(): AppCompatTextView {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[614].toInt() shr 4 and 1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 4917)
            if (proxy.isSupported) {
                return proxy.result as AppCompatTextView
            }
        }
        return titleView
    }

    private fun jumpToSongListTitleFragment(data: QQMusicCarFolderData) {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[615].toInt() shr 1 and 1 > 0) {
            val proxy = SwordProxy.proxyOneArg(data, this, 4922)
            if (proxy.isSupported) {
                return
            }
        }
        // Becomes 0 when extraInfo lacks the key, and is forwarded unchanged to the next screen.
        val preFromId = cleanAdapter.extraInfo.getIntExtra("KEY_PRE_FROM_ID", 0)

        val arguments = Bundle().apply {
            putInt("KEY_PRE_FROM_ID", preFromId)
            // The type and the folder name go in the top-level arguments, while the path travels
            // in a nested bundle under "data", so the receiving fragment must read it there.
            putInt("type", 4)
            putString("title", data.getFolderName())
        }
        val bundle = Bundle()
        bundle.putString("data_folder_path", data.getFolderPath())
        arguments.putBundle("data", bundle)
        NavControllerProxy.navigate(
            SongListTitleFragment::class.java,
            arguments
        )
    }

    /**
     * Kotlin's lazy defers findViewById until the property is first read, and its default
     * synchronized mode runs the lookup at most once.
     */
    private fun <T> lazyFindView(@IdRes id: Int): Lazy<T> where T : View {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[614].toInt() shr 3 and 1 > 0) {
            val proxy = SwordProxy.proxyOneArg(id, this, 4916)
            if (proxy.isSupported) {
                return proxy.result as Lazy<T>
            }
        }
        return lazy(object : () -> T {
            override fun invoke(): T {
                if (SwordSwitches.switches1 != null && SwordSwitches.switches1[615].toInt() shr 6 and 1 > 0) {
                    val proxy = SwordProxy.proxyOneArg(null, this, 4927)
                    if (proxy.isSupported) {
                        return proxy.result as T
                    }
                }
                return itemView.findViewById<T>(id)
            }
        })
    }

    /**
     * Builds the play-source string: with preFromId 0 it is the helper's current string; otherwise
     * preFromId is appended to the helper's from list, e.g. [a, b] with id 7 becomes [a, b, 7]
     * before serializing.
     */
    internal fun playFromPath(): String {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[615].toInt() shr 2 and 1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 4923)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        val preFromId = cleanAdapter.extraInfo.getIntExtra("KEY_PRE_FROM_ID", 0)
        return if (preFromId == 0) {
            PlayFromHelper.getFromString()
        } else {
            // toMutableList returns a new list, so the append leaves the helper's returned list
            // untouched.
            val fromHash = PlayFromHelper.getFromList().toMutableList()
            fromHash.add(preFromId)
            PlayFromHelper.fromListToString(fromHash)
        }
    }

    /**
     * Runs on every bind and replaces both click listeners, so a recycled holder acts on the data
     * it currently shows.
     */
    override fun updateItem(data: QQMusicCarFolderData, position: Int) {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[615].toInt() and 1 > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf(data, position), this, 4921)
            if (proxy.isSupported) {
                return
            }
        }

        itemView.setOnClickListener { view ->
            if (SwordSwitches.switches1 != null && SwordSwitches.switches1[615].toInt() shr 4 and 1 > 0) {
                val proxy = SwordProxy.proxyMoreArgs(arrayOf(this, data, view), null, 4925)
                if (proxy.isSupported) {
                    return@setOnClickListener
                }
            }
            // The click statistic is submitted before navigation starts.
            ClickStatistics.obtainByType(1018614).submit()
            jumpToSongListTitleFragment(data)
        }
        getTitle().text = data.getFolderName()
        // The string resource receives two format arguments in this order: song count first, then
        // folder path.
        getDetail().text = itemView.resources.getString(
            R.string.local_folder_detail,
            data.getSongCount(),
            data.getFolderPath()
        )
        getPlay().setOnClickListener { view ->
            if (SwordSwitches.switches1 != null && SwordSwitches.switches1[615].toInt() shr 5 and 1 > 0) {
                val proxy = SwordProxy.proxyMoreArgs(arrayOf(data, this, view), null, 4926)
                if (proxy.isSupported) {
                    return@setOnClickListener
                }
            }
            // The task body, including the playFromPath call, runs whenever runPlayTask executes
            // it, not necessarily at click time.
            PlaySongEngine.runPlayTask {
                val songList = LocalDirSongPlayListImpl(data.getFolderPath())
                val playArgs = PlayArgs(
                    30, data.getFolderPath().hashCode().toLong(), songList
                )
                playArgs.setExtraInfo(ExtraInfo().setFromPath(playFromPath()))
                // Toasts are turned off and playback is forced for this request, along with list
                // type 17 on the same chain config.
                playArgs.chainConfig.setShowToast(false)
                playArgs.chainConfig.setForcePlay(true)
                playArgs.chainConfig.setListType(17)
                PlaySongEngine.playSongs(playArgs)
            }
        }

    }

    /**
     * Names item_local_folder_item as this holder's layout; the lazy lookups expect it to contain
     * tv_title, tv_detail and iv_btn_play_list.
     */
    override fun holderLayoutId(): Int {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[615].toInt() shr 3 and 1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 4924)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return R.layout.item_local_folder_item
    }

    /**
     * Does no setup beyond the proxy check, since views are resolved lazily when first used.
     */
    override fun onHolderCreated(itemView: View) {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[614].toInt() shr 7 and 1 > 0) {
            val proxy = SwordProxy.proxyOneArg(itemView, this, 4920)
            if (proxy.isSupported) {
                return
            }
        }
    }

}
