package com.tencent.qqmusic.qplayer.openapi.network.login

/**
 * Des：查询已绑定的账号信息
 */
class QueryPartnerAccountBindApi : BasePartnerAccountOpiRequest("fcg_music_custom_query_account.fcg")
