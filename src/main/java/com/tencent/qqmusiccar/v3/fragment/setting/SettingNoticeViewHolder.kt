/*
 * Shows the app version and feedback text from a SettingInfo in the notice row. Both TextViews are
 * looked up once in onHolderCreated, and updateItem only replaces their text on each bind. The
 * safe calls skip any view whose id the layout lacks.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import android.widget.TextView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v3.model.setting.SettingInfo

@BindLayout(id = R.layout.setting_item_notice)
class SettingNoticeViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter,
) : BaseCleanHolder<SettingInfo>(itemView, cleanAdapter) {

    var textView: TextView? = null

    var noticeView: TextView? = null

    override fun onHolderCreated(itemView: View) {
        textView = itemView.findViewById(R.id.setting_version_info)
        noticeView = itemView.findViewById(R.id.setting_feedback_info)
    }

    override fun updateItem(
        data: SettingInfo,
        position: Int,
    ) {
        textView?.text = data.version
        noticeView?.text = data.feedbackInfo
    }
}
