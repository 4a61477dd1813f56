/*
 * Builds the "My" page in Compose and supplies Fragment helpers that its callbacks can be wired
 * to. MyPage fills a Scaffold: a padded ConstraintLayout top bar holds the header content, and the
 * body content receives every navigation and playback callback. The Fragment extensions open the
 * download screen, load a play queue and open the player, or hand a song's MV to the MV player.
 * topSelections draws the three clickable counters, with dividers between them, using ittIcon for
 * each.
 */
package com.tencent.qqmusicpad.fragment

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.Fragment
import model.FolderKey
import model.FolderListState
import model.MusicItem
import bl.PlayQueue
import mv.MvPlayer
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusic.video.mvinfo.MvInfo
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.activity.DownloadActivity
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew
import com.tencent.qqmusicpad.ui.shelfcard.SongListPageTab
import common.AlbumCoverUtil
import util.SongUtils

@Composable
fun MyPage(
vm: FolderListState,
toFavs: () -> Unit,
toSongList: (SongListPageTab) -> Unit,
toDetails: (FolderKey) -> Unit,
toNative: () -> Unit,
downLoad: (ArrayList<SongInfo>) -> Unit,
playAll: (MusicItem) -> Unit,
playMV: (SongInfo) -> Unit,
login: () -> Unit,
addSongs: (List<SongInfo>) -> Unit
) {
    // Read once and reused: it becomes dp padding for the top bar and is passed unchanged to the
    // body content.
    val horizontalPadding = LocalDimens.current.horizontalPadding()
    Scaffold(topBar = {
        ConstraintLayout(
            modifier = Modifier
                .padding(start = horizontalPadding.dp, top = 10.dp, end = horizontalPadding.dp)
                .fillMaxWidth()
        ) {
            // The ConstraintLayout scope is passed explicitly so the title bar can create refs
            // inside this top bar.
            MyPageHeaderContent(this, {}, vm).composeContent()
        }
    }) {
        MaterialTheme {
            // Arguments are positional, and toNative, login and toFavs share the type () -> Unit,
            // so reordering them still compiles but silently swaps their actions.
            MyPageContent(
                horizontalPadding, vm, toNative, login, toFavs, toSongList, playAll, addSongs, downLoad, playMV, toDetails
            ).composeContent()
        }
    }
}

/**
 * Adds the element if absent, otherwise removes it; for {1, 2}, toggling 2 gives {1} and toggling
 * 3 gives {1, 2, 3}.
 */
fun <E> MutableSet<E>.toggleElement(element: E) {
    // add returns false only when the element is already present, which is what selects the
    // removal branch.
    val isAdded = add(element)
    if (!isAdded) {
        remove(element)
    }
}

fun Fragment.openDownload(data: ArrayList<SongInfo>) {
    val downloadIntent = Intent().apply {
        // requireContext throws if the fragment is not attached, so call this only while it is.
        setClass(requireContext(), DownloadActivity::class.java)
        putExtra(DownloadActivity.songListKey, data)
    }
    startActivity(downloadIntent)
}

@Composable
fun ittIcon(modifier: Modifier, firstName: String, secendName: String) {
    // Padding is applied after the caller's modifier, so a clickable from the caller also covers
    // the padded area.
    ConstraintLayout(modifier = modifier.padding(8.dp)) {
        val (icon, text) = createRefs()
        Text(
            modifier = Modifier.constrainAs(icon) {
                top.linkTo(parent.top)
                centerHorizontallyTo(parent)
            }, text = firstName, style = TextStyle(
                color = Color.Black, fontSize = 18.sp
            )
        )
        Text(modifier = Modifier.constrainAs(text) {
            // The second label is anchored below the first and centered on it rather than on the
            // parent.
            top.linkTo(icon.bottom)
            centerHorizontallyTo(icon)
        }, text = secendName, style = TextStyle(
            color = Color.Black, fontSize = 16.sp
        )
        )
    }
}


fun Fragment.playAll(select: MusicItem) {
    // The queue starts at select.index within select.songs and is loaded before the player
    // activity opens.
    PlayQueue.play(6, 0, select.songs, select.index, 0)
    PlayerActivityNew.openPlayerActivity(requireActivity(), true, true)
}

fun Fragment.playMv(select: SongInfo){
    val aList = ArrayList<MvInfo>().apply {
        // The list holds at most one entry, and only when the song has an MV id.
        if (select.hasMvId()) {
            add(
                MvInfo("").apply {
                    videoId = select.mvId
                    vSingerId = "${select.singerId}"
                    setName(SongUtils.parseTag(select.titleName).text)
                    coverUrl = AlbumCoverUtil.getCoverUrl(select)
                    vSingerName = select.artistName
                    setSingerUin("${select.singerUin}")

                }
            )
        }
    }
    // Returns without playing when the fragment has no activity.
    MvPlayer.play(this.activity ?: return, aList, 0)
}


@Composable
fun topSelections(
    modifier: Modifier = Modifier,
    onFavClick: () -> Unit,
    onNativeClick: () -> Unit,
    onSongListClick: () -> Unit,
    collectCount: String,
    nativeCount: String,
    songListCount: String,
) {
    ConstraintLayout(
        modifier = modifier
            .height(LocalDimens.current.bannerHeight().dp / 2)
            .wrapContentSize(Alignment.Center)
    ) {
        val (fav, native, songList, divider1, divider2) = createRefs()
        // The chain order sets the left-to-right order, and Packed keeps all five items adjacent
        // as one centered group.
        createHorizontalChain(fav, divider1, native, divider2, songList, chainStyle = ChainStyle.Packed)
        ittIcon(
            modifier = Modifier
                .clickable { onFavClick() }
                .constrainAs(fav) {
                    centerVerticallyTo(parent)
                }, firstName = "喜欢", secendName = collectCount
        )

        // A thin vertical divider, 1 by 17 dp, centered vertically between the first two counters.
        Spacer(modifier = Modifier
            .background(Color(0x14000000))
            .size(width = 1.dp, height = 17.dp)
            .constrainAs(divider1) {
                centerVerticallyTo(parent)
            })

        ittIcon(
            modifier = Modifier
                .clickable { onNativeClick() }
                .constrainAs(native) {
                    centerVerticallyTo(parent)

                }, firstName = "本地", secendName = nativeCount
        )

        Spacer(modifier = Modifier
            .background(Color(0x14000000))
            .size(width = 1.dp, height = 17.dp)
            .constrainAs(divider2) {
                centerVerticallyTo(parent)
            })

        ittIcon(
            modifier = Modifier
                .clickable { onSongListClick() }
                .constrainAs(songList) {
                    centerVerticallyTo(parent)

                }, firstName = "歌单", secendName = songListCount
        )

    }
}
