/*
 * Hosts a full-screen editor where the user drags and scales a custom player background image
 * against a mask, then saves or discards it. The fragment's view is a single DiyEditView. On each
 * start it reads orientation and mode arguments, collects the portrait or landscape resource flow
 * of the shared DiyBackgroundViewModel, and asks that model to load mask data for the business id
 * read in onCreate. Confirm captures the edited bitmaps and stores them through the view model,
 * while change-picture copies the current resource to both orientations and opens the preview
 * screen. Every member first tests a SwordSwitches bit and, when SwordProxy reports the call as
 * supported, returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.view.PlayerLoadingDialog
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.diyview.DiyEditView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@QQMusicCarNavDestination(isShowPlayBar = false)
class DiyBackgroundEditFragment : BaseFragment() {

    private val TAG = "DiyBackgroundEditFragment"

    /**
     * Returns 0 unless the proxy supplies a layout id, since the fragment's view is built in code
     * and returned from onCreateView.
     */
    override fun getLayoutId(): Int {
        if (SwordSwitches.switches3 != null) {
            if ((SwordSwitches.switches3!![399].toInt() shr 6 and 1) > 0) {
                val switchOneArg = SwordProxy.proxyOneArg(null, this, 25599)
                if (switchOneArg.isSupported) {
                    return switchOneArg.result as Int
                }
            }
        }
        return 0
    }

    /**
     * Resolved on first use and, unless the proxy supplies one, bound to the
     * DiyBackgroundViewModel.instance singleton, so the edit data written here is the same state
     * other screens read from that instance.
     */
    private val viewModel: DiyBackgroundViewModel by lazy {
        if (SwordSwitches.switches3 != null) {
            if ((SwordSwitches.switches3!![404].toInt() shr 1 and 1) > 0) {
                val switchOneArg = SwordProxy.proxyOneArg(null, this, 25634)
                if (switchOneArg.isSupported) {
                    return@lazy switchOneArg.result as DiyBackgroundViewModel
                }
            }
        }

        DiyBackgroundViewModel.instance
    }

    /**
     * Last value emitted by whichever resource flow onStart collects; it stays null until the
     * first emission and is what change-picture copies across orientations.
     */
    private var editResource: DiyEditResource?=null

    /**
     * Built on first access from requireContext(), so that first access must happen while the
     * fragment is attached; onCreateView is normally the first caller.
     */
    private val _diyEditView: DiyEditView by lazy {
        if (SwordSwitches.switches3 != null) {
            if ((SwordSwitches.switches3!![409].toInt() shr 7 and 1) > 0) {
                val switchOneArg = SwordProxy.proxyOneArg(null, this, 25680)
                if (switchOneArg.isSupported) {
                    return@lazy switchOneArg.result as DiyEditView
                }
            }
        }

        DiyEditView(requireContext())
    }

    /**
     * All code here goes through this getter rather than the lazy field, so the proxy can
     * substitute the view at every use.
     */
    private val diyEditView: DiyEditView
        get() {
            if (SwordSwitches.switches3 != null) {
                if ((SwordSwitches.switches3!![399].toInt() shr 1 and 1) > 0) {
                    val switchOneArg = SwordProxy.proxyOneArg(null, this, 25594)
                    if (switchOneArg.isSupported) {
                        return switchOneArg.result as DiyEditView
                    }
                }
            }
            return _diyEditView
        }

    /**
     * Read from the arguments in onStart; true turns off editing in the view and skips the style
     * sync on confirm.
     */
    private var editModeOnly: Boolean = false

    /**
     * Every view model call in the fragment goes through this getter, which falls back to the lazy
     * viewModel.
     */
    private val currentViewModel: DiyBackgroundViewModel
        get() {
            if (SwordSwitches.switches3 != null) {
                if ((SwordSwitches.switches3!![399].toInt() and 1) > 0) {
                    val switchOneArg = SwordProxy.proxyOneArg(null, this, 25593)
                    if (switchOneArg.isSupported) {
                        return switchOneArg.result as DiyBackgroundViewModel
                    }
                }
            }
            return viewModel
        }

    /**
     * Read once in onCreate; it is passed to getMaskData and stored inside each saved
     * DiyEditResource, and may be null when the argument is absent.
     */
    private var businessId: String? = null

    /**
     * Holds the flow collector launched in onStart so the next start can cancel it before
     * launching a new one.
     */
    private var resourceCollectJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (SwordSwitches.switches3 != null) {
            if (SwordSwitches.switches3!![399].toInt() shr 2 and 1 > 0) {
                val switchOneArg = SwordProxy.proxyOneArg(savedInstanceState, this, 25595)
                if (switchOneArg.isSupported) {
                    return
                }
            }
        }
        super.onCreate(savedInstanceState)
        businessId = arguments?.getString("business_id")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (SwordSwitches.switches3 != null) {
            if ((SwordSwitches.switches3!![399].toInt() shr 3 and 1) > 0) {
                val switchOneArg = SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(
                        inflater,
                        container,
                        savedInstanceState
                    ), this, 25596
                )
                if (switchOneArg.isSupported) {
                    return switchOneArg.result as View
                }
            }
        }
        return diyEditView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (SwordSwitches.switches3 != null) {
            if ((SwordSwitches.switches3!![399].toInt() shr 4 and 1) > 0) {
                val switchOneArg = SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(
                        view,
                        savedInstanceState
                    ), this, 25597
                )
                if (switchOneArg.isSupported) {
                    return
                }
            }
        }
        super.onViewCreated(view, savedInstanceState)
        // Listeners and the touch handler are attached here, after onCreateView has returned
        // diyEditView, so they bind to the view instance the fragment shows.
        initClickLogic()
        setupTouchHandling()
    }

    override fun onStart() {
        if (SwordSwitches.switches3 != null) {
            if ((SwordSwitches.switches3!![399].toInt() shr 5 and 1) > 0) {
                val switchOneArg = SwordProxy.proxyOneArg(null, this, 25598)
                if (switchOneArg.isSupported) {
                    return
                }
            }
        }
        super.onStart()
        // The device orientation is the default, and the argument overrides it only when the key
        // is present; for example, a landscape device with is_edit_portrait=true edits the
        // portrait background.
        var isEdit = PlayerUIResolutionHandle.isPortrait()
        if (arguments != null && arguments!!.containsKey("is_edit_portrait")) {
            isEdit = arguments!!.getBoolean("is_edit_portrait", isEdit)
        }
        editModeOnly = arguments?.getBoolean("is_edit_mode_only", false) ?: false
        diyEditView.setEditPortrait(isEdit)
        // The record style is read straight from the singleton, not through currentViewModel.
        diyEditView.setAlbumIsCircle(DiyBackgroundViewModel.instance.getRecordStyleType())

        // This work is launched on every onStart, and the collector from the previous start is
        // cancelled first.
        resourceCollectJob?.cancel()
        resourceCollectJob = lifecycleScope.launch(Dispatchers.Main) {
            if (SwordSwitches.switches3 != null) {
                if ((SwordSwitches.switches3!![405].toInt() and 1) > 0) {
                    val switchOneArg = SwordProxy.proxyOneArg(null, this, 25641)
                    if (switchOneArg.isSupported) {
                        return@launch
                    }
                }
            }
            // Portrait editing observes the portrait flow, and the other case observes the
            // landscape flow. Whichever flow is chosen, each emission replaces editResource and the
            // bitmaps shown.
            if (isEdit) {
                currentViewModel.portraitResourceStateFlow.collect {
                    if (SwordSwitches.switches3 != null) {
                        if ((SwordSwitches.switches3!![369].toInt() shr 2 and 1) > 0) {
                            val switchOneArg = SwordProxy.proxyOneArg(it, this, 25355)
                            if (switchOneArg.isSupported) {
                                return@collect
                            }
                        }
                    }
                    editResource = it
                    // The expression it?.isTopAdjust != false yields true for a null resource or a
                    // null flag, so only an explicit false is passed as false.
                    diyEditView.setBitmapData(it?.original, it?.mask, it?.isTopAdjust != false)
                }
            } else {
                currentViewModel.landscapeResourceStateFlow.collect {
                    if (SwordSwitches.switches3 != null) {
                        if ((SwordSwitches.switches3!![411].toInt() shr 5 and 1) > 0) {
                            val switchOneArg = SwordProxy.proxyOneArg(it, this, 25694)
                            if (switchOneArg.isSupported) {
                                return@collect
                            }
                        }
                    }
                    editResource = it
                    diyEditView.setBitmapData(it?.original, it?.mask, it?.isTopAdjust != false)
                }
            }
        }

        // The collector is launched before this load is requested, so a resource the load emits
        // reaches editResource and the view.
        currentViewModel.getMaskData(businessId, isEdit)

        // Edit-mode-only starts the view with editing turned off; in the normal mode the view is
        // editable.
        diyEditView.setEditable(editModeOnly == false)
    }

    private fun initClickLogic() {
        if (SwordSwitches.switches3 != null) {
            if ((SwordSwitches.switches3!![400].toInt() shr 1 and 1) > 0) {
                val switchOneArg = SwordProxy.proxyOneArg(null, this, 25602)
                if (switchOneArg.isSupported) {
                    return
                }
            }
        }
        // Each listener forwards the clicked view to a private handler below.
        diyEditView.setConfirmListener { onConfirmClick(it) }
        diyEditView.setCancelListener { onCancelClick(it) }
        diyEditView.setChangePicListener { onChangePicClick(it) }
    }

    private var loadingDialog: PlayerLoadingDialog<Unit>? = null

    private fun onConfirmClick(view: View) {
        if (SwordSwitches.switches3 != null) {
            if ((SwordSwitches.switches3!![400].toInt() shr 3 and 1) > 0) {
                val switchOneArg =
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 25604)
                if (switchOneArg.isSupported) {
                    return
                }
            }
        }
        // The bitmaps and the album position are captured synchronously on the click, before the
        // coroutine starts, so they reflect the view at the moment of the tap.
        val original = diyEditView.captureBackground()
        val mask = diyEditView.captureForceBitmap()
        val topAdjust = diyEditView.isAlbumCardViewTop()

        loadingDialog = PlayerLoadingDialog(requireContext(), "正在保存")
        loadingDialog?.show()
        // The coroutine runs in the fragment's lifecycle scope, so if the fragment is destroyed
        // before the save ends, the dialog dismissal and navigation below are skipped.
        lifecycleScope.launch {
            if (SwordSwitches.switches3 != null) {
                if ((SwordSwitches.switches3!![409].toInt() shr 4 and 1) > 0) {
                    val switchOneArg = SwordProxy.proxyOneArg(null, this, 25677)
                    if (switchOneArg.isSupported) {
                        return@launch
                    }
                }
            }
            // The saved resource pairs the captured bitmaps with the top-adjust flag and the
            // current business id, and it is stored under the orientation the view is editing.
            val resource = DiyEditResource(original, mask, topAdjust, businessId)
            currentViewModel.saveTempEditData(diyEditView.isEditPortrait(), resource)
            if (editModeOnly == false) {
                // The style sync runs only outside edit-mode-only and only when the reference
                // still yields a view model.
                currentViewModel.styleEditViewModelRef.get()?.syncCustomBackgroundItem()
            }
            // The dialog is dismissed only after the save and the optional sync have returned, and
            // then the editor is popped.
            loadingDialog?.dismiss()
            NavControllerProxy.navigateUp()
        }
    }

    private fun onCancelClick(view: View) {
        if (SwordSwitches.switches3 != null) {
            if ((SwordSwitches.switches3!![400].toInt() shr 4 and 1) > 0) {
                val switchOneArg =
                    SwordProxy.proxyOneArg(view, null, 25605)
                if (switchOneArg.isSupported) {
                    return
                }
            }
        }
        // Cancel leaves without writing anything, so the view model keeps whatever edit data it
        // held before.
        NavControllerProxy.navigateUp()
    }

    private fun onChangePicClick(view: View) {
        if (SwordSwitches.switches3 != null) {
            if ((SwordSwitches.switches3!![400].toInt() shr 5 and 1) > 0) {
                val switchOneArg =
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 25606)
                if (switchOneArg.isSupported) {
                    return
                }
            }
        }
        lifecycleScope.launch {
            if (SwordSwitches.switches3 != null) {
                if ((SwordSwitches.switches3!![410].toInt() and 1) > 0) {
                    val switchOneArg = SwordProxy.proxyOneArg(null, this, 25681)
                    if (switchOneArg.isSupported) {
                        return@launch
                    }
                }
            }
            // The current resource, which may be null, is written to the edited orientation and
            // then to the opposite one, both with the third argument false.
            currentViewModel.saveTempEditData(diyEditView.isEditPortrait(), editResource, false)
            currentViewModel.saveTempEditData(diyEditView.isEditPortrait() == false, editResource, false)
            // The opposite orientation's origin data is then reset from the same resource, after
            // both saves.
            currentViewModel.resetUserOriginData(diyEditView.isEditPortrait() == false, editResource)
            // The editor is popped before the preview is pushed, so the preview replaces this
            // screen rather than opening on top of it.
            NavControllerProxy.navigateUp()
            // 打开 PreviewFragment
            NavControllerProxy.navigate(DiyBackgroundPreviewFragment::class.java)
        }
    }

    /**
     * Enabled from construction, but it intercepts back presses only while registered, which is
     * between onResume and onPause.
     */
    private val backActionInvokeListener = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (SwordSwitches.switches3 != null) {
                if ((SwordSwitches.switches3!![433].toInt() shr 1 and 1) > 0) {
                    val switchOneArg = SwordProxy.proxyOneArg(null, this, 25866)
                    if (switchOneArg.isSupported) {
                        return
                    }
                }
            }
            NavControllerProxy.navigateUp()
        }
    }

    override fun onResume() {
        if (SwordSwitches.switches3 != null) {
            if ((SwordSwitches.switches3!![399].toInt() shr 7 and 1) > 0) {
                val switchOneArg = SwordProxy.proxyOneArg(null, this, 25600)
                if (switchOneArg.isSupported) {
                    return
                }
            }
        }
        super.onResume()
        // Registered on every resume and removed on every pause, so the callback is never left
        // attached to the dispatcher after this fragment pauses.
        activity?.onBackPressedDispatcher?.addCallback(backActionInvokeListener)
    }

    override fun onPause() {
        if (SwordSwitches.switches3 != null) {
            if ((SwordSwitches.switches3!![400].toInt() and 1) > 0) {
                val switchOneArg = SwordProxy.proxyOneArg(null, this, 25601)
                if (switchOneArg.isSupported) {
                    return
                }
            }
        }
        super.onPause()
        backActionInvokeListener.remove()
    }

    /**
     * Last scale sent to the view; it is written by the scale listener and not read as the base of
     * the next scale step.
     */
    private var scale = 1.0f
    private var scaleDetector: ScaleGestureDetector? = null

    /**
     * Pointer position at the last DOWN or MOVE, used to turn absolute event coordinates into
     * per-event deltas.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchHandling() {
        if (SwordSwitches.switches3 != null) {
            if ((SwordSwitches.switches3!![400].toInt() shr 2 and 1) > 0) {
                val switchOneArg = SwordProxy.proxyOneArg(null, this, 25603)
                if (switchOneArg.isSupported) {
                    return
                }
            }
        }
        // ScaleGestureDetector
        scaleDetector =
            ScaleGestureDetector(requireContext(), object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    if (SwordSwitches.switches3 != null) {
                        if ((SwordSwitches.switches3!![397].toInt() shr 3 and 1) > 0) {
                            val switchOneArg =
                                SwordProxy.proxyOneArg(detector, this, 25580)
                            if (switchOneArg.isSupported) {
                                return switchOneArg.result as Boolean
                            }
                        }
                    }
                    // Limit the scaling range to between 0.8 times to 1.2 times
                    val scaleFactor = detector.scaleFactor.coerceIn(0.8f, 1.2f)
                    // Each callback scales getDefaultScale(), not the running scale field; for
                    // example, a default of 1.5 with a raw factor of 1.35 clamps to 1.2 and gives
                    // 1.8, which is then raised to getMiniScale() if it falls below it.
                    var newScale = (diyEditView.getDefaultScale() * scaleFactor).coerceAtLeast(diyEditView.getMiniScale())

                    // After the lower bound, the result is capped at 10, so a default of 9 times a
                    // factor of 1.2 gives 10 rather than 10.8.
                    newScale = newScale.coerceAtMost(10f)  // Maximum 10x
                    scale = newScale
                    diyEditView.setScale(scale)
                    return true
                }
            })

        diyEditView.setOnTouchListener(object : View.OnTouchListener {
            // Set once a second pointer appears and cleared only by the next ACTION_DOWN, so a
            // finger left on screen after a pinch cannot drag the image.
            private var multiTouch = false
            override fun onTouch(v: View?, e: MotionEvent?): Boolean {
                if (SwordSwitches.switches3 != null) {
                    if ((SwordSwitches.switches3!![427].toInt() shr 5 and 1) > 0) {
                        val switchOneArg = SwordProxy.proxyMoreArgs(
                            arrayOf<Any?>(v, e),
                            this, 25822
                        )
                        if (switchOneArg.isSupported) {
                            return switchOneArg.result as Boolean
                        }
                    }
                }
                if (e == null) {
                    return false
                }
                // Events with one pointer drive dragging, and events with two or more go only to
                // the scale detector.
                when (e.pointerCount) {
                    1 -> {
                        when (e.actionMasked) {
                            MotionEvent.ACTION_DOWN -> {
                                lastTouchX = e.x
                                lastTouchY = e.y
                                multiTouch = false
                            }
                            MotionEvent.ACTION_MOVE -> {
                                // Single-pointer moves that follow a pinch are consumed without
                                // moving anything, which keeps the image from jumping to the
                                // remaining finger's position.
                                if (multiTouch) {
                                    return true
                                }
                                // The delta is taken from the previous event, not the DOWN point;
                                // for example, moves at x=100, then 104, then 110 give dx values
                                // of 4 and then 6.
                                var dx = e.x - lastTouchX
                                var dy = e.y - lastTouchY
                                diyEditView.moveBitmapViews(dx, dy)
                                lastTouchX = e.x
                                lastTouchY = e.y
                            }
                        }
                    }
                    else -> {
                        // Multi-finger
                        multiTouch = true
                        // The detector is created in setupTouchHandling before this listener is
                        // attached, so the safe call reaches it on every multi-pointer event.
                        scaleDetector?.onTouchEvent(e)
                    }
                }
                // Every non-null event is reported as consumed, including single-pointer actions
                // other than DOWN and MOVE.
                return true
            }
        })
    }
}
