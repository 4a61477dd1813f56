/*
 * Provides one shared function object that maps each MusicSkillSlotItem to its value as a
 * CharSequence.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.model.MusicSkillSlotItem

internal object OpenApiImplMusicSkillSlotsValues1: Function1<MusicSkillSlotItem, CharSequence> {
            override fun invoke(it: MusicSkillSlotItem): CharSequence {
               return it.value
            }
        }
