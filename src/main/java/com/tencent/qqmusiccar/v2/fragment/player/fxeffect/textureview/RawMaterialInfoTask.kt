/*
 * Names a ResourceTask subtype for raw material info; it adds no members.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview

import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.download.ResourceTask

class RawMaterialInfoTask : ResourceTask()
