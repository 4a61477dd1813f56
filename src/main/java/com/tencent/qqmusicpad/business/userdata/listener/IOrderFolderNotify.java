package com.tencent.qqmusicpad.business.userdata.listener;

/**
 * 
 * 歌单的相关信息
 * 
 */
public interface IOrderFolderNotify {
    /**
     * 已经获得排序结果
     * 
     * @param bSucc
     *            是否操作成功
     */
    public void notifyOrderResult(boolean bSucc);
}
