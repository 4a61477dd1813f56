/*
 * Base RecyclerView view holder for HiFi area cards that gives each subclass a PlaySongsViewModel
 * from the application-level ViewModelProvider and leaves binding and refreshing of card data to
 * subclasses.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area.base

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel

abstract class BaseHiFiAreaCard(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // Scoped to the application so all cards share the same player state
    protected val playSongsViewModel: PlaySongsViewModel =
        ViewModelProvider(MusicApplication.getInstance(), PlaySongsViewModel.Companion.provideFactory()).get(
            PlaySongsViewModel::class.java
        )

    /**
     * Both abstract methods take the adapter position and the card data; each subclass decides
     * what each call updates on its views.
     */
    abstract fun bindData(position: Int, cardInfo: HiFiAreaCardInfo)

    abstract fun refreshData(position: Int, cardInfo: HiFiAreaCardInfo)
}
