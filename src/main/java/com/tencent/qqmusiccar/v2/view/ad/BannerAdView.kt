/*
 * A ConstraintLayout that shows one banner ad: at construction it inflates view_banner_ad into
 * itself and caches the child views, and setBannerAdData later fills them. Data goes one way:
 * setBannerAdData stores the BannerAdData, then bindData copies the description into the notice
 * text, sets a fixed title, renders a QR code from adJumpUrl, and passes the image URL and both
 * image views to GlideUtils.loadBanner.
 */
package com.tencent.qqmusiccar.v2.view.ad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qqmusic.innovation.common.util.QRCodeUtil
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.business.ad.BannerAdData
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.utils.GlideUtils

class BannerAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * With attachToRoot set to true, inflate returns the root, so this holds the view itself and
     * the lookups below search the inflated children.
     */
    private var contentView: View? = null

    // 广告背景
    private var adImage: AppCompatImageView? = null
    private var adImageBg: AppCompatImageView? = null

    private var qrCodeImage: ImageView? = null
    private var sendPhoneButton: Button? = null
    private var noticeText: TextView? = null
    private var titleText: TextView? = null
    private var skipText: TextView? = null

    // 广告数据
    private var adData: BannerAdData? = null

    /**
     * This block sits after every "= null" field initializer, because Kotlin runs them in
     * declaration order; placed above them, those initializers would wipe the views found by
     * initViews.
     */
    init {
        initViews()
    }

    private fun initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_banner_ad, this, true)

        // A missing id yields null, and every later use goes through ?. so that widget is simply
        // skipped.
        adImage = contentView?.findViewById(R.id.splash_ad_image)
        adImageBg = contentView?.findViewById(R.id.splash_ad_image_bg)
        qrCodeImage = contentView?.findViewById(R.id.splash_ad_qrcode)
        sendPhoneButton = contentView?.findViewById(R.id.splash_ad_send_phone)
        noticeText = contentView?.findViewById(R.id.splash_ad_notice)
        titleText = contentView?.findViewById(R.id.splash_ad_title)
        skipText = contentView?.findViewById(R.id.splash_ad_skip_text)
    }

    // 数据绑定到View
    private fun bindData() {
        // Passing null changes nothing, so whatever was bound before stays on screen.
        adData?.let {
            noticeText?.text = it.description
            titleText?.text = "广告"
            qrCodeImage?.setImageBitmap(QRCodeUtil.createQRCode(it.adJumpUrl))
            // The !! below rely on this check, since mutable properties cannot be smart-cast; with
            // a null adUrl no image is requested.
            if (adImage != null && adImageBg != null && it.adUrl != null) {
                GlideUtils.loadBanner(
                    adImage!!, it.adUrl!!, adImageBg!!, 11.dpToPxInt()
                )
            }
        }
    }

    /**
     * The field is replaced before bindData runs, so the bind always reads the new value.
     */
    fun setBannerAdData(data: BannerAdData?) {
        adData = data
        bindData()
    }
}
