/*
 * Builds media-session metadata (title, artist, album, duration, cover art and extra entries) for
 * a SongInfo and passes it to MusicPlayerHelper. notifyMetaChangeToSystem is the entry point: when
 * the song id changes it resolves a cover, then publishes metadata straight away. The cover is
 * either the bundled default drawable when the 300x300 album URL is empty, or a cached or
 * downloaded file under the mini album path. Download callbacks and the optional
 * IMediaMetaDataInterface fetch republish later through updateMetaData, so one song may be
 * published several times. albumCover, albumArtUri, lastSongId and downloadTaskId are mutable
 * state shared by these calls on one lazily created instance. Each method except the constructor
 * first checks a SwordSwitches bit and may return a SwordProxy result instead of running its body.
 */
package com.tencent.qqmusic.qplayer.core.player.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils;
import com.tencent.qqmusic.openapisdk.core.player.IMediaMetaDataInterface;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.baselib.storage.FilePathSupplier;
import com.tencent.qqmusic.qplayer.baselib.util.QLog;
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper;
import com.tencent.qqmusic.qplayer.report.R;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicsdk.network.DownloadService;

import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class RemoteControlManager {

    private String albumArtUri;

    /**
     * Song id from the previous notifyMetaChangeToSystem call; it starts at 0, so the first song
     * is treated as new unless its id is 0.
     */
    private long lastSongId;

    /**
     * 歌曲封面
     */
    private Bitmap albumCover;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RemoteControlManager instance;

    /**
     * Id of the latest cover download, -1 until one starts; it is cancelled before a new download
     * begins or when a cached file is used.
     */
    private int downloadTaskId = -1;

    /**
     * Directory prefix that is joined directly with the file name from the URL to form the cache
     * path.
     */
    private final String albumPath = FilePathSupplier.INSTANCE.getMiniAlbumPath();

    /**
     * Optional value copied into metadata under the "sessionActivity" key; while it is null that
     * key is left out.
     */
    private String sessionActivity = null;

    /**
     * Decodes the bundled default_musichall drawable on every call, with no caching;
     * decodeResource yields null if the image cannot be decoded.
     */
    private Bitmap getDefaultBitmap() {
        byte[] switches5 = SwordSwitches.switches5;
        // When the switch bit is set and the proxy reports support, the proxy result replaces the
        // method body; the same guard opens each method below.
        if (switches5 != null && (switches5[1054] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53239);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        Bitmap defaultBitmap = BitmapFactory.decodeResource(UtilContext.getContext().getResources(), R.drawable.default_musichall);
        QLog.error("RemoteControlManager", "defaultBitmap defaultBitmap = " + defaultBitmap);
        return defaultBitmap;
    }

    private String getDefaultBitmapUri() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1061] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53294);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            return getResourceUri(UtilContext.getContext(), R.drawable.default_musichall).toString();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/controller/RemoteControlManager", "defaultBitmapUri");
            QLog.errorWithException("RemoteControlManager", "defaultBitmapUri exceptio.", e);
            return "";
        }
    }

    /**
     * Fills albumCover for albumUrl. A decodable cached file is used immediately; otherwise any
     * earlier download is cancelled and a new one writes to the same path.
     */
    private void generateBitmapByUrl(String albumUrl, SongInfo info, @Nullable IMediaMetaDataInterface iMediaMetaDataInterface) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1050] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{albumUrl, info, iMediaMetaDataInterface}, this, 53206).isSupported) {
            return;
        }
        // The cache path depends only on what getFileName returns for the URL, so URLs that map to
        // the same name share one file.
        String fileName = Util4File.getFileName(albumUrl);
        QLog.info("RemoteControlManager", "generateBitmapByUrl albumUrl =  " + albumUrl + ", albumPath = " + albumPath + ", fileName = " + fileName);
        final String downloadPath = albumPath + fileName;
        // A cached file that decodes ends the work here with no republish, because
        // notifyMetaChangeToSystem publishes right after this returns.
        if (Util4File.isExists(downloadPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(downloadPath);
            QLog.info("RemoteControlManager", "generateBitmapByUrl from cache bitmap = " + bitmap);
            if (bitmap != null) {
                DownloadService.getDefault().cancel(downloadTaskId);
                albumCover = bitmap;
                albumArtUri = albumUrl;
                return;
            } else {
                // An undecodable cached file is deleted so the download below can rewrite it.
                Util4File.deleteFile(downloadPath);
                QLog.error("RemoteControlManager", "generateBitmapByUrl delete from cache path = " + downloadPath);
            }
        }

        QLog.info("RemoteControlManager", "generateBitmapByUrl, cancel last task: " + downloadTaskId);
        // Only one cover download is tracked at a time, so the previous task id is cancelled
        // before downloadTaskId is overwritten.
        DownloadService.getDefault().cancel(downloadTaskId);
        // The domain may be rewritten by replaceCdnDomain, and on success albumArtUri comes from
        // the callback's url argument, not from albumUrl.
        downloadTaskId = DownloadService.getDefault().download(Utils.INSTANCE.replaceCdnDomain(albumUrl), downloadPath, new Downloader.DownloadListener() {
            @Override
            public void onDownloadProgress(String url, long downloaded, long total, long speed) {
                // Progress is ignored apart from the proxy guard.
                byte[] listenerSwitches = SwordSwitches.switches5;
                if (listenerSwitches != null && (listenerSwitches[1048] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{url, downloaded, total, speed}, this, 53192).isSupported) {
                    return;
                }
            }

            @Override
            public void onDownloadFailed(String url, DownloadResult errorCode) {
                byte[] listenerSwitches = SwordSwitches.switches5;
                if (listenerSwitches != null && (listenerSwitches[1048] & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{url, errorCode}, this, 53185).isSupported) {
                    return;
                }
                // The failed file is removed, and metadata is republished with whatever albumCover
                // holds; updateMetaData swaps in the default only if it is null or recycled.
                QLog.error("RemoteControlManager", "generateBitmapByUrl onDownloadFailed and delete downloadPath = " + downloadPath);
                Util4File.deleteFile(downloadPath);
                updateMetaDataWithoutExtras(info, iMediaMetaDataInterface);
            }

            @Override
            public void onDownloadSucceed(String url, DownloadResult result) {
                byte[] listenerSwitches = SwordSwitches.switches5;
                if (listenerSwitches != null && (listenerSwitches[1048] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{url, result}, this, 53187).isSupported) {
                    return;
                }
                // albumCover and albumArtUri are replaced even when decoding fails; a null cover
                // then falls back to the default on the next updateMetaData call.
                albumCover = BitmapFactory.decodeFile(downloadPath);
                albumArtUri = url;
                // On a decode failure the file is deleted and nothing is republished from here.
                if (albumCover == null) {
                    QLog.error("RemoteControlManager", "generateBitmapByUrl onDownloadSucceed but decode error and delete");
                    Util4File.deleteFile(downloadPath);
                } else {
                    updateMetaDataWithoutExtras(info, iMediaMetaDataInterface);
                }
                QLog.info("RemoteControlManager", "generateBitmapByUrl onDownloadSucceed decodeFile downloadPath = " + downloadPath + ", mAlbumCover = " + albumCover);
            }
        });
        QLog.info("RemoteControlManager", "generateBitmapByUrl, download task created: " + downloadTaskId);
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static RemoteControlManager getInstance() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1049] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, (Object) null, 53193);
            if (proxyResult.isSupported) {
                return (RemoteControlManager) proxyResult.result;
            }
        }
        if (instance == null) {
            instance = new RemoteControlManager();
        }
        return instance;
    }

    private RemoteControlManager() {
    }

    private Uri getResourceUri(Context context, @DrawableRes int resId) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1061] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, resId}, this, 53296);
            if (proxyResult.isSupported) {
                return (Uri) proxyResult.result;
            }
        }
        return Uri.parse("content://" + context.getResources().getResourcePackageName(resId)
                + '/' + context.getResources().getResourceTypeName(resId) + '/'
                + context.getResources().getResourceEntryName(resId));
    }

    /**
     * Callback target for immdi.fetchMetaData: republishes metadata with the fetched extra map,
     * then returns null.
     */
    private Unit onExtraMetaReady(SongInfo info, IMediaMetaDataInterface immdi, Map extra) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1063] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{info, immdi, extra}, this, 53309);
            if (proxyResult.isSupported) {
                return (Unit) proxyResult.result;
            }
        }
        updateMetaData(info, immdi, extra);
        return null;
    }

    /**
     * Publishes metadata with no extra map; called at the end of notifyMetaChangeToSystem and from
     * the download callbacks.
     */
    private void updateMetaDataWithoutExtras(SongInfo info, @Nullable IMediaMetaDataInterface immdi) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1057] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{info, immdi}, this, 53260).isSupported) {
            return;
        }
        updateMetaData(info, immdi, null);
    }

    /**
     * Returns early when immdi is given but not available, or when info is null; otherwise it ends
     * by publishing metadata once itself.
     */
    @SuppressLint("NewApi")
    public void notifyMetaChangeToSystem(SongInfo info, @Nullable IMediaMetaDataInterface immdi) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1049] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{info, immdi}, this, 53194).isSupported) {
            return;
        }
        try {
            if (immdi != null && !immdi.isAvailable()) {
                return;
            }
            if (info == null ){
                return;
            }
            // Cover work runs only when the song id differs from the last one; repeated calls for
            // the same id just republish the current cover.
            if (info.getSongId() != lastSongId) {
                final String albumUrl = info.getAlbumPic300x300();

                // An empty URL uses the bundled default for both the bitmap and the URI, and extra
                // metadata is not fetched.
                if (TextUtils.isEmpty(albumUrl)) {
                    QLog.warn("RemoteControlManager", "albumUrl is Empty");
                    albumCover = getDefaultBitmap();
                    albumArtUri = getDefaultBitmapUri();
                } else {
                    // The cover may arrive later from a download, and immdi's extra metadata comes
                    // back through a callback that republishes via onExtraMetaReady.
                    generateBitmapByUrl(albumUrl, info, immdi);
                    if (immdi != null) {
                        immdi.fetchMetaData(info, (extra) -> onExtraMetaReady(info, immdi, extra));
                    }
                }
                QLog.debug("RemoteControlManager", "notifyMetaChangeToSystem set current song id=" + info.getSongId() + ",name=" + info.getSongName());
            } else {
                QLog.debug("RemoteControlManager", "notifyMetaChangeToSystem same song, no need to update album and lyric");
            }
            // Set for new and repeated songs alike; if generateBitmapByUrl throws, this is
            // skipped, so the next call treats the song as new again.
            lastSongId = info.getSongId();
            updateMetaDataWithoutExtras(info, immdi);
        } catch (Throwable tr) {
            MethodCallLogger.logException(tr, "com/tencent/qqmusic/qplayer/core/player/controller/RemoteControlManager", "notifyMetaChangeToSystem");
            MethodCallLogger.logException(tr, "com/tencent/qqmusic/qplayer/core/player/controller/RemoteControlManager", "notifyMetaChangeToSystem");
            MethodCallLogger.logException(tr, "com/tencent/qqmusic/qplayer/core/player/controller/RemoteControlManager", "notifyMetaChangeToSystem");
            QLog.errorWithException("RemoteControlManager", " E : ", tr);
        }
    }

    /**
     * The stored value only takes effect on the next updateMetaData call.
     */
    public void setSessionActivity(@NotNull String sessionActivity) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1061] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(sessionActivity, this, 53293).isSupported) {
            return;
        }
        this.sessionActivity = sessionActivity;
    }

    /**
     * Builds a MediaMetadataCompat from info and the current cover and passes it to
     * MusicPlayerHelper; it does nothing when info is null.
     */
    public void updateMetaData(SongInfo info, @Nullable IMediaMetaDataInterface immdi, Map<String, String> extra) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1057] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{info, immdi, extra}, this, 53262).isSupported) {
            return;
        }
        if (info != null) {
            try {
                MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                // Scaled by 1000 into the milliseconds METADATA_KEY_DURATION expects, e.g. 245
                // becomes 245000; int multiplication overflows for values above 2147483.
                int duration = info.getDuration() * 1000;
                //设置标题
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, info.getSongName());
                //艺术家
                builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, info.getSingerName());
                //专辑名称
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, info.getAlbumName());
                //歌曲时长
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
                builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, info.getSingerName());
                // The default replaces a missing or recycled cover and is stored back into
                // albumCover, so later calls reuse it.
                if (albumCover == null || albumCover.isRecycled()) {
                    QLog.info("RemoteControlManager", "updataMetaData mAlbumCover is null or isRecycled value = " + albumCover);
                    albumCover = getDefaultBitmap();
                }
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, albumCover);
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, albumCover);
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumCover);
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumArtUri);
                // MEDIA_ID carries the audio session id as a decimal string.
                builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, MusicPlayerHelper.getInstance().getAudioSessionId() + "");

                if (sessionActivity != null) {
                    builder.putString("sessionActivity", sessionActivity);
                }

                // Entries are applied in order: extra, then immdi's metadata map, then its cover
                // bitmaps. A later source overrides an earlier one for the same key, standard keys
                // included.
                if (extra != null && !extra.isEmpty()) {
                    for (Map.Entry<String, String> entry : extra.entrySet()) {
                        builder.putString(entry.getKey(), entry.getValue());
                    }
                }

                if (immdi != null) {
                    // Both maps from immdi are iterated directly, so a null map throws and the
                    // catch below skips the whole update.
                    Map<String, String> metaData = immdi.getMetaDataMap(info);
                    for (Map.Entry<String, String> entry : metaData.entrySet()) {
                        builder.putString(entry.getKey(), entry.getValue());
                    }

                    Map<String, Bitmap> coverBitmaps = immdi.getCoverBitmaps(info);
                    for (Map.Entry<String, Bitmap> entry : coverBitmaps.entrySet()) {
                        builder.putBitmap(entry.getKey(), entry.getValue());
                    }

                }

                // Lyric entries are added after all the others, just before the metadata is built.
                RemoteControlManagerExt.INSTANCE.setLyricMetadata(builder);

                MusicPlayerHelper.getInstance().updateRemoteControlMetadata(builder.build());
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/controller/RemoteControlManager", "updateMetaData");
                QLog.printException("RemoteControlManager", e);
            }
        }
    }
}
