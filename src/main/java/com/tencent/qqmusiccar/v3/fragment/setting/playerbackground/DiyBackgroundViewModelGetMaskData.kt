/*
 * Asks model.updateMaskResource to load the original and matted pictures named in data for the
 * requested orientation. If that orientation's resource state still has no original afterwards, it
 * repeats the request for the opposite orientation with the inverted setter. Both setters get the
 * same isPortrait, and the inverted one flips it, so its bitmaps land on the other orientation.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import com.tencent.qqmusic.openapisdk.model.MaskDiagramData

internal class DiyBackgroundViewModelGetMaskData(
    private val isPortrait: Boolean,
    private val model: DiyBackgroundViewModel,
    private val data: MaskDiagramData
) {
    suspend operator fun invoke() {
        // 根据抠图信息获取横竖屏抠图
        val currentResource = if (isPortrait) {
            model.portraitResourceStateFlow
        } else {
            model.landscapeResourceStateFlow
        }
        model.updateMaskResource(
            isPortrait = isPortrait,
            oriPictureId = data.oriPicture,
            mattPictureId = data.mattPicture,
            bitmapSetter = DiyBackgroundViewModelMaskBitmapSetter(
                isPortrait = isPortrait,
                model = model
            )
        )
        // This is read after the first suspend call returns. For example, with isPortrait true and
        // no portrait original, the second call loads into landscape.
        if (currentResource.value?.original == null) {
            // 本次并未设置有效原图，改为尝试设置另一个方向的唯一原图。
            model.updateMaskResource(
                isPortrait = !isPortrait,
                oriPictureId = data.oriPicture,
                mattPictureId = data.mattPicture,
                bitmapSetter = DiyBackgroundViewModelMaskBitmapSetterInverted(
                    isPortrait = isPortrait,
                    model = model
                )
            )
        }
    }
}
