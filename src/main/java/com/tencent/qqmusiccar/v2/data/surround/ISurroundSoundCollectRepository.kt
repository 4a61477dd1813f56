/*
 * Declares an empty marker interface for a surround sound collection repository.
 */
package com.tencent.qqmusiccar.v2.data.surround

interface ISurroundSoundCollectRepository
