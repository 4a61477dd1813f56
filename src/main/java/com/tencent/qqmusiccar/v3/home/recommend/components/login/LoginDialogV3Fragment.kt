package com.tencent.qqmusiccar.v3.home.recommend.components.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import kotlinx.coroutines.launch

/**
 * Dialog for a logged-in user: shows the avatar, nick name and VIP state of the VipInfo handed
 * to [updateVipInfo] (kept in [LoginUserViewModel]).
 */
class LoginDialogV3Fragment : LoginDialogBaseV3Fragment() {

    override fun getLayoutId(): Int = R.layout.dialog_login_user_v3

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val avatarView = view.findViewById<ImageView>(R.id.login_dialog_user_avatar)
        val nameView = view.findViewById<TextView>(R.id.login_dialog_user_name)
        val vipStateView = view.findViewById<TextView>(R.id.login_dialog_vip_state)
        viewLifecycleOwner.lifecycleScope.launch {
            loginViewModel.getUserData().collect { pair ->
                bindUser(pair?.first, avatarView, nameView, vipStateView)
            }
        }
    }

    private fun bindUser(info: VipInfo?, avatarView: ImageView?, nameView: TextView?, vipStateView: TextView?) {
        nameView?.text = info?.nickName ?: ""
        avatarView?.let { head ->
            val baseOption = GlideApp.with(head).asBitmap().load(R.drawable.default_avatar)
            GlideApp.with(head)
                .asBitmap()
                .load(info?.avatarUrl)
                .thumbnail(baseOption)
                .error(baseOption)
                .circleCrop()
                .into(head)
        }
        vipStateView?.text = when {
            info == null -> ""
            UserHelper.isSuperVipUser() -> "超级会员 ${info.getSuperGreenVipEndTime()} 到期"
            UserHelper.isVipUser() -> "绿钻会员 ${info.getGreenVipEndTime()} 到期"
            else -> "未开通会员"
        }
    }
}
