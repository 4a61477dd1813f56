package com.tencent.qqmusicsdk.network.protocol;

import android.content.Context;

import com.tencent.qqmusicsdk.player.playermanager.p2p.PreloadType;

/**
 * A downloader for the player's preload (plain CDN download or P2P preload).
 */
public interface NetworkInterface {

    void init(Context context);

    /**
     * Starts the download and returns its id (negative when it could not be started).
     */
    int download(NetworkRequest request, NetworkCallback callback, PreloadType preloadType);

    void cancelDownload(int id);
}
