/*
 * Callback that receives one PlayInfoStatistic through its single collect method.
 */
package com.tencent.qqmusicsdk.player.playermanager;

public interface PlayInfoStaticCollector {

    void collect(PlayInfoStatistic info);

}
