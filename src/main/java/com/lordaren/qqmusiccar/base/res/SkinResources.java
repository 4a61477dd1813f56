package com.lordaren.qqmusiccar.base.res;

/**
 * A cache of skinned values, registered with SkinCompatResources and cleared when the skin changes.
 */
public interface SkinResources {
    void clear();
}
