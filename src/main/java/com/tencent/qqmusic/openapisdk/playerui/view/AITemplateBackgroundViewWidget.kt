package com.tencent.qqmusic.openapisdk.playerui.view

import DorvaNor.Interface.TekEffectImplement
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.viewmodel.IEffectPlayerInfoViewModel

/**
 * Renders the AI-template background of an effect player style: the template resources in
 * [folderPath] (an unzipped style package folder, ending with a separator) are loaded into a Tek
 * effect whose view fills [container]; the effect follows the play state and position of
 * [viewModel], pauses while the widget is invisible and is destroyed on unbind.
 */
class AITemplateBackgroundViewWidget(
    private val viewModel: IEffectPlayerInfoViewModel,
    private val folderPath: String,
    private val container: ViewGroup
) : ViewWidget() {

    private var effect: TekEffectImplement? = null

    private var effectView: View? = null

    override fun onBind() {
        MLog.i(TAG, "[onBind] folderPath=$folderPath")
        val tekEffect = TekEffectImplement()
        tekEffect.setContext(container.context.applicationContext)
        tekEffect.setTimestampGetter { viewModel.currentPosition }
        val view = tekEffect.createView()
        container.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        container.visibility = View.VISIBLE
        tekEffect.updateEffect(folderPath)
        effect = tekEffect
        effectView = view
        viewModel.playState.observe(this) {
            effect?.updateAudioPlaying(viewModel.isPlaying())
        }
        viewModel.progress.observe(this) {
            effect?.updateAudioTimestamp(viewModel.currentPosition)
        }
        if (viewModel.isPlaying()) {
            tekEffect.start()
        }
    }

    override fun onVisible() {
        super.onVisible()
        effect?.start()
    }

    override fun onInvisible() {
        super.onInvisible()
        effect?.pause()
    }

    override fun onUnbind() {
        super.onUnbind()
        MLog.i(TAG, "[onUnbind]")
        effectView?.let { container.removeView(it) }
        effectView = null
        effect?.closeEffect()
        effect?.destory()
        effect = null
    }

    companion object {
        private const val TAG = "AITemplateBackgroundViewWidget"
    }
}
