/*
 * Fetches one album's songs on a background pool thread and reports them to the inherited loader.
 * The constructor parses the album id from text, startQuery starts the inherited load, and
 * loadPage sends the album song list request. Each returned track is turned into a player
 * SongInfo, and the list goes to onPageLoaded; a null answer is reported as a network error
 * instead.
 */
package com.tencent.qqmusicpad.business.online.query;

import android.os.Handler;

import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusiccar.v2.data.song.SdkSongInfoConverterKt;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.fragment.loader.DetailLoader;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import albumdto.AlbumSongListResponse;
import services.ServiceLocator;


/**
 * Loads one album's songs by the album's id, with the album song list request the pad's album
 * repository sends (AlbumRepo.loadSongs, through the app's CgiFetcher); the answer kept is the
 * list of the album's songs, and the handler hears the loader's messages (2 once it is in).
 */
public class AlbumListQuery extends DetailLoader {

    /**
     * Parsed once in the constructor; text that does not decode falls back to 0.
     */
    private final long albumId;

    public AlbumListQuery(Handler handler, String albumId) {
        super(MusicApplication.getContext(), handler);
        this.albumId = Response.decodeLong(albumId, 0);
    }

    /**
     * Starts the inherited load, which is the path into loadPage.
     */
    public void startQuery() {
        load();
    }

    @Override
    protected void loadPage(final int page) {
        // The request runs as a pool job, so the network call stays off the calling thread.
        // Results go back only through onLoadError or onPageLoaded.
        PriorityThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
            @Override
            public Object run(ThreadPool.JobContext jc) {
                // The page number is not sent: each call asks for the album's songs from position
                // 0, up to 100 of them, with order 2.
                Map<String, Object> args = new HashMap<String, Object>();
                args.put("albumID", albumId);
                args.put("order", 2);
                args.put("begin", 0);
                args.put("num", 100);
                AlbumSongListResponse answer = ServiceLocator.cgiFetcher().request(AlbumSongListResponse.class,
                        "music.musichallAlbum.AlbumSongList", "GetAlbumSongList", args, "专辑歌曲列表");
                // A null answer is treated as a network failure, and nothing is passed to
                // onPageLoaded.
                if (answer == null) {
                    onLoadError(ERROR_NETWORK);
                    return null;
                }
                ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
                // An answer without a song list still loads, with an empty list. Songs without a
                // track are skipped, so the list can be shorter than the answer.
                if (answer.getSongs() != null) {
                    for (AlbumSongListResponse.Song song : answer.getSongs()) {
                        if (song.getTrack() != null) {
                            songs.add(SdkSongInfoConverterKt.toPlayerSongInfo(SongInfoHelper.toSongInfo(song.getTrack())));
                        }
                    }
                }
                // The page number passed in is handed back unchanged with the converted songs.
                onPageLoaded(page, songs, false);
                return null;
            }
        });
    }
}
