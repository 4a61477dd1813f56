// Stand-in for the camera effect SDK's sticker layer of a sequence (ttpic.filter.StickerLayerFilter): its part's timing and trigger; the SDK's sticker renderers and assets are not here, so a layer draws nothing and hands its input frame on.
package com.tencent.ttpic.filter;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.ttpic.openapi.model.StickerItem;

import java.util.HashMap;
import java.util.Map;

public class StickerLayerFilter {
    /** A part of a sticker sequence: how long it shows, its transition and what triggers the next. */
    public static class Part {
        public long duration;
        public long transitionDuration;
        public int triggerDelay;
        public StickerItem transitionItem;
    }

    public Part part;
    private final Map<String, Double> scaleMap = new HashMap<>();
    private Frame outputFrame;
    private Frame maskFrame;
    private int maskType;
    private int orientation;
    private int faceMode;

    public void initFilters() {
    }

    public void updateState(long timestamp) {
    }

    public void updateFaceState(int flip, int renderMode, double distance) {
    }

    /** The frame the layer drew: its input, as it draws nothing. */
    public Frame render(Frame frame, Map<Integer, Frame> externFrames, long timestamp) {
        outputFrame = frame;
        return frame;
    }

    public Frame getOutputFrame() {
        return outputFrame;
    }

    public Map<String, Double> getScaleMap() {
        return scaleMap;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setFaceMode(int faceMode) {
        this.faceMode = faceMode;
    }

    public void setMaskFrame(Frame maskFrame) {
        this.maskFrame = maskFrame;
    }

    public void setMaskType(int maskType) {
        this.maskType = maskType;
    }

    public void reset() {
        outputFrame = null;
    }

    public void release() {
        outputFrame = null;
        maskFrame = null;
    }
}
