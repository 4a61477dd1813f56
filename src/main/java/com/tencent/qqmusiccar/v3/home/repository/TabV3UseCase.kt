/*
 * Fetches the home navigation tab configuration from a CGI module and falls back to a bundled JSON
 * default when the request fails or yields no list. getTabData builds a one-item module request
 * and turns its listener callback into a suspending call. Either outcome is wrapped in a
 * VipTipRepo, whose parse pulls the module's JSON into a NavList. The caller gets the list through
 * a suspend callback, with a flag that tells whether it came from defaults. The nested model
 * classes mirror the JSON keys through SerializedName and compare field by field, so whole tab
 * trees compare by content.
 */
package com.tencent.qqmusiccar.v3.home.repository

import android.os.SystemClock
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseMultiRepo
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 用于获取Tab配置数据
 */
class TabV3UseCase {

    private val tag = "TabV3UseCase"

    /**
     * A caller-supplied default takes precedence over the bundled one. A null callback means the
     * outcome is only logged. If the coroutine is cancelled while suspended,
     * suspendCancellableCoroutine throws CancellationException and the callback is not invoked.
     */
    suspend fun getTabData(default: NavList?, callback: (suspend (NavList?, isDefault: Boolean) -> Unit)?) {
        MLog.d(tag, "[getTabData] start request data")
        val args = ModuleRequestArgs.create().apply {
            addItem(
                ModuleRequestItem.newInstance().setMethod("GetNavTabConf").setModule("music.qqmusicCar.HomePageSvr")
            )
        }
        args.buildRequest().setPriority(3)
        val requestArgs = args.buildRequest()
        // Suspends until the listener resumes it. isActive turns false once the continuation has
        // been resumed or cancelled, so the checks below keep a late or repeated listener call
        // from resuming it a second time, which would throw.
        val result: VipTipRepo = suspendCancellableCoroutine {
            RequestLogHelper.logRequestStart(requestArgs)
            requestArgs.request(object : ModuleRespListener() {
                override fun onError(errorCode: Int) {
                    RequestLogHelper.logRequestFailed(requestArgs, errorCode, "")
                    MLog.i("QQMusicCarCGIRequestRepo", "onError errorCode = $errorCode")
                    if (it.isActive) {
                        // The error path builds an empty repo from "{}" and records the error
                        // code. navList stays null here, so the check after the suspension always
                        // routes this case to the defaults.
                        it.resume(
                            GsonHelper.fromJson("{}", VipTipRepo::class.java)
                                .apply {
                                    this.customCode = errorCode
                                    this.customErrorMsg = ""
                                    // elapsedRealtime is a monotonic clock counted from boot, not
                                    // wall-clock time, so the stamp is only good for measuring
                                    // intervals.
                                    this.customTimestamp = SystemClock.elapsedRealtime()
                                    this.module = ""
                                    this.method = ""
                                }
                        )
                    }
                }

                override fun onSuccess(resp: ModuleResp) {
                    RequestLogHelper.logRequestSuccess(requestArgs, resp)
                    // parse runs before the isActive check, so the response is parsed even when
                    // the caller has already been cancelled and the result is dropped.
                    val repo = GsonHelper.fromJson("{}", VipTipRepo::class.java)
                        .apply {
                            this.customCode = 0
                            this.customErrorMsg = "success"
                            this.customTimestamp = SystemClock.elapsedRealtime()
                            this.module = ""
                            this.method = ""
                        }.apply { parse(resp) }
                    if (it.isActive) {
                        it.resume(repo)
                    }
                }
            })
        }
        MLog.d(tag, "[getTabData] receive network data ${result.navList}")
        // Both conditions are needed. A successful call whose response lacks the module item, or
        // whose JSON does not map, still leaves navList null. For example, onError(-1) gives
        // navList == null, which leads to callback(default ?: bundled, true).
        if (result.isSuccess() && result.navList != null) {
            callback?.invoke(result.navList, false)
        } else {
            MLog.e(tag, "getTabData use default data")
            // getDefaultTabData is nullable, so the callback can still receive null here, paired
            // with isDefault = true.
            callback?.invoke(default ?: getDefaultTabData(), true)
        }
    }

    /**
     * The property's generated getter would be named getDefaultTabData, the same as the public
     * method below. Renaming it for the JVM avoids that signature clash.
     */
    @get:JvmName("defaultTabDataLazy")
    private val defaultTabData: NavList? by lazy {
        // Being lazy matters here: defaultTabJson is declared after this property, so an eager
        // initializer would read it before it was set. The JSON is parsed once, on first access,
        // and the parsed instance is then shared by every caller.
        GsonHelper.safeFromJson(defaultTabJson, NavList::class.java)
    }

    fun getDefaultTabData(): NavList? {
        return defaultTabData
    }

    // 本地默认数据
    private val defaultTabJson: String =
        """
    {
        "errMsg": "",
        "naviList": [
            {
                "index": 0,
                "title": "我的",
                "type": "305",
                "subItems": []
            },
            {
                "index": 1,
                "title": "推荐",
                "type": "301",
                "subItems": []
            },
            {
                "index": 2,
                "title": "高品质",
                "type": "304",
                "subItems": [
                    {
                        "index": 0,
                        "title": "",
                        "type": "321",
                        "subItems": []
                    },
                    {
                        "index": 0,
                        "title": "",
                        "type": "322",
                        "subItems": []
                    },
                    {
                        "index": 0,
                        "title": "",
                        "type": "323",
                        "subItems": []
                    }
                ]
            },
            {
                "index": 3,
                "title": "听书",
                "type": "302",
                "subItems": []
            }
        ]
    }
            """.trimIndent()

    /**
     * Carries the parsed nav list alongside the custom status fields it inherits from the base
     * repo.
     */
    private class VipTipRepo : QQMusicCarBaseMultiRepo() {
        var navList: NavList? = null

        override fun parse(resp: ModuleResp) {
            // Response items are keyed by the joined module and method names. A missing key yields
            // null, the nullable cast accepts it, and the safe call carries it through to a null
            // navList.
            val repo = resp.items[ModuleRequestHelper.joinModuleAndMethod("music.qqmusicCar.HomePageSvr", "GetNavTabConf")] as ModuleResp.ModuleItemResp?
            navList = GsonHelper.safeFromJsonElement(repo?.jsonData, NavList::class.java)
        }
    }

    /**
     * Tab数据模型，包含一组子Tab
     */
    class TabV3Data(
        @SerializedName("index") val index: Int? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("category") val category: Int = 0,
        @SerializedName("areaConf") val areaConf: AreaConf? = null,
        @SerializedName("subItems") val subList: List<TabV3Data>? = emptyList()
    ) {
        /**
         * subList is compared with list equality, which calls this equals on each child, so two
         * tabs are equal only if their whole subtrees match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TabV3Data) return false
            if (index != other.index) return false
            if (title != other.title) return false
            if (type != other.type) return false
            if (category != other.category) return false
            if (areaConf != other.areaConf) return false
            if (subList != other.subList) return false
            return true
        }

        /**
         * Kotlin's hashCode on a nullable receiver returns 0 for null, so null fields hash
         * consistently with equals. For example, index = null contributes 0 before the first
         * multiply by 31.
         */
        override fun hashCode(): Int {
            var result = index.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + type.hashCode()
            // category is a non-null Int and is added directly as its own hash.
            result = 31 * result + category
            result = 31 * result + areaConf.hashCode()
            result = 31 * result + subList.hashCode()
            return result
        }

        override fun toString(): String {
            return "TabV3Data(index=$index, title=$title, type=$type, category=$category, areaConf=$areaConf, subList=$subList)"
        }
    }

    /**
     * Tab样式配置模型
     */
    class AreaConf(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("title1") val title1: String? = null,
        @SerializedName("title2") val title2: String? = null,
        @SerializedName("content") val content: String? = null,
        @SerializedName("defaultPic") val defaultPic: LightDarkConf? = null,
        @SerializedName("wordColor") val wordColor: LightDarkConf? = null,
        @SerializedName("tabBackgroundColor") val tabBackgroundColor: LightDarkConf? = null,
        @SerializedName("SkinAdapterPic") val skinAdapterPic: List<SkinAdapterConf>? = null
    ) {

        /**
         * skinAdapterPic is compared element by element through SkinAdapterConf.equals, and the
         * colour and picture fields through LightDarkConf.equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AreaConf) return false
            if (id != other.id) return false
            if (title1 != other.title1) return false
            if (title2 != other.title2) return false
            if (content != other.content) return false
            if (defaultPic != other.defaultPic) return false
            if (wordColor != other.wordColor) return false
            if (tabBackgroundColor != other.tabBackgroundColor) return false
            if (skinAdapterPic != other.skinAdapterPic) return false
            return true
        }

        /**
         * Seeds the hash with id itself, then folds in each nullable field, with null counting as
         * 0.
         */
        override fun hashCode(): Int {
            var result = id
            result = 31 * result + (title1?.hashCode() ?: 0)
            result = 31 * result + (title2?.hashCode() ?: 0)
            result = 31 * result + (content?.hashCode() ?: 0)
            result = 31 * result + (defaultPic?.hashCode() ?: 0)
            result = 31 * result + (wordColor?.hashCode() ?: 0)
            result = 31 * result + (tabBackgroundColor?.hashCode() ?: 0)
            result = 31 * result + (skinAdapterPic?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AreaConf(id=$id, title1=$title1, title2=$title2, content=$content, defaultPic=$defaultPic, wordColor=$wordColor, tabBackgroundColor=$tabBackgroundColor, skinAdapterPic=$skinAdapterPic)"
        }
    }

    /**
     * Links an id to a light/dark pair. Every parameter has a default, so Kotlin emits a no-arg
     * constructor, and Gson starts from these defaults when a key is absent.
     */
    class SkinAdapterConf(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("themePic") val themePic: LightDarkConf? = null
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SkinAdapterConf) return false
            if (id != other.id) return false
            if (themePic != other.themePic) return false
            return true
        }

        override fun hashCode(): Int {
            // id is nullable, so a null id hashes to 0, matching how equals treats two null ids.
            var result = id.hashCode()
            result = 31 * result + (themePic?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SkinAdapterConf(id=$id, themePic=$themePic)"
        }
    }

    /**
     * Holds a light and a dark string for the same setting. Equality and hashing treat a null side
     * as equal only to null.
     */
    class LightDarkConf(
        @SerializedName("light") val light: String? = null,
        @SerializedName("dark") val dark: String? = null
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LightDarkConf) return false
            if (light != other.light) return false
            if (dark != other.dark) return false
            return true
        }

        override fun hashCode(): Int {
            var result = light?.hashCode() ?: 0
            result = 31 * result + (dark?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "LightDarkConf(light=$light, dark=$dark)"
        }
    }

    /**
     * Root of the tab JSON, read from the "naviList" key. Keys with no matching field, such as
     * "errMsg" in the bundled default, are skipped by Gson. If "naviList" is absent, list keeps
     * its empty default.
     */
    class NavList(
        @SerializedName("naviList") var list: List<TabV3Data> = emptyList()
    ) {
        /**
         * Equality depends only on the list, so two responses with identical tab trees compare
         * equal even when they are separate instances.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavList) return false
            if (list != other.list) return false
            return true
        }

        override fun hashCode(): Int {
            return list.hashCode()
        }

        override fun toString(): String {
            return "NavList(list=$list)"
        }
    }

    companion object
}
