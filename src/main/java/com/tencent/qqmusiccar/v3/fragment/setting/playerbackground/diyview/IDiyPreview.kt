/*
 * Defines what a DIY background preview exposes: its root View, and click hooks for editing or
 * changing the picture in portrait and landscape, plus confirm and cancel. It also takes edit data
 * for each orientation and gives access to the resulting bitmaps.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.diyview

import android.graphics.Bitmap
import android.view.View
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyEditResource

interface IDiyPreview {
    fun getDiyView(): View

    fun setEditPortraitListener(listener: View.OnClickListener)

    fun setChangePicPortraitListener(listener: View.OnClickListener)

    fun setEditLandListener(listener: View.OnClickListener)

    fun setChangePicLandListener(listener: View.OnClickListener)

    fun setConfirmListener(listener: View.OnClickListener)

    fun setCancelListener(listener: View.OnClickListener)

    /**
     * Portrait and landscape each take their own DiyEditResource, and both setters accept null.
     */
    fun setDiyPortraitData(data: DiyEditResource?)

    fun setDiyLandData(data: DiyEditResource?)

    fun setChangePicVisible(visible: Boolean)

    fun isChangePicVisible(): Boolean

    fun setAlbumCircleData(status: Int)

    fun isAlbumCircle(): Boolean

    fun getOriginalBitmap(): Bitmap?

    fun getPortraitBitmap(): Bitmap?

    fun getMaskBitmap(): Bitmap?

    fun getDiyBitmap(): Bitmap?
}
