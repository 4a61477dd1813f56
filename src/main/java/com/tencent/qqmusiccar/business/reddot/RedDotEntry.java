/*
 * Serializable red dot record whose type, count and update time stay -1 until they are filled in.
 */
package com.tencent.qqmusiccar.business.reddot;

import com.tencent.qqmusiccar.network.response.model.BaseInfo;

import java.io.Serializable;

public class RedDotEntry extends BaseInfo implements Serializable {

    public int type = -1;

    public int count = -1;

    public long updateTime = -1;
}
