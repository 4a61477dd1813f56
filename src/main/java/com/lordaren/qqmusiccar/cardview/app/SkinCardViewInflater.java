/*
 * Maps the fully qualified AndroidX CardView tag to a SkinCompatCardView and returns null for
 * every other name, after the usual SwordProxy check.
 */
package com.lordaren.qqmusiccar.cardview.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.qqmusiccar.base.app.SkinLayoutInflater;
import com.lordaren.qqmusiccar.cardview.widget.SkinCompatCardView;

public class SkinCardViewInflater implements SkinLayoutInflater {

    public SkinCardViewInflater() {
    }

    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1287] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, name, attrs}, this, 66297);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        // The match is on the exact string, so the short tag CardView or any subclass name falls
        // to default and yields null. The new view gets the caller's context and attributes, so
        // its constructor reads the same XML values.
        switch (name) {
            case "androidx.cardview.widget.CardView":
                return new SkinCompatCardView(context, attrs);
            default:
                return null;
        }
    }
}
