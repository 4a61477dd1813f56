/*
 * Wraps one node of a layer-tree model around a PAG composition and drives it with a linear 0-to-1
 * ValueAnimator, whose animated fraction becomes the composition's progress on every frame. build
 * first creates and builds the child layers. It then runs refresh and applyLayout inside
 * withDefault. refresh reads play, reverse and visibility state from the player's ResourceManager,
 * then starts, resumes, pauses or reverses the animator, swaps bound text and bitmaps into a
 * PAGFile, and finally calls player.flush2. updateLayer swaps in a new model and diffs the
 * children by id. play, pause, resume, stop and release walk down childLayers recursively.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.text.TextUtils
import android.view.animation.LinearInterpolator
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.playerui.t2cview.LayerHelper
import com.tencent.qqmusic.openapisdk.playerui.t2cview.manager.ResourceManager
import com.tencent.qqmusic.openapisdk.playerui.t2cview.parser.LayerFactory
import com.tencent.qqmusic.openapisdk.playerui.t2cview.view.GLLayerPlayer
import com.tencent.qqmusic.qplayer.baselib.extensions.withDefault
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import java.util.concurrent.CopyOnWriteArrayList
import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGLayer

/**
 * Subclasses supply the composition and the root layer. The root layer's composition width, set
 * against the root model's width, gives the scale used by every layer in applyLayout.
 */
abstract class BasicGLLayer(
    glLayerPlayer: GLLayerPlayer,
    layerModel: GLLayer,
) : IGLLayer {
    /**
     * Supplies the resourceManager, the layerLoader and flush2, which this class uses during
     * refresh and child loading.
     */
    val player: GLLayerPlayer = glLayerPlayer

    /**
     * Replaced only by updateLayer, which swaps it before calling refresh so that all bindings are
     * read from the new model.
     */
    var layerModel: GLLayer = layerModel
        private set

    /**
     * Built from the model id at construction time, so it keeps the first id even if updateLayer
     * later changes the model.
     */
    private val logTag: String = "BasicGLLayer#" + layerModel.id
    abstract fun getRootLayer(): BasicGLLayer

    /**
     * A copy-on-write list: iterating it in play, pause or refresh works on a snapshot, so a child
     * added by an IO coroutine launched from updateLayer does not disturb a loop that is already
     * running.
     */
    val childLayers: CopyOnWriteArrayList<BasicGLLayer> = CopyOnWriteArrayList<BasicGLLayer>()

    abstract fun getComposition(): PAGComposition
    abstract fun setComposition(composition: PAGComposition)
    /**
     * Compared against the model's content value in createChildLayer; when they differ, the
     * composition is reloaded.
     */
    var content: Any? = layerModel.content.value()

    /**
     * Runs from 0 to 1, so animatedFraction can be used directly as the composition progress. The
     * init block touches it, so it is created with the layer.
     */
    private val animatorLazy = lazy { ValueAnimator.ofFloat(0f, 1f) }
    private val animator: ValueAnimator
        get() = animatorLazy.value

    // 通过这个修改是否是计算时间线影响其它特征的标记
    private var excludedFromTimeline = true

    /**
     * player.resourceManager is read on first use, which is the first refresh.
     */
    private val resourceLazy = lazy { player.resourceManager }
    private val resourceManager: ResourceManager
        get() = resourceLazy.value
    /**
     * Only logs lifecycle events. Progress is pushed by updateListener, not by this listener.
     */
    private val listener = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            MLog.i(logTag, "$layerId-[onAnimationStart]")
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            MLog.i(logTag, "$layerId-[onAnimationEnd]")
        }

        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            MLog.i(logTag, "$layerId-[onAnimationCancel]")
        }
    }
    /**
     * Runs every animation frame: stores the play time and pushes the current fraction to the
     * composition through onAnimationUpdate.
     */
    private val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        currentPlayTime = animation.currentPlayTime
        this@BasicGLLayer.onAnimationUpdate(this@BasicGLLayer)
    }

    /**
     * repeatCount comes from the model extras and may be an Int, a numeric String or another
     * Number; anything else gives 0. For example, "2" gives two repeats, so three passes in total,
     * while "abc" gives 0 and the animation plays once.
     */
    init {
        animator.addUpdateListener(updateListener)
        animator.addListener(listener)
        val repeatCount = layerModel.properties.extra["repeatCount"]
        animator.repeatCount = when (repeatCount) {
            is Int -> repeatCount
            is String -> repeatCount.toIntOrNull() ?: 0
            is Number -> repeatCount.toInt()
            else -> 0
        }
        // Linear timing keeps the progress proportional to elapsed time.
        animator.interpolator = LinearInterpolator()
    }

    /**
     * Starts as true; refresh compares the newly computed activity against this value.
     */
    private var isActive = true
    private var needsRefresh = false
    /**
     * When nonzero, refresh plays forward on activation and reverses on deactivation instead of
     * using start and pause.
     */
    private var reverseMode = 0

    open val layerId: String
        get() {
            return layerModel.id
        }

    /**
     * The key is ignored: every binding is re-read whenever any key changes.
     */
    fun onKeyChanged(key: String) {
        refresh()
    }

    /**
     * refresh runs before the child diff, so the new properties apply to this layer first. When
     * the new model has no children, the method returns early and the existing childLayers are
     * left as they are.
     */
    fun updateLayer(newLayerModel: GLLayer) {
        val old = layerModel
        layerModel = newLayerModel
        refresh()
        if (newLayerModel.children.isEmpty()) {
            return
        }
        // diff children
        val newChildren = newLayerModel.children
        val oldChildren = old.children
        val newIds = newChildren.map { it.id }.toSet()
        val oldIds = oldChildren.map { it.id }.toSet()
        // Removal is judged against the live childLayers. Additions are judged against the old
        // model's children.
        val removed = childLayers.filter { !newIds.contains(it.layerModel.id) }
        removed.forEach {
            removeLayer(getComposition(), it)
        }
        val added = newChildren.filter { !oldIds.contains(it.id) }
        // New children are created on IO coroutines without waiting for them. The loop below runs
        // at once, and each new child is built inside createChildLayer.
        added.forEach { c ->
            AppScope.launchIO {
                createChildLayer(c)
            }
        }
        // Each surviving child is updated recursively with the new model that has the same id.
        childLayers.forEach { child ->
            val newChild = newChildren.find { it.id == child.layerModel.id }
            newChild?.let { it ->
                child.updateLayer(it)
            }
        }
    }

    /**
     * ComposeGLLayer does not set progress here. Other layers copy the fraction, so a quarter of
     * the way through the duration sets a progress of 0.25.
     */
    open fun updateProgress() {
        if (this is ComposeGLLayer) {
        } else {
            getComposition().setProgress(animator.animatedFraction.toDouble())
        }
    }

    fun getWidth(): Float {
        return getComposition().width()
    }

    fun getHeight(): Float {
        return getComposition().height()
    }

    /**
     * The order of steps is reverse mode, then play state, then text, bitmap and visibility
     * bindings, then flush2.
     */
    open fun refresh() {
        val id = layerId
        val cMReverseMode = layerModel.properties.extra["reverseMode"]
        reverseMode = when (cMReverseMode) {
            is Int -> cMReverseMode
            is String -> cMReverseMode.toIntOrNull() ?: 0
            is Number -> cMReverseMode.toInt()
            else -> 0
        }
        // The runtime state "reverseMode" overrides the template value, which is passed in as the
        // default.
        reverseMode =
            resourceManager.getState("reverseMode", reverseMode).let {
                when (it) {
                    is Int -> it
                    is String -> it.toIntOrNull() ?: 0
                    is Number -> it.toInt()
                    else -> 0
                }
            }
        // With playState bound, the runtime playState decides activity. Without it, the template's
        // "play" extra decides, where -1 means not configured.
        val bindPlayState = layerModel.properties.stateBindMap.containsKey("playState")
        // 没有绑定playState,用模版中配置
        val valPlay = layerModel.properties.extra["play"]
        var configPlay: Int = when (valPlay) {
            is Int -> valPlay
            is String -> valPlay.toIntOrNull() ?: -1
            is Number -> valPlay.toInt()
            else -> -1
        }
        // A ComposeGLLayer is always treated as configured to play.
        if (configPlay != 1 && this is ComposeGLLayer) {
            configPlay = 1
            MLog.d(logTag, "configPlay reset play")
        }
        val valActive =
            resourceManager.getState("playState", configPlay).let {
                when (it) {
                    is Int -> it
                    is String -> it.toIntOrNull() ?: -1
                    is Number -> it.toInt()
                    else -> -1
                }
            }
        // Example: unbound with play "1" gives active; bound with a runtime playState of 0 gives
        // inactive, whatever the template says.
        val newIsActive = if (bindPlayState) (valActive == 1) else (configPlay == 1)
        val previsActive = isActive
        // The condition holds whenever the layer is active, so each refresh of an active layer
        // re-runs start or resume. A switch to inactive is acted on only once.
        if (newIsActive != previsActive || newIsActive) {
            isActive = newIsActive
            // Forward start is skipped once the fraction has reached 1. Reverse is skipped when
            // the fraction is already 0.
            if (isReverseMode()) {
                if (isActive) {
                    if (animator.animatedFraction < 1f) {
                        MLog.d(logTag, "reverseMode start,${animator.animatedFraction},${animator.isRunning}")
                        animator.start()
                    } else {
                        MLog.d(logTag, "reverseMode start already running, skip")
                    }
                } else {
                    if (animator.animatedFraction > 0f) {
                        MLog.d(logTag, "reverseMode reverse")
                        animator.reverse()
                    } else {
                        MLog.d(logTag, "reverseMode reverse already running, skip")
                    }
                }
            } else {
                // When not in reverse mode, a paused animator is resumed rather than restarted,
                // and deactivation pauses only a running animator.
                if (isActive) {
                    if (animator.isPaused) {
                        animator.resume()
                    } else {
                        animator.start()
                    }
                } else {
                    if (animator.isRunning) {
                        currentPlayTime = animator.animatedFraction.toLong()
                        animator.pause()
                    }
                }
            }
        }
        // Each key is used both as the layer name inside the PAGFile and as the resource key.
        val valueBindMap = layerModel.properties.valueBindMap
        if (valueBindMap.isNotEmpty()) {
            val compose = getComposition()
            // Text and bitmap replacement work only on a PAGFile; any other composition is just
            // logged.
            if (compose is PAGFile) {
                valueBindMap.forEach { entry ->
                    val bindDes = entry.value
                    if (bindDes.type == "text") {
                        val text = resourceManager.getText(entry.key, "")
                        replaceText(compose, entry.key, text, bindDes)
                    } else if (bindDes.type == "bitmap") {
                        val value = resourceManager.getResource(entry.key)
                        replaceBitmap(compose, entry.key, value as? Bitmap)
                    }
                }
                // Each stateBindMap entry whose value is "visibleState" names a layer. All such
                // entries share one runtime "visibleState", and a nonzero value means visible.
                layerModel.properties.stateBindMap.forEach { entry ->
                    if (entry.value == "visibleState") {
                        val state = resourceManager.getState("visibleState", 0).let {
                            when (it) {
                                is Int -> it
                                is String -> it.toIntOrNull() ?: 0
                                is Number -> it.toInt()
                                else -> 0
                            }
                        }
                        // A comma-separated list of reference layer names, for example "a,b"
                        // becomes ["a","b"]. A Boolean becomes "true" or "false".
                        val referencesIds: String? =
                            when (val valRef = layerModel.properties.extra["referenceIds"]) {
                                is String -> valRef
                                is Boolean -> valRef.toString()
                                else -> null
                            }
                        val refsList = referencesIds?.split(",")
                        setLayerVisible(compose, entry.key, refsList, state != 0)
                    }
                }
            } else {
                MLog.e(logTag, "replace error " + id + "," + valueBindMap)
            }
        }
        // Called once at the end of every refresh, after all state and replacements have been
        // applied.
        player.flush2()
    }

    /**
     * Children are created, and each built recursively, before this layer's own refresh and layout
     * run inside withDefault.
     */
    suspend fun build() {
        createChildLayers()
        withDefault {
            refresh()
            applyLayout()
        }
    }

    /**
     * Applies to every editable layer with the given name. A null bitmap passes null to
     * replaceImage for each of them.
     */
    private fun replaceBitmap(file: PAGFile, layer: String, image: Bitmap?) {
        val layerIds = findLayerIndices(file, layer)
        if (layerIds.isEmpty()) {
            return
        }
        layerIds.forEach { layerIndex ->
            if (image != null) {
                file.replaceImage(layerIndex, PAGImage.FromBitmap(image))
                MLog.i(logTag, "[replaceBitmap] layerName=$layer")
            } else {
                file.replaceImage(layerIndex, null)
            }
        }
    }

    /**
     * Returns every non-null layer with the given name, compositions included. The result is empty
     * when none match.
     */
    private fun findLayers(file: PAGFile, layerName: String): List<PAGLayer> {
        val layers = mutableListOf<PAGLayer>()
        val layersByName = file.getLayersByName(layerName)
        if (layersByName != null && layersByName.isNotEmpty()) {
            layersByName.forEach {
                it?.let { p ->
                    layers.add(p)
                }
            }
        }
        return layers
    }

    /**
     * Skips PAGComposition layers and collects editableIndex for the rest. This is the index that
     * replaceText, getTextData and replaceImage use.
     */
    private fun findLayerIndices(file: PAGFile, layerName: String): List<Int> {
        val layers = mutableListOf<Int>()
        val layersByName = file.getLayersByName(layerName)
        if (layersByName != null && layersByName.isNotEmpty()) {
            layersByName.forEach {
                if (it is PAGComposition) {
                    return@forEach
                }
                layers.add(it.editableIndex())
            }
        }
        return layers
    }

    /**
     * Writes only when the text differs from the current text. The text is fitted by
     * LayerHelper.fitText into the box width minus 40; for example, a box 300 wide leaves 260.
     */
    private fun replaceText(
        file: PAGFile,
        layerName: String,
        text: String,
        prop: LayerProp,
    ) {
        val layerIds = findLayerIndices(file, layerName)
        if (layerIds.isEmpty()) {
            return
        }
        layerIds.forEach { layerId ->
            val textData = file.getTextData(layerId)
            if (textData != null && !TextUtils.equals(textData.text, text)) {
                var padding = 80 / 2
                val width = textData.boxTextRect.width() - padding
                val d = LayerHelper.fitText(text, width, prop)
                textData.text = d
                file.replaceText(layerId, textData)

                if (Global.isDebug()) {
                    MLog.i(
                        logTag,
                        "[replaceText] ${textData.fontFamily} layerName=$layerName, text=$text",
                    )
                }
            }
        }
    }

    /**
     * setVisible is called only on a change, but applyMarquee runs for every matching layer on
     * every refresh.
     */
    private fun setLayerVisible(file: PAGFile, layer: String, refList: List<String>?, visible: Boolean) {
        val layers = findLayers(file, layer)
        layers.forEach { pagLayer ->
            if (pagLayer.visible() != visible) {
                pagLayer.setVisible(visible)
                MLog.i(logTag, "[setVisibleLayer] layerName=$layer, visible=$visible")
            }
            applyMarquee(file, pagLayer, refList)
        }
    }

    /**
     * Children are created one after another, in model order.
     */
    private suspend fun createChildLayers() {
        for (value in layerModel.children) {
            createChildLayer(value)
        }
    }

    /**
     * Reuses an existing child with the same id. If its content changed, the file is reloaded
     * through layerLoader. When that load returns null, both the old composition and the old
     * content value are kept, so a later call compares again. Returns null only when LayerFactory
     * fails.
     */
    private suspend fun createChildLayer(value: GLLayer): BasicGLLayer? {
        var child = childLayers.firstOrNull { it.layerId == value.id }
        if (child == null) {
            child = LayerFactory.createGLLayer(player, value, getRootLayer())
            if (child != null) {
                MLog.d(logTag, "createChildLayer success " + value.id)
                childLayers.add(child)
            } else {
                MLog.e(logTag, "createChildLayer error")
            }
        } else {
            if (child.content != value.content.value()) {
                // 更新content
                val compose = player.layerLoader.loadLayerFile(value)
                if (compose != null) {
                    child.setComposition(compose)
                    child.content = value.content.value()
                }
            }
        }
        child?.build()
        withDefault {
            val index = value.properties.index
            // Hands the child to onGLLayerUpdate along with the model's index.
            child?.let { onGLLayerUpdate(it, index) }
        }
        return child
    }

    /**
     * PAG reports duration in microseconds and the animator takes milliseconds, so 2,000,000
     * becomes 2000.
     */
    private fun applyLayout() {
        val compose = getComposition()
        val duration2 = compose.duration()
        animator.setDuration(duration2 / 1000L)
        compose.setExcludedFromTimeline(excludedFromTimeline)
        // root
        val rootWidth = getRootLayer().getWidth()
        // For example, a root composition 1080 wide with a model width of 540 gives a scale of 2.
        // A non-positive scale falls back to 1.
        var viewScale = rootWidth / getRootLayer().layerModel.properties.width
        if (viewScale <= 0f) {
            MLog.e(logTag, "scale error " + 1.0f)
            viewScale = 1f
        }
        val w = getRootLayer().getWidth()
        val h = getRootLayer().getHeight()
        // With an empty root, the method returns before setMatrix, so the composition keeps its
        // previous matrix.
        if (w <= 0f || h <= 0f) {
            return
        }
        val result = calculateOffset(w, h, viewScale)
        val tx = result.first
        val dy = result.second
        val destMatrix = Matrix()
        // Scale is applied first, then translation, so the offsets are in scaled view pixels.
        destMatrix.postScale(viewScale, viewScale)
        destMatrix.postTranslate(tx, dy)
        compose.setMatrix(destMatrix)
    }

    /**
     * x and y in the range [0,1] are fractions of the free space. Example: root 1080, layer width
     * 200, scale 2 gives free space of 680, so x=0.5 gives 340. Values outside the range give 0.
     */
    private fun calculateOffset(w: Float, h: Float, viewScale: Float): Pair<Float, Float> {
        val value = layerModel.properties
        val destX = value.x
        val destY = value.y

        val width = getWidth()
        val height = getHeight()

        val _x = (0 <= destX && destX <= 1).let { if (it) destX * (w - width * viewScale) else 0f }
        val _y = (0 <= destY && destY <= 1).let { if (it) destY * (h - height * viewScale) else 0f }
        return Pair(_x, _y)
    }

    /**
     * Finds the rightmost edge among the first layer of each reference, with its bounds mapped
     * through totalMatrix. Nothing happens when that edge is not positive.
     */
    private fun applyMarquee(file: PAGFile, layer: PAGLayer, refList: List<String>?) {
        if (refList.isNullOrEmpty()) {
            return
        }
        var right = 0f
        refList.forEach {
            val refLayer = findLayers(file, it).getOrNull(0)
            val matrix = refLayer?.totalMatrix
            val b = RectF(refLayer?.bounds)
            matrix?.mapRect(b)
            if (b.right > right) {
                right = b.right
            }
        }
        if (right <= 0f) {
            return
        }
        val src = layer.bounds
        // The layer's own matrix is reset first, so the measurement starts from its untranslated
        // position.
        layer.resetMatrix()
        val matrix1 = layer.totalMatrix
        val c = RectF(src)
        matrix1.mapRect(c)
        var cha = right - c.right
        val margin = layer.bounds.width() + 30f
        // The layer is shifted left only when its right edge is more than its width plus 30 past
        // the reference edge. Example: reference right 500, layer right 700, width 100 gives a
        // difference of -200 and a margin of 130, so the shift is -70 and the layer's right edge
        // lands at 630.
        if (cha < -margin) {
            val matrix = Matrix()
            matrix.setTranslate(cha + margin, 0f)
            layer.setMatrix(matrix)
        }
    }

    /**
     * Detaches the child's composition from the parent, drops it from childLayers, then notifies
     * the child.
     */
    private fun removeLayer(composition: PAGComposition, layer: BasicGLLayer) {
        composition.removeLayer(layer.getComposition())
        val remove = childLayers.remove(layer)
        MLog.i(logTag, "[removeLayer] remove=$remove")
        layer.onDetachLayer(this)
    }

    /**
     * Both hooks only log here; subclasses may override them.
     */
    open fun onAttachLayer(parent: BasicGLLayer) {
        MLog.i(logTag, "$layerId-${parent.layerId}[onAttachLayer]")
    }

    open fun onDetachLayer(parent: BasicGLLayer) {
        MLog.i(logTag, "$layerId-${parent.layerId}-[onDeAttachLayer]")
    }

    /**
     * Pauses this layer and all descendants regardless of isActive.
     */
    fun pause() {
        MLog.i(logTag, "$layerId-[pause]")
        animator.pause()
        childLayers.forEach {
            it.pause()
        }
    }

    /**
     * An inactive layer does nothing. A paused one is resumed, and resume also walks the children.
     * Otherwise the animator starts and each child applies its own isActive check.
     */
    fun play() {
        if (!isActive) {
            MLog.d(logTag, "$layerId play -> isStop")
            return
        }
        if (isPaused()) {
            resume()
            MLog.d(logTag, "$layerId play -> resume")
            return
        }
        animator.start()
        childLayers.forEach { it.play() }
        MLog.i(logTag, "$layerId-[play]")
    }

    /**
     * Children are released first. Removing the listeners stops progress updates even if the
     * animator is started again.
     */
    open fun release() {
        childLayers.forEach { it.release() }
        MLog.i(logTag, "animator $layerId-[release]")
        animator.cancel()
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()
    }

    /**
     * A reverse-mode layer resumes even when inactive, so a pending reverse animation can finish.
     */
    open fun resume() {
        if (!isActive && !isReverseMode()) {
            MLog.d(logTag, "isStop")
            return
        }
        animator.resume()
        childLayers.forEach { it.resume() }
    }

    /**
     * Unlike release, stop keeps the listeners, so play can start the animation again.
     */
    fun stop() {
        animator.cancel()
        childLayers.forEach { it.stop() }
        MLog.i(logTag, "animator $layerId-[stop]")
    }

    private fun onAnimationUpdate(basicGLLayer: BasicGLLayer) {
        if (needsRefresh) {
            basicGLLayer.updateProgress()
        } else {
            basicGLLayer.updateProgress()
        }
    }

    private var currentPlayTime = 0L

    open fun isPaused(): Boolean {
        return animator.isPaused
    }

    /**
     * A paused animator still reports running, so isPaused is checked as well.
     */
    open fun isAnimating(): Boolean {
        return animator.isRunning && !animator.isPaused
    }

    open fun isReverseMode(): Boolean {
        return reverseMode != 0
    }

    // 当前图层内容的来源路径（换源时更新）
    private var layerSourcePath: String? = layerModel.content.getPath()

    fun setSourcePath(path: String?) {
        layerSourcePath = path
    }

    fun getSourcePath(): String? = layerSourcePath

    companion object
}
