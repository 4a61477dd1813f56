// Stand-in for the X5 (TBS) browser SDK: a request a page makes, and whether it loads the page itself.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
