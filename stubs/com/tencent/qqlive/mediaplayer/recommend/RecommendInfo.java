// Stand-in for the TVK video player's related recommendations (recommend.RecommendInfo), which the UI controller's listener hands out.
package com.tencent.qqlive.mediaplayer.recommend;

public class RecommendInfo {
}
