/*
 * Resolves and loads cover art for songs, albums and singers, hands decoded bitmaps to an
 * ImageLoadListener, and reports whether a picture is already in Glide's disk cache. URLs come
 * from the song itself, from AlbumUtil or SingerUtil, from the embedded picture of a local audio
 * file, or from an album-cover network request whose JSON answer is parsed and saved. Saved URLs
 * go into the "PicUrlPreference" store and into memory under keys from buildCacheKey, and
 * getCachedPicUrl reads them back. Every load path ends in loadBitmap, which passes the URI to
 * Glide. notifyAlbumUpdate broadcasts the chosen URL to BroadcastSenderCenterForThird instead of
 * loading it.
 */
package com.tencent.qqmusiccar.business.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.qqmusic.business.local.mediascan.SongInfoFactory;
import com.tencent.qqmusic.business.lyricnew.load.listener.ImageLoadListener;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.proxy.id3.AudioInnerPicHelper;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.app.reciver.BroadcastSenderCenterForThird;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.network.request.OldRequestProvider;
import com.tencent.qqmusiccar.network.response.model.AlbumJsonResponse;
import com.tencent.qqmusiccar.v2.config.glide.GlideApp;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccommon.SimpleSp;
import com.tencent.qqmusiccommon.util.GsonHelper;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

/**
 * The single instance from getInstance holds the in-memory caches; most helpers are static and use
 * only the preference store and Glide.
 */
public class AlbumImageLoader {

    public static final Integer DEFAULT_SIZE = 100;

    private static AlbumImageLoader instance;

    /**
     * Parsed album-cover responses, keyed by buildCacheKey; Hashtable synchronizes each put and
     * get, and writes happen inside network callbacks.
     */
    private final Hashtable<String, AlbumJsonResponse> responseCache = new Hashtable<>();

    /**
     * Per-key load state; in this class the only value written is 3, which saveUriPath sets once a
     * URL has been saved.
     */
    private final Hashtable<String, Integer> stateCache = new Hashtable<>();

    /**
     * Set on a background thread by the constructor when more than a day has passed since the
     * stored refresh time.
     */
    private boolean reflashImage = false;

    /**
     * Creates the instance on first use, and that first call also starts the constructor's
     * background refresh-time check.
     */
    public static AlbumImageLoader getInstance() {
        if (instance == null) {
            instance = new AlbumImageLoader();
        }
        return instance;
    }


    private AlbumImageLoader() {
        // 24*60*60*1000 is 86,400,000 ms, so a refresh time stored 25 hours ago sets reflashImage
        // and stores the current time as the new refresh time, while one stored an hour ago
        // changes nothing.
        JobDispatcher.doOnBackground(new Runnable() {
            @Override
            public void run() {
                long refreshTime = SimpleSp.getInstance("PicUrlPreference").getLong("refresh_time");
                long currentTime = System.currentTimeMillis();
                if (currentTime - refreshTime > 24 * 60 * 60 * 1000L) {
                    reflashImage = true;
                    SimpleSp.getInstance("PicUrlPreference").setLong("refresh_time", currentTime);
                }
                MLog.w("AlbumImageLoader", "AlbumImageLoader init reflashImage : " + reflashImage);
            }
        });
    }

    private boolean hasMid(SongInfo songInfo) {
        if (songInfo == null) {
            return false;
        }

        // Either mid is enough, and a null song counts as having none, so callers can pass it
        // unchecked.
        if (!TextUtils.isEmpty(songInfo.getAlbumMid()) || !TextUtils.isEmpty(songInfo.getSingerMid())) {
            return true;
        }
        return false;
    }

    /**
     * Picks the HD URL from a parsed response: size 1 asks AlbumUtil for the album picture and
     * size 2 asks SingerUtil for the singer picture, and sizeFlag 0, 1 and 2 all map this way. For
     * example, sizeFlag 0 with size 2 returns SingerUtil.getHDSingerUri. Any other size or
     * sizeFlag leaves the result null, which loadAlbumImage reports as a failure.
     */
    private UriPathObject parseUriPath(AlbumJsonResponse albumJsonResponses, ImageOptions imageOptions, int size) {
        UriPathObject uriPathObject = null;
        switch (imageOptions.sizeFlag) {
            case 1:
            case 2:
                switch (size) {
                    case 1:
                        uriPathObject = AlbumUtil.getHDAlbumUri(imageOptions.songInfo, albumJsonResponses);
                        break;
                    case 2:
                        uriPathObject = SingerUtil.getHDSingerUri(imageOptions.songInfo, albumJsonResponses);
                        break;
                    default:
                        break;
                }
                break;
            case 0:
                switch (size) {
                    case 1:
                        uriPathObject = AlbumUtil.getHDAlbumUri(imageOptions.songInfo, albumJsonResponses);
                        break;
                    case 2:
                        uriPathObject = SingerUtil.getHDSingerUri(imageOptions.songInfo, albumJsonResponses);
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
        return uriPathObject;
    }

    /**
     * Does nothing without a URL. Otherwise it marks state 3, then stores the response in memory
     * and the URL in the preference store under one key, so getCachedPicUrl can find the URL when
     * size here is 1.
     */
    private void saveUriPath(AlbumJsonResponse albumJsonResponse, ImageOptions imageOptions, int size, UriPathObject uriPathObject) {

        if (uriPathObject == null || TextUtils.isEmpty(uriPathObject.url)) {
            return;
        }

        updateState(imageOptions, size, 3);

        responseCache.put(buildCacheKey(imageOptions.songInfo, size, imageOptions.sizeFlag), albumJsonResponse);
        SimpleSp.getInstance("PicUrlPreference")
                .setString(buildCacheKey(imageOptions.songInfo, size, imageOptions.sizeFlag), uriPathObject.url);

    }

    private void updateState(ImageOptions imageOptions, int size, int state) {
        stateCache.put(
                buildCacheKey(imageOptions.songInfo, size, imageOptions.sizeFlag),
                state);
    }

    /**
     * Appends size and type to the album key from AlbumUtil; for an album key K, size 1 and type 2
     * give "K_1_2". getCachedPicUrl fixes size at 1 and passes its own argument as the type.
     */
    private static String buildCacheKey(SongInfo songInfo, int size, int type) {
        return AlbumUtil.getAlbumCacheKey(songInfo) + "_" + size + "_" + type;
    }

    /**
     * Loads through Glide with the application context, so the request is tied to the application
     * rather than to a screen. It reports success with the decoded bitmap, or failure, using the
     * same path; a null listener is allowed.
     */
    private void loadBitmap(SongInfo songInfo, String filePath, ImageLoadListener imageLoadListener) {
        GlideApp.with(MusicApplication.getContext())
                .asBitmap()
                .load(Uri.parse(filePath))
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onImageLoaded(songInfo, filePath, "", resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onImageLoadFailed(songInfo, filePath, "");
                        }
                    }
                });
    }

    /**
     * Takes the URL straight from AlbumUtil for the given size, with no network lookup; an empty
     * URL is reported as a failure at once, with that empty path.
     */
    public void loadImage(final SongInfo songInfo, final int size, final ImageLoadListener imageLoadListener) {
        String filePath = AlbumUtil.getAlbumPicUrl(songInfo, size);
        if (TextUtils.isEmpty(filePath)) {
            if (imageLoadListener != null) {
                imageLoadListener.onImageLoadFailed(songInfo, filePath, "");
            }
        } else {
            loadBitmap(songInfo, filePath, imageLoadListener);
        }
    }

    /**
     * Tries a URL built locally from the options and type first, but only when the song has an
     * album or singer mid. If it has neither, or that URL is empty, it requests the album cover
     * data over the network and continues in the callback.
     */
    public void loadAlbumImage(final SongInfo songInfo, final int size, final int type, final ImageLoadListener imageLoadListener) {
        ImageOptions options = new ImageOptions(songInfo, size);
        if (hasMid(songInfo)) {
            UriPathObject uriPathObject = new UriPathObject(options, type);
            if (!TextUtils.isEmpty(uriPathObject.url)) {
                String filePath = uriPathObject.url;
                MLog.i("AlbumImageLoader", "downloadLocalImage : " + filePath);
                loadBitmap(songInfo, filePath, imageLoadListener);
                return;
            }
        }

        // Each outcome in this callback reaches the listener once: a null response, a non-2xx
        // status, an empty body, a missing URL or any exception while parsing is reported as a
        // failure with an empty path.
        Network.request(OldRequestProvider.createDownloadAlbumCoverReq(songInfo), new OnResultListener.Stub() {
            @Override
            public void onResult(CommonResponse request) throws RemoteException {

                if (request == null || request.getResponseData() == null) {
                    if (imageLoadListener != null) {
                        imageLoadListener.onImageLoadFailed(songInfo, "", "");
                    }
                    return;
                }

                try {
                    String data = new String(request.getResponseData());
                    // Only 2xx statuses with a non-empty body are parsed; a 404, for example, goes
                    // straight to the failure branch.
                    if (request.statusCode >= 200
                            && request.statusCode < 300
                            && !TextUtils.isEmpty(data)) {
                        MLog.e("AlbumImageLoader", " parseAlbumUrlData: data: " + data);
                        AlbumJsonResponse albumJsonResponses = GsonHelper.fromJson(data, AlbumJsonResponse.class);
                        // Here type, not size, chooses album (1) or singer (2).
                        UriPathObject uriPathObject = parseUriPath(albumJsonResponses, options, type);

                        if (uriPathObject == null || TextUtils.isEmpty(uriPathObject.url)) {

                            if (imageLoadListener != null) {
                                imageLoadListener.onImageLoadFailed(songInfo, "", "");
                            }
                            return;
                        }
                        /**
                         * 保存重要信息
                         */
                        saveUriPath(albumJsonResponses, options, 1, uriPathObject);

                        loadBitmap(songInfo, uriPathObject.url, imageLoadListener);

                    } else {
                        if (imageLoadListener != null) {
                            imageLoadListener.onImageLoadFailed(songInfo, "", "");
                        }
                    }


                } catch (Exception e) {

                    if (imageLoadListener != null) {
                        imageLoadListener.onImageLoadFailed(songInfo, "", "");
                    }

                }
            }
        });
    }

    /**
     * A null song is reported as a failure at once, on the calling thread; all other lookups and
     * file extraction run on a background thread.
     */
    public void loadSongAlbumBitmap(final SongInfo songInfo, final ImageLoadListener imageLoadListener) {
        if (songInfo == null) {
            if (imageLoadListener != null) {
                imageLoadListener.onImageLoadFailed(songInfo, "", "");
            }
            return;
        }

        JobDispatcher.doOnBackground(new Runnable() {
            @Override
            public void run() {

                String filePath = "";
                // Online songs use their album URL as is. Local songs try, in order: the embedded
                // picture if the preference allows it, the song's album URL when it has a mid, the
                // saved URLs for types 2 and then 0 of an album-only SongInfo, and last the
                // embedded picture again, this time whatever the preference says.
                if (!SongInfoExtKt.isLocalSong(songInfo)) {
                    filePath = songInfo.getAlbumUrl();
                } else {
                    if (TvPreferences.getInstance().isImageInner()) {
                        filePath = AudioInnerPicHelper.extractInnerPic(songInfo.getFilePath());
                    }
                    if (TextUtils.isEmpty(filePath)) {
                        if (hasMid(songInfo)) {
                            filePath = songInfo.getAlbumUrl();

                        } else {
                            SongInfo albumInfo = createAlbumSongInfo(songInfo.getAlbumName(), songInfo.getAlbumMid());
                            filePath = getCachedPicUrl(albumInfo, 2);
                            if (TextUtils.isEmpty(filePath)) {
                                filePath = getCachedPicUrl(albumInfo, 0);
                            }
                            if (TextUtils.isEmpty(filePath)) {
                                filePath = AudioInnerPicHelper.extractInnerPic(songInfo.getFilePath());
                            }
                        }
                    }

                }

                MLog.i("AlbumImageLoader", "loadSongAlbumBimap url: " + filePath + ", path: " + songInfo.getFilePath());
                // An empty result after every fallback is reported as a failure with that empty
                // path.
                if (TextUtils.isEmpty(filePath)) {
                    if (imageLoadListener != null) {
                        imageLoadListener.onImageLoadFailed(songInfo, filePath, "");
                    }
                    return;
                }
                String filePaths = filePath;
                if (!filePaths.startsWith("http")) {
                    filePaths = "file://" + filePath;
                }
                loadAlbumBitmap(songInfo, filePaths, imageLoadListener);
            }
        });
    }

    private void loadAlbumBitmap(SongInfo songInfo, String filePath,
                   ImageLoadListener imageLoadListener) {

        loadBitmap(songInfo, filePath, imageLoadListener);

    }

    /**
     * Copies only the album name and mid onto a new factory SongInfo created with zero arguments,
     * for use as a cache-key and request source.
     */
    private static SongInfo createAlbumSongInfo(String albumName, String albumMid) {
        SongInfo albumInfo = SongInfoFactory.createSongInfo(0L, 0);
        albumInfo.setAlbumName(albumName);
        albumInfo.setAlbumMid(albumMid);
        return albumInfo;
    }

    /**
     * Reads a URL saved by saveUriPath; the key always uses 1 as its size part and the argument as
     * its type, so getCachedPicUrl(info, 2) reads key "K_1_2".
     */
    public static String getCachedPicUrl(SongInfo songInfo, int size) {
        String keyName = buildCacheKey(songInfo, 1, size);
        String filePath = SimpleSp.getInstance("PicUrlPreference")
                .getString(keyName);
        return filePath;
    }

    /**
     * Keeps the part before the first comma, so "m1,m2" gives "m1". Null, empty or comma-free
     * input comes back unchanged, and "," alone does too, because split drops the trailing empty
     * strings and leaves an empty array.
     */
    public static String getFirstSingerMid(String singerMid) {
        if (!TextUtils.isEmpty(singerMid) && singerMid.contains(",")) {
            String[] mids = singerMid.split(",");
            if (mids != null && mids.length > 0) {
                return mids[0];
            }
        }
        return singerMid;
    }

    /**
     * Same rule with "/" as separator: "A/B" gives "A", and "/B" gives an empty string.
     */
    public static String getFirstSingerName(String singerName) {
        if (!TextUtils.isEmpty(singerName) && singerName.contains("/")) {
            String[] names = singerName.split("/");
            if (names != null && names.length > 0) {
                return names[0];
            }
        }
        return singerName;
    }

    /**
     * The URL comes from AlbumUtil for the given size. An empty URL counts as not cached.
     */
    public static boolean isImageCached(SongInfo songInfo, int size) {
        String picUrl = AlbumUtil.getAlbumPicUrl(songInfo, size);
        return isUrlCached(picUrl);
    }

    /**
     * Asks Glide for the file with onlyRetrieveFromCache, so a miss fails instead of downloading,
     * and any exception counts as not cached. The lookup runs as a background job while the
     * calling thread blocks on the latch; the one-element array carries the answer out of the
     * Runnable.
     */
    public static boolean isUrlCached(String picUrl) {
        if (TextUtils.isEmpty(picUrl)) {
            return false;
        }
        boolean[] result = new boolean[]{false};
        CountDownLatch countDownLatch = new CountDownLatch(1);
        JobDispatcher.doOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = GlideApp.with(MusicApplication.getContext())
                            .downloadOnly()
                            .load(picUrl)
                            .onlyRetrieveFromCache(true)
                            .submit()
                            .get();
                    boolean resultCandorect = file != null && file.exists();
                    result[0] = resultCandorect;
                } catch (Exception ex) {
                    result[0] = false;
                }
                // Counted down after the try block, so the waiting caller is released on success
                // and failure alike.
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns whatever the array holds, which is false if
            // the job has not finished.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    /**
     * Passes singerName as the album name and singerMid as the album mid. The AlbumUtil URL is
     * checked first; if it is empty or not cached, the URL saved for this size is checked, so one
     * call can block for two cache lookups.
     */
    public static boolean isAlbumImageCached(String singerMid, String singerName, int size) {
        SongInfo songInfo = createAlbumSongInfo(singerName, singerMid);
        String loadUrl = AlbumUtil.getAlbumPicUrl(songInfo, size);
        if (!TextUtils.isEmpty(loadUrl) && isUrlCached(loadUrl)) {
            return true;
        }

        loadUrl = getCachedPicUrl(songInfo, size);
        if (TextUtils.isEmpty(loadUrl)) {
            return false;
        }

        return isUrlCached(loadUrl);
    }

    /**
     * Uses only the first singer, so "A/B" with "m1,m2" looks up A with m1, then falls back to the
     * saved URL as isAlbumImageCached does.
     */
    public static boolean isSingerImageCached(String singerMid, String singerName, int size) {
        SongInfo songInfo = SongInfoFactory.createSongInfo(0L, 0);
        songInfo.setSingerName(getFirstSingerName(singerName));
        songInfo.setSingerMid(getFirstSingerMid(singerMid));
        String loadUrl = SingerUtil.getSingerPicUrl(songInfo, size);
        if (!TextUtils.isEmpty(loadUrl) && isUrlCached(loadUrl)) {
            return true;
        }

        loadUrl = getCachedPicUrl(songInfo, size);
        if (TextUtils.isEmpty(loadUrl)) {
            return false;
        }

        return isUrlCached(loadUrl);
    }

    /**
     * Sends exactly one updateAlbum broadcast for each non-null song: code 0 with a URL on
     * success, or an empty URL and -1 otherwise. Online songs send their album URL directly.
     */
    public static void notifyAlbumUpdate(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        String userGivedPicUrl = null;
        if (SongInfoExtKt.isLocalSong(songInfo)) {
            SongInfo albumInfo = createAlbumSongInfo(songInfo.getAlbumName(),
                    songInfo.getAlbumMid());
            // A saved URL for type 2, keyed from the song itself, is broadcast at once, with no
            // network call.
            userGivedPicUrl = getCachedPicUrl(songInfo, 2);
            if (TextUtils.isEmpty(userGivedPicUrl)) {
                // With no saved URL, an empty AlbumUtil URL ends here with -1 and no request is
                // made.
                String loadUrl = AlbumUtil.getAlbumPicUrl(songInfo, 2);
                if (TextUtils.isEmpty(loadUrl)) {
                    BroadcastSenderCenterForThird.getInstance().updateAlbum("", -1,
                            songInfo);
                    return;
                }

                // The request uses the album-only SongInfo; its answer arrives later in the
                // callback, so the method returns right after sending it.
                Network.request(
                        OldRequestProvider.createDownloadAlbumCoverReq(albumInfo),
                        new OnResultListener.Stub() {
                            @Override
                            public void onResult(CommonResponse request)
                                    throws RemoteException {
                                if (request == null || request.getResponseData() == null) {
                                    BroadcastSenderCenterForThird.getInstance().updateAlbum("", -1,
                                            songInfo);
                                    return;
                                }

                                try {
                                    String data = new String(request.getResponseData());
                                    if (request.statusCode >= 200
                                            && request.statusCode < 300
                                            && !TextUtils.isEmpty(data)) {
                                        MLog.e("AlbumImageLoader", " parseAlbumUrlData: data: " + data);
                                        AlbumJsonResponse albumJsonResponses = GsonHelper.fromJson(data, AlbumJsonResponse.class);
                                        if (albumJsonResponses != null) {
                                            // Prefers the HD URL and falls back to the mini URL;
                                            // if both are empty, control falls through to the -1
                                            // broadcast at the end.
                                            String picUrl = albumJsonResponses.getAlbumUrlHD();
                                            if (TextUtils.isEmpty(picUrl)) {
                                                picUrl = albumJsonResponses.getAlbumUrlMini();
                                            }
                                            if (!TextUtils.isEmpty(picUrl)) {
                                                BroadcastSenderCenterForThird.getInstance().updateAlbum(picUrl, 0, songInfo);
                                                return;
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    BroadcastSenderCenterForThird.getInstance().updateAlbum("", -1,
                                            songInfo);
                                    return;
                                }
                                // Reached for a non-2xx status, an empty body, a null parse result
                                // or a response without URLs.
                                BroadcastSenderCenterForThird.getInstance().updateAlbum("", -1, songInfo);
                            }
                        });
                return;
            }
        } else {
            userGivedPicUrl = songInfo.getAlbumUrl();
        }

        BroadcastSenderCenterForThird.getInstance().updateAlbum(userGivedPicUrl, 0,
                songInfo);
    }
}
