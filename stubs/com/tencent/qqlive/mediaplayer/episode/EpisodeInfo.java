// Stand-in for the TVK video player's episode list (episode.EpisodeInfo), which the UI controller's listener hands out.
package com.tencent.qqlive.mediaplayer.episode;

public class EpisodeInfo {
}
