/*
 * Declares a single no-argument callback, doRendererFinished, for implementers to receive.
 */
package com.android.tencent.view;

public interface IRendererInterface {
    public void doRendererFinished();
}
