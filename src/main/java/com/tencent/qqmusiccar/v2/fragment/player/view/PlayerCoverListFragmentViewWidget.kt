/*
 * Shows the play queue as a gallery of cover cards, with the current song's name and singer
 * beneath, and keeps it in step with the player. On bind, the container is added to rootView, and
 * bindListeners wires up the adapter, the shared-element enter transition, a tap-to-close touch
 * handler and four LiveData observers. The gallery layout manager reports the selected card to
 * showSongAt and styles each card from its offset f. Playlist changes are diffed in the background
 * and applied on the main thread only when the list is not scrolling. currentPosition,
 * songInfoList and playlistGeneration are the state these observers share.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.utils.getSinger
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.cos
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playStateLiveData
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playlistLiveData
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.songInfoLiveData

@SuppressLint("InflateParams")
class PlayerCoverListFragmentViewWidget(
    val fragment: Fragment,
    val playerViewModel: PlayerRootViewModel,
    val rootView:ViewGroup,
) : PlayerViewWidget() {
    /**
     * Declared before galleryLayoutManager because that initializer reads it as the starting
     * position; it holds the position last treated as playing and is reassigned only in
     * observeSongInfoChange.
     */
    private var currentPosition = MusicPlayerHelper.getInstance().curPlayPos2

    /**
     * Inflated without a parent, so onBind attaches it and onUnbind detaches it; the layout id
     * passes through the resolution handler first.
     */
    private val containerView:View by lazy {
        LayoutInflater.from(rootView.context).inflate(UIResolutionHandle.resolveLayoutRes(layoutId), null)
    }
    private val recyclerView by lazy{ containerView.findViewById<RecyclerView>(R.id.recyclerView) }
    private val songNameView by lazy{containerView.findViewById<AppCompatTextView>(R.id.songName) }
    private val singerNameView by lazy{ containerView.findViewById<AppCompatTextView>(R.id.singerName) }

    private val layoutId: Int
        get() = R.layout.fragment_cover_list

    /**
     * Built during construction, which forces recyclerView, and with it containerView, to inflate
     * at that point.
     */
    private val galleryLayoutManager = initGalleryLayoutManager()
    private var songInfoList = ArrayList<SongInfo>()
    /**
     * Bumped on each accepted playlist change; a pending diff is applied only if it still matches
     * this counter.
     */
    private var playlistGeneration = 0

    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners(){
        // Tapping the centred card logs the click and asks the player to play that position;
        // tapping any other card only scrolls it toward the centre.
        val adapter = CoverListAdapter{
            val pos = recyclerView.getChildAdapterPosition(it)
            if( galleryLayoutManager.getSelectedPosition() == pos ){
                ClickStatistics.obtainByType(1022499)
                    .addSongId(playerViewModel.playlistLiveData.value?.getOrNull(pos)?.songId ?: 0L)
                    .addString3("2").submit()
                MusicPlayerHelper.getInstance().playAtPosition(pos, 0, false, false)
            }else{
                recyclerView.smoothScrollToPosition(pos)
            }
        }
        recyclerView.setAdapter(adapter)

        fragment.setEnterSharedElementCallback(SharedElementCallbackImpl(object :
            SharedElementCallbackImpl.ShareElementInterface {
            override fun getSharedElementView(): View? {
                val curPos = MusicPlayerHelper.getInstance().curPlayPos2
                // Prefers the card of the song the player is on; if that holder is not laid out it
                // falls back to the selected card, and it returns null when neither is on screen.
                val targetView = (recyclerView.findViewHolderForAdapterPosition(curPos) as? CoverItemHolder)?.getCoverImage()
                MLog.i("PlayerCoverListFragmentViewWidget", "getTargetView position = $curPos" +
                        ", targetView = $targetView")
                return targetView ?: (recyclerView.findViewHolderForAdapterPosition(galleryLayoutManager.getSelectedPosition()) as? CoverItemHolder)?.getCoverImage()
            }
        }))
        ///等view绘制以后再开始过渡动画
        val listener = object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                fragment.startPostponedEnterTransition()
                // Removed on the first callback, so the postponed transition starts once and not
                // on every later layout.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this)
            }
        }
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(listener)

        val downX = Ref.FloatRef()
        val downY = Ref.FloatRef()
        // Returns false in every case, so the RecyclerView still handles scrolling and item clicks
        // itself.
        recyclerView.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    downX.element = event.x
                    downY.element = event.y
                }
                if (event?.action == MotionEvent.ACTION_UP) {
                    // A release that ends a drag or fling does not close the screen.
                    if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        return false
                    }

                    if (v == null || v.id != 0) {
                        val dx = Math.abs(downX.element - event.x)
                        val dy = Math.abs(downY.element - event.y)
                        // Counts as a tap when the finger moved at most 5 px on both axes, e.g.
                        // down at (100, 200) and up at (103, 198); the screen is then closed
                        // through navigateUp.
                        if (dx <= 5F && dy <= 5F) {
                            NavControllerProxy.navigateUp()
                        }
                    }
                }
                return false
            }
        })

        observeMagicColor()
        observePlayListChange(adapter)
        observeSongInfoChange()
        observePlayStateChange()

        // The background widget is given the same containerView, so both work on one inflated
        // layout.
        addWidget(PlayerCoverListBackgroundViewWidget(playerViewModel,rootView,containerView))
    }

    private fun initGalleryLayoutManager():GalleryLayoutManager{
        // Cards run left to right in landscape and top to bottom otherwise; attach starts the
        // gallery at currentPosition.
        val layoutManager = GalleryLayoutManager(if (UIResolutionHandle.isLandscape()) {LinearLayoutManager.HORIZONTAL}else{LinearLayoutManager.VERTICAL})
        layoutManager.attach(recyclerView,currentPosition)
        layoutManager.setOnItemSelectedListener(object : GalleryLayoutManager.OnItemSelectedListener {
            override fun onItemSelected(v: RecyclerView?, view: View?, pos: Int) {
                showSongAt(pos)
            }
        })
        layoutManager.setItemTransformer(object : GalleryLayoutManager.ItemTransformer {
            override fun transformItem(galleryManager: GalleryLayoutManager?, view: View, f: Float) {
                val width = view.width
                // Tilt grows 10 degrees per unit of f and is capped at 40, which is reached at |f|
                // = 4. For f = 0.5 on a 400 px card, degrees is 5, the cosine term adds about 1.5
                // px and the 0.42 term adds 84 px, so the card is shifted about 85.5 px.
                val degrees = (abs(f) * 10F).coerceAtMost(40F)
                var effectWidth = width - (width * cos(Math.toRadians(degrees.toDouble()).toFloat()))
                effectWidth += width * 0.42f * abs(f)
                // The selected card gets z = 1 and every other card gets -|f|, so cards nearer the
                // centre draw over farther ones.
                view.z = if( f== 0F) 1F else -abs(f)
                if( UIResolutionHandle.isLandscape() ){
                    // Positive f hinges the card on its right edge and moves it left; negative f
                    // hinges it on its left edge and moves it right, mirroring the tilt.
                    if (f > 0f) {
                        view.pivotX = width.toFloat()
                        view.pivotY = view.height / 2f
                        view.translationX = -effectWidth
                        view.rotationY = -degrees
                    } else if (f < 0f) {
                        view.pivotX = 0f
                        view.pivotY = view.height / 2f
                        view.translationX = effectWidth
                        view.rotationY = degrees
                    } else {
                        view.pivotY = view.height / 2f
                        view.pivotX = width / 2f
                        view.translationX = 0f
                        view.rotationY = 0f
                    }
                }else{
                    // In portrait the same is done on the vertical axis: positive f tilts about
                    // the bottom edge and moves the card up, negative f tilts about the top edge
                    // and moves it down.
                    if (f > 0f) {
                        view.pivotX = (view.width / 2f)
                        view.pivotY = view.height.toFloat() // 以底部边缘中点为轴
                        view.rotationX = degrees
                        view.translationY = -effectWidth
                    } else if (f < 0f) {
                        view.rotationX = -degrees
                        view.pivotX = (view.width / 2f)
                        view.pivotY = 0f
                        view.translationY = effectWidth
                    } else {
                        view.rotationX = 0f
                        view.translationY = 0f
                        view.pivotY = view.height / 2f
                        view.pivotX = (view.width / 2f)
                    }
                }
                // Scale falls linearly from 1 at the centre to 0.9 at |f| = 1; e.g. f = -0.5 gives
                // 1 + 0.1 × -0.5 = 0.95, the same as f = 0.5.
                val fa = 0.9F

                if( f > 1F || f < -1F){
                    //超过1的使用最小缩放
                    view.scaleX = fa
                    view.scaleY = fa
                }else if( f < 0f ){
                    ///负数需要根据f还原状态
                    //缩放1~fa
                    view.scaleX = 1F + (1F - fa) * f
                    view.scaleY = 1F + (1F - fa) * f
                }else{
                    ///0~1需要根据f还原状态
                    view.scaleX = 1F - (1F - fa) * f
                    view.scaleY = 1F - (1F - fa) * f
                }
            }
        })

        return layoutManager
    }

    private fun observeMagicColor() {
        playerViewModel.magicColorData.observe(this) {
            // The singer line gets the foreground colour at half alpha and the song name gets the
            // full colour, through the argument order of updateTextColors.
            val textColor = Util4Common.colorWithAlphaFactor(0.5,it.foregroundColor)
            updateTextColors(textColor,it.foregroundColor)
        }
    }

    private fun observePlayListChange(adapter:CoverListAdapter){
        playerViewModel.playlistLiveData.observe(this) { newList ->
            if( songInfoList == newList){
                return@observe
            }
            val generation = ++playlistGeneration
            // The background diff reads this copy, taken on the main thread.
            val tempNewList = ArrayList<SongInfo>(newList)
            // With nothing held yet there is nothing to diff against, so the whole list goes to
            // the adapter once scrolling stops.
            if( songInfoList.isEmpty() ){
                songInfoList = ArrayList<SongInfo>(newList)
                runWhenScrollIdle{
                    adapter.setData(newList)
                }
            }else{
                val oldList = songInfoList
                AppScope.launchBG{
                    // The diff runs off the main thread. songInfoList is only replaced on the main
                    // thread after dispatch, and only the newest change is dispatched, so each diff
                    // starts from the list the adapter was last given.
                    val diffResult = DiffUtil.calculateDiff(DiffCallback(oldList,tempNewList),false)
                    withContext(Dispatchers.Main){
                        runWhenScrollIdle{
                            // With two quick changes, generations 1 and 2 are launched; when the
                            // first result arrives playlistGeneration is already 2, so it is
                            // dropped and only the second is applied.
                            if( generation != playlistGeneration ){
                                return@runWhenScrollIdle
                            }
                            diffResult.dispatchUpdatesTo(adapter)
                            songInfoList = ArrayList<SongInfo>(newList)
                            adapter.setData(newList)
                        }
                    }
                }
            }
        }
    }

    private fun observePlayStateChange(){
        playerViewModel.playStateLiveData.observe(this){ playState: Int? ->
            if( currentPosition == MusicPlayerHelper.getInstance().curPlayPos2){
                refreshCoverItem(currentPosition)
            }
        }
    }

    private fun observeSongInfoChange(){
        playerViewModel.songInfoLiveData.observe(this){
            val curPos = MusicPlayerHelper.getInstance().curPlayPos2
            // A negative position is logged and the update is skipped, leaving currentPosition
            // unchanged.
            if( curPos < 0 ){
                MLog.e("PlayerCoverListFragmentViewWidget","observeSongInfoChange curPlayPos = $curPos")
                return@observe
            }
            showSongAt(curPos)
            // Both the new card and the previous card are refreshed; currentPosition is reassigned
            // only afterwards because the second refresh reads the old value.
            refreshCoverItem(curPos)
            refreshCoverItem(currentPosition)
            if( currentPosition != curPos ){
                // Scrolls only when the position actually changed, so a song-info update for the
                // same track leaves the gallery in place.
                recyclerView.smoothScrollToPosition(curPos)
            }
            currentPosition = curPos
        }
    }

    private fun showSongAt(i:Int){
        // Returns when no playlist is loaded; an index outside the list keeps the old text but
        // still runs the delayed selection below.
        val songInfo = playerViewModel.playlistLiveData.value ?: return
        songInfo.getOrNull(i)?.let {
            singerNameView.text = it.getSinger()
            songNameView.text = it.getSongName()
        }
        // The two text views are marked selected one after the other, 200 ms and 400 ms later.
        singerNameView.postDelayed({singerNameView.isSelected = true},200L)
        songNameView.postDelayed({songNameView.isSelected = true},400L)
    }

    /**
     * Does nothing when no holder for i is currently laid out.
     */
    private fun refreshCoverItem(i:Int){
        (recyclerView.findViewHolderForAdapterPosition(i) as? CoverItemHolder)?.refreshPlayingState(i)
    }

    private fun updateTextColors(tagColor:Int, backgroundColor:Int,) {
        songNameView.setTextColor(backgroundColor)
        singerNameView.setTextColor(tagColor)
    }

    /**
     * Runs the function at once if the list is idle and not computing layout; otherwise it reposts
     * itself to the view's queue and checks again, for as long as that state lasts.
     */
    private fun runWhenScrollIdle( function:()->Unit ){
        if( recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout() ){
            function()
        }else{
            recyclerView.post{
                runWhenScrollIdle(function)
            }
        }
    }

    override fun onBind() {
        val rootViewGroup = rootContainerView
        // Detaching from any earlier parent first avoids the exception addView throws for a view
        // that already has a parent.
        if (rootViewGroup.parent != null) {
            (rootViewGroup.parent as ViewGroup).removeView(rootViewGroup)
        }
        rootView.addView(rootViewGroup)
        bindListeners()
    }

    override fun onUnbind() {
        super.onUnbind()
        // Removes the same view that onBind added, since rootContainerView returns containerView.
        rootView.removeView(containerView)
    }
    private val rootContainerView: View
        get() = containerView

    /**
     * Both checks use SongInfo equality, so a song whose fields changed counts as a different item
     * and is removed and inserted rather than updated in place.
     */
    class DiffCallback(
        private val oldSongInfoList: List<SongInfo>,
        private val newSongInfoList: List<SongInfo>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldSongInfoList.size
        override fun getNewListSize(): Int = newSongInfoList.size
        override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean = oldSongInfoList[oldPos] == newSongInfoList[newPos]
        override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean = oldSongInfoList[oldPos] == newSongInfoList[newPos]
    }

    companion object {

    }
}
