/*
 * Draws a cosmetic texture over both eyebrows of one detected face as a 288-vertex triangle mesh,
 * fading each brow by its own visibility. updateDetectInfo accepts a frame only when 256 landmarks
 * and 256 visibility values are present. It converts brow visibility into leftVisibility and
 * rightVisibility and calls updatePositions, which builds positions and per-vertex opacities.
 * setFaceTexture then binds either a per-face-index image or a once-loaded face exchange image to
 * unit 2. isReady needs both an uploaded texture and valid landmarks from the latest frame.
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
import com.tencent.ttpic.util.FaceCosmeticUtils;
import com.tencent.ttpic.util.FaceOffUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class EyebrowCosmeticFilter extends VideoFilterBase implements CosmeticFilter {

    /**
     * These hold 576 floats each, which is 288 two-component vertices and matches
     * setCoordNum(288).
     */
    private float[] positions = new float[576];
    private float[] texCoords = new float[576];
    private float[] opacities = new float[576];
    /**
     * Holds one alpha per expanded brow landmark and grows or shrinks to the expanded point count.
     */
    private float[] pointAlphas = new float[256];

    /**
     * Generated in ApplyGLSLFilter and deleted in clearGLSLSelf; it is the only texture this
     * filter owns.
     */
    protected int textureIds[] = new int[1];
    /**
     * Starts at -1 so that the first setFaceTexture always loads; resetLastIndex restores it.
     */
    private int lastFaceTextureIndex = -1;
    private boolean textureReady;

    /**
     * Becomes 1 after the first loadFaceExchangeImage; resetState puts back -1 so the image is
     * read again.
     */
    private int faceExchangeState = -1;
    private boolean faceExchangeFromCache = false;

    /**
     * Brow multipliers for the point alphas, ranging from 0 (hidden) to 1 (opaque).
     */
    private float leftVisibility = 1.0f;
    private float rightVisibility = 1.0f;

    private boolean hasValidFaceInfo;

    protected FaceItem faceItem;
    private boolean noFaceExchangeImage;

    public EyebrowCosmeticFilter(FaceItem faceItem, String dataPath) {
        super(ShaderManager.getInstance().getShader(ShaderCreateFactory.PROGRAM_TYPE.EYEBROWCOSMETIC));
        this.faceItem = faceItem;
        this.dataPath = dataPath;
        // A missing exchange image selects per-face-index images; this is decided once here.
        if (TextUtils.isEmpty(faceItem.faceExchangeImage)) {
            noFaceExchangeImage = true;
        } else {
            noFaceExchangeImage = false;
        }
        initParams();
    }

    @Override
    public void ApplyGLSLFilter() {
        super.ApplyGLSLFilter();
        // Must run before any upload, since textureIds[0] is 0 until then.
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
    }

    @Override
    public void setAlpha(float alpha) {
        addParam(new UniformParam.FloatParam("alpha", alpha));
    }

    @Override
    public void updateDetectInfo(Object obj, int width, int height, int faceIndex) {
        // Reset up front so that rejected frames leave the filter not ready.
        hasValidFaceInfo = false;
        if (obj instanceof PTDetectInfo) {
            PTDetectInfo detectInfo = (PTDetectInfo) obj;
            List<PointF> allFacePoints = detectInfo.facePoints256;
            // A partial landmark set or visibility array skips the whole update and keeps the last
            // mesh.
            if (allFacePoints != null && allFacePoints.size() == 256) {
                float[] pointVis = detectInfo.pointsVis256;
                if (pointVis == null || pointVis.length != 256) {
                    return;
                }
                hasValidFaceInfo = true;
                List<PointF> points = VideoMaterialUtil.copyList(detectInfo.facePoints256);

                FaceVisibilityInfo visibilityInfo = detectInfo.faceVisInfo;

                if (visibilityInfo != null) {
                    // visMethod 1 uses 1 - (v-1)^4 * (1 - minVisibility). For v=0.6 and
                    // minVisibility=0.3: 0.0256*0.7≈0.018, giving about 0.98. A fully hidden brow
                    // (v=0) keeps minVisibility.
                    if (faceItem.visMethod == 1) {
                        leftVisibility = visibilityInfo.leftEyebrowVisibility;
                        rightVisibility = visibilityInfo.rightEyebrowVisibility;
                        leftVisibility = (float) (1 + -Math.pow(
                                visibilityInfo.leftEyebrowVisibility - 1, 4) * (1 - faceItem.minVisibility));
                        rightVisibility = (float) (1 + -Math.pow(
                                visibilityInfo.rightEyebrowVisibility - 1, 4) * (1 - faceItem.minVisibility));
                    } else {
                        // Otherwise ratio = clamp(16(1-v) / 6, 0, 1). For v=0.7, alpha is 4.8 and
                        // the ratio 0.8, so visibility is 0.2. Any v <= 0.625 hides the brow
                        // entirely and only v=1 keeps it fully opaque.
                        float alpha = 16.0f * (1 - visibilityInfo.leftEyebrowVisibility);
                        float alpha2 = 16.0f * (1 - visibilityInfo.rightEyebrowVisibility);
                        float ratioLeft = Math.max(0, Math.min(1, alpha / 6.0f));
                        float ratioRight = Math.max(0, Math.min(1, alpha2 / 6.0f));
                        leftVisibility = 1.0f - ratioLeft;
                        rightVisibility = 1.0f - ratioRight;
                    }
                } else {
                    // With no visibility info, both brows are drawn at full opacity.
                    leftVisibility = 1.0f;
                    rightVisibility = 1.0f;
                }

                // The visibility computed above feeds the opacity step inside updatePositions, so
                // this call must come after it.
                updatePositions(points, detectInfo.normalFaceoffPoints);
                setFaceTexture(faceIndex);
                // 鼻子遮罩纹理赋值
                addParam(new UniformParam.TextureParam("inputImageTexture3",
                        detectInfo.noseOcclusionFrame.getTextureId(), GLES20.GL_TEXTURE3));
            }
        }
    }

    @Override
    public void setExtraData(byte[] data) {
    }

    @Override
    public boolean canUseBlendMode() {
        // Blend mode is allowed only for a non-null item whose blendMode is below 2.
        return (faceItem == null) ? false : faceItem.blendMode < 2;
    }

    @Override
    public void clearGLSLSelf() {
        // Deletes the generated texture first, then lets the base class release the rest of its GL
        // state.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        super.clearGLSLSelf();
    }

    @Override
    public boolean isReady() {
        return (textureReady && hasValidFaceInfo);
    }

    @Override
    public void resetState() {
        // Forces loadFaceExchangeImage to fetch and upload the image again on its next call.
        faceExchangeFromCache = false;
        faceExchangeState = -1;
    }

    public void updatePositions(List<PointF> facePoints, List<PointF> originPoints) {
        // expandEyebrowPoints depends on cosmeticType, and updateTexCoords expands the template
        // the same way so positions and texture coordinates line up. Positions are scaled to width
        // and height times mFaceDetScale.
        facePoints = FaceCosmeticUtils.expandEyebrowPoints(VideoMaterialUtil.copyList(facePoints), faceItem.cosmeticType);
        float[] positions = FaceCosmeticUtils.fillPositions(facePoints, (int) (width * mFaceDetScale),
                (int) (height * mFaceDetScale), this.positions, faceItem.cosmeticType);
        setPositions(positions);

        // Reallocated only on a size change; refilled with 1 each frame so that visibility is
        // never applied twice.
        if (pointAlphas.length != facePoints.size()) {
            pointAlphas = new float[facePoints.size()];
        }
        Arrays.fill(pointAlphas, 1.0f);
        // leftEyebrowRanges is a flat list of inclusive start and end pairs. Every index in a pair
        // is multiplied by leftVisibility, so a pair 4,6 would touch indices 4, 5 and 6.
        for (int i = 0; i < FaceCosmeticUtils.leftEyebrowRanges.length / 2; ++i) {
            int startIdx = FaceCosmeticUtils.leftEyebrowRanges[i * 2];
            int endIdx = FaceCosmeticUtils.leftEyebrowRanges[i * 2 + 1];
            for (; startIdx <= endIdx; ++startIdx) {
                pointAlphas[startIdx] *= leftVisibility;
            }
        }

        // The right-brow ranges get rightVisibility in the same way.
        for (int i = 0; i < FaceCosmeticUtils.rightEyebrowRanges.length / 2; ++i) {
            int startIdx = FaceCosmeticUtils.rightEyebrowRanges[i * 2];
            int endIdx = FaceCosmeticUtils.rightEyebrowRanges[i * 2 + 1];
            for (; startIdx <= endIdx; ++startIdx) {
                pointAlphas[startIdx] *= rightVisibility;
            }
        }

        // per-vertex opacity built from the point alphas
        addAttribParam("opacity", FaceCosmeticUtils.fillOpacities(pointAlphas, this.opacities, faceItem.cosmeticType));
    }

    public int loadFaceTexture(int index) {
        // Asks the shared image cache for this item's image at the given face index.
        Bitmap bitmap = VideoMemoryManager.getInstance().loadImage(faceItem.id, index);

        // A usable bitmap is uploaded and its texture id returned; otherwise the bitmap goes back
        // to the cache and -1 signals failure.
        if (BitmapUtils.isLegal(bitmap)) {
            GlUtil.loadTexture(textureIds[0], bitmap);
            textureReady = true;
            return textureIds[0];
        } else {
            VideoMemoryManager.getInstance().recycleBitmap(faceItem.id, bitmap);
        }

        return -1;
    }

    @Override
    public void initAttribParams() {
        super.initAttribParams();
        // Texture coordinates depend only on the template and the item, so they are set once here.
        updateTexCoords();
        setDrawMode(AEOpenRenderConfig.DRAW_MODE.TRIANGLES);
        // 288 vertices drawn as independent triangles, matching the 576-float buffers.
        setCoordNum(288);
    }

    @Override
    public void initParams() {
        // Texture units 2 and 3 start at texture 0 until real textures are bound per frame.
        addParam(new UniformParam.TextureParam("inputImageTexture2", 0, GLES20.GL_TEXTURE2));
        addParam(new UniformParam.TextureParam("inputImageTexture3", 0, GLES20.GL_TEXTURE3));
        addParam(new UniformParam.FloatParam("alpha", faceItem.blendAlpha));
        addParam(new UniformParam.IntParam("blendMode", faceItem.blendMode));
        // Both arrays start at 1, so the opacity attribute is fully opaque before the first frame.
        Arrays.fill(pointAlphas, 1.0f);
        Arrays.fill(opacities, 1.0f);
        addAttribParam("opacity", opacities);
    }

    @Override
    public void updateVideoSize(final int width, final int height, final double scaleFactor) {
        super.updateVideoSize(width, height, scaleFactor);
    }

    protected void updateTexCoords() {
        // Template points are expanded with the same cosmeticType as the live landmarks, so each
        // vertex keeps its matching texture coordinate.
        List<PointF> src = FaceOffUtil.genPoints(Arrays.asList(FaceCosmeticUtils.templatePoints));
        src = FaceCosmeticUtils.expandEyebrowPoints(src, faceItem.cosmeticType);
        setTexCords(FaceCosmeticUtils.fillTexCoords(src, texCoords, faceItem.cosmeticType, faceItem.cosmeticRect));
    }

    @Override
    public FaceItem getFaceItem() {
        return faceItem;
    }

    public void setFaceTexture(int faceIndex) {
        if (noFaceExchangeImage) {
            // Skips the upload when this face index is already on the texture.
            if (faceIndex == lastFaceTextureIndex) {
                return;
            }
            int textureId = loadFaceTexture(faceIndex);
            // On failure the remembered index is not updated, so the load is retried next frame.
            if (textureId <= 0) {
                return;
            }
            addParam(new UniformParam.TextureParam("inputImageTexture2", textureId,
                    GLES20.GL_TEXTURE2));
            lastFaceTextureIndex = faceIndex;
        } else {
            loadFaceExchangeImage();
        }
    }

    @Override
    public void resetLastIndex() {
        lastFaceTextureIndex = -1;
    }

    protected void loadFaceExchangeImage() {
        if (TextUtils.isEmpty(faceItem.faceExchangeImage)) {
            return;
        }

        Bitmap image = null;
        // Once the state is 1 the image is not loaded again, and textureIds[0] is reused as is.
        if (faceExchangeState == 1) {
            faceExchangeFromCache = true;
        } else {
            faceExchangeFromCache = false;
            image = VideoMemoryManager.getInstance().loadImage(faceItem.faceExchangeImage, faceItem.faceExchangeImage);
            // Falls back to decoding the file under dataPath when the cache gives no usable bitmap
            // and forced SD-card loading is on.
            if (!BitmapUtils.isLegal(image) && VideoMemoryManager.getInstance().isForceLoadFromSdCard()) {
                image = BitmapUtils
                        .decodeSampleBitmap(AEModule.getContext(), dataPath + File.separator + faceItem.faceExchangeImage, 1);
            }

        }
        // Set whether or not a bitmap was found, so all later calls take the cached branch until
        // resetState.
        faceExchangeState = 1;

        // On the first transition to ready, texture coordinates are rebuilt before the flag is
        // set.
        if (faceExchangeFromCache) {
            if (!textureReady) {
                updateTexCoords();
            }
            textureReady = true;
        } else if (BitmapUtils.isLegal(image)) {
            GlUtil.loadTexture(textureIds[0], image);
            // The bitmap is freed right after upload, because the texture keeps its own pixels.
            image.recycle();
            if (!textureReady) {
                updateTexCoords();
            }
            textureReady = true;
        }

        // Rebound on every call so that unit 2 keeps pointing at textureIds[0].
        addParam(new UniformParam.TextureParam("inputImageTexture2", textureIds[0], GLES20.GL_TEXTURE2));
    }
}
