// Stand-in for the TVK video player SDK's episode request (episode.EpisodeRequest): a video's id and the range of episodes asked for.
package com.tencent.qqlive.mediaplayer.episode;

import java.util.List;

public class EpisodeRequest {
    private String vid;
    private List<Integer> range;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public List<Integer> getRange() {
        return range;
    }

    public void setRange(List<Integer> range) {
        this.range = range;
    }
}
