/*
 * Shows one AI accompany role as a list row and handles taps that try to switch to that role.
 * updateItem fills in the name, description, VIP badge, rounded background image, trial notice and
 * selected mark. The payload overload only recomputes the selected mark. A tap records a click
 * statistic and asks the user to log in if needed. onSelectRole then checks the role state with
 * the listen-together API and either opens the VIP purchase page, starts a trial, shows a toast,
 * or refreshes every row with TAG as the payload.
 */
package com.tencent.qqmusiccar.v3.dialog

import com.bumptech.glide.load.Transformation
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.ai.AIListenError
import com.tencent.qqmusic.openapisdk.model.UserProfit
import com.tencent.qqmusic.openapisdk.model.VipType
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIGlobalAccompanyRole
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.login.LoginSdkHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.AIRoleHelper
import com.tencent.qqmusiccar.v2.transformations.RoundedCornersTransformation
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccommon.statistics.ClickStatistics

@BindLayout(R.layout.item_ai_roll)
class AIRoleViewHolder(
	itemView: View,
	cleanAdapter: CleanAdapter
) : BaseCleanHolder<AIGlobalAccompanyRole>(itemView, cleanAdapter) {
	/**
	 * The only use is as the payload of the full-list refreshes in onSelectRole.
	 */
	private val TAG = "AIAccompanimentDialog"

	private var mRoleName: TextView? = null
	private var mRoleIcon: ImageView? = null
	private var mRoleVip: ImageView? = null //标识角色的VIP权限
	private var mRoleDesc: TextView? = null
	private var mRoleTry: TextView? = null
	private var mSelect: ImageView? = null

	/**
	 * Views are looked up once per holder and kept nullable, so every later ?. call skips a view
	 * the layout lacks.
	 */
	override fun onHolderCreated(itemView: View) {
		mRoleName = itemView.findViewById(R.id.ai_role_name)
		mRoleIcon = itemView.findViewById(R.id.ai_role_logo)
		mRoleVip = itemView.findViewById(R.id.ai_role_icon)
		mRoleDesc = itemView.findViewById(R.id.ai_role_desc)
		mRoleTry = itemView.findViewById(R.id.ai_role_try)
		mSelect = itemView.findViewById(R.id.ai_role_select)
	}

	override fun updateItem(data: AIGlobalAccompanyRole, position: Int) {
		// The listener is set again on every bind, so a recycled holder's click acts on the role
		// it currently shows.
		itemView.setOnClickListener {
			ClickStatistics.obtainByType(1024257)
				.addString3(data.roleId.toString())
				.submit()

			if (!LoginSdkHelper.isLogin()) {
				// The selection runs only when the login callback reports success; the lambda
				// returns false in both cases.
				val loginDialog = LoginDialog().setLoginInterface {
					if (it) {
						onSelectRole(data)
					}
					false
				}
				// If there is no attached fragment, the dialog is shown through the activity
				// instead.
				val fragmentManager = attachedFragment?.parentFragmentManager
				if (fragmentManager != null) {
					loginDialog.show(fragmentManager, "login")
				} else {
					loginDialog.showInActivity()
				}

			} else {
				onSelectRole(data)
			}
		}

		mRoleName?.text = data.name
		mRoleDesc?.text = data.roleInfo

		// The badge type comes from the user's VIP info, and the badge is hidden when
		// loadIconByType returns false.
		val vipPic = data.getShowIcon(UserHelper.vipInfo)
		mRoleVip?.run {
			if (GlideUtils.loadIconByType(toShow(vipPic), this)) {
				visibility = View.VISIBLE
			} else {
				visibility = View.GONE
			}
		}

		mRoleIcon?.run {
			val model = data.bgPic
			// Only the bottom-left corner of the background image is rounded, with a radius of
			// 7dp.
			loadDrawableIntoView(
				ImageRequestOptions(model, mRoleIcon, arrayOf<Transformation<Bitmap>>(
					RoundedCornersTransformation(
						radius = 7f.dpToPx(),
						type = RoundedCornersTransformation.CornerType.BOTTOM_LEFT,
					)))
			)
		}

		val tryText = data.tryNoticeText
		// An empty trial notice hides the label, so a recycled row never keeps an old notice.
		if (tryText.isNotEmpty()) {
			mRoleTry?.text = tryText
			mRoleTry?.visibility = View.VISIBLE
		} else {
			mRoleTry?.visibility = View.GONE
		}

		mSelect?.run {
			// The mark shows only when the SDK's current role has this roleId; no current role
			// means hidden.
			val ongRole = OpenApiSDK.getAIGlobalListenTogetherApi().getAccompanyRole()
			visibility = if (ongRole?.roleId == data.roleId) View.VISIBLE else View.GONE
		}
	}

	/**
	 * After the base payload bind, this recomputes only the selection mark so the rest of the row
	 * is not rebound.
	 */
	override fun updateItem(data: AIGlobalAccompanyRole, position: Int, payloads: List<Any>) {
		super.updateItem(data, position, payloads)

		mSelect?.run {
			val ongRole = OpenApiSDK.getAIGlobalListenTogetherApi().getAccompanyRole()
			visibility = if (ongRole?.roleId == data.roleId) View.VISIBLE else View.GONE
		}
	}

	/**
	 * For example, GREEN_VIP maps to "1" and SUPER_VIP to "2"; any other type maps to "0".
	 */
	private fun toShow(vipType: VipType) = when (vipType) {
		VipType.GREEN_VIP -> "1"
		VipType.SUPER_VIP -> "2"
		else -> "0"
	}

	private fun onSelectRole(role: AIGlobalAccompanyRole) {
		val aiListenTogetherApi = OpenApiSDK.getAIGlobalListenTogetherApi()

		//判断是否进入AI陪练
		if (!aiListenTogetherApi.isInAIListenTogether()) {
			val error = aiListenTogetherApi.getLastError()
		}

		// The result of this state check picks the branch: login, VIP or trial, refresh, or a
		// toast with the error message.
		val error = aiListenTogetherApi.checkRoleState(role)
		when (error) {
			AIListenError.NEED_LOGIN -> {
				val loginDialog = LoginDialog().setLoginInterface {
					if (it) {
						// After login the state is checked again, because the role may still need
						// VIP.
						val loginError = aiListenTogetherApi.checkRoleState(role)
						when (loginError) {
							AIListenError.NEED_VIP -> { // 需要开通VIP
								BlockAlertHelper
									.showBlockPageByUrl(role.action?.buyVipUrl)
							}
							AIListenError.SUCCESS -> {
								cleanAdapter.notifyItemRangeChanged(0, cleanAdapter.itemCount, TAG)
							}
							else -> {
								ToastBuilder.show(loginError.msg)
							}
						}
					}
					false
				}
				val fragmentManager = attachedFragment?.parentFragmentManager
				if (fragmentManager != null) {
					loginDialog.show(fragmentManager, "login")
				} else {
					loginDialog.showInActivity()
				}
			}

			AIListenError.NEED_VIP -> { // 需要开通VIP
				// A trial is offered only while it has not ended and canOpenTryListen allows it;
				// otherwise the code falls through to the VIP purchase page.
				if (!role.isTryingEnd && role.canOpenTryListen()) {
					// 可以试听
					aiListenTogetherApi.joinAIListenTogether(role.roleId) {
						if (it.isSuccess) {
							// After joining, the role list is fetched again and searched by
							// roleId; if no match is found, a toast is shown.
							AIRoleHelper.fetchAiRoleList(true) {
								val item = it.firstOrNull { role1 -> role1.roleId == role.roleId }
								if (item != null) {
									aiListenTogetherApi.checkRoleState(item)
									// The trial tip is built from remainSecond of the role object
									// passed in, not from the refetched item.
									mRoleTry?.text = UserProfit(role.remainSecond.toLong(), 2).trialTips()
									mRoleTry?.visibility = View.VISIBLE
									// 角色试听权限发生改变,需要刷新UI
									cleanAdapter.notifyItemRangeChanged(0, cleanAdapter.itemCount, TAG)
								} else {
									ToastBuilder.showShortText("UNABLE_TRY_USE")
								}
							}
						} else {
							// If the join fails, a toast is shown and then the VIP purchase page
							// opens.
							ToastBuilder.showShortText("UNABLE_TRY_USE")
							// 需要开通VIP
							BlockAlertHelper
								.showBlockPageByUrl(role.action?.buyVipUrl)
						}
					}
					// Returning here keeps the VIP purchase page from opening once a trial has
					// been started.
					return
				}

				// 需要开通VIP
				BlockAlertHelper
					.showBlockPageByUrl(role.action?.buyVipUrl)
			}
			AIListenError.SUCCESS -> {
				// Refreshing every row moves the selection mark to the newly active role.
				cleanAdapter.notifyItemRangeChanged(0, cleanAdapter.itemCount, TAG)
			}
			else -> {
				ToastBuilder.show(error.msg)
			}
		}
	}

}
