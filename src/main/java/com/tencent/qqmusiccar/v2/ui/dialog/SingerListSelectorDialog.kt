/*
 * Shows a dialog anchored at the start-bottom edge that lists a song's singers and opens the
 * detail page of the one picked. navigationSingerContainer is the entry point: for a non-local
 * song it reads the singer list, then opens a lone singer directly, shows this dialog when there
 * are several, or only logs when there are none. The dialog copies its list data into a
 * SingerQQMusicCarNormalData holder. That holder's row click runs the dialog callback and then
 * dismisses the dialog, and the callback calls openSingerDetail. Every method first tests a bit in
 * SwordSwitches.switches2; when that bit is set and SwordProxy reports the call as supported, the
 * method returns the proxy's result, or returns early, instead of running its own body.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.common.IQQMusicCarNormalData
import com.tencent.qqmusiccar.v2.ext.getSingerList
import com.tencent.qqmusiccar.v2.ext.isLocal
import com.tencent.qqmusiccar.v2.ui.dialog.base.ListSelectorDialog
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment

/**
 * Dialog of Singer rows bound by SingerViewHolder; its list data and callback are supplied through
 * setListData and setCallback before it is shown, as navigationSingerContainer does.
 */
class SingerListSelectorDialog : ListSelectorDialog<Singer, SingerViewHolder>() {

    /**
     * Falls back to Gravity.START or Gravity.BOTTOM whenever the proxy does not handle the call.
     */
    override fun getGravity(): Int {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[568].toInt() shr 4 and 1) > 0)
            SwordProxy.proxyOneArg(null, this, 15749) else null
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as Int
        } else Gravity.START or Gravity.BOTTOM

    }

    /**
     * Inflates the dialog layout with attachToRoot false, so the returned view is not yet added to
     * container.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[568].toInt() shr 2 and 1) > 0)
            SwordProxy.proxyMoreArgs(
                arrayOf(inflater, container)
                , this, 15747
            ) else null
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as View?
        } else inflater.inflate(R.layout.dialog_singer_list_selector, container, false)

    }

    override fun createNormalData(): IQQMusicCarNormalData<Singer, SingerViewHolder> {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[568].toInt() shr 5 and 1) > 0)
            SwordProxy.proxyOneArg(null, this, 15750) else null
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as IQQMusicCarNormalData<Singer, SingerViewHolder>
        } else {
            // Copies getListData() into a new ArrayList, so the holder's setData, which clears and
            // refills the list it holds, leaves the dialog's own list untouched.
            val data = ArrayList<Singer>()
            data.addAll(getListData())
            SingerQQMusicCarNormalData(
                data,
                R.layout.item_select_singer,
                lifecycleScope,
                { singer, pos ->
                    val itemSwitches = SwordSwitches.switches2
                    // Row click handler: if the proxy takes the click, nothing else happens;
                    // otherwise the callback receives the singer and position first, and the
                    // dialog is dismissed afterwards.
                    val proxyResult2 = if (itemSwitches != null && (itemSwitches[617].toInt() shr 5 and 1) > 0)
                        SwordProxy.proxyMoreArgs(
                            arrayOf(singer, pos), this, 16142
                        ) else null

                    if (proxyResult2 != null && proxyResult2.isSupported) {
                        return@SingerQQMusicCarNormalData
                    }
                    callback.invoke(singer, pos)
                    // The safe call skips dismissal when dialog is null.
                    dialog?.dismiss()
                })
        }

    }

    override fun onPause() {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[568].toInt() shr 1 and 1) > 0)
            SwordProxy.proxyOneArg(null, this, 15746) else null
        // When the proxy handles the call, neither super.onPause nor dismissIfNeeded runs;
        // otherwise the base pause always comes first.
        if (proxyResult == null || !proxyResult.isSupported) {
            super.onPause()
            dismissIfNeeded()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches2 = SwordSwitches.switches2
        val proxyResult = if (switches2 != null && (switches2[568].toInt() shr 3 and 1) > 0)
            SwordProxy.proxyMoreArgs(
                arrayOf(view, savedInstanceState)
                , this, 15748
            ) else null

        if (proxyResult != null && proxyResult.isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        val dialogList = view.findViewById<RecyclerView>(R.id.dialog_list)
        // The decoration is added in a posted runnable, so it runs after onViewCreated returns;
        // the proxy check inside the runnable receives the RecyclerView itself as its argument.
        dialogList.post {
            val postSwitches = SwordSwitches.switches2
            if (postSwitches != null && (postSwitches[568].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(dialogList, null, 15751).isSupported
            ) {
                return@post
            }
            dialogList.addItemDecoration(ListItemDecoration())
        }
    }


    companion object {
        /**
         * 通过歌曲信息获取歌手列表
         */
        fun navigationSingerContainer(curSong: SongInfo?) {
            val switches2 = SwordSwitches.switches2
            val proxyResult = if (switches2 != null && (switches2[566].toInt() shr 2 and 1) > 0)
                SwordProxy.proxyOneArg(
                    curSong, this, 15731
                ) else null

            if (proxyResult != null && proxyResult.isSupported) {
                return
            }
            // A null song does nothing, and a local song only shows the not-supported toast. For
            // other songs, the singer count picks the path: two or more open the selector, exactly
            // one opens its detail directly, and zero only logs an error.
            curSong?.let { songInfo ->
                if (songInfo.isLocal) {
                    ToastBuilder.showToast("SINGER_DETAIL_NOT_SUPPORTED_TIPS")
                } else {
                    val singerList = songInfo.getSingerList()
                    if (singerList.size > 1) {
                        // This callback only opens the detail page; the dialog is dismissed by the
                        // row click handler in createNormalData after the callback returns.
                        val dialog = SingerListSelectorDialog()
                            .setListData(singerList)
                            .setCallback { singer, pos ->
                                val callbackSwitches = SwordSwitches.switches2
                                if (callbackSwitches != null && (callbackSwitches[608].toInt() shr 3 and 1) > 0 &&
                                    SwordProxy.proxyMoreArgs(arrayOf(singer, pos), this, 16068).isSupported
                                ) {
                                    return@setCallback
                                }
                                openSingerDetail(singer)
                            }
                        dialog.showInActivity()
                    } else if (singerList.size == 1) {
                        singerList.firstOrNull()?.let { singer ->
                            openSingerDetail(singer)
                        }
                    } else {
                        MLog.e(
                            "SingerListSelectorDialog",
                            "updateCurrentPlayInfo singerList is empty",
                        )
                    }
                }
            }
        }

        /**
         * 通过歌手信息打开歌手详情
         */
        private fun openSingerDetail(singer: Singer) {
            val switches2 = SwordSwitches.switches2
            val proxyResult = if (switches2 != null && (switches2[566].toInt() shr 3 and 1) > 0)
                SwordProxy.proxyOneArg(
                    singer, this, 15732
                ) else null

            if (proxyResult != null && proxyResult.isSupported) {
                return
            }
            // Navigation needs both a positive id and a non-blank mid; for example, id 0 or a null
            // mid shows the not-supported toast instead.
            if (singer.id > 0 && !singer.mid.isNullOrBlank()) {
                val bundle = Bundle()
                // The "id" key carries the mid string, not the numeric id that was checked above.
                bundle.putString("type", "singer")
                bundle.putString("id", singer.mid)
                NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, bundle)
            } else {
                MLog.i("SingerListSelectorDialog", "SINGER_DETAIL_NOT_SUPPORTED_TIPS")
                ToastBuilder.showToast("SINGER_DETAIL_NOT_SUPPORTED_TIPS")
            }
        }
    }

    /**
     * Holds the singer list for the dialog's RecyclerView, inflates rows from layoutId, and
     * forwards row clicks to onItemClick with the clicked singer and its position.
     */
    private class SingerQQMusicCarNormalData(
        private val data: ArrayList<Singer>,
        private val layoutId: Int,
        private val lifecycleCoroutineScope: LifecycleCoroutineScope,
        private val onItemClick: (Singer, Int) -> Unit,
    ) : IQQMusicCarNormalData<Singer, SingerViewHolder> {

        override fun setData(updateData: ArrayList<Singer>) {
            val switches2 = SwordSwitches.switches2
            val proxyResult = if (switches2 != null && (switches2[576].toInt() shr 1 and 1) > 0)
                SwordProxy.proxyOneArg(updateData, this, 15810) else null

            if (proxyResult != null && proxyResult.isSupported) {
                return
            }
            // Replaces the contents in place through getData(), so the same list instance stays
            // held. If updateData is that very list, clear() empties it first and nothing is added
            // back.
            getData().clear()
            getData().addAll(updateData)
        }

        override fun bindHolder(holder: SingerViewHolder, pos: Int) {
            val switches2 = SwordSwitches.switches2
            val proxyResult = if (switches2 != null && (switches2[576].toInt() and 1) > 0)
                SwordProxy.proxyMoreArgs(
                    arrayOf(holder, pos), this, 15809
                ) else null

            if (proxyResult != null && proxyResult.isSupported) {
                return
            }
            // Each bind installs a new click listener that captures this pos.
            holder.itemView?.setOnClickListener {
                handleItemClick(this, pos, it)
            }
            // pos must be a valid index into getData(), or the lookup throws.
            holder.bindSinger(getData()[pos])
        }

        override fun bindHolderWithPayloads(holder: SingerViewHolder, pos: Int, payloads: List<Any>) {
            val switches2 = SwordSwitches.switches2
            val proxyResult = if (switches2 != null && (switches2[576].toInt() shr 2 and 1) > 0)
                SwordProxy.proxyMoreArgs(
                    arrayOf(holder, pos, payloads), this, 15811
                ) else null

            if (proxyResult != null && proxyResult.isSupported) {
                return
            }
            // Payload binds go unchanged to the interface's default implementation.
            super.bindHolderWithPayloads(holder, pos, payloads)
        }

        override fun getData(): ArrayList<Singer> {
            val switches2 = SwordSwitches.switches2
            val proxyResult = if (switches2 != null && (switches2[575].toInt() shr 3 and 1) > 0)
                SwordProxy.proxyOneArg(
                    null, this, 15804
                ) else null

            // setData, bindHolder and handleItemClick all read the list through this getter, so a
            // proxy result here replaces the list they see.
            return if (proxyResult != null && proxyResult.isSupported) {
                proxyResult.result as ArrayList<Singer>
            } else data
        }

        fun getLayoutId(): Int {
            val switches2 = SwordSwitches.switches2
            val proxyResult = if (switches2 != null && (switches2[575].toInt() shr 4 and 1) > 0)
                SwordProxy.proxyOneArg(
                    null, this, 15805
                ) else null

            // Read by createHolder when it inflates each row.
            return if (proxyResult != null && proxyResult.isSupported) {
                proxyResult.result as Int
            } else layoutId
        }

        fun getOnItemClick(): ((Singer, Int) -> Unit) {
            val switches2 = SwordSwitches.switches2
            val proxyResult = if (switches2 != null && (switches2[575].toInt() shr 6 and 1) > 0)
                SwordProxy.proxyOneArg(null, this, 15807) else null

            // Read by handleItemClick on each click.
            return if (proxyResult != null && proxyResult.isSupported) {
                proxyResult.result as ((Singer, Int) -> Unit)
            } else onItemClick

        }

        override fun createHolder(parent: ViewGroup, viewType: Int): SingerViewHolder {
            val switches2 = SwordSwitches.switches2
            val proxyResult = if (switches2 != null && (switches2[575].toInt() shr 7 and 1) > 0)
                SwordProxy.proxyMoreArgs(
                    arrayOf(parent, viewType), this, 15808
                ) else null

            return if (proxyResult != null && proxyResult.isSupported) {
                proxyResult.result as SingerViewHolder
            } else {
                // Inflates the row layout against parent with attachToRoot false, as RecyclerView
                // requires for item views.
                val itemView = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
                SingerViewHolder(itemView)
            }

        }

        companion object {
            private fun handleItemClick(holder: SingerQQMusicCarNormalData, pos: Int, view: View) {
                val switches2 = SwordSwitches.switches2
                val proxyResult = if (switches2 != null && (switches2[576].toInt() shr 4 and 1) > 0)
                    SwordProxy.proxyMoreArgs(
                        arrayOf(holder, pos, view), null, 15813
                    ) else null

                if (proxyResult != null && proxyResult.isSupported) {
                    return
                }
                // Looks up the singer in the list at click time and passes it, together with pos,
                // to onItemClick; in the dialog, that runs the callback and then dismisses.
                holder.getOnItemClick()?.invoke(holder.getData()[pos], pos)
            }
        }

    }
}
