/*
 * Single callback that receives the integer result of a database write once the write has
 * finished.
 */
package com.tencent.qqmusicpad.business.userdata.dbmanager;

/**
 * 写数据库的回调
 */
public interface WriteDBCallback {
    public void OnFinished(int result);
}
