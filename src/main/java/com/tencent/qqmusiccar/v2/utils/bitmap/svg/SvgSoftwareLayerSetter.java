/*
 * Glide request listener for PictureDrawable loads that switches the target view's layer type, to
 * software when the drawable arrives and back to none on failure. Both callbacks return false, so
 * Glide still does its own handling afterwards.
 */
package com.tencent.qqmusiccar.v2.utils.bitmap.svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Puts the target ImageView on a software layer when the SVG picture is ready,
 * and removes the layer again when loading fails.
 */
public class SvgSoftwareLayerSetter implements RequestListener<PictureDrawable> {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, @NonNull Target<PictureDrawable> target, boolean isFirstResource) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[434] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] { e, model, target, isFirstResource }, this, 37077);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The cast requires the request to target an ImageView through an ImageViewTarget; any
        // other Target type throws ClassCastException here.
        ImageView view = ((ImageViewTarget<PictureDrawable>) target).getView();
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        // Returning false lets Glide go on to its normal failure handling, such as showing an
        // error drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull PictureDrawable resource, @NonNull Object model, Target<PictureDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[434] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] { resource, model, target, dataSource, isFirstResource }, this, 37078);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        ImageView view = ((ImageViewTarget<PictureDrawable>) target).getView();
        // PictureDrawable is drawn on a software layer
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning false lets Glide still set the drawable on the target itself.
        return false;
    }
}
