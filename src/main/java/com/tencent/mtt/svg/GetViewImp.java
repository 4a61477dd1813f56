package com.tencent.mtt.svg;

/**
 * A view whose SVG drawing state lives in a BaseInterFace.
 */
public interface GetViewImp {
    BaseInterFace getViewImp();
}
