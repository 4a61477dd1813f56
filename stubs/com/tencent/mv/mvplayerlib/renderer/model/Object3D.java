// Stand-in for the MV player library's 3D model base (com.tencent.mv.mvplayerlib.renderer.model): a
// model names the raw OBJ resource that it is made from.
package com.tencent.mv.mvplayerlib.renderer.model;

public abstract class Object3D {
    protected abstract int obtainObjResId();
}
