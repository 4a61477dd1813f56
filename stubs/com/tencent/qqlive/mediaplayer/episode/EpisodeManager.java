// Stand-in for the TVK video player SDK's episode requests (episode.EpisodeManager): no episode service is reachable here, so each request fails through its callback.
package com.tencent.qqlive.mediaplayer.episode;

public class EpisodeManager {
    /** Told a request's episodes, or its failure. */
    public interface Callback {
        void onSuccess(EpisodeRequest request, EpisodeInfo info);

        void onFailure(EpisodeRequest request, int errorCode);
    }

    /** The failure told when no episode service answers. */
    public static final int ERROR_NO_SERVICE = -1;
    private static final EpisodeManager INSTANCE = new EpisodeManager();

    public static EpisodeManager getInstance() {
        return INSTANCE;
    }

    public void request(EpisodeRequest request, Callback callback) {
        callback.onFailure(request, ERROR_NO_SERVICE);
    }
}
