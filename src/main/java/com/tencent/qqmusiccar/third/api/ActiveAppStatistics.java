/*
 * Builds one statistics record for command cmd, putting arg under int1 and msg under str1, then
 * calls endBuild to finish it.
 */
package com.tencent.qqmusiccar.third.api;

import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder;

public class ActiveAppStatistics extends StaticsXmlBuilder
{
    public ActiveAppStatistics(int cmd, int arg, String msg)
    {
        super(cmd);
        putInt("int1", arg);
        putString("str1", msg);
        endBuild();
    }
}
