/*
 * Provides one process-wide pool keeping up to 10 spare RectF instances, filled by a factory that
 * creates empty RectF objects. The factory's release does no work beyond its switch check, so
 * rectangles the full pool turns away are simply left to the garbage collector.
 */
package com.bribetro.common;

import android.graphics.RectF;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RectFObjectPool {

    public static ObjectPool<RectF> rectPool = new ObjectPool<>(10, new RectFObjectFactory());

    public static class RectFObjectFactory implements ObjectPool.ObjectFactory<RectF> {
        @Override
        public RectF acquire() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[677] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, this, 72618);
                if (proxyResult.isSupported) {
                    return (RectF) proxyResult.result;
                }
            }
            // A new RectF has all four edges at 0; callers set the bounds after obtaining it.
            return new RectF();
        }

        @Override
        public void release(RectF object) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[677] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(object, this, 72619).isSupported) {
                return;
            }
        }
    }
}
