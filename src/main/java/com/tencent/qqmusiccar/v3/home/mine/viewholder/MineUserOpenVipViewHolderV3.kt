package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.utils.qrcode.QQMusicCarQRCodeUtils
import com.tencent.qqmusiccar.v3.home.mine.data.OpenVipDataWrapper

/**
 * Open-VIP row of the "Mine" page, shown under the personal information block. Logged in, it
 * shows the pay QR code with its prices and tips; logged out, only a hint to log in first.
 */
@BindLayout(id = R.layout.item_mine_open_vip_v3)
class MineUserOpenVipViewHolderV3(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<OpenVipDataWrapper>(itemView, cleanAdapter) {

    private var titleView: TextView? = null
    private var qrCodeView: ImageView? = null
    private var curPriceView: TextView? = null
    private var originalPriceView: TextView? = null
    private var tipsView: TextView? = null

    /** Url of the QR code on screen, so a rebind with the same code does not encode it again. */
    private var shownQrCodeUrl: String? = null

    override fun onHolderCreated(itemView: View) {
        titleView = itemView.findViewById(R.id.mine_open_vip_title)
        qrCodeView = itemView.findViewById(R.id.mine_open_vip_qr_code)
        curPriceView = itemView.findViewById(R.id.mine_open_vip_cur_price)
        originalPriceView = itemView.findViewById(R.id.mine_open_vip_original_price)
        tipsView = itemView.findViewById(R.id.mine_open_vip_tips)
        originalPriceView?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
    }

    override fun updateItem(data: OpenVipDataWrapper, position: Int) {
        val qrInfo = data.qrcodeInfo
        if (!data.isLogin || qrInfo == null) {
            titleView?.text = if (data.isLogin) "开通会员" else "登录后开通会员"
            listOf(qrCodeView, curPriceView, originalPriceView, tipsView).forEach { it?.visibility = View.GONE }
            shownQrCodeUrl = null
            return
        }
        titleView?.text = qrInfo.title ?: "开通会员"
        setTextOrHide(curPriceView, qrInfo.curPrice)
        setTextOrHide(originalPriceView, qrInfo.originalPrice)
        setTextOrHide(tipsView, qrInfo.discountTips)
        val url = qrInfo.qrCodeUrl
        if (url.isNullOrEmpty()) {
            qrCodeView?.visibility = View.GONE
            shownQrCodeUrl = null
            return
        }
        qrCodeView?.visibility = View.VISIBLE
        if (url != shownQrCodeUrl) {
            val bitmap = QQMusicCarQRCodeUtils.generateQRCode(url, dpToPxInt(QR_CODE_SIZE_DP))
            qrCodeView?.setImageBitmap(bitmap)
            shownQrCodeUrl = if (bitmap != null) url else null
        }
    }

    private fun setTextOrHide(view: TextView?, text: String?) {
        view?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        view?.text = text
    }

    companion object {
        private const val QR_CODE_SIZE_DP = 100
    }
}
