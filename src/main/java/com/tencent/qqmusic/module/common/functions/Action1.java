/*
 * Callback interface that accepts one value of type T and returns nothing.
 */
package com.tencent.qqmusic.module.common.functions;

public interface Action1<T> {

    void call(T t);

}
