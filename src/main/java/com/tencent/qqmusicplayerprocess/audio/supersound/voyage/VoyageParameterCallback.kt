package com.tencent.qqmusicplayerprocess.audio.supersound.voyage

/**
 * It declares no members, and setEventCallback registers an empty implementation of it.
 */
interface VoyageParameterCallback {

}
