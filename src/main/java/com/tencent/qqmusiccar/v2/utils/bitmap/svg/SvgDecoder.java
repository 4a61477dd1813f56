/*
 * Glide resource decoder that parses an InputStream as SVG with AndroidSVG and wraps the result in
 * a SimpleResource. handles claims every stream, so this decoder is offered any input of the types
 * it is registered for.
 */
package com.tencent.qqmusiccar.v2.utils.bitmap.svg;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {
    @Override
    public Resource<SVG> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[434] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] { source, width, height, options }, this, 37075);
            if (proxyResult.isSupported) {
                return (Resource) proxyResult.result;
            }
        }
        try {
            SVG svg = SVG.getFromInputStream(source);
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so in that case the document
            // keeps its own width; any other value overrides it, and the height check below works
            // the same way.
            if (width != Integer.MIN_VALUE) {
                svg.setDocumentWidth(width);
            }
            if (height != Integer.MIN_VALUE) {
                svg.setDocumentHeight(height);
            }
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[434] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] { source, options }, this, 37074);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Accepts every stream without reading its content.
        return true;
    }
}
