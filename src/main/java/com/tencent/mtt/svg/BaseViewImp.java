/*
 * Holds the fill, stroke, placement and view-box state that the controller setters write, and
 * renders it in onDraw. Each draw may first map the sWidth by sHeight box onto the view size. It
 * then translates, rotates and scales about the origin, fills mPath, strokes the same path when a
 * stroke color has been set, and finally calls drawSelf. One Paint and one Path are shared by
 * every pass, so each pass resets the paint before configuring it. The overridable should* methods
 * and drawSelf let subclasses choose which passes run.
 */
package com.tencent.mtt.svg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.utils.PixelUtil;

public class BaseViewImp implements BaseInterFace {
    protected int mFillColor = Color.parseColor("#000000");
    boolean mFillColorSet = false;

    protected Shader mShader;
    float mFillOpacity = 1f;
    Path.FillType mFillRule = Path.FillType.WINDING;
    int mStroke = 0;
    boolean mStrokeSet = false;
    /**
     * Marker for an unset miter limit; while the stored limit equals -1, the paint's miter is left
     * untouched.
     */
    protected final int UNSET = -1;
    float mStrokeMiterlimit = UNSET;
    float mStrokeWidth = 1;
    float mStrokeOpacity = 1;
    Paint.Cap mStrokeLineCap = Paint.Cap.BUTT;
    Paint.Join mStrokeLineJoin = Paint.Join.MITER;
    HippyArray mStrokeDasharray = null;
    float mStrokeDashoffset = 0;

    protected float mStartX = 0;
    protected float mStartY = 0;
    protected float mWidth=0;
    protected float mHeight = 0;

    float mRotation = 0;
    float mScale =1;
    float mOriginX = 0;
    float mOriginY = 0;

    protected Path mPath = new Path();
    protected Paint mPaint = new Paint();

    public void onDraw(Canvas canvas, int width, int height) {
        // The view-box transform is concatenated before save, so restore leaves it in effect on
        // the canvas for whatever draws after this method returns.
        if (shouldDrawViewBox() && mWidth > 0 & mHeight > 0) {
            canvas.concat(ViewBox.getTransform(new RectF(0, 0, mWidth, mHeight), new RectF(0, 0, width, height), "none", 2));
        }
        canvas.save();
        canvas.translate(mStartX, mStartY);
        canvas.rotate(mRotation,mOriginX,mOriginY);
        canvas.scale(mScale,mScale,mOriginX,mOriginY);
        // Fill runs before stroke so the stroke lands on top; the stroke pass reuses mPath exactly
        // as the fill pass left it.
        if (shouldDrawPatch()) {
            updatePath();
            canvas.drawPath(mPath, mPaint);
        }
        if (shouldDrawStroke()) {
            updateStroke();
            canvas.drawPath(mPath, mPaint);
        }
        drawSelf(canvas);
        canvas.restore();
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
        mFillColorSet = true;
    }

    public void setStroke(int stroke) {
        mStrokeSet = true;
        mStroke = stroke;
    }

    public void updatePath() {
        // Clears the shared path and gives it the current fill rule; the base class adds no
        // contours, so here the fill draws an empty path.
        mPath.reset();
        mPath.setFillType(mFillRule);
        mPaint.reset();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        updatePathProps();
    }

    protected void updatePathProps() {
        if (mShader != null) {
            mPaint.setShader(mShader);
        } else if (mFillColorSet) {
            mPaint.setColor(mFillColor);
        }
        // Fill opacity scales the alpha the paint already has. With no color set, the reset paint
        // is opaque black, so an opacity of 0.5 gives round(255 * 0.5) = 128.
        mPaint.setAlpha(Math.round(mPaint.getAlpha() * mFillOpacity));
    }

    public void updateStroke() {
        // Resetting drops the fill's shader and color so they do not carry into the stroke.
        mPaint.reset();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        updateStrokeProps();
    }

    protected void updateStrokeProps() {
        mPaint.setStrokeCap(mStrokeLineCap);
        mPaint.setStrokeJoin(mStrokeLineJoin);
        if (mStrokeMiterlimit != UNSET)
            mPaint.setStrokeMiter(mStrokeMiterlimit);
        mPaint.setStrokeWidth(mStrokeWidth);
        // The stroke color is applied before its alpha is scaled; a color with alpha 200 and an
        // opacity of 0.5 ends at 100.
        mPaint.setColor(mStroke);
        mPaint.setAlpha(Math.round(mPaint.getAlpha() * mStrokeOpacity));
        if (mStrokeDasharray != null) {
            // Dash lengths are dp and are converted on every draw; the offset was already
            // converted by the controller.
            float[] a = new float[mStrokeDasharray.size()];
            for (int i = 0; i < a.length; i++) {
                a[i] = PixelUtil.dp2px(mStrokeDasharray.getDouble(i));
            }
            mPaint.setPathEffect(new DashPathEffect(a, mStrokeDashoffset));
        }
    }

    public void setFilOpacity(float opacity) {
        mFillOpacity = opacity;
    }

    public void setFillRule(Path.FillType rule) {
        mFillRule = rule;
    }

    public void setHeight(float height) {
        mHeight = height;
    }

    public void setOriginX(float originX) {
        mOriginX = originX;
    }

    public void setOriginY(float originY) {
         mOriginY = originY;
    }

    public void setRotation(float rotation) {
         mRotation = rotation;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setShader(Shader shader) {
        mShader = shader;
    }

    public void setStartX(float x) {
        mStartX = x;
    }

    public void setStartY(float y) {
        mStartY = y;
    }

    public void setStrokeDasharray(HippyArray dasharray) {
        mStrokeDasharray = dasharray;
    }

    public void setStrokeDashoffset(float dashoffset) {
        mStrokeDashoffset = dashoffset;
    }

    public void setStrokeLineCap(Paint.Cap strokeLineCap) {
        mStrokeLineCap = strokeLineCap;
    }

    public void setStrokeLineJoin(Paint.Join strokeLineJoin) {
        mStrokeLineJoin = strokeLineJoin;
    }

    public void setStrokeMiterlimit(float strokeMiterlimit) {
        mStrokeMiterlimit = strokeMiterlimit;
    }

    public void setStrokeOpacity(float opacity) {
        mStrokeOpacity = opacity;
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public boolean shouldDrawStroke() {
        // Becomes true only through setStroke, so no stroke pass runs until a stroke color has
        // arrived.
        return mStrokeSet;
    }

    public boolean shouldDrawPatch() {
        return true;
    }

    public boolean shouldDrawViewBox() {
        // Off by default; the implementation that SVGView creates turns it on.
        return false;
    }

    public void drawSelf(Canvas canvas) {

    }
}
