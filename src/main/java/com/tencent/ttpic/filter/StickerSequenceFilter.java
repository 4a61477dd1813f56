/*
 * Plays a list of sticker layers one after another, choosing the layer for each frame either by
 * elapsed time against cumulative durations or by an external force trigger, and blending the
 * previous layer's last output into the new one during a transition. updateState must run before
 * render for each frame: it restarts the sequence when startTime is unset, advances currentIndex,
 * updates the chosen layer and publishes the index through a FabbyFaceActionCounter in the action
 * counter map. render then plays or stops the optional background audio, pushes the brush mask
 * frame and type to all layers, renders the current layer and, while a transition is active,
 * routes the result through the transition filter.
 */
package com.tencent.ttpic.filter;

import android.graphics.PointF;
import android.text.TextUtils;

import com.tencent.aekit.api.standard.AEModule;
import com.tencent.aekit.openrender.internal.AEFilterI;
import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AIAttr;
import com.tencent.aekit.plugin.core.PTHandAttr;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.audio.PlayerUtil;
import com.tencent.ttpic.model.FabbyFaceActionCounter;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.filter.maskstickerfilter.BrushMaskFilter;
import com.tencent.ttpic.openapi.model.FaceActionCounter;
import com.tencent.ttpic.openapi.model.StickerItem;
import com.tencent.ttpic.openapi.util.VideoPrefsUtil;
import com.tencent.ttpic.util.FrameUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 特效顺序播放
 */

public class StickerSequenceFilter implements AEFilterI {

    /**
     * Despite its name this is a fragment program that writes the sampled texture colour unchanged
     * to gl_FragColor; passthroughFilter is built from it, applied in initFilters and cleared in
     * release.
     */
    private static final String PASS_THROUGH_VERTEX_SHADER = "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() \n" +
            "{\n" +
            "gl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n" +
            "}\n";

    /**
     * List order is play order; currentIndex, previousIndex and the parallel cumulativeDurations
     * index into it, so it must be non-empty before render or updateState call get(currentIndex).
     */
    private List<StickerLayerFilter> stickerItems = new ArrayList<>();

    private TransitionRenderFilter transitionFilter = new TransitionRenderFilter();
    private BaseFilter passthroughFilter = new BaseFilter(PASS_THROUGH_VERTEX_SHADER);
    /**
     * The transition filter draws into this frame, and render returns it while a transition is
     * active.
     */
    private Frame outputFrame = new Frame();
    private final String audioFileName;

    private int currentIndex;           // 当前贴纸索引
    private int previousIndex;          // 上一个贴纸索引，和当前索引不同时触发转场切换
    private long startTime;             // 系列特效启动时间
    /**
     * Set to 0 when no transition is running, which keeps render from blending for any positive
     * timestamp.
     */
    private long lastTransitionTime;    // 当前转场的结束时间
    /**
     * Subtracted from elapsed time in time-driven mode; a forced trigger sets it so elapsed time
     * lines up with the end of the layer that was cut short.
     */
    private long timeOffset;            // 时间偏移量
    /**
     * Entry i is the sum of durations of layers 0..i, e.g. durations 2000 and 3000 give 2000 and
     * 5000; compared directly with timestamp differences.
     */
    private List<Long> cumulativeDurations = new ArrayList<>();  // 每个特效时长累计值

    /**
     * Only consulted while the current layer's transition item has a trigger type above 1.
     */
    private boolean forceTrigger;

    private List<PointF> touchPoints = new ArrayList<>();
    private BrushMaskFilter brushMaskFilter;
    private boolean playerDisabled;
    private int faceMode = 0;
    private Frame maskFrame = new Frame();
    private int maskType = 1;

    private static final int durationUnit = 1000;   // 秒到毫秒的换算
    /**
     * Overwritten from the current layer's part.triggerDelay on each triggered step and scaled by
     * durationUnit before comparison.
     */
    private int triggerDelaySeconds = 1;       // 转场触发间隔（秒）

    private final String cacheDir;

    private PTHandAttr handAttr = null;
    private long lastTriggerTime;  //上次触发时间

    private PlayerUtil.Player audioPlayer;

    /**
     * The list reference is stored as given; cumulative durations are computed once here, so later
     * duration changes in the parts are not picked up.
     */
    public StickerSequenceFilter(List<StickerLayerFilter> stickerItems, String cacheDir, String audioFileName) {
        this.stickerItems = stickerItems;
        this.cacheDir = cacheDir;
        this.audioFileName = audioFileName;
        computeCumulativeDurations();
    }

    /**
     * Uses the previous layer's part and output texture as the transition source; if either is
     * missing, lastTransitionTime becomes 0 and render skips blending.
     */
    private void startTransition(long currentTransitionTime) {
        StickerLayerFilter previousLayerFilter = stickerItems.get(previousIndex);
        if (previousLayerFilter != null && previousLayerFilter.part != null && previousLayerFilter.getOutputFrame() != null) {
            transitionFilter.setPart(stickerItems.get(previousIndex).part);
            transitionFilter.setPreviousTexture(stickerItems.get(previousIndex).getOutputFrame().g());
            lastTransitionTime = currentTransitionTime;
        } else {
            lastTransitionTime = 0;
        }
    }

    /**
     * The mask is re-rendered only with a filter and at least one touch point; otherwise maskFrame
     * keeps its last content.
     */
    private void applyBrushMask(Frame frame) {
        if (brushMaskFilter != null && touchPoints != null && touchPoints.size() > 0) {
            brushMaskFilter.setTouchPoints(touchPoints, frame.l, frame.m);
            maskFrame = brushMaskFilter.render(frame.g(), frame.l, frame.m);
        }
    }

    /**
     * Draws with the currentIndex chosen by the preceding updateState call.
     */
    public Frame render(Frame frame, Map<Integer, Frame> externFrames,
                        Map<Integer, FaceActionCounter> actionCounterMap, Set<Integer> effectedResourceIds, long timestamp) {
        StickerLayerFilter layerFilter = stickerItems.get(currentIndex);
        //处理音乐播放暂停逻辑
        if (!VideoPrefsUtil.getMaterialMute() && !playerDisabled) {//确保音频播放
            if (audioPlayer == null) {
                // Only when no player exists yet: create one and seek it to the time elapsed since
                // startTime, reduced modulo a fixed constant and cast to int, so audio joins a
                // sequence already in progress.
                ensurePlayer();
                //进入画面时需要根据timestamp调整音频播放
                PlayerUtil.seekPlayer(audioPlayer, (int)((timestamp - startTime) % 16843160L));
            }
        } else { //关闭背景音乐
            // While muted or disabled the player is destroyed on every frame; the first frame
            // after unmuting recreates it and seeks.
            releasePlayer();
        }

        // Mask render, hand-off to layers and type update happen before the layer renders, so this
        // frame already uses the fresh mask.
        applyBrushMask(frame);
        applyMaskFrame();
        updateMaskType();
        Frame output = layerFilter.render(frame, externFrames, timestamp);
        // Blends while timestamp is at or before the transition end; once time passes it, the
        // filter is reset and the end time cleared.
        if (timestamp <= lastTransitionTime && transitionFilter.hasTransition()) { //转场
            transitionFilter.setTimestamp(timestamp);
            transitionFilter.RenderProcess(output.g(), output.l, output.m, -1, 0.0, outputFrame);
            output = outputFrame;
        } else {
            transitionFilter.reset();
            lastTransitionTime = 0;
        }

        return output;
    }

    /**
     * startTime 0 makes the next updateState restart from the first layer; the mask frame is
     * cleared to transparent black at its own size.
     */
    public void resetState() {
        startTime = 0;
        if (brushMaskFilter != null) {
            brushMaskFilter.reset();

            if (maskFrame != null) {
                FrameUtil.a(maskFrame, 0.0f, 0.0f, 0.0f, 0.0f, maskFrame.l, maskFrame.m);
            }
        }
    }

    public void setOrientation(int orientation) {
        for (StickerLayerFilter item : stickerItems) {
            item.setOrientation(orientation);
        }
        transitionFilter.setOrientation(orientation);
    }

    /**
     * 更新人脸状态
     */
    public void updateFaceState(int flip, int renderMode, double distance) {
        for (StickerLayerFilter item : stickerItems) {
            item.updateFaceState(flip, renderMode, distance);
        }
    }

    public void setHandAttr(PTHandAttr handAttr) {
        this.handAttr = handAttr;
    }

    public void setBrushMaskFilter(BrushMaskFilter brushMaskFilter) {
        this.brushMaskFilter = brushMaskFilter;
    }

    public void initFilters(String cacheDir) {
        for (StickerLayerFilter item : stickerItems) {
            item.initFilters();
        }
        transitionFilter.initFilters(cacheDir);
        passthroughFilter.apply();

        if (brushMaskFilter != null) {
            brushMaskFilter.ApplyGLSLFilter();
        }
    }

    @Override
    public void updatePreview(Object state) {
    }

    public void setTouchPoints(List<PointF> touchPoints) {
        this.touchPoints = touchPoints;
    }

    public void updateState(Map<Integer, FaceActionCounter> actionCounterMap,
                            Set<Integer> effectedResourceIds, long timestamp, AIAttr aiAttr) {
        // startTime is 0 before the first call and after resetState.
        if (startTime <= 0) { //重置为首个特效
            restart(timestamp);
        }

        // The layer is chosen first so the layer updated below is the one for this timestamp.
        advanceSequence(effectedResourceIds, timestamp, aiAttr);

        StickerLayerFilter layerFilter = stickerItems.get(currentIndex);
        layerFilter.updateState(timestamp);

        //更新动作计数器
        FaceActionCounter counter = actionCounterMap.get(PTFaceAttr.PTExpression.MV_PART_INDEX.value);
        // An absent counter is created; an existing FabbyFaceActionCounter is updated in place; a
        // counter of another type under this key is left untouched.
        if (counter == null) {
            FabbyFaceActionCounter fabbyFaceActionCounter = new FabbyFaceActionCounter(currentIndex, timestamp);
            fabbyFaceActionCounter.scaleMap = stickerItems.get(currentIndex).getScaleMap();
            actionCounterMap.put(PTFaceAttr.PTExpression.MV_PART_INDEX.value,
                    fabbyFaceActionCounter);
        } else if (counter instanceof FabbyFaceActionCounter) {
            FabbyFaceActionCounter fabbyFaceActionCounter = (FabbyFaceActionCounter) counter;
            fabbyFaceActionCounter.count = currentIndex;
            fabbyFaceActionCounter.updateTime = timestamp;
            fabbyFaceActionCounter.scaleMap = stickerItems.get(currentIndex).getScaleMap();
        }
    }

    private void advanceSequence(Set<Integer> effectedResourceIds, long timestamp, AIAttr aiAttr) {
        if (hasTransitionTrigger()) {
            StickerLayerFilter currentItem = stickerItems.get(currentIndex);
            boolean isForceTrigger = forceTrigger;
            int triggerType = currentItem.part.transitionItem.getTriggerTypeInt();
            triggerDelaySeconds = currentItem.part.triggerDelay;

            // For trigger types other than ALL_VIEWER_ITEM_FRAME_FROZEN, a force trigger only
            // counts once the delay since the last trigger has passed.
            if (triggerType != PTFaceAttr.PTExpression.ALL_VIEWER_ITEM_FRAME_FROZEN.value) {
                isForceTrigger = isForceTrigger && isTriggerDelayElapsed(timestamp);      // 非一次性触发需要间隔 triggerDelaySeconds 秒
            }

            if (isForceTrigger) {
                lastTriggerTime = timestamp;
                // E.g. startTime 1000, current cumulative 2000, trigger at 2500 gives -500, so the
                // elapsed time then computes as 2500-1000+500 = 2000, the end of the current
                // layer.
                timeOffset = timestamp - (cumulativeDurations.get(currentIndex) + startTime);
                startTransition(timestamp + currentItem.part.transitionDuration);
                // Wrapping back to 0 restarts the whole sequence, including audio and layer state.
                currentIndex = (currentIndex + 1) % stickerItems.size();
                if (currentIndex == 0) { // 循环
                    restart(timestamp);
                }
            }
        } else {
            // E.g. cumulative 2000 and 5000: elapsed 3000 selects index 1, elapsed exactly 2000
            // still selects index 0, and elapsed above 5000 matches none and restarts.
            long duration = timestamp - startTime - timeOffset;
            boolean isCyclic = true;
            for (int i = 0; i < stickerItems.size(); i++) {
                if (cumulativeDurations.get(i) >= duration) {
                    currentIndex = i;
                    isCyclic = false;
                    break;
                }
            }
            if (isCyclic) { // 全部特效播放完后重新开始
                restart(timestamp);
            } else {
                if (currentIndex != previousIndex) {
                    // The transition ends at the previous layer's scheduled end plus its
                    // transitionDuration, e.g. 1000 + 2000 + 500 + 0 = 3500.
                    startTransition(startTime + cumulativeDurations.get(previousIndex) + stickerItems.get(previousIndex).part.transitionDuration + timeOffset);
                }
            }
        }

        // Recorded so the next call can detect a layer change.
        previousIndex = currentIndex;
    }

    /**
     * Strict comparison: with a delay of 1 second the gap must exceed 1000; lastTriggerTime starts
     * at 0.
     */
    private boolean isTriggerDelayElapsed(long timestamp) {
        //距离上次触发的间隔超过 triggerDelaySeconds 秒
        return timestamp - lastTriggerTime > triggerDelaySeconds * durationUnit;
    }

    /**
     * Also starts the audio, if a player could be created, and resets every layer.
     */
    private void restart(long timestamp) {
        startTime = timestamp;
        currentIndex = 0;
        previousIndex = 0;
        timeOffset = 0;

        ensurePlayer();
        PlayerUtil.startPlayer(audioPlayer, true);
        for (StickerLayerFilter item : stickerItems) {
            item.reset();
        }
    }

    /**
     * Reads part.duration of every item, so each item and its part must be non-null.
     */
    private void computeCumulativeDurations() {
        long cumulativeValue = 0;

        for (int i = 0; i < stickerItems.size(); i++) {
            final StickerLayerFilter item = stickerItems.get(i);
            cumulativeValue += item.part.duration;
            cumulativeDurations.add(cumulativeValue);
        }
    }

    /**
     * Frees layers, frames and filters; the audio player is freed separately through
     * releasePlayer.
     */
    public void release() {
        for (StickerLayerFilter item : stickerItems) {
            if (item != null) {
                item.release();
            }
        }
        if (outputFrame != null) {
            outputFrame.c();
        }
        if (transitionFilter != null) {
            transitionFilter.release();
        }
        if (passthroughFilter != null) {
            passthroughFilter.clearGLSLSelf();
        }
        if (maskFrame != null) {
            maskFrame.c();
        }
    }

    /**
     * No transition item, or trigger type 0 or 1, selects time-driven advancing in
     * advanceSequence.
     */
    private boolean hasTransitionTrigger() {
        StickerItem transitionItem = stickerItems.get(currentIndex).part.transitionItem;
        return transitionItem != null && transitionItem.getTriggerTypeInt() > 1;
    }

    public void setFaceMode(int faceMode) {
        this.faceMode = faceMode;
        if (this.stickerItems != null) {
            for (int i = 0; i < stickerItems.size(); i++) {
                stickerItems.get(i).setFaceMode(this.faceMode);
            }
        }
    }

    public void setForceTrigger(boolean isTrigger) {
        this.forceTrigger = isTrigger;
    }



    /**
     * A player is created only with a non-empty file name, no existing player and sound not muted;
     * the file is read from cacheDir.
     */
    private void ensurePlayer() {
        if (!TextUtils.isEmpty(audioFileName) && audioPlayer == null
                && !VideoPrefsUtil.getMaterialMute()) {
            audioPlayer = PlayerUtil.createPlayer(AEModule.getContext(), cacheDir + File.separator + audioFileName, true);
        }
    }

    public void releasePlayer() {
        PlayerUtil.destroyPlayer(audioPlayer);
        audioPlayer = null;
    }

    public void setPlayerDisabled(boolean disabled) {
        this.playerDisabled = disabled;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Every layer receives the same maskFrame reference, refreshed by applyBrushMask on each
     * render.
     */
    public void applyMaskFrame() {
        if (this.stickerItems != null) {
            for (int i = 0; i < stickerItems.size(); i++) {
                stickerItems.get(i).setMaskFrame(maskFrame);
            }
        }
    }

    /**
     * Without a brush mask filter the layers keep whatever mask type they had.
     */
    public void updateMaskType() {
        if (brushMaskFilter != null) {
            maskType = brushMaskFilter.getMaskType();
            if (this.stickerItems != null) {
                for (int i = 0; i < stickerItems.size(); i++) {
                    stickerItems.get(i).setMaskType(maskType);
                }
            }
        }
    }

    /**
     * Returns the input unchanged; drawing happens in render.
     */
    @Override
    public Frame RenderProcess(Frame input) {
        return input;
    }
}
