/*
 * Builds a type-7 device record in its constructor: jailBroken is fixed at "0", the processor name
 * is added encoded, and endBuild then completes it.
 */
package com.tencent.qqmusiccommon.statistics;

import com.tencent.qqmusic.innovation.common.util.Util4Phone;

public class PhoneInfoStatics extends StaticsXmlBuilder {
    private final String jailBrokenKey;
    private final String processorKey;

    public PhoneInfoStatics() {
        super(7);
        this.jailBrokenKey = "jailBroken";
        this.processorKey = "processor";

        putString(this.jailBrokenKey, "0");
        putEncoded(this.processorKey, Util4Phone.getProcessorName(), true);
        endBuild();
    }
}
