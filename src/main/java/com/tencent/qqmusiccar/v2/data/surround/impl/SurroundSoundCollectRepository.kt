/*
 * Implements that surround sound repository interface with an empty class body.
 */
package com.tencent.qqmusiccar.v2.data.surround.impl

import com.tencent.qqmusiccar.v2.data.surround.ISurroundSoundCollectRepository

class SurroundSoundCollectRepository : ISurroundSoundCollectRepository {
}
