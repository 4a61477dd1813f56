/*
 * Turns the fully qualified ConstraintLayout tag into a SkinCompatConstraintLayout built from the
 * caller's context and attributes, and returns null for any other name.
 */
package com.lordaren.qqmusiccar.constraintlayout.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.qqmusiccar.base.app.SkinLayoutInflater;
import com.lordaren.qqmusiccar.constraintlayout.SkinCompatConstraintLayout;

public class SkinConstraintViewInflater implements SkinLayoutInflater {

    public SkinConstraintViewInflater() {
    }

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // If bit 4 of byte 1289 is set and SwordProxy supports the call, the proxy's result is
        // returned as the view instead.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1289] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, name, attrs}, this, 66317);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        View view;
        // The match is on the exact string, so the tag must carry the full androidx package; a
        // subclass or a short name falls to default and the method returns null.
        switch (name) {
            case "androidx.constraintlayout.widget.ConstraintLayout":
                view = new SkinCompatConstraintLayout(context, attrs);
                break;
            default:
                view = null;
        }

        return view;
    }
}
