/*
 * Callbacks reporting that loading for an item position succeeded or failed.
 */
package com.tencent.qqmusicpad.common.imagenew.base;

public interface ViewRepaintListener {
    public void loadSuc(final int position);
    public void loadFailed(final int position);
}
