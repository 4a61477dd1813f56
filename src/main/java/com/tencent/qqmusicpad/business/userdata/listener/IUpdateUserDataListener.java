/*
 * Progress callbacks for a user-data update: a total count while updating, then a notice when it
 * is over.
 */
package com.tencent.qqmusicpad.business.userdata.listener;

/**
 * 
 * 更新用户数据
 * 
 */
public interface IUpdateUserDataListener {
    public void updateProgress(int total);

    public void updateOver();
}
