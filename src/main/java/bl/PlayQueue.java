package bl;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import repository.AppSongs;

import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper;
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel;
import com.tencent.qqmusiccommon.util.music.ExtraInfo;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * Moves through the play queue.
 */
public class PlayQueue {

    /**
     * Skips to the next song when next is true, else to the previous one; from says where the
     * request came from.
     */
    public static void skip(boolean next, int from) {
        if (next) {
            MusicPlayerHelper.getInstance().playNext(from);
        } else {
            MusicPlayerHelper.getInstance().playPrevious(from);
        }
    }

    /**
     * Plays the radio radioId (its songs fetched by the app's play-songs model, as the car's radio
     * cards play theirs); name is the radio's title, for the log.
     */
    public static void playRadio(long radioId, String name) {
        MLog.i("PlayQueue", "playRadio " + radioId + " " + name);
        PlaySongsViewModel viewModel = new ViewModelProvider(MusicApplication.getInstance(),
                PlaySongsViewModel.Companion.provideFactory()).get(PlaySongsViewModel.class);
        viewModel.playRadio(radioId, new ExtraInfo().setFromPath(PlayFromHelper.INSTANCE.getFromString()));
    }

    /**
     * Plays a card's target at once: the radio of id target (a recommend play card's); context is
     * the caller's, the radio's songs come through the app's play-songs model.
     */
    public static void playTarget(Context context, long target) {
        playRadio(target, "target");
    }

    /**
     * Plays songs as a new list of type listType and id listId, from the one at index; fromId
     * says where the request came from. The caller opens the player page itself.
     */
    public static void play(int listType, long listId, List<SongInfo> songs, int index, int fromId) {
        List<com.tencent.qqmusic.openapisdk.model.SongInfo> appSongs = new ArrayList<>();
        for (SongInfo song : songs) {
            appSongs.add(AppSongs.toAppSong(song));
        }
        MusicPlayerHelper.getInstance().playSongs2(listId, listType, appSongs, index, fromId, false, "");
    }
}
