// Stand-in for the AEKit GL filter kit's filter interface (aekit.openrender.internal.AEFilterI): a filter told the preview state and run on a frame.
package com.tencent.aekit.openrender.internal;

public interface AEFilterI {
    void updatePreview(Object state);

    Frame RenderProcess(Frame input);
}
