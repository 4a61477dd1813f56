/*
 * Maps the screen height to a quality level of 0, 1 or 2, which AlbumUrlBuilder uses as a column
 * index into its size tables. The first level computed is kept in a static field.
 */
package com.tencent.qqmusiccar.business.image.albumpic;

import com.tencent.qqmusic.component.DependenceImpl;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumPicQuality {

        /**
         * Holds -1 until the first call and 0, 1 or 2 afterwards, so the screen height is read
         * only once and later changes are ignored.
         */
        private static int cachedQuality = -1;

        static int getQualityLevel() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[788] >> 5 & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyOneArg(null, null, 39910);
                if (result.isSupported) {
                    return (int) (result.result);
                }
            }
            // 根据屏幕分辨率获取适应的画质，结果会被缓存
            if (cachedQuality >= 0) {
                return cachedQuality;
            } else {
                int height = DependenceImpl.INSTANCE.getDeviceInfo().getScreenHeight();
                // For example, a height of 1080 gives 2, 800 gives 1 and 600 gives 0.
                if (height >= 1080) {
                    cachedQuality = 2;
                } else if (height >= 720) {
                    cachedQuality = 1;
                } else {
                    cachedQuality = 0;
                }

                return cachedQuality;
            }
        }
}
