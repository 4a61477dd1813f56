package com.tencent.qqmusiccar.v2.fragment.musichall.portrait

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.model.rank.RankItem
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo

/**
 * Plays this rank list when the page was opened by a third party asking for direct play (the
 * same playback as the rank card's play button), from the fragment's activity.
 */
fun RankItem.playIfStartFromThirdAction(fragment: Fragment) {
    ViewModelProvider(MusicApplication.getInstance()).get(PlaySongsViewModel::class.java)
        .playRankList(
            getId().toLong(),
            ExtraInfo().setFromPath(PlayFromHelper.getFromString()),
            fragment.activity
        )
}
