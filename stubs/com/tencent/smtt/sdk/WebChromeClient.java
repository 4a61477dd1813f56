// Stand-in for the X5 (TBS) browser SDK: the page's browser-side events (here the file chooser's parameters).
package com.tencent.smtt.sdk;

public class WebChromeClient {

    /** What a page asks of the file chooser. */
    public abstract static class FileChooserParams {
    }
}
