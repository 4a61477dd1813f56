package nn

import com.google.gson.annotations.SerializedName

/**
 * Data of music.playlist.PlaylistSquare / GetRecommendWhole: the head section answers IsReqHead,
 * the feed answers FeedReq. Each entry's play list carries its basic fields.
 */
class PlaylistSquareData(
    @SerializedName("HeadRsp") val recommend: Section? = null,
    @SerializedName("FeedRsp") val feed: Section? = null
) {
    class Section(
        @SerializedName("List") val items: List<Item>? = null,
        @SerializedName("HasMore") val hasMore: Boolean? = null
    )

    class Item(@SerializedName("Playlist") val body: Body? = null)

    class Body(@SerializedName("basic") val detail: Detail? = null)

    class Detail(
        @SerializedName("tid") val id: Long? = null,
        @SerializedName("play_cnt") val playCount: Long? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("desc") val subtitle: String? = null,
        @SerializedName("cover") val cover: Cover? = null
    )

    class Cover(@SerializedName("default_url") val url: String? = null)
}
