/*
 * Declares the drawing contract of an SVG element: a controller pushes presentation props through
 * the setters (fill with its opacity and rule, a stroke with width, dashes, caps, joins, miter
 * limit and opacity, a transform origin, rotation and scale, and a size and start point), and
 * onDraw is the draw call, given a canvas and a width and height.
 */
package com.tencent.mtt.svg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.tencent.mtt.hippy.common.HippyArray;

/**
 * The drawing state of an SVG view, which the controller sets from props and the view draws.
 */
public interface BaseInterFace {
    void onDraw(Canvas canvas, int width, int height);

    void setFillColor(int fillColor);

    void setShader(Shader shader);

    void setStroke(int stroke);

    /**
     * Dashes arrive as a HippyArray, the Hippy bridge's list type, rather than as a float array.
     */
    void setStrokeDasharray(HippyArray dasharray);

    void setStrokeLineCap(Paint.Cap strokeLineCap);

    void setStrokeLineJoin(Paint.Join strokeLineJoin);

    void setStrokeOpacity(float opacity);

    void setStrokeDashoffset(float dashoffset);

    void setFillRule(Path.FillType rule);

    void setFilOpacity(float opacity);

    void setOriginX(float originX);

    void setOriginY(float originY);

    void setRotation(float rotation);

    void setScale(float scale);

    void setHeight(float height);

    void setStrokeMiterlimit(float strokeMiterlimit);

    void setWidth(float width);

    void setStartX(float x);

    void setStartY(float y);

    void setStrokeWidth(float strokeWidth);
}
