// Stand-in for the TVK video player SDK's recommendation requests (recommend.RecommendManager): no recommendation service is reachable here, so each request fails through its callback.
package com.tencent.qqlive.mediaplayer.recommend;

public class RecommendManager {
    /** Told a request's recommendations, or its failure. */
    public interface Callback {
        void onSuccess(RecommendRequest request, RecommendInfo info);

        void onFailure(RecommendRequest request, int errorCode);
    }

    /** The failure told when no recommendation service answers. */
    public static final int ERROR_NO_SERVICE = -1;
    private static final RecommendManager INSTANCE = new RecommendManager();

    public static RecommendManager getInstance() {
        return INSTANCE;
    }

    public void request(RecommendRequest request, Callback callback) {
        callback.onFailure(request, ERROR_NO_SERVICE);
    }
}
