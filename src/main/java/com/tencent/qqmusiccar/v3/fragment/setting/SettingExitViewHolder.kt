/*
 * Renders the settings row with a logout button and an exit button, each opening its own dialog
 * when tapped. onHolderCreated looks up both buttons once and starts a coroutine that updates
 * logout visibility on every user id emission. updateItem runs on each bind to set padding, icon,
 * visibility and click listeners. Both paths take visibility from UserHelper.isLoggedIn(), so the
 * logout button shows only while someone is logged in.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ui.dialog.ExitAppBackPressDialog
import com.tencent.qqmusiccar.v2.ui.dialog.LogoutDialog
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.model.setting.SettingExit
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.CustomTextSize
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@BindLayout(id = R.layout.setting_item_exit)
class SettingExitViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter,
) : BaseCleanHolder<SettingExit>(itemView, cleanAdapter) {

    var buttonLogout: TextView? = null

    var buttonExit: TextView? = null

    /**
     * Obtained with the application as ViewModelStoreOwner, so every holder shares the same
     * UserViewModel as any other code using that owner.
     */
    val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    )[UserViewModel::class.java]

    override fun onHolderCreated(itemView: View) {
        buttonLogout = itemView.findViewById(R.id.setting_logout)
        buttonExit = itemView.findViewById(R.id.setting_exit)

        // Refresh the logout button whenever the logged-in user changes
        lifecycleOwner().lifecycleScope.launch {
            // The emitted id is ignored; each emission only triggers a fresh read of the login
            // state.
            userViewModel.userIdStateFlow.collectLatest {
                buttonLogout?.visibility = if (UserHelper.isLoggedIn()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    override fun updateItem(
        data: SettingExit,
        position: Int,
    ) {
        // Big text gets a 14dp left inset, any other size 18dp.
        if (CustomTextSizeHelper.getTextSize() == CustomTextSize.TEXT_BIG) {
            buttonLogout?.setPadding(14.dpToPxInt(), 0, 0, 0)
        } else {
            buttonLogout?.setPadding(18.dpToPxInt(), 0, 0, 0)
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to a 13dp
        // square first.
        val iconSize = 13.dpToPxInt()
        val drawableLogout = SkinCompatResources.getDrawable(R.drawable.icon_logout)
        drawableLogout?.setBounds(0, 0, iconSize, iconSize)
        buttonLogout?.setCompoundDrawables(drawableLogout, null, null, null)
        // Set here too so a freshly bound row is correct before the flow emits.
        buttonLogout?.visibility = if (UserHelper.isLoggedIn()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Listeners are reassigned on every bind, and each tap creates a new dialog.
        buttonLogout?.setOnClickListener {
            LogoutDialog().showInActivity()
        }

        buttonExit?.setOnClickListener {
            ExitAppBackPressDialog().showInActivity()
        }
    }
}
