/*
 * Serializable holder for one shortcut entry; its string fields start as empty strings rather than
 * null, with the type at zero and the online flag false.
 */
package com.tencent.qqmusicpad.business.local;

import java.io.Serializable;

public class CustomShortCutItem implements Serializable {
    private static final long serialVersionUID = -4700577785376596722L;
    public boolean isOnline = false;
    public int type = 0;
    public String name = "";
    public String cid = "";
    public String gt = "";
    public String gl = "";
    public String iconUrl = "";
    public String rawItem = "";
}
