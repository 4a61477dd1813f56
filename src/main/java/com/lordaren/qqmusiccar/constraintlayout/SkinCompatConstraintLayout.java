/*
 * A ConstraintLayout whose background is handled by a SkinCompatBackgroundHelper. The constructor
 * creates the helper and has it read the background from the XML attributes. setBackgroundResource
 * reports each new id to the helper after the platform applies it, and applySkin asks the helper
 * to reapply. Each public method first lets SwordProxy take over, as in the other skin views.
 */
package com.lordaren.qqmusiccar.constraintlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatBackgroundHelper;
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable;

public class SkinCompatConstraintLayout extends ConstraintLayout implements SkinCompatSupportable {

    /**
     * This is assigned only after super returns, so it is still null while the superclass
     * constructor runs.
     */
    private final SkinCompatBackgroundHelper backgroundHelper;

    public SkinCompatConstraintLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public SkinCompatConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.backgroundHelper = new SkinCompatBackgroundHelper(this);
        this.backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1289] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 66315).isSupported) {
            return;
        }
        // The null check mirrors the one in setBackgroundResource, for calls made before the
        // helper exists.
        if (this.backgroundHelper != null) {
            this.backgroundHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1289] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(resId, this, 66314).isSupported) {
            return;
        }
        // Super runs first, so the view already shows the new resource when the helper is told
        // about resId.
        super.setBackgroundResource(resId);
        // may be called from the super constructor before the helper exists
        if (this.backgroundHelper != null) {
            this.backgroundHelper.onSetBackgroundResource(resId);
        }
    }
}
