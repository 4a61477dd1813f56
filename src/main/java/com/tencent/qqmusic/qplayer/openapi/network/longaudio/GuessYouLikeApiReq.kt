/*
 * Request with no fields of its own, naming only the guess-your-like fcg path.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GuessYouLikeApiReq : BaseOpiRequest("fcg_music_custom_longradio_guess_your_like.fcg")
