// Stand-in for the X5 (TBS) browser SDK: the answer a page waits for from a JS dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
}
