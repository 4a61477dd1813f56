/*
 * Unbind request: reuses the partner-account request base, supplying only its endpoint name.
 */
package com.tencent.qqmusic.qplayer.openapi.network.login

class UnbindPartnerAccountApi : BasePartnerAccountOpiRequest("fcg_music_custom_delete_account.fcg")
