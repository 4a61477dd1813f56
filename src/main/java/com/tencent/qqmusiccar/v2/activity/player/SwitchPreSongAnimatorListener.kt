/*
 * Supplies the side effects of the previous-song animation. At start it enlarges the old disk to
 * 1.03. At end or cancel it loads the album picture of songInfo into the new disk, hides the old
 * disk and notifies the arm holder, logging any exception under the holder's tag. Afterwards it
 * sets the player's previous-song animation state to 0 on the main thread. The holder and songInfo
 * must be set before the animator runs.
 */
package com.tencent.qqmusiccar.v2.activity.player

import android.animation.Animator
import android.view.View

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.transformations.VinylViewTarget
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SwitchPreSongAnimatorListener : Animator.AnimatorListener {
    lateinit var holder: PlayerSwitchSongAnimHolder
    /**
     * When null, no cover is loaded, but the old disk is still hidden and the state is still
     * reset.
     */
    var songInfo: SongInfo? = null

    override fun onAnimationStart(animation: Animator) {
        holder.oldVinylView.run {
            scaleX = 1.03f
            scaleY = 1.03f
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // The catch keeps a failing load or view access from skipping the state reset below.
        try {
            songInfo?.run {
                // GlideApp.with(view) ties the request to the new vinyl view's lifecycle.
                GlideApp.with(holder.newVinylView).asBitmap()
                    .load(SingleSongCoverBuilder.getAlbumPicUrl(this, 2))
                    .centerCrop()
                    .into(VinylViewTarget(holder.newVinylView))
            }
            holder.oldVinylView.visibility = View.GONE
            holder.armAnimHolder.onSwitchSongAnimEnd()
        } catch (e: Exception) {
            MLog.e(holder.tag, "[onAnimationEnd] ", e)
        }

        // If the view has no lifecycle owner in its tree, this is null and the state is not reset.
        // The reset is dispatched rather than run inline, and it is dropped if that lifecycle is
        // already destroyed.
        val viewLifecycleOwner = holder.oldVinylView.findViewTreeLifecycleOwner()
        viewLifecycleOwner?.lifecycleScope?.launch(Dispatchers.Main) {
            MusicPlayerHelper.getInstance().setPreSongAnimState(0)
        }
    }

    /**
     * This repeats the end handling, so a cancel, which is followed by onAnimationEnd, loads the
     * cover and resets the state twice.
     */
    override fun onAnimationCancel(animation: Animator) {
        try {
            songInfo?.run {
                GlideApp.with(holder.newVinylView).asBitmap()
                    .load(SingleSongCoverBuilder.getAlbumPicUrl(this, 2))
                    .centerCrop()
                    .into(VinylViewTarget(holder.newVinylView))
            }
            holder.oldVinylView.visibility = View.GONE
            holder.armAnimHolder.onSwitchSongAnimEnd()
        } catch (e: Exception) {
            MLog.e(holder.tag, "[onAnimationCancel] ", e)
        }

        val viewLifecycleOwner = holder.oldVinylView.findViewTreeLifecycleOwner()
        viewLifecycleOwner?.lifecycleScope?.launch(Dispatchers.Main) {
            MusicPlayerHelper.getInstance().setPreSongAnimState(0)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
