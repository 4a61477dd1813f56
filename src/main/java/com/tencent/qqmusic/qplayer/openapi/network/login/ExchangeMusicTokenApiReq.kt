/*
 * Exchange-token request that adds nothing beyond the inherited partner fields, login types and
 * command.
 */
package com.tencent.qqmusic.qplayer.openapi.network.login

class ExchangeMusicTokenApiReq : BasePartnerAccountOpiRequest("fcg_partner_exchange_music_token.fcg")
