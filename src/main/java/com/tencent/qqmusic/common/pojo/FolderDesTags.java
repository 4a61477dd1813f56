/*
 * Holds one tag as a serializable value with an id, a display name and a sort position, all fixed
 * by the constructor because no setters exist. Each getter first checks a bit in
 * SwordSwitches.switches1 and, when it is set, lets SwordProxy answer in place of the stored
 * field.
 */
package com.tencent.qqmusic.common.pojo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class FolderDesTags implements Serializable{

    /**
     * Stored by the constructor but read by no getter here.
     */
    private int sortOrder;

    private int tagId;

    private String tagName;

    public int getTagId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[240] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1926);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.tagId;
    }

    public String getTagName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[240] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1925);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.tagName;
    }

    public FolderDesTags(int id, String name,int sortOrder) {
        super();
        this.sortOrder = sortOrder;
        this.tagId = id;
        this.tagName = name;
    }

}
