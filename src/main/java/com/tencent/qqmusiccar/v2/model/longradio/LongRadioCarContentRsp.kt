/*
 * Holds the Gson-mapped shape of a long-radio car content response: a channel header, a list of
 * channels, shelves holding niches holding cards, and an optional user preference. Gson fills the
 * tree top-down, building each nested type from the JSON object under its annotated key. Every
 * constructor parameter has a default, so Kotlin also emits a no-argument constructor, and any key
 * missing from the JSON keeps its default rather than failing. Several nested types reuse the
 * names ExtraInfo, More, Miscellany and FbSwitch, and each property binds to the nearest one in
 * scope, so equal names at different depths can hold different fields.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

@Keep
data class LongRadioCarContentRsp(
    @SerializedName("channelId") val channelId: String = "",
    @SerializedName("channelIndex") val channelIndex: Int = 0,
    @SerializedName("channelList") val channelList: List<Channel>? = emptyList(),
    @SerializedName("channelName") val channelName: String = "",
    @SerializedName("fromId") val fromId: String = "",
    @SerializedName("load_mark") val loadMark: Int = 0,
    @SerializedName("page") val page: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("v_shelf") val vShelf: List<VShelf> = emptyList(),
    @SerializedName("userPreference") val userPreferenceInfo: UserPreferenceInfo? = null
) : QQMusicCarBaseRepo() {
    /**
     * Each channel entry repeats the id, name and fromId trio found on the top-level response.
     */
    @Keep
    data class Channel(
        @SerializedName("channelId") val channelId: String = "",
        @SerializedName("channelName") val channelName: String = "",
        @SerializedName("fromId") val fromId: String = ""
    )

    /**
     * One shelf of content. Nested objects default to empty instances, so code can read, for
     * example, refreshParam.page without a null check when the key is absent.
     */
    @Keep
    data class VShelf(
        @SerializedName("abt") val abt: String = "",
        @SerializedName("content_refresh") val contentRefresh: String = "",
        @SerializedName("ding_switch") val dingSwitch: DingSwitch = DingSwitch(),
        @SerializedName("expire") val expire: Int = 0,
        @SerializedName("extra_base_info") val extraBaseInfo: ExtraBaseInfo = ExtraBaseInfo(),
        @SerializedName("extra_info") val extraInfo: ExtraInfo = ExtraInfo(),
        @SerializedName("fb_switch") val fbSwitch: FbSwitch = FbSwitch(),
        @SerializedName("feedback_opt") val feedbackOpt: Int = 0,
        @SerializedName("group") val group: Int = 0,
        @SerializedName("group_top") val groupTop: Int = 0,
        @SerializedName("id") val id: Int = 0,
        @SerializedName("miscellany") val miscellany: Miscellany = Miscellany(),
        @SerializedName("more") val more: More = More(),
        @SerializedName("pingpong") val pingpong: String = "",
        @SerializedName("refresh_param") val refreshParam: RefreshParam = RefreshParam(),
        @SerializedName("replaceOpt") val replaceOpt: Int = 0,
        @SerializedName("style") val style: Int = 0,
        @SerializedName("style_detail") val styleDetail: StyleDetail = StyleDetail(),
        @SerializedName("title_content") val titleContent: String = "",
        @SerializedName("title_template") val titleTemplate: String = "",
        @SerializedName("tjreport") val tjreport: String = "",
        @SerializedName("trace") val trace: String = "",
        @SerializedName("v_niche") val vNiche: List<VNiche> = emptyList()
    ) {
        // Keys in this branch are capitalised ("Op", "Status", "CommInfo", "Mid"). Gson matches
        // them case-sensitively, so the annotations must keep that casing.
        @Keep
        data class DingSwitch(
            @SerializedName("Op") val op: Op = Op(),
            @SerializedName("Status") val status: Int = 0
        ) {
            /**
             * Op has its own status field, separate from the status on DingSwitch.
             */
            @Keep
            data class Op(
                @SerializedName("CommInfo") val commInfo: CommInfo = CommInfo(),
                @SerializedName("Mid") val mid: String = "",
                @SerializedName("Status") val status: Int = 0
            ) {
                /**
                 * Has no fields, so Gson reads the JSON object under "CommInfo" and discards its
                 * contents, keeping only an empty instance.
                 */
                @Keep
                class CommInfo
            }
        }

        // Groups the hippyConfig and VipUiShow objects, which are read from mixed-case keys.
        @Keep
        data class ExtraBaseInfo(
            @SerializedName("hippyConfig") val hippyConfig: HippyConfig = HippyConfig(),
            @SerializedName("VipUiShow") val vipUiShow: VipUiShow = VipUiShow()
        ) {
            /**
             * Height is an Int, so a fractional JSON number here would not parse as an Int.
             */
            @Keep
            data class HippyConfig(
                @SerializedName("BundleID") val bundleID: String = "",
                @SerializedName("Height") val height: Int = 0,
                @SerializedName("Style") val style: String = ""
            )

            /**
             * iconlist is List<Any>, so Gson fills it with generic values (maps, lists, strings,
             * doubles, booleans) rather than typed objects.
             */
            @Keep
            data class VipUiShow(
                @SerializedName("iconlist") val iconlist: List<Any> = emptyList(),
                @SerializedName("nickname") val nickname: Nickname = Nickname()
            ) {
                /**
                 * Colours are kept as raw strings, and no parsing happens in this model.
                 */
                @Keep
                data class Nickname(
                    @SerializedName("darkColor") val darkColor: String = "",
                    @SerializedName("lightColor") val lightColor: String = ""
                )
            }
        }

        // This ExtraInfo belongs to the shelf itself; it is not the one used inside More.
        @Keep
        data class ExtraInfo(
            @SerializedName("tjreport") val tjreport: String = ""
        )

        // IsOpen is an Int flag rather than a Boolean, so a JSON true/false here would not map to
        // it.
        @Keep
        data class FbSwitch(
            @SerializedName("IsOpen") val isOpen: Int = 0,
            @SerializedName("Ops") val ops: List<Any> = emptyList()
        )

        // page_enable is read as a string, even though its name suggests a flag.
        @Keep
        data class Miscellany(
            @SerializedName("page_enable") val pageEnable: String = ""
        )

        // Inside More, extraInfo resolves to the empty More.ExtraInfo below rather than the
        // shelf-level ExtraInfo, so any tjreport under more.extra_info is dropped.
        @Keep
        data class More(
            @SerializedName("abt") val abt: String = "",
            @SerializedName("button_type") val buttonType: Int = 0,
            @SerializedName("extra_info") val extraInfo: ExtraInfo = ExtraInfo(),
            @SerializedName("id") val id: String = "",
            @SerializedName("jumptype") val jumptype: Int = 0,
            @SerializedName("pingpong") val pingpong: String = "",
            @SerializedName("scheme") val scheme: String = "",
            @SerializedName("title") val title: String = "",
            @SerializedName("tjreport") val tjreport: String = "",
            @SerializedName("trace") val trace: String = ""
        ) {
            /**
             * Has no fields, so it only records that an "extra_info" object may be present under
             * "more".
             */
            @Keep
            class ExtraInfo
        }

        // Page is an Int here, while the top-level response carries its own page field as well.
        @Keep
        data class RefreshParam(
            @SerializedName("LayoutSeq") val layoutSeq: String = "",
            @SerializedName("LayoutTrace") val layoutTrace: String = "",
            @SerializedName("ModuleID") val moduleID: String = "",
            @SerializedName("Page") val page: Int = 0,
            @SerializedName("ShelfID") val shelfID: String = ""
        )

        // Has no fields, so any style details in the JSON are read and discarded.
        @Keep
        class StyleDetail

        // A niche on a shelf. Its extraInfo, miscellany and more fields bind to the ExtraInfo,
        // Miscellany and More nested inside VNiche, not to the shelf-level types of the same
        // names.
        @Keep
        data class VNiche(
            @SerializedName("abt") val abt: String = "",
            @SerializedName("bgpic") val bgpic: String = "",
            @SerializedName("extra_info") val extraInfo: ExtraInfo = ExtraInfo(),
            @SerializedName("id") val id: Int = 0,
            @SerializedName("miscellany") val miscellany: Miscellany = Miscellany(),
            @SerializedName("more") val more: More = More(),
            @SerializedName("pingpong") val pingpong: String = "",
            @SerializedName("style") val style: Int = 0,
            @SerializedName("title_content") val titleContent: String = "",
            @SerializedName("title_template") val titleTemplate: String = "",
            @SerializedName("tjreport") val tjreport: String = "",
            @SerializedName("trace") val trace: String = "",
            @SerializedName("v_card") val vCard: List<VCard> = emptyList()
        ) {
            /**
             * Has the same shape as the shelf-level ExtraInfo, but it is a separate type.
             */
            @Keep
            data class ExtraInfo(
                @SerializedName("tjreport") val tjreport: String = ""
            )

            /**
             * Has no fields, unlike the shelf's Miscellany and the card's Miscellany, so
             * "miscellany" data at niche level is not kept.
             */
            @Keep
            class Miscellany

            /**
             * Mirrors VShelf.More field for field, and extraInfo again resolves to the empty class
             * nested here.
             */
            @Keep
            data class More(
                @SerializedName("abt") val abt: String = "",
                @SerializedName("button_type") val buttonType: Int = 0,
                @SerializedName("extra_info") val extraInfo: ExtraInfo = ExtraInfo(),
                @SerializedName("id") val id: String = "",
                @SerializedName("jumptype") val jumptype: Int = 0,
                @SerializedName("pingpong") val pingpong: String = "",
                @SerializedName("scheme") val scheme: String = "",
                @SerializedName("title") val title: String = "",
                @SerializedName("tjreport") val tjreport: String = "",
                @SerializedName("trace") val trace: String = ""
            ) {
                /**
                 * Has no fields, so any "extra_info" contents under a niche's "more" are
                 * discarded.
                 */
                @Keep
                class ExtraInfo
            }

            /**
             * A single card inside a niche. The cardExtraInfo, extraInfo, fbSwitch and miscellany
             * fields bind to the types nested in VCard. The fields overlapCard, smallIcons, tags
             * and vUser are List<Any> and hold only untyped Gson values.
             */
            @Keep
            data class VCard(
                @SerializedName("abt") val abt: String = "",
                @SerializedName("card_extra_info") val cardExtraInfo: CardExtraInfo = CardExtraInfo(),
                @SerializedName("cnt") val cnt: Int = 0,
                @SerializedName("cover") val cover: String = "",
                @SerializedName("extra_info") val extraInfo: ExtraInfo = ExtraInfo(),
                @SerializedName("fb_switch") val fbSwitch: FbSwitch = FbSwitch(),
                @SerializedName("group") val group: Int = 0,
                @SerializedName("id") val id: String = "",
                @SerializedName("jumptype") val jumptype: Int = 0,
                @SerializedName("miscellany") val miscellany: Miscellany = Miscellany(),
                @SerializedName("overlap_card") val overlapCard: List<Any> = emptyList(),
                @SerializedName("pingpong") val pingpong: String = "",
                @SerializedName("scheme") val scheme: String = "",
                @SerializedName("smallIcons") val smallIcons: List<Any> = emptyList(),
                @SerializedName("style") val style: Int = 0,
                @SerializedName("subid") val subid: String = "",
                @SerializedName("subtitle") val subtitle: String = "",
                @SerializedName("subtype") val subtype: Int = 0,
                @SerializedName("tags") val tags: List<Any> = emptyList(),
                @SerializedName("time") val time: Int = 0,
                @SerializedName("title") val title: String = "",
                @SerializedName("tjreport") val tjreport: String = "",
                @SerializedName("trace") val trace: String = "",
                @SerializedName("type") val type: Int = 0,
                @SerializedName("v_user") val vUser: List<Any> = emptyList()
            ) {
                // Both lists are untyped, so callers reading songs or tracks get generic maps, not
                // song objects.
                @Keep
                data class CardExtraInfo(
                    @SerializedName("SongList") val songList: List<Any> = emptyList(),
                    @SerializedName("Tracks") val tracks: List<Any> = emptyList()
                )

                // Uses the card's own tjreport string, separate from the niche and shelf copies.
                @Keep
                data class ExtraInfo(
                    @SerializedName("tjreport") val tjreport: String = ""
                )

                // Repeats VShelf.FbSwitch as a separate type scoped to the card.
                @Keep
                data class FbSwitch(
                    @SerializedName("IsOpen") val isOpen: Int = 0,
                    @SerializedName("Ops") val ops: List<Any> = emptyList()
                )

                // badgeurl is nullable, so a card without a badge can carry null, while fromid and
                // tjCategoryId default to empty strings.
                @Keep
                data class Miscellany(
                    @SerializedName("badgeurl") val badgeurl: String? = "",
                    @SerializedName("fromid") val fromid: String = "",
                    @SerializedName("tj_category_id") val tjCategoryId: String = ""
                )
            }
        }
    }
    /**
     * buttonName stays null when the key is absent. interest reads the "interestType" key and
     * defaults to 0, which matches none of the numbers in InterestType.
     */
    @Keep
    data class UserPreferenceInfo(
        @SerializedName("buttonName") val buttonName: String? = null,
        @SerializedName("interestType") val interest: Int = 0
    )

    /**
     * The constructor takes value without val, so it is not stored as a property and cannot be
     * read back from a constant.
     */
    enum class InterestType(value: Int) {
        /**
         * The ordinals run 0, 1 and 2, so CHILDREN.ordinal is 0, not the 1 written here; mapping
         * interest to a constant needs its own comparison.
         */
        CHILDREN(1), LISTEN_BOOK(2), Teenager(3)
    }
}
