/*
 * Builds and sends one request for member guide tip settings, then parses the reply into tip
 * details. getVipTipDetailFormNet pairs each type with the extra at the same index and sends the
 * request from an IO coroutine in AppScope. It passes the resulting VipTipRepo to the callback.
 * VipTipRepo.parse looks up the reply by the same module and method names the request sets, so the
 * two pairs must stay in step. VipTipDetail also describes local tips: createDefault builds one
 * with a bundled icon, and it cannot be clicked.
 */
package com.tencent.qqmusiccar.v3.home.repository

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseMultiRepo
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.util.GsonHelper
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 会员贴片数据仓库
 */
class VipTipsUseCase {

    companion object {
        private const val TAG = "VipTipsUseCase"
    }

    /**
     * One entry of the "params" list: position takes the requested type, and itemId takes the
     * matching extra, which may be null.
     */
    private data class VipTipReq(
        @SerializedName("position")
        var position: String? = null,
        @SerializedName("itemId")
        var itemId: String? = null
    ) : Serializable

    data class VipTipDetailList(
        @SerializedName("items")
        var list: List<VipTipDetail> = listOf()
    )

    class VipTipRepo : QQMusicCarBaseMultiRepo() {

        override fun parse(resp: ModuleResp) {
            val data = resp.getItem(
                "music.qqmusicCar.UniteConfSvr",
                "GetMemberGuideItemConf"
            )
            // When the reply has no item for this module and method, customCode falls back to -100
            // and vipTipDetailList is parsed from null data.
            customCode = data?.retCode ?: -100
            // The JSON "items" array maps onto VipTipDetailList.list through its @SerializedName.
            vipTipDetailList = GsonHelper.safeFromJsonElement(
                data?.jsonData,
                VipTipDetailList::class.java
            )
        }

        /**
         * Stays null until parse runs, and after parse if the data could not be read.
         */
        var vipTipDetailList: VipTipDetailList? = null
    }

    /**
     * 从网络获取会员贴片详情
     *
     * @param types 贴片类型
     * @param extra 额外信息，按下标与类型对应
     * @param callback 回调
     */
    fun getVipTipDetailFormNet(
        types: List<String>,
        extra: List<String?>,
        callback: ((VipTipRepo?) -> Unit)?
    ) {
        MLog.i(TAG, "[getVipTipDetailFormNet] type is $types extra is $extra")
        // The callback runs on this IO coroutine, not the main thread, so UI callers must switch
        // threads themselves.
        AppScope.launch(Dispatchers.IO) {
            val tipsReqList = mutableListOf<VipTipReq>()
            // Pairing is by index: types ["a","b"] with extra ["x"] gives ("a","x") and
            // ("b",null); any extra values beyond the number of types are ignored.
            types.forEachIndexed { index, s ->
                tipsReqList.add(VipTipReq(s, extra.getOrNull(index)))
            }
            val request = JsonRequest()
            request.putSerializableList("params", tipsReqList.toList())

            val moduleItem = ModuleRequestItem.newInstance()
                .setMethod("GetMemberGuideItemConf")
                .setModule("music.qqmusicCar.UniteConfSvr")
                .setJsonParam(request)

            val args = ModuleRequestArgs.create()
            args.addItem(moduleItem)
            val reqArgs = args.buildRequest()
            reqArgs.setPriority(3)

            val repo = QQMusicCarCGIRequestRepo.request<VipTipRepo>(reqArgs)
            MLog.i(TAG, "[getVipTipDetailFormNet] resp is ${repo.vipTipDetailList}")
            // Invoked whatever customCode holds, so callers should check customCode as well as
            // vipTipDetailList.
            callback?.invoke(repo)
        }
    }

    /**
     * 贴片数据
     */
    data class VipTipDetail(
        @SerializedName("position")
        val position: String? = null,
        @SerializedName("itemId")
        val itemId: String? = null,
        @SerializedName("icon")
        val icon: String? = null,
        @SerializedName("content")
        var content: String? = null,
        @SerializedName("jump_url")
        var jumpUrl: String? = null,
        @SerializedName("otherContentList")
        val otherContentList: List<OtherContent>? = null,
        /** Cover picture url of the tip. */
        @SerializedName("cover_pic")
        val coverPic: String? = null
    ) {
        /**
         * Holds a drawable id for local tips; 0 means there is none, and iconId reports it.
         */
        var resId = 0

        /**
         * Defaults to when the object is built; if the JSON carries createTime, Gson writes the
         * field directly despite the private setter.
         */
        @SerializedName("createTime")
        var createTime: Long = System.currentTimeMillis()
            private set

        /**
         * Backs clickable; local tips from createDefault set it to false.
         */
        var isEnabled = true

        /** Kind of the tip, the guide item's id (e.g. "longAlbumHaveVip"). */
        val tipType: String?
            get() = itemId

        /** Text shown in the tip. */
        val text: String?
            get() = content

        /** Whether the tip reacts to clicks (a disabled tip is only shown). */
        val clickable: Boolean
            get() = isEnabled

        /** Bundled icon of a local tip; 0 when the tip has none. */
        val iconId: Int
            get() = resId

        /** Icon url of a server tip. */
        val iconUrl: String?
            get() = icon

        /**
         * Kept from shrinking so that Gson can still find these fields by reflection.
         */
        @Keep
        data class OtherContent(
            @SerializedName("content")
            val content: String?,
            @SerializedName("contentType")
            val contentType: String?,
            @SerializedName("jumpUrl")
            val jumpUrl: String?
        )

        companion object {

            /**
             * Local tip with a fixed text and drawable and no server fields such as icon or
             * jumpUrl; it cannot be clicked.
             */
            fun createDefault(): VipTipDetail {
                val tip = VipTipDetail()
                tip.content = "即将智能混音过渡"
                tip.resId = R.drawable.ic_player_transition_auto_mix
                tip.isEnabled = false
                return tip
            }

            /**
             * Tip shown while a player transition runs: the auto-mix tip when the transition mode
             * is auto mix (state 1); null for any other mode.
             */
            fun getCurrentPlayerTransitionTips(): VipTipDetail? =
                if (OpenApiSDK.getPlayerTransitionApi().getTransitionState() == 1) createDefault() else null
        }
    }
}
