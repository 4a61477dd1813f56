/*
 * Holds a Fragment tree node type whose toString prints a fragment's simple class name followed by
 * its children, recursively.
 */
package com.tencent.qqmusic.innovation.common.util;

import androidx.fragment.app.Fragment;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public final class FragmentUtils {

    /**
     * Throwing here also blocks creation through reflection.
     */
    private FragmentUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    public static class FragmentNode {
        Fragment fragment;
        List<FragmentNode> children;

        @Override
        public String toString() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[1232] >> 5) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy
                        .proxyOneArg(null, this, 77062);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            StringBuilder sb = new StringBuilder();
            // fragment must be non-null or this throws NullPointerException. Children print
            // through List.toString, which calls each child's toString, so a leaf B under A gives
            // "A->[B->no child]".
            sb.append(fragment.getClass().getSimpleName()).append("->");
            sb.append(children != null && !children.isEmpty() ? children.toString() : "no child");
            return sb.toString();
        }
    }

    private static class Args {
    }

    public interface OnBackClickListener {
    }
}
