/*
 * Generic contract for parsing one pushed payload of type T.
 */
package com.tencent.qqmusicpad.business.push;

public interface IWnsPushParser<T> {
    public void parse(T data);
}
