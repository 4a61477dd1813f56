/*
 * Models one AI cover work parsed by Gson from JSON. It holds the accompaniment data, creation and
 * user details, like, collect and listen info, song metadata and a set of integer status codes.
 * Every property is nullable and defaults to null, so a key missing from the payload leaves its
 * field null instead of failing the parse. The same type serves as the map values in
 * AICoverQueryDataResp and as the list items in AICoverSongListResponse.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName

/**
 * Several property names differ from their JSON keys, such as createTime for make_timestmp,
 * listenCnt for listen_info and fullMakeStatus for make_status. When matching fields to the
 * payload, go by the annotation value.
 */
data class AICoverDataInfo(@SerializedName("acc_info") private val accInfo: AICoverData? = null,
    @SerializedName("make_info") private val makeInfo: MakeInfo? = null,
    @SerializedName("type") private val type: Int? = null,
    @SerializedName("make_timestmp") private val createTime: Int? = null,
    @SerializedName("user_info") private val userInfo: CreateUserInfo? = null,
    @SerializedName("like_info") private val likeInfo: LikeInfo? = null,
    @SerializedName("collect_info") private val collectInfo: CollectInfo? = null,
    @SerializedName("listen_info") private val listenCnt: ListenInfo? = null,
    @SerializedName("ugc_id") private val ugcId: String? = null,
    @SerializedName("acc_status") private val accStatus: Int? = null,
    @SerializedName("seg_make_status") private val segMakeStatus: Int? = null,
    @SerializedName("make_status") private val fullMakeStatus: Int? = null,
    @SerializedName("pro_make_status") private val proMakeStatus: Int? = null,
    @SerializedName("perfect_make_status") private val prefectMakeStatus: Int? = null,
    @SerializedName("support_type_mask") private val supportTypeMask: Int? = null,
    @SerializedName("qsong_info") private val qSongInfo: QSongInfo? = null,
    @SerializedName("user_adapt_tone") private val userAdaptTone: Int? = null,
    @SerializedName("status") private val status: Int? = null,
    @SerializedName("mod_update") private val modUpdate: Int? = null,
    @SerializedName("tips") private val tips: String? = null,
    @SerializedName("file_id") private val fileId: String? = null,
    @SerializedName("main_title") private val mainTitle: String? = null,
    @SerializedName("sub_title") private val subTitle: String? = null,
    @SerializedName("train_audio_type") private val trainAudioType: Int? = null,
    @SerializedName("quku_status") private val qukuStatus: Int? = null,
    @SerializedName("ugc_show_status") private val ugcShowStatus: Int? = null)
