/*
 * Holds the static logger that the lifecycle dispatcher uses for pause and resume messages.
 */
package com.tencent.stat.lifecycle;

import com.tencent.stat.common.StatCommonHelper;
import com.tencent.stat.common.StatLogger;

public class MtaActivityLifeCycle {
    static StatLogger logger = StatCommonHelper.B();

    public MtaActivityLifeCycle() {

    }
}
