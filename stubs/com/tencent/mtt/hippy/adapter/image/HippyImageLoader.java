// Stand-in for Hippy's image loader adapter: the engine asks it for a URL's picture and is called back.
package com.tencent.mtt.hippy.adapter.image;

public abstract class HippyImageLoader {

    public interface Callback {
        void onRequestStart(HippyDrawable drawable);

        void onRequestSuccess(HippyDrawable drawable);

        void onRequestFail(Throwable throwable, String source);
    }

    public abstract void fetchImage(String url, Callback requestListener, Object param);
}
