package musichalldto

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.hifi.VShelf

/**
 * The music hall home page CGI's data: its return code and its shelves (the shelf, niche and card
 * layout the hi-fi area's answers use).
 */
data class MusicHallResponse(
    @SerializedName("retcode")
    val code: Int = 0,
    @SerializedName("v_shelf")
    val shelves: List<VShelf>? = null,
)
