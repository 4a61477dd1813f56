package com.tencent.qqmusicpad.business.blacklist;

import java.util.ArrayList;

/**
 * 黑名单
 */
public interface Blacklist {
    /**
     * 黑名单是否存在
     */
    public boolean contains(long songId);

    /**
     * 添加至黑名单
     */
    public void add(long songId);

    /**
     * 添加至黑名单
     */
    public void add(ArrayList<Long> ids);

    /**
     * 从黑名单中移除
     */
    public boolean remove(long songId);

    /**
     * 清空黑名单
     */
    public void clear();
}
