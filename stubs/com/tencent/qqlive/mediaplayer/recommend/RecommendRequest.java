// Stand-in for the TVK video player SDK's recommendation request (recommend.RecommendRequest): a video's id and the page size asked for.
package com.tencent.qqlive.mediaplayer.recommend;

public class RecommendRequest {
    private final String vid;
    private final int pageSize;

    private RecommendRequest(Builder builder) {
        vid = builder.vid;
        pageSize = builder.pageSize;
    }

    public String getVid() {
        return vid;
    }

    public int getPageSize() {
        return pageSize;
    }

    public static class Builder {
        private final String vid;
        private int pageSize;

        public Builder(String vid) {
            this.vid = vid;
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public RecommendRequest build() {
            return new RecommendRequest(this);
        }
    }
}
