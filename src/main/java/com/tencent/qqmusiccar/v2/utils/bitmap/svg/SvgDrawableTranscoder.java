/*
 * Glide transcoder that turns a decoded SVG resource into a PictureDrawable by recording the SVG
 * into a Picture. It takes the SVG type that SvgDecoder produces.
 */
package com.tencent.qqmusiccar.v2.utils.bitmap.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {
    @Nullable
    @Override
    public Resource<PictureDrawable> transcode(@NonNull Resource<SVG> toTranscode, @NonNull Options options) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[434] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] { toTranscode, options }, this, 37076);
            if (proxyResult.isSupported) {
                return (Resource) proxyResult.result;
            }
        }
        SVG svg = toTranscode.get();
        // renderToPicture uses the document's width and height, which SvgDecoder may have set from
        // the requested size.
        Picture picture = svg.renderToPicture();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new SimpleResource<>(drawable);
    }
}
