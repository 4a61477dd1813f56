/*
 * Installs a LayoutInflater.Factory2 on an inflater, and supplies a Factory2 that forwards view
 * creation to a LayoutInflaterFactory held in its delegate field. Each method first tests one bit
 * of SwordSwitches.switches6. When that bit is set and SwordProxy reports the call as supported,
 * the method returns or stops with the proxy's outcome; otherwise it runs the plain code below.
 * Both onCreateView overloads of the wrapper end in the same delegate call, so delegate must be
 * assigned before the wrapper is given to an inflater.
 */
package com.lordaren.qqmusiccar.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class LayoutInflaterCompat {

    /**
     * The private constructor keeps callers from creating instances; the class only holds a static
     * helper.
     */
    private LayoutInflaterCompat() {
    }

    /**
     * Sets factory as the inflater's Factory2 unless the proxy check on bit 0 of byte 1286 handles
     * the call. The platform lets an inflater take a factory only once, so a second call on the
     * same inflater throws IllegalStateException.
     */
    public static void installFactory(LayoutInflater inflater, LayoutInflater.Factory2 factory) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1286] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{inflater, factory}, null, 66289).isSupported) {
            return;
        }
        inflater.setFactory2(factory);
    }

    static class Factory2Wrapper implements LayoutInflater.Factory2 {
        /**
         * Both onCreateView overloads call this; if it is null they throw NullPointerException
         * once the proxy check falls through.
         */
        LayoutInflaterFactory delegate;

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1283] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{name, context, attrs}, this, 66269);
                if (proxyResult.isSupported) {
                    return (View) proxyResult.result;
                }
            }
            return this.delegate.onCreateView(null, name, context, attrs);
        }

        @Override
        public String toString() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1283] >> 6 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 66271);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // Prints the full runtime class name followed by the delegate's own text in braces,
            // for example ...LayoutInflaterCompat$Factory2Wrapper{D} for a delegate printing D, or
            // {null} when no delegate is set.
            return this.getClass().getName() + "{" + this.delegate + "}";
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1283] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{parent, name, context, attrs}, this, 66270);
                if (proxyResult.isSupported) {
                    return (View) proxyResult.result;
                }
            }
            return this.delegate.onCreateView(parent, name, context, attrs);
        }
    }
}
