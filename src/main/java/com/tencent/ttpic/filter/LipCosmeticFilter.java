/*
 * Draws lip color or a lip material over one detected face as a triangle mesh in the LIPCOSMETIC
 * shader. On each frame, updateFaceInfo checks the 256-point data and recenters one lip point. It
 * derives mouth visibility and openness, rebuilds positions and opacities in updateMesh, then
 * binds the material, lip mask, style mask and nose occlusion textures. The lip mask and style
 * mask share textures[1] and one sampler; the style mask loads after the mask, so when present it
 * replaces the mask's pixels. ApplyGLSLFilter must create the texture names before any upload, and
 * isReady needs both a material texture and valid points.
 */
package com.tencent.ttpic.filter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.tencent.aekit.api.standard.AEModule;
import com.tencent.aekit.openrender.AEOpenRenderConfig;
import com.tencent.aekit.openrender.UniformParam;
import com.tencent.aekit.openrender.internal.VideoFilterBase;
import com.tencent.aekit.openrender.util.GlUtil;
import com.tencent.ttpic.baseutils.bitmap.BitmapUtils;
import com.tencent.ttpic.facedetect.FaceVisibilityInfo;
import com.tencent.ttpic.openapi.PTDetectInfo;
import com.tencent.ttpic.openapi.cache.VideoMemoryManager;
import com.tencent.ttpic.openapi.model.FaceItem;
import com.tencent.ttpic.openapi.shader.ShaderCreateFactory;
import com.tencent.ttpic.openapi.shader.ShaderManager;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;
import com.tencent.ttpic.util.AlgoUtils;
import com.tencent.ttpic.util.FaceCosmeticUtils;
import com.tencent.ttpic.util.FaceOffUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class LipCosmeticFilter extends VideoFilterBase implements CosmeticFilter {
    /**
     * Rect for the second texture coordinate set when the item lacks a cosmeticRect or a
     * lipsStyleMask.
     */
    private static final int[] defaultRect = new int[]{578, 1238, 380, 210};
    protected FaceItem faceItem;
    private float[] positions = new float[1800];
    private float[] texCoords = new float[1800];
    /**
     * Coordinates for the inputTextureCoordinate2 attribute, mapped from a different point
     * template than texCoords.
     */
    private float[] lipTexCoords = new float[1800];
    private float[] opacities = new float[1800];
    private boolean pointsValid;
    private float[] pointAlphas = new float[256];
    /**
     * Index 0 receives the material image, index 1 the lips mask or the style mask.
     */
    protected int[] textures = new int[2];
    private boolean textureReady;

    private boolean noExchangeImage;
    private int lastIndex = -1;

    // lip mask
    private boolean maskLoaded;

    // lip mask style
    private boolean styleLoaded;

    private int loadState = -1;
    private boolean reuseBitmap = false;

    /**
     * Mouth visibility in 0..1, written into every per-point alpha by updateMesh.
     */
    private float lipVisibility = 1.0f;

    public LipCosmeticFilter(FaceItem faceItem, String dataPath) {
        super(ShaderManager.getInstance().getShader(ShaderCreateFactory.PROGRAM_TYPE.LIPCOSMETIC));
        this.faceItem = faceItem;
        this.dataPath = dataPath;
        noExchangeImage = TextUtils.isEmpty(faceItem.faceExchangeImage);
        initParams();
    }

    /**
     * openMouthStrength = clamp(20·d2/d1 - 1), where d1 is the distance between points 0x8a and
     * 0x78 and d2 between 0xa5 and 0x93. d1 = 100 and d2 = 7.5 give 0.5; d2 ≥ 10 gives 1 and d2 ≤
     * 5 gives 0. A zero d1 keeps the value at 0 instead of dividing by it.
     */
    private void updateMouthOpenness(List<PointF> points) {
        float openness = 0.0f;

        // 张嘴比率（用上下左右四点来算）
        float x1 = AlgoUtils.getDistance(points.get(0x8a), points.get(0x78));
        float x2 = AlgoUtils.getDistance(points.get(0xa5), points.get(0x93));

        if (x1 > 0) {
            openness = Math.max(0.0f, Math.min(1.0f, x2 * 20.0f / x1 - 1.0f));
        }
        addParam(new UniformParam.FloatParam("openMouthStrength", openness));
    }

    /**
     * Uploads the shared lips mask into textures[1] only once. It falls back to FaceOffUtil's gray
     * bitmap when the cache fails and forced SD loading is on. It returns false until it succeeds,
     * which stops applyTexture for that frame.
     */
    private boolean loadLipsMask() {
        if (maskLoaded) {
            return true;
        }
        FaceOffUtil.FeatureType faceFeatureType = FaceOffUtil.FeatureType.LIPS_MASK_256;
        Bitmap bitmap = VideoMemoryManager.getInstance().loadImage(faceFeatureType);
        if (!BitmapUtils.isLegal(bitmap) && VideoMemoryManager.getInstance().isForceLoadFromSdCard()) {
            bitmap = FaceOffUtil.getGrayBitmap(faceFeatureType);
        }
        if (BitmapUtils.isLegal(bitmap)) {
            GlUtil.loadTexture(textures[1], bitmap);
            addParam(new UniformParam.TextureParam("inputImageTexture3", textures[1], GLES20.GL_TEXTURE3));
            maskLoaded = true;
        }
        return maskLoaded;
    }

    /**
     * Does nothing when no style mask is named or one is already loaded. It looks the mask up
     * under the item id, then under the exchange image key. If both fail it returns and tries
     * again next frame; on success it overwrites the lips mask in textures[1].
     */
    private void loadLipsStyleMask() {
        // lip mask
        if (TextUtils.isEmpty(faceItem.lipsStyleMask)) {
            return;
        }

        if (styleLoaded) {
            return;
        }

        Bitmap bitmap = VideoMemoryManager.getInstance().loadImage(faceItem.id, faceItem.lipsStyleMask);
        if (!BitmapUtils.isLegal(bitmap)) {
            bitmap = VideoMemoryManager.getInstance().loadImage(faceItem.faceExchangeImage, faceItem.lipsStyleMask);
            if (!BitmapUtils.isLegal(bitmap)) {
                return;
            }
        }

        GlUtil.loadTexture(textures[1], bitmap);
        addParam(new UniformParam.TextureParam("inputImageTexture3", textures[1], GLES20.GL_TEXTURE3));
        styleLoaded = true;
    }

    @Override
    public void ApplyGLSLFilter() {
        super.ApplyGLSLFilter();

        GLES20.glGenTextures(textures.length, textures, 0);
    }

    @Override
    public void setAlpha(float alpha) {
        addParam(new UniformParam.FloatParam("alpha", alpha));
    }

    @Override
    public void updateFaceInfo(Object detectData, int faceCount, int tx, int frameIndex) {
        // Cleared first so any early return below leaves isReady false for this frame.
        pointsValid = false;
        if (detectData instanceof PTDetectInfo) {
            PTDetectInfo detectInfo = (PTDetectInfo) detectData;
            // Both the point list and the visibility array must hold exactly 256 entries; any
            // other count skips the frame.
            if (detectInfo.facePoints256 == null || detectInfo.facePoints256.size() != 256) {
                return;
            }
            if (detectInfo.pointsVis256 == null || detectInfo.pointsVis256.length != 256) {
                return;
            }
            pointsValid = true;
            List<PointF> facePoints = VideoMaterialUtil.copyList(detectInfo.facePoints256);

            // 嘴唇中线和人脸矩阵中线不是完全重合
            {
                float x164 = facePoints.get(0xa4).x;
                float x166 = facePoints.get(0xa6).x;

                float y164 = facePoints.get(0xa4).y;
                float y166 = facePoints.get(0xa6).y;

                float x = 0.5f * (x164 + x166);
                float y = 0.5f * (y164 + y166);

                // Point 0xa5 is replaced with the midpoint of 0xa4 and 0xa6 before openness and
                // the mesh read it.
                facePoints.get(0xa5).x = x;
                facePoints.get(0xa5).y = y;
            }

            FaceVisibilityInfo faceVisibilityInfo = detectInfo.faceVisInfo;
            if (faceVisibilityInfo != null) {
                if (faceItem.visMethod == 1) {
                    lipVisibility = faceVisibilityInfo.mouthVisibility;
                    // Curve 1 - (1-v)^20·(1-min): v = 0 gives minVisibility and v = 1 gives 1.
                    // With min 0.5 and v = 0.5 the drop is 0.5·0.5^20 ≈ 4.8e-7, so the result is
                    // about 1.
                    lipVisibility = (float) (-Math.pow(lipVisibility - 1, 20) * (1 - faceItem.minVisibility) + 1);
                } else {
                    lipVisibility = faceVisibilityInfo.mouthVisibility;
                    // Ramp t = 72(1-v), clamped (t-12)/42, then inverted: v ≥ 5/6 gives 1, v ≤
                    // 0.25 gives 0, and v = 0.5 gives t = 36, 24/42 ≈ 0.571, result ≈ 0.429.
                    lipVisibility = (1 - lipVisibility) * 72.0f;
                    lipVisibility = Math.max(0.0f, Math.min(1.0f, (lipVisibility - 12.0f) / 42.0f));
                    lipVisibility = 1 - lipVisibility;
                }
            } else {
                // Without visibility info the lips are drawn at full strength.
                lipVisibility = 1.0f;
            }
            // The order matters: openness reads the recentered point, updateMesh reads
            // lipVisibility, and the style mask loads after applyTexture has put the lips mask
            // into the same texture.
            updateMouthOpenness(facePoints);
            updateMesh(facePoints, detectInfo.normalFaceoffPoints);
            applyTexture(frameIndex);
            loadLipsStyleMask();
            // The detector's nose occlusion frame is bound on unit 4 again on each frame.
            addParam(new UniformParam.TextureParam("inputImageTexture4", detectInfo.noseOcclusionFrame.getTextureId(), GLES20.GL_TEXTURE4));
        }
    }

    @Override
    public void onData(byte[] bytes) {
    }

    @Override
    public boolean canUseBlendMode() {
        // Reports blend-mode support only for blendMode values below 2; a null item reports false.
        return faceItem != null && faceItem.blendMode < 2;
    }

    @Override
    public void clearGLSLSelf() {
        GLES20.glDeleteTextures(textures.length, textures, 0);
        super.clearGLSLSelf();
    }

    @Override
    public boolean isReady() {
        return textureReady && pointsValid;
    }

    /**
     * reset filter
     */
    @Override
    public void reset() {
        // Only the exchange-image load state is cleared; textureReady, lastIndex and the mask
        // flags keep their values.
        reuseBitmap = false;
        loadState = -1;
    }

    /**
     * 如果在子类中变形可以继承该方法
     */
    public void updateMesh(List<PointF> facePoints, List<PointF> normalPoints) {
        List<PointF> newList = FaceCosmeticUtils.convertPoints(VideoMaterialUtil.copyList(facePoints), faceItem.cosmeticType);
        // Converts the points for the cosmetic type and writes vertex positions, for a frame
        // scaled by mFaceDetScale, into the reused positions buffer.
        setPositions(FaceCosmeticUtils.genPositions(newList, (int)(width * mFaceDetScale), (int)(height * mFaceDetScale), positions, faceItem.cosmeticType));

        if (pointAlphas.length != newList.size()) {
            pointAlphas = new float[newList.size()];
        }
        // Every point gets the same alpha, the current lipVisibility; no index ranges are involved
        // here.
        Arrays.fill(pointAlphas, lipVisibility);
        addAttribParam("opacity", FaceCosmeticUtils.genOpacities(pointAlphas, opacities, faceItem.cosmeticType));
    }

    /**
     * Uploads frame index of this item into textures[0] and returns that name. On an unusable
     * bitmap it hands the bitmap back to the cache and returns -1.
     */
    public int loadTexture(int index) {
        Bitmap bitmap = VideoMemoryManager.getInstance().loadImage(faceItem.id, index);
        if (BitmapUtils.isLegal(bitmap)) {
            GlUtil.loadTexture(textures[0], bitmap);
            textureReady = true;
            return textures[0];
        }
        VideoMemoryManager.getInstance().recycleBitmap(faceItem.id, bitmap);
        return -1;
    }

    @Override
    public void initAttribParams() {
        super.initAttribParams();
        // Both coordinate sets depend only on the item, so they are built once here.
        updateTexCoords();
        updateLipTexCoords();
        setDrawMode(AEOpenRenderConfig.DRAW_MODE.TRIANGLES);
        setCoordNum(900);
    }

    @Override
    public void initParams() {
        // Gives every sampler, the blend settings and openMouthStrength a starting value before
        // face data arrives.
        addParam(new UniformParam.TextureParam("inputImageTexture2", 0, GLES20.GL_TEXTURE2));
        addParam(new UniformParam.TextureParam("inputImageTexture3", 0, GLES20.GL_TEXTURE3));
        addParam(new UniformParam.TextureParam("inputImageTexture4", 0, GLES20.GL_TEXTURE4));
        addParam(new UniformParam.FloatParam("alpha", faceItem.blendAlpha));
        addParam(new UniformParam.IntParam("blendMode", faceItem.blendMode));

        addParam(new UniformParam.FloatParam("openMouthStrength", 0));

        addParam(new UniformParam.IntParam("colorMode", faceItem.lipsColorMode));
        float[] lipsRGBA = faceItem.lipsRGBA;
        // The color is used only when lipsRGBA has exactly four values; otherwise it is all zeros.
        if (lipsRGBA != null && lipsRGBA.length == 4) {
            addParam(new UniformParam.Float4fParam("lipsRGBA", lipsRGBA[0], lipsRGBA[1], lipsRGBA[2], lipsRGBA[3]));
        } else {
            addParam(new UniformParam.Float4fParam("lipsRGBA", 0, 0, 0, 0));
        }

        // Opacities start at 1 so the attribute is fully opaque until the first updateMesh.
        Arrays.fill(pointAlphas, 1.0f);
        Arrays.fill(opacities, 1.0f);
        addAttribParam("opacity", opacities);
    }

    @Override
    public void updateVideoSize(final int width, final int height, final double sizeScale) {
        super.updateVideoSize(width, height, sizeScale);
    }

    protected void updateTexCoords() {
        List<PointF> newList = FaceCosmeticUtils.convertPoints(FaceOffUtil.genPoints(Arrays.asList(FaceCosmeticUtils.FACEEXCHANGE_PTS)), faceItem.cosmeticType);
        setTexCords(FaceCosmeticUtils.genTexCoords(newList, texCoords, faceItem.cosmeticType, faceItem.cosmeticRect));
    }

    protected void updateLipTexCoords() {
        List<PointF> newList = FaceCosmeticUtils.convertPoints(FaceOffUtil.genPoints(Arrays.asList(FaceCosmeticUtils.FACE_MASK_FACE106_ALIGN)), faceItem.cosmeticType);
        // The item's cosmeticRect is chosen only when it is set and a style mask is named;
        // otherwise defaultRect.
        int[] rect = faceItem.cosmeticRect != null && !TextUtils.isEmpty(faceItem.lipsStyleMask) ? faceItem.cosmeticRect : defaultRect;
        addAttribParam("inputTextureCoordinate2", FaceCosmeticUtils.genTexCoords(newList, lipTexCoords, faceItem.cosmeticType, rect));
    }

    @Override
    public FaceItem getFaceItem() {
        return faceItem;
    }

    /**
     * Binds nothing until the lips mask is loaded. In frame mode it uploads only when index
     * differs from lastIndex, and a failed load keeps lastIndex so the index is tried again.
     */
    public void applyTexture(int index) {
        if (!loadLipsMask()) {
            return;
        }
        if (noExchangeImage) {
            if (index == lastIndex) {
                return;
            }
            int textureId = loadTexture(index);
            if (textureId <= 0) {
                return;
            }
            addParam(new UniformParam.TextureParam("inputImageTexture2", textureId, GLES20.GL_TEXTURE2));
            lastIndex = index;
        } else {
            loadFaceExchangeImage();
        }
    }

    /**
     * Decodes and uploads the exchange image on the first call after construction or reset, then
     * reuses textures[0]. A usable bitmap is recycled after upload, and texture coordinates are
     * rebuilt only on the first switch to ready.
     */
    protected void loadFaceExchangeImage() {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(faceItem.faceExchangeImage)) {
            return;
        }
        // once loaded, the uploaded texture is reused
        if (loadState == 1) {
            reuseBitmap = true;
            bitmap = null;
        } else {
            reuseBitmap = false;
            bitmap = VideoMemoryManager.getInstance().loadImage(faceItem.faceExchangeImage, faceItem.faceExchangeImage);
            if (!BitmapUtils.isLegal(bitmap) && VideoMemoryManager.getInstance().isForceLoadFromSdCard()) {
                bitmap = BitmapUtils.decodeSampleBitmap(AEModule.getContext(), dataPath + File.separator + faceItem.faceExchangeImage, 1);
            }
        }

        loadState = 1;
        if (reuseBitmap) {
            if (!textureReady) {
                updateTexCoords();
            }
            textureReady = true;
        } else if (BitmapUtils.isLegal(bitmap)) {
            GlUtil.loadTexture(textures[0], bitmap);
            bitmap.recycle();
            if (!textureReady) {
                updateTexCoords();
            }
            textureReady = true;
        }
        // Bound on every call, whichever branch ran.
        addParam(new UniformParam.TextureParam("inputImageTexture2", textures[0], GLES20.GL_TEXTURE2));
    }

    @Override
    public void resetLastIndex() {
        // Makes the next frame-mode applyTexture upload even if its index matches the last one.
        lastIndex = -1;
    }
}
