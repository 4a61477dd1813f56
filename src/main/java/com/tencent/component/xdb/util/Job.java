/*
 * A piece of work that runs and returns a result of type T.
 */
package com.tencent.component.xdb.util;

/**
 * 工作体接口
 *
 */
public interface Job<T> {
    T run();
}
