package com.tencent.qqmusicpad.fragment;

import android.app.Activity;
import android.os.Bundle;

import java.util.Objects;

/**
 * Decides, when a page of the same class as one on the stack is asked for, whether it needs a
 * new instance, and shows new arguments in a page already there.
 */
public class FragmentJumpHelper {

    /**
     * A new instance is needed when the page on the stack shows other arguments than args
     * (compared key by key).
     */
    public static boolean needJump(Activity activity, BaseFragment fragment, Bundle args, int from) {
        return !sameArguments(fragment.getArguments(), args);
    }

    /** The page on the stack takes args in place of its arguments and loads them again. */
    public static void refreshFragment(Activity activity, BaseFragment fragment, Bundle args, int from) {
        Bundle current = fragment.getArguments();
        if (current != null && current != args) {
            current.clear();
            if (args != null) {
                current.putAll(args);
            }
        }
        fragment.initData(args);
    }

    private static boolean sameArguments(Bundle a, Bundle b) {
        if (a == null || a.isEmpty()) {
            return b == null || b.isEmpty();
        }
        if (b == null || !a.keySet().equals(b.keySet())) {
            return false;
        }
        for (String key : a.keySet()) {
            if (!Objects.equals(a.get(key), b.get(key))) {
                return false;
            }
        }
        return true;
    }
}
