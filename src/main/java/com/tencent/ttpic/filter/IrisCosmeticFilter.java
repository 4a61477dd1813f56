/*
 * Draws an iris cosmetic over one detected face as a triangle mesh. The IRISCOSMETIC shader blends
 * a per-frame or fixed material image with a separate iris image. On each frame, updateFaceInfo
 * checks the 256-point detection data, turns eye visibility into per-vertex opacity and eye
 * uniforms through updateMesh, then binds textures through applyTexture. The texture names used by
 * every load come from ApplyGLSLFilter and are deleted in clearGLSLSelf, so ApplyGLSLFilter has to
 * run before the first face update. isReady gates drawing on both an uploaded material texture and
 * valid points from the latest frame.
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

/**
 * updateMesh, updateTexCoords and loadFaceExchangeImage are public or protected, so subclasses can
 * change mesh building or image loading while reusing the per-frame flow.
 */
public class IrisCosmeticFilter extends VideoFilterBase implements CosmeticFilter {
    protected FaceItem faceItem;
    private float[] positions = new float[816];
    private float[] texCoords = new float[816];
    private float[] opacities = new float[816];
    /**
     * Set only when the latest updateFaceInfo saw complete 256-point data; cleared at the start of
     * every call.
     */
    private boolean pointsValid;
    /**
     * Per-point opacity before genOpacities expands it per vertex; updateMesh resizes it to match
     * the converted point list.
     */
    private float[] pointAlphas = new float[256];
    /**
     * Texture names from ApplyGLSLFilter: index 0 receives the material image (frame or exchange
     * image), index 1 the iris image.
     */
    protected int[] textures = new int[3];
    /**
     * Turns true once a material texture is uploaded or reused; nothing in this class sets it back
     * to false, reset included.
     */
    private boolean textureReady;
    private static final PointF ORIGIN = new PointF(0, 0);

    /**
     * Fixed at construction: true selects frame-by-index loading, false the single exchange image.
     */
    private boolean noExchangeImage;
    /**
     * Frame index last uploaded; -1 makes the next frame-mode applyTexture upload whatever index
     * arrives.
     */
    private int lastIndex = -1;

    private PointF point1 = new PointF(0, 0);
    private PointF point2 = new PointF(0, 0);
    private boolean irisLoaded;
    /**
     * -1 until loadFaceExchangeImage has run once, then 1; reset returns it to -1 so the exchange
     * image is decoded again.
     */
    private int loadState = -1;
    private boolean reuseBitmap = false;
    /**
     * Per-eye factors multiplied into the alphas of that eye's blend ranges; 1 draws the eye at
     * full strength.
     */
    private float leftEyeVisibility = 1f;
    private float rightEyeVisibility = 1f;

    public IrisCosmeticFilter(FaceItem faceItem, String dataPath) {
        super(ShaderManager.getInstance().getShader(ShaderCreateFactory.PROGRAM_TYPE.IRISCOSMETIC));
        this.faceItem = faceItem;
        this.dataPath = dataPath;
        noExchangeImage = TextUtils.isEmpty(faceItem.faceExchangeImage);
        // initParams reads faceItem, so it must follow the field assignments above.
        initParams();
    }

    /**
     * Uploads the iris image into textures[1] only once; later calls return true at once. It falls
     * back to decoding dataPath/irisImage only when the cache gives an unusable bitmap and forced
     * SD loading is on. It returns false while no usable bitmap exists, which makes applyTexture
     * bail out and try again next frame.
     */
    private boolean loadIrisTexture() {
        if (irisLoaded) {
            return true;
        }

        Bitmap bitmap = VideoMemoryManager.getInstance().loadImage(faceItem.faceExchangeImage, faceItem.irisImage);
        if (!BitmapUtils.isLegal(bitmap) && VideoMemoryManager.getInstance().isForceLoadFromSdCard()) {
            bitmap = BitmapUtils.decodeSampleBitmap(AEModule.getContext(), dataPath + File.separator + faceItem.irisImage, 1);
        }
        if (BitmapUtils.isLegal(bitmap)) {
            GlUtil.loadTexture(textures[1], bitmap);
            addParam(new UniformParam.TextureParam("inputImageTexture3", textures[1], GLES20.GL_TEXTURE4));
            irisLoaded = true;
        }
        return irisLoaded;
    }

    @Override
    public void ApplyGLSLFilter() {
        super.ApplyGLSLFilter();


        // Creates every name in textures; the upload methods write into these names and depend on
        // them existing.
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
            // other count skips the whole frame.
            if (detectInfo.facePoints256 == null || detectInfo.facePoints256.size() != 256) {
                return;
            }
            if (detectInfo.pointsVis256 == null || detectInfo.pointsVis256.length != 256) {
                return;
            }
            pointsValid = true;
            List<PointF> facePoints = VideoMaterialUtil.copyList(detectInfo.facePoints256);

            FaceVisibilityInfo faceVisibilityInfo = detectInfo.faceVisInfo;
            if (faceVisibilityInfo != null) {
                if (faceItem.visMethod == 1) {
                    // Quartic curve 1 - (1-v)^4·(1-min): v = 1 gives 1 and v = 0 gives
                    // minVisibility; with minVisibility 0.5 and v = 0.5, 1 - 0.0625·0.5 = 0.96875.
                    leftEyeVisibility = faceVisibilityInfo.leftEyeVisibility;
                    rightEyeVisibility = faceVisibilityInfo.rightEyeVisibility;

                    // faceItem.minVisibility ~ 1
                    leftEyeVisibility = (float) (-Math.pow(leftEyeVisibility - 1, 4) * (1 - faceItem.minVisibility) + 1);
                    rightEyeVisibility = (float) (-Math.pow(rightEyeVisibility - 1, 4) * (1 - faceItem.minVisibility) + 1);
                } else {
                    leftEyeVisibility = faceVisibilityInfo.leftEyeVisibility;
                    rightEyeVisibility = faceVisibilityInfo.rightEyeVisibility;

                    // Linear ramp t = 24(1-v), clamped (t-8)/12, then inverted: v ≥ 2/3 gives 1, v
                    // ≤ 1/6 gives 0, and v = 0.5 gives t = 12, (12-8)/12 ≈ 0.333, result ≈ 0.667.
                    leftEyeVisibility = (1 - leftEyeVisibility) * 24.0f;
                    rightEyeVisibility = (1 - rightEyeVisibility) * 24.0f;
                    leftEyeVisibility = Math.max(0.0f, Math.min(1.0f, (leftEyeVisibility - 8.0f) / 12.0f));
                    rightEyeVisibility = Math.max(0.0f, Math.min(1.0f, (rightEyeVisibility - 8.0f) / 12.0f));

                    leftEyeVisibility = 1 - leftEyeVisibility;
                    rightEyeVisibility = 1 - rightEyeVisibility;
                }
            } else {
                // Without visibility info both eyes are drawn at full strength.
                leftEyeVisibility = 1f;
                rightEyeVisibility = 1f;
            }

            // Visibility must be computed before updateMesh, which multiplies it into the eye
            // alphas.
            updateMesh(facePoints, detectInfo.normalFaceoffPoints);
            applyTexture(frameIndex);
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
        // Deletes this filter's textures before the base class tears down its own GL state.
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
        // Only the exchange-image load state is cleared; textureReady, lastIndex and irisLoaded
        // keep their values.
        reuseBitmap = false;
        loadState = -1;
    }

    /**
     * Sets the eye uniforms. Points 222 and 223 are the centers, and each radius is the distance
     * from a center to point 232 or 248. Each closed factor is clamp((h/w - 0.1)/0.1), with w the
     * corner-to-corner distance and h the distance between the vertical pair (50/38 or 74/62). h/w
     * = 0.15 gives 0.5, 0.2 or more gives 1, and 0.1 or less gives 0.
     */
    public void updateEyeUniforms(List<PointF> points) {
        PointF left = points.get(222);
        PointF right = points.get(223);

        PointF leftOuterCorner = points.get(44);
        PointF leftInnerCorner = points.get(32);
        PointF rightOuterCorner = points.get(68);
        PointF rightInnerCorner = points.get(56);

        PointF leftUpperPoint = points.get(232);
        PointF rightUpperPoint = points.get(248);

        float radius1 = AlgoUtils.getDistance(left, leftUpperPoint);
        float radius2 = AlgoUtils.getDistance(right, rightUpperPoint);

        // 计算闭眼程度
        PointF leftPupilLower = points.get(50);
        PointF leftPupilUpper = points.get(38);
        float dx1 = AlgoUtils.getDistance(leftInnerCorner, leftOuterCorner);
        float vx1 = AlgoUtils.getDistance(leftPupilLower, leftPupilUpper);
        double leftEyeCloseAlpha = Math.max(0.0, vx1 / dx1 - 0.1f);
        leftEyeCloseAlpha = Math.min(1.0, leftEyeCloseAlpha / 0.1f);

        PointF rightPupilLower = points.get(74);
        PointF rightPupilUpper = points.get(62);
        float dx2 = AlgoUtils.getDistance(rightInnerCorner, rightOuterCorner);
        float vx2 = AlgoUtils.getDistance(rightPupilLower, rightPupilUpper);
        double rightEyeCloseAlpha = Math.max(0.0, vx2 / dx2 - 0.1f);
        rightEyeCloseAlpha = Math.min(1.0, rightEyeCloseAlpha / 0.1f);

        // Centers are divided by mFaceDetScale only after every distance above is measured in
        // detection coordinates; radii get the same division at upload. The division changes these
        // PointF objects in the passed list itself.
        left.x /= mFaceDetScale;
        left.y /= mFaceDetScale;
        right.x /= mFaceDetScale;
        right.y /= mFaceDetScale;


        addParam(new UniformParam.Float2fParam("center1", left.x, left.y));
        addParam(new UniformParam.Float2fParam("center2", right.x, right.y));
        addParam(new UniformParam.Float2fParam("size", width, height));
        addParam(new UniformParam.FloatParam("radius1", (float) (radius1 / mFaceDetScale)));
        addParam(new UniformParam.FloatParam("radius2", (float) (radius2 / mFaceDetScale)));
        addParam(new UniformParam.FloatParam("leftEyeCloseAlpha", (float) leftEyeCloseAlpha));
        addParam(new UniformParam.FloatParam("rightEyeCloseAlpha", (float) rightEyeCloseAlpha));
    }

    /**
     * 如果在子类中变形可以继承该方法
     */
    public void updateMesh(List<PointF> facePoints, List<PointF> normalPoints) {
        // Converts the points for the cosmetic type and writes vertex positions, for a frame
        // scaled by mFaceDetScale, into the reused positions buffer.
        List<PointF> newList = FaceCosmeticUtils.convertPoints(VideoMaterialUtil.copyList(facePoints), faceItem.cosmeticType);
        setPositions(FaceCosmeticUtils.genPositions(newList, (int)(width * mFaceDetScale), (int)(height * mFaceDetScale), positions, faceItem.cosmeticType));

        // Reallocated only when the converted point count changes, so the same array serves later
        // frames.
        if (pointAlphas.length != newList.size()) {
            pointAlphas = new float[newList.size()];
        }
        // Every point starts fully opaque; only points inside the eye ranges below are scaled.
        Arrays.fill(pointAlphas, 1.0f);
        if (pointAlphas != null) {
            // Each blend range array holds inclusive start/end index pairs. For example a pair
            // 10,15 scales points 10 through 15 by that eye's visibility.
            for (int i = 0; i < FaceCosmeticUtils.LEFT_EYE_BLEND_RANGE.length / 2; i++) {
                int start = FaceCosmeticUtils.LEFT_EYE_BLEND_RANGE[2 * i];
                int end = FaceCosmeticUtils.LEFT_EYE_BLEND_RANGE[2 * i + 1];
                for (int ii = start; ii <= end; ii++) {
                    pointAlphas[ii] *= leftEyeVisibility;
                }
            }

            for (int i = 0; i < FaceCosmeticUtils.RIGHT_EYE_BLEND_RANGE.length / 2; i++) {
                int start = FaceCosmeticUtils.RIGHT_EYE_BLEND_RANGE[2 * i];
                int end = FaceCosmeticUtils.RIGHT_EYE_BLEND_RANGE[2 * i + 1];
                for (int ii = start; ii <= end; ii++) {
                    pointAlphas[ii] *= rightEyeVisibility;
                }
            }

            addAttribParam("opacity", FaceCosmeticUtils.genOpacities(pointAlphas, opacities, faceItem.cosmeticType));
        }

        // Passed the unconverted list, whose 256-point indices updateEyeUniforms reads.
        updateEyeUniforms(facePoints);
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
        // Texture coordinates depend only on the item, so they are built once here rather than per
        // frame.
        updateTexCoords();
        setDrawMode(AEOpenRenderConfig.DRAW_MODE.TRIANGLES);
        setCoordNum(408);
    }

    @Override
    public void initParams() {
        // Gives every uniform and the opacity attribute a starting value before face data arrives:
        // empty texture slots, zero centers, size and radii, eye-closed factors of 1, and the
        // item's alpha and blend settings.
        addParam(new UniformParam.TextureParam("inputImageTexture2", 0, GLES20.GL_TEXTURE2));
        addParam(new UniformParam.FloatParam("alpha", faceItem.blendAlpha));
        addParam(new UniformParam.IntParam("blendMode", faceItem.blendMode));

        // 虹膜融合模式（草泥马蛋疼疼疼疼）
        addParam(new UniformParam.IntParam("blendIris", faceItem.blendIris));

        // A fresh parameter set means the iris texture has to be uploaded and bound again.
        irisLoaded = false;
        addParam(new UniformParam.TextureParam("inputImageTexture3", 0, GLES20.GL_TEXTURE3));
        addParam(new UniformParam.FloatsParam("center1", new float[]{0, 0}));
        addParam(new UniformParam.FloatsParam("center2", new float[]{0, 0}));
        addParam(new UniformParam.FloatsParam("size", new float[]{0, 0}));
        addParam(new UniformParam.FloatParam("radius1", 0));
        addParam(new UniformParam.FloatParam("radius2", 0));
        addParam(new UniformParam.FloatParam("leftEyeCloseAlpha", 1.0f));
        addParam(new UniformParam.FloatParam("rightEyeCloseAlpha", 1.0f));

        addAttribParam("opacity", opacities);
    }

    @Override
    public void updateVideoSize(final int width, final int height, final double sizeScale) {
        super.updateVideoSize(width, height, sizeScale);
    }

    protected void updateTexCoords() {
        // Built from the fixed FACEEXCHANGE_PTS template rather than detected points, converted
        // for the cosmetic type and mapped into cosmeticRect.
        List<PointF> newList = FaceCosmeticUtils.convertPoints(FaceOffUtil.genPoints(Arrays.asList(FaceCosmeticUtils.FACEEXCHANGE_PTS)), faceItem.cosmeticType);
        setTexCords(FaceCosmeticUtils.genTexCoords(newList, texCoords, faceItem.cosmeticType, faceItem.cosmeticRect));
    }

    @Override
    public FaceItem getFaceItem() {
        return faceItem;
    }

    /**
     * Binds nothing until the iris texture is available. In frame mode it uploads only when index
     * differs from lastIndex. A failed load leaves lastIndex unchanged, so the same index is tried
     * again on the next call.
     */
    public void applyTexture(int index) {
        if (!loadIrisTexture()) {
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
            // With an exchange image, one still image serves every frame regardless of index.
            loadFaceExchangeImage();
        }
    }

    /**
     * Decodes and uploads the exchange image on the first call after construction or reset; later
     * calls skip decoding and reuse textures[0]. A usable bitmap is recycled right after upload,
     * because the texture keeps the pixels. Texture coordinates are rebuilt only on the first
     * switch to ready.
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
