/*
 * Shows a splash-ad dialog with a large image with rounded corners, loaded by Glide from imageUrl,
 * and a QR code bitmap built locally from qrcodeUrl. The base dialog supplies the layout id and
 * the padding resource pair, and bindView fills the views found by id in the given view. The close
 * button dismisses the dialog.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tencent.qqmusic.innovation.common.util.QRCodeUtil
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

/**
 * 开屏广告弹窗
 */
class AdDialog(
    context: Context,
    private val qrcodeUrl: String,
    private val imageUrl: String
) : BaseCarDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_ad

    override fun getPaddingPair(): Pair<Int, Int> {
        // These are dimension resource ids, not pixel values.
        return R.dimen.dp_359 to R.dimen.dp_202
    }

    override fun bindView(view: View) {
        val bigImage = view.findViewById<AppCompatImageView>(R.id.ad_big_image)
        GlideApp.with(view)
            .load(imageUrl)
            .transform(RoundedCorners(dpToPxInt(16)))
            .into(bigImage)

        val qrCode = view.findViewById<ImageView>(R.id.splash_ad_qrcode)
        // The QR code is built synchronously while the view is bound.
        val bitmap = QRCodeUtil.createQRCode(qrcodeUrl)
        qrCode.setImageBitmap(bitmap)

        view.findViewById<View>(R.id.splash_ad_close).setOnClickListener {
            dismiss()
        }
    }
}
