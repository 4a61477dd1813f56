/*
 * Groups six int operation codes, 0 through 5, as static constants. The class has no instance
 * fields, so only the numbers themselves are used.
 */
package com.tencent.qqmusiccar.v2.model.longradio;

import java.io.Serializable;

public final class OPTION_TYPE implements Serializable {
    public static final int _OPTION_ADD = 1;
    public static final int _OPTION_CHANGE_NAME = 3;
    public static final int _OPTION_CRT_TIME = 4;
    public static final int _OPTION_DEFAULT = 5;
    public static final int _OPTION_DEL = 0;
    public static final int _OPTION_UPDATE = 2;
}
