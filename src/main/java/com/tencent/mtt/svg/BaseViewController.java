/*
 * Maps Hippy view props onto the drawing state of any view that exposes a BaseInterFace through
 * getViewImp. Each annotated setter reads one prop, converts dp lengths to pixels with
 * PixelUtil.dp2px, and turns names into Android Paint and Path enums. It then stores the result in
 * the view's implementation object. Nothing is drawn here; the values take effect on the view's
 * next draw. Unitless values such as opacities, rotation, scale, gradient offsets and the miter
 * limit pass through unchanged.
 */
package com.tencent.mtt.svg;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;

import com.tencent.mtt.hippy.annotation.HippyControllerProps;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.uimanager.HippyViewController;
import com.tencent.mtt.hippy.utils.PixelUtil;

public abstract class BaseViewController<T extends View & GetViewImp> extends HippyViewController<T> {
    @HippyControllerProps(name = "fill", defaultType = HippyControllerProps.MAP)
    public void setFill(T t,HippyMap map) {
        // A color key wins over a shader key when both are present. Setting a color does not clear
        // a shader set earlier, and the implementation paints with the shader whenever one is
        // stored.
        if (map.containsKey("color")) {
            int color = map.getInt("color");
            t.getViewImp().setFillColor(color);
        } else if (map.containsKey("shader")) {
            // Stays null for any shader type other than the two handled below, so an unknown type
            // clears a shader set earlier.
            Shader shader = null;
            String type = map.getString("shader");
            switch (type) {
                case "LinearGradient":
                    // Endpoints are dp and are converted to pixels, while each stop's offset goes
                    // in unchanged as a gradient position. Colors and positions are filled at the
                    // same index, so both arrays always match the stop count.
                    HippyMap params = map.getMap("param");
                    float x1 = PixelUtil.dp2px(params.getDouble("x1"));
                    float y1 = PixelUtil.dp2px(params.getDouble("y1"));
                    float x2 = PixelUtil.dp2px(params.getDouble("x2"));
                    float y2 = PixelUtil.dp2px(params.getDouble("y2"));
                    HippyArray stops = map.getArray("stop");
                    int[] colors = new int[stops.size()];
                    float[] positions = new float[stops.size()];
                    for (int i = 0; i < stops.size(); i++) {
                        HippyMap stop = stops.getMap(i);
                        float offset = (float) stop.getDouble("offset");
                        int stopColor = stop.getInt("stopColor");
                        positions[i] = offset;
                        colors[i] = stopColor;
                    }
                    // CLAMP repeats the edge colors beyond the ends of the gradient.
                    shader = new LinearGradient(x1, y1, x2, y2, colors, positions, Shader.TileMode.CLAMP);
                    break;
                case "RadialGradient":
                    HippyMap params2 = map.getMap("param");
                    float cx= PixelUtil.dp2px(params2.getDouble("cx"));
                    float cy= PixelUtil.dp2px( params2.getDouble("cy"));
                    // Only rx is read, so the gradient is a circle with that radius.
                    float r= PixelUtil.dp2px( params2.getDouble("rx"));
                    HippyArray stops2 = map.getArray("stop");
                    int[] colors2 = new int[stops2.size()];
                    float[] positions2 = new float[stops2.size()];
                    for (int i = 0; i < stops2.size(); i++) {
                        HippyMap stop = stops2.getMap(i);
                        float offset = (float) stop.getDouble("offset");
                        int stopColor = stop.getInt("stopColor");
                        positions2[i] = offset;
                        colors2[i] = stopColor;
                    }
                    shader = new RadialGradient(cx,cy,r, colors2, positions2, Shader.TileMode.CLAMP);
                    break;
            }
            t.getViewImp().setShader(shader);
        }
    }

    @HippyControllerProps(name = "stroke", defaultType = HippyControllerProps.MAP)
    public void setStroke(T t,HippyMap map) {
        // Without a color key the call changes nothing, so neither the stroke color nor the flag
        // that turns the stroke pass on is touched.
        if (map.containsKey("color")) {
            int color = map.getInt("color");
            t.getViewImp().setStroke(color);
        }
    }

    @HippyControllerProps(name = "strokeDasharray", defaultType = HippyControllerProps.ARRAY)
    public void setStrokeDashArray(T t,HippyArray array) {
        // The array is stored as given; its lengths are converted from dp when the stroke paint is
        // built at draw time.
        t.getViewImp().setStrokeDasharray(array);
    }

    @HippyControllerProps(name = "strokeLinecap", defaultType = HippyControllerProps.STRING, defaultString = "butt")
    public void setStrokeLinecap(T t,String type) {
        // Unknown values fall through with BUTT after logging, the same as the declared default.
        Paint.Cap cap = Paint.Cap.BUTT;
        switch (type) {
            case "butt":
                cap = Paint.Cap.BUTT;
                break;
            case "round":
                cap = Paint.Cap.ROUND;
                break;
            case "square":
                cap = Paint.Cap.SQUARE;
                break;
            default:
                Log.e("SVG", "strokeLinecap not support");
        }
        t.getViewImp().setStrokeLineCap(cap);
    }

    @HippyControllerProps(name = "strokeLinejoin", defaultType = HippyControllerProps.STRING, defaultString = "miter")
    public void setStrokeLinejoin(T t,String type) {
        // Unknown values log and fall back to MITER, which is also the declared default.
        Paint.Join join = Paint.Join.MITER;
        switch (type) {
            case "bevel":
                join = Paint.Join.BEVEL;
                break;
            case "miter":
                join = Paint.Join.MITER;
                break;
            case "round":
                join = Paint.Join.ROUND;
                break;
            default:
                Log.e("SVG", "strokeLinejoin not support");
        } t.getViewImp().setStrokeLineJoin(join);
    }

    @HippyControllerProps(name = "strokeOpacity", defaultType = HippyControllerProps.NUMBER, defaultNumber = 1)
    public void strokeOpacity(T op, float strokeOpacity) {
        // Stored raw and used at draw time as a multiplier on the stroke color's alpha; for
        // example, 0.5 turns an alpha of 255 into round(127.5) = 128.
        op.getViewImp().setStrokeOpacity(strokeOpacity);
    }

    @HippyControllerProps(name = "strokeDashoffset", defaultType = HippyControllerProps.NUMBER, defaultNumber = 0)
    public void setStrokeDashArray(T op,float number) {
        // The offset is converted here, while the dash lengths it shifts are converted at draw
        // time, so both end up in pixels.
        op.getViewImp().setStrokeDashoffset(PixelUtil.dp2px(number));
    }

    @HippyControllerProps(name = "fillRule", defaultType = HippyControllerProps.STRING,defaultString = "nonzero")
    public void strokeOpacity(T op, String type) {
        // "evenodd" and "nonzero", the default, are applied; other values just log and leave the
        // rule as it was.
        switch (type) {
            case "evenodd":
                op.getViewImp().setFillRule(Path.FillType.EVEN_ODD);
                break;
            case "nonzero":
                op.getViewImp().setFillRule(Path.FillType.WINDING);
                break;
            default:
                Log.e("SVG", "fillRule not support");
        }
    }

    @HippyControllerProps(name = "fillOpacity", defaultType = HippyControllerProps.NUMBER, defaultNumber = 1)
    public void fillOpacity(T op, float strokeOpacity) {
        // Multiplies the fill paint's alpha at draw time, in the same way the stroke opacity does.
        op.getViewImp().setFilOpacity(strokeOpacity);
    }

    @HippyControllerProps(name = "originX", defaultType = HippyControllerProps.NUMBER, defaultNumber = 0)
    public void originX(T op, float x) {
        // The origin is the pivot for both rotation and scale, measured after the sX/sY
        // translation has been applied.
        op.getViewImp().setOriginX(PixelUtil.dp2px(x));
    }

    @HippyControllerProps(name = "originY", defaultType = HippyControllerProps.NUMBER, defaultNumber = 0)
    public void originY(T op, float y) {
        op.getViewImp().setOriginY(PixelUtil.dp2px(y));
    }

    @HippyControllerProps(name = "rotation", defaultType = HippyControllerProps.NUMBER, defaultNumber = 0)
    public void rotation(T op, float rotation) {
        // Degrees, handed to Canvas.rotate about the origin point.
        op.getViewImp().setRotation(rotation);
    }

    /**
     * With a default of 1, clearing this prop restores normal size, matching the
     * implementation's own initial value of 1.
     */
    @HippyControllerProps(name = "scale", defaultType = HippyControllerProps.NUMBER, defaultNumber = 1)
    public void scale(T op, float scale) {
        op.getViewImp().setScale(scale);
    }

    @HippyControllerProps(name = "sHeight", defaultType = HippyControllerProps.NUMBER, defaultNumber = 0)
    public void setHeight(T t,float number) {
        // Together with sWidth this is the source rectangle of the view-box mapping. It is used
        // only by implementations whose shouldDrawViewBox returns true, and only when both values
        // are above zero.
        t.getViewImp().setHeight(PixelUtil.dp2px(number));
    }

    /**
     * The miter limit is a unitless ratio, so it passes through without dp2px conversion.
     */
    @HippyControllerProps(name = "strokeMiterlimit", defaultType = HippyControllerProps.NUMBER, defaultNumber = 0)
    public void setStrokeMiterlimit(T t,float number) {
        // A cleared prop stores 0, which differs from the implementation's UNSET marker of -1, so
        // the paint's miter is then set to 0 rather than left at the Paint default.
        t.getViewImp().setStrokeMiterlimit(number);
    }

    @HippyControllerProps(name = "sWidth", defaultType = HippyControllerProps.NUMBER, defaultNumber = 0)
    public void setWidth(T t,float number) {
        t.getViewImp().setWidth(PixelUtil.dp2px(number));
    }

    @HippyControllerProps(name = "sX", defaultType = HippyControllerProps.NUMBER, defaultNumber = 0)
    public void setX(T t,float number) {
        // sX and sY become the first canvas translation, which shifts the shape and its
        // rotation/scale origin together.
        t.getViewImp().setStartX(PixelUtil.dp2px(number));
    }

    @HippyControllerProps(name = "sY", defaultType = HippyControllerProps.NUMBER, defaultNumber = 0)
    public void setY(T t,float number) {
        t.getViewImp().setStartY(PixelUtil.dp2px(number));
    }

    @HippyControllerProps(name = "strokeWidth", defaultType = HippyControllerProps.NUMBER, defaultNumber = 1)
    public void strokeWidth(T op, float strokeWidth) {
        // The default of 1 is in dp, so a cleared prop gives a stroke one dp wide after
        // conversion.
        op.getViewImp().setStrokeWidth(PixelUtil.dp2px(strokeWidth));
    }

}
