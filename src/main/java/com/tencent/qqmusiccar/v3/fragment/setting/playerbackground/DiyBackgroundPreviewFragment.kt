/*
 * Shows a preview of the user's custom player background and lets them edit it, replace its
 * picture, cancel, or save it. The preview view is chosen by the current screen orientation, and
 * onViewCreated wires its buttons and initial state. Each resume, and each time the fragment is
 * shown again, reloads both landscape and portrait data from the shared DiyBackgroundViewModel in
 * the background, then hands the data to the view. Confirm saves both orientations built from the
 * preview's current content and then navigates up.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.view.PlayerLoadingDialog
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.diyview.DiyPreviewLandView
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.diyview.DiyPreviewPortraitView
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.diyview.IDiyPreview
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.upload.DiyUploadManager
import com.tencent.qqmusiccar.v3.viewmodel.setting.PlayerStyleEditViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registered as a navigation destination with the play bar hidden.
 */
@QQMusicCarNavDestination(isShowPlayBar = false)
class DiyBackgroundPreviewFragment : BaseFragment() {

    private val TAG = "DiyBackgroundPreviewFragment"

    /**
     * Built on first use; getDiyPreview chooses between this and portraitView on every call, so
     * normally only one of the two is created.
     */
    private val landView by lazy {
        DiyPreviewLandView(requireContext())
    }

    private val portraitView by lazy {
        DiyPreviewPortraitView(requireContext())
    }

    /**
     * Uses the view model's shared instance, so saved data is visible wherever that instance is
     * read.
     */
    private val viewModel by lazy {
        DiyBackgroundViewModel.instance
    }

    private var loadingDialog: PlayerLoadingDialog<Unit>? = null
    /**
     * Filled by refreshBitmap on an IO thread. On confirm only its businessId is read, and that id
     * is null if no refresh has completed yet.
     */
    private var landResource: DiyEditResource? = null
    private var portraitResource: DiyEditResource? = null

    /**
     * Re-checks the orientation on each call rather than caching the chosen view.
     */
    private fun getDiyPreview(): IDiyPreview {
        return if (PlayerUIResolutionHandle.isPortrait()) {
            getPortraitPreview()
        } else {
            getLandPreview()
        }
    }

    private fun getLandPreview(): DiyPreviewLandView {
        return landView
    }

    private fun getDiyViewModel(): DiyBackgroundViewModel {
        return viewModel
    }

    private fun getPortraitPreview(): DiyPreviewPortraitView {
        return portraitView
    }

    /**
     * Enabled from creation. Cancel and a finished save also call it directly, so every exit goes
     * through navigateUp.
     */
    private val backActionInvokeListener = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            NavControllerProxy.navigateUp()
        }
    }

    /**
     * No layout resource is given; onCreateView returns the preview's own view instead.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return getDiyPreview().getDiyView()
    }

    private fun bindClickListeners() {
        getDiyPreview().setEditLandListener {
            onEditLandClick(it)
        }
        getDiyPreview().setEditPortraitListener {
            onEditPortraitClick(it)
        }
        getDiyPreview().setChangePicLandListener {
            onChangePicLandClick(it)
        }
        getDiyPreview().setChangePicPortraitListener {
            onChangePicPortraitClick(it)
        }
        getDiyPreview().setCancelListener {
            onCancelClick(it)
        }
        getDiyPreview().setConfirmListener {
            onConfirmClick(it)
        }
    }

    /**
     * Both edit handlers open DiyBackgroundEditFragment in edit-only mode and differ only in the
     * is_edit_portrait flag.
     */
    private fun onEditLandClick(view: View) {
        val bundle = android.os.Bundle().apply {
            putBoolean("is_edit_portrait", false)
            putBoolean("is_edit_mode_only", true)
        }
        NavControllerProxy.navigateTo(DiyBackgroundEditFragment::class.java, bundle)
    }

    private fun onEditPortraitClick(view: View) {
        val bundle = android.os.Bundle().apply {
            putBoolean("is_edit_portrait", true)
            putBoolean("is_edit_mode_only", true)
        }
        NavControllerProxy.navigateTo(DiyBackgroundEditFragment::class.java, bundle)
    }

    /**
     * A new upload manager is made on each click. The landscape path turns cropping off and the
     * portrait path turns it on.
     */
    private fun onChangePicLandClick(view: View) {
        val uploadManager = DiyUploadManager()
        uploadManager.setPicCropEnabled(false)
        uploadManager.setUploadFromPlayer(true)
        uploadManager.startUpload()
    }

    private fun onChangePicPortraitClick(view: View) {
        val uploadManager = DiyUploadManager()
        uploadManager.setPicCropEnabled(true)
        uploadManager.setUploadFromPlayer(true)
        uploadManager.startUpload()
    }

    private fun onCancelClick(view: View) {
        backActionInvokeListener.handleOnBackPressed()
    }

    private fun onConfirmClick(view: View) {
        // The dialog is shown before the coroutine starts and is dismissed only after both saves
        // have run.
        loadingDialog = PlayerLoadingDialog<Unit>(requireContext(), "正在保存")
        loadingDialog?.show()
        // Runs in lifecycleScope. If the fragment is destroyed before this finishes, the dismiss
        // and navigate-up steps that follow are skipped.
        lifecycleScope.launch {
            //保存横屏数据,使用预览的视图内容
            val landSaveResource = DiyEditResource(
                getDiyPreview().getMaskBitmap(),
                getDiyPreview().getDiyBitmap(),
                getDiyPreview().isChangePicVisible(),
                landResource?.businessId
            )
            // The false flag stores the landscape data, matching getPreViewData(false) in
            // refreshBitmap; the portrait save below uses true.
            getDiyViewModel().saveEditData(landSaveResource, false)

            //保存竖屏数据,使用预览的视图内容
            val portraitSaveResource = DiyEditResource(
                getDiyPreview().getPortraitBitmap(),
                getDiyPreview().getOriginalBitmap(),
                getDiyPreview().isAlbumCircle(),
                portraitResource?.businessId
            )
            getDiyViewModel().saveEditData(portraitSaveResource, true)
            // 通知ViewModel同步自定义背景项
            val viewModel =
                getDiyViewModel().styleEditViewModelRef.get() as PlayerStyleEditViewModel?
            viewModel?.syncCustomBackgroundItem()

            loadingDialog?.dismiss()

            // 保存后返回上一页
            backActionInvokeListener.handleOnBackPressed()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        // 初始化专辑封面样式：圆形或非圆形
        val isCircle = getDiyViewModel().getRecordStyleType()
        getDiyPreview().setAlbumCircleData(isCircle)
        //是否显示换图标
        getDiyPreview().setChangePicVisible(getDiyViewModel().isEditDataComplete() == false)
    }


    override fun onResume() {
        super.onResume()
        refreshBitmap()
        // The callback is removed before it is added again, so repeated resumes never register it
        // twice. Binding it to viewLifecycleOwner drops it when the view is destroyed.
        backActionInvokeListener.remove()
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backActionInvokeListener)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            refreshBitmap()
        }
    }

    private fun refreshBitmap() {
        // The two reads run on IO, and the view is updated after switching to Main. The fields
        // stay set for a later confirm.
        lifecycleScope.launch(Dispatchers.IO) {
            //这里获取的bitmap是横屏数据
            landResource = getDiyViewModel().getPreViewData(false)
            //这里获取的bitmap是竖屏数据
            portraitResource = getDiyViewModel().getPreViewData(true)
            withContext(Dispatchers.Main) {
                getDiyPreview().setDiyLandData(landResource)
                getDiyPreview().setDiyPortraitData(portraitResource)
            }
        }
    }
}
