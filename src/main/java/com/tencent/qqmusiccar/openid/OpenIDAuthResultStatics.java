/*
 * Builds and finalizes one statistics record of type 2000073 from a string and two ints, storing
 * the second int under key int1 and the first under int2.
 */
package com.tencent.qqmusiccar.openid;

import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder;

public class OpenIDAuthResultStatics extends StaticsXmlBuilder {

    public OpenIDAuthResultStatics(String str1, int int1, int int2) {
        super(2000073);
        putString("str1", str1);
        putInt("int1", int2);
        putInt("int2", int1);
        endBuild();
    }
}
