/*
 * Shows the current song's album artwork inside the album frame. On bind it makes the frame
 * visible, inflates the normal cover layout, attaches it to fill the frame, and observes the view
 * model's drawable to set the image. Unbind detaches that layout again, and each bind inflates a
 * fresh one.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

class PlayerAlbumCoverViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    private val playSongAlbumLayoutContainer: FrameLayout by lazy {
        rootView.findViewById(R.id.player_song_album_layout)
    }

    private lateinit var playSongAlbumLayoutView: View

    private lateinit var playSongAlbumView: AppCompatImageView

    override fun onBind() {
        playSongAlbumLayoutContainer.visibility = View.VISIBLE
        // Inflated with a null root, so the layout gets its size only from the params passed to
        // addView below.
        playSongAlbumLayoutView = LayoutInflater.from(rootView.context)
            .inflate(R.layout.player_album_cover_normal, null)
        playSongAlbumView =
            playSongAlbumLayoutView.findViewById<View>(R.id.player_song_album_cover) as AppCompatImageView
        playSongAlbumLayoutContainer.removeView(playSongAlbumLayoutView)
        // -1 is MATCH_PARENT, so the cover fills the frame in both directions.
        playSongAlbumLayoutContainer.addView(playSongAlbumLayoutView, ViewGroup.LayoutParams(-1, -1))

        viewModel.getDrawableLiveData().observe(this) {
            playSongAlbumView.setImageDrawable(it)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // Removes only the inflated layout and leaves the frame's visibility as onBind set it.
        playSongAlbumLayoutContainer.removeView(playSongAlbumLayoutView)
    }
}
