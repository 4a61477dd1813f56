/*
 * Parameterless request whose only content is the endpoint name passed to BaseOpiRequest.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetCategoryPageApiReq : BaseOpiRequest("fcg_music_custom_get_category_page.fcg")
