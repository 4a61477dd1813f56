/*
 * Holds one shared Logger, tagged with this package's path, for common-module logging.
 */
package com.tencent.qqmusic.module.common;

import com.tencent.qqmusic.component.log.Logger;

public class CMLog {
    public static final Logger logger = new Logger("com/tencent/qqmusic/module/common");
}
