package com.tencent.qqmusic.qplayer.openapi.network.radio

import com.tencent.qqmusic.openapisdk.model.Radio

/**
 * One group of the public radio list ("group_list" of GetPublicRadioListResp): the category id of
 * the group and its radios. Gson maps the fields under their own names.
 */
data class PublicRadioGroup(
    val groupTypeId: Int = 0,
    val radioList: List<Radio>? = null,
)
