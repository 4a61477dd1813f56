/*
 * Single-method contract for handling one push payload of type T.
 */
package com.tencent.qqmusiccar.business.push;

public interface IWnsPushParser<T> {
    void parse(T t);
}
