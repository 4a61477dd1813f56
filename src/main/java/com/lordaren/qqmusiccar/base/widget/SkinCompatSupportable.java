/*
 * Contract for views that refresh their look when applySkin is called.
 */
package com.lordaren.qqmusiccar.base.widget;

public interface SkinCompatSupportable {

    void applySkin();
}
